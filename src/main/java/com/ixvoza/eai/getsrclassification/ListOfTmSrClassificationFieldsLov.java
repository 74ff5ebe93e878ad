package com.ixvoza.eai.getsrclassification;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		ListOfTmSrClassificationFieldsLov - Information for the LOV.
 * 	
 * 
 * <p>Java class for ListOfTmSrClassificationFieldsLov complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListOfTmSrClassificationFieldsLov"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}TmSrClassificationFieldsLov2" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfTmSrClassificationFieldsLov", propOrder = { "tmSrClassificationFieldsLov2" })
public class ListOfTmSrClassificationFieldsLov {

    // JAXB reads and writes this field directly because of field access. The name
    // TmSrClassificationFieldsLov2, including its trailing 2, must match the schema element.
    @XmlElement(name = "TmSrClassificationFieldsLov2")
    protected List<TmSrClassificationFieldsLov2> tmSrClassificationFieldsLov2;

    /**
     * Gets the value of the tmSrClassificationFieldsLov2 property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tmSrClassificationFieldsLov2 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTmSrClassificationFieldsLov2().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TmSrClassificationFieldsLov2 }
     * 
     * 
     */
    public List<TmSrClassificationFieldsLov2> getTmSrClassificationFieldsLov2() {
        // Null is possible before anything is added. The getter hides that, so callers can always
        // call add or size without a null check.
        if (tmSrClassificationFieldsLov2 == null) {
            // Storing the new list makes later changes persist. An empty list produces no elements
            // when marshalled.
            tmSrClassificationFieldsLov2 = new ArrayList<TmSrClassificationFieldsLov2>();
        }
        // The same list comes back on every call, in insertion order.
        return this.tmSrClassificationFieldsLov2;
    }

}
