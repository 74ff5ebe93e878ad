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
 *         &lt;element name="ResolveContactExResult" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="contactId" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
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
@XmlType(name = "", propOrder = { "resolveContactExResult", "contactId", "error" })
@XmlRootElement(name = "ResolveContactExResponse")
public class ResolveContactExResponse {

	// The result element is renamed with a capital R, while contactId and error keep their field
	// names. Elements with other spellings are skipped on unmarshal, leaving 0 or null.
	@XmlElement(name = "ResolveContactExResult")
	protected long resolveContactExResult;
	// Both longs read back as 0 when absent, so a caller cannot tell 0 from a missing element.
	protected long contactId;
	// error is null when no error element is present, and a null is omitted when marshalling.
	protected String error;

	/**
	 * Gets the value of the resolveContactExResult property.
	 * 
	 */
	public long getResolveContactExResult() {
		return resolveContactExResult;
	}

	/**
	 * Sets the value of the resolveContactExResult property.
	 * 
	 */
	public void setResolveContactExResult(long value) {
		this.resolveContactExResult = value;
	}

	/**
	 * Gets the value of the contactId property.
	 * 
	 */
	public long getContactId() {
		return contactId;
	}

	/**
	 * Sets the value of the contactId property.
	 * 
	 */
	public void setContactId(long value) {
		this.contactId = value;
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
