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
    "buildReplyResult",
    "teamId",
    "replyId",
    "replyInfoData",
    "replyinProgress",
    "replyOriginalMessage",
    "intInfo",
    "error"
})
@XmlRootElement(name = "BuildReplyResponse")
public class BuildReplyResponse {

    // Only this element is renamed, to BuildReplyResult with a leading capital; the rest keep
    // their field names. Fields are bound directly (XmlAccessType.FIELD), so the setters are
    // bypassed during unmarshalling.
    @XmlElement(name = "BuildReplyResult")
    protected long buildReplyResult;
    // A missing teamId or replyId element leaves 0 here, which reads the same as an explicit 0.
    protected long teamId;
    protected long replyId;
    protected ReplyInfo replyInfoData;
    // The element name is replyinProgress with a lowercase i, and XML names are case-sensitive, so
    // it must match exactly. This field and replyOriginalMessage are both ReplyMsg and stay null
    // when absent.
    protected ReplyMsg replyinProgress;
    protected ReplyMsg replyOriginalMessage;
    // This response names its InteractionInfo element intInfo, while BuildForwardOrConsultResponse
    // and BuildSmsReplyResponse name it interactionInfo. The names are not interchangeable.
    protected InteractionInfo intInfo;
    protected String error;

    /**
     * Gets the value of the buildReplyResult property.
     * 
     */
    public long getBuildReplyResult() {
        return buildReplyResult;
    }

    /**
     * Sets the value of the buildReplyResult property.
     * 
     */
    public void setBuildReplyResult(long value) {
        this.buildReplyResult = value;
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
     * Gets the value of the replyinProgress property.
     * 
     * @return
     *     possible object is
     *     {@link ReplyMsg }
     *     
     */
    public ReplyMsg getReplyinProgress() {
        return replyinProgress;
    }

    /**
     * Sets the value of the replyinProgress property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReplyMsg }
     *     
     */
    public void setReplyinProgress(ReplyMsg value) {
        this.replyinProgress = value;
    }

    /**
     * Gets the value of the replyOriginalMessage property.
     * 
     * @return
     *     possible object is
     *     {@link ReplyMsg }
     *     
     */
    public ReplyMsg getReplyOriginalMessage() {
        return replyOriginalMessage;
    }

    /**
     * Sets the value of the replyOriginalMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReplyMsg }
     *     
     */
    public void setReplyOriginalMessage(ReplyMsg value) {
        this.replyOriginalMessage = value;
    }

    /**
     * Gets the value of the intInfo property.
     * 
     * @return
     *     possible object is
     *     {@link InteractionInfo }
     *     
     */
    public InteractionInfo getIntInfo() {
        return intInfo;
    }

    /**
     * Sets the value of the intInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link InteractionInfo }
     *     
     */
    public void setIntInfo(InteractionInfo value) {
        this.intInfo = value;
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
