package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Same shape as the other response wrappers: a numeric result followed by an optional error
 * string, in that fixed order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "updatePropertyTabResult",
    "error"
})
@XmlRootElement(name = "UpdatePropertyTabResponse")
public class UpdatePropertyTabResponse {

    // The name override keeps the capitalised element name, which the field name would not
    // produce.
    @XmlElement(name = "UpdatePropertyTabResult")
    protected long updatePropertyTabResult;
    // Stays null unless the reply includes an error element.
    protected String error;

    /**
     * Gets the value of the updatePropertyTabResult property.
     * 
     */
    public long getUpdatePropertyTabResult() {
        return updatePropertyTabResult;
    }

    /**
     * Sets the value of the updatePropertyTabResult property.
     * 
     */
    public void setUpdatePropertyTabResult(long value) {
        this.updatePropertyTabResult = value;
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
