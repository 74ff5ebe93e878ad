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
 *         &lt;element name="RegisterContactForPortalResult" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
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
@XmlType(name = "", propOrder = { "registerContactForPortalResult", "contactId", "error" })
@XmlRootElement(name = "RegisterContactForPortalResponse")
public class RegisterContactForPortalResponse {

	// Only this element is renamed, to RegisterContactForPortalResult with a capital R; contactId
	// and error keep their field names. An incoming element with any other spelling is skipped,
	// and its field keeps its default value.
	@XmlElement(name = "RegisterContactForPortalResult")
	protected long registerContactForPortalResult;
	// contactId reads back as 0 when the response omits it, so a real 0 cannot be told apart from
	// a missing element.
	protected long contactId;
	// error is null when the response carries no error element.
	protected String error;

	/**
	 * Gets the value of the registerContactForPortalResult property.
	 * 
	 */
	public long getRegisterContactForPortalResult() {
		return registerContactForPortalResult;
	}

	/**
	 * Sets the value of the registerContactForPortalResult property.
	 * 
	 */
	public void setRegisterContactForPortalResult(long value) {
		this.registerContactForPortalResult = value;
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
