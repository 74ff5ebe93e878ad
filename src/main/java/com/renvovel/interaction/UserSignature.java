package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This is a named type with no root element, so it is bound inside other elements. Marshalling it
 * on its own needs a JAXBElement wrapper.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserSignature", propOrder = {
    "signatureId",
    "userId",
    "teamId",
    "signatureHtmlFormat",
    "signaturePlainTextFormat",
    "empty",
    "attachToMessage",
    "languageId"
})
public class UserSignature {

    // All ids are primitive longs, so a missing element reads as 0, never null.
    protected long signatureId;
    protected long userId;
    protected long teamId;
    // The HTML and plain-text forms are stored separately, and setting one does not change the
    // other.
    protected String signatureHtmlFormat;
    protected String signaturePlainTextFormat;
    // A stored flag only. Nothing here derives it from the two text fields, so isEmpty can
    // disagree with them.
    protected boolean empty;
    protected boolean attachToMessage;
    // Primitive, so it is 0 when absent.
    protected long languageId;

    /**
     * Gets the value of the signatureId property.
     * 
     */
    public long getSignatureId() {
        return signatureId;
    }

    /**
     * Sets the value of the signatureId property.
     * 
     */
    public void setSignatureId(long value) {
        this.signatureId = value;
    }

    /**
     * Gets the value of the userId property.
     * 
     */
    public long getUserId() {
        return userId;
    }

    /**
     * Sets the value of the userId property.
     * 
     */
    public void setUserId(long value) {
        this.userId = value;
    }

    /**
     * Gets the value of the teamId property.
     * 
     */
    public long getTeamId() {
        return teamId;
    }

    /**
     * Sets the value of the teamId property.
     * 
     */
    public void setTeamId(long value) {
        this.teamId = value;
    }

    /**
     * Gets the value of the signatureHtmlFormat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSignatureHtmlFormat() {
        return signatureHtmlFormat;
    }

    /**
     * Sets the value of the signatureHtmlFormat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSignatureHtmlFormat(String value) {
        this.signatureHtmlFormat = value;
    }

    /**
     * Gets the value of the signaturePlainTextFormat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSignaturePlainTextFormat() {
        return signaturePlainTextFormat;
    }

    /**
     * Sets the value of the signaturePlainTextFormat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSignaturePlainTextFormat(String value) {
        this.signaturePlainTextFormat = value;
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
     * Gets the value of the attachToMessage property.
     * 
     */
    public boolean isAttachToMessage() {
        return attachToMessage;
    }

    /**
     * Sets the value of the attachToMessage property.
     * 
     */
    public void setAttachToMessage(boolean value) {
        this.attachToMessage = value;
    }

    /**
     * Gets the value of the languageId property.
     * 
     */
    public long getLanguageId() {
        return languageId;
    }

    /**
     * Sets the value of the languageId property.
     * 
     */
    public void setLanguageId(long value) {
        this.languageId = value;
    }

}
