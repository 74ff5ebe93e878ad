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
 *         &lt;element name="SaveReplyResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="outgoingMessageId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="eventId" type="{http://www.w3.org/2001/XMLSchema}long"/>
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
@XmlType(name = "", propOrder = { "saveReplyResult", "outgoingMessageId", "eventId", "error" })
@XmlRootElement(name = "SaveReplyResponse")
public class SaveReplyResponse {

	// The element name is "SaveReplyResult", with a capital S, per the schema in the class
	// comment. The override is what lets it unmarshal into this field.
	@XmlElement(name = "SaveReplyResult")
	protected long saveReplyResult;
	// The element names for this field and eventId match the field names. Each value is 0 if its
	// element is missing from the response.
	protected long outgoingMessageId;
	protected long eventId;
	// This is null when no error element is present.
	protected String error;

	/**
	 * Gets the value of the saveReplyResult property.
	 * 
	 */
	public long getSaveReplyResult() {
		return saveReplyResult;
	}

	/**
	 * Sets the value of the saveReplyResult property.
	 * 
	 */
	public void setSaveReplyResult(long value) {
		this.saveReplyResult = value;
	}

	/**
	 * Gets the value of the outgoingMessageId property.
	 * 
	 */
	public long getOutgoingMessageId() {
		return outgoingMessageId;
	}

	/**
	 * Sets the value of the outgoingMessageId property.
	 * 
	 */
	public void setOutgoingMessageId(long value) {
		this.outgoingMessageId = value;
	}

	/**
	 * Gets the value of the eventId property.
	 * 
	 */
	public long getEventId() {
		return eventId;
	}

	/**
	 * Sets the value of the eventId property.
	 * 
	 */
	public void setEventId(long value) {
		this.eventId = value;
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
