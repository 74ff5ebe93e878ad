package com.renvovel.contact;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfKeyValuePairOfStringString complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfKeyValuePairOfStringString">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="KeyValuePairOfStringString" type="{http://www.renvovel.com/}KeyValuePairOfStringString" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfKeyValuePairOfStringString", propOrder = {
    "keyValuePairOfStringString"
})
public class ArrayOfKeyValuePairOfStringString {

    // Each entry maps to one repeated KeyValuePairOfStringString element. Order in the list is the
    // order written to and read from the XML.
    @XmlElement(name = "KeyValuePairOfStringString")
    protected List<KeyValuePairOfStringString> keyValuePairOfStringString;

    /**
     * Gets the value of the keyValuePairOfStringString property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the keyValuePairOfStringString property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getKeyValuePairOfStringString().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link KeyValuePairOfStringString }
     * 
     * 
     */
    public List<KeyValuePairOfStringString> getKeyValuePairOfStringString() {
        // Created on first access, so callers always receive a list they can add to, even after
        // unmarshalling XML with no entries.
        if (keyValuePairOfStringString == null) {
            keyValuePairOfStringString = new ArrayList<KeyValuePairOfStringString>();
        }
        return this.keyValuePairOfStringString;
    }

}
