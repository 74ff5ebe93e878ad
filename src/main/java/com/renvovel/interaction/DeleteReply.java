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
    "force",
    "ignoreLocks"
})
@XmlRootElement(name = "DeleteReply")
public class DeleteReply {

    // interactionId, force and ignoreLocks are primitives, so all three are always sent: 0 or
    // false unless set. A request cannot leave force or ignoreLocks out.
    protected long interactionId;
    protected boolean force;
    protected boolean ignoreLocks;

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
     * Gets the value of the force property.
     * 
     */
    public boolean isForce() {
        return force;
    }

    /**
     * Sets the value of the force property.
     * 
     */
    public void setForce(boolean value) {
        this.force = value;
    }

    /**
     * Gets the value of the ignoreLocks property.
     * 
     */
    public boolean isIgnoreLocks() {
        return ignoreLocks;
    }

    /**
     * Sets the value of the ignoreLocks property.
     * 
     */
    public void setIgnoreLocks(boolean value) {
        this.ignoreLocks = value;
    }

}
