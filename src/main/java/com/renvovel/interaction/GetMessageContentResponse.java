package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="GetMessageContentResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="messageContent" type="{http://www.renvovel.com/}MessageContent" minOccurs="0"/>
 *         &lt;element name="error" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getMessageContentResult",
    "messageContent",
    "error"
})
@XmlRootElement(name = "GetMessageContentResponse")
public class GetMessageContentResponse {

    // The schema names this element with a capital letter, so the explicit name is needed. Without
    // it, field access would bind the element as getMessageContentResult. As a primitive long it
    // reads as 0 when the element is missing.
    @XmlElement(name = "GetMessageContentResult")
    protected long getMessageContentResult;
    // Optional in the schema (minOccurs 0). Null means the element was absent, and a null value is
    // omitted when marshalling.
    protected MessageContent messageContent;
    // Also optional. It is null when the reply carried no error element, so check for null before
    // using it.
    protected String error;

    /**
     * Gets the value of the getMessageContentResult property.
     * 
     */
    public long getGetMessageContentResult() {
        return getMessageContentResult;
    }

    /**
     * Sets the value of the getMessageContentResult property.
     * 
     */
    public void setGetMessageContentResult(long value) {
        this.getMessageContentResult = value;
    }

    /**
     * Gets the value of the messageContent property.
     * 
     * @return
     *     possible object is
     *     {@link MessageContent }
     *     
     */
    public MessageContent getMessageContent() {
        return messageContent;
    }

    /**
     * Sets the value of the messageContent property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessageContent }
     *     
     */
    public void setMessageContent(MessageContent value) {
        this.messageContent = value;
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
