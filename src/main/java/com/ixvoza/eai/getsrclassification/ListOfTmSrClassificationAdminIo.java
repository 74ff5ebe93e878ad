package com.ixvoza.eai.getsrclassification;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ListOfTmSrClassificationAdminIo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListOfTmSrClassificationAdminIo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="TmSrClassificationAdmin" type="TmSrClassificationAdmin" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfTmSrClassificationAdminIo", propOrder = {
    "tmSrClassificationAdmin"
})
public class ListOfTmSrClassificationAdminIo {

    // Each entry becomes one repeated element. An empty list writes nothing, which the schema
    // allows.
    @XmlElement(name = "TmSrClassificationAdmin")
    protected List<TmSrClassificationAdmin> tmSrClassificationAdmin;

    /**
     * Gets the value of the tmSrClassificationAdmin property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tmSrClassificationAdmin property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTmSrClassificationAdmin().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TmSrClassificationAdmin }
     * 
     * 
     */
    public List<TmSrClassificationAdmin> getTmSrClassificationAdmin() {
        // Created lazily so the getter never returns null. With no setter, callers add through the
        // returned list.
        if (tmSrClassificationAdmin == null) {
            tmSrClassificationAdmin = new ArrayList<TmSrClassificationAdmin>();
        }
        // This is the live list, so any change made by the caller is what gets marshalled.
        return this.tmSrClassificationAdmin;
    }

}
