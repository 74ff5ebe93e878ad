package com.ixvoza.eai.srquery;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CLSConsumerReqInfo1 complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="CLSConsumerReqInfo1">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="circleId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="serviceName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="channelName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="segment" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="key" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="version" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CLSConsumerReqInfo1", namespace = "http://eai.ixvoza.com/MetaInfoResp", propOrder = {
        "circleId",
        "serviceName",
        "channelName",
        "segment",
        "key",
        "version"
})
public class CLSConsumerReqInfo1 {

    // The type name sits in the MetaInfoResp namespace. It has the same elements as
    // CLSConsumerReqInfo, but circleId, serviceName, channelName and segment are optional here.
    // They carry no @XmlElement and are null when absent from the parsed XML. Only version stays
    // required.
    protected String circleId;
    protected String serviceName;
    protected String channelName;
    protected String segment;
    // Holds zero or more key elements, one per list entry, written after segment and before
    // version.
    protected List<String> key;
    // Marked required, yet a null version is still omitted on output when no schema validation is
    // set.
    @XmlElement(required = true)
    protected String version;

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
        // The setters store the value as given, null included, and a null value drops its element
        // from the output.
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
        // Never returns null. The list is created on first call and kept, so a parsed object with
        // no key elements yields an empty list here rather than null.
        if (key == null) {
            key = new ArrayList<String>();
        }
        return this.key;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
