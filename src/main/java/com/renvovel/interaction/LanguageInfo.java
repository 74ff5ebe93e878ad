package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LanguageInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LanguageInfo", propOrder = {
        "languageId",
        "name"
})
public class LanguageInfo {
    // JAXB reads and writes these fields directly, so each field name is its XML element name and
    // must match its propOrder entry. languageId is a primitive, so a missing element reads as 0,
    // while name stays null.
    protected long languageId;
    protected String name;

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
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

}
