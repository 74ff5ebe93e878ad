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
    "getAllInteractionEventsResult",
    "activityData",
    "attachmentInfo",
    "totalEventsCount",
    "error"
})
@XmlRootElement(name = "GetAllInteractionEventsResponse")
public class GetAllInteractionEventsResponse {

    // The explicit name makes this element GetAllInteractionEventsResult, while the rest use their
    // field names. As a primitive long it reads 0 when the element is absent.
    @XmlElement(name = "GetAllInteractionEventsResult")
    protected long getAllInteractionEventsResult;
    // Null when the response has no activityData element.
    protected ArrayOfActivityInfo activityData;
    protected ArrayOfAttachmentInfo attachmentInfo;
    // An absent element reads as 0, so a missing count looks the same as a zero count.
    protected int totalEventsCount;
    // Null unless the response contains an error element. Nothing in this class ties it to the
    // result value.
    protected String error;

    /**
     * Gets the value of the getAllInteractionEventsResult property.
     * 
     */
    public long getGetAllInteractionEventsResult() {
        // JAXB fills the field directly, so this getter is not called during unmarshalling.
        return getAllInteractionEventsResult;
    }

    /**
     * Sets the value of the getAllInteractionEventsResult property.
     * 
     */
    public void setGetAllInteractionEventsResult(long value) {
        this.getAllInteractionEventsResult = value;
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

    /**
     * Gets the value of the totalEventsCount property.
     * 
     */
    public int getTotalEventsCount() {
        return totalEventsCount;
    }

    /**
     * Sets the value of the totalEventsCount property.
     * 
     */
    public void setTotalEventsCount(int value) {
        this.totalEventsCount = value;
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
