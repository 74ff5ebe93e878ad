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
    "contactID",
    "deleteRelatedObjects"
})
@XmlRootElement(name = "DeleteContact")
public class DeleteContact {

    // A missing contactID reads as 0 and a missing deleteRelatedObjects as false, which look the
    // same as sent values.
    protected long contactID;
    // Unlike DeleteContacts, this element has no b prefix; element names follow the field
    // spelling.
    protected boolean deleteRelatedObjects;

    /**
     * Gets the value of the contactID property.
     * 
     */
    public long getContactID() {
        return contactID;
    }

    /**
     * Sets the value of the contactID property.
     * 
     */
    public void setContactID(long value) {
        this.contactID = value;
    }

    /**
     * Gets the value of the deleteRelatedObjects property.
     * 
     */
    public boolean isDeleteRelatedObjects() {
        return deleteRelatedObjects;
    }

    /**
     * Sets the value of the deleteRelatedObjects property.
     * 
     */
    public void setDeleteRelatedObjects(boolean value) {
        this.deleteRelatedObjects = value;
    }

}
