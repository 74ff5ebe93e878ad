package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Same shape as the other response wrappers; only the result element's name differs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "updateRLTabResult",
    "error"
})
@XmlRootElement(name = "UpdateRLTabResponse")
public class UpdateRLTabResponse {

    // The capitalised name must match the reply exactly, or the value stays at 0.
    @XmlElement(name = "UpdateRLTabResult")
    protected long updateRLTabResult;
    // Null when the reply has no error element.
    protected String error;

    /**
     * Gets the value of the updateRLTabResult property.
     * 
     */
    public long getUpdateRLTabResult() {
        return updateRLTabResult;
    }

    /**
     * Sets the value of the updateRLTabResult property.
     * 
     */
    public void setUpdateRLTabResult(long value) {
        this.updateRLTabResult = value;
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
