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
 *         &lt;element name="lObjectType" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="lobjectID" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="lAttachmentID" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="lTabId" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *         &lt;element name="fileBlob" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/&gt;
 *         &lt;element name="strAttName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "lObjectType", "lobjectID", "lAttachmentID", "lTabId", "fileBlob", "strAttName" })
@XmlRootElement(name = "UpdateAttachmentFile")
public class UpdateAttachmentFile {

	// lObjectType has a capital O while lobjectID has a lower-case o. Each element name is taken
	// from its field exactly, so neither spelling can change without changing the XML.
	protected long lObjectType;
	protected long lobjectID;
	// lAttachmentID ends in "ID" here, unlike lAttachmentId in UpdateAttachmentComments. The names
	// in propOrder follow these exact spellings.
	protected long lAttachmentID;
	protected long lTabId;
	// The byte array is written as base64 text, so every 3 bytes become 4 characters. For example,
	// the bytes 1, 2, 3 become "AQID", and a 300 KB file is sent as about 400 KB. A null array is
	// left out.
	protected byte[] fileBlob;
	// strAttName takes its field name as the element name, and a null value is omitted.
	protected String strAttName;

	/**
	 * Gets the value of the lObjectType property.
	 * 
	 */
	public long getLObjectType() {
		return lObjectType;
	}

	/**
	 * Sets the value of the lObjectType property.
	 * 
	 */
	public void setLObjectType(long value) {
		this.lObjectType = value;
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
	 * Gets the value of the lAttachmentID property.
	 * 
	 */
	public long getLAttachmentID() {
		return lAttachmentID;
	}

	/**
	 * Sets the value of the lAttachmentID property.
	 * 
	 */
	public void setLAttachmentID(long value) {
		this.lAttachmentID = value;
	}

	/**
	 * Gets the value of the lTabId property.
	 * 
	 */
	public long getLTabId() {
		return lTabId;
	}

	/**
	 * Sets the value of the lTabId property.
	 * 
	 */
	public void setLTabId(long value) {
		this.lTabId = value;
	}

	/**
	 * Gets the value of the fileBlob property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getFileBlob() {
		// This returns the held array, not a copy, so changes to it alter what is sent.
		return fileBlob;
	}

	/**
	 * Sets the value of the fileBlob property.
	 * 
	 * @param value allowed object is byte[]
	 */
	public void setFileBlob(byte[] value) {
		// The caller's array is stored as given, so later changes the caller makes to it are sent
		// too.
		this.fileBlob = value;
	}

	/**
	 * Gets the value of the strAttName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStrAttName() {
		return strAttName;
	}

	/**
	 * Sets the value of the strAttName property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setStrAttName(String value) {
		this.strAttName = value;
	}

}
