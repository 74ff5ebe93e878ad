package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="contactId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="propData" type="{http://www.renvovel.com/}ArrayOfPropertyInfo" minOccurs="0"/>
 *         &lt;element name="bUpdateReadOnly" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="bIgnoreMandatoryCheck" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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
    "contactId",
    "propData",
    "bUpdateReadOnly",
    "bIgnoreMandatoryCheck"
})
@XmlRootElement(name = "UpdatePropertyTab")
public class UpdatePropertyTab {

    // Primitive fields cannot be null, so contactId and both flags are always written. They
    // default to 0 and false when never set, so an absent element cannot be told apart from zero
    // or false.
    protected long contactId;
    // This is the only member that can be null, and the element is left out when it is.
    protected ArrayOfPropertyInfo propData;
    // No XmlElement renames these fields, so the field names are the element names and must match
    // the schema exactly. The boolean accessors follow bean naming, as in isBUpdateReadOnly.
    protected boolean bUpdateReadOnly;
    protected boolean bIgnoreMandatoryCheck;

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
     * Gets the value of the propData property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfPropertyInfo }
     *     
     */
    public ArrayOfPropertyInfo getPropData() {
        return propData;
    }

    /**
     * Sets the value of the propData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfPropertyInfo }
     *     
     */
    public void setPropData(ArrayOfPropertyInfo value) {
        this.propData = value;
    }

    /**
     * Gets the value of the bUpdateReadOnly property.
     * 
     */
    public boolean isBUpdateReadOnly() {
        return bUpdateReadOnly;
    }

    /**
     * Sets the value of the bUpdateReadOnly property.
     * 
     */
    public void setBUpdateReadOnly(boolean value) {
        this.bUpdateReadOnly = value;
    }

    /**
     * Gets the value of the bIgnoreMandatoryCheck property.
     * 
     */
    public boolean isBIgnoreMandatoryCheck() {
        return bIgnoreMandatoryCheck;
    }

    /**
     * Sets the value of the bIgnoreMandatoryCheck property.
     * 
     */
    public void setBIgnoreMandatoryCheck(boolean value) {
        this.bIgnoreMandatoryCheck = value;
    }

}
