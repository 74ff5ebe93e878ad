package com.renvovel.interaction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfLanguageInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfLanguageInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="LanguageInfo" type="LanguageInfo" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfLanguageInfo", propOrder = {
    "languageInfo"
})
public class ArrayOfLanguageInfo {

    // Each entry is written as a LanguageInfo element. nillable means a null entry is sent as an
    // xsi:nil element rather than skipped, so the entry count survives a round trip.
    @XmlElement(name = "LanguageInfo", nillable = true)
    protected List<LanguageInfo> languageInfo;

    /**
     * Gets the value of the languageInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the languageInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLanguageInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LanguageInfo }
     * 
     * 
     */
    public List<LanguageInfo> getLanguageInfo() {
        // Never returns null. The first call stores a new empty list, and later calls hand back
        // that same list, so edits to it are what gets marshalled.
        if (languageInfo == null) {
            languageInfo = new ArrayList<LanguageInfo>();
        }
        return this.languageInfo;
    }

}
