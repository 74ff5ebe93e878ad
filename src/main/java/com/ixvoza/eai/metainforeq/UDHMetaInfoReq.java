package com.ixvoza.eai.metainforeq;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UDHMetaInfoReq complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="UDHMetaInfoReq">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://eai.ixvoza.com/MetaInfoReq}ConsumerReqInfo"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UDHMetaInfoReq", propOrder = {
        "consumerReqInfo"
})
public class UDHMetaInfoReq {

    // The element is named ConsumerReqInfo with a capital C while the field stays lower case, and
    // propOrder names the field, not the element. A null value is left out of the output even
    // though required is set.
    @XmlElement(name = "ConsumerReqInfo", required = true)
    protected CLSConsumerReqInfo consumerReqInfo;

    /**
     * Gets the value of the consumerReqInfo property.
     *
     * @return possible object is
     * {@link CLSConsumerReqInfo }
     */
    public CLSConsumerReqInfo getConsumerReqInfo() {
        return consumerReqInfo;
    }

    /**
     * Sets the value of the consumerReqInfo property.
     *
     * @param value allowed object is
     *              {@link CLSConsumerReqInfo }
     */
    public void setConsumerReqInfo(CLSConsumerReqInfo value) {
        this.consumerReqInfo = value;
    }

}
