package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TmSrNotifBc complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TmSrNotifBc", propOrder = {
    "id",
    "created",
    "createdBy",
    "updated",
    "updatedBy",
    "conflictId",
    "modId",
    "searchspec",
    "listOfTmSrNotifRecipBc"
})
public class TmSrNotifBc
    extends TmSrBcBase
{

    @XmlElement(name = "ListOfTmSrNotifRecipBc")
    protected ListOfTmSrNotifRecipBc listOfTmSrNotifRecipBc;

    /**
     * Gets the value of the listOfTmSrNotifRecipBc property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfTmSrNotifRecipBc }
     *     
     */
    public ListOfTmSrNotifRecipBc getListOfTmSrNotifRecipBc() {
        return listOfTmSrNotifRecipBc;
    }

    /**
     * Sets the value of the listOfTmSrNotifRecipBc property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfTmSrNotifRecipBc }
     *     
     */
    public void setListOfTmSrNotifRecipBc(ListOfTmSrNotifRecipBc value) {
        this.listOfTmSrNotifRecipBc = value;
    }

}
