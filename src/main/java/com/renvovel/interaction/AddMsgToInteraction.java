package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Anonymous type bound as the root element AddMsgToInteraction. With FIELD access JAXB reads and
 * writes the fields directly, so the getters and setters below take no part in binding. propOrder
 * fixes the order of child elements when marshalling. Each entry must match a field name exactly,
 * and renaming a field without updating the list stops the JAXB context from being built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "interactionId",
    "contactId",
    "phone",
    "receivedAt",
    "receivedByUserId",
    "mediaId",
    "direction",
    "subject",
    "assigntouserId",
    "aliasId",
    "priority",
    "resolved",
    "contactMsg",
    "userMsg",
    "intrnAttachData",
    "contactPreviouslyUnblocked"
})
@XmlRootElement(name = "AddMsgToInteraction")
public class AddMsgToInteraction {

    // Primitive fields can never be null, so they are always marshalled. If the element is missing
    // on unmarshalling, the field keeps its Java default of 0 or false, which looks the same as a
    // zero that was actually sent.
    protected long interactionId;
    protected long contactId;
    // Reference fields such as this String stay null unless set, and a null value is left out of
    // the XML rather than sent as an empty element.
    protected String phone;
    // The schema marks this element required and types it as xs:dateTime. The setter accepts null
    // without any check, so callers have to supply a value themselves.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar receivedAt;
    protected int receivedByUserId;
    protected int mediaId;
    protected int direction;
    protected String subject;
    protected int assigntouserId;
    protected int aliasId;
    protected int priority;
    protected int resolved;
    protected String contactMsg;
    protected String userMsg;
    // The explicit name gives the element a capital I. Without it the element would be named after
    // the field, intrnAttachData, and XML element names are case sensitive.
    @XmlElement(name = "IntrnAttachData")
    protected ArrayOfInteractionAttachmentData intrnAttachData;
    // This is a boolean rather than a Boolean, so false is sent even when the value was never set.
    protected boolean contactPreviouslyUnblocked;

    /**
     * Gets the value of the interactionId property.
     * 
     */
    public long getInteractionId() {
        return interactionId;
    }

    /**
     * Sets the value of the interactionId property.
     * 
     */
    public void setInteractionId(long value) {
        this.interactionId = value;
    }

    /**
     * Gets the value of the contactId property.
     * 
     */
    public long getContactId() {
        return contactId;
    }

    /**
     * Sets the value of the contactId property.
     * 
     */
    public void setContactId(long value) {
        this.contactId = value;
    }

    /**
     * Gets the value of the phone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Sets the value of the phone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPhone(String value) {
        this.phone = value;
    }

    /**
     * Gets the value of the receivedAt property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getReceivedAt() {
        return receivedAt;
    }

    /**
     * Sets the value of the receivedAt property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setReceivedAt(XMLGregorianCalendar value) {
        this.receivedAt = value;
    }

    /**
     * Gets the value of the receivedByUserId property.
     * 
     */
    public int getReceivedByUserId() {
        return receivedByUserId;
    }

    /**
     * Sets the value of the receivedByUserId property.
     * 
     */
    public void setReceivedByUserId(int value) {
        this.receivedByUserId = value;
    }

    /**
     * Gets the value of the mediaId property.
     * 
     */
    public int getMediaId() {
        return mediaId;
    }

    /**
     * Sets the value of the mediaId property.
     * 
     */
    public void setMediaId(int value) {
        this.mediaId = value;
    }

    /**
     * Gets the value of the direction property.
     * 
     */
    public int getDirection() {
        return direction;
    }

    /**
     * Sets the value of the direction property.
     * 
     */
    public void setDirection(int value) {
        this.direction = value;
    }

    /**
     * Gets the value of the subject property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Gets the value of the assigntouserId property.
     * 
     */
    public int getAssigntouserId() {
        return assigntouserId;
    }

    /**
     * Sets the value of the assigntouserId property.
     * 
     */
    public void setAssigntouserId(int value) {
        this.assigntouserId = value;
    }

    /**
     * Gets the value of the aliasId property.
     * 
     */
    public int getAliasId() {
        return aliasId;
    }

    /**
     * Sets the value of the aliasId property.
     * 
     */
    public void setAliasId(int value) {
        this.aliasId = value;
    }

    /**
     * Gets the value of the priority property.
     * 
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Sets the value of the priority property.
     * 
     */
    public void setPriority(int value) {
        this.priority = value;
    }

    /**
     * Gets the value of the resolved property.
     * 
     */
    public int getResolved() {
        return resolved;
    }

    /**
     * Sets the value of the resolved property.
     * 
     */
    public void setResolved(int value) {
        this.resolved = value;
    }

    /**
     * Gets the value of the contactMsg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContactMsg() {
        return contactMsg;
    }

    /**
     * Sets the value of the contactMsg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContactMsg(String value) {
        this.contactMsg = value;
    }

    /**
     * Gets the value of the userMsg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserMsg() {
        return userMsg;
    }

    /**
     * Sets the value of the userMsg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserMsg(String value) {
        this.userMsg = value;
    }

    /**
     * Gets the value of the intrnAttachData property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfInteractionAttachmentData }
     *     
     */
    public ArrayOfInteractionAttachmentData getIntrnAttachData() {
        // Returns the wrapper as held, which is null when no IntrnAttachData element was present.
        // Unlike the list getters in the ArrayOf classes, nothing is created here.
        return intrnAttachData;
    }

    /**
     * Sets the value of the intrnAttachData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfInteractionAttachmentData }
     *     
     */
    public void setIntrnAttachData(ArrayOfInteractionAttachmentData value) {
        // Keeps the passed reference as is, so later changes to that wrapper's list show up in
        // this request.
        this.intrnAttachData = value;
    }

    /**
     * Gets the value of the contactPreviouslyUnblocked property.
     * 
     */
    public boolean isContactPreviouslyUnblocked() {
        return contactPreviouslyUnblocked;
    }

    /**
     * Sets the value of the contactPreviouslyUnblocked property.
     * 
     */
    public void setContactPreviouslyUnblocked(boolean value) {
        this.contactPreviouslyUnblocked = value;
    }

}
