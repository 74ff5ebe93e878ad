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
    "teamId",
    "outGoingMessageId"
})
@XmlRootElement(name = "CancelReply")
public class CancelReply {

    // All three ids are primitive longs, so every element is always sent and an unset one goes out
    // as 0. The wire order is interactionId, teamId, outGoingMessageId.
    protected long interactionId;
    protected long teamId;
    protected long outGoingMessageId;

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
     * Gets the value of the teamId property.
     * 
     */
    public long getTeamId() {
        return teamId;
    }

    /**
     * Sets the value of the teamId property.
     * 
     */
    public void setTeamId(long value) {
        this.teamId = value;
    }

    /**
     * Gets the value of the outGoingMessageId property.
     * 
     */
    public long getOutGoingMessageId() {
        return outGoingMessageId;
    }

    /**
     * Sets the value of the outGoingMessageId property.
     * 
     */
    public void setOutGoingMessageId(long value) {
        this.outGoingMessageId = value;
    }

}
