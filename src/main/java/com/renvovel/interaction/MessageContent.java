package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MessageContent complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageContent", propOrder = {
        "interactionId",
        "eventId",
        "messageContent",
        "messageHtmlContent",
        "hasAttachment",
        "attachmentInfo",
        "attachmentIds"
})
public class MessageContent {
    // JAXB binds these fields directly, so each field name is its XML element name. propOrder
    // fixes the order the elements are written in, and every entry must name one of these fields.
    protected long interactionId;
    protected long eventId;
    protected String messageContent;
    protected String messageHtmlContent;
    // Nothing in this class keeps hasAttachment in step with attachmentInfo or attachmentIds. Each
    // one is set on its own, so a sender must set all three.
    protected boolean hasAttachment;
    // If the element is absent, both wrapper fields stay null rather than holding an empty
    // wrapper. Check for null before reading items.
    protected ArrayOfAttachmentInfo attachmentInfo;
    protected ArrayOfInt_I attachmentIds;

    /**
     * Gets the value of the interactionId property.
     */
    public long getInteractionId() {
        return interactionId;
    }

    /**
     * Sets the value of the interactionId property.
     */
    public void setInteractionId(long value) {
        this.interactionId = value;
    }

    /**
     * Gets the value of the eventId property.
     */
    public long getEventId() {
        return eventId;
    }

    /**
     * Sets the value of the eventId property.
     */
    public void setEventId(long value) {
        this.eventId = value;
    }

    /**
     * Gets the value of the messageContent property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMessageContent() {
        return messageContent;
    }

    /**
     * Sets the value of the messageContent property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMessageContent(String value) {
        this.messageContent = value;
    }

    /**
     * Gets the value of the messageHtmlContent property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMessageHtmlContent() {
        return messageHtmlContent;
    }

    /**
     * Sets the value of the messageHtmlContent property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMessageHtmlContent(String value) {
        this.messageHtmlContent = value;
    }

    /**
     * Gets the value of the hasAttachment property.
     */
    public boolean isHasAttachment() {
        // The "is" prefix only follows Java boolean naming. Under field access JAXB ignores this
        // getter, so renaming it leaves the XML unchanged.
        return hasAttachment;
    }

    /**
     * Sets the value of the hasAttachment property.
     */
    public void setHasAttachment(boolean value) {
        this.hasAttachment = value;
    }

    /**
     * Gets the value of the attachmentInfo property.
     *
     * @return possible object is
     * {@link ArrayOfAttachmentInfo }
     */
    public ArrayOfAttachmentInfo getAttachmentInfo() {
        // This returns the wrapper held by this object, not a copy. Changes made through it show
        // up here.
        return attachmentInfo;
    }

    /**
     * Sets the value of the attachmentInfo property.
     *
     * @param value allowed object is
     *              {@link ArrayOfAttachmentInfo }
     */
    public void setAttachmentInfo(ArrayOfAttachmentInfo value) {
        this.attachmentInfo = value;
    }

    /**
     * Gets the value of the attachmentIds property.
     *
     * @return possible object is
     * {@link ArrayOfInt_I }
     */
    public ArrayOfInt_I getAttachmentIds() {
        return attachmentIds;
    }

    /**
     * Sets the value of the attachmentIds property.
     *
     * @param value allowed object is
     *              {@link ArrayOfInt_I }
     */
    public void setAttachmentIds(ArrayOfInt_I value) {
        this.attachmentIds = value;
    }

}
