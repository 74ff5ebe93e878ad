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
 *         &lt;element name="contactID" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="tabId" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="attachments" type="{http://schemas.renvovel.com/v1/}ArrayOfAttachmentData"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "contactID", "tabId", "attachments" })
@XmlRootElement(name = "UpdateAttachmentTab")
public class UpdateAttachmentTab {

	// Element names come from these fields: contactID ends in "ID" and tabId ends in "Id". Both
	// ids are primitives, so they are always sent, as 0 if never set.
	protected long contactID;
	protected long tabId;
	// A null attachments value is left out of the output, because the element is not nillable.
	protected ArrayOfAttachmentData attachments;

	/**
	 * Gets the value of the contactID property.
	 * 
	 */
	public long getContactID() {
		return contactID;
	}

	/**
	 * Sets the value of the contactID property.
	 * 
	 */
	public void setContactID(long value) {
		this.contactID = value;
	}

	/**
	 * Gets the value of the tabId property.
	 * 
	 */
	public long getTabId() {
		return tabId;
	}

	/**
	 * Sets the value of the tabId property.
	 * 
	 */
	public void setTabId(long value) {
		this.tabId = value;
	}

	/**
	 * Gets the value of the attachments property.
	 * 
	 * @return possible object is {@link ArrayOfAttachmentData }
	 * 
	 */
	public ArrayOfAttachmentData getAttachments() {
		// This returns the held instance rather than a copy, so changes to it are part of this
		// request.
		return attachments;
	}

	/**
	 * Sets the value of the attachments property.
	 * 
	 * @param value allowed object is {@link ArrayOfAttachmentData }
	 * 
	 */
	public void setAttachments(ArrayOfAttachmentData value) {
		this.attachments = value;
	}

}
