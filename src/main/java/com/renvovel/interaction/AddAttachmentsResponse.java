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
 *         &lt;element name="AddAttachmentsResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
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
    "addAttachmentsResult",
    "error"
})
@XmlRootElement(name = "AddAttachmentsResponse")
public class AddAttachmentsResponse {

    // The element name is capitalized, unlike the field. The primitive long always appears in
    // output and reads as 0 when the reply omits it.
    @XmlElement(name = "AddAttachmentsResult")
    protected long addAttachmentsResult;
    // A null error means the element was absent from the reply, and it stays omitted when
    // marshalled again.
    protected String error;

    /**
     * Gets the value of the addAttachmentsResult property.
     * 
     */
    public long getAddAttachmentsResult() {
        return addAttachmentsResult;
    }

    /**
     * Sets the value of the addAttachmentsResult property.
     * 
     */
    public void setAddAttachmentsResult(long value) {
        this.addAttachmentsResult = value;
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
