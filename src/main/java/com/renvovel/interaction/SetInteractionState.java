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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "interactionId", "interactionState", "comments", "force", "lockedByUserId" })
@XmlRootElement(name = "SetInteractionState")
public class SetInteractionState {

	protected long interactionId;
	// This is the only field in the class marked required. A null here is still possible in Java,
	// since the setter accepts any value.
	@XmlElement(required = true)
	protected InteractionState interactionState;
	protected String comments;
	// This primitive is false unless it is set, and it is always sent.
	protected boolean force;
	// This is an int, and an unset value is sent as 0. The response carries its own
	// lockedByUserId, also an int.
	protected int lockedByUserId;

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
	 * Gets the value of the interactionState property.
	 * 
	 * @return possible object is {@link InteractionState }
	 * 
	 */
	public InteractionState getInteractionState() {
		return interactionState;
	}

	/**
	 * Sets the value of the interactionState property.
	 * 
	 * @param value
	 *            allowed object is {@link InteractionState }
	 * 
	 */
	public void setInteractionState(InteractionState value) {
		this.interactionState = value;
	}

	/**
	 * Gets the value of the comments property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * Sets the value of the comments property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setComments(String value) {
		this.comments = value;
	}

	/**
	 * Gets the value of the force property.
	 * 
	 */
	public boolean isForce() {
		return force;
	}

	/**
	 * Sets the value of the force property.
	 * 
	 */
	public void setForce(boolean value) {
		this.force = value;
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

}
