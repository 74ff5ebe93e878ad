package com.ixvoza.eai.srquery;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for itemAttrib complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="itemAttrib">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="attribName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="attribValue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="orderItemID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="attribValueOld" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itemAttrib", propOrder = {
        "attribName",
        "attribValue",
        "orderItemID",
        "attribValueOld"
})
public class ItemAttrib {

    // All four elements are optional, so each field is null when its element is missing from the
    // parsed XML and is omitted when written. propOrder fixes the output order: attribName,
    // attribValue, orderItemID, attribValueOld.
    protected String attribName;
    protected String attribValue;
    // The element name orderItemID keeps its upper-case ID suffix because the field itself is
    // spelt that way. No @XmlElement rename is involved.
    protected String orderItemID;
    // attribValueOld sits beside attribValue, but this class does not compare or link the two.
    protected String attribValueOld;

    /**
     * Gets the value of the attribName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAttribName() {
        return attribName;
    }

    /**
     * Sets the value of the attribName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAttribName(String value) {
        // Stores the value as given, null included.
        this.attribName = value;
    }

    /**
     * Gets the value of the attribValue property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAttribValue() {
        return attribValue;
    }

    /**
     * Sets the value of the attribValue property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAttribValue(String value) {
        this.attribValue = value;
    }

    /**
     * Gets the value of the orderItemID property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getOrderItemID() {
        return orderItemID;
    }

    /**
     * Sets the value of the orderItemID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setOrderItemID(String value) {
        this.orderItemID = value;
    }

    /**
     * Gets the value of the attribValueOld property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAttribValueOld() {
        return attribValueOld;
    }

    /**
     * Sets the value of the attribValueOld property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAttribValueOld(String value) {
        this.attribValueOld = value;
    }

}
