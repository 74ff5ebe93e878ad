package com.renvovel.contact;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfPreferenceGroup complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfPreferenceGroup">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PreferenceGroup" type="{http://www.renvovel.com/}PreferenceGroup" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfPreferenceGroup", propOrder = {
    "preferenceGroup"
})
public class ArrayOfPreferenceGroup {

    // With nillable, null entries are written as xsi:nil elements rather than skipped. This keeps
    // a null's position in the sequence.
    @XmlElement(name = "PreferenceGroup", nillable = true)
    protected List<PreferenceGroup> preferenceGroup;

    /**
     * Gets the value of the preferenceGroup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the preferenceGroup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPreferenceGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PreferenceGroup }
     * 
     * 
     */
    public List<PreferenceGroup> getPreferenceGroup() {
        // Created on first access so callers can always add items without a null check, even when
        // nothing was unmarshalled.
        if (preferenceGroup == null) {
            preferenceGroup = new ArrayList<PreferenceGroup>();
        }
        return this.preferenceGroup;
    }

}
