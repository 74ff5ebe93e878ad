package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CLSGetSRClassificationMasterDataRetrievalResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CLSGetSRClassificationMasterDataRetrievalResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="ListOfTmSrClassificationAdmin"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CLSGetSRClassificationMasterDataRetrievalResponse", propOrder = {
    "listOfTmSrClassificationAdmin"
})
public class CLSGetSRClassificationMasterDataRetrievalResponse {

    // The explicit capitalised name is what lets JAXB match the element, since the field name
    // differs. "required" is a schema mark only, so the value is null until it is set or read from
    // a reply.
    @XmlElement(name = "ListOfTmSrClassificationAdmin", required = true)
    protected ListOfTmSrClassificationAdminIoTopElmt listOfTmSrClassificationAdmin;

    /**
     * Gets the value of the listOfTmSrClassificationAdmin property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfTmSrClassificationAdminIoTopElmt }
     *     
     */
    public ListOfTmSrClassificationAdminIoTopElmt getListOfTmSrClassificationAdmin() {
        // May be null when the element is absent. Code walking down to the entries must check each
        // wrapper level.
        return listOfTmSrClassificationAdmin;
    }

    /**
     * Sets the value of the listOfTmSrClassificationAdmin property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfTmSrClassificationAdminIoTopElmt }
     *     
     */
    public void setListOfTmSrClassificationAdmin(ListOfTmSrClassificationAdminIoTopElmt value) {
        this.listOfTmSrClassificationAdmin = value;
    }

}
