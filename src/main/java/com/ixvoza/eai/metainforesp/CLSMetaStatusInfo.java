package com.ixvoza.eai.metainforesp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CLSMetaStatusInfo complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="CLSMetaStatusInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="errorCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="errorStatus" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="errorDesc" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="errorCategory" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CLSMetaStatusInfo", propOrder = {
        "errorCode",
        "errorStatus",
        "errorDesc",
        "errorCategory"
})
public class CLSMetaStatusInfo {

    // JAXB binds these four fields directly and writes them in propOrder sequence: errorCode,
    // errorStatus, errorDesc, errorCategory. All four are required in a generated schema. A null
    // value is still omitted on marshalling unless a schema is set on the marshaller, so setting
    // all four keeps the output complete.
    @XmlElement(required = true)
    protected String errorCode;
    @XmlElement(required = true)
    protected String errorStatus;
    @XmlElement(required = true)
    protected String errorDesc;
    @XmlElement(required = true)
    protected String errorCategory;

    /**
     * Gets the value of the errorCode property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getErrorCode() {
        // Null when the errorCode element was absent from the parsed response, because
        // unmarshalling does not check the required flag.
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setErrorCode(String value) {
        // Accepts null, and the element is then dropped from the output.
        this.errorCode = value;
    }

    /**
     * Gets the value of the errorStatus property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getErrorStatus() {
        return errorStatus;
    }

    /**
     * Sets the value of the errorStatus property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setErrorStatus(String value) {
        this.errorStatus = value;
    }

    /**
     * Gets the value of the errorDesc property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getErrorDesc() {
        return errorDesc;
    }

    /**
     * Sets the value of the errorDesc property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setErrorDesc(String value) {
        this.errorDesc = value;
    }

    /**
     * Gets the value of the errorCategory property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getErrorCategory() {
        return errorCategory;
    }

    /**
     * Sets the value of the errorCategory property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setErrorCategory(String value) {
        this.errorCategory = value;
    }

}
