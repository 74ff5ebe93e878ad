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
    "getAssignToUserListResult",
    "assignToUsersListXml",
    "error"
})
@XmlRootElement(name = "GetAssignToUserListResponse")
public class GetAssignToUserListResponse {

    // The explicit element name is GetAssignToUserListResult. As a primitive long it is 0 when
    // absent.
    @XmlElement(name = "GetAssignToUserListResult")
    protected long getAssignToUserListResult;
    // The user list arrives as one XML string and is not parsed into objects in this class. It is
    // null when the element is omitted.
    protected String assignToUsersListXml;
    // Null unless the response has an error element.
    protected String error;

    /**
     * Gets the value of the getAssignToUserListResult property.
     * 
     */
    public long getGetAssignToUserListResult() {
        return getAssignToUserListResult;
    }

    /**
     * Sets the value of the getAssignToUserListResult property.
     * 
     */
    public void setGetAssignToUserListResult(long value) {
        this.getAssignToUserListResult = value;
    }

    /**
     * Gets the value of the assignToUsersListXml property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAssignToUsersListXml() {
        return assignToUsersListXml;
    }

    /**
     * Sets the value of the assignToUsersListXml property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAssignToUsersListXml(String value) {
        this.assignToUsersListXml = value;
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
