package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element AssignResponse, bound field by field in propOrder sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "assignResult",
    "lockByUserId",
    "lockByUserName",
    "assignEventId",
    "error"
})
@XmlRootElement(name = "AssignResponse")
public class AssignResponse {

    // The element is AssignResult with a capital A. Without this name JAXB would match
    // assignResult instead and leave the value at 0.
    @XmlElement(name = "AssignResult")
    protected long assignResult;
    // lockByUserId and lockByUserName arrive as separate elements, and nothing in this class
    // checks that they agree.
    protected int lockByUserId;
    protected String lockByUserName;
    protected long assignEventId;
    // Null when no error element is present. Absent primitive elements read as 0.
    protected String error;

    /**
     * Gets the value of the assignResult property.
     * 
     */
    public long getAssignResult() {
        return assignResult;
    }

    /**
     * Sets the value of the assignResult property.
     * 
     */
    public void setAssignResult(long value) {
        this.assignResult = value;
    }

    /**
     * Gets the value of the lockByUserId property.
     * 
     */
    public int getLockByUserId() {
        return lockByUserId;
    }

    /**
     * Sets the value of the lockByUserId property.
     * 
     */
    public void setLockByUserId(int value) {
        this.lockByUserId = value;
    }

    /**
     * Gets the value of the lockByUserName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLockByUserName() {
        return lockByUserName;
    }

    /**
     * Sets the value of the lockByUserName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLockByUserName(String value) {
        this.lockByUserName = value;
    }

    /**
     * Gets the value of the assignEventId property.
     * 
     */
    public long getAssignEventId() {
        return assignEventId;
    }

    /**
     * Sets the value of the assignEventId property.
     * 
     */
    public void setAssignEventId(long value) {
        this.assignEventId = value;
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
