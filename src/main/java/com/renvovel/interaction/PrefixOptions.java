package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PrefixOptions complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrefixOptions", propOrder = {
        "languageId",
        "prefixForReply",
        "prefixForForward"
})
public class PrefixOptions {
    // JAXB binds these fields directly, so each field name must match its propOrder entry.
    // languageId is a primitive long with the same type as LanguageInfo.languageId, and reads as 0
    // when absent.
    protected long languageId;
    // Both prefixes stay null when their element is absent. No default prefix is applied in this
    // class.
    protected String prefixForReply;
    protected String prefixForForward;

    /**
     * Gets the value of the languageId property.
     */
    public long getLanguageId() {
        return languageId;
    }

    /**
     * Sets the value of the languageId property.
     */
    public void setLanguageId(long value) {
        this.languageId = value;
    }

    /**
     * Gets the value of the prefixForReply property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPrefixForReply() {
        return prefixForReply;
    }

    /**
     * Sets the value of the prefixForReply property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPrefixForReply(String value) {
        // The value is stored as given, and an empty string is kept as empty rather than turned
        // into null.
        this.prefixForReply = value;
    }

    /**
     * Gets the value of the prefixForForward property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPrefixForForward() {
        return prefixForForward;
    }

    /**
     * Sets the value of the prefixForForward property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPrefixForForward(String value) {
        this.prefixForForward = value;
    }

}
