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
    "getInteractionEvents2Result",
    "activityData",
    "totalEventsCount",
    "error"
})
@XmlRootElement(name = "GetInteractionEvents2Response")
public class GetInteractionEvents2Response {

    // The explicit element name is GetInteractionEvents2Result, and the remaining fields map to
    // their own names in propOrder order. It is 0 when missing.
    @XmlElement(name = "GetInteractionEvents2Result")
    protected long getInteractionEvents2Result;
    // Unlike GetInteractionEventsResponse, this response has no activityInfoXml string, only
    // activityData.
    protected ArrayOfActivityInfo activityData;
    // Reads 0 if the element is absent, so a missing count and an empty result look the same.
    protected int totalEventsCount;
    // Null unless the response contains an error element.
    protected String error;

    /**
     * Gets the value of the getInteractionEvents2Result property.
     * 
     */
    public long getGetInteractionEvents2Result() {
        return getInteractionEvents2Result;
    }

    /**
     * Sets the value of the getInteractionEvents2Result property.
     * 
     */
    public void setGetInteractionEvents2Result(long value) {
        this.getInteractionEvents2Result = value;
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
