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
    "userId",
    "interactionId",
    "teamId",
    "cachedTeams",
    "replyId"
})
@XmlRootElement(name = "BuildSmsReply")
public class BuildSmsReply {

    // These are the same fields as BuildReply, but propOrder puts teamId before cachedTeams, so
    // the element order differs. Keep each class's own order when moving fields between them.
    protected long userId;
    protected long interactionId;
    // teamId is a primitive long, so it is always written, as 0 if never set.
    protected long teamId;
    // When cachedTeams is null, its element is omitted.
    protected ArrayOfLong cachedTeams;
    protected long replyId;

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
     * Gets the value of the replyId property.
     * 
     */
    public long getReplyId() {
        return replyId;
    }

    /**
     * Sets the value of the replyId property.
     * 
     */
    public void setReplyId(long value) {
        this.replyId = value;
    }

}
