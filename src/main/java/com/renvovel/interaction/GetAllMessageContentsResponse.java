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
    "getAllMessageContentsResult",
    "messageContents",
    "error"
})
@XmlRootElement(name = "GetAllMessageContentsResponse")
public class GetAllMessageContentsResponse {

    // The explicit name gives GetAllMessageContentsResult instead of the field name. A missing
    // element unmarshals as 0.
    @XmlElement(name = "GetAllMessageContentsResult")
    protected long getAllMessageContentsResult;
    // Null if the response omits the element. The getter returns the same instance JAXB built.
    protected ArrayOfMessageContent messageContents;
    // Null unless the service returned an error element.
    protected String error;

    /**
     * Gets the value of the getAllMessageContentsResult property.
     * 
     */
    public long getGetAllMessageContentsResult() {
        return getAllMessageContentsResult;
    }

    /**
     * Sets the value of the getAllMessageContentsResult property.
     * 
     */
    public void setGetAllMessageContentsResult(long value) {
        // JAXB uses only the field, so this setter is not called during unmarshalling.
        this.getAllMessageContentsResult = value;
    }

    /**
     * Gets the value of the messageContents property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfMessageContent }
     *     
     */
    public ArrayOfMessageContent getMessageContents() {
        return messageContents;
    }

    /**
     * Sets the value of the messageContents property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfMessageContent }
     *     
     */
    public void setMessageContents(ArrayOfMessageContent value) {
        this.messageContents = value;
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
