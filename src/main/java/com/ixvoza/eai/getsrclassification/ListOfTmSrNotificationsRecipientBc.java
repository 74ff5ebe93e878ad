package com.ixvoza.eai.getsrclassification;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		ListOfTmSrNotificationsRecipientBc - Information for the Query: TmSrNotificationsRecipientBc. 
 * 	
 * 
 * <p>Java class for ListOfTmSrNotificationsRecipientBc complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListOfTmSrNotificationsRecipientBc"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}TmSrNotificationsRecipientBc" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfTmSrNotificationsRecipientBc", propOrder = { "tmSrNotificationsRecipientBc" })
public class ListOfTmSrNotificationsRecipientBc {

    // JAXB reads and writes this field directly. The element name TmSrNotificationsRecipientBc
    // must match the schema reference character for character.
    @XmlElement(name = "TmSrNotificationsRecipientBc")
    protected List<TmSrNotificationsRecipientBc> tmSrNotificationsRecipientBc;

    /**
     * Gets the value of the tmSrNotificationsRecipientBc property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tmSrNotificationsRecipientBc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTmSrNotificationsRecipientBc().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TmSrNotificationsRecipientBc }
     * 
     * 
     */
    public List<TmSrNotificationsRecipientBc> getTmSrNotificationsRecipientBc() {
        // The field is null until entries are set or this getter runs. Callers can rely on a
        // non-null return and skip their own checks.
        if (tmSrNotificationsRecipientBc == null) {
            // Storing the new list means additions made through the returned reference are kept
            // for marshalling. Empty produces no elements, which minOccurs="0" allows.
            tmSrNotificationsRecipientBc = new ArrayList<TmSrNotificationsRecipientBc>();
        }
        // Each call returns the same shared instance, so insertion order decides the output order.
        return this.tmSrNotificationsRecipientBc;
    }

}
