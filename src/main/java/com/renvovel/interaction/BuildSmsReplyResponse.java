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
    "buildSmsReplyResult",
    "teamId",
    "replyId",
    "lockedbyUserName",
    "interactionReplyPermission",
    "sendSmsPermission",
    "isContactValidForSms",
    "interactionInfo",
    "smsExtractorDispatcherDetails",
    "error"
})
@XmlRootElement(name = "BuildSmsReplyResponse")
public class BuildSmsReplyResponse {

    // Renamed to BuildSmsReplyResult; the other elements use the field names exactly as spelled.
    // Fields are bound directly, so the setters do not run during unmarshalling.
    @XmlElement(name = "BuildSmsReplyResult")
    protected long buildSmsReplyResult;
    protected long teamId;
    protected long replyId;
    // The lowercase b in lockedbyUserName is the element name, and XML names are case-sensitive.
    // BuildForwardOrConsultResponse spells it lockedByUserName.
    protected String lockedbyUserName;
    // All three boolean flags default to false when their elements are absent, so a missing flag
    // reads the same as an explicit false.
    protected boolean interactionReplyPermission;
    protected boolean sendSmsPermission;
    // Because the field name itself starts with "is", the bean getter becomes
    // isIsContactValidForSms while the element stays isContactValidForSms. Renaming the field
    // would rename the element too.
    protected boolean isContactValidForSms;
    protected InteractionInfo interactionInfo;
    protected String smsExtractorDispatcherDetails;
    protected String error;

    /**
     * Gets the value of the buildSmsReplyResult property.
     * 
     */
    public long getBuildSmsReplyResult() {
        return buildSmsReplyResult;
    }

    /**
     * Sets the value of the buildSmsReplyResult property.
     * 
     */
    public void setBuildSmsReplyResult(long value) {
        this.buildSmsReplyResult = value;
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
     * Gets the value of the lockedbyUserName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLockedbyUserName() {
        return lockedbyUserName;
    }

    /**
     * Sets the value of the lockedbyUserName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLockedbyUserName(String value) {
        this.lockedbyUserName = value;
    }

    /**
     * Gets the value of the interactionReplyPermission property.
     * 
     */
    public boolean isInteractionReplyPermission() {
        return interactionReplyPermission;
    }

    /**
     * Sets the value of the interactionReplyPermission property.
     * 
     */
    public void setInteractionReplyPermission(boolean value) {
        this.interactionReplyPermission = value;
    }

    /**
     * Gets the value of the sendSmsPermission property.
     * 
     */
    public boolean isSendSmsPermission() {
        return sendSmsPermission;
    }

    /**
     * Sets the value of the sendSmsPermission property.
     * 
     */
    public void setSendSmsPermission(boolean value) {
        this.sendSmsPermission = value;
    }

    /**
     * Gets the value of the isContactValidForSms property.
     * 
     */
    public boolean isIsContactValidForSms() {
        return isContactValidForSms;
    }

    /**
     * Sets the value of the isContactValidForSms property.
     * 
     */
    public void setIsContactValidForSms(boolean value) {
        this.isContactValidForSms = value;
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
     * Gets the value of the smsExtractorDispatcherDetails property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSmsExtractorDispatcherDetails() {
        return smsExtractorDispatcherDetails;
    }

    /**
     * Sets the value of the smsExtractorDispatcherDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSmsExtractorDispatcherDetails(String value) {
        this.smsExtractorDispatcherDetails = value;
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
