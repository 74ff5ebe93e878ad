package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GlobalConfigDetails complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GlobalConfigDetails">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="versionId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="maxMessageSizeInKb" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="renvovelInstallationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="outboundMailerUrl" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="maxNumberOfMessages" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="chatUrl" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="maxNumberOfRequests" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="sendAttachmentOption" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="isTagLineRequired" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="sendPropertyDetailsInConsult" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GlobalConfigDetails", propOrder = {
    "versionId",
    "maxMessageSizeInKb",
    "renvovelInstallationId",
    "outboundMailerUrl",
    "maxNumberOfMessages",
    "chatUrl",
    "maxNumberOfRequests",
    "sendAttachmentOption",
    "isTagLineRequired",
    "sendPropertyDetailsInConsult"
})
public class GlobalConfigDetails {

    // Field access binds each field as an element named after it, in propOrder sequence, so a
    // rename needs propOrder changed too. The long, int and boolean fields are required by the
    // schema. When an element is missing they default to 0 or false, so a missing limit cannot be
    // told apart from a zero limit.
    protected long versionId;
    // Stored exactly as received. No unit conversion, bound or sign check happens in this class,
    // so zero or negative values pass through unchanged.
    protected long maxMessageSizeInKb;
    // The String fields are optional and null when absent. The URL fields are plain strings and
    // are never parsed or validated as URLs here.
    protected String renvovelInstallationId;
    protected String outboundMailerUrl;
    // Like the other limits, kept as given with no range check; an absent element reads as 0.
    protected long maxNumberOfMessages;
    protected String chatUrl;
    protected long maxNumberOfRequests;
    // A raw int with no enum or range check, so any int value is accepted and passed on.
    protected int sendAttachmentOption;
    // The field is named isTagLineRequired, so the element is isTagLineRequired and the getter is
    // isIsTagLineRequired. Renaming the field to tagLineRequired would silently change the element
    // name.
    protected boolean isTagLineRequired;
    // Reads false when the element is missing, the same as an explicit false.
    protected boolean sendPropertyDetailsInConsult;

    /**
     * Gets the value of the versionId property.
     * 
     */
    public long getVersionId() {
        return versionId;
    }

    /**
     * Sets the value of the versionId property.
     * 
     */
    public void setVersionId(long value) {
        this.versionId = value;
    }

    /**
     * Gets the value of the maxMessageSizeInKb property.
     * 
     */
    public long getMaxMessageSizeInKb() {
        return maxMessageSizeInKb;
    }

    /**
     * Sets the value of the maxMessageSizeInKb property.
     * 
     */
    public void setMaxMessageSizeInKb(long value) {
        this.maxMessageSizeInKb = value;
    }

    /**
     * Gets the value of the renvovelInstallationId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRenvovelInstallationId() {
        return renvovelInstallationId;
    }

    /**
     * Sets the value of the renvovelInstallationId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRenvovelInstallationId(String value) {
        this.renvovelInstallationId = value;
    }

    /**
     * Gets the value of the outboundMailerUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutboundMailerUrl() {
        return outboundMailerUrl;
    }

    /**
     * Sets the value of the outboundMailerUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutboundMailerUrl(String value) {
        this.outboundMailerUrl = value;
    }

    /**
     * Gets the value of the maxNumberOfMessages property.
     * 
     */
    public long getMaxNumberOfMessages() {
        return maxNumberOfMessages;
    }

    /**
     * Sets the value of the maxNumberOfMessages property.
     * 
     */
    public void setMaxNumberOfMessages(long value) {
        this.maxNumberOfMessages = value;
    }

    /**
     * Gets the value of the chatUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChatUrl() {
        return chatUrl;
    }

    /**
     * Sets the value of the chatUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChatUrl(String value) {
        this.chatUrl = value;
    }

    /**
     * Gets the value of the maxNumberOfRequests property.
     * 
     */
    public long getMaxNumberOfRequests() {
        return maxNumberOfRequests;
    }

    /**
     * Sets the value of the maxNumberOfRequests property.
     * 
     */
    public void setMaxNumberOfRequests(long value) {
        this.maxNumberOfRequests = value;
    }

    /**
     * Gets the value of the sendAttachmentOption property.
     * 
     */
    public int getSendAttachmentOption() {
        return sendAttachmentOption;
    }

    /**
     * Sets the value of the sendAttachmentOption property.
     * 
     */
    public void setSendAttachmentOption(int value) {
        this.sendAttachmentOption = value;
    }

    /**
     * Gets the value of the isTagLineRequired property.
     * 
     */
    public boolean isIsTagLineRequired() {
        return isTagLineRequired;
    }

    /**
     * Sets the value of the isTagLineRequired property.
     * 
     */
    public void setIsTagLineRequired(boolean value) {
        this.isTagLineRequired = value;
    }

    /**
     * Gets the value of the sendPropertyDetailsInConsult property.
     * 
     */
    public boolean isSendPropertyDetailsInConsult() {
        return sendPropertyDetailsInConsult;
    }

    /**
     * Sets the value of the sendPropertyDetailsInConsult property.
     * 
     */
    public void setSendPropertyDetailsInConsult(boolean value) {
        this.sendPropertyDetailsInConsult = value;
    }

}
