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
 *         &lt;element name="GetPropertiesTabResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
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
    "getPropertiesTabResult",
    "propData",
    "propXml",
    "error"
})
@XmlRootElement(name = "GetPropertiesTabResponse")
public class GetPropertiesTabResponse {

    // The explicit name keeps the capitalised element the schema declares; the field name alone
    // would bind as getPropertiesTabResult. A missing element leaves 0.
    @XmlElement(name = "GetPropertiesTabResult")
    protected long getPropertiesTabResult;
    // propData, propXml and error are all optional, and each is null when its element did not
    // appear. Nothing in this class makes propData and propXml exclusive, so a reply may carry
    // either, both or neither.
    protected ArrayOfPropertyInfo_I propData;
    // Carried as the text of one element, not as child elements, so any XML in it has to be parsed
    // by the caller.
    protected String propXml;
    protected String error;

    /**
     * Gets the value of the getPropertiesTabResult property.
     * 
     */
    public long getGetPropertiesTabResult() {
        return getPropertiesTabResult;
    }

    /**
     * Sets the value of the getPropertiesTabResult property.
     * 
     */
    public void setGetPropertiesTabResult(long value) {
        this.getPropertiesTabResult = value;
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
