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
    "getContactPreferencesForInstanceRequest"
})
@XmlRootElement(name = "GetContactPreferencesForInstance")
public class GetContactPreferencesForInstance {

    // This root element only wraps one request object, named
    // GetContactPreferencesForInstanceRequest by the annotation. Left null, the root is marshalled
    // with no child and the call sends no request details.
    @XmlElement(name = "GetContactPreferencesForInstanceRequest")
    protected GetContactPreferencesForInstanceRequest getContactPreferencesForInstanceRequest;

    /**
     * Gets the value of the getContactPreferencesForInstanceRequest property.
     * 
     * @return
     *     possible object is
     *     {@link GetContactPreferencesForInstanceRequest }
     *     
     */
    public GetContactPreferencesForInstanceRequest getGetContactPreferencesForInstanceRequest() {
        return getContactPreferencesForInstanceRequest;
    }

    /**
     * Sets the value of the getContactPreferencesForInstanceRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link GetContactPreferencesForInstanceRequest }
     *     
     */
    public void setGetContactPreferencesForInstanceRequest(GetContactPreferencesForInstanceRequest value) {
        this.getContactPreferencesForInstanceRequest = value;
    }

}
