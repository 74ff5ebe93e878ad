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
    "tabID",
    "lAttachmentId"
})
@XmlRootElement(name = "DeleteAttachment")
public class DeleteAttachment {

    // All four IDs are primitive longs. Any element missing from a message leaves its field at 0,
    // and every field is always written when marshalled.
    protected long objectType;
    protected long objectID;
    protected long tabID;
    // The element name is lAttachmentId exactly as spelled here. XML names are case-sensitive, so
    // it differs from lAttachmentID in GetAttachmentFile.
    protected long lAttachmentId;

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

    /**
     * Gets the value of the lAttachmentId property.
     * 
     */
    public long getLAttachmentId() {
        return lAttachmentId;
    }

    /**
     * Sets the value of the lAttachmentId property.
     * 
     */
    public void setLAttachmentId(long value) {
        this.lAttachmentId = value;
    }

}
