package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getLinkedTabExResult",
    "propXML",
    "error"
})
@XmlRootElement(name = "GetLinkedTabExResponse")
public class GetLinkedTabExResponse {

    // The explicit name keeps the capitalised GetLinkedTabExResult element; without it JAXB would
    // use the field name. propXML and error have no annotation, so their element names are the
    // field names as spelled.
    @XmlElement(name = "GetLinkedTabExResult")
    protected long getLinkedTabExResult;
    protected String propXML;
    protected String error;

    /**
     * Gets the value of the getLinkedTabExResult property.
     * 
     */
    public long getGetLinkedTabExResult() {
        return getLinkedTabExResult;
    }

    /**
     * Sets the value of the getLinkedTabExResult property.
     * 
     */
    public void setGetLinkedTabExResult(long value) {
        this.getLinkedTabExResult = value;
    }

    /**
     * Gets the value of the propXML property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPropXML() {
        // Holds a string, unlike the propData list in GetLinkedTabResponse. Null when the element
        // is absent.
        return propXML;
    }

    /**
     * Sets the value of the propXML property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPropXML(String value) {
        this.propXML = value;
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
