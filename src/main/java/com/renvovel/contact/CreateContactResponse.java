package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "createContactResult",
    "contactID",
    "error"
})
@XmlRootElement(name = "CreateContactResponse")
public class CreateContactResponse {

    // The annotation keeps the element name capitalised as CreateContactResult; contactID and
    // error use their field names as element names.
    @XmlElement(name = "CreateContactResult")
    protected long createContactResult;
    // Primitive, so a reply without contactID reads as 0, the same as an explicit 0.
    protected long contactID;
    // Null when the reply has no error element.
    protected String error;

    /**
     * Gets the value of the createContactResult property.
     * 
     */
    public long getCreateContactResult() {
        return createContactResult;
    }

    /**
     * Sets the value of the createContactResult property.
     * 
     */
    public void setCreateContactResult(long value) {
        this.createContactResult = value;
    }

    /**
     * Gets the value of the contactID property.
     * 
     */
    public long getContactID() {
        return contactID;
    }

    /**
     * Sets the value of the contactID property.
     * 
     */
    public void setContactID(long value) {
        this.contactID = value;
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
