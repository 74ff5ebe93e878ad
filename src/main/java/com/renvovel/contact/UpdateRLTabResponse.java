package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="UpdateRLTabResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="error" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "updateRLTabResult",
    "error"
})
@XmlRootElement(name = "UpdateRLTabResponse")
public class UpdateRLTabResponse {

    // The element name is capitalized, unlike the field. The primitive long is always present in
    // output and is 0 when the reply omits it.
    @XmlElement(name = "UpdateRLTabResult")
    protected long updateRLTabResult;
    // A null error means the element was absent, and it is left out again on marshalling.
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
