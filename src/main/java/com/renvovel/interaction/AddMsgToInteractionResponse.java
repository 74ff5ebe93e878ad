package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element AddMsgToInteractionResponse, bound field by field in propOrder sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "addMsgToInteractionResult",
    "evtId",
    "contactPreviouslyUnblocked",
    "error"
})
@XmlRootElement(name = "AddMsgToInteractionResponse")
public class AddMsgToInteractionResponse {

    // The element is named AddMsgToInteractionResult with a capital A. Without this name JAXB
    // would match addMsgToInteractionResult instead and leave the field at 0.
    @XmlElement(name = "AddMsgToInteractionResult")
    protected long addMsgToInteractionResult;
    protected long evtId;
    protected boolean contactPreviouslyUnblocked;
    // Null when the response carries no error element. The primitive fields read 0 or false
    // whenever their elements are absent.
    protected String error;

    /**
     * Gets the value of the addMsgToInteractionResult property.
     * 
     */
    public long getAddMsgToInteractionResult() {
        return addMsgToInteractionResult;
    }

    /**
     * Sets the value of the addMsgToInteractionResult property.
     * 
     */
    public void setAddMsgToInteractionResult(long value) {
        this.addMsgToInteractionResult = value;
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
