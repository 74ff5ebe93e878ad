package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "strContactIDs",
    "bDeleteRelatedObjects"
})
@XmlRootElement(name = "DeleteContacts")
public class DeleteContacts {

    // Several contact IDs travel in this one string rather than in a list, and nothing here checks
    // its layout. A null value omits the element.
    protected String strContactIDs;
    // The element name keeps the b prefix, unlike deleteRelatedObjects in DeleteContact; false is
    // sent when unset.
    protected boolean bDeleteRelatedObjects;

    /**
     * Gets the value of the strContactIDs property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStrContactIDs() {
        return strContactIDs;
    }

    /**
     * Sets the value of the strContactIDs property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStrContactIDs(String value) {
        this.strContactIDs = value;
    }

    /**
     * Gets the value of the bDeleteRelatedObjects property.
     * 
     */
    public boolean isBDeleteRelatedObjects() {
        return bDeleteRelatedObjects;
    }

    /**
     * Sets the value of the bDeleteRelatedObjects property.
     * 
     */
    public void setBDeleteRelatedObjects(boolean value) {
        this.bDeleteRelatedObjects = value;
    }

}
