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
    "getPropertiesTabResult",
    "propData",
    "propXML",
    "error"
})
@XmlRootElement(name = "GetPropertiesTabResponse")
public class GetPropertiesTabResponse {

    // Carries both propData and propXML. Either or both may be null after unmarshal, since nothing
    // here requires one of them.
    @XmlElement(name = "GetPropertiesTabResult")
    protected long getPropertiesTabResult;
    // Order on the wire is result, propData, propXML, error, per propOrder. Reordering the fields
    // alone does not change it.
    protected ArrayOfPropertyInfo propData;
    protected String propXML;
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
     *     {@link ArrayOfPropertyInfo }
     *     
     */
    public ArrayOfPropertyInfo getPropData() {
        // Returns the stored reference without copying.
        return propData;
    }

    /**
     * Sets the value of the propData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfPropertyInfo }
     *     
     */
    public void setPropData(ArrayOfPropertyInfo value) {
        this.propData = value;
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
        // Stores the string as given. A null value drops the propXML element when marshalling.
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
        // Null when no error element arrived.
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
