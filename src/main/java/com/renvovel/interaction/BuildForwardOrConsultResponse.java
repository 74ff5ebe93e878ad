package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "buildForwardOrConsultResult",
    "teamId",
    "replyInfoData",
    "activityData",
    "attachmentData",
    "totalEventsCount",
    "eventId",
    "outGoingMessageId",
    "useExternalDispatcher",
    "lockedByUserName",
    "interactionInfo",
    "fileBlob",
    "error"
})
@XmlRootElement(name = "BuildForwardOrConsultResponse")
public class BuildForwardOrConsultResponse {

    // Because of XmlAccessType.FIELD, JAXB reads and writes these fields directly, so the setters
    // are not called while a response is parsed. Any check added to a setter will not run for
    // parsed data. Each field must also be listed in propOrder, and elements are read and written
    // in that order, not in declaration order.
    @XmlElement(name = "BuildForwardOrConsultResult")
    protected long buildForwardOrConsultResult;
    // The long, int and boolean fields can never be null. When their element is missing they keep
    // 0 or false, so an absent value cannot be told apart from an explicit zero or false. On
    // marshalling they are always written.
    protected long teamId;
    // Object fields stay null when their element is absent, and a null one is left out when
    // marshalling.
    protected ReplyInfo replyInfoData;
    protected ArrayOfActivityInfo activityData;
    protected ArrayOfAttachmentInfo attachmentData;
    protected int totalEventsCount;
    protected long eventId;
    protected long outGoingMessageId;
    protected boolean useExternalDispatcher;
    // Here the element is lockedByUserName with a capital B, while BuildSmsReplyResponse uses
    // lockedbyUserName. XML names are case-sensitive, so the two do not match each other.
    protected String lockedByUserName;
    protected InteractionInfo interactionInfo;
    // byte[] is bound as xs:base64Binary, so the bytes are base64 encoded on the wire; for
    // example, 3 bytes become 4 characters.
    protected byte[] fileBlob;
    protected String error;

    /**
     * Gets the value of the buildForwardOrConsultResult property.
     * 
     */
    public long getBuildForwardOrConsultResult() {
        return buildForwardOrConsultResult;
    }

    /**
     * Sets the value of the buildForwardOrConsultResult property.
     * 
     */
    public void setBuildForwardOrConsultResult(long value) {
        this.buildForwardOrConsultResult = value;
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
     * Gets the value of the replyInfoData property.
     * 
     * @return
     *     possible object is
     *     {@link ReplyInfo }
     *     
     */
    public ReplyInfo getReplyInfoData() {
        return replyInfoData;
    }

    /**
     * Sets the value of the replyInfoData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReplyInfo }
     *     
     */
    public void setReplyInfoData(ReplyInfo value) {
        this.replyInfoData = value;
    }

    /**
     * Gets the value of the activityData property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfActivityInfo }
     *     
     */
    public ArrayOfActivityInfo getActivityData() {
        return activityData;
    }

    /**
     * Sets the value of the activityData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfActivityInfo }
     *     
     */
    public void setActivityData(ArrayOfActivityInfo value) {
        this.activityData = value;
    }

    /**
     * Gets the value of the attachmentData property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfAttachmentInfo }
     *     
     */
    public ArrayOfAttachmentInfo getAttachmentData() {
        return attachmentData;
    }

    /**
     * Sets the value of the attachmentData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfAttachmentInfo }
     *     
     */
    public void setAttachmentData(ArrayOfAttachmentInfo value) {
        this.attachmentData = value;
    }

    /**
     * Gets the value of the totalEventsCount property.
     * 
     */
    public int getTotalEventsCount() {
        return totalEventsCount;
    }

    /**
     * Sets the value of the totalEventsCount property.
     * 
     */
    public void setTotalEventsCount(int value) {
        this.totalEventsCount = value;
    }

    /**
     * Gets the value of the eventId property.
     * 
     */
    public long getEventId() {
        return eventId;
    }

    /**
     * Sets the value of the eventId property.
     * 
     */
    public void setEventId(long value) {
        this.eventId = value;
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

    /**
     * Gets the value of the useExternalDispatcher property.
     * 
     */
    public boolean isUseExternalDispatcher() {
        return useExternalDispatcher;
    }

    /**
     * Sets the value of the useExternalDispatcher property.
     * 
     */
    public void setUseExternalDispatcher(boolean value) {
        this.useExternalDispatcher = value;
    }

    /**
     * Gets the value of the lockedByUserName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLockedByUserName() {
        return lockedByUserName;
    }

    /**
     * Sets the value of the lockedByUserName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLockedByUserName(String value) {
        this.lockedByUserName = value;
    }

    /**
     * Gets the value of the interactionInfo property.
     * 
     * @return
     *     possible object is
     *     {@link InteractionInfo }
     *     
     */
    public InteractionInfo getInteractionInfo() {
        return interactionInfo;
    }

    /**
     * Sets the value of the interactionInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link InteractionInfo }
     *     
     */
    public void setInteractionInfo(InteractionInfo value) {
        this.interactionInfo = value;
    }

    /**
     * Gets the value of the fileBlob property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getFileBlob() {
        // Returns the stored array itself, so changes made through it alter this object.
        return fileBlob;
    }

    /**
     * Sets the value of the fileBlob property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setFileBlob(byte[] value) {
        // Stores the caller's array itself, without a copy, so later writes to that array change
        // what gets marshalled.
        this.fileBlob = value;
    }

    /**
     * Gets the value of the error property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getError() {
        return error;
    }

    /**
     * Sets the value of the error property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setError(String value) {
        this.error = value;
    }

}
