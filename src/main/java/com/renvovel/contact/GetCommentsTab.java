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
    "tabID"
})
@XmlRootElement(name = "GetCommentsTab")
public class GetCommentsTab {

    // Same shape as GetAttachmentTab: both IDs are primitive longs sent in contactID, tabID order.
    // A missing element unmarshals as 0, with no way to tell it from an explicit 0.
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
