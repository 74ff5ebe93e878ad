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
@XmlRootElement(name = "GetLinkedTab")
public class GetLinkedTab {

    // JAXB reads and writes these fields directly (FIELD access), so setters are bypassed on
    // unmarshal. Primitive longs read 0 when an element is absent, so an absent element and a 0
    // look alike.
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
