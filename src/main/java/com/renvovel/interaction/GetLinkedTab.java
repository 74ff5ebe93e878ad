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
    "tabId",
    "getPropInfoOrPropXml"
})
@XmlRootElement(name = "GetLinkedTab")
public class GetLinkedTab {

    // An int here, while GetInteractionEvents uses a long for interactionId.
    protected int interactionId;
    // Sent as 0 when never set.
    protected int tabId;
    // An int field despite its get prefix, marshalled under that name. 0 is sent when unset, and
    // no range is checked.
    protected int getPropInfoOrPropXml;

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
     * Gets the value of the tabId property.
     * 
     */
    public int getTabId() {
        return tabId;
    }

    /**
     * Sets the value of the tabId property.
     * 
     */
    public void setTabId(int value) {
        this.tabId = value;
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
