package com.renvovel.contact;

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
 *         &lt;element name="ContactLogoffResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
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
    "contactLogoffResult",
    "error"
})
@XmlRootElement(name = "ContactLogoffResponse")
public class ContactLogoffResponse {

    // Capitalised element name on the wire, so it is named here. Without it the field would
    // silently stay 0.
    @XmlElement(name = "ContactLogoffResult")
    protected long contactLogoffResult;
    // Optional. This is null whenever the response has no error element.
    protected String error;

    /**
     * Gets the value of the contactLogoffResult property.
     * 
     */
    public long getContactLogoffResult() {
        return contactLogoffResult;
    }

    /**
     * Sets the value of the contactLogoffResult property.
     * 
     */
    public void setContactLogoffResult(long value) {
        this.contactLogoffResult = value;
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
