package com.ixvoza.eai.getsrclassification;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CLSConsumerReqInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CLSConsumerReqInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="circleId"/>
 *         &lt;element ref="serviceName"/>
 *         &lt;element ref="channelName"/>
 *         &lt;element ref="segment"/>
 *         &lt;element ref="key" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CLSConsumerReqInfo", propOrder = {
    "circleId",
    "serviceName",
    "channelName",
    "segment",
    "key"
})
public class CLSConsumerReqInfo {

    // No namespace is given on this type, unlike the response form, so its elements take the
    // package default. "required" only shapes the schema, and the setters still accept null.
    @XmlElement(required = true)
    protected String circleId;
    @XmlElement(required = true)
    protected String serviceName;
    @XmlElement(required = true)
    protected String channelName;
    @XmlElement(required = true)
    protected String segment;
    // Optional and repeatable: each entry is written as its own key element, and an empty list
    // writes none. This differs from the response type, where at least one is required.
    protected List<String> key;

    /**
     * Gets the value of the circleId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCircleId() {
        return circleId;
    }

    /**
     * Sets the value of the circleId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCircleId(String value) {
        this.circleId = value;
    }

    /**
     * Gets the value of the serviceName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Sets the value of the serviceName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServiceName(String value) {
        this.serviceName = value;
    }

    /**
     * Gets the value of the channelName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * Sets the value of the channelName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChannelName(String value) {
        this.channelName = value;
    }

    /**
     * Gets the value of the segment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSegment() {
        return segment;
    }

    /**
     * Sets the value of the segment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSegment(String value) {
        this.segment = value;
    }

    /**
     * Gets the value of the key property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the key property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getKey().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getKey() {
        // Created lazily so the getter never returns null. With no setter, adding through the
        // returned list is the only way to fill it.
        if (key == null) {
            key = new ArrayList<String>();
        }
        // This is the live list, so changes made by the caller are included in the next marshal.
        return this.key;
    }

}
