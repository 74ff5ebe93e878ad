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
 *         &lt;element name="SendPortalPasswordResult" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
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
@XmlType(name = "", propOrder = { "sendPortalPasswordResult", "error" })
@XmlRootElement(name = "SendPortalPasswordResponse")
public class SendPortalPasswordResponse {

	// Only the result element is renamed, with a capital S; error keeps its field name. A result
	// element spelled differently is skipped, leaving the field at 0.
	@XmlElement(name = "SendPortalPasswordResult")
	protected long sendPortalPasswordResult;
	// error is null when the response has no error element, and a null is omitted when this object
	// is marshalled.
	protected String error;

	/**
	 * Gets the value of the sendPortalPasswordResult property.
	 * 
	 */
	public long getSendPortalPasswordResult() {
		return sendPortalPasswordResult;
	}

	/**
	 * Sets the value of the sendPortalPasswordResult property.
	 * 
	 */
	public void setSendPortalPasswordResult(long value) {
		this.sendPortalPasswordResult = value;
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
