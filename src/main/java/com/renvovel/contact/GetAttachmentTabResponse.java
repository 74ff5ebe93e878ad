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
    "getAttachmentTabResult",
    "attachments",
    "error"
})
@XmlRootElement(name = "GetAttachmentTabResponse")
public class GetAttachmentTabResponse {

    // The annotation keeps GetAttachmentTabResult capitalised; a missing element reads as 0.
    @XmlElement(name = "GetAttachmentTabResult")
    protected long getAttachmentTabResult;
    // Unlike the strXML text returned for GetAttachmentTabEx, this reply carries a typed
    // ArrayOfAttachmentData wrapper. It stays null when the attachments element is absent, so
    // check it before reading items.
    protected ArrayOfAttachmentData attachments;
    // Null when no error element arrives; omitted on marshal when null.
    protected String error;

    /**
     * Gets the value of the getAttachmentTabResult property.
     * 
     */
    public long getGetAttachmentTabResult() {
        return getAttachmentTabResult;
    }

    /**
     * Sets the value of the getAttachmentTabResult property.
     * 
     */
    public void setGetAttachmentTabResult(long value) {
        this.getAttachmentTabResult = value;
    }

    /**
     * Gets the value of the attachments property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfAttachmentData }
     *     
     */
    public ArrayOfAttachmentData getAttachments() {
        return attachments;
    }

    /**
     * Sets the value of the attachments property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfAttachmentData }
     *     
     */
    public void setAttachments(ArrayOfAttachmentData value) {
        this.attachments = value;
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
