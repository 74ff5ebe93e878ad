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
 *         &lt;element name="lobjectType" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="lobjectID" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="lAttachmentId" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="commentsData" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "lobjectType", "lobjectID", "lAttachmentId", "commentsData" })
@XmlRootElement(name = "UpdateAttachmentComments")
public class UpdateAttachmentComments {

	// lobjectType is spelled with a lower-case o here, while UpdateAttachmentFile uses
	// lObjectType. The element name comes from the field, so renaming either one changes what is
	// sent.
	protected long lobjectType;
	protected long lobjectID;
	// This field ends in "Id", while UpdateAttachmentFile ends it in "ID". The same rule applies,
	// and propOrder must match the spelling.
	protected long lAttachmentId;
	// A null commentsData is left out of the output, because the element is not nillable.
	protected String commentsData;

	/**
	 * Gets the value of the lobjectType property.
	 * 
	 */
	public long getLobjectType() {
		// The three long ids are primitives, so they are always written, as 0 when never set.
		return lobjectType;
	}

	/**
	 * Sets the value of the lobjectType property.
	 * 
	 */
	public void setLobjectType(long value) {
		this.lobjectType = value;
	}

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
	 * Gets the value of the lAttachmentId property.
	 * 
	 */
	public long getLAttachmentId() {
		return lAttachmentId;
	}

	/**
	 * Sets the value of the lAttachmentId property.
	 * 
	 */
	public void setLAttachmentId(long value) {
		this.lAttachmentId = value;
	}

	/**
	 * Gets the value of the commentsData property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCommentsData() {
		return commentsData;
	}

	/**
	 * Sets the value of the commentsData property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCommentsData(String value) {
		this.commentsData = value;
	}

}
