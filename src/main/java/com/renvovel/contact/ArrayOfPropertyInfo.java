package com.renvovel.contact;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfPropertyInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfPropertyInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PropertyInfo" type="{http://www.renvovel.com/}PropertyInfo" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfPropertyInfo", propOrder = {
    "propertyInfo"
})
public class ArrayOfPropertyInfo {

    // Each entry maps to one repeated PropertyInfo element. The field remains null until the
    // getter or the unmarshaller fills it.
    @XmlElement(name = "PropertyInfo")
    protected List<PropertyInfo> propertyInfo;

    /**
     * Gets the value of the propertyInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the propertyInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPropertyInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PropertyInfo }
     * 
     * 
     */
    public List<PropertyInfo> getPropertyInfo() {
        // Created on first access so callers always get a non-null list, even with no PropertyInfo
        // elements in the XML.
        if (propertyInfo == null) {
            propertyInfo = new ArrayList<PropertyInfo>();
        }
        return this.propertyInfo;
    }

}
