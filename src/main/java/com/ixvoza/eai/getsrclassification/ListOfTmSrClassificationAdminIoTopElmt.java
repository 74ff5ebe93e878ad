package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ListOfTmSrClassificationAdminIoTopElmt complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListOfTmSrClassificationAdminIoTopElmt">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ListOfTmSrClassificationAdminIo" type="ListOfTmSrClassificationAdminIo"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfTmSrClassificationAdminIoTopElmt", propOrder = {
    "listOfTmSrClassificationAdminIo"
})
public class ListOfTmSrClassificationAdminIoTopElmt {

    // An extra wrapper level. Reaching the entries takes getListOfTmSrClassificationAdmin, then
    // this getter, then getTmSrClassificationAdmin.
    @XmlElement(name = "ListOfTmSrClassificationAdminIo", required = true)
    protected ListOfTmSrClassificationAdminIo listOfTmSrClassificationAdminIo;

    /**
     * Gets the value of the listOfTmSrClassificationAdminIo property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfTmSrClassificationAdminIo }
     *     
     */
    public ListOfTmSrClassificationAdminIo getListOfTmSrClassificationAdminIo() {
        // Null when the element is absent, so check it before calling the list getter below, which
        // never returns null.
        return listOfTmSrClassificationAdminIo;
    }

    /**
     * Sets the value of the listOfTmSrClassificationAdminIo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfTmSrClassificationAdminIo }
     *     
     */
    public void setListOfTmSrClassificationAdminIo(ListOfTmSrClassificationAdminIo value) {
        this.listOfTmSrClassificationAdminIo = value;
    }

}
