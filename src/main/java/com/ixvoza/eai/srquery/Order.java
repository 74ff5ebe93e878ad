package com.ixvoza.eai.srquery;

import com.google.gson.annotations.SerializedName;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for order complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="order">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="extRef" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="orderNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="statusMessage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="SRID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="{}orderItems"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "order", propOrder = {
        "extRef",
        "orderNumber",
        "status",
        "statusMessage",
        "srid",
        "orderItems"
})
public class Order {

    // extRef through srid are optional. Each may be null after parsing and is omitted on output
    // when null.
    protected String extRef;
    protected String orderNumber;
    protected String status;
    protected String statusMessage;
    // The field srid is written as element SRID and as Gson key SRID. propOrder must still list it
    // under the field name srid.
    @XmlElement(name = "SRID")
    @SerializedName("SRID")
    protected String srid;
    // orderItems is the one required child, and a generated schema demands it. Without schema
    // validation, a null value is still left out on marshalling, and unmarshalling leaves the
    // field null if the element is absent.
    @XmlElement(required = true)
    protected OrderItems orderItems;

    /**
     * Gets the value of the extRef property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getExtRef() {
        return extRef;
    }

    /**
     * Sets the value of the extRef property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setExtRef(String value) {
        this.extRef = value;
    }

    /**
     * Gets the value of the orderNumber property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getOrderNumber() {
        return orderNumber;
    }

    /**
     * Sets the value of the orderNumber property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setOrderNumber(String value) {
        this.orderNumber = value;
    }

    /**
     * Gets the value of the status property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Gets the value of the statusMessage property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Sets the value of the statusMessage property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setStatusMessage(String value) {
        this.statusMessage = value;
    }

    /**
     * Gets the value of the srid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSRID() {
        // Named SRID to match the element, though JAXB and Gson both bind the field rather than
        // this accessor.
        return srid;
    }

    /**
     * Sets the value of the srid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSRID(String value) {
        this.srid = value;
    }

    /**
     * Gets the value of the orderItems property.
     *
     * @return possible object is
     * {@link OrderItems }
     */
    public OrderItems getOrderItems() {
        // May be null. Callers must check before reading the items, since no default container is
        // created here.
        return orderItems;
    }

    /**
     * Sets the value of the orderItems property.
     *
     * @param value allowed object is
     *              {@link OrderItems }
     */
    public void setOrderItems(OrderItems value) {
        this.orderItems = value;
    }

}
