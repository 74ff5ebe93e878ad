package com.renvovel.contact;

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
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="contactID" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="tabId" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="comment" type="{http://schemas.renvovel.com/v1/}CommentsData"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "contactID", "tabId", "comment" })
@XmlRootElement(name = "UpdateCommentsTab")
public class UpdateCommentsTab {

	// contactID and tabId use their field names as element names. Both are primitives, so they are
	// always written, as 0 when unset.
	protected long contactID;
	protected long tabId;
	// required=true marks the element as mandatory in a generated schema. The marshaller checks
	// this only when a schema is set on it.
	@XmlElement(required = true)
	protected CommentsData comment;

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
	 * Gets the value of the comment property.
	 * 
	 * @return possible object is {@link CommentsData }
	 * 
	 */
	public CommentsData getComment() {
		// This returns the held instance rather than a copy, so edits to it change this request.
		return comment;
	}

	/**
	 * Sets the value of the comment property.
	 * 
	 * @param value allowed object is {@link CommentsData }
	 * 
	 */
	public void setComment(CommentsData value) {
		this.comment = value;
	}

}
