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
 *         &lt;element name="SetInteractionPriorityResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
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
@XmlType(name = "", propOrder = { "setInteractionPriorityResult", "error" })
@XmlRootElement(name = "SetInteractionPriorityResponse")
public class SetInteractionPriorityResponse {

	// The schema names this element "SetInteractionPriorityResult", with a capital S. Without the
	// override, unmarshalling would leave this field at 0.
	@XmlElement(name = "SetInteractionPriorityResult")
	protected long setInteractionPriorityResult;
	// This is null when the response has no error element. It is the only String in the response.
	protected String error;

	/**
	 * Gets the value of the setInteractionPriorityResult property.
	 * 
	 */
	public long getSetInteractionPriorityResult() {
		return setInteractionPriorityResult;
	}

	/**
	 * Sets the value of the setInteractionPriorityResult property.
	 * 
	 */
	public void setSetInteractionPriorityResult(long value) {
		this.setInteractionPriorityResult = value;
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
