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
 *         &lt;element name="ResolveContactResult" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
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
@XmlType(name = "", propOrder = { "resolveContactResult", "contactId", "error" })
@XmlRootElement(name = "ResolveContactResponse")
public class ResolveContactResponse {

	// Only this element is renamed, to ResolveContactResult. If its spelling does not match the
	// response, the element is skipped and the result stays 0.
	@XmlElement(name = "ResolveContactResult")
	protected long resolveContactResult;
	// contactId and error use their field names as element names. The id is 0 and the error is
	// null when the element is absent.
	protected long contactId;
	protected String error;

	/**
	 * Gets the value of the resolveContactResult property.
	 * 
	 */
	public long getResolveContactResult() {
		// A 0 here may also mean the result element never arrived.
		return resolveContactResult;
	}

	/**
	 * Sets the value of the resolveContactResult property.
	 * 
	 */
	public void setResolveContactResult(long value) {
		this.resolveContactResult = value;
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
