package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getInteractionInfoResult",
    "interactionInfo",
    "error"
})
@XmlRootElement(name = "GetInteractionInfoResponse")
public class GetInteractionInfoResponse {

    // Named GetInteractionInfoResult explicitly, and 0 when the element is missing.
    @XmlElement(name = "GetInteractionInfoResult")
    protected long getInteractionInfoResult;
    // This uses the same InteractionInfo type as the request, so a change to that type alters both
    // messages.
    protected InteractionInfo interactionInfo;
    // Null unless the response has an error element.
    protected String error;

    /**
     * Gets the value of the getInteractionInfoResult property.
     * 
     */
    public long getGetInteractionInfoResult() {
        return getInteractionInfoResult;
    }

    /**
     * Sets the value of the getInteractionInfoResult property.
     * 
     */
    public void setGetInteractionInfoResult(long value) {
        this.getInteractionInfoResult = value;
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
        // Stores the reference, so the object is not copied.
        this.interactionInfo = value;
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
