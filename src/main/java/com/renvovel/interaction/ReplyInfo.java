package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReplyInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyInfo", propOrder = {
        "maxCharactersInReply",
        "strPrefix",
        "bEnableFeature",
        "signatureOptions",
        "prefixOptions",
        "languageOptions",
        "globalConfigOptions",
        "stOutGoingAliases",
        "strSnifferURL",
        "bOriginalMessageInclude",
        "bSubjectLineInTheEnd",
        "strLockedBy",
        "bLockAcquired"
})
public class ReplyInfo {
    // JAXB binds these fields directly, so the prefixed names (b..., str..., st...) are the XML
    // element names. Renaming a field changes the XML and breaks the matching propOrder entry,
    // which lists all thirteen fields in write order.
    protected long maxCharactersInReply;
    protected String strPrefix;
    // All boolean fields in this class read as false when their element is absent.
    protected boolean bEnableFeature;
    // The options wrappers stay null when their element is absent rather than holding an empty
    // wrapper. Check for null before iterating.
    protected ArrayOfUserSignature signatureOptions;
    protected ArrayOfPrefixOptions prefixOptions;
    protected ArrayOfLanguageInfo languageOptions;
    // globalConfigOptions holds a single GlobalConfigDetails, not a list like the other options
    // fields.
    protected GlobalConfigDetails globalConfigOptions;
    protected ArrayOfOutGoingAlias stOutGoingAliases;
    protected String strSnifferURL;
    protected boolean bOriginalMessageInclude;
    protected boolean bSubjectLineInTheEnd;
    // strLockedBy and bLockAcquired are set on their own. Nothing in this class makes one agree
    // with the other.
    protected String strLockedBy;
    protected boolean bLockAcquired;

    /**
     * Gets the value of the maxCharactersInReply property.
     */
    public long getMaxCharactersInReply() {
        return maxCharactersInReply;
    }

    /**
     * Sets the value of the maxCharactersInReply property.
     */
    public void setMaxCharactersInReply(long value) {
        this.maxCharactersInReply = value;
    }

    /**
     * Gets the value of the strPrefix property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getStrPrefix() {
        return strPrefix;
    }

    /**
     * Sets the value of the strPrefix property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setStrPrefix(String value) {
        this.strPrefix = value;
    }

    /**
     * Gets the value of the bEnableFeature property.
     */
    public boolean isBEnableFeature() {
        // The getter name comes from the field name bEnableFeature. Under field access JAXB
        // ignores getter names, so they do not affect the XML.
        return bEnableFeature;
    }

    /**
     * Sets the value of the bEnableFeature property.
     */
    public void setBEnableFeature(boolean value) {
        this.bEnableFeature = value;
    }

    /**
     * Gets the value of the signatureOptions property.
     *
     * @return possible object is
     * {@link ArrayOfUserSignature }
     */
    public ArrayOfUserSignature getSignatureOptions() {
        // The getters return the wrapper held by this ReplyInfo, not a copy. Changes made through
        // it are seen by every holder of this object.
        return signatureOptions;
    }

    /**
     * Sets the value of the signatureOptions property.
     *
     * @param value allowed object is
     *              {@link ArrayOfUserSignature }
     */
    public void setSignatureOptions(ArrayOfUserSignature value) {
        this.signatureOptions = value;
    }

    /**
     * Gets the value of the prefixOptions property.
     *
     * @return possible object is
     * {@link ArrayOfPrefixOptions }
     */
    public ArrayOfPrefixOptions getPrefixOptions() {
        return prefixOptions;
    }

    /**
     * Sets the value of the prefixOptions property.
     *
     * @param value allowed object is
     *              {@link ArrayOfPrefixOptions }
     */
    public void setPrefixOptions(ArrayOfPrefixOptions value) {
        this.prefixOptions = value;
    }

    /**
     * Gets the value of the languageOptions property.
     *
     * @return possible object is
     * {@link ArrayOfLanguageInfo }
     */
    public ArrayOfLanguageInfo getLanguageOptions() {
        return languageOptions;
    }

    /**
     * Sets the value of the languageOptions property.
     *
     * @param value allowed object is
     *              {@link ArrayOfLanguageInfo }
     */
    public void setLanguageOptions(ArrayOfLanguageInfo value) {
        this.languageOptions = value;
    }

    /**
     * Gets the value of the globalConfigOptions property.
     *
     * @return possible object is
     * {@link GlobalConfigDetails }
     */
    public GlobalConfigDetails getGlobalConfigOptions() {
        return globalConfigOptions;
    }

    /**
     * Sets the value of the globalConfigOptions property.
     *
     * @param value allowed object is
     *              {@link GlobalConfigDetails }
     */
    public void setGlobalConfigOptions(GlobalConfigDetails value) {
        this.globalConfigOptions = value;
    }

    /**
     * Gets the value of the stOutGoingAliases property.
     *
     * @return possible object is
     * {@link ArrayOfOutGoingAlias }
     */
    public ArrayOfOutGoingAlias getStOutGoingAliases() {
        return stOutGoingAliases;
    }

    /**
     * Sets the value of the stOutGoingAliases property.
     *
     * @param value allowed object is
     *              {@link ArrayOfOutGoingAlias }
     */
    public void setStOutGoingAliases(ArrayOfOutGoingAlias value) {
        this.stOutGoingAliases = value;
    }

    /**
     * Gets the value of the strSnifferURL property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getStrSnifferURL() {
        return strSnifferURL;
    }

    /**
     * Sets the value of the strSnifferURL property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setStrSnifferURL(String value) {
        this.strSnifferURL = value;
    }

    /**
     * Gets the value of the bOriginalMessageInclude property.
     */
    public boolean isBOriginalMessageInclude() {
        return bOriginalMessageInclude;
    }

    /**
     * Sets the value of the bOriginalMessageInclude property.
     */
    public void setBOriginalMessageInclude(boolean value) {
        this.bOriginalMessageInclude = value;
    }

    /**
     * Gets the value of the bSubjectLineInTheEnd property.
     */
    public boolean isBSubjectLineInTheEnd() {
        return bSubjectLineInTheEnd;
    }

    /**
     * Sets the value of the bSubjectLineInTheEnd property.
     */
    public void setBSubjectLineInTheEnd(boolean value) {
        this.bSubjectLineInTheEnd = value;
    }

    /**
     * Gets the value of the strLockedBy property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getStrLockedBy() {
        return strLockedBy;
    }

    /**
     * Sets the value of the strLockedBy property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setStrLockedBy(String value) {
        this.strLockedBy = value;
    }

    /**
     * Gets the value of the bLockAcquired property.
     */
    public boolean isBLockAcquired() {
        return bLockAcquired;
    }

    /**
     * Sets the value of the bLockAcquired property.
     */
    public void setBLockAcquired(boolean value) {
        this.bLockAcquired = value;
    }

}
