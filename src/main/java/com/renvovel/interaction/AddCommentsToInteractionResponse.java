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
 *         &lt;element name="AddCommentsToInteractionResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="eventId" type="{http://www.w3.org/2001/XMLSchema}long"/>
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
    "addCommentsToInteractionResult",
    "eventId",
    "error"
})
@XmlRootElement(name = "AddCommentsToInteractionResponse")
public class AddCommentsToInteractionResponse {

    // Both the result and eventId are primitive longs. Each is always written and reads as 0 when
    // the reply lacks the element, so a missing value cannot be distinguished from zero.
    @XmlElement(name = "AddCommentsToInteractionResult")
    protected long addCommentsToInteractionResult;
    // No annotation renames this field, so the element is the lower-case eventId, unlike the
    // capitalized result element above it.
    protected long eventId;
    // A null error means the reply had no error element.
    protected String error;

    /**
     * Gets the value of the addCommentsToInteractionResult property.
     * 
     */
    public long getAddCommentsToInteractionResult() {
        return addCommentsToInteractionResult;
    }

    /**
     * Sets the value of the addCommentsToInteractionResult property.
     * 
     */
    public void setAddCommentsToInteractionResult(long value) {
        this.addCommentsToInteractionResult = value;
    }

    /**
     * Gets the value of the eventId property.
     * 
     */
    public long getEventId() {
        return eventId;
    }

    /**
     * Sets the value of the eventId property.
     * 
     */
    public void setEventId(long value) {
        this.eventId = value;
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
