package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="lobjectID" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="lAccId" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "lobjectID", "lAccId" })
@XmlRootElement(name = "RemoveContactFromAccount")
public class RemoveContactFromAccount {

	// The element names are taken from these field names exactly, including the lower-case o in
	// lobjectID and the capital A in lAccId. The getter names play no part, because access is by
	// field.
	protected long lobjectID;
	// Both values are primitives, so both elements are always written, as 0 when unset.
	protected long lAccId;

	/**
	 * Gets the value of the lobjectID property.
	 * 
	 */
	public long getLobjectID() {
		return lobjectID;
	}

	/**
	 * Sets the value of the lobjectID property.
	 * 
	 */
	public void setLobjectID(long value) {
		this.lobjectID = value;
	}

	/**
	 * Gets the value of the lAccId property.
	 * 
	 */
	public long getLAccId() {
		return lAccId;
	}

	/**
	 * Sets the value of the lAccId property.
	 * 
	 */
	public void setLAccId(long value) {
		this.lAccId = value;
	}

}
