package com.renvovel.interaction;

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
 *         &lt;element name="GetRLTabResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="propData" type="{http://www.renvovel.com/}ArrayOfPropertyInfo_I" minOccurs="0"/>
 *         &lt;element name="propXml" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
    "getRLTabResult",
    "propData",
    "propXml",
    "error"
})
@XmlRootElement(name = "GetRLTabResponse")
public class GetRLTabResponse {

    // The explicit name gives the capitalised element the schema declares; without it the field
    // name getRLTabResult would be used. A missing element reads as 0.
    @XmlElement(name = "GetRLTabResult")
    protected long getRLTabResult;
    // Same optional trio as in GetPropertiesTabResponse. Each field stays null when its element is
    // absent, and nothing here keeps propData and propXml mutually exclusive.
    protected ArrayOfPropertyInfo_I propData;
    // Only the text content of one element. The caller must parse any markup it holds.
    protected String propXml;
    protected String error;

    /**
     * Gets the value of the getRLTabResult property.
     * 
     */
    public long getGetRLTabResult() {
        return getRLTabResult;
    }

    /**
     * Sets the value of the getRLTabResult property.
     * 
     */
    public void setGetRLTabResult(long value) {
        this.getRLTabResult = value;
    }

    /**
     * Gets the value of the propData property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfPropertyInfo_I }
     *     
     */
    public ArrayOfPropertyInfo_I getPropData() {
        return propData;
    }

    /**
     * Sets the value of the propData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfPropertyInfo_I }
     *     
     */
    public void setPropData(ArrayOfPropertyInfo_I value) {
        this.propData = value;
    }

    /**
     * Gets the value of the propXml property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPropXml() {
        return propXml;
    }

    /**
     * Sets the value of the propXml property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPropXml(String value) {
        this.propXml = value;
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
