package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="UpdateAttachmentCommentsResult" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="error" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "updateAttachmentCommentsResult", "error" })
@XmlRootElement(name = "UpdateAttachmentCommentsResponse")
public class UpdateAttachmentCommentsResponse {

	// Only the result element is renamed, with a capital U; error keeps its field name. An element
	// with a different spelling is skipped on unmarshal and the field stays 0.
	@XmlElement(name = "UpdateAttachmentCommentsResult")
	protected long updateAttachmentCommentsResult;
	// error is null when the response carries no error element; a null is omitted when
	// marshalling.
	protected String error;

	/**
	 * Gets the value of the updateAttachmentCommentsResult property.
	 * 
	 */
	public long getUpdateAttachmentCommentsResult() {
		// A 0 here can also mean the result element was missing.
		return updateAttachmentCommentsResult;
	}

	/**
	 * Sets the value of the updateAttachmentCommentsResult property.
	 * 
	 */
	public void setUpdateAttachmentCommentsResult(long value) {
		this.updateAttachmentCommentsResult = value;
	}

	/**
	 * Gets the value of the error property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getError() {
		return error;
	}

	/**
	 * Sets the value of the error property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setError(String value) {
		this.error = value;
	}

}
