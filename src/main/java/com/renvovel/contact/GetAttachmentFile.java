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
    "lObjectType",
    "objectID",
    "lAttachmentID"
})
@XmlRootElement(name = "GetAttachmentFile")
public class GetAttachmentFile {

    // Element names follow these field names, so lObjectType and lAttachmentID here differ from
    // objectType and lAttachmentId in DeleteAttachment. Renaming either changes the element sent.
    protected long lObjectType;
    protected long objectID;
    // Primitive, so an unset ID is sent as 0.
    protected long lAttachmentID;

    /**
     * Gets the value of the lObjectType property.
     * 
     */
    public long getLObjectType() {
        return lObjectType;
    }

    /**
     * Sets the value of the lObjectType property.
     * 
     */
    public void setLObjectType(long value) {
        this.lObjectType = value;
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
     * Gets the value of the lAttachmentID property.
     * 
     */
    public long getLAttachmentID() {
        return lAttachmentID;
    }

    /**
     * Sets the value of the lAttachmentID property.
     * 
     */
    public void setLAttachmentID(long value) {
        this.lAttachmentID = value;
    }

}
