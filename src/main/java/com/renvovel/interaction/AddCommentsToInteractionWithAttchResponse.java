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
 *         &lt;element name="AddCommentsToInteractionWithAttchResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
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
    "addCommentsToInteractionWithAttchResult",
    "eventId",
    "error"
})
@XmlRootElement(name = "AddCommentsToInteractionWithAttchResponse")
public class AddCommentsToInteractionWithAttchResponse {

    // The element name is capitalized, unlike the field. The result and eventId are primitive
    // longs, always written and read as 0 when absent.
    @XmlElement(name = "AddCommentsToInteractionWithAttchResult")
    protected long addCommentsToInteractionWithAttchResult;
    // No annotation renames this field, so the element name is the lower-case eventId.
    protected long eventId;
    // A null error means the reply carried no error element, and a null value is left out again
    // when marshalled.
    protected String error;

    /**
     * Gets the value of the addCommentsToInteractionWithAttchResult property.
     * 
     */
    public long getAddCommentsToInteractionWithAttchResult() {
        return addCommentsToInteractionWithAttchResult;
    }

    /**
     * Sets the value of the addCommentsToInteractionWithAttchResult property.
     * 
     */
    public void setAddCommentsToInteractionWithAttchResult(long value) {
        this.addCommentsToInteractionWithAttchResult = value;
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
