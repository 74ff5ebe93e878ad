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
 *         &lt;element name="contactId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="portalId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="sessionKey" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
    "portalId",
    "sessionKey"
})
@XmlRootElement(name = "ContactLogoff")
public class ContactLogoff {

    // An int here, while other messages in this package carry contact IDs as long. IDs above
    // 2147483647 cannot be passed through this field.
    protected int contactId;
    // Primitive int, always marshalled. It is 0 when never set.
    protected int portalId;
    // Optional in the schema. A null sessionKey leaves the element out of the logoff request.
    protected String sessionKey;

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
     * Gets the value of the sessionKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Sets the value of the sessionKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSessionKey(String value) {
        this.sessionKey = value;
    }

}
