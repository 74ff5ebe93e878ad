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
    "getAttachmentFileResult",
    "fileBlob",
    "error"
})
@XmlRootElement(name = "GetAttachmentFileResponse")
public class GetAttachmentFileResponse {

    // Named GetAttachmentFileResult explicitly, and 0 when absent.
    @XmlElement(name = "GetAttachmentFileResult")
    protected long getAttachmentFileResult;
    // JAXB maps byte[] to base64Binary, so the file travels base64-encoded and is decoded whole
    // into memory.
    protected byte[] fileBlob;
    // Null unless an error element is present.
    protected String error;

    /**
     * Gets the value of the getAttachmentFileResult property.
     * 
     */
    public long getGetAttachmentFileResult() {
        return getAttachmentFileResult;
    }

    /**
     * Sets the value of the getAttachmentFileResult property.
     * 
     */
    public void setGetAttachmentFileResult(long value) {
        this.getAttachmentFileResult = value;
    }

    /**
     * Gets the value of the fileBlob property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getFileBlob() {
        // Returns the held array itself, not a copy.
        return fileBlob;
    }

    /**
     * Sets the value of the fileBlob property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setFileBlob(byte[] value) {
        // Stores the caller's array itself, so later changes to that array show in this response.
        this.fileBlob = value;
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
