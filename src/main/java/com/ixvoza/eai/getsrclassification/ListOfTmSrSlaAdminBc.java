package com.ixvoza.eai.getsrclassification;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		ListOfTmSrSlaAdminBc - Information for the Query: TmSrSlaAdminBc. 
 * 	
 * 
 * <p>Java class for ListOfTmSrSlaAdminBc complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListOfTmSrSlaAdminBc"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}TmSrSlaAdminBc" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfTmSrSlaAdminBc", propOrder = { "tmSrSlaAdminBc" })
public class ListOfTmSrSlaAdminBc {

    // The field is bound directly under field access. The element name TmSrSlaAdminBc must equal
    // the schema element.
    @XmlElement(name = "TmSrSlaAdminBc")
    protected List<TmSrSlaAdminBc> tmSrSlaAdminBc;

    /**
     * Gets the value of the tmSrSlaAdminBc property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tmSrSlaAdminBc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTmSrSlaAdminBc().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TmSrSlaAdminBc }
     * 
     * 
     */
    public List<TmSrSlaAdminBc> getTmSrSlaAdminBc() {
        // Null here means no entries. The getter replaces it so that callers never handle null.
        if (tmSrSlaAdminBc == null) {
            // Keeping the list in the field ties the caller's additions to this object. An empty
            // list marshals to no elements, just like null.
            tmSrSlaAdminBc = new ArrayList<TmSrSlaAdminBc>();
        }
        // One list is shared across calls, and its entries marshal in insertion order.
        return this.tmSrSlaAdminBc;
    }

}
