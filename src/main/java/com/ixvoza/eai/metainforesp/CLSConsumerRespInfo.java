package com.ixvoza.eai.metainforesp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CLSConsumerRespInfo complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="CLSConsumerRespInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="circleId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="serviceName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="channelName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="segment" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="key" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CLSConsumerRespInfo", propOrder = {
        "circleId",
        "serviceName",
        "channelName",
        "segment",
        "key"
})
public class CLSConsumerRespInfo {

    // JAXB binds these fields directly, so a field rename changes its element name and must be
    // matched in propOrder. Output order is circleId, serviceName, channelName, segment, key. The
    // required flags only shape a generated schema; a null value is still omitted on output.
    @XmlElement(required = true)
    protected String circleId;
    @XmlElement(required = true)
    protected String serviceName;
    @XmlElement(required = true)
    protected String channelName;
    @XmlElement(required = true)
    protected String segment;
    // Unlike the request type, key is marked required here, so a generated schema asks for at
    // least one key element. An empty list still marshals to no key elements, and nothing in this
    // class enforces the minimum.
    @XmlElement(required = true)
    protected List<String> key;

    /**
     * Gets the value of the circleId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCircleId() {
        return circleId;
    }

    /**
     * Sets the value of the circleId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCircleId(String value) {
        this.circleId = value;
    }

    /**
     * Gets the value of the serviceName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Sets the value of the serviceName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setServiceName(String value) {
        this.serviceName = value;
    }

    /**
     * Gets the value of the channelName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * Sets the value of the channelName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setChannelName(String value) {
        this.channelName = value;
    }

    /**
     * Gets the value of the segment property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSegment() {
        return segment;
    }

    /**
     * Sets the value of the segment property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSegment(String value) {
        this.segment = value;
    }

    /**
     * Gets the value of the key property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the key property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getKey().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     */
    public List<String> getKey() {
        // The list is created lazily and is never null after this call. The returned list is the
        // stored one, so callers add keys through it.
        if (key == null) {
            key = new ArrayList<String>();
        }
        return this.key;
    }

}
