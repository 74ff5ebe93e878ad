package com.ixvoza.eai.srquery;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CLSSRQueryResponse complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="CLSSRQueryResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="serviceRequests" type="{}CLSserviceRequests" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CLSSRQueryResponse", propOrder = {
        "serviceRequests"
})
public class CLSSRQueryResponse {

    // Optional. It is null when the serviceRequests element is absent and left out of the output
    // when unset.
    protected CLSserviceRequests serviceRequests;

    /**
     * Gets the value of the serviceRequests property.
     *
     * @return possible object is
     * {@link CLSserviceRequests }
     */
    public CLSserviceRequests getServiceRequests() {
        // Callers must check for null before reading the contained list, because this getter does
        // not create a default.
        return serviceRequests;
    }

    /**
     * Sets the value of the serviceRequests property.
     *
     * @param value allowed object is
     *              {@link CLSserviceRequests }
     */
    public void setServiceRequests(CLSserviceRequests value) {
        this.serviceRequests = value;
    }

}
