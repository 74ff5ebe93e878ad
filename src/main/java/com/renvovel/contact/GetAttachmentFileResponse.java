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
    "getAttachmentFileResult",
    "fileBlob",
    "error"
})
@XmlRootElement(name = "GetAttachmentFileResponse")
public class GetAttachmentFileResponse {

    // The capitalised element name comes from the annotation; fileBlob and error use their field
    // names.
    @XmlElement(name = "GetAttachmentFileResult")
    protected long getAttachmentFileResult;
    // A byte[] is carried in XML as base64 text, so 3 bytes become 4 characters and the payload
    // grows by about a third. Null when no fileBlob element arrives. The getter and setter pass
    // the same array reference without copying.
    protected byte[] fileBlob;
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
