package com.ixvoza.eai.srquery;

import com.google.gson.annotations.SerializedName;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CLSSRQueryRequest complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="CLSSRQueryRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SRID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="customerRefNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SRNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CLSSRQueryRequest", propOrder = {
        "srid",
        "customerRefNumber",
        "srNumber"
})
public class CLSSRQueryRequest {

    // The field srid maps to element SRID in XML and to key SRID in Gson JSON, so both formats use
    // the same upper-case name. propOrder must still name the Java field srid.
    @XmlElement(name = "SRID", required = true)
    @SerializedName("SRID")
    protected String srid;
    // No rename is needed, because the field name already matches both the element and the JSON
    // key.
    @XmlElement(required = true)
    protected String customerRefNumber;
    // Follows the same pattern as srid: the field srNumber becomes element SRNumber and JSON key
    // SRNumber.
    @XmlElement(name = "SRNumber", required = true)
    @SerializedName("SRNumber")
    protected String srNumber;

    /**
     * Gets the value of the srid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSRID() {
        // The accessor names use SRID, but neither JAXB nor Gson reads them here, since both bind
        // the field.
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
     * Gets the value of the customerRefNumber property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCustomerRefNumber() {
        return customerRefNumber;
    }

    /**
     * Sets the value of the customerRefNumber property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCustomerRefNumber(String value) {
        this.customerRefNumber = value;
    }

    /**
     * Gets the value of the srNumber property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSRNumber() {
        return srNumber;
    }

    /**
     * Sets the value of the srNumber property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSRNumber(String value) {
        this.srNumber = value;
    }

}
