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
 *         &lt;element name="lobjectID" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="strAccounts" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
    "lobjectID",
    "strAccounts"
})
@XmlRootElement(name = "AddContactToAccounts")
public class AddContactToAccounts {

    // Primitive long, so it is always marshalled and an omitted element unmarshals as 0, never
    // null. The schema requires it.
    protected long lobjectID;
    // Optional in the schema. Leaving it null keeps the strAccounts element out of the request.
    protected String strAccounts;

    /**
     * Gets the value of the lobjectID property.
     * 
     */
    public long getLobjectID() {
        return lobjectID;
    }

    /**
     * Sets the value of the lobjectID property.
     * 
     */
    public void setLobjectID(long value) {
        this.lobjectID = value;
    }

    /**
     * Gets the value of the strAccounts property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStrAccounts() {
        return strAccounts;
    }

    /**
     * Sets the value of the strAccounts property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStrAccounts(String value) {
        this.strAccounts = value;
    }

}
