package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="eventId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="attachmentCollection" type="{http://www.renvovel.com/}ArrayOfInteractionAttachmentData" minOccurs="0"/>
 *         &lt;element name="includeInTransaction" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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
    "eventId",
    "attachmentCollection",
    "includeInTransaction"
})
@XmlRootElement(name = "AddAttachments")
public class AddAttachments {

    // eventId is declared long here, while ActivityInfo holds eventId as an int.
    protected long eventId;
    // A null collection means no attachmentCollection element is written.
    protected ArrayOfInteractionAttachmentData attachmentCollection;
    // This flag is a primitive, so it is always sent and is false unless set.
    protected boolean includeInTransaction;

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
     * Gets the value of the attachmentCollection property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfInteractionAttachmentData }
     *     
     */
    public ArrayOfInteractionAttachmentData getAttachmentCollection() {
        return attachmentCollection;
    }

    /**
     * Sets the value of the attachmentCollection property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfInteractionAttachmentData }
     *     
     */
    public void setAttachmentCollection(ArrayOfInteractionAttachmentData value) {
        this.attachmentCollection = value;
    }

    /**
     * Gets the value of the includeInTransaction property.
     * 
     */
    public boolean isIncludeInTransaction() {
        return includeInTransaction;
    }

    /**
     * Sets the value of the includeInTransaction property.
     * 
     */
    public void setIncludeInTransaction(boolean value) {
        this.includeInTransaction = value;
    }

}
