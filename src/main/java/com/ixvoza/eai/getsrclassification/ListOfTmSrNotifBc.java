package com.ixvoza.eai.getsrclassification;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		ListOfTmSrNotifBc - Information for the Query: TmSrNotifBc. 
 * 	
 * 
 * <p>Java class for ListOfTmSrNotifBc complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListOfTmSrNotifBc"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}TmSrNotifBc" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfTmSrNotifBc", propOrder = { "tmSrNotifBc" })
public class ListOfTmSrNotifBc {

    // JAXB binds the field itself. The XML name comes from this annotation and must equal
    // TmSrNotifBc in the schema.
    @XmlElement(name = "TmSrNotifBc")
    protected List<TmSrNotifBc> tmSrNotifBc;

    /**
     * Gets the value of the tmSrNotifBc property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tmSrNotifBc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTmSrNotifBc().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TmSrNotifBc }
     * 
     * 
     */
    public List<TmSrNotifBc> getTmSrNotifBc() {
        // Null stands for no entries yet. Callers always get a list back instead.
        if (tmSrNotifBc == null) {
            // Storing the list makes additions visible when marshalled. Empty yields no
            // TmSrNotifBc elements, the same as null.
            tmSrNotifBc = new ArrayList<TmSrNotifBc>();
        }
        // One shared list is returned each time, with insertion order kept.
        return this.tmSrNotifBc;
    }

}
