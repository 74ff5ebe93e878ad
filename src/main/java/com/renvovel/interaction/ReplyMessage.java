package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ReplyMessage complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyMessage", propOrder = { "subjectPrefix", "subject", "partialMessageContents",
		"fullMessageContents", "includeOriginalMessageId", "temporaryPath", "attachmentArray", "rushReply",
		"plainTextFullMessageContents", "partialPlainTextContents", "userMsgPlainTextContent",
		"userMsgHTMLTextContent", "htmlAttachmentContent", "plainTextAttachmentContent",
		"htmlEditedContentForConsult" })
public class ReplyMessage {

	// Access is FIELD, so JAXB binds these fields directly and ignores the getters and setters.
	// The XML element order follows the class's propOrder list. Every entry in that list must
	// match a field name exactly, so renaming a field without updating the list makes JAXB context
	// creation fail.
	protected String subjectPrefix;
	protected String subject;
	protected String partialMessageContents;
	protected String fullMessageContents;
	// This is a primitive long. If the element is absent on unmarshal, the value stays 0, so a
	// missing element cannot be told apart from an explicit zero.
	protected long includeOriginalMessageId;
	protected String temporaryPath;
	// The element is written and read as "AttachmentArray", with a capital A, rather than under
	// the field name. Removing this override changes the element name the peer sees.
	@XmlElement(name = "AttachmentArray")
	protected ArrayOfInteractionAttachmentData attachmentArray;
	// This is a primitive boolean. It is false whenever the element is absent or the setter was
	// never called, and it is always written on marshal.
	protected boolean rushReply;
	protected String plainTextFullMessageContents;
	protected String partialPlainTextContents;
	protected String userMsgPlainTextContent;
	protected String userMsgHTMLTextContent;
	// The element name "HTMLAttachmentContent" comes from this annotation. The accessor names
	// getHTMLAttachmentContent and setHTMLAttachmentContent have no effect on the XML, because
	// only the field is bound.
	@XmlElement(name = "HTMLAttachmentContent")
	protected String htmlAttachmentContent;
	// There is no override here, so the element is "plainTextAttachmentContent". Mind the casing
	// difference from the HTML counterpart above.
	protected String plainTextAttachmentContent;
	// The element name starts with a capital H, unlike the field. Without this override the
	// element would be "htmlEditedContentForConsult".
	@XmlElement(name = "HtmlEditedContentForConsult")
	protected String htmlEditedContentForConsult;

	/**
	 * Gets the value of the subjectPrefix property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubjectPrefix() {
		return subjectPrefix;
	}

	/**
	 * Sets the value of the subjectPrefix property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubjectPrefix(String value) {
		this.subjectPrefix = value;
	}

	/**
	 * Gets the value of the subject property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * Sets the value of the subject property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubject(String value) {
		this.subject = value;
	}

	/**
	 * Gets the value of the partialMessageContents property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPartialMessageContents() {
		return partialMessageContents;
	}

	/**
	 * Sets the value of the partialMessageContents property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPartialMessageContents(String value) {
		this.partialMessageContents = value;
	}

	/**
	 * Gets the value of the fullMessageContents property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFullMessageContents() {
		return fullMessageContents;
	}

	/**
	 * Sets the value of the fullMessageContents property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFullMessageContents(String value) {
		this.fullMessageContents = value;
	}

	/**
	 * Gets the value of the includeOriginalMessageId property.
	 * 
	 */
	public long getIncludeOriginalMessageId() {
		return includeOriginalMessageId;
	}

	/**
	 * Sets the value of the includeOriginalMessageId property.
	 * 
	 */
	public void setIncludeOriginalMessageId(long value) {
		this.includeOriginalMessageId = value;
	}

	/**
	 * Gets the value of the temporaryPath property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTemporaryPath() {
		return temporaryPath;
	}

	/**
	 * Sets the value of the temporaryPath property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTemporaryPath(String value) {
		this.temporaryPath = value;
	}

	/**
	 * Gets the value of the attachmentArray property.
	 * 
	 * @return possible object is {@link ArrayOfInteractionAttachmentData }
	 * 
	 */
	public ArrayOfInteractionAttachmentData getAttachmentArray() {
		return attachmentArray;
	}

	/**
	 * Sets the value of the attachmentArray property.
	 * 
	 * @param value
	 *            allowed object is {@link ArrayOfInteractionAttachmentData }
	 * 
	 */
	public void setAttachmentArray(ArrayOfInteractionAttachmentData value) {
		this.attachmentArray = value;
	}

	/**
	 * Gets the value of the rushReply property.
	 * 
	 */
	public boolean isRushReply() {
		return rushReply;
	}

	/**
	 * Sets the value of the rushReply property.
	 * 
	 */
	public void setRushReply(boolean value) {
		this.rushReply = value;
	}

	/**
	 * Gets the value of the plainTextFullMessageContents property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPlainTextFullMessageContents() {
		return plainTextFullMessageContents;
	}

	/**
	 * Sets the value of the plainTextFullMessageContents property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPlainTextFullMessageContents(String value) {
		this.plainTextFullMessageContents = value;
	}

	/**
	 * Gets the value of the partialPlainTextContents property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPartialPlainTextContents() {
		return partialPlainTextContents;
	}

	/**
	 * Sets the value of the partialPlainTextContents property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPartialPlainTextContents(String value) {
		this.partialPlainTextContents = value;
	}

	/**
	 * Gets the value of the userMsgPlainTextContent property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUserMsgPlainTextContent() {
		return userMsgPlainTextContent;
	}

	/**
	 * Sets the value of the userMsgPlainTextContent property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUserMsgPlainTextContent(String value) {
		this.userMsgPlainTextContent = value;
	}

	/**
	 * Gets the value of the userMsgHTMLTextContent property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUserMsgHTMLTextContent() {
		return userMsgHTMLTextContent;
	}

	/**
	 * Sets the value of the userMsgHTMLTextContent property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUserMsgHTMLTextContent(String value) {
		this.userMsgHTMLTextContent = value;
	}

	/**
	 * Gets the value of the htmlAttachmentContent property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHTMLAttachmentContent() {
		return htmlAttachmentContent;
	}

	/**
	 * Sets the value of the htmlAttachmentContent property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHTMLAttachmentContent(String value) {
		this.htmlAttachmentContent = value;
	}

	/**
	 * Gets the value of the plainTextAttachmentContent property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPlainTextAttachmentContent() {
		return plainTextAttachmentContent;
	}

	/**
	 * Sets the value of the plainTextAttachmentContent property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPlainTextAttachmentContent(String value) {
		this.plainTextAttachmentContent = value;
	}

	/**
	 * Gets the value of the htmlEditedContentForConsult property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHtmlEditedContentForConsult() {
		return htmlEditedContentForConsult;
	}

	/**
	 * Sets the value of the htmlEditedContentForConsult property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHtmlEditedContentForConsult(String value) {
		this.htmlEditedContentForConsult = value;
	}

}
