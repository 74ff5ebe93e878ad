package com.renvovel.interaction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfPrefixOptions complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfPrefixOptions">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PrefixOptions" type="PrefixOptions" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfPrefixOptions", propOrder = {
    "prefixOptions"
})
public class ArrayOfPrefixOptions {

    // Each entry is written as a PrefixOptions element. nillable writes a null entry as an xsi:nil
    // element rather than dropping it, so the count and order of entries are preserved.
    @XmlElement(name = "PrefixOptions", nillable = true)
    protected List<PrefixOptions> prefixOptions;

    /**
     * Gets the value of the prefixOptions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the prefixOptions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPrefixOptions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PrefixOptions }
     * 
     * 
     */
    public List<PrefixOptions> getPrefixOptions() {
        // The list is created on first call and returned live. Edits made through it are what gets
        // marshalled, and an empty list produces no PrefixOptions elements.
        if (prefixOptions == null) {
            prefixOptions = new ArrayList<PrefixOptions>();
        }
        return this.prefixOptions;
    }

}
