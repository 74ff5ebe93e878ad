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
    "eventsOrder",
    "getPropInfoOrPropXml"
})
@XmlRootElement(name = "GetInteractionEvents")
public class GetInteractionEvents {

    // Since this is a primitive long, 0 is sent if it is never set.
    protected long interactionId;
    // Always sent, as false when unset, and never omitted.
    protected boolean eventsOrder;
    // Although it is named like a method, this is an int field sent as element
    // getPropInfoOrPropXml. No value range is enforced here.
    protected int getPropInfoOrPropXml;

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
     * Gets the value of the eventsOrder property.
     * 
     */
    public boolean isEventsOrder() {
        return eventsOrder;
    }

    /**
     * Sets the value of the eventsOrder property.
     * 
     */
    public void setEventsOrder(boolean value) {
        this.eventsOrder = value;
    }

    /**
     * Gets the value of the getPropInfoOrPropXml property.
     * 
     */
    public int getGetPropInfoOrPropXml() {
        return getPropInfoOrPropXml;
    }

    /**
     * Sets the value of the getPropInfoOrPropXml property.
     * 
     */
    public void setGetPropInfoOrPropXml(int value) {
        this.getPropInfoOrPropXml = value;
    }

}
