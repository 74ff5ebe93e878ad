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
    "getRLTabResult",
    "propData",
    "rlpropXML",
    "error"
})
@XmlRootElement(name = "GetRLTabResponse")
public class GetRLTabResponse {

    // Unlike GetPropertiesTabResponse, the string field here is rlpropXML, so its element is named
    // rlpropXML and is read through getRlpropXML.
    @XmlElement(name = "GetRLTabResult")
    protected long getRLTabResult;
    // propData keeps the same element name as in the other tab responses, so the same
    // ArrayOfPropertyInfo type serves all of them.
    protected ArrayOfPropertyInfo propData;
    protected String rlpropXML;
    protected String error;

    /**
     * Gets the value of the getRLTabResult property.
     * 
     */
    public long getGetRLTabResult() {
        // A primitive long, so a missing GetRLTabResult element reads as 0.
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
     *     {@link ArrayOfPropertyInfo }
     *     
     */
    public ArrayOfPropertyInfo getPropData() {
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
     * Gets the value of the rlpropXML property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRlpropXML() {
        return rlpropXML;
    }

    /**
     * Sets the value of the rlpropXML property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRlpropXML(String value) {
        // Stores the reference as given. A null value omits the element on marshal.
        this.rlpropXML = value;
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
        // Null unless the service sent an error element.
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
