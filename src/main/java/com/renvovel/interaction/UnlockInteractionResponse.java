package com.renvovel.interaction;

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
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="UnlockInteractionResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="error" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "unlockInteractionResult", "error" })
@XmlRootElement(name = "UnlockInteractionResponse")
public class UnlockInteractionResponse {

	// The schema names this element "UnlockInteractionResult", with a capital U. Without the
	// override, this field would stay 0 on unmarshal.
	@XmlElement(name = "UnlockInteractionResult")
	protected long unlockInteractionResult;
	// This is null when the response has no error element.
	protected String error;

	/**
	 * Gets the value of the unlockInteractionResult property.
	 * 
	 */
	public long getUnlockInteractionResult() {
		return unlockInteractionResult;
	}

	/**
	 * Sets the value of the unlockInteractionResult property.
	 * 
	 */
	public void setUnlockInteractionResult(long value) {
		this.unlockInteractionResult = value;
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setError(String value) {
		this.error = value;
	}

}
