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
 *         &lt;element name="RemoveContactFromAccountResult" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="strError" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "removeContactFromAccountResult", "strError" })
@XmlRootElement(name = "RemoveContactFromAccountResponse")
public class RemoveContactFromAccountResponse {

	// Only the result element is renamed; strError keeps its field name. An incoming element
	// spelled any other way is skipped, and the field stays 0 or null.
	@XmlElement(name = "RemoveContactFromAccountResult")
	protected long removeContactFromAccountResult;
	// This is null when the response has no strError element. Since the element is not nillable, a
	// null here is left out when marshalling.
	protected String strError;

	/**
	 * Gets the value of the removeContactFromAccountResult property.
	 * 
	 */
	public long getRemoveContactFromAccountResult() {
		// A result of 0 is also what this returns when the element was missing.
		return removeContactFromAccountResult;
	}

	/**
	 * Sets the value of the removeContactFromAccountResult property.
	 * 
	 */
	public void setRemoveContactFromAccountResult(long value) {
		this.removeContactFromAccountResult = value;
	}

	/**
	 * Gets the value of the strError property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStrError() {
		return strError;
	}

	/**
	 * Sets the value of the strError property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setStrError(String value) {
		this.strError = value;
	}

}
