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
    "eventRetrivingOptions",
    "activityData"
})
@XmlRootElement(name = "GetInteractionEvents2")
public class GetInteractionEvents2 {

    // Since this is a primitive long, 0 is sent if it is never set.
    protected long interactionId;
    // A null value omits the whole options element, so none of its fields, not even their
    // primitive defaults, are sent.
    protected EventRetrivingOptions eventRetrivingOptions;
    // A null value omits activityData from the request.
    protected ArrayOfActivityInfo activityData;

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
     * Gets the value of the eventRetrivingOptions property.
     * 
     * @return
     *     possible object is
     *     {@link EventRetrivingOptions }
     *     
     */
    public EventRetrivingOptions getEventRetrivingOptions() {
        return eventRetrivingOptions;
    }

    /**
     * Sets the value of the eventRetrivingOptions property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventRetrivingOptions }
     *     
     */
    public void setEventRetrivingOptions(EventRetrivingOptions value) {
        // The object is stored without copying, so changing it after this call changes what is
        // marshalled.
        this.eventRetrivingOptions = value;
    }

    /**
     * Gets the value of the activityData property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfActivityInfo }
     *     
     */
    public ArrayOfActivityInfo getActivityData() {
        return activityData;
    }

    /**
     * Sets the value of the activityData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfActivityInfo }
     *     
     */
    public void setActivityData(ArrayOfActivityInfo value) {
        this.activityData = value;
    }

}
