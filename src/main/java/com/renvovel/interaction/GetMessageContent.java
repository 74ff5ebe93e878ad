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
    "messageId",
    "messageContent"
})
@XmlRootElement(name = "GetMessageContent")
public class GetMessageContent {

    // Primitives are always marshalled, so 0 is sent when this is never set.
    protected long messageId;
    // This is sent in the request too, and a null value omits it. The setter stores the object
    // without copying.
    protected MessageContent messageContent;

    /**
     * Gets the value of the messageId property.
     * 
     */
    public long getMessageId() {
        return messageId;
    }

    /**
     * Sets the value of the messageId property.
     * 
     */
    public void setMessageId(long value) {
        this.messageId = value;
    }

    /**
     * Gets the value of the messageContent property.
     * 
     * @return
     *     possible object is
     *     {@link MessageContent }
     *     
     */
    public MessageContent getMessageContent() {
        return messageContent;
    }

    /**
     * Sets the value of the messageContent property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessageContent }
     *     
     */
    public void setMessageContent(MessageContent value) {
        this.messageContent = value;
    }

}
