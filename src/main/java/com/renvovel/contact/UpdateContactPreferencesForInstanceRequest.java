package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *         Defines the data to be used when preference data is updated for a contact.
 *         The Preferences collection provides preference data for each preferenc setting to be updated.
 * 
 * 
 * <p>Java class for UpdateContactPreferencesForInstanceRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UpdateContactPreferencesForInstanceRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.renvovel.com/}RequestBase">
 *       &lt;sequence>
 *         &lt;element name="Preferences" type="{http://www.renvovel.com/}ArrayOfPreferencesInfo" minOccurs="0"/>
 *         &lt;element name="PreferenceRequestDetails" type="{http://www.renvovel.com/}PreferenceRequestDetails" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateContactPreferencesForInstanceRequest", propOrder = {
    "preferences",
    "preferenceRequestDetails"
})
public class UpdateContactPreferencesForInstanceRequest
    extends RequestBase
{

    // These elements are written after the ones inherited from RequestBase, because the schema
    // type extends it. The propOrder here lists only the two added fields. The element name is
    // capitalized, unlike the field.
    @XmlElement(name = "Preferences")
    protected ArrayOfPreferencesInfo preferences;
    // Either field here may be null. A null field is left out of the output, which the schema
    // allows because both elements have minOccurs set to zero.
    @XmlElement(name = "PreferenceRequestDetails")
    protected PreferenceRequestDetails preferenceRequestDetails;

    /**
     * 
     *             Provides access to an ArrayOfPreferencesInfo collection object.
     *           
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfPreferencesInfo }
     *     
     */
    public ArrayOfPreferencesInfo getPreferences() {
        return preferences;
    }

    /**
     * Sets the value of the preferences property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfPreferencesInfo }
     *     
     */
    public void setPreferences(ArrayOfPreferencesInfo value) {
        this.preferences = value;
    }

    /**
     * 
     *             Provides access to a PreferenceRequestDetails object which defines is if a preference parameter is for the contact or for the contact's organization.
     *           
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
