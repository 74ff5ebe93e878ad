package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element Assign. Fields are bound directly in propOrder sequence, and the getters and
 * setters play no part in binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "interactionId",
    "assignToUserId",
    "lockByUserId",
    "comment",
    "force",
    "checkDeletedStatus",
    "checkClosedStatus",
    "addEvent",
    "checkExpiredStatus",
    "checkUndeliveredStatus"
})
@XmlRootElement(name = "Assign")
public class Assign {

    // Every field except comment is primitive, so each id and boolean flag is sent on every
    // request, as 0 or false when not set. There is no way to leave a flag out.
    protected long interactionId;
    // User ids are int while interactionId is long, so a user id has to fit in 32 bits.
    protected int assignToUserId;
    protected int lockByUserId;
    // This is the only field that can be absent from the XML: a null comment is not marshalled.
    protected String comment;
    protected boolean force;
    protected boolean checkDeletedStatus;
    protected boolean checkClosedStatus;
    protected boolean addEvent;
    protected boolean checkExpiredStatus;
    protected boolean checkUndeliveredStatus;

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
     * Gets the value of the assignToUserId property.
     * 
     */
    public int getAssignToUserId() {
        return assignToUserId;
    }

    /**
     * Sets the value of the assignToUserId property.
     * 
     */
    public void setAssignToUserId(int value) {
        this.assignToUserId = value;
    }

    /**
     * Gets the value of the lockByUserId property.
     * 
     */
    public int getLockByUserId() {
        return lockByUserId;
    }

    /**
     * Sets the value of the lockByUserId property.
     * 
     */
    public void setLockByUserId(int value) {
        this.lockByUserId = value;
    }

    /**
     * Gets the value of the comment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComment(String value) {
        this.comment = value;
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
     * Gets the value of the checkDeletedStatus property.
     * 
     */
    public boolean isCheckDeletedStatus() {
        return checkDeletedStatus;
    }

    /**
     * Sets the value of the checkDeletedStatus property.
     * 
     */
    public void setCheckDeletedStatus(boolean value) {
        this.checkDeletedStatus = value;
    }

    /**
     * Gets the value of the checkClosedStatus property.
     * 
     */
    public boolean isCheckClosedStatus() {
        return checkClosedStatus;
    }

    /**
     * Sets the value of the checkClosedStatus property.
     * 
     */
    public void setCheckClosedStatus(boolean value) {
        this.checkClosedStatus = value;
    }

    /**
     * Gets the value of the addEvent property.
     * 
     */
    public boolean isAddEvent() {
        return addEvent;
    }

    /**
     * Sets the value of the addEvent property.
     * 
     */
    public void setAddEvent(boolean value) {
        this.addEvent = value;
    }

    /**
     * Gets the value of the checkExpiredStatus property.
     * 
     */
    public boolean isCheckExpiredStatus() {
        return checkExpiredStatus;
    }

    /**
     * Sets the value of the checkExpiredStatus property.
     * 
     */
    public void setCheckExpiredStatus(boolean value) {
        this.checkExpiredStatus = value;
    }

    /**
     * Gets the value of the checkUndeliveredStatus property.
     * 
     */
    public boolean isCheckUndeliveredStatus() {
        return checkUndeliveredStatus;
    }

    /**
     * Sets the value of the checkUndeliveredStatus property.
     * 
     */
    public void setCheckUndeliveredStatus(boolean value) {
        this.checkUndeliveredStatus = value;
    }

}
