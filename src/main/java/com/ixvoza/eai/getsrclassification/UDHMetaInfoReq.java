package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UDHMetaInfoReq complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UDHMetaInfoReq", propOrder = {
    "consumerReqInfo"
})
public class UDHMetaInfoReq {

    // ConsumerReqInfo is marked required, but nothing here enforces it. If it is never set, the
    // field stays null and the element is omitted on marshalling.
    @XmlElement(name = "ConsumerReqInfo", required = true)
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
