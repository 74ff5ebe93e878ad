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
 *         &lt;element name="AddContactToAccountsResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="strError" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
    "addContactToAccountsResult",
    "strError"
})
@XmlRootElement(name = "AddContactToAccountsResponse")
public class AddContactToAccountsResponse {

    // The XML element name is capitalised, so it must be named here. Without it JAXB would look
    // for addContactToAccountsResult and the field would stay 0.
    @XmlElement(name = "AddContactToAccountsResult")
    protected long addContactToAccountsResult;
    // Optional in the schema, so this is null whenever the response carries no strError element.
    protected String strError;

    /**
     * Gets the value of the addContactToAccountsResult property.
     * 
     */
    public long getAddContactToAccountsResult() {
        return addContactToAccountsResult;
    }

    /**
     * Sets the value of the addContactToAccountsResult property.
     * 
     */
    public void setAddContactToAccountsResult(long value) {
        this.addContactToAccountsResult = value;
    }

    /**
     * Gets the value of the strError property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStrError() {
        return strError;
    }

    /**
     * Sets the value of the strError property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStrError(String value) {
        this.strError = value;
    }

}
