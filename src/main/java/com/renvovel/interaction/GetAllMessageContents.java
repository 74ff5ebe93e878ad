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
    "interactionId",
    "messageContents"
})
@XmlRootElement(name = "GetAllMessageContents")
public class GetAllMessageContents {

    // An int here, so the identifier is limited to the int range, unlike the long interactionId of
    // other requests in this package.
    protected int interactionId;
    // This is sent in the request as well. A null value leaves the element out of the XML.
    protected ArrayOfMessageContent messageContents;

    /**
     * Gets the value of the interactionId property.
     * 
     */
    public int getInteractionId() {
        return interactionId;
    }

    /**
     * Sets the value of the interactionId property.
     * 
     */
    public void setInteractionId(int value) {
        this.interactionId = value;
    }

    /**
     * Gets the value of the messageContents property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfMessageContent }
     *     
     */
    public ArrayOfMessageContent getMessageContents() {
        return messageContents;
    }

    /**
     * Sets the value of the messageContents property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfMessageContent }
     *     
     */
    public void setMessageContents(ArrayOfMessageContent value) {
        this.messageContents = value;
    }

}
