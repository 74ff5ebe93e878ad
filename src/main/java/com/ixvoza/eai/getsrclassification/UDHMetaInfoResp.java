package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UDHMetaInfoResp complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UDHMetaInfoResp", namespace = "http://eai.ixvoza.com/MetaInfoResp", propOrder = {
    "consumerReqInfo",
    "statusInfo"
})
public class UDHMetaInfoResp {

    // This class sets its own namespace in XmlType. With elementFormDefault QUALIFIED, both child
    // elements take that namespace, not the package one. The field holds a CLSConsumerRespInfo but
    // is written as ConsumerReqInfo.
    @XmlElement(name = "ConsumerReqInfo", required = true)
    protected CLSConsumerRespInfo consumerReqInfo;
    // StatusInfo is required in the schema sense only. A null value is dropped from the output
    // rather than rejected.
    @XmlElement(name = "StatusInfo", required = true)
    protected CLSMetaStatusInfo statusInfo;

    /**
     * Gets the value of the consumerReqInfo property.
     * 
     * @return
     *     possible object is
     *     {@link CLSConsumerRespInfo }
     *     
     */
    public CLSConsumerRespInfo getConsumerReqInfo() {
        return consumerReqInfo;
    }

    /**
     * Sets the value of the consumerReqInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link CLSConsumerRespInfo }
     *     
     */
    public void setConsumerReqInfo(CLSConsumerRespInfo value) {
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
