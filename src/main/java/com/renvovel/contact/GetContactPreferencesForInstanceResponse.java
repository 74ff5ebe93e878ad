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
    "getContactPreferencesForInstanceResult"
})
@XmlRootElement(name = "GetContactPreferencesForInstanceResponse")
public class GetContactPreferencesForInstanceResponse {

    // The result sits one level down in GetContactPreferencesForInstanceResponse2, which also
    // carries the ResponseBase fields. The getter returns null when the
    // GetContactPreferencesForInstanceResult element is absent, so check it before reading
    // details.
    @XmlElement(name = "GetContactPreferencesForInstanceResult")
    protected GetContactPreferencesForInstanceResponse2 getContactPreferencesForInstanceResult;

    /**
     * Gets the value of the getContactPreferencesForInstanceResult property.
     * 
     * @return
     *     possible object is
     *     {@link GetContactPreferencesForInstanceResponse2 }
     *     
     */
    public GetContactPreferencesForInstanceResponse2 getGetContactPreferencesForInstanceResult() {
        return getContactPreferencesForInstanceResult;
    }

    /**
     * Sets the value of the getContactPreferencesForInstanceResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link GetContactPreferencesForInstanceResponse2 }
     *     
     */
    public void setGetContactPreferencesForInstanceResult(GetContactPreferencesForInstanceResponse2 value) {
        this.getContactPreferencesForInstanceResult = value;
    }

}
