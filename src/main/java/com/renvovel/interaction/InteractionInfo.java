package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for InteractionInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InteractionInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="interactionId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="teamId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="teamName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ownerId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ownerName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="priority" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="aliasId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="contactId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="contactName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="contactEmail" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="subject" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="lastUpdated" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="systemPriority" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="userPriority" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ruleBasedPriority" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="interactionState" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="consultState" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="replyState" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="dateOfLastMessageFromContact" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="expiryDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="isDeleted" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="messageCount" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="lastOpened" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="createdDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="lastResolvedDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="outgoingMessageId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="reviewerId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="reviewerState" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="lastMessageLanguageId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="sOrderDisplName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InteractionInfo", propOrder = {
    "interactionId",
    "teamId",
    "teamName",
    "ownerId",
    "ownerName",
    "priority",
    "aliasId",
    "contactId",
    "contactName",
    "contactEmail",
    "subject",
    "lastUpdated",
    "systemPriority",
    "userPriority",
    "ruleBasedPriority",
    "interactionState",
    "consultState",
    "replyState",
    "dateOfLastMessageFromContact",
    "expiryDate",
    "isDeleted",
    "messageCount",
    "lastOpened",
    "createdDate",
    "lastResolvedDate",
    "outgoingMessageId",
    "reviewerId",
    "reviewerState",
    "lastMessageLanguageId",
    "sOrderDisplName"
})
public class InteractionInfo {

    // Field access: every field name is also its element name, and propOrder fixes the order, so a
    // rename or reorder must keep both in step. Primitive fields are required by the schema. A
    // missing element leaves 0 or false, which cannot be told apart from a real zero or false.
    protected long interactionId;
    // teamId and ownerId are int while interactionId, aliasId and contactId are long. The int
    // fields top out at 2,147,483,647.
    protected int teamId;
    // The String fields are optional and null when their element is absent.
    protected String teamName;
    protected int ownerId;
    protected String ownerName;
    // priority sits beside systemPriority, userPriority and ruleBasedPriority. Nothing in this
    // class derives one from another, so each must be set on its own.
    protected int priority;
    protected long aliasId;
    protected long contactId;
    protected String contactName;
    protected String contactEmail;
    protected String subject;
    // required=true mirrors the schema, which has no minOccurs 0 for this date, yet the Java
    // reference can still be null. @XmlSchemaType makes it read and write as xs:dateTime rather
    // than as a date or time alone.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastUpdated;
    protected int systemPriority;
    protected int userPriority;
    protected int ruleBasedPriority;
    // A plain int, not the InteractionState enum with its isOpen and isResolved strings. This
    // class does no conversion between the two.
    protected int interactionState;
    // consultState and replyState are raw ints as well, with no range check.
    protected int consultState;
    protected int replyState;
    // Same dateTime binding as lastUpdated. A null value is never replaced with a default here.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateOfLastMessageFromContact;
    // Nothing here checks that expiryDate comes after createdDate, or that the date fields agree
    // with each other at all.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar expiryDate;
    // The field is named isDeleted, so the element is isDeleted and the getter is isIsDeleted.
    // Renaming the field would change the element.
    protected boolean isDeleted;
    // Set as received and not counted from anything in this class; 0 when absent.
    protected int messageCount;
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastOpened;
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastResolvedDate;
    // outgoingMessageId, reviewerId and lastMessageLanguageId are long and read 0 when absent.
    protected long outgoingMessageId;
    protected long reviewerId;
    // A long, unlike the int state fields above.
    protected long reviewerState;
    protected long lastMessageLanguageId;
    // The element is sOrderDisplName exactly as the field is spelled. The accessors are
    // getSOrderDisplName and setSOrderDisplName, but only the field name drives binding.
    protected String sOrderDisplName;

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
     * Gets the value of the teamId property.
     * 
     */
    public int getTeamId() {
        return teamId;
    }

    /**
     * Sets the value of the teamId property.
     * 
     */
    public void setTeamId(int value) {
        this.teamId = value;
    }

    /**
     * Gets the value of the teamName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTeamName() {
        return teamName;
    }

    /**
     * Sets the value of the teamName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTeamName(String value) {
        this.teamName = value;
    }

    /**
     * Gets the value of the ownerId property.
     * 
     */
    public int getOwnerId() {
        return ownerId;
    }

    /**
     * Sets the value of the ownerId property.
     * 
     */
    public void setOwnerId(int value) {
        this.ownerId = value;
    }

    /**
     * Gets the value of the ownerName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOwnerName() {
        return ownerName;
    }

    /**
     * Sets the value of the ownerName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOwnerName(String value) {
        this.ownerName = value;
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
     * Gets the value of the aliasId property.
     * 
     */
    public long getAliasId() {
        return aliasId;
    }

    /**
     * Sets the value of the aliasId property.
     * 
     */
    public void setAliasId(long value) {
        this.aliasId = value;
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
     * Gets the value of the contactName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContactName() {
        return contactName;
    }

    /**
     * Sets the value of the contactName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContactName(String value) {
        this.contactName = value;
    }

    /**
     * Gets the value of the contactEmail property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContactEmail() {
        return contactEmail;
    }

    /**
     * Sets the value of the contactEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContactEmail(String value) {
        this.contactEmail = value;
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
     * Gets the value of the lastUpdated property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastUpdated() {
        // Returns the stored calendar itself. XMLGregorianCalendar is mutable, so a caller's
        // changes alter this object.
        return lastUpdated;
    }

    /**
     * Sets the value of the lastUpdated property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastUpdated(XMLGregorianCalendar value) {
        // Keeps the given reference, so later changes to that calendar show up here.
        this.lastUpdated = value;
    }

    /**
     * Gets the value of the systemPriority property.
     * 
     */
    public int getSystemPriority() {
        return systemPriority;
    }

    /**
     * Sets the value of the systemPriority property.
     * 
     */
    public void setSystemPriority(int value) {
        this.systemPriority = value;
    }

    /**
     * Gets the value of the userPriority property.
     * 
     */
    public int getUserPriority() {
        return userPriority;
    }

    /**
     * Sets the value of the userPriority property.
     * 
     */
    public void setUserPriority(int value) {
        this.userPriority = value;
    }

    /**
     * Gets the value of the ruleBasedPriority property.
     * 
     */
    public int getRuleBasedPriority() {
        return ruleBasedPriority;
    }

    /**
     * Sets the value of the ruleBasedPriority property.
     * 
     */
    public void setRuleBasedPriority(int value) {
        this.ruleBasedPriority = value;
    }

    /**
     * Gets the value of the interactionState property.
     * 
     */
    public int getInteractionState() {
        return interactionState;
    }

    /**
     * Sets the value of the interactionState property.
     * 
     */
    public void setInteractionState(int value) {
        this.interactionState = value;
    }

    /**
     * Gets the value of the consultState property.
     * 
     */
    public int getConsultState() {
        return consultState;
    }

    /**
     * Sets the value of the consultState property.
     * 
     */
    public void setConsultState(int value) {
        this.consultState = value;
    }

    /**
     * Gets the value of the replyState property.
     * 
     */
    public int getReplyState() {
        return replyState;
    }

    /**
     * Sets the value of the replyState property.
     * 
     */
    public void setReplyState(int value) {
        this.replyState = value;
    }

    /**
     * Gets the value of the dateOfLastMessageFromContact property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateOfLastMessageFromContact() {
        return dateOfLastMessageFromContact;
    }

    /**
     * Sets the value of the dateOfLastMessageFromContact property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateOfLastMessageFromContact(XMLGregorianCalendar value) {
        this.dateOfLastMessageFromContact = value;
    }

    /**
     * Gets the value of the expiryDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getExpiryDate() {
        return expiryDate;
    }

    /**
     * Sets the value of the expiryDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setExpiryDate(XMLGregorianCalendar value) {
        this.expiryDate = value;
    }

    /**
     * Gets the value of the isDeleted property.
     * 
     */
    public boolean isIsDeleted() {
        return isDeleted;
    }

    /**
     * Sets the value of the isDeleted property.
     * 
     */
    public void setIsDeleted(boolean value) {
        this.isDeleted = value;
    }

    /**
     * Gets the value of the messageCount property.
     * 
     */
    public int getMessageCount() {
        return messageCount;
    }

    /**
     * Sets the value of the messageCount property.
     * 
     */
    public void setMessageCount(int value) {
        this.messageCount = value;
    }

    /**
     * Gets the value of the lastOpened property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastOpened() {
        return lastOpened;
    }

    /**
     * Sets the value of the lastOpened property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastOpened(XMLGregorianCalendar value) {
        this.lastOpened = value;
    }

    /**
     * Gets the value of the createdDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    /**
     * Sets the value of the createdDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    /**
     * Gets the value of the lastResolvedDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastResolvedDate() {
        return lastResolvedDate;
    }

    /**
     * Sets the value of the lastResolvedDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastResolvedDate(XMLGregorianCalendar value) {
        this.lastResolvedDate = value;
    }

    /**
     * Gets the value of the outgoingMessageId property.
     * 
     */
    public long getOutgoingMessageId() {
        return outgoingMessageId;
    }

    /**
     * Sets the value of the outgoingMessageId property.
     * 
     */
    public void setOutgoingMessageId(long value) {
        this.outgoingMessageId = value;
    }

    /**
     * Gets the value of the reviewerId property.
     * 
     */
    public long getReviewerId() {
        return reviewerId;
    }

    /**
     * Sets the value of the reviewerId property.
     * 
     */
    public void setReviewerId(long value) {
        this.reviewerId = value;
    }

    /**
     * Gets the value of the reviewerState property.
     * 
     */
    public long getReviewerState() {
        return reviewerState;
    }

    /**
     * Sets the value of the reviewerState property.
     * 
     */
    public void setReviewerState(long value) {
        this.reviewerState = value;
    }

    /**
     * Gets the value of the lastMessageLanguageId property.
     * 
     */
    public long getLastMessageLanguageId() {
        return lastMessageLanguageId;
    }

    /**
     * Sets the value of the lastMessageLanguageId property.
     * 
     */
    public void setLastMessageLanguageId(long value) {
        this.lastMessageLanguageId = value;
    }

    /**
     * Gets the value of the sOrderDisplName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSOrderDisplName() {
        return sOrderDisplName;
    }

    /**
     * Sets the value of the sOrderDisplName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSOrderDisplName(String value) {
        this.sOrderDisplName = value;
    }

}
