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
    "cancelReplyResult",
    "lockedByUserId",
    "outGoingMessageId",
    "error"
})
@XmlRootElement(name = "CancelReplyResponse")
public class CancelReplyResponse {

    // The element is renamed to CancelReplyResult; the others use their field names.
    @XmlElement(name = "CancelReplyResult")
    protected long cancelReplyResult;
    // lockedByUserId and outGoingMessageId stay 0 when their elements are missing, so 0 cannot be
    // told apart from absent.
    protected long lockedByUserId;
    protected long outGoingMessageId;
    // error stays null when its element is absent.
    protected String error;

    /**
     * Gets the value of the cancelReplyResult property.
     * 
     */
    public long getCancelReplyResult() {
        return cancelReplyResult;
    }

    /**
     * Sets the value of the cancelReplyResult property.
     * 
     */
    public void setCancelReplyResult(long value) {
        this.cancelReplyResult = value;
    }

    /**
     * Gets the value of the lockedByUserId property.
     * 
     */
    public long getLockedByUserId() {
        return lockedByUserId;
    }

    /**
     * Sets the value of the lockedByUserId property.
     * 
     */
    public void setLockedByUserId(long value) {
        this.lockedByUserId = value;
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
