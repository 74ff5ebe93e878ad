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
    "getPortalConfigDetailsResult",
    "arrPropInfo",
    "error"
})
@XmlRootElement(name = "GetPortalConfigDetailsResponse")
public class GetPortalConfigDetailsResponse {

    // Same layout as GetLinkedTabResponse, except that the list field is named arrPropInfo, so its
    // XML element is arrPropInfo, not propData.
    @XmlElement(name = "GetPortalConfigDetailsResult")
    protected long getPortalConfigDetailsResult;
    // Null when absent, so code reading it checks for null before use.
    protected ArrayOfPropertyInfo arrPropInfo;
    protected String error;

    /**
     * Gets the value of the getPortalConfigDetailsResult property.
     * 
     */
    public long getGetPortalConfigDetailsResult() {
        // Reads 0 both when the result element carries 0 and when it is missing, since the field
        // is a primitive long.
        return getPortalConfigDetailsResult;
    }

    /**
     * Sets the value of the getPortalConfigDetailsResult property.
     * 
     */
    public void setGetPortalConfigDetailsResult(long value) {
        this.getPortalConfigDetailsResult = value;
    }

    /**
     * Gets the value of the arrPropInfo property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfPropertyInfo }
     *     
     */
    public ArrayOfPropertyInfo getArrPropInfo() {
        return arrPropInfo;
    }

    /**
     * Sets the value of the arrPropInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfPropertyInfo }
     *     
     */
    public void setArrPropInfo(ArrayOfPropertyInfo value) {
        this.arrPropInfo = value;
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
        // Null unless the response carried an error element.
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
