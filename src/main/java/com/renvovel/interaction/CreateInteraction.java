package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contactId",
    "phone",
    "receivedAt",
    "receivedByUserId",
    "mediaId",
    "direction",
    "subject",
    "teamId",
    "assigntouserId",
    "aliasId",
    "priority",
    "resolved",
    "contactMsg",
    "userMsg",
    "intrnAttachData",
    "propData",
    "updateReadOnly",
    "ignoreMandatoryCheck"
})
@XmlRootElement(name = "CreateInteraction")
public class CreateInteraction {

    // Fields are bound directly and written in propOrder sequence. contactId is a long, while
    // receivedByUserId, teamId, assigntouserId and aliasId are ints, so their ranges differ. As
    // primitives, they are always sent, as 0 if unset.
    protected long contactId;
    // phone, subject, contactMsg and userMsg are left out of the XML when null.
    protected String phone;
    // required=true marks receivedAt as mandatory in the schema, but marshalling does not itself
    // reject a null value; it just leaves the element out. XmlSchemaType writes the value in
    // xs:dateTime form, with both a date and a time part.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar receivedAt;
    protected int receivedByUserId;
    protected int mediaId;
    protected int direction;
    protected String subject;
    // teamId is an int here but a long in the reply classes. Narrowing a long team id with a cast
    // wraps: for example, 2147483648L becomes -2147483648.
    protected int teamId;
    protected int assigntouserId;
    protected int aliasId;
    protected int priority;
    // resolved is carried as an int, not a boolean, so any int value is passed through unchanged.
    protected int resolved;
    protected String contactMsg;
    protected String userMsg;
    // The element is IntrnAttachData with a capital I, while the Java field stays intrnAttachData.
    // A null value omits the element.
    @XmlElement(name = "IntrnAttachData")
    protected ArrayOfInteractionAttachmentData intrnAttachData;
    // propData is omitted from the XML when null.
    protected ArrayOfPropertyInfo_I propData;
    // updateReadOnly and ignoreMandatoryCheck are primitives, so both are always sent and are
    // false unless set.
    protected boolean updateReadOnly;
    protected boolean ignoreMandatoryCheck;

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
        this.intrnAttachData = value;
    }

    /**
     * Gets the value of the propData property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfPropertyInfo_I }
     *     
     */
    public ArrayOfPropertyInfo_I getPropData() {
        return propData;
    }

    /**
     * Sets the value of the propData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfPropertyInfo_I }
     *     
     */
    public void setPropData(ArrayOfPropertyInfo_I value) {
        this.propData = value;
    }

    /**
     * Gets the value of the updateReadOnly property.
     * 
     */
    public boolean isUpdateReadOnly() {
        return updateReadOnly;
    }

    /**
     * Sets the value of the updateReadOnly property.
     * 
     */
    public void setUpdateReadOnly(boolean value) {
        this.updateReadOnly = value;
    }

    /**
     * Gets the value of the ignoreMandatoryCheck property.
     * 
     */
    public boolean isIgnoreMandatoryCheck() {
        return ignoreMandatoryCheck;
    }

    /**
     * Sets the value of the ignoreMandatoryCheck property.
     * 
     */
    public void setIgnoreMandatoryCheck(boolean value) {
        this.ignoreMandatoryCheck = value;
    }

}
