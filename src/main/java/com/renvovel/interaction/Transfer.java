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
 *         &lt;element name="assignToTeamId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="assignToUserId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="transferIfNotOwner" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="lockByUserId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "interactionId", "assignToTeamId", "assignToUserId", "transferIfNotOwner",
		"lockByUserId" })
@XmlRootElement(name = "Transfer")
public class Transfer {

	// All fields are primitives and are always marshalled. An unset team or user id is sent as 0,
	// and an unset flag as false.
	protected long interactionId;
	protected int assignToTeamId;
	protected int assignToUserId;
	// This defaults to false, so the flag must be set explicitly to be sent as true.
	protected boolean transferIfNotOwner;
	// The spelling is "lockByUserId", not "lockedByUserId". The element name follows the field
	// exactly, so it must stay as written.
	protected int lockByUserId;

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
	 * Gets the value of the assignToTeamId property.
	 * 
	 */
	public int getAssignToTeamId() {
		return assignToTeamId;
	}

	/**
	 * Sets the value of the assignToTeamId property.
	 * 
	 */
	public void setAssignToTeamId(int value) {
		this.assignToTeamId = value;
	}

	/**
	 * Gets the value of the assignToUserId property.
	 * 
	 */
	public int getAssignToUserId() {
		return assignToUserId;
	}

	/**
	 * Sets the value of the assignToUserId property.
	 * 
	 */
	public void setAssignToUserId(int value) {
		this.assignToUserId = value;
	}

	/**
	 * Gets the value of the transferIfNotOwner property.
	 * 
	 */
	public boolean isTransferIfNotOwner() {
		return transferIfNotOwner;
	}

	/**
	 * Sets the value of the transferIfNotOwner property.
	 * 
	 */
	public void setTransferIfNotOwner(boolean value) {
		this.transferIfNotOwner = value;
	}

	/**
	 * Gets the value of the lockByUserId property.
	 * 
	 */
	public int getLockByUserId() {
		return lockByUserId;
	}

	/**
	 * Sets the value of the lockByUserId property.
	 * 
	 */
	public void setLockByUserId(int value) {
		this.lockByUserId = value;
	}

}
