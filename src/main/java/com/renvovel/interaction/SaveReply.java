package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "interactionId", "replyMessage", "replyAddress", "send", "outgoingMessageId",
		"eventId", "unlock", "resolve", "aliasId", "addRenvovelSignature", "operationType", "messageLanguageId",
		"reviewReply", "insertedCRIds", "smsExtractorName", "smsExtractorId" })
@XmlRootElement(name = "SaveReply")
public class SaveReply {

	// The propOrder list fixes these sixteen elements in this sequence. Any new field must be
	// added to that list as well. The primitives are always written, so unset ids go out as 0 and
	// unset flags as false.
	protected long interactionId;
	// This nested ReplyMessage is marshalled as a child element. If it is null, the element is
	// omitted entirely.
	protected ReplyMessage replyMessage;
	protected ReplyAddresses replyAddress;
	// This flag and unlock, resolve, addRenvovelSignature and reviewReply are all primitive
	// booleans. A freshly built instance sends every one of them as false.
	protected boolean send;
	protected long outgoingMessageId;
	protected long eventId;
	protected boolean unlock;
	protected boolean resolve;
	// This is an int here, while ReplyMsg holds aliasId as a long. A value outside int range
	// cannot be carried by this request.
	protected int aliasId;
	protected boolean addRenvovelSignature;
	// Any int is accepted. This class enforces no range or fixed set of values.
	protected int operationType;
	protected long messageLanguageId;
	protected boolean reviewReply;
	// This is a single String. The class does not parse, split or check whatever ids it carries.
	protected String insertedCRIds;
	protected String smsExtractorName;
	protected int smsExtractorId;

	/**
	 * Gets the value of the interactionId property.
	 * 
	 */
	public long getInteractionId() {
		return interactionId;
	}

	/**
	 * Sets the value of the interactionId property.
	 * 
	 */
	public void setInteractionId(long value) {
		this.interactionId = value;
	}

	/**
	 * Gets the value of the replyMessage property.
	 * 
	 * @return possible object is {@link ReplyMessage }
	 * 
	 */
	public ReplyMessage getReplyMessage() {
		return replyMessage;
	}

	/**
	 * Sets the value of the replyMessage property.
	 * 
	 * @param value
	 *            allowed object is {@link ReplyMessage }
	 * 
	 */
	public void setReplyMessage(ReplyMessage value) {
		this.replyMessage = value;
	}

	/**
	 * Gets the value of the replyAddress property.
	 * 
	 * @return possible object is {@link ReplyAddresses }
	 * 
	 */
	public ReplyAddresses getReplyAddress() {
		return replyAddress;
	}

	/**
	 * Sets the value of the replyAddress property.
	 * 
	 * @param value
	 *            allowed object is {@link ReplyAddresses }
	 * 
	 */
	public void setReplyAddress(ReplyAddresses value) {
		this.replyAddress = value;
	}

	/**
	 * Gets the value of the send property.
	 * 
	 */
	public boolean isSend() {
		return send;
	}

	/**
	 * Sets the value of the send property.
	 * 
	 */
	public void setSend(boolean value) {
		this.send = value;
	}

	/**
	 * Gets the value of the outgoingMessageId property.
	 * 
	 */
	public long getOutgoingMessageId() {
		return outgoingMessageId;
	}

	/**
	 * Sets the value of the outgoingMessageId property.
	 * 
	 */
	public void setOutgoingMessageId(long value) {
		this.outgoingMessageId = value;
	}

	/**
	 * Gets the value of the eventId property.
	 * 
	 */
	public long getEventId() {
		return eventId;
	}

	/**
	 * Sets the value of the eventId property.
	 * 
	 */
	public void setEventId(long value) {
		this.eventId = value;
	}

	/**
	 * Gets the value of the unlock property.
	 * 
	 */
	public boolean isUnlock() {
		return unlock;
	}

	/**
	 * Sets the value of the unlock property.
	 * 
	 */
	public void setUnlock(boolean value) {
		this.unlock = value;
	}

	/**
	 * Gets the value of the resolve property.
	 * 
	 */
	public boolean isResolve() {
		return resolve;
	}

	/**
	 * Sets the value of the resolve property.
	 * 
	 */
	public void setResolve(boolean value) {
		this.resolve = value;
	}

	/**
	 * Gets the value of the aliasId property.
	 * 
	 */
	public int getAliasId() {
		return aliasId;
	}

	/**
	 * Sets the value of the aliasId property.
	 * 
	 */
	public void setAliasId(int value) {
		this.aliasId = value;
	}

	/**
	 * Gets the value of the addRenvovelSignature property.
	 * 
	 */
	public boolean isAddRenvovelSignature() {
		return addRenvovelSignature;
	}

	/**
	 * Sets the value of the addRenvovelSignature property.
	 * 
	 */
	public void setAddRenvovelSignature(boolean value) {
		this.addRenvovelSignature = value;
	}

	/**
	 * Gets the value of the operationType property.
	 * 
	 */
	public int getOperationType() {
		return operationType;
	}

	/**
	 * Sets the value of the operationType property.
	 * 
	 */
	public void setOperationType(int value) {
		this.operationType = value;
	}

	/**
	 * Gets the value of the messageLanguageId property.
	 * 
	 */
	public long getMessageLanguageId() {
		return messageLanguageId;
	}

	/**
	 * Sets the value of the messageLanguageId property.
	 * 
	 */
	public void setMessageLanguageId(long value) {
		this.messageLanguageId = value;
	}

	/**
	 * Gets the value of the reviewReply property.
	 * 
	 */
	public boolean isReviewReply() {
		return reviewReply;
	}

	/**
	 * Sets the value of the reviewReply property.
	 * 
	 */
	public void setReviewReply(boolean value) {
		this.reviewReply = value;
	}

	/**
	 * Gets the value of the insertedCRIds property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInsertedCRIds() {
		return insertedCRIds;
	}

	/**
	 * Sets the value of the insertedCRIds property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInsertedCRIds(String value) {
		this.insertedCRIds = value;
	}

	/**
	 * Gets the value of the smsExtractorName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSmsExtractorName() {
		return smsExtractorName;
	}

	/**
	 * Sets the value of the smsExtractorName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSmsExtractorName(String value) {
		this.smsExtractorName = value;
	}

	/**
	 * Gets the value of the smsExtractorId property.
	 * 
	 */
	public int getSmsExtractorId() {
		return smsExtractorId;
	}

	/**
	 * Sets the value of the smsExtractorId property.
	 * 
	 */
	public void setSmsExtractorId(int value) {
		this.smsExtractorId = value;
	}

}
