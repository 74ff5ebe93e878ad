package com.ixvoza.eai.srquery;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every field binds by name for both XML and JSON. propOrder must name each field exactly once,
 * spelled as the Java field (for example "_abstract", not "abstract"), or JAXB rejects the class
 * when the context is created. The XML element order follows propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceRequest", propOrder = { "_abstract", "account",
		"accountID", "accountIntegrationID", "accountNumber",
		"additionalInformation", "agentComments", "altContactEmail",
		"altContactName", "altContactPhone", "amountCharged", "assetID",
		"assetIntegrationID", "assetNumber", "autoSubmitFlag", "cemDueDate",
		"cemPlannedCompletionDate", "cemPlannedStartDate", "cemTimeUnit",
		"cemTotalTime", "csn", "comments", "commitTime", "customerComments",
		"customerRefNumber", "description", "fee", "handsetMake",
		"handsetModel", "type", "area", "subArea", "incidentDate",
		"integrationID", "msisdn", "networkDetail1", "networkDetail2",
		"noticeReceivedDate", "numberString", "outcome", "owner",
		"ownerGroup", "priority", "reason", "resolutionCode", "simNumber",
		"srid", "srImpact", "srNumber", "srOpenDate", "serialNumber",
		"closedDate", "source", "status", "status1", "status2", "subStatus",
		"ttSource", "ticketType", "fielddetails", "serviceType", "category",
		"actions", "subCategory", "assetStatus", "serviceRegionID",
		"serviceRegion", "media", "subMedia", "customerSegment", "orders",
		"srdetails" })
public class ServiceRequest {

	// abstract is a Java keyword, hence the underscore. Both annotations restore the wire name
	// "abstract": JAXB reads only XmlElement and Gson reads only SerializedName, so removing
	// either one exposes "_abstract" in that format.
	@XmlElement(name = "abstract")
	@SerializedName("abstract")
	protected String _abstract;
	// Fields without annotations use their own name on the wire in both formats, so case must
	// match the peer exactly, as in "accountID" or "altContactEmail".
	protected String account;
	// accountID, accountIntegrationID and accountNumber are separate values. None is derived from
	// or checked against another here.
	protected String accountID;
	protected String accountIntegrationID;
	protected String accountNumber;
	protected String additionalInformation;
	protected String agentComments;
	protected String altContactEmail;
	protected String altContactName;
	protected String altContactPhone;
	// Amounts are plain text. No parsing, rounding or currency handling takes place.
	protected String amountCharged;
	// assetID, assetIntegrationID and assetNumber are stored independently, like the account
	// identifiers.
	protected String assetID;
	protected String assetIntegrationID;
	protected String assetNumber;
	// Kept as text with no boolean conversion. The accepted values are whatever the peer sends.
	protected String autoSubmitFlag;
	// The CEM fields use upper-case wire names that differ from the field names. Without the
	// paired annotations both formats would emit "cemDueDate" and so on. Dates stay as strings, so
	// no format or time zone is checked.
	@XmlElement(name = "CEMDueDate")
	@SerializedName("CEMDueDate")
	protected String cemDueDate;
	@XmlElement(name = "CEMPlannedCompletionDate")
	@SerializedName("CEMPlannedCompletionDate")
	protected String cemPlannedCompletionDate;
	@XmlElement(name = "CEMPlannedStartDate")
	@SerializedName("CEMPlannedStartDate")
	protected String cemPlannedStartDate;
	@XmlElement(name = "CEMTimeUnit")
	@SerializedName("CEMTimeUnit")
	protected String cemTimeUnit;
	@XmlElement(name = "CEMTotalTime")
	@SerializedName("CEMTotalTime")
	protected String cemTotalTime;
	// Same pairing as above. Dropping either annotation makes that format use "csn".
	@XmlElement(name = "CSN")
	@SerializedName("CSN")
	protected String csn;
	protected String comments;
	// Like every time and date field in this class, commitTime is unparsed text. Any ordering done
	// on it is textual.
	protected String commitTime;
	protected String customerComments;
	protected String customerRefNumber;
	protected String description;
	protected String fee;
	protected String handsetMake;
	protected String handsetModel;
	// "type" has no override. Its slot between handsetModel and area in propOrder fixes its
	// position in the XML.
	protected String type;
	protected String area;
	protected String subArea;
	protected String incidentDate;
	protected String integrationID;
	// The upper-case name "MSISDN" comes only from the annotations. The number is passed through
	// with no normalisation of prefix or spacing.
	@XmlElement(name = "MSISDN")
	@SerializedName("MSISDN")
	protected String msisdn;
	protected String networkDetail1;
	protected String networkDetail2;
	protected String noticeReceivedDate;
	protected String numberString;
	protected String outcome;
	protected String owner;
	protected String ownerGroup;
	protected String priority;
	protected String reason;
	protected String resolutionCode;
	// This run of fields, through srOpenDate, takes its upper-case wire names only from the
	// annotation pairs. Keep each XmlElement and SerializedName value identical.
	@XmlElement(name = "SIMNumber")
	@SerializedName("SIMNumber")
	protected String simNumber;
	@XmlElement(name = "SRID")
	@SerializedName("SRID")
	protected String srid;
	@XmlElement(name = "SRImpact")
	@SerializedName("SRImpact")
	protected String srImpact;
	@XmlElement(name = "SRNumber")
	@SerializedName("SRNumber")
	protected String srNumber;
	@XmlElement(name = "SROpenDate")
	@SerializedName("SROpenDate")
	protected String srOpenDate;
	protected String serialNumber;
	protected String closedDate;
	protected String source;
	// status, status1, status2 and subStatus are independent text fields. Nothing here links or
	// validates them against each other.
	protected String status;
	protected String status1;
	protected String status2;
	protected String subStatus;
	// Same annotation pairing. Without it the name would be "ttSource".
	@XmlElement(name = "TTSource")
	@SerializedName("TTSource")
	protected String ttSource;
	protected String ticketType;
	// required is a schema marker only. The field starts null, no default object is created, and a
	// document lacking fielddetails leaves it null after parsing.
	@XmlElement(required = true)
	protected Fielddetails fielddetails;
	protected String serviceType;
	protected String category;
	// Unlike orders and srdetails, actions is a bare list with no wrapper type. In XML each entry
	// is its own repeated "actions" element; in JSON they form one array under "actions".
	protected List<Actions> actions;
	protected String subCategory;
	protected String assetStatus;
	// serviceRegionID and serviceRegion are stored independently. Nothing keeps them consistent.
	protected String serviceRegionID;
	protected String serviceRegion;
	protected String media;
	protected String subMedia;
	protected String customerSegment;
	// orders and srdetails are wrapper objects holding the lists, so the XML nests orders/order
	// and srdetails/srdetail. Like fielddetails, both start null.
	@XmlElement(required = true)
	protected Orders orders;
	@XmlElement(required = true)
	protected Srdetails srdetails;

	/**
	 * Gets the value of the abstract property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAbstract() {
		// JAXB and Gson use the fields, not these accessors. Renaming a getter or setter never
		// changes the XML or JSON.
		return _abstract;
	}

	/**
	 * Sets the value of the abstract property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAbstract(String value) {
		this._abstract = value;
	}

	/**
	 * Gets the value of the account property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * Sets the value of the account property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAccount(String value) {
		this.account = value;
	}

	/**
	 * Gets the value of the accountID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAccountID() {
		return accountID;
	}

	/**
	 * Sets the value of the accountID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAccountID(String value) {
		this.accountID = value;
	}

	/**
	 * Gets the value of the accountIntegrationID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAccountIntegrationID() {
		return accountIntegrationID;
	}

	/**
	 * Sets the value of the accountIntegrationID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAccountIntegrationID(String value) {
		this.accountIntegrationID = value;
	}

	/**
	 * Gets the value of the accountNumber property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	/**
	 * Sets the value of the accountNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAccountNumber(String value) {
		this.accountNumber = value;
	}

	/**
	 * Gets the value of the additionalInformation property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAdditionalInformation() {
		return additionalInformation;
	}

	/**
	 * Sets the value of the additionalInformation property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAdditionalInformation(String value) {
		this.additionalInformation = value;
	}

	/**
	 * Gets the value of the agentComments property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAgentComments() {
		return agentComments;
	}

	/**
	 * Sets the value of the agentComments property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAgentComments(String value) {
		this.agentComments = value;
	}

	/**
	 * Gets the value of the altContactEmail property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAltContactEmail() {
		return altContactEmail;
	}

	/**
	 * Sets the value of the altContactEmail property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAltContactEmail(String value) {
		this.altContactEmail = value;
	}

	/**
	 * Gets the value of the altContactName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAltContactName() {
		return altContactName;
	}

	/**
	 * Sets the value of the altContactName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAltContactName(String value) {
		this.altContactName = value;
	}

	/**
	 * Gets the value of the altContactPhone property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAltContactPhone() {
		return altContactPhone;
	}

	/**
	 * Sets the value of the altContactPhone property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAltContactPhone(String value) {
		this.altContactPhone = value;
	}

	/**
	 * Gets the value of the amountCharged property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAmountCharged() {
		return amountCharged;
	}

	/**
	 * Sets the value of the amountCharged property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAmountCharged(String value) {
		this.amountCharged = value;
	}

	/**
	 * Gets the value of the assetID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAssetID() {
		return assetID;
	}

	/**
	 * Sets the value of the assetID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAssetID(String value) {
		this.assetID = value;
	}

	/**
	 * Gets the value of the assetIntegrationID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAssetIntegrationID() {
		return assetIntegrationID;
	}

	/**
	 * Sets the value of the assetIntegrationID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAssetIntegrationID(String value) {
		this.assetIntegrationID = value;
	}

	/**
	 * Gets the value of the assetNumber property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAssetNumber() {
		return assetNumber;
	}

	/**
	 * Sets the value of the assetNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAssetNumber(String value) {
		this.assetNumber = value;
	}

	/**
	 * Gets the value of the autoSubmitFlag property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAutoSubmitFlag() {
		return autoSubmitFlag;
	}

	/**
	 * Sets the value of the autoSubmitFlag property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAutoSubmitFlag(String value) {
		this.autoSubmitFlag = value;
	}

	/**
	 * Gets the value of the cemDueDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCEMDueDate() {
		// The getter's upper-case CEM prefix has no effect on the wire. Only the annotations on
		// the field set the name.
		return cemDueDate;
	}

	/**
	 * Sets the value of the cemDueDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCEMDueDate(String value) {
		this.cemDueDate = value;
	}

	/**
	 * Gets the value of the cemPlannedCompletionDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCEMPlannedCompletionDate() {
		return cemPlannedCompletionDate;
	}

	/**
	 * Sets the value of the cemPlannedCompletionDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCEMPlannedCompletionDate(String value) {
		this.cemPlannedCompletionDate = value;
	}

	/**
	 * Gets the value of the cemPlannedStartDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCEMPlannedStartDate() {
		return cemPlannedStartDate;
	}

	/**
	 * Sets the value of the cemPlannedStartDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCEMPlannedStartDate(String value) {
		this.cemPlannedStartDate = value;
	}

	/**
	 * Gets the value of the cemTimeUnit property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCEMTimeUnit() {
		return cemTimeUnit;
	}

	/**
	 * Sets the value of the cemTimeUnit property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCEMTimeUnit(String value) {
		this.cemTimeUnit = value;
	}

	/**
	 * Gets the value of the cemTotalTime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCEMTotalTime() {
		return cemTotalTime;
	}

	/**
	 * Sets the value of the cemTotalTime property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCEMTotalTime(String value) {
		this.cemTotalTime = value;
	}

	/**
	 * Gets the value of the csn property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCSN() {
		return csn;
	}

	/**
	 * Sets the value of the csn property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCSN(String value) {
		this.csn = value;
	}

	/**
	 * Gets the value of the comments property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * Sets the value of the comments property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setComments(String value) {
		this.comments = value;
	}

	/**
	 * Gets the value of the commitTime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCommitTime() {
		return commitTime;
	}

	/**
	 * Sets the value of the commitTime property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCommitTime(String value) {
		this.commitTime = value;
	}

	/**
	 * Gets the value of the customerComments property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCustomerComments() {
		return customerComments;
	}

	/**
	 * Sets the value of the customerComments property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCustomerComments(String value) {
		this.customerComments = value;
	}

	/**
	 * Gets the value of the customerRefNumber property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCustomerRefNumber() {
		return customerRefNumber;
	}

	/**
	 * Sets the value of the customerRefNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCustomerRefNumber(String value) {
		this.customerRefNumber = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the fee property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFee() {
		return fee;
	}

	/**
	 * Sets the value of the fee property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFee(String value) {
		this.fee = value;
	}

	/**
	 * Gets the value of the handsetMake property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHandsetMake() {
		return handsetMake;
	}

	/**
	 * Sets the value of the handsetMake property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHandsetMake(String value) {
		this.handsetMake = value;
	}

	/**
	 * Gets the value of the handsetModel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHandsetModel() {
		return handsetModel;
	}

	/**
	 * Sets the value of the handsetModel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHandsetModel(String value) {
		this.handsetModel = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the area property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getArea() {
		return area;
	}

	/**
	 * Sets the value of the area property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setArea(String value) {
		this.area = value;
	}

	/**
	 * Gets the value of the subArea property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubArea() {
		return subArea;
	}

	/**
	 * Sets the value of the subArea property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubArea(String value) {
		this.subArea = value;
	}

	/**
	 * Gets the value of the incidentDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIncidentDate() {
		return incidentDate;
	}

	/**
	 * Sets the value of the incidentDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIncidentDate(String value) {
		this.incidentDate = value;
	}

	/**
	 * Gets the value of the integrationID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntegrationID() {
		return integrationID;
	}

	/**
	 * Sets the value of the integrationID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIntegrationID(String value) {
		this.integrationID = value;
	}

	/**
	 * Gets the value of the msisdn property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMSISDN() {
		return msisdn;
	}

	/**
	 * Sets the value of the msisdn property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMSISDN(String value) {
		this.msisdn = value;
	}

	/**
	 * Gets the value of the networkDetail1 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNetworkDetail1() {
		return networkDetail1;
	}

	/**
	 * Sets the value of the networkDetail1 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNetworkDetail1(String value) {
		this.networkDetail1 = value;
	}

	/**
	 * Gets the value of the networkDetail2 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNetworkDetail2() {
		return networkDetail2;
	}

	/**
	 * Sets the value of the networkDetail2 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNetworkDetail2(String value) {
		this.networkDetail2 = value;
	}

	/**
	 * Gets the value of the noticeReceivedDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNoticeReceivedDate() {
		return noticeReceivedDate;
	}

	/**
	 * Sets the value of the noticeReceivedDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNoticeReceivedDate(String value) {
		this.noticeReceivedDate = value;
	}

	/**
	 * Gets the value of the numberString property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNumberString() {
		return numberString;
	}

	/**
	 * Sets the value of the numberString property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNumberString(String value) {
		this.numberString = value;
	}

	/**
	 * Gets the value of the outcome property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOutcome() {
		return outcome;
	}

	/**
	 * Sets the value of the outcome property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOutcome(String value) {
		this.outcome = value;
	}

	/**
	 * Gets the value of the owner property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * Sets the value of the owner property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOwner(String value) {
		this.owner = value;
	}

	/**
	 * Gets the value of the ownerGroup property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOwnerGroup() {
		return ownerGroup;
	}

	/**
	 * Sets the value of the ownerGroup property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOwnerGroup(String value) {
		this.ownerGroup = value;
	}

	/**
	 * Gets the value of the priority property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPriority() {
		return priority;
	}

	/**
	 * Sets the value of the priority property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPriority(String value) {
		this.priority = value;
	}

	/**
	 * Gets the value of the reason property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * Sets the value of the reason property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReason(String value) {
		this.reason = value;
	}

	/**
	 * Gets the value of the resolutionCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResolutionCode() {
		return resolutionCode;
	}

	/**
	 * Sets the value of the resolutionCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResolutionCode(String value) {
		this.resolutionCode = value;
	}

	/**
	 * Gets the value of the simNumber property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSIMNumber() {
		return simNumber;
	}

	/**
	 * Sets the value of the simNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSIMNumber(String value) {
		this.simNumber = value;
	}

	/**
	 * Gets the value of the srid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSRID() {
		return srid;
	}

	/**
	 * Sets the value of the srid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSRID(String value) {
		this.srid = value;
	}

	/**
	 * Gets the value of the srImpact property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSRImpact() {
		return srImpact;
	}

	/**
	 * Sets the value of the srImpact property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSRImpact(String value) {
		this.srImpact = value;
	}

	/**
	 * Gets the value of the srNumber property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSRNumber() {
		return srNumber;
	}

	/**
	 * Sets the value of the srNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSRNumber(String value) {
		this.srNumber = value;
	}

	/**
	 * Gets the value of the srOpenDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSROpenDate() {
		return srOpenDate;
	}

	/**
	 * Sets the value of the srOpenDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSROpenDate(String value) {
		this.srOpenDate = value;
	}

	/**
	 * Gets the value of the serialNumber property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Sets the value of the serialNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSerialNumber(String value) {
		this.serialNumber = value;
	}

	/**
	 * Gets the value of the closedDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClosedDate() {
		return closedDate;
	}

	/**
	 * Sets the value of the closedDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setClosedDate(String value) {
		this.closedDate = value;
	}

	/**
	 * Gets the value of the source property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSource() {
		return source;
	}

	/**
	 * Sets the value of the source property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSource(String value) {
		this.source = value;
	}

	/**
	 * Gets the value of the status property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStatus(String value) {
		this.status = value;
	}

	/**
	 * Gets the value of the status1 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStatus1() {
		return status1;
	}

	/**
	 * Sets the value of the status1 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStatus1(String value) {
		this.status1 = value;
	}

	/**
	 * Gets the value of the status2 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStatus2() {
		return status2;
	}

	/**
	 * Sets the value of the status2 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStatus2(String value) {
		this.status2 = value;
	}

	/**
	 * Gets the value of the subStatus property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubStatus() {
		return subStatus;
	}

	/**
	 * Sets the value of the subStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubStatus(String value) {
		this.subStatus = value;
	}

	/**
	 * Gets the value of the ttSource property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTTSource() {
		return ttSource;
	}

	/**
	 * Sets the value of the ttSource property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTTSource(String value) {
		this.ttSource = value;
	}

	/**
	 * Gets the value of the ticketType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTicketType() {
		return ticketType;
	}

	/**
	 * Sets the value of the ticketType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTicketType(String value) {
		this.ticketType = value;
	}

	/**
	 * Gets the value of the fielddetails property.
	 * 
	 * @return possible object is {@link Fielddetails }
	 * 
	 */
	public Fielddetails getFielddetails() {
		// No lazy creation here, unlike getActions. Can return null.
		return fielddetails;
	}

	/**
	 * Sets the value of the fielddetails property.
	 * 
	 * @param value
	 *            allowed object is {@link Fielddetails }
	 * 
	 */
	public void setFielddetails(Fielddetails value) {
		this.fielddetails = value;
	}

	/**
	 * Gets the value of the serviceType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceType() {
		return serviceType;
	}

	/**
	 * Sets the value of the serviceType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setServiceType(String value) {
		this.serviceType = value;
	}

	/**
	 * Gets the value of the category property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Sets the value of the category property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCategory(String value) {
		this.category = value;
	}

	/**
	 * Gets the value of the actions property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the actions property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getActions().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Actions }
	 * 
	 * 
	 */
	public List<Actions> getActions() {
		// A parsed request with no actions leaves the field null, and this turns it into an empty
		// list. After that, Gson writes "actions": [] instead of omitting the key, while JAXB
		// still writes no element.
		if (actions == null) {
			actions = new ArrayList<Actions>();
		}
		// Returns the live list, so changes write straight through. There is no setter, so to
		// replace the contents, clear the list and add to it.
		return this.actions;
	}

	/**
	 * Gets the value of the subCategory property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubCategory() {
		return subCategory;
	}

	/**
	 * Sets the value of the subCategory property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubCategory(String value) {
		this.subCategory = value;
	}

	/**
	 * Gets the value of the assetStatus property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAssetStatus() {
		return assetStatus;
	}

	/**
	 * Sets the value of the assetStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAssetStatus(String value) {
		this.assetStatus = value;
	}

	/**
	 * Gets the value of the serviceRegionID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceRegionID() {
		return serviceRegionID;
	}

	/**
	 * Sets the value of the serviceRegionID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setServiceRegionID(String value) {
		this.serviceRegionID = value;
	}

	/**
	 * Gets the value of the serviceRegion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceRegion() {
		return serviceRegion;
	}

	/**
	 * Sets the value of the serviceRegion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setServiceRegion(String value) {
		this.serviceRegion = value;
	}

	/**
	 * Gets the value of the media property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMedia() {
		return media;
	}

	/**
	 * Sets the value of the media property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMedia(String value) {
		this.media = value;
	}

	/**
	 * Gets the value of the subMedia property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubMedia() {
		return subMedia;
	}

	/**
	 * Sets the value of the subMedia property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubMedia(String value) {
		this.subMedia = value;
	}

	/**
	 * Gets the value of the customerSegment property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCustomerSegment() {
		return customerSegment;
	}

	/**
	 * Sets the value of the customerSegment property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCustomerSegment(String value) {
		this.customerSegment = value;
	}

	/**
	 * Gets the value of the orders property.
	 * 
	 * @return possible object is {@link Orders }
	 * 
	 */
	public Orders getOrders() {
		// Can return null. Callers must check it before calling getOrder on the result.
		return orders;
	}

	/**
	 * Sets the value of the orders property.
	 * 
	 * @param value
	 *            allowed object is {@link Orders }
	 * 
	 */
	public void setOrders(Orders value) {
		this.orders = value;
	}

	/**
	 * Gets the value of the srdetails property.
	 * 
	 * @return possible object is {@link Srdetails }
	 * 
	 */
	public Srdetails getSrdetails() {
		// Can return null. Callers must check it before calling getSrdetail on the result.
		return srdetails;
	}

	/**
	 * Sets the value of the srdetails property.
	 * 
	 * @param value
	 *            allowed object is {@link Srdetails }
	 * 
	 */
	public void setSrdetails(Srdetails value) {
		this.srdetails = value;
	}

}
