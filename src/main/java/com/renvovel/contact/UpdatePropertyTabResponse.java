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
 *         &lt;element name="UpdatePropertyTabResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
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
    "updatePropertyTabResult",
    "error"
})
@XmlRootElement(name = "UpdatePropertyTabResponse")
public class UpdatePropertyTabResponse {

    // The element name is capitalized, unlike the field. The primitive long always appears in
    // output and reads as 0 when the reply lacks it.
    @XmlElement(name = "UpdatePropertyTabResult")
    protected long updatePropertyTabResult;
    // A null error means the element was absent, and it is omitted again when marshalled.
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
