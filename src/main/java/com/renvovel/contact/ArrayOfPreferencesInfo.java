package com.renvovel.contact;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfPreferencesInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfPreferencesInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PreferencesInfo" type="{http://www.renvovel.com/}PreferencesInfo" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfPreferencesInfo", propOrder = {
    "preferencesInfo"
})
public class ArrayOfPreferencesInfo {

    // Because of nillable, a null entry in this list marshals as an xsi:nil PreferencesInfo
    // element instead of disappearing.
    @XmlElement(name = "PreferencesInfo", nillable = true)
    protected List<PreferencesInfo> preferencesInfo;

    /**
     * Gets the value of the preferencesInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the preferencesInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPreferencesInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PreferencesInfo }
     * 
     * 
     */
    public List<PreferencesInfo> getPreferencesInfo() {
        // Lazily created so the getter never returns null, even when the XML carried no
        // PreferencesInfo elements.
        if (preferencesInfo == null) {
            preferencesInfo = new ArrayList<PreferencesInfo>();
        }
        return this.preferencesInfo;
    }

}
