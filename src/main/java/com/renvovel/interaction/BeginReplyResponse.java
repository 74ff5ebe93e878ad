package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element BeginReplyResponse, bound field by field in propOrder sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "beginReplyResult",
    "lockedByUserName",
    "replyId",
    "originalMessageId",
    "outgoingMessageId",
    "error"
})
@XmlRootElement(name = "BeginReplyResponse")
public class BeginReplyResponse {

    // The element is BeginReplyResult with a capital B. Without this name JAXB would match
    // beginReplyResult and leave the value at 0.
    @XmlElement(name = "BeginReplyResult")
    protected long beginReplyResult;
    // The spelling is lockedByUserName, unlike lockByUserName in AssignResponse. Element names
    // come from field names, so the two fields cannot be renamed to match without changing the
    // XML.
    protected String lockedByUserName;
    // These ids are primitive longs, so an element missing from the response reads as 0 rather
    // than null.
    protected long replyId;
    protected long originalMessageId;
    protected long outgoingMessageId;
    // Null when the response has no error element.
    protected String error;

    /**
     * Gets the value of the beginReplyResult property.
     * 
     */
    public long getBeginReplyResult() {
        return beginReplyResult;
    }

    /**
     * Sets the value of the beginReplyResult property.
     * 
     */
    public void setBeginReplyResult(long value) {
        this.beginReplyResult = value;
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
     * Gets the value of the originalMessageId property.
     * 
     */
    public long getOriginalMessageId() {
        return originalMessageId;
    }

    /**
     * Sets the value of the originalMessageId property.
     * 
     */
    public void setOriginalMessageId(long value) {
        this.originalMessageId = value;
    }

    /**
     * Gets the value of the outgoingMessageId property.
     * 
     */
    public long getOutgoingMessageId() {
        return outgoingMessageId;
    }

    /**
     * Sets the value of the outgoingMessageId property.
     * 
     */
    public void setOutgoingMessageId(long value) {
        this.outgoingMessageId = value;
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
