package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ReplyMsg complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyMsg", propOrder = { "msgId", "languageId", "aliasId", "bHasAttachments", "strTo", "strFrom",
		"strCC", "strBcc", "strSubject", "strPlainText", "strHTMLText", "strMailServerTime", "lOutGoingMsgId",
		"lLockedByUserId", "strLockedByUserName", "attachments" })
public class ReplyMsg {

	// With FIELD access and no overrides, each element name is the field name exactly as written,
	// including prefixes such as "b", "str" and "l". Renaming any field changes the XML and
	// requires the same change in propOrder.
	protected long msgId;
	protected long languageId;
	protected long aliasId;
	// The accessor is named isBHasAttachments, but JAXB reads the field, so the element stays
	// "bHasAttachments". The value is false when the element is absent. Nothing in this class ties
	// it to whether attachments is null or empty.
	protected boolean bHasAttachments;
	protected String strTo;
	protected String strFrom;
	protected String strCC;
	protected String strBcc;
	protected String strSubject;
	protected String strPlainText;
	protected String strHTMLText;
	protected String strMailServerTime;
	// Both this long and the one below are 0 when their elements are missing. Primitives are
	// always marshalled, so an unset value goes out as 0.
	protected long lOutGoingMsgId;
	protected long lLockedByUserId;
	protected String strLockedByUserName;
	// This is null when the element is absent. A null value is left out on marshal rather than
	// written as an empty list.
	protected ArrayOfAttachmentInfo attachments;

	/**
	 * Gets the value of the msgId property.
	 * 
	 */
	public long getMsgId() {
		return msgId;
	}

	/**
	 * Sets the value of the msgId property.
	 * 
	 */
	public void setMsgId(long value) {
		this.msgId = value;
	}

	/**
	 * Gets the value of the languageId property.
	 * 
	 */
	public long getLanguageId() {
		return languageId;
	}

	/**
	 * Sets the value of the languageId property.
	 * 
	 */
	public void setLanguageId(long value) {
		this.languageId = value;
	}

	/**
	 * Gets the value of the aliasId property.
	 * 
	 */
	public long getAliasId() {
		return aliasId;
	}

	/**
	 * Sets the value of the aliasId property.
	 * 
	 */
	public void setAliasId(long value) {
		this.aliasId = value;
	}

	/**
	 * Gets the value of the bHasAttachments property.
	 * 
	 */
	public boolean isBHasAttachments() {
		return bHasAttachments;
	}

	/**
	 * Sets the value of the bHasAttachments property.
	 * 
	 */
	public void setBHasAttachments(boolean value) {
		this.bHasAttachments = value;
	}

	/**
	 * Gets the value of the strTo property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStrTo() {
		return strTo;
	}

	/**
	 * Sets the value of the strTo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStrTo(String value) {
		this.strTo = value;
	}

	/**
	 * Gets the value of the strFrom property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStrFrom() {
		return strFrom;
	}

	/**
	 * Sets the value of the strFrom property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStrFrom(String value) {
		this.strFrom = value;
	}

	/**
	 * Gets the value of the strCC property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStrCC() {
		return strCC;
	}

	/**
	 * Sets the value of the strCC property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStrCC(String value) {
		this.strCC = value;
	}

	/**
	 * Gets the value of the strBcc property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStrBcc() {
		return strBcc;
	}

	/**
	 * Sets the value of the strBcc property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStrBcc(String value) {
		this.strBcc = value;
	}

	/**
	 * Gets the value of the strSubject property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStrSubject() {
		return strSubject;
	}

	/**
	 * Sets the value of the strSubject property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStrSubject(String value) {
		this.strSubject = value;
	}

	/**
	 * Gets the value of the strPlainText property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStrPlainText() {
		return strPlainText;
	}

	/**
	 * Sets the value of the strPlainText property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStrPlainText(String value) {
		this.strPlainText = value;
	}

	/**
	 * Gets the value of the strHTMLText property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStrHTMLText() {
		return strHTMLText;
	}

	/**
	 * Sets the value of the strHTMLText property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStrHTMLText(String value) {
		this.strHTMLText = value;
	}

	/**
	 * Gets the value of the strMailServerTime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStrMailServerTime() {
		return strMailServerTime;
	}

	/**
	 * Sets the value of the strMailServerTime property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStrMailServerTime(String value) {
		this.strMailServerTime = value;
	}

	/**
	 * Gets the value of the lOutGoingMsgId property.
	 * 
	 */
	public long getLOutGoingMsgId() {
		return lOutGoingMsgId;
	}

	/**
	 * Sets the value of the lOutGoingMsgId property.
	 * 
	 */
	public void setLOutGoingMsgId(long value) {
		this.lOutGoingMsgId = value;
	}

	/**
	 * Gets the value of the lLockedByUserId property.
	 * 
	 */
	public long getLLockedByUserId() {
		return lLockedByUserId;
	}

	/**
	 * Sets the value of the lLockedByUserId property.
	 * 
	 */
	public void setLLockedByUserId(long value) {
		this.lLockedByUserId = value;
	}

	/**
	 * Gets the value of the strLockedByUserName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStrLockedByUserName() {
		return strLockedByUserName;
	}

	/**
	 * Sets the value of the strLockedByUserName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStrLockedByUserName(String value) {
		this.strLockedByUserName = value;
	}

	/**
	 * Gets the value of the attachments property.
	 * 
	 * @return possible object is {@link ArrayOfAttachmentInfo }
	 * 
	 */
	public ArrayOfAttachmentInfo getAttachments() {
		return attachments;
	}

	/**
	 * Sets the value of the attachments property.
	 * 
	 * @param value
	 *            allowed object is {@link ArrayOfAttachmentInfo }
	 * 
	 */
	public void setAttachments(ArrayOfAttachmentInfo value) {
		this.attachments = value;
	}

}
