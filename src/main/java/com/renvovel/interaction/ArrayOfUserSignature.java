package com.renvovel.interaction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfUserSignature complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfUserSignature">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="UserSignature" type="UserSignature" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfUserSignature", propOrder = {
    "userSignature"
})
public class ArrayOfUserSignature {

    // Each entry is written as a UserSignature element. nillable means a null entry goes out as an
    // xsi:nil element instead of vanishing, so the entry count is kept.
    @XmlElement(name = "UserSignature", nillable = true)
    protected List<UserSignature> userSignature;

    /**
     * Gets the value of the userSignature property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the userSignature property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUserSignature().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UserSignature }
     * 
     * 
     */
    public List<UserSignature> getUserSignature() {
        // The list is created on first call, so callers never need a null check. With no setter,
        // adding to the returned list is the only way to populate it.
        if (userSignature == null) {
            userSignature = new ArrayList<UserSignature>();
        }
        return this.userSignature;
    }

}
