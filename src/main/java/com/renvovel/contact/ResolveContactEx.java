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
 *         &lt;element name="noCheckForDuplicateEmail" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *         &lt;element name="contactPropData" type="{http://schemas.renvovel.com/v1/}ArrayOfPropertyInfo"/&gt;
 *         &lt;element name="nOperator" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "noCheckForDuplicateEmail", "contactPropData", "nOperator" })
@XmlRootElement(name = "ResolveContactEx")
public class ResolveContactEx {

	// The first two fields match ResolveContact, and nOperator follows them. propOrder keeps this
	// sequence, so a new field must be placed there at its schema position.
	protected boolean noCheckForDuplicateEmail;
	protected ArrayOfPropertyInfo contactPropData;
	// nOperator is written under its field name and is always present because it is primitive; it
	// is 0 when never set.
	protected int nOperator;

	/**
	 * Gets the value of the noCheckForDuplicateEmail property.
	 * 
	 */
	public boolean isNoCheckForDuplicateEmail() {
		return noCheckForDuplicateEmail;
	}

	/**
	 * Sets the value of the noCheckForDuplicateEmail property.
	 * 
	 */
	public void setNoCheckForDuplicateEmail(boolean value) {
		this.noCheckForDuplicateEmail = value;
	}

	/**
	 * Gets the value of the contactPropData property.
	 * 
	 * @return possible object is {@link ArrayOfPropertyInfo }
	 * 
	 */
	public ArrayOfPropertyInfo getContactPropData() {
		return contactPropData;
	}

	/**
	 * Sets the value of the contactPropData property.
	 * 
	 * @param value allowed object is {@link ArrayOfPropertyInfo }
	 * 
	 */
	public void setContactPropData(ArrayOfPropertyInfo value) {
		this.contactPropData = value;
	}

	/**
	 * Gets the value of the nOperator property.
	 * 
	 */
	public int getNOperator() {
		// The capital N in the getter name plays no part in the binding, which is by field.
		return nOperator;
	}

	/**
	 * Sets the value of the nOperator property.
	 * 
	 */
	public void setNOperator(int value) {
		this.nOperator = value;
	}

}
