package com.ixvoza.eai.metainforesp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UDHMetaInfoResp complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="UDHMetaInfoResp">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ConsumerReqInfo" type="{http://eai.ixvoza.com/MetaInfoResp}CLSConsumerRespInfo"/>
 *         &lt;element name="StatusInfo" type="{http://eai.ixvoza.com/MetaInfoResp}CLSMetaStatusInfo"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * Same shape as getsrclassification.UDHMetaInfoResp, but over this package's own
 * CLSConsumerRespInfo and CLSMetaStatusInfo: those share their XML type names with the
 * getsrclassification classes, so the two sets cannot sit in one JAXBContext.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UDHMetaInfoResp", propOrder = {
        "consumerReqInfo",
        "statusInfo"
})
public class UDHMetaInfoResp {

    @XmlElement(name = "ConsumerReqInfo", required = true)
    protected CLSConsumerRespInfo consumerReqInfo;
    @XmlElement(name = "StatusInfo", required = true)
    protected CLSMetaStatusInfo statusInfo;

    /**
     * Gets the value of the consumerReqInfo property.
     *
     * @return possible object is
     * {@link CLSConsumerRespInfo }
     */
    public CLSConsumerRespInfo getConsumerReqInfo() {
        return consumerReqInfo;
    }

    /**
     * Sets the value of the consumerReqInfo property.
     *
     * @param value allowed object is
     *              {@link CLSConsumerRespInfo }
     */
    public void setConsumerReqInfo(CLSConsumerRespInfo value) {
        this.consumerReqInfo = value;
    }

    /**
     * Gets the value of the statusInfo property.
     *
     * @return possible object is
     * {@link CLSMetaStatusInfo }
     */
    public CLSMetaStatusInfo getStatusInfo() {
        return statusInfo;
    }

    /**
     * Sets the value of the statusInfo property.
     *
     * @param value allowed object is
     *              {@link CLSMetaStatusInfo }
     */
    public void setStatusInfo(CLSMetaStatusInfo value) {
        this.statusInfo = value;
    }

}
