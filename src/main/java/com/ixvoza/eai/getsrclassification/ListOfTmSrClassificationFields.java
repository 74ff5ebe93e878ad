package com.ixvoza.eai.getsrclassification;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		ListOfTmSrClassificationFields - Information for the Query: TmSrClassificationFieldsBc. 
 * 	
 * 
 * <p>Java class for ListOfTmSrClassificationFields complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListOfTmSrClassificationFields"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}TmSrClassificationFields2" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfTmSrClassificationFields", propOrder = { "tmSrClassificationFields2" })
public class ListOfTmSrClassificationFields {

    // Field access makes JAXB bind this field directly. The element name must match the schema
    // element TmSrClassificationFields2 exactly, including case.
    @XmlElement(name = "TmSrClassificationFields2")
    protected List<TmSrClassificationFields2> tmSrClassificationFields2;

    /**
     * Gets the value of the tmSrClassificationFields2 property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tmSrClassificationFields2 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTmSrClassificationFields2().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TmSrClassificationFields2 }
     * 
     * 
     */
    public List<TmSrClassificationFields2> getTmSrClassificationFields2() {
        // The field can be null, for example on a freshly constructed object. Callers never get
        // null from this getter.
        if (tmSrClassificationFields2 == null) {
            // An empty list marshals to no TmSrClassificationFields2 elements, which is the same
            // output as null and is allowed by minOccurs="0".
            tmSrClassificationFields2 = new ArrayList<TmSrClassificationFields2>();
        }
        // Later calls return this same instance. Entries are marshalled in the order they were
        // added, and duplicates are kept.
        return this.tmSrClassificationFields2;
    }

}
