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
    "createInteractionResult",
    "interactionId",
    "evtId",
    "error",
    "contactPreviouslyUnblocked"
})
@XmlRootElement(name = "CreateInteractionResponse")
public class CreateInteractionResponse {

    // The element is renamed to CreateInteractionResult; the rest use their field names. In
    // propOrder, error comes before contactPreviouslyUnblocked, so the boolean is the last
    // element.
    @XmlElement(name = "CreateInteractionResult")
    protected long createInteractionResult;
    // interactionId and evtId read 0 when their elements are missing, the same as an explicit 0.
    protected long interactionId;
    protected long evtId;
    protected String error;
    // A missing contactPreviouslyUnblocked element reads as false.
    protected boolean contactPreviouslyUnblocked;

    /**
     * Gets the value of the createInteractionResult property.
     * 
     */
    public long getCreateInteractionResult() {
        return createInteractionResult;
    }

    /**
     * Sets the value of the createInteractionResult property.
     * 
     */
    public void setCreateInteractionResult(long value) {
        this.createInteractionResult = value;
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
     * Gets the value of the evtId property.
     * 
     */
    public long getEvtId() {
        return evtId;
    }

    /**
     * Sets the value of the evtId property.
     * 
     */
    public void setEvtId(long value) {
        this.evtId = value;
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

    /**
     * Gets the value of the contactPreviouslyUnblocked property.
     * 
     */
    public boolean isContactPreviouslyUnblocked() {
        return contactPreviouslyUnblocked;
    }

    /**
     * Sets the value of the contactPreviouslyUnblocked property.
     * 
     */
    public void setContactPreviouslyUnblocked(boolean value) {
        this.contactPreviouslyUnblocked = value;
    }

}
