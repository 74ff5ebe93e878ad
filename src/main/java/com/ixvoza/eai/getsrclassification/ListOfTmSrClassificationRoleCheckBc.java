package com.ixvoza.eai.getsrclassification;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		ListOfTmSrClassificationRoleCheckBc - Information for the Query: TmSrClassificationRoleCheckBc. 
 * 	
 * 
 * <p>Java class for ListOfTmSrClassificationRoleCheckBc complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListOfTmSrClassificationRoleCheckBc"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}TmSrClassificationRoleCheckBc" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfTmSrClassificationRoleCheckBc", propOrder = { "tmSrClassificationRoleCheckBc" })
public class ListOfTmSrClassificationRoleCheckBc {

    // The element name here, not the Java field name, decides the XML tag. It must match
    // TmSrClassificationRoleCheckBc in the schema, including case.
    @XmlElement(name = "TmSrClassificationRoleCheckBc")
    protected List<TmSrClassificationRoleCheckBc> tmSrClassificationRoleCheckBc;

    /**
     * Gets the value of the tmSrClassificationRoleCheckBc property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tmSrClassificationRoleCheckBc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTmSrClassificationRoleCheckBc().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TmSrClassificationRoleCheckBc }
     * 
     * 
     */
    public List<TmSrClassificationRoleCheckBc> getTmSrClassificationRoleCheckBc() {
        // Without this check, callers of a newly constructed object would get null. After it, they
        // always get a list, possibly empty.
        if (tmSrClassificationRoleCheckBc == null) {
            // An empty list writes no TmSrClassificationRoleCheckBc elements, which matches
            // minOccurs="0".
            tmSrClassificationRoleCheckBc = new ArrayList<TmSrClassificationRoleCheckBc>();
        }
        // Every call hands back one shared list. Order of addition is the marshalled order, and
        // duplicates are not removed.
        return this.tmSrClassificationRoleCheckBc;
    }

}
