package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contactID",
    "tabID"
})
@XmlRootElement(name = "GetLinkedTabEx")
public class GetLinkedTabEx {

    // Same fields as GetLinkedTab, but the root element is GetLinkedTabEx, so the two messages are
    // not interchangeable. Unset IDs marshal as 0, since long fields cannot be null.
    protected long contactID;
    protected long tabID;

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
     * Gets the value of the tabID property.
     * 
     */
    public long getTabID() {
        return tabID;
    }

    /**
     * Sets the value of the tabID property.
     * 
     */
    public void setTabID(long value) {
        this.tabID = value;
    }

}
