package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetContactPreferencesForInstanceResponse2 complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetContactPreferencesForInstanceResponse2", propOrder = {
    "preferenceDetails",
    "contactId",
    "isSendSmsEnabled",
    "isSendMailerEnabled"
})
public class GetContactPreferencesForInstanceResponse2
    extends ResponseBase
{

    // Fields from ResponseBase come first in the XML, then these four in propOrder order.
    @XmlElement(name = "PreferenceDetails")
    protected ArrayOfPreferencesInfo preferenceDetails;
    // This is an int, unlike the long contact IDs in the other messages, so it holds values only
    // up to 2,147,483,647. A missing element reads as 0.
    @XmlElement(name = "ContactId")
    protected int contactId;
    // The field names start with is, so the getters become isIsSendSmsEnabled and
    // isIsSendMailerEnabled; the element names come from the annotations. Both flags read false
    // when absent.
    @XmlElement(name = "IsSendSmsEnabled")
    protected boolean isSendSmsEnabled;
    @XmlElement(name = "IsSendMailerEnabled")
    protected boolean isSendMailerEnabled;

    /**
     * Gets the value of the preferenceDetails property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfPreferencesInfo }
     *     
     */
    public ArrayOfPreferencesInfo getPreferenceDetails() {
        return preferenceDetails;
    }

    /**
     * Sets the value of the preferenceDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfPreferencesInfo }
     *     
     */
    public void setPreferenceDetails(ArrayOfPreferencesInfo value) {
        this.preferenceDetails = value;
    }

    /**
     * Gets the value of the contactId property.
     * 
     */
    public int getContactId() {
        return contactId;
    }

    /**
     * Sets the value of the contactId property.
     * 
     */
    public void setContactId(int value) {
        this.contactId = value;
    }

    /**
     * Gets the value of the isSendSmsEnabled property.
     * 
     */
    public boolean isIsSendSmsEnabled() {
        return isSendSmsEnabled;
    }

    /**
     * Sets the value of the isSendSmsEnabled property.
     * 
     */
    public void setIsSendSmsEnabled(boolean value) {
        this.isSendSmsEnabled = value;
    }

    /**
     * Gets the value of the isSendMailerEnabled property.
     * 
     */
    public boolean isIsSendMailerEnabled() {
        return isSendMailerEnabled;
    }

    /**
     * Sets the value of the isSendMailerEnabled property.
     * 
     */
    public void setIsSendMailerEnabled(boolean value) {
        this.isSendMailerEnabled = value;
    }

}
