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
 *         &lt;element ref="SRVGetSRClassificationMasterDataRetrievalResponse"/>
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
    "metaInfo",
    "srvGetSRClassificationMasterDataRetrievalResponse"
})
@XmlRootElement(name = "GetSRClassificationMasterDataRetrievalResponse")
public class GetSRClassificationMasterDataRetrievalResponse {

    // No namespace is given here, unlike the request, so these elements take the package default.
    @XmlElement(name = "MetaInfo", required = true)
    protected UDHMetaInfoResp metaInfo;
    // The capitalised name differs from the field name, and this explicit name is what lets JAXB
    // match the reply element.
    @XmlElement(name = "SRVGetSRClassificationMasterDataRetrievalResponse", required = true)
    protected CLSGetSRClassificationMasterDataRetrievalResponse srvGetSRClassificationMasterDataRetrievalResponse;

    /**
     * Gets the value of the metaInfo property.
     * 
     * @return
     *     possible object is
     *     {@link UDHMetaInfoResp }
     *     
     */
    public UDHMetaInfoResp getMetaInfo() {
        // May be null if the reply lacked the element, since "required" is not enforced without a
        // schema.
        return metaInfo;
    }

    /**
     * Sets the value of the metaInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link UDHMetaInfoResp }
     *     
     */
    public void setMetaInfo(UDHMetaInfoResp value) {
        this.metaInfo = value;
    }

    /**
     * Gets the value of the srvGetSRClassificationMasterDataRetrievalResponse property.
     * 
     * @return
     *     possible object is
     *     {@link CLSGetSRClassificationMasterDataRetrievalResponse }
     *     
     */
    public CLSGetSRClassificationMasterDataRetrievalResponse getSRVGetSRClassificationMasterDataRetrievalResponse() {
        // The accessors use an upper-case prefix while the field does not. Field access means JAXB
        // ignores these methods, so the difference has no effect on binding.
        return srvGetSRClassificationMasterDataRetrievalResponse;
    }

    /**
     * Sets the value of the srvGetSRClassificationMasterDataRetrievalResponse property.
     * 
     * @param value
     *     allowed object is
     *     {@link CLSGetSRClassificationMasterDataRetrievalResponse }
     *     
     */
    public void setSRVGetSRClassificationMasterDataRetrievalResponse(CLSGetSRClassificationMasterDataRetrievalResponse value) {
        this.srvGetSRClassificationMasterDataRetrievalResponse = value;
    }

}
