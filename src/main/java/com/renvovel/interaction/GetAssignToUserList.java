package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getUsersBasedOnPermissions",
    "interactionId",
    "teamId"
})
@XmlRootElement(name = "GetAssignToUserList")
public class GetAssignToUserList {

    // Despite its get prefix this is a field, marshalled as element getUsersBasedOnPermissions,
    // which is why its accessors read getGetUsersBasedOnPermissions. It is an int, not a boolean,
    // with no value check.
    protected int getUsersBasedOnPermissions;
    // A long here, unlike the int interactionId of some other requests.
    protected long interactionId;
    // Sent as 0 when never set.
    protected int teamId;

    /**
     * Gets the value of the getUsersBasedOnPermissions property.
     * 
     */
    public int getGetUsersBasedOnPermissions() {
        return getUsersBasedOnPermissions;
    }

    /**
     * Sets the value of the getUsersBasedOnPermissions property.
     * 
     */
    public void setGetUsersBasedOnPermissions(int value) {
        this.getUsersBasedOnPermissions = value;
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
     * Gets the value of the teamId property.
     * 
     */
    public int getTeamId() {
        return teamId;
    }

    /**
     * Sets the value of the teamId property.
     * 
     */
    public void setTeamId(int value) {
        this.teamId = value;
    }

}
