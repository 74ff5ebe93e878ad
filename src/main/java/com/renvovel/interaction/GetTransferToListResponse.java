package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="GetTransferToListResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="transferToListXml" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="error" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getTransferToListResult",
    "transferToListXml",
    "error"
})
@XmlRootElement(name = "GetTransferToListResponse")
public class GetTransferToListResponse {

    // The capitalised element name comes from this annotation, not from the field. Being a
    // primitive long, it reads as 0 when the element is absent.
    @XmlElement(name = "GetTransferToListResult")
    protected long getTransferToListResult;
    // Optional string, null when absent. It is carried as the text of a single element, not as
    // child elements, so any list structure inside must be parsed by the caller.
    protected String transferToListXml;
    // Optional; null when no error element was returned.
    protected String error;

    /**
     * Gets the value of the getTransferToListResult property.
     * 
     */
    public long getGetTransferToListResult() {
        return getTransferToListResult;
    }

    /**
     * Sets the value of the getTransferToListResult property.
     * 
     */
    public void setGetTransferToListResult(long value) {
        this.getTransferToListResult = value;
    }

    /**
     * Gets the value of the transferToListXml property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTransferToListXml() {
        return transferToListXml;
    }

    /**
     * Sets the value of the transferToListXml property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTransferToListXml(String value) {
        this.transferToListXml = value;
    }

    /**
     * Gets the value of the error property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getError() {
        return error;
    }

    /**
     * Sets the value of the error property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setError(String value) {
        this.error = value;
    }

}
