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
    "getContactPreferencesMetaRequest"
})
@XmlRootElement(name = "GetContactPreferencesMeta")
public class GetContactPreferencesMeta {

    // Root element holding only the request object. GetContactPreferencesMetaRequest declares no
    // fields of its own, so everything it sends comes from RequestBase. Left null, the root is
    // marshalled with no child.
    @XmlElement(name = "GetContactPreferencesMetaRequest")
    protected GetContactPreferencesMetaRequest getContactPreferencesMetaRequest;

    /**
     * Gets the value of the getContactPreferencesMetaRequest property.
     * 
     * @return
     *     possible object is
     *     {@link GetContactPreferencesMetaRequest }
     *     
     */
    public GetContactPreferencesMetaRequest getGetContactPreferencesMetaRequest() {
        return getContactPreferencesMetaRequest;
    }

    /**
     * Sets the value of the getContactPreferencesMetaRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link GetContactPreferencesMetaRequest }
     *     
     */
    public void setGetContactPreferencesMetaRequest(GetContactPreferencesMetaRequest value) {
        this.getContactPreferencesMetaRequest = value;
    }

}
