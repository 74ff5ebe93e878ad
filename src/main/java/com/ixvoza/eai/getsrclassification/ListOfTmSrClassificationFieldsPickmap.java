package com.ixvoza.eai.getsrclassification;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		ListOfTmSrClassificationFieldsPickmap - Information for the Query: TmSrClassificationFieldsPickmapBc. 
 * 	
 * 
 * <p>Java class for ListOfTmSrClassificationFieldsPickmap complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListOfTmSrClassificationFieldsPickmap"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}TmSrClassificationFieldsPickmap" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfTmSrClassificationFieldsPickmap", propOrder = { "tmSrClassificationFieldsPickmap" })
public class ListOfTmSrClassificationFieldsPickmap {

    // With field access, the field name itself is not used as the XML name. This element name is,
    // and it must equal TmSrClassificationFieldsPickmap in the schema.
    @XmlElement(name = "TmSrClassificationFieldsPickmap")
    protected List<TmSrClassificationFieldsPickmap> tmSrClassificationFieldsPickmap;

    /**
     * Gets the value of the tmSrClassificationFieldsPickmap property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tmSrClassificationFieldsPickmap property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTmSrClassificationFieldsPickmap().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TmSrClassificationFieldsPickmap }
     * 
     * 
     */
    public List<TmSrClassificationFieldsPickmap> getTmSrClassificationFieldsPickmap() {
        // A new object, or one built without any entries, holds null here. This check keeps the
        // getter from ever returning null.
        if (tmSrClassificationFieldsPickmap == null) {
            // The list is stored rather than only returned, so items added by the caller appear
            // when the object is marshalled. Empty gives no output elements.
            tmSrClassificationFieldsPickmap = new ArrayList<TmSrClassificationFieldsPickmap>();
        }
        // Repeated calls share one list, which preserves insertion order and any duplicates.
        return this.tmSrClassificationFieldsPickmap;
    }

}
