package com.renvovel.interaction;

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
 *         &lt;element name="PropertyInfo" type="PropertyInfo" maxOccurs="unbounded" minOccurs="0"/>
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
public class ArrayOfPropertyInfo_I {

    // The XML type name is ArrayOfPropertyInfo, without the Java class suffix, and entries are
    // PropertyInfo elements. Renaming the class does not change the XML, but changing these names
    // does. Unlike most ArrayOf types here, entries are not declared nillable.
    @XmlElement(name = "PropertyInfo")
    protected List<PropertyInfo_I> propertyInfo;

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
     * {@link PropertyInfo_I }
     * 
     * 
     */
    public List<PropertyInfo_I> getPropertyInfo() {
        // Never returns null. The first call stores a new empty list, and later calls return the
        // same instance, so adds made through it are kept.
        if (propertyInfo == null) {
            propertyInfo = new ArrayList<PropertyInfo_I>();
        }
        return this.propertyInfo;
    }

}
