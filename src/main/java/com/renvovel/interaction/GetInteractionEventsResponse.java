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
    "getInteractionEventsResult",
    "activityData",
    "activityInfoXml",
    "totalEventsCount",
    "error"
})
@XmlRootElement(name = "GetInteractionEventsResponse")
public class GetInteractionEventsResponse {

    // The explicit name is GetInteractionEventsResult. A missing element leaves the long at 0.
    @XmlElement(name = "GetInteractionEventsResult")
    protected long getInteractionEventsResult;
    // activityData and activityInfoXml are separate elements, and either may be null. Nothing here
    // keeps them consistent.
    protected ArrayOfActivityInfo activityData;
    // Raw XML kept as a string. When marshalled, its markup is escaped as character data rather
    // than embedded.
    protected String activityInfoXml;
    // 0 when absent. It is not checked against how many entries activityData holds.
    protected int totalEventsCount;
    // Null unless an error element was returned.
    protected String error;

    /**
     * Gets the value of the getInteractionEventsResult property.
     * 
     */
    public long getGetInteractionEventsResult() {
        // JAXB accesses the fields directly, so these getters are not used by it.
        return getInteractionEventsResult;
    }

    /**
     * Sets the value of the getInteractionEventsResult property.
     * 
     */
    public void setGetInteractionEventsResult(long value) {
        this.getInteractionEventsResult = value;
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
     * Gets the value of the activityInfoXml property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActivityInfoXml() {
        return activityInfoXml;
    }

    /**
     * Sets the value of the activityInfoXml property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActivityInfoXml(String value) {
        this.activityInfoXml = value;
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
