package com.ixvoza.eai.getsrclassification;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		ListOfTmSrNotifRecipBc - Information for the Query: TmSrNotifRecipBc. 
 * 	
 * 
 * <p>Java class for ListOfTmSrNotifRecipBc complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListOfTmSrNotifRecipBc"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}TmSrNotifRecipBc" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfTmSrNotifRecipBc", propOrder = { "tmSrNotifRecipBc" })
public class ListOfTmSrNotifRecipBc {

    // With field access, this annotation supplies the XML tag. It must stay TmSrNotifRecipBc to
    // match the schema element.
    @XmlElement(name = "TmSrNotifRecipBc")
    protected List<TmSrNotifRecipBc> tmSrNotifRecipBc;

    /**
     * Gets the value of the tmSrNotifRecipBc property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tmSrNotifRecipBc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTmSrNotifRecipBc().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TmSrNotifRecipBc }
     * 
     * 
     */
    public List<TmSrNotifRecipBc> getTmSrNotifRecipBc() {
        // A freshly built object holds null here. The check guarantees a non-null result for every
        // caller.
        if (tmSrNotifRecipBc == null) {
            // The list is kept in the field, so entries added through the returned reference are
            // marshalled. An empty list writes nothing.
            tmSrNotifRecipBc = new ArrayList<TmSrNotifRecipBc>();
        }
        // The same list is returned on every call, preserving insertion order and duplicates.
        return this.tmSrNotifRecipBc;
    }

}
