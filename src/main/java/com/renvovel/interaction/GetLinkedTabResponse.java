package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getLinkedTabResult",
    "propData",
    "propXml",
    "error"
})
@XmlRootElement(name = "GetLinkedTabResponse")
public class GetLinkedTabResponse {

    // Named GetLinkedTabResult explicitly, and 0 if absent.
    @XmlElement(name = "GetLinkedTabResult")
    protected long getLinkedTabResult;
    // Null when the response omits propData. propData and propXml are independent elements, so
    // either, both or neither may be present.
    protected ArrayOfPropertyInfo_I propData;
    // XML kept as plain text and not parsed in this class. On marshalling, its markup is escaped.
    protected String propXml;
    // Null unless an error element was returned.
    protected String error;

    /**
     * Gets the value of the getLinkedTabResult property.
     * 
     */
    public long getGetLinkedTabResult() {
        return getLinkedTabResult;
    }

    /**
     * Sets the value of the getLinkedTabResult property.
     * 
     */
    public void setGetLinkedTabResult(long value) {
        this.getLinkedTabResult = value;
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
