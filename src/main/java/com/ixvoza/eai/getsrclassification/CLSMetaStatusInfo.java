package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CLSMetaStatusInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CLSMetaStatusInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="errorCode"/>
 *         &lt;element ref="errorStatus"/>
 *         &lt;element ref="errorDesc"/>
 *         &lt;element ref="errorCategory"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CLSMetaStatusInfo", namespace = "http://eai.ixvoza.com/MetaInfoResp", propOrder = {
    "errorCode",
    "errorStatus",
    "errorDesc",
    "errorCategory"
})
public class CLSMetaStatusInfo {

    // All four status fields are required by the schema and written in propOrder sequence, inside
    // the response namespace set on the type.
    @XmlElement(required = true)
    protected String errorCode;
    @XmlElement(required = true)
    protected String errorStatus;
    @XmlElement(required = true)
    protected String errorDesc;
    @XmlElement(required = true)
    protected String errorCategory;

    /**
     * Gets the value of the errorCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrorCode() {
        // Without a schema set on the unmarshaller, "required" is not checked, so this can be null
        // after reading a reply.
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrorCode(String value) {
        // No checks are made here, and null is accepted.
        this.errorCode = value;
    }

    /**
     * Gets the value of the errorStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrorStatus() {
        // Read separately from the error code; nothing here keeps the two consistent.
        return errorStatus;
    }

    /**
     * Sets the value of the errorStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrorStatus(String value) {
        this.errorStatus = value;
    }

    /**
     * Gets the value of the errorDesc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrorDesc() {
        return errorDesc;
    }

    /**
     * Sets the value of the errorDesc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrorDesc(String value) {
        this.errorDesc = value;
    }

    /**
     * Gets the value of the errorCategory property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrorCategory() {
        // Like the other status fields, this may be null when the element is missing.
        return errorCategory;
    }

    /**
     * Sets the value of the errorCategory property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrorCategory(String value) {
        this.errorCategory = value;
    }

}
