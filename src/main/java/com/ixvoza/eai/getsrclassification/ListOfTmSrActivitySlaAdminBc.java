package com.ixvoza.eai.getsrclassification;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ListOfTmSrActivitySlaAdminBc complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListOfTmSrActivitySlaAdminBc">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="TmSrActivitySlaAdminBc" type="TmSrActivitySlaAdminBc" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfTmSrActivitySlaAdminBc", propOrder = {
    "tmSrActivitySlaAdminBc"
})
public class ListOfTmSrActivitySlaAdminBc {

    // Each entry becomes one repeated element. Zero entries write nothing, which the schema
    // allows.
    @XmlElement(name = "TmSrActivitySlaAdminBc")
    protected List<TmSrActivitySlaAdminBc> tmSrActivitySlaAdminBc;

    /**
     * Gets the value of the tmSrActivitySlaAdminBc property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tmSrActivitySlaAdminBc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTmSrActivitySlaAdminBc().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TmSrActivitySlaAdminBc }
     * 
     * 
     */
    public List<TmSrActivitySlaAdminBc> getTmSrActivitySlaAdminBc() {
        // Created lazily so callers never see null. With no setter, the returned list is the only
        // way to add entries.
        if (tmSrActivitySlaAdminBc == null) {
            tmSrActivitySlaAdminBc = new ArrayList<TmSrActivitySlaAdminBc>();
        }
        // This is the live list, so additions show up in the next marshal.
        return this.tmSrActivitySlaAdminBc;
    }

}
