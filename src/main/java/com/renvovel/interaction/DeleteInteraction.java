package com.renvovel.interaction;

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
    "interactionId",
    "deleteRelatedObjects"
})
@XmlRootElement(name = "DeleteInteraction")
public class DeleteInteraction {

    // interactionId is a primitive long, so it is always sent, as 0 in a request where it was
    // never set. deleteRelatedObjects is likewise always sent, as false unless set.
    protected long interactionId;
    protected boolean deleteRelatedObjects;

    /**
     * Gets the value of the interactionId property.
     * 
     */
    public long getInteractionId() {
        return interactionId;
    }

    /**
     * Sets the value of the interactionId property.
     * 
     */
    public void setInteractionId(long value) {
        this.interactionId = value;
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
