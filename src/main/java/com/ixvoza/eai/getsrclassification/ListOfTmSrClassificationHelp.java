package com.ixvoza.eai.getsrclassification;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		ListOfTmSrClassificationHelp - Information for the Query: TmSrClassificationHelpBc. 
 * 	
 * 
 * <p>Java class for ListOfTmSrClassificationHelp complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListOfTmSrClassificationHelp"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}TmSrClassificationHelp" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfTmSrClassificationHelp", propOrder = { "tmSrClassificationHelp" })
public class ListOfTmSrClassificationHelp {

    // This field is bound directly, not through the getter. The element name must stay
    // TmSrClassificationHelp to match the schema reference.
    @XmlElement(name = "TmSrClassificationHelp")
    protected List<TmSrClassificationHelp> tmSrClassificationHelp;

    /**
     * Gets the value of the tmSrClassificationHelp property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tmSrClassificationHelp property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTmSrClassificationHelp().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TmSrClassificationHelp }
     * 
     * 
     */
    public List<TmSrClassificationHelp> getTmSrClassificationHelp() {
        // Null means no entries have been set yet. Callers still receive a usable list, so they
        // need not test for null.
        if (tmSrClassificationHelp == null) {
            // Assigning the list to the field is what lets additions through the returned
            // reference reach marshalling. Empty and null marshal alike.
            tmSrClassificationHelp = new ArrayList<TmSrClassificationHelp>();
        }
        // The same instance is returned each time, in insertion order.
        return this.tmSrClassificationHelp;
    }

}
