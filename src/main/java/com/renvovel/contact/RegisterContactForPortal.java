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
 *         &lt;element name="portalId" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="contactName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="contactEmailId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="propData" type="{http://schemas.renvovel.com/v1/}ArrayOfPropertyInfo"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "portalId", "contactName", "contactEmailId", "propData" })
@XmlRootElement(name = "RegisterContactForPortal")
public class RegisterContactForPortal {

	// Element names come from these field names, and propOrder fixes the order of the schema
	// sequence, so a new field must be added to propOrder as well. portalId is a primitive, so it
	// is always sent, as 0 if it was never set.
	protected long portalId;
	// A null contactName or contactEmailId is left out of the output, because neither element is
	// declared nillable.
	protected String contactName;
	protected String contactEmailId;
	// A null propData is left out in the same way. When the element is absent, propData stays null
	// after unmarshalling.
	protected ArrayOfPropertyInfo propData;

	/**
	 * Gets the value of the portalId property.
	 * 
	 */
	public long getPortalId() {
		return portalId;
	}

	/**
	 * Sets the value of the portalId property.
	 * 
	 */
	public void setPortalId(long value) {
		this.portalId = value;
	}

	/**
	 * Gets the value of the contactName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getContactName() {
		return contactName;
	}

	/**
	 * Sets the value of the contactName property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setContactName(String value) {
		this.contactName = value;
	}

	/**
	 * Gets the value of the contactEmailId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getContactEmailId() {
		return contactEmailId;
	}

	/**
	 * Sets the value of the contactEmailId property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setContactEmailId(String value) {
		this.contactEmailId = value;
	}

	/**
	 * Gets the value of the propData property.
	 * 
	 * @return possible object is {@link ArrayOfPropertyInfo }
	 * 
	 */
	public ArrayOfPropertyInfo getPropData() {
		// This returns the held instance rather than a copy, so changes made through it show up in
		// this request.
		return propData;
	}

	/**
	 * Sets the value of the propData property.
	 * 
	 * @param value allowed object is {@link ArrayOfPropertyInfo }
	 * 
	 */
	public void setPropData(ArrayOfPropertyInfo value) {
		this.propData = value;
	}

}
