package com.ixvoza.eai.getsrclassification;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		ListOfTmSrEscalationRecipientBc - Information for the Query: TmSrEscalationRecipientBc. 
 * 	
 * 
 * <p>Java class for ListOfTmSrEscalationRecipientBc complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListOfTmSrEscalationRecipientBc"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}TmSrEscalationRecipientBc" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfTmSrEscalationRecipientBc", propOrder = { "tmSrEscalationRecipientBc" })
public class ListOfTmSrEscalationRecipientBc {

    // Field access binds this field directly. The element name TmSrEscalationRecipientBc must
    // match the schema reference exactly.
    @XmlElement(name = "TmSrEscalationRecipientBc")
    protected List<TmSrEscalationRecipientBc> tmSrEscalationRecipientBc;

    /**
     * Gets the value of the tmSrEscalationRecipientBc property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tmSrEscalationRecipientBc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTmSrEscalationRecipientBc().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TmSrEscalationRecipientBc }
     * 
     * 
     */
    public List<TmSrEscalationRecipientBc> getTmSrEscalationRecipientBc() {
        // The field may be null when no entries exist. This getter turns that case into an empty
        // list, so no caller sees null.
        if (tmSrEscalationRecipientBc == null) {
            // Saving the list in the field keeps later additions attached to this object. An empty
            // list marshals to nothing.
            tmSrEscalationRecipientBc = new ArrayList<TmSrEscalationRecipientBc>();
        }
        // All callers share this one list, and it is marshalled in insertion order.
        return this.tmSrEscalationRecipientBc;
    }

}
