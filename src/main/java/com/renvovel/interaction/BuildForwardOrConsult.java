package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element BuildForwardOrConsult, bound field by field in propOrder sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userId",
    "interactionId",
    "operation",
    "cachedTeams",
    "teamId",
    "force"
})
@XmlRootElement(name = "BuildForwardOrConsult")
public class BuildForwardOrConsult {

    // userId is a long here, while Assign carries user ids as int.
    protected long userId;
    protected long interactionId;
    // operation is a plain int code. No check in this class limits it to any range.
    protected int operation;
    // The only field that can be absent: a null ArrayOfLong is left out of the XML, while every
    // primitive field is always sent.
    protected ArrayOfLong cachedTeams;
    protected long teamId;
    protected boolean force;

    /**
     * Gets the value of the userId property.
     * 
     */
    public long getUserId() {
        return userId;
    }

    /**
     * Sets the value of the userId property.
     * 
     */
    public void setUserId(long value) {
        this.userId = value;
    }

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
     * Gets the value of the operation property.
     * 
     */
    public int getOperation() {
        return operation;
    }

    /**
     * Sets the value of the operation property.
     * 
     */
    public void setOperation(int value) {
        this.operation = value;
    }

    /**
     * Gets the value of the cachedTeams property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfLong }
     *     
     */
    public ArrayOfLong getCachedTeams() {
        return cachedTeams;
    }

    /**
     * Sets the value of the cachedTeams property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfLong }
     *     
     */
    public void setCachedTeams(ArrayOfLong value) {
        this.cachedTeams = value;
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

}
