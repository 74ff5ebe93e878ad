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
    "getContactPreferencesMetaResult"
})
@XmlRootElement(name = "GetContactPreferencesMetaResponse")
public class GetContactPreferencesMetaResponse {

    // The result is nested in GetContactPreferencesMetaResponse2 under the capitalised element
    // GetContactPreferencesMetaResult. It stays null when that element is absent, so check it
    // before reading.
    @XmlElement(name = "GetContactPreferencesMetaResult")
    protected GetContactPreferencesMetaResponse2 getContactPreferencesMetaResult;

    /**
     * Gets the value of the getContactPreferencesMetaResult property.
     * 
     * @return
     *     possible object is
     *     {@link GetContactPreferencesMetaResponse2 }
     *     
     */
    public GetContactPreferencesMetaResponse2 getGetContactPreferencesMetaResult() {
        return getContactPreferencesMetaResult;
    }

    /**
     * Sets the value of the getContactPreferencesMetaResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link GetContactPreferencesMetaResponse2 }
     *     
     */
    public void setGetContactPreferencesMetaResult(GetContactPreferencesMetaResponse2 value) {
        this.getContactPreferencesMetaResult = value;
    }

}
