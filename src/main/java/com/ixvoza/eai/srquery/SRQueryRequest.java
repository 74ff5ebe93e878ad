package com.ixvoza.eai.srquery;

import com.google.gson.annotations.SerializedName;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB ignores the Gson annotations and Gson ignores the JAXB ones. Each element name therefore
 * appears twice, and both copies must stay identical or the XML and JSON names diverge.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "metaInfo", "srvsrQueryRequest" })
@XmlRootElement(name = "SRQueryRequest")
public class SRQueryRequest {

	@XmlElement(name = "MetaInfo", required = true)
	@SerializedName("MetaInfo")
	protected UDHMetaInfoReq metaInfo;
	@XmlElement(name = "SRVSRQueryRequest", required = true)
	@SerializedName("SRVSRQueryRequest")
	protected CLSSRQueryRequest srvsrQueryRequest;

	/**
	 * Gets the value of the metaInfo property.
	 * 
	 * @return possible object is {@link UDHMetaInfoReq }
	 * 
	 */
	public UDHMetaInfoReq getMetaInfo() {
		return metaInfo;
	}

	/**
	 * Sets the value of the metaInfo property.
	 * 
	 * @param value
	 *            allowed object is {@link UDHMetaInfoReq }
	 * 
	 */
	public void setMetaInfo(UDHMetaInfoReq value) {
		this.metaInfo = value;
	}

	/**
	 * Gets the value of the srvsrQueryRequest property.
	 * 
	 * @return possible object is {@link CLSSRQueryRequest }
	 * 
	 */
	public CLSSRQueryRequest getSRVSRQueryRequest() {
		// Access is by field, so this getter's name has no effect on either wire format.
		return srvsrQueryRequest;
	}

	/**
	 * Sets the value of the srvsrQueryRequest property.
	 * 
	 * @param value
	 *            allowed object is {@link CLSSRQueryRequest }
	 * 
	 */
	public void setSRVSRQueryRequest(CLSSRQueryRequest value) {
		this.srvsrQueryRequest = value;
	}

}
