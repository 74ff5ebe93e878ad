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
    "getAttachmentTabExResult",
    "strXML",
    "error"
})
@XmlRootElement(name = "GetAttachmentTabExResponse")
public class GetAttachmentTabExResponse {

    // The annotation keeps GetAttachmentTabExResult capitalised; as a primitive it reads 0 when
    // the element is missing.
    @XmlElement(name = "GetAttachmentTabExResult")
    protected long getAttachmentTabExResult;
    // XML is held as plain text inside an element, so it is escaped on marshal and comes back as a
    // String, not as parsed nodes. Null when the element is absent.
    protected String strXML;
    // Null when no error element is present.
    protected String error;

    /**
     * Gets the value of the getAttachmentTabExResult property.
     * 
     */
    public long getGetAttachmentTabExResult() {
        return getAttachmentTabExResult;
    }

    /**
     * Sets the value of the getAttachmentTabExResult property.
     * 
     */
    public void setGetAttachmentTabExResult(long value) {
        this.getAttachmentTabExResult = value;
    }

    /**
     * Gets the value of the strXML property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStrXML() {
        return strXML;
    }

    /**
     * Sets the value of the strXML property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStrXML(String value) {
        this.strXML = value;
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
