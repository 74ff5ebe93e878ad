package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "deleteInteractionsResult",
    "error"
})
@XmlRootElement(name = "DeleteInteractionsResponse")
public class DeleteInteractionsResponse {

    // The element is renamed to DeleteInteractionsResult. Being a primitive long, it reads 0 when
    // the element is missing, the same as an explicit 0.
    @XmlElement(name = "DeleteInteractionsResult")
    protected long deleteInteractionsResult;
    // error is null when its element is absent, and it is omitted on marshalling when null.
    protected String error;

    /**
     * Gets the value of the deleteInteractionsResult property.
     * 
     */
    public long getDeleteInteractionsResult() {
        return deleteInteractionsResult;
    }

    /**
     * Sets the value of the deleteInteractionsResult property.
     * 
     */
    public void setDeleteInteractionsResult(long value) {
        this.deleteInteractionsResult = value;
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
