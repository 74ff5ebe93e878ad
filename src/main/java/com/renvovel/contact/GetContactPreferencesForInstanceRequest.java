package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetContactPreferencesForInstanceRequest complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetContactPreferencesForInstanceRequest", propOrder = {
    "preferenceRequestDetails"
})
public class GetContactPreferencesForInstanceRequest
    extends RequestBase
{

    // propOrder lists only this field. JAXB writes the fields inherited from RequestBase before
    // PreferenceRequestDetails. A null value omits this element.
    @XmlElement(name = "PreferenceRequestDetails")
    protected PreferenceRequestDetails preferenceRequestDetails;

    /**
     * Gets the value of the preferenceRequestDetails property.
     * 
     * @return
     *     possible object is
     *     {@link PreferenceRequestDetails }
     *     
     */
    public PreferenceRequestDetails getPreferenceRequestDetails() {
        return preferenceRequestDetails;
    }

    /**
     * Sets the value of the preferenceRequestDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link PreferenceRequestDetails }
     *     
     */
    public void setPreferenceRequestDetails(PreferenceRequestDetails value) {
        this.preferenceRequestDetails = value;
    }

}
