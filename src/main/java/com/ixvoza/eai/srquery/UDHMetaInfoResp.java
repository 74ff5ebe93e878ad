package com.ixvoza.eai.srquery;

import com.google.gson.annotations.SerializedName;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UDHMetaInfoResp complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UDHMetaInfoResp", namespace = "http://eai.ixvoza.com/MetaInfoResp", propOrder = {
"consumerReqInfo",
"statusInfo"
})
public class UDHMetaInfoResp {

// Neither element is required here, so either may be null after parsing. propOrder writes
// ConsumerReqInfo before StatusInfo. The type is CLSConsumerReqInfo1, not the request's
// CLSConsumerReqInfo, so the request object cannot be set here as it is.
@XmlElement(name = "ConsumerReqInfo")
@SerializedName("ConsumerReqInfo")
protected CLSConsumerReqInfo1 consumerReqInfo;

// The JSON key matches the XML element name, so both encodings use StatusInfo.
@XmlElement(name = "StatusInfo")
@SerializedName("StatusInfo")
protected CLSMetaStatusInfo statusInfo;

/**
 * Gets the value of the consumerReqInfo property.
 * 
 * @return
 *     possible object is
 *     {@link CLSConsumerReqInfo1 }
 *     
 */
public CLSConsumerReqInfo1 getConsumerReqInfo() {
    return consumerReqInfo;
}

/**
 * Sets the value of the consumerReqInfo property.
 * 
 * @param value
 *     allowed object is
 *     {@link CLSConsumerReqInfo1 }
 *     
 */
public void setConsumerReqInfo(CLSConsumerReqInfo1 value) {
    this.consumerReqInfo = value;
}

/**
 * Gets the value of the statusInfo property.
 * 
 * @return
 *     possible object is
 *     {@link CLSMetaStatusInfo }
 *     
 */
public CLSMetaStatusInfo getStatusInfo() {
    return statusInfo;
}

/**
 * Sets the value of the statusInfo property.
 * 
 * @param value
 *     allowed object is
 *     {@link CLSMetaStatusInfo }
 *     
 */
public void setStatusInfo(CLSMetaStatusInfo value) {
    this.statusInfo = value;
}

}
