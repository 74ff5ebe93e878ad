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
 *         &lt;element name="contactID" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="emailId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="oldPassword" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="newPassword" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="portalId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="doTpinCheck" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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
    "contactID",
    "emailId",
    "oldPassword",
    "newPassword",
    "portalId",
    "doTpinCheck"
})
@XmlRootElement(name = "ChangeContactPortalPassword")
public class ChangeContactPortalPassword {

    // Primitive long, always sent. When unset it goes out as 0.
    protected long contactID;
    // emailId, oldPassword and newPassword are optional in the schema. Any left null is omitted
    // from the request.
    protected String emailId;
    // The password strings are stored and sent exactly as given. This class does no length or
    // content checks.
    protected String oldPassword;
    protected String newPassword;
    // Primitive int, always marshalled. An unset portalId is sent as 0.
    protected int portalId;
    // Always sent, and false unless set. The element cannot be left out of the request.
    protected boolean doTpinCheck;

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
     * Gets the value of the emailId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailId() {
        return emailId;
    }

    /**
     * Sets the value of the emailId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailId(String value) {
        this.emailId = value;
    }

    /**
     * Gets the value of the oldPassword property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOldPassword() {
        return oldPassword;
    }

    /**
     * Sets the value of the oldPassword property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOldPassword(String value) {
        this.oldPassword = value;
    }

    /**
     * Gets the value of the newPassword property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNewPassword() {
        return newPassword;
    }

    /**
     * Sets the value of the newPassword property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNewPassword(String value) {
        this.newPassword = value;
    }

    /**
     * Gets the value of the portalId property.
     * 
     */
    public int getPortalId() {
        return portalId;
    }

    /**
     * Sets the value of the portalId property.
     * 
     */
    public void setPortalId(int value) {
        this.portalId = value;
    }

    /**
     * Gets the value of the doTpinCheck property.
     * 
     */
    public boolean isDoTpinCheck() {
        return doTpinCheck;
    }

    /**
     * Sets the value of the doTpinCheck property.
     * 
     */
    public void setDoTpinCheck(boolean value) {
        this.doTpinCheck = value;
    }

}
