package com.ixvoza.eai.srquery;

import com.google.gson.annotations.SerializedName;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The XML and JSON names are paired as in the request. Change both annotations together.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "metaInfo", "srvsrQueryResponse" })
@XmlRootElement(name = "SRQueryResponse")
public class SRQueryResponse {

	@XmlElement(name = "MetaInfo", required = true)
	@SerializedName("MetaInfo")
	protected UDHMetaInfoResp metaInfo;
	// Unlike MetaInfo, this element is not required. A response carrying only MetaInfo is valid,
	// so getSRVSRQueryResponse can return null.
	@XmlElement(name = "SRVSRQueryResponse")
	@SerializedName("SRVSRQueryResponse")
	protected CLSSRQueryResponse srvsrQueryResponse;

	/**
	 * Gets the value of the metaInfo property.
	 * 
	 * @return possible object is {@link UDHMetaInfoResp }
	 * 
	 */
	public UDHMetaInfoResp getMetaInfo() {
		return metaInfo;
	}

	/**
	 * Sets the value of the metaInfo property.
	 * 
	 * @param value
	 *            allowed object is {@link UDHMetaInfoResp }
	 * 
	 */
	public void setMetaInfo(UDHMetaInfoResp value) {
		this.metaInfo = value;
	}

	/**
	 * Gets the value of the srvsrQueryResponse property.
	 * 
	 * @return possible object is {@link CLSSRQueryResponse }
	 * 
	 */
	public CLSSRQueryResponse getSRVSRQueryResponse() {
		return srvsrQueryResponse;
	}

	/**
	 * Sets the value of the srvsrQueryResponse property.
	 * 
	 * @param value
	 *            allowed object is {@link CLSSRQueryResponse }
	 * 
	 */
	public void setSRVSRQueryResponse(CLSSRQueryResponse value) {
		this.srvsrQueryResponse = value;
	}

}
