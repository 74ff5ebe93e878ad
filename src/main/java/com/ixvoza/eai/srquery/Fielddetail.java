package com.ixvoza.eai.srquery;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for fielddetail complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="fielddetail">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="fieldname" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="fieldvalue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fielddetail", propOrder = {
        "fieldname",
        "fieldvalue"
})
public class Fielddetail {

    // Holds a name and value pair. Both elements are optional, so either field can be null after
    // parsing, and a null one is omitted on output.
    protected String fieldname;
    // The value is kept as a plain string whatever the field name is, with no conversion or check.
    protected String fieldvalue;

    /**
     * Gets the value of the fieldname property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFieldname() {
        return fieldname;
    }

    /**
     * Sets the value of the fieldname property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFieldname(String value) {
        this.fieldname = value;
    }

    /**
     * Gets the value of the fieldvalue property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFieldvalue() {
        return fieldvalue;
    }

    /**
     * Sets the value of the fieldvalue property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFieldvalue(String value) {
        // Accepts null and empty strings alike.
        this.fieldvalue = value;
    }

}
