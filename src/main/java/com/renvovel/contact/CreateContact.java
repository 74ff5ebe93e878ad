package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contactName",
    "propData",
    "bUpdateReadOnly",
    "bIgnoreMandatoryCheck"
})
@XmlRootElement(name = "CreateContact")
public class CreateContact {

    // Fields are bound directly, so each field name is also its XML element name and must match
    // its propOrder entry; renaming one changes the element sent and received.
    protected String contactName;
    // When null, the propData element is left out on marshal.
    protected ArrayOfPropertyInfo propData;
    // Both flags are primitives. A missing element unmarshals as false and false is still written,
    // so an absent flag and false cannot be told apart.
    protected boolean bUpdateReadOnly;
    protected boolean bIgnoreMandatoryCheck;

    /**
     * Gets the value of the contactName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContactName() {
        return contactName;
    }

    /**
     * Sets the value of the contactName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContactName(String value) {
        this.contactName = value;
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
