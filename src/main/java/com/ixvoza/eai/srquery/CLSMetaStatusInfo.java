package com.ixvoza.eai.srquery;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="errorCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="errorStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="errorDesc" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="errorCategory" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CLSMetaStatusInfo", namespace = "http://eai.ixvoza.com/MetaInfoResp", propOrder = {
        "errorCode",
        "errorStatus",
        "errorDesc",
        "errorCategory"
})
public class CLSMetaStatusInfo {

    // This class is in the MetaInfoResp namespace with the same type name as
    // metainforesp.CLSMetaStatusInfo, so the two classes cannot share one JAXBContext. All four
    // elements are optional here, so none is required and each field is null when its element is
    // missing.
    protected String errorCode;
    protected String errorStatus;
    protected String errorDesc;
    protected String errorCategory;

    /**
     * Gets the value of the errorCode property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getErrorCode() {
        // May return null, because an absent errorCode element leaves the field unset and no
        // default is filled in.
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setErrorCode(String value) {
        // Accepts null. Each null field is left out when marshalled, so an all-null instance
        // marshals to an element with no children.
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
