package com.ixvoza.eai.srquery;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for fielddetails complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="fielddetails">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}fielddetail" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fielddetails", propOrder = {
        "fielddetail"
})
public class Fielddetails {

    // Holds zero or more fielddetail elements, one per entry in list order. Duplicate field names
    // are kept as separate entries.
    protected List<Fielddetail> fielddetail;

    /**
     * Gets the value of the fielddetail property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fielddetail property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFielddetail().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link Fielddetail }
     */
    public List<Fielddetail> getFielddetail() {
        // Created on first call, so this never returns null. An absent list and an empty list
        // marshal the same way, writing no fielddetail elements.
        if (fielddetail == null) {
            fielddetail = new ArrayList<Fielddetail>();
        }
        return this.fielddetail;
    }

}
