package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetContactPreferencesMetaResponse2 complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetContactPreferencesMetaResponse2", propOrder = {
    "preferenceCategories"
})
public class GetContactPreferencesMetaResponse2
    extends ResponseBase
{

    // JAXB writes the properties inherited from ResponseBase before this one. propOrder lists only
    // this class's own field, so renaming the field means renaming it there too.
    @XmlElement(name = "PreferenceCategories")
    protected ArrayOfPreferenceCategory preferenceCategories;

    /**
     * Gets the value of the preferenceCategories property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfPreferenceCategory }
     *     
     */
    public ArrayOfPreferenceCategory getPreferenceCategories() {
        // Null when no PreferenceCategories element arrived.
        return preferenceCategories;
    }

    /**
     * Sets the value of the preferenceCategories property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfPreferenceCategory }
     *     
     */
    public void setPreferenceCategories(ArrayOfPreferenceCategory value) {
        this.preferenceCategories = value;
    }

}
