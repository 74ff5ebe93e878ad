package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * 
 *         Defines the information for an interaction activity. Each activity represents an event
 *         involved with the interaction.
 *       
 * 
 * <p>Java class for ActivityInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ActivityInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="eventId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="eventType" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="from" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="to" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="cc" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="bcc" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="originatorId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="beforeId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="afterId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="byRule" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="mediaId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="eventDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="mailServerEventDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="direction" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="isIncoming" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="hasAttachment" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="empty" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="messageContent" type="{http://www.renvovel.com/}MessageContent" minOccurs="0"/>
 *         &lt;element name="interactionPriority" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="beforeIdUser" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="afterIdUser" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="originatorIdUser" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="subject" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="interactionId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="PhoneNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="LastOpenedDateTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActivityInfo", propOrder = {
    "eventId",
    "eventType",
    "from",
    "to",
    "cc",
    "bcc",
    "originatorId",
    "beforeId",
    "afterId",
    "byRule",
    "mediaId",
    "eventDate",
    "mailServerEventDate",
    "direction",
    "isIncoming",
    "hasAttachment",
    "empty",
    "messageContent",
    "interactionPriority",
    "beforeIdUser",
    "afterIdUser",
    "originatorIdUser",
    "subject",
    "interactionId",
    "phoneNumber",
    "status",
    "lastOpenedDateTime"
})
public class ActivityInfo {

    // All int and long fields in this class are primitives. They are always written, and they read
    // as 0 when the element is absent, so an absent value looks the same as zero. Every field must
    // also appear in propOrder.
    protected int eventId;
    protected int eventType;
    // The address strings from, to, cc and bcc are optional. A null value means the element is
    // left out.
    protected String from;
    protected String to;
    protected String cc;
    protected String bcc;
    // originatorId, beforeId and afterId are plain ints. The beforeIdUser, afterIdUser and
    // originatorIdUser strings are separate elements, and nothing in this class keeps the two sets
    // in step.
    protected int originatorId;
    protected int beforeId;
    protected int afterId;
    protected String byRule;
    protected int mediaId;
    // The required flag makes eventDate mandatory in the schema. Because the element is not
    // nillable, a null value is still omitted rather than written as nil.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar eventDate;
    // mailServerEventDate follows the same rule as eventDate: it is required in the schema, but a
    // null value is left out on marshalling.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar mailServerEventDate;
    protected int direction;
    // isIncoming is an int, unlike hasAttachment, which is a boolean. Its getter is therefore
    // getIsIncoming rather than an is-prefixed accessor.
    protected int isIncoming;
    protected boolean hasAttachment;
    // The generated isEmpty accessor reports this field only. It does not say whether the object
    // holds any data.
    protected boolean empty;
    // The nested MessageContent may be null, in which case no messageContent element is written.
    protected MessageContent messageContent;
    protected String interactionPriority;
    protected String beforeIdUser;
    protected String afterIdUser;
    protected String originatorIdUser;
    protected String subject;
    // interactionId is a long, while the other identifiers in this class are ints.
    protected long interactionId;
    // PhoneNumber is the one capitalized element among lower-case neighbours, so the XmlElement
    // name must stay as written.
    @XmlElement(name = "PhoneNumber")
    protected String phoneNumber;
    protected int status;
    // Because this element is nillable, a null value is written as an empty element with xsi:nil
    // set to true instead of being dropped. Reading xsi:nil back gives null.
    @XmlElement(name = "LastOpenedDateTime", required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastOpenedDateTime;

    /**
     * Gets the value of the eventId property.
     * 
     */
    public int getEventId() {
        return eventId;
    }

    /**
     * Sets the value of the eventId property.
     * 
     */
    public void setEventId(int value) {
        this.eventId = value;
    }

    /**
     * Gets the value of the eventType property.
     * 
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * Sets the value of the eventType property.
     * 
     */
    public void setEventType(int value) {
        this.eventType = value;
    }

    /**
     * Gets the value of the from property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFrom() {
        return from;
    }

    /**
     * Sets the value of the from property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFrom(String value) {
        this.from = value;
    }

    /**
     * Gets the value of the to property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTo() {
        return to;
    }

    /**
     * Sets the value of the to property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTo(String value) {
        this.to = value;
    }

    /**
     * Gets the value of the cc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCc() {
        return cc;
    }

    /**
     * Sets the value of the cc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCc(String value) {
        this.cc = value;
    }

    /**
     * Gets the value of the bcc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBcc() {
        return bcc;
    }

    /**
     * Sets the value of the bcc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBcc(String value) {
        this.bcc = value;
    }

    /**
     * Gets the value of the originatorId property.
     * 
     */
    public int getOriginatorId() {
        return originatorId;
    }

    /**
     * Sets the value of the originatorId property.
     * 
     */
    public void setOriginatorId(int value) {
        this.originatorId = value;
    }

    /**
     * Gets the value of the beforeId property.
     * 
     */
    public int getBeforeId() {
        return beforeId;
    }

    /**
     * Sets the value of the beforeId property.
     * 
     */
    public void setBeforeId(int value) {
        this.beforeId = value;
    }

    /**
     * Gets the value of the afterId property.
     * 
     */
    public int getAfterId() {
        return afterId;
    }

    /**
     * Sets the value of the afterId property.
     * 
     */
    public void setAfterId(int value) {
        this.afterId = value;
    }

    /**
     * Gets the value of the byRule property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getByRule() {
        return byRule;
    }

    /**
     * Sets the value of the byRule property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setByRule(String value) {
        this.byRule = value;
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
     * Gets the value of the eventDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getEventDate() {
        // This getter returns the stored calendar itself, so changing the returned object also
        // changes this activity's eventDate.
        return eventDate;
    }

    /**
     * Sets the value of the eventDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setEventDate(XMLGregorianCalendar value) {
        this.eventDate = value;
    }

    /**
     * Gets the value of the mailServerEventDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getMailServerEventDate() {
        return mailServerEventDate;
    }

    /**
     * Sets the value of the mailServerEventDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setMailServerEventDate(XMLGregorianCalendar value) {
        this.mailServerEventDate = value;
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
     * Gets the value of the isIncoming property.
     * 
     */
    public int getIsIncoming() {
        return isIncoming;
    }

    /**
     * Sets the value of the isIncoming property.
     * 
     */
    public void setIsIncoming(int value) {
        this.isIncoming = value;
    }

    /**
     * Gets the value of the hasAttachment property.
     * 
     */
    public boolean isHasAttachment() {
        return hasAttachment;
    }

    /**
     * Sets the value of the hasAttachment property.
     * 
     */
    public void setHasAttachment(boolean value) {
        this.hasAttachment = value;
    }

    /**
     * Gets the value of the empty property.
     * 
     */
    public boolean isEmpty() {
        return empty;
    }

    /**
     * Sets the value of the empty property.
     * 
     */
    public void setEmpty(boolean value) {
        this.empty = value;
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
     * Gets the value of the interactionPriority property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInteractionPriority() {
        return interactionPriority;
    }

    /**
     * Sets the value of the interactionPriority property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInteractionPriority(String value) {
        this.interactionPriority = value;
    }

    /**
     * Gets the value of the beforeIdUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBeforeIdUser() {
        return beforeIdUser;
    }

    /**
     * Sets the value of the beforeIdUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBeforeIdUser(String value) {
        this.beforeIdUser = value;
    }

    /**
     * Gets the value of the afterIdUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAfterIdUser() {
        return afterIdUser;
    }

    /**
     * Sets the value of the afterIdUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAfterIdUser(String value) {
        this.afterIdUser = value;
    }

    /**
     * Gets the value of the originatorIdUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOriginatorIdUser() {
        return originatorIdUser;
    }

    /**
     * Sets the value of the originatorIdUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOriginatorIdUser(String value) {
        this.originatorIdUser = value;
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
     * Gets the value of the phoneNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Sets the value of the phoneNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPhoneNumber(String value) {
        this.phoneNumber = value;
    }

    /**
     * Gets the value of the status property.
     * 
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     */
    public void setStatus(int value) {
        this.status = value;
    }

    /**
     * Gets the value of the lastOpenedDateTime property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastOpenedDateTime() {
        return lastOpenedDateTime;
    }

    /**
     * Sets the value of the lastOpenedDateTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastOpenedDateTime(XMLGregorianCalendar value) {
        // Passing null here produces a nil LastOpenedDateTime element on output, not a missing
        // element.
        this.lastOpenedDateTime = value;
    }

}
