package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access: JAXB reads and writes the fields directly, so the getters and setters below play
 * no part in binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "updateInteractionReadUnReadStatusResult",
    "error"
})
@XmlRootElement(name = "UpdateInteractionReadUnReadStatusResponse")
public class UpdateInteractionReadUnReadStatusResponse {

    // The explicit name keeps the capitalised element name. The lower-case field name alone would
    // not match the reply, and the value would stay at its default of 0.
    @XmlElement(name = "UpdateInteractionReadUnReadStatusResult")
    protected long updateInteractionReadUnReadStatusResult;
    // Null when the reply carries no error element.
    protected String error;

    /**
     * Gets the value of the updateInteractionReadUnReadStatusResult property.
     * 
     */
    public long getUpdateInteractionReadUnReadStatusResult() {
        return updateInteractionReadUnReadStatusResult;
    }

    /**
     * Sets the value of the updateInteractionReadUnReadStatusResult property.
     * 
     */
    public void setUpdateInteractionReadUnReadStatusResult(long value) {
        this.updateInteractionReadUnReadStatusResult = value;
    }

    /**
     * Gets the value of the error property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getError() {
        return error;
    }

    /**
     * Sets the value of the error property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setError(String value) {
        this.error = value;
    }

}
