package com.ixvoza.eai.srquery;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for itemAttribs complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="itemAttribs">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}itemAttrib" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itemAttribs", propOrder = {
        "itemAttrib"
})
public class ItemAttribs {

    // Holds zero or more itemAttrib elements, one per list entry. Entries with the same attribName
    // are all kept.
    protected List<ItemAttrib> itemAttrib;

    /**
     * Gets the value of the itemAttrib property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the itemAttrib property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getItemAttrib().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link ItemAttrib }
     */
    public List<ItemAttrib> getItemAttrib() {
        // Created lazily and never null afterwards. The list is live, so changes made through it
        // are what gets marshalled. There is no setter; replace the contents with clear and addAll
        // on this list.
        if (itemAttrib == null) {
            itemAttrib = new ArrayList<ItemAttrib>();
        }
        return this.itemAttrib;
    }

}
