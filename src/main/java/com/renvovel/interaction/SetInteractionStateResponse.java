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
 *         &lt;element name="SetInteractionStateResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="lockedByUserId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="lockedByUserName" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "", propOrder = { "setInteractionStateResult", "lockedByUserId", "lockedByUserName", "error" })
@XmlRootElement(name = "SetInteractionStateResponse")
public class SetInteractionStateResponse {

	// The element name "SetInteractionStateResult" starts with a capital S, per the schema above.
	// The override is required to read it into this field.
	@XmlElement(name = "SetInteractionStateResult")
	protected long setInteractionStateResult;
	// This is 0 when the element is absent. An absent element is indistinguishable from an
	// explicit 0.
	protected int lockedByUserId;
	// This is null when the element is absent. Nothing in this class keeps it consistent with
	// lockedByUserId.
	protected String lockedByUserName;
	// This is null when the response carries no error element.
	protected String error;

	/**
	 * Gets the value of the setInteractionStateResult property.
	 * 
	 */
	public long getSetInteractionStateResult() {
		return setInteractionStateResult;
	}

	/**
	 * Sets the value of the setInteractionStateResult property.
	 * 
	 */
	public void setSetInteractionStateResult(long value) {
		this.setInteractionStateResult = value;
	}

	/**
	 * Gets the value of the lockedByUserId property.
	 * 
	 */
	public int getLockedByUserId() {
		return lockedByUserId;
	}

	/**
	 * Sets the value of the lockedByUserId property.
	 * 
	 */
	public void setLockedByUserId(int value) {
		this.lockedByUserId = value;
	}

	/**
	 * Gets the value of the lockedByUserName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLockedByUserName() {
		return lockedByUserName;
	}

	/**
	 * Sets the value of the lockedByUserName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLockedByUserName(String value) {
		this.lockedByUserName = value;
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
