package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="MetaInfo"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "metaInfo"
})
@XmlRootElement(name = "GetSRClassificationMasterDataRetrievalRequest", namespace = "http://eai.ixvoza.com//SRClassificationAdminRequest")
public class GetSRClassificationMasterDataRetrievalRequest {

    // This namespace must stay identical, character for character, to the one on the root element,
    // or MetaInfo will not be matched.
    @XmlElement(name = "MetaInfo", namespace = "http://eai.ixvoza.com//SRClassificationAdminRequest", required = true)
    protected UDHMetaInfoReq metaInfo;

    /**
     * Gets the value of the metaInfo property.
     * 
     * @return
     *     possible object is
     *     {@link UDHMetaInfoReq }
     *     
     */
    public UDHMetaInfoReq getMetaInfo() {
        // Null until set. Nothing here checks it before the request is built.
        return metaInfo;
    }

    /**
     * Sets the value of the metaInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link UDHMetaInfoReq }
     *     
     */
    public void setMetaInfo(UDHMetaInfoReq value) {
        this.metaInfo = value;
    }

}
