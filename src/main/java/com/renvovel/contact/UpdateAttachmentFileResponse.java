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
 *         &lt;element name="UpdateAttachmentFileResult" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="lAttachmentID" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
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
@XmlType(name = "", propOrder = { "updateAttachmentFileResult", "lAttachmentID", "error" })
@XmlRootElement(name = "UpdateAttachmentFileResponse")
public class UpdateAttachmentFileResponse {

	// Only the result element is renamed, with a capital U; lAttachmentID and error keep their
	// field names. Elements spelled differently are skipped, leaving 0 or null.
	@XmlElement(name = "UpdateAttachmentFileResult")
	protected long updateAttachmentFileResult;
	// The element here is lAttachmentID with "ID", matching the request's field. It reads back as
	// 0 when the response omits it.
	protected long lAttachmentID;
	// error is null when no error element is present, and a null is not written when marshalling.
	protected String error;

	/**
	 * Gets the value of the updateAttachmentFileResult property.
	 * 
	 */
	public long getUpdateAttachmentFileResult() {
		return updateAttachmentFileResult;
	}

	/**
	 * Sets the value of the updateAttachmentFileResult property.
	 * 
	 */
	public void setUpdateAttachmentFileResult(long value) {
		this.updateAttachmentFileResult = value;
	}

	/**
	 * Gets the value of the lAttachmentID property.
	 * 
	 */
	public long getLAttachmentID() {
		return lAttachmentID;
	}

	/**
	 * Sets the value of the lAttachmentID property.
	 * 
	 */
	public void setLAttachmentID(long value) {
		this.lAttachmentID = value;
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
