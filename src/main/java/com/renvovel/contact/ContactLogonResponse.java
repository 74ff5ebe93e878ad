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
 *         &lt;element name="ContactLogonResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="validContact" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="guid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="contactId" type="{http://www.w3.org/2001/XMLSchema}long"/>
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
    "contactLogonResult",
    "validContact",
    "guid",
    "contactId",
    "error"
})
@XmlRootElement(name = "ContactLogonResponse")
public class ContactLogonResponse {

    // The element name is capitalised in the XML, so it is given explicitly. Without it the field
    // would read 0.
    @XmlElement(name = "ContactLogonResult")
    protected long contactLogonResult;
    // A primitive boolean, so an omitted element reads as false. This cannot be told apart from an
    // explicit false.
    protected boolean validContact;
    // Optional. This is null when the response carries no guid.
    protected String guid;
    // A long here, while ContactLogoff takes an int contactId. Values above 2147483647 cannot be
    // passed back unchanged.
    protected long contactId;
    // Optional. Null when no error element came back.
    protected String error;

    /**
     * Gets the value of the contactLogonResult property.
     * 
     */
    public long getContactLogonResult() {
        return contactLogonResult;
    }

    /**
     * Sets the value of the contactLogonResult property.
     * 
     */
    public void setContactLogonResult(long value) {
        this.contactLogonResult = value;
    }

    /**
     * Gets the value of the validContact property.
     * 
     */
    public boolean isValidContact() {
        return validContact;
    }

    /**
     * Sets the value of the validContact property.
     * 
     */
    public void setValidContact(boolean value) {
        this.validContact = value;
    }

    /**
     * Gets the value of the guid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGuid() {
        return guid;
    }

    /**
     * Sets the value of the guid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGuid(String value) {
        this.guid = value;
    }

    /**
     * Gets the value of the contactId property.
     * 
     */
    public long getContactId() {
        return contactId;
    }

    /**
     * Sets the value of the contactId property.
     * 
     */
    public void setContactId(long value) {
        this.contactId = value;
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
