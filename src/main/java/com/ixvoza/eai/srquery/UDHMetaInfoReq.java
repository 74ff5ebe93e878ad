package com.ixvoza.eai.srquery;

import com.google.gson.annotations.SerializedName;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UDHMetaInfoReq complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UDHMetaInfoReq", namespace = "http://eai.ixvoza.com/MetaInfoReq", propOrder = {
"consumerReqInfo"
})
public class UDHMetaInfoReq {

// XML and JSON both use the key "ConsumerReqInfo", and field access binds this field directly.
// Renaming the Java field changes neither wire format. required only marks the element mandatory
// in the schema, so a parsed request can still leave it null.
@XmlElement(name = "ConsumerReqInfo", required = true)
@SerializedName("ConsumerReqInfo")
protected CLSConsumerReqInfo consumerReqInfo;

/**
 * Gets the value of the consumerReqInfo property.
 * 
 * @return
 *     possible object is
 *     {@link CLSConsumerReqInfo }
 *     
 */
public CLSConsumerReqInfo getConsumerReqInfo() {
    return consumerReqInfo;
}

/**
 * Sets the value of the consumerReqInfo property.
 * 
 * @param value
 *     allowed object is
 *     {@link CLSConsumerReqInfo }
 *     
 */
public void setConsumerReqInfo(CLSConsumerReqInfo value) {
    this.consumerReqInfo = value;
}

}
