package com.renvovel.contact;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfPreferenceCategory complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfPreferenceCategory">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PreferenceCategory" type="{http://www.renvovel.com/}PreferenceCategory" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfPreferenceCategory", propOrder = {
    "preferenceCategory"
})
public class ArrayOfPreferenceCategory {

    // Because of nillable, a null entry is written as an empty element marked xsi:nil instead of
    // being dropped. List positions are kept on the wire.
    @XmlElement(name = "PreferenceCategory", nillable = true)
    protected List<PreferenceCategory> preferenceCategory;

    /**
     * Gets the value of the preferenceCategory property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the preferenceCategory property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPreferenceCategory().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PreferenceCategory }
     * 
     * 
     */
    public List<PreferenceCategory> getPreferenceCategory() {
        // Lazily created so this getter never returns null, even when the XML had no
        // PreferenceCategory elements.
        if (preferenceCategory == null) {
            preferenceCategory = new ArrayList<PreferenceCategory>();
        }
        return this.preferenceCategory;
    }

}
