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
    "deleteContactResult",
    "error"
})
@XmlRootElement(name = "DeleteContactResponse")
public class DeleteContactResponse {

    // The annotation keeps DeleteContactResult capitalised; without it the element would be
    // deleteContactResult. As a primitive it reads 0 when absent.
    @XmlElement(name = "DeleteContactResult")
    protected long deleteContactResult;
    // Left null on unmarshal when the reply has no error element, and omitted on marshal when
    // null.
    protected String error;

    /**
     * Gets the value of the deleteContactResult property.
     * 
     */
    public long getDeleteContactResult() {
        return deleteContactResult;
    }

    /**
     * Sets the value of the deleteContactResult property.
     * 
     */
    public void setDeleteContactResult(long value) {
        this.deleteContactResult = value;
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
