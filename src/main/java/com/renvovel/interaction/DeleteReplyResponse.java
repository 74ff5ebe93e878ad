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
    "deleteReplyResult",
    "lockedByUserName",
    "error"
})
@XmlRootElement(name = "DeleteReplyResponse")
public class DeleteReplyResponse {

    // Only this field has an explicit element name, so it marshals as DeleteReplyResult. The other
    // fields use their Java names as element names, so renaming one changes the XML and must be
    // matched in propOrder.
    @XmlElement(name = "DeleteReplyResult")
    protected long deleteReplyResult;
    // A null value is left out of the marshalled XML, not written as an empty element.
    protected String lockedByUserName;
    // Null unless the response contains an error element.
    protected String error;

    /**
     * Gets the value of the deleteReplyResult property.
     * 
     */
    public long getDeleteReplyResult() {
        return deleteReplyResult;
    }

    /**
     * Sets the value of the deleteReplyResult property.
     * 
     */
    public void setDeleteReplyResult(long value) {
        this.deleteReplyResult = value;
    }

    /**
     * Gets the value of the lockedByUserName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLockedByUserName() {
        return lockedByUserName;
    }

    /**
     * Sets the value of the lockedByUserName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLockedByUserName(String value) {
        this.lockedByUserName = value;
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
