package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "deleteContactsResult",
    "error"
})
@XmlRootElement(name = "DeleteContactsResponse")
public class DeleteContactsResponse {

    // The annotation keeps DeleteContactsResult capitalised. As a primitive it reads 0 when the
    // element is absent, the same as an explicit 0.
    @XmlElement(name = "DeleteContactsResult")
    protected long deleteContactsResult;
    // Null when the reply has no error element; omitted on marshal when null.
    protected String error;

    /**
     * Gets the value of the deleteContactsResult property.
     * 
     */
    public long getDeleteContactsResult() {
        return deleteContactsResult;
    }

    /**
     * Sets the value of the deleteContactsResult property.
     * 
     */
    public void setDeleteContactsResult(long value) {
        this.deleteContactsResult = value;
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
