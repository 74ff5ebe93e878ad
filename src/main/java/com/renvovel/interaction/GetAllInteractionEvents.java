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
    "activityData",
    "attachmentInfo"
})
@XmlRootElement(name = "GetAllInteractionEvents")
public class GetAllInteractionEvents {

    // interactionId is an int here, while some requests in this package take a long. Identifiers
    // above 2,147,483,647 cannot be sent through this request.
    protected int interactionId;
    // As a primitive it is always sent, as false when never set.
    protected boolean eventsOrder;
    // The request carries activityData and attachmentInfo even though the response has them too. A
    // null value omits the element.
    protected ArrayOfActivityInfo activityData;
    // The setter stores the given object itself, so later changes to it show up in what is
    // marshalled.
    protected ArrayOfAttachmentInfo attachmentInfo;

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

    /**
     * Gets the value of the attachmentInfo property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfAttachmentInfo }
     *     
     */
    public ArrayOfAttachmentInfo getAttachmentInfo() {
        return attachmentInfo;
    }

    /**
     * Sets the value of the attachmentInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfAttachmentInfo }
     *     
     */
    public void setAttachmentInfo(ArrayOfAttachmentInfo value) {
        this.attachmentInfo = value;
    }

}
