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
 *         &lt;element name="TransferResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="lockByUserId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="lockByUserName" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "", propOrder = { "transferResult", "lockByUserId", "lockByUserName", "error" })
@XmlRootElement(name = "TransferResponse")
public class TransferResponse {

	// The schema names this element "TransferResult", with a capital T. Without the override,
	// unmarshalling would leave this value at 0.
	@XmlElement(name = "TransferResult")
	protected long transferResult;
	// This uses the same "lockByUserId" spelling as the request. It is 0 when the element is
	// absent.
	protected int lockByUserId;
	// This is null when the element is absent. The class does not check it against lockByUserId.
	protected String lockByUserName;
	// This is null when the response carries no error element.
	protected String error;

	/**
	 * Gets the value of the transferResult property.
	 * 
	 */
	public long getTransferResult() {
		return transferResult;
	}

	/**
	 * Sets the value of the transferResult property.
	 * 
	 */
	public void setTransferResult(long value) {
		this.transferResult = value;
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

	/**
	 * Gets the value of the lockByUserName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLockByUserName() {
		return lockByUserName;
	}

	/**
	 * Sets the value of the lockByUserName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLockByUserName(String value) {
		this.lockByUserName = value;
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
