package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReplyAddresses complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyAddresses", propOrder = {
        "to",
        "cc",
        "bcc",
        "toDLsExpanded",
        "ccDLsExpanded",
        "bccDLsExpanded"
})
public class ReplyAddresses {
    // Each address field is one String, not a list. Nothing here splits, trims or validates
    // addresses.
    protected String to;
    protected String cc;
    protected String bcc;
    // The ...DLsExpanded fields are independent of to, cc and bcc. Setting one never updates its
    // counterpart, so a sender sets both.
    protected String toDLsExpanded;
    protected String ccDLsExpanded;
    protected String bccDLsExpanded;

    /**
     * Gets the value of the to property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTo() {
        return to;
    }

    /**
     * Sets the value of the to property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTo(String value) {
        // Setters store the value as given. A null value and an empty string are kept as distinct.
        this.to = value;
    }

    /**
     * Gets the value of the cc property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCc() {
        return cc;
    }

    /**
     * Sets the value of the cc property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCc(String value) {
        this.cc = value;
    }

    /**
     * Gets the value of the bcc property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBcc() {
        return bcc;
    }

    /**
     * Sets the value of the bcc property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBcc(String value) {
        this.bcc = value;
    }

    /**
     * Gets the value of the toDLsExpanded property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getToDLsExpanded() {
        return toDLsExpanded;
    }

    /**
     * Sets the value of the toDLsExpanded property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setToDLsExpanded(String value) {
        this.toDLsExpanded = value;
    }

    /**
     * Gets the value of the ccDLsExpanded property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCcDLsExpanded() {
        return ccDLsExpanded;
    }

    /**
     * Sets the value of the ccDLsExpanded property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCcDLsExpanded(String value) {
        this.ccDLsExpanded = value;
    }

    /**
     * Gets the value of the bccDLsExpanded property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBccDLsExpanded() {
        return bccDLsExpanded;
    }

    /**
     * Sets the value of the bccDLsExpanded property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBccDLsExpanded(String value) {
        this.bccDLsExpanded = value;
    }

}
