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
    "objectType",
    "objectID",
    "tabID"
})
@XmlRootElement(name = "GetAttachmentTabEx")
public class GetAttachmentTabEx {

    // objectType and objectID take the place of the contactID used by GetAttachmentTab. All three
    // are primitive longs, so unset values are sent as 0.
    protected long objectType;
    protected long objectID;
    // propOrder places tabID last; reordering that list changes the sequence written.
    protected long tabID;

    /**
     * Gets the value of the objectType property.
     * 
     */
    public long getObjectType() {
        return objectType;
    }

    /**
     * Sets the value of the objectType property.
     * 
     */
    public void setObjectType(long value) {
        this.objectType = value;
    }

    /**
     * Gets the value of the objectID property.
     * 
     */
    public long getObjectID() {
        return objectID;
    }

    /**
     * Sets the value of the objectID property.
     * 
     */
    public void setObjectID(long value) {
        this.objectID = value;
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
