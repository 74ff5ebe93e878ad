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
 *         &lt;element name="UpdateAttachmentTabResult" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="attachments" type="{http://schemas.renvovel.com/v1/}ArrayOfAttachmentData"/&gt;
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
@XmlType(name = "", propOrder = { "updateAttachmentTabResult", "attachments", "error" })
@XmlRootElement(name = "UpdateAttachmentTabResponse")
public class UpdateAttachmentTabResponse {

	// Only the result element is renamed, with a capital U; attachments and error keep their field
	// names. A result element spelled differently is skipped, leaving the field at 0.
	@XmlElement(name = "UpdateAttachmentTabResult")
	protected long updateAttachmentTabResult;
	// attachments is null when the response carries no attachments element, so callers must check
	// it before reading the list.
	protected ArrayOfAttachmentData attachments;
	// error is null when no error element arrives, and a null is left out when marshalling.
	protected String error;

	/**
	 * Gets the value of the updateAttachmentTabResult property.
	 * 
	 */
	public long getUpdateAttachmentTabResult() {
		return updateAttachmentTabResult;
	}

	/**
	 * Sets the value of the updateAttachmentTabResult property.
	 * 
	 */
	public void setUpdateAttachmentTabResult(long value) {
		this.updateAttachmentTabResult = value;
	}

	/**
	 * Gets the value of the attachments property.
	 * 
	 * @return possible object is {@link ArrayOfAttachmentData }
	 * 
	 */
	public ArrayOfAttachmentData getAttachments() {
		// This returns the held instance, not a copy.
		return attachments;
	}

	/**
	 * Sets the value of the attachments property.
	 * 
	 * @param value allowed object is {@link ArrayOfAttachmentData }
	 * 
	 */
	public void setAttachments(ArrayOfAttachmentData value) {
		this.attachments = value;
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
