package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element BeginReply, with interactionId followed by replyId. Both are primitive longs and
 * are always sent, as 0 when not set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "interactionId",
    "replyId"
})
@XmlRootElement(name = "BeginReply")
public class BeginReply {

    protected long interactionId;
    protected long replyId;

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
