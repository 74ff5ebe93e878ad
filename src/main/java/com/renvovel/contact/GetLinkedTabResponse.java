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
    "getLinkedTabResult",
    "propData",
    "error"
})
@XmlRootElement(name = "GetLinkedTabResponse")
public class GetLinkedTabResponse {

    // Element order on the wire follows propOrder, not field order. Renaming a field without
    // updating propOrder makes JAXB reject the class when the context is built.
    @XmlElement(name = "GetLinkedTabResult")
    protected long getLinkedTabResult;
    // Null, not an empty list, when no propData element arrives.
    protected ArrayOfPropertyInfo propData;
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
     *     {@link ArrayOfPropertyInfo }
     *     
     */
    public ArrayOfPropertyInfo getPropData() {
        // Returns the held reference, so changes made through it alter this response.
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
     * Gets the value of the error property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getError() {
        // Null when no error element arrives.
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
