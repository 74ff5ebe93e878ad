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
 *         &lt;element name="UpdateCommentsTabResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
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
    "updateCommentsTabResult",
    "error"
})
@XmlRootElement(name = "UpdateCommentsTabResponse")
public class UpdateCommentsTabResponse {

    // The wire element is capitalized while the field is not. The field can be renamed freely, but
    // changing this name stops the service reply from mapping onto the field.
    @XmlElement(name = "UpdateCommentsTabResult")
    protected long updateCommentsTabResult;
    // This field has no annotation, so its element is named "error" after the field. When the
    // reply has no error element the value stays null, and a null value is left out again on
    // marshalling.
    protected String error;

    /**
     * Gets the value of the updateCommentsTabResult property.
     * 
     */
    public long getUpdateCommentsTabResult() {
        return updateCommentsTabResult;
    }

    /**
     * Sets the value of the updateCommentsTabResult property.
     * 
     */
    public void setUpdateCommentsTabResult(long value) {
        this.updateCommentsTabResult = value;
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
