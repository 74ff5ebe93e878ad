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
    "deleteAttachmentResult",
    "error"
})
@XmlRootElement(name = "DeleteAttachmentResponse")
public class DeleteAttachmentResponse {

    // The annotation capitalises the result element while error keeps its field name; both are
    // written in propOrder order.
    @XmlElement(name = "DeleteAttachmentResult")
    protected long deleteAttachmentResult;
    // Null when no error element was received; the primitive result code reads as 0 when absent.
    protected String error;

    /**
     * Gets the value of the deleteAttachmentResult property.
     * 
     */
    public long getDeleteAttachmentResult() {
        return deleteAttachmentResult;
    }

    /**
     * Sets the value of the deleteAttachmentResult property.
     * 
     */
    public void setDeleteAttachmentResult(long value) {
        this.deleteAttachmentResult = value;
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
