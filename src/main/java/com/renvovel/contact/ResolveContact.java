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
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "noCheckForDuplicateEmail", "contactPropData" })
@XmlRootElement(name = "ResolveContact")
public class ResolveContact {

	// This is a primitive boolean, so the element is always written and reads back as false when
	// absent; false and "not sent" cannot be told apart.
	protected boolean noCheckForDuplicateEmail;
	// The element name and its position come from the field name and propOrder. A null value is
	// left out of the output.
	protected ArrayOfPropertyInfo contactPropData;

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
		// This returns the held instance rather than a copy, so edits to it change this request.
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

}
