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
 *         &lt;element name="UpdateContactPreferencesResult" type="{http://www.renvovel.com/}UpdateContactPreferencesForInstanceResponse" minOccurs="0"/>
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
    "updateContactPreferencesResult"
})
@XmlRootElement(name = "UpdateContactPreferencesResponse")
public class UpdateContactPreferencesResponse {

    // This holds the nested response object, and it is null when the reply lacks the
    // UpdateContactPreferencesResult element. Callers must check for null before reading anything
    // ResponseBase carries.
    @XmlElement(name = "UpdateContactPreferencesResult")
    protected UpdateContactPreferencesForInstanceResponse updateContactPreferencesResult;

    /**
     * Gets the value of the updateContactPreferencesResult property.
     * 
     * @return
     *     possible object is
     *     {@link UpdateContactPreferencesForInstanceResponse }
     *     
     */
    public UpdateContactPreferencesForInstanceResponse getUpdateContactPreferencesResult() {
        return updateContactPreferencesResult;
    }

    /**
     * Sets the value of the updateContactPreferencesResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link UpdateContactPreferencesForInstanceResponse }
     *     
     */
    public void setUpdateContactPreferencesResult(UpdateContactPreferencesForInstanceResponse value) {
        this.updateContactPreferencesResult = value;
    }

}
