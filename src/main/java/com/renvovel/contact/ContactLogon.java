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
 *         &lt;element name="emailId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="password" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="portalId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="customLogin" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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
    "emailId",
    "password",
    "portalId",
    "customLogin"
})
@XmlRootElement(name = "ContactLogon")
public class ContactLogon {

    // emailId and password are optional in the schema. Either one left null is omitted from the
    // logon request.
    protected String emailId;
    // The password is stored and sent as given, with no checks on length or content in this class.
    protected String password;
    // Primitive int, always sent. An unset portalId goes out as 0.
    protected int portalId;
    // Always marshalled and false unless set. The element is never left out.
    protected boolean customLogin;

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
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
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
     * Gets the value of the customLogin property.
     * 
     */
    public boolean isCustomLogin() {
        return customLogin;
    }

    /**
     * Sets the value of the customLogin property.
     * 
     */
    public void setCustomLogin(boolean value) {
        this.customLogin = value;
    }

}
