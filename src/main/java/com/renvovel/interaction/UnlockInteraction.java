package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="interactionId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="outGoingMsgId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "interactionId", "outGoingMsgId" })
@XmlRootElement(name = "UnlockInteraction")
public class UnlockInteraction {

	// Both fields are primitive longs and are always marshalled. An unset id is sent as 0.
	protected long interactionId;
	// The element name "outGoingMsgId" keeps this exact casing. SaveReply spells its field
	// "outgoingMessageId", so the two names are not interchangeable.
	protected long outGoingMsgId;

	/**
	 * Gets the value of the interactionId property.
	 * 
	 */
	public long getInteractionId() {
		return interactionId;
	}

	/**
	 * Sets the value of the interactionId property.
	 * 
	 */
	public void setInteractionId(long value) {
		this.interactionId = value;
	}

	/**
	 * Gets the value of the outGoingMsgId property.
	 * 
	 */
	public long getOutGoingMsgId() {
		return outGoingMsgId;
	}

	/**
	 * Sets the value of the outGoingMsgId property.
	 * 
	 */
	public void setOutGoingMsgId(long value) {
		this.outGoingMsgId = value;
	}

}
