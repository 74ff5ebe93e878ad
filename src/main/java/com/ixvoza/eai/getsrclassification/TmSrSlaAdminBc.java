package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Access is FIELD, so JAXB binds the fields directly and ignores the getters and setters below.
 * Accessors can be renamed without changing the XML. Each propOrder entry must match a field name
 * exactly, and every element-bound field must be listed, or JAXB rejects the class when the
 * context is built. Child elements are marshalled in this order. Operation is an attribute, so it
 * has no entry here. The class declares no constructor and relies on the implicit no-arg one,
 * which JAXB needs to create instances. If a constructor with parameters is added, a no-arg
 * constructor must be kept as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TmSrSlaAdminBc", propOrder = {
    "id",
    "created",
    "createdBy",
    "updated",
    "updatedBy",
    "conflictId",
    "modId",
    "searchspec",
    "assessmentTemplate",
    "circleCode",
    "customerCategory",
    "customerSubCategory",
    "customerValidationCount",
    "name",
    "normalEscl1",
    "normalEscl2",
    "normalEscl3",
    "normalEscl4",
    "normalSLA1",
    "normalSLAEsclMethod1",
    "normalSLAEsclMethod2",
    "normalSLAEsclMethod3",
    "normalSLAEsclMethod4",
    "parentId",
    "repeatEscl1",
    "repeatEscl2",
    "repeatEscl3",
    "repeatEscl4",
    "repeatSLA1",
    "repeatSLAEsclMethod1",
    "repeatSLAEsclMethod2",
    "repeatSLAEsclMethod3",
    "repeatSLAEsclMethod4",
    "slaIncreaseLimit",
    "srOwnership",
    "smartscriptName",
    "subscriptionType",
    "tbuiName",
    "type",
    "circleOrgId",
    "tmInteractionMedia",
    "tmInteractionSubMedia",
    "customerType",
    "flcFlag",
    "activityTemplate",
    "assetStatus",
    "serviceRegion",
    "serviceRegionName",
    "tmAutoCloseSRFlg",
    "tmCloseLoopMediaFlg",
    "tmCustomerSegment",
    "tmPriority",
    "tmsrAttachmentCount",
    "tmClosedLoopingMedia",
    "tmCallbackQOwner",
    "tmslaExtensionHours",
    "logicIdentifier",
    "suppressNotif",
    "tmEscalationNeeded",
    "tmFunction",
    "listOfTmSrClassificationRoleCheckBc",
    "listOfTmSrClassificationFieldsLov",
    "listOfTmSrEscalationRecipientBc",
    "listOfTmSrNotificationsRecipientBc",
    "listOfTmSrActivitySlaAdminBc",
    "listOfTmSrNotifBc"
})
public class TmSrSlaAdminBc {

    // The XML name comes from the annotation, not the field, so "Id" stays fixed if the field is
    // renamed. Renaming a field still means renaming its propOrder entry. Elements not marked
    // required may be missing from input, and their fields are then left null.
    @XmlElement(name = "Id")
    protected String id;
    // Created and Updated are plain Strings. Nothing here parses them or checks their format, so
    // the incoming text is kept as it is. Callers that need a date must parse it and handle null
    // or empty text.
    @XmlElement(name = "Created")
    protected String created;
    @XmlElement(name = "CreatedBy")
    protected String createdBy;
    @XmlElement(name = "Updated")
    protected String updated;
    @XmlElement(name = "UpdatedBy")
    protected String updatedBy;
    // ConflictId and ModId are opaque strings. Nothing in this class compares, increments or
    // checks them.
    @XmlElement(name = "ConflictId")
    protected String conflictId;
    @XmlElement(name = "ModId")
    protected String modId;
    // Searchspec is stored and written back as raw text. This class never interprets it.
    @XmlElement(name = "Searchspec")
    protected String searchspec;
    @XmlElement(name = "AssessmentTemplate")
    protected String assessmentTemplate;
    // Eleven fields here are marked required: CircleCode, CustomerCategory, CustomerSubCategory,
    // Name, ParentId, SROwnership, SubscriptionType, Type, CustomerType, AssetStatus and
    // ServiceRegionName. The flag shapes the schema view of the element, but JAXB does not enforce
    // it when marshalling or unmarshalling without a schema. Each of these fields can still be
    // null, and a null value is simply left out of the output.
    @XmlElement(name = "CircleCode", required = true)
    protected String circleCode;
    @XmlElement(name = "CustomerCategory", required = true)
    protected String customerCategory;
    @XmlElement(name = "CustomerSubCategory", required = true)
    protected String customerSubCategory;
    // This is a String, not a number. Callers must parse it and handle null, empty or non-numeric
    // text before using it as a count.
    @XmlElement(name = "CustomerValidationCount")
    protected String customerValidationCount;
    // Name is required in the schema sense only. A null Name is dropped from the output rather
    // than rejected.
    @XmlElement(name = "Name", required = true)
    protected String name;
    // The four NormalEscl fields and the four NormalSLAEsclMethod fields are independent Strings.
    // Nothing here links slot 1 to method 1. Nothing requires the slots to be filled in order, so
    // a record may carry slot 3 while slots 1 and 2 are null.
    @XmlElement(name = "NormalEscl1")
    protected String normalEscl1;
    @XmlElement(name = "NormalEscl2")
    protected String normalEscl2;
    @XmlElement(name = "NormalEscl3")
    protected String normalEscl3;
    @XmlElement(name = "NormalEscl4")
    protected String normalEscl4;
    // There is only one NormalSLA1, against four escalation slots. Its content is neither parsed
    // nor checked here.
    @XmlElement(name = "NormalSLA1")
    protected String normalSLA1;
    // Each method field is kept apart from the matching NormalEscl slot. Changing one never
    // touches the other.
    @XmlElement(name = "NormalSLAEsclMethod1")
    protected String normalSLAEsclMethod1;
    @XmlElement(name = "NormalSLAEsclMethod2")
    protected String normalSLAEsclMethod2;
    @XmlElement(name = "NormalSLAEsclMethod3")
    protected String normalSLAEsclMethod3;
    @XmlElement(name = "NormalSLAEsclMethod4")
    protected String normalSLAEsclMethod4;
    // ParentId is marked required, but like the other required fields it may still be null after
    // unmarshalling. Code that follows it to a parent record should check for null first.
    @XmlElement(name = "ParentId", required = true)
    protected String parentId;
    // The Repeat group mirrors the Normal group field for field: four escalation slots, one
    // RepeatSLA1 and four methods. The same rules apply, and the two groups share no values.
    @XmlElement(name = "RepeatEscl1")
    protected String repeatEscl1;
    @XmlElement(name = "RepeatEscl2")
    protected String repeatEscl2;
    @XmlElement(name = "RepeatEscl3")
    protected String repeatEscl3;
    @XmlElement(name = "RepeatEscl4")
    protected String repeatEscl4;
    // RepeatSLA1 is a String with no parsing or range check. It is independent of NormalSLA1.
    @XmlElement(name = "RepeatSLA1")
    protected String repeatSLA1;
    @XmlElement(name = "RepeatSLAEsclMethod1")
    protected String repeatSLAEsclMethod1;
    @XmlElement(name = "RepeatSLAEsclMethod2")
    protected String repeatSLAEsclMethod2;
    @XmlElement(name = "RepeatSLAEsclMethod3")
    protected String repeatSLAEsclMethod3;
    @XmlElement(name = "RepeatSLAEsclMethod4")
    protected String repeatSLAEsclMethod4;
    // Three spellings are in play here: field slaIncreaseLimit, element SLAIncreaseLimit and
    // accessor getSLAIncreaseLimit. Only the annotation decides the XML name. The value is text,
    // so a numeric limit must be parsed by the caller.
    @XmlElement(name = "SLAIncreaseLimit")
    protected String slaIncreaseLimit;
    // SROwnership is required in the schema sense only. A null value is omitted on output.
    @XmlElement(name = "SROwnership", required = true)
    protected String srOwnership;
    @XmlElement(name = "SmartscriptName")
    protected String smartscriptName;
    // SubscriptionType is required in the schema sense only. A null value is omitted on output.
    @XmlElement(name = "SubscriptionType", required = true)
    protected String subscriptionType;
    @XmlElement(name = "TBUIName")
    protected String tbuiName;
    // Type is required in the schema sense only. The field name is unrelated to the XmlType name
    // of this class.
    @XmlElement(name = "Type", required = true)
    protected String type;
    @XmlElement(name = "CircleOrgId")
    protected String circleOrgId;
    @XmlElement(name = "TMInteractionMedia")
    protected String tmInteractionMedia;
    @XmlElement(name = "TMInteractionSubMedia")
    protected String tmInteractionSubMedia;
    // CustomerType is required in the schema sense only. It is stored separately from
    // CustomerCategory, CustomerSubCategory and TMCustomerSegment.
    @XmlElement(name = "CustomerType", required = true)
    protected String customerType;
    // FLCFlag, TMAutoCloseSRFlg, TMCloseLoopMediaFlg, SuppressNotif and TMEscalationNeeded are
    // Strings, not booleans. Whatever flag text the sender uses is kept as it is, so comparisons
    // should allow for null and for case.
    @XmlElement(name = "FLCFlag")
    protected String flcFlag;
    @XmlElement(name = "ActivityTemplate")
    protected String activityTemplate;
    // AssetStatus is required in the schema sense only. A null value is omitted on output.
    @XmlElement(name = "AssetStatus", required = true)
    protected String assetStatus;
    // ServiceRegion is optional while ServiceRegionName is required. A record can therefore carry
    // a region name without the matching identifier.
    @XmlElement(name = "ServiceRegion")
    protected String serviceRegion;
    @XmlElement(name = "ServiceRegionName", required = true)
    protected String serviceRegionName;
    @XmlElement(name = "TMAutoCloseSRFlg")
    protected String tmAutoCloseSRFlg;
    // TMCloseLoopMediaFlg and TMClosedLoopingMedia are separate elements despite their similar
    // names. Each has its own field and propOrder entry.
    @XmlElement(name = "TMCloseLoopMediaFlg")
    protected String tmCloseLoopMediaFlg;
    @XmlElement(name = "TMCustomerSegment")
    protected String tmCustomerSegment;
    @XmlElement(name = "TMPriority")
    protected String tmPriority;
    // This count is a String. Parse it before doing arithmetic, and expect null or empty text.
    @XmlElement(name = "TMSRAttachmentCount")
    protected String tmsrAttachmentCount;
    @XmlElement(name = "TMClosedLoopingMedia")
    protected String tmClosedLoopingMedia;
    @XmlElement(name = "TMCallbackQOwner")
    protected String tmCallbackQOwner;
    // Hours are kept as text. For example, "24" stays the text "24", and "24.5" or "" pass through
    // unchecked, so parse and range-check before any time arithmetic.
    @XmlElement(name = "TMSLAExtensionHours")
    protected String tmslaExtensionHours;
    @XmlElement(name = "LogicIdentifier")
    protected String logicIdentifier;
    @XmlElement(name = "SuppressNotif")
    protected String suppressNotif;
    @XmlElement(name = "TMEscalationNeeded")
    protected String tmEscalationNeeded;
    @XmlElement(name = "TMFunction")
    protected String tmFunction;
    // The six ListOf fields are single wrapper objects, not Java lists. A null wrapper means the
    // element is absent. A non-null wrapper with no entries is written as an empty element, so
    // null and empty stay distinct in the XML.
    @XmlElement(name = "ListOfTmSrClassificationRoleCheckBc")
    protected ListOfTmSrClassificationRoleCheckBc listOfTmSrClassificationRoleCheckBc;
    @XmlElement(name = "ListOfTmSrClassificationFieldsLov")
    protected ListOfTmSrClassificationFieldsLov listOfTmSrClassificationFieldsLov;
    @XmlElement(name = "ListOfTmSrEscalationRecipientBc")
    protected ListOfTmSrEscalationRecipientBc listOfTmSrEscalationRecipientBc;
    @XmlElement(name = "ListOfTmSrNotificationsRecipientBc")
    protected ListOfTmSrNotificationsRecipientBc listOfTmSrNotificationsRecipientBc;
    @XmlElement(name = "ListOfTmSrActivitySlaAdminBc")
    protected ListOfTmSrActivitySlaAdminBc listOfTmSrActivitySlaAdminBc;
    @XmlElement(name = "ListOfTmSrNotifBc")
    protected ListOfTmSrNotifBc listOfTmSrNotifBc;
    // Operation is an attribute, not a child element. The package sets elementFormDefault but not
    // attributeFormDefault, and this annotation names no namespace, so the attribute is
    // unqualified. A null value leaves the attribute out.
    @XmlAttribute(name = "Operation")
    protected String operation;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the created property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreated() {
        return created;
    }

    /**
     * Sets the value of the created property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreated(String value) {
        this.created = value;
    }

    /**
     * Gets the value of the createdBy property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the value of the createdBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreatedBy(String value) {
        this.createdBy = value;
    }

    /**
     * Gets the value of the updated property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUpdated() {
        return updated;
    }

    /**
     * Sets the value of the updated property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUpdated(String value) {
        this.updated = value;
    }

    /**
     * Gets the value of the updatedBy property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUpdatedBy() {
        return updatedBy;
    }

    /**
     * Sets the value of the updatedBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUpdatedBy(String value) {
        this.updatedBy = value;
    }

    /**
     * Gets the value of the conflictId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConflictId() {
        return conflictId;
    }

    /**
     * Sets the value of the conflictId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConflictId(String value) {
        this.conflictId = value;
    }

    /**
     * Gets the value of the modId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModId() {
        return modId;
    }

    /**
     * Sets the value of the modId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModId(String value) {
        this.modId = value;
    }

    /**
     * Gets the value of the searchspec property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSearchspec() {
        return searchspec;
    }

    /**
     * Sets the value of the searchspec property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSearchspec(String value) {
        this.searchspec = value;
    }

    /**
     * Gets the value of the assessmentTemplate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAssessmentTemplate() {
        return assessmentTemplate;
    }

    /**
     * Sets the value of the assessmentTemplate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAssessmentTemplate(String value) {
        this.assessmentTemplate = value;
    }

    /**
     * Gets the value of the circleCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCircleCode() {
        return circleCode;
    }

    /**
     * Sets the value of the circleCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCircleCode(String value) {
        this.circleCode = value;
    }

    /**
     * Gets the value of the customerCategory property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerCategory() {
        return customerCategory;
    }

    /**
     * Sets the value of the customerCategory property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerCategory(String value) {
        this.customerCategory = value;
    }

    /**
     * Gets the value of the customerSubCategory property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerSubCategory() {
        return customerSubCategory;
    }

    /**
     * Sets the value of the customerSubCategory property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerSubCategory(String value) {
        this.customerSubCategory = value;
    }

    /**
     * Gets the value of the customerValidationCount property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerValidationCount() {
        return customerValidationCount;
    }

    /**
     * Sets the value of the customerValidationCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerValidationCount(String value) {
        this.customerValidationCount = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the normalEscl1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNormalEscl1() {
        return normalEscl1;
    }

    /**
     * Sets the value of the normalEscl1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNormalEscl1(String value) {
        this.normalEscl1 = value;
    }

    /**
     * Gets the value of the normalEscl2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNormalEscl2() {
        return normalEscl2;
    }

    /**
     * Sets the value of the normalEscl2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNormalEscl2(String value) {
        this.normalEscl2 = value;
    }

    /**
     * Gets the value of the normalEscl3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNormalEscl3() {
        return normalEscl3;
    }

    /**
     * Sets the value of the normalEscl3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNormalEscl3(String value) {
        this.normalEscl3 = value;
    }

    /**
     * Gets the value of the normalEscl4 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNormalEscl4() {
        return normalEscl4;
    }

    /**
     * Sets the value of the normalEscl4 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNormalEscl4(String value) {
        this.normalEscl4 = value;
    }

    /**
     * Gets the value of the normalSLA1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNormalSLA1() {
        return normalSLA1;
    }

    /**
     * Sets the value of the normalSLA1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNormalSLA1(String value) {
        this.normalSLA1 = value;
    }

    /**
     * Gets the value of the normalSLAEsclMethod1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNormalSLAEsclMethod1() {
        return normalSLAEsclMethod1;
    }

    /**
     * Sets the value of the normalSLAEsclMethod1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNormalSLAEsclMethod1(String value) {
        this.normalSLAEsclMethod1 = value;
    }

    /**
     * Gets the value of the normalSLAEsclMethod2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNormalSLAEsclMethod2() {
        return normalSLAEsclMethod2;
    }

    /**
     * Sets the value of the normalSLAEsclMethod2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNormalSLAEsclMethod2(String value) {
        this.normalSLAEsclMethod2 = value;
    }

    /**
     * Gets the value of the normalSLAEsclMethod3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNormalSLAEsclMethod3() {
        return normalSLAEsclMethod3;
    }

    /**
     * Sets the value of the normalSLAEsclMethod3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNormalSLAEsclMethod3(String value) {
        this.normalSLAEsclMethod3 = value;
    }

    /**
     * Gets the value of the normalSLAEsclMethod4 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNormalSLAEsclMethod4() {
        return normalSLAEsclMethod4;
    }

    /**
     * Sets the value of the normalSLAEsclMethod4 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNormalSLAEsclMethod4(String value) {
        this.normalSLAEsclMethod4 = value;
    }

    /**
     * Gets the value of the parentId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * Sets the value of the parentId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParentId(String value) {
        this.parentId = value;
    }

    /**
     * Gets the value of the repeatEscl1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRepeatEscl1() {
        return repeatEscl1;
    }

    /**
     * Sets the value of the repeatEscl1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRepeatEscl1(String value) {
        this.repeatEscl1 = value;
    }

    /**
     * Gets the value of the repeatEscl2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRepeatEscl2() {
        return repeatEscl2;
    }

    /**
     * Sets the value of the repeatEscl2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRepeatEscl2(String value) {
        this.repeatEscl2 = value;
    }

    /**
     * Gets the value of the repeatEscl3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRepeatEscl3() {
        return repeatEscl3;
    }

    /**
     * Sets the value of the repeatEscl3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRepeatEscl3(String value) {
        this.repeatEscl3 = value;
    }

    /**
     * Gets the value of the repeatEscl4 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRepeatEscl4() {
        return repeatEscl4;
    }

    /**
     * Sets the value of the repeatEscl4 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRepeatEscl4(String value) {
        this.repeatEscl4 = value;
    }

    /**
     * Gets the value of the repeatSLA1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRepeatSLA1() {
        return repeatSLA1;
    }

    /**
     * Sets the value of the repeatSLA1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRepeatSLA1(String value) {
        this.repeatSLA1 = value;
    }

    /**
     * Gets the value of the repeatSLAEsclMethod1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRepeatSLAEsclMethod1() {
        return repeatSLAEsclMethod1;
    }

    /**
     * Sets the value of the repeatSLAEsclMethod1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRepeatSLAEsclMethod1(String value) {
        this.repeatSLAEsclMethod1 = value;
    }

    /**
     * Gets the value of the repeatSLAEsclMethod2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRepeatSLAEsclMethod2() {
        return repeatSLAEsclMethod2;
    }

    /**
     * Sets the value of the repeatSLAEsclMethod2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRepeatSLAEsclMethod2(String value) {
        this.repeatSLAEsclMethod2 = value;
    }

    /**
     * Gets the value of the repeatSLAEsclMethod3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRepeatSLAEsclMethod3() {
        return repeatSLAEsclMethod3;
    }

    /**
     * Sets the value of the repeatSLAEsclMethod3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRepeatSLAEsclMethod3(String value) {
        this.repeatSLAEsclMethod3 = value;
    }

    /**
     * Gets the value of the repeatSLAEsclMethod4 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRepeatSLAEsclMethod4() {
        return repeatSLAEsclMethod4;
    }

    /**
     * Sets the value of the repeatSLAEsclMethod4 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRepeatSLAEsclMethod4(String value) {
        this.repeatSLAEsclMethod4 = value;
    }

    /**
     * Gets the value of the slaIncreaseLimit property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSLAIncreaseLimit() {
        // This getter is capitalised differently from its field. Because access is FIELD, the
        // mismatch has no effect on binding.
        return slaIncreaseLimit;
    }

    /**
     * Sets the value of the slaIncreaseLimit property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSLAIncreaseLimit(String value) {
        this.slaIncreaseLimit = value;
    }

    /**
     * Gets the value of the srOwnership property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSROwnership() {
        return srOwnership;
    }

    /**
     * Sets the value of the srOwnership property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSROwnership(String value) {
        this.srOwnership = value;
    }

    /**
     * Gets the value of the smartscriptName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSmartscriptName() {
        return smartscriptName;
    }

    /**
     * Sets the value of the smartscriptName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSmartscriptName(String value) {
        this.smartscriptName = value;
    }

    /**
     * Gets the value of the subscriptionType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubscriptionType() {
        return subscriptionType;
    }

    /**
     * Sets the value of the subscriptionType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubscriptionType(String value) {
        this.subscriptionType = value;
    }

    /**
     * Gets the value of the tbuiName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTBUIName() {
        // The same holds for getTBUIName, getFLCFlag and getTMSRAttachmentCount. Their names
        // differ from the fields, but only the fields are bound.
        return tbuiName;
    }

    /**
     * Sets the value of the tbuiName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTBUIName(String value) {
        this.tbuiName = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the circleOrgId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCircleOrgId() {
        return circleOrgId;
    }

    /**
     * Sets the value of the circleOrgId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCircleOrgId(String value) {
        this.circleOrgId = value;
    }

    /**
     * Gets the value of the tmInteractionMedia property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMInteractionMedia() {
        return tmInteractionMedia;
    }

    /**
     * Sets the value of the tmInteractionMedia property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMInteractionMedia(String value) {
        this.tmInteractionMedia = value;
    }

    /**
     * Gets the value of the tmInteractionSubMedia property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMInteractionSubMedia() {
        return tmInteractionSubMedia;
    }

    /**
     * Sets the value of the tmInteractionSubMedia property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMInteractionSubMedia(String value) {
        this.tmInteractionSubMedia = value;
    }

    /**
     * Gets the value of the customerType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomerType() {
        return customerType;
    }

    /**
     * Sets the value of the customerType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomerType(String value) {
        this.customerType = value;
    }

    /**
     * Gets the value of the flcFlag property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFLCFlag() {
        return flcFlag;
    }

    /**
     * Sets the value of the flcFlag property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFLCFlag(String value) {
        this.flcFlag = value;
    }

    /**
     * Gets the value of the activityTemplate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActivityTemplate() {
        return activityTemplate;
    }

    /**
     * Sets the value of the activityTemplate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActivityTemplate(String value) {
        this.activityTemplate = value;
    }

    /**
     * Gets the value of the assetStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAssetStatus() {
        return assetStatus;
    }

    /**
     * Sets the value of the assetStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAssetStatus(String value) {
        this.assetStatus = value;
    }

    /**
     * Gets the value of the serviceRegion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServiceRegion() {
        return serviceRegion;
    }

    /**
     * Sets the value of the serviceRegion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServiceRegion(String value) {
        this.serviceRegion = value;
    }

    /**
     * Gets the value of the serviceRegionName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServiceRegionName() {
        return serviceRegionName;
    }

    /**
     * Sets the value of the serviceRegionName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServiceRegionName(String value) {
        this.serviceRegionName = value;
    }

    /**
     * Gets the value of the tmAutoCloseSRFlg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMAutoCloseSRFlg() {
        return tmAutoCloseSRFlg;
    }

    /**
     * Sets the value of the tmAutoCloseSRFlg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMAutoCloseSRFlg(String value) {
        this.tmAutoCloseSRFlg = value;
    }

    /**
     * Gets the value of the tmCloseLoopMediaFlg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMCloseLoopMediaFlg() {
        return tmCloseLoopMediaFlg;
    }

    /**
     * Sets the value of the tmCloseLoopMediaFlg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMCloseLoopMediaFlg(String value) {
        this.tmCloseLoopMediaFlg = value;
    }

    /**
     * Gets the value of the tmCustomerSegment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMCustomerSegment() {
        return tmCustomerSegment;
    }

    /**
     * Sets the value of the tmCustomerSegment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMCustomerSegment(String value) {
        this.tmCustomerSegment = value;
    }

    /**
     * Gets the value of the tmPriority property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMPriority() {
        return tmPriority;
    }

    /**
     * Sets the value of the tmPriority property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMPriority(String value) {
        this.tmPriority = value;
    }

    /**
     * Gets the value of the tmsrAttachmentCount property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMSRAttachmentCount() {
        return tmsrAttachmentCount;
    }

    /**
     * Sets the value of the tmsrAttachmentCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMSRAttachmentCount(String value) {
        this.tmsrAttachmentCount = value;
    }

    /**
     * Gets the value of the tmClosedLoopingMedia property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMClosedLoopingMedia() {
        return tmClosedLoopingMedia;
    }

    /**
     * Sets the value of the tmClosedLoopingMedia property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMClosedLoopingMedia(String value) {
        this.tmClosedLoopingMedia = value;
    }

    /**
     * Gets the value of the tmCallbackQOwner property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMCallbackQOwner() {
        return tmCallbackQOwner;
    }

    /**
     * Sets the value of the tmCallbackQOwner property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMCallbackQOwner(String value) {
        this.tmCallbackQOwner = value;
    }

    /**
     * Gets the value of the tmslaExtensionHours property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMSLAExtensionHours() {
        return tmslaExtensionHours;
    }

    /**
     * Sets the value of the tmslaExtensionHours property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMSLAExtensionHours(String value) {
        this.tmslaExtensionHours = value;
    }

    /**
     * Gets the value of the logicIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogicIdentifier() {
        return logicIdentifier;
    }

    /**
     * Sets the value of the logicIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogicIdentifier(String value) {
        this.logicIdentifier = value;
    }

    /**
     * Gets the value of the suppressNotif property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSuppressNotif() {
        return suppressNotif;
    }

    /**
     * Sets the value of the suppressNotif property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSuppressNotif(String value) {
        this.suppressNotif = value;
    }

    /**
     * Gets the value of the tmEscalationNeeded property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMEscalationNeeded() {
        return tmEscalationNeeded;
    }

    /**
     * Sets the value of the tmEscalationNeeded property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMEscalationNeeded(String value) {
        this.tmEscalationNeeded = value;
    }

    /**
     * Gets the value of the tmFunction property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMFunction() {
        return tmFunction;
    }

    /**
     * Sets the value of the tmFunction property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMFunction(String value) {
        this.tmFunction = value;
    }

    /**
     * Gets the value of the listOfTmSrClassificationRoleCheckBc property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfTmSrClassificationRoleCheckBc }
     *     
     */
    public ListOfTmSrClassificationRoleCheckBc getListOfTmSrClassificationRoleCheckBc() {
        return listOfTmSrClassificationRoleCheckBc;
    }

    /**
     * Sets the value of the listOfTmSrClassificationRoleCheckBc property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfTmSrClassificationRoleCheckBc }
     *     
     */
    public void setListOfTmSrClassificationRoleCheckBc(ListOfTmSrClassificationRoleCheckBc value) {
        // This setter and the other ListOf setters store the given reference without copying it.
        // Later changes through the caller's reference show up here. Passing null removes the
        // element from the marshalled output.
        this.listOfTmSrClassificationRoleCheckBc = value;
    }

    /**
     * Gets the value of the listOfTmSrClassificationFieldsLov property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfTmSrClassificationFieldsLov }
     *     
     */
    public ListOfTmSrClassificationFieldsLov getListOfTmSrClassificationFieldsLov() {
        return listOfTmSrClassificationFieldsLov;
    }

    /**
     * Sets the value of the listOfTmSrClassificationFieldsLov property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfTmSrClassificationFieldsLov }
     *     
     */
    public void setListOfTmSrClassificationFieldsLov(ListOfTmSrClassificationFieldsLov value) {
        this.listOfTmSrClassificationFieldsLov = value;
    }

    /**
     * Gets the value of the listOfTmSrEscalationRecipientBc property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfTmSrEscalationRecipientBc }
     *     
     */
    public ListOfTmSrEscalationRecipientBc getListOfTmSrEscalationRecipientBc() {
        return listOfTmSrEscalationRecipientBc;
    }

    /**
     * Sets the value of the listOfTmSrEscalationRecipientBc property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfTmSrEscalationRecipientBc }
     *     
     */
    public void setListOfTmSrEscalationRecipientBc(ListOfTmSrEscalationRecipientBc value) {
        this.listOfTmSrEscalationRecipientBc = value;
    }

    /**
     * Gets the value of the listOfTmSrNotificationsRecipientBc property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfTmSrNotificationsRecipientBc }
     *     
     */
    public ListOfTmSrNotificationsRecipientBc getListOfTmSrNotificationsRecipientBc() {
        return listOfTmSrNotificationsRecipientBc;
    }

    /**
     * Sets the value of the listOfTmSrNotificationsRecipientBc property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfTmSrNotificationsRecipientBc }
     *     
     */
    public void setListOfTmSrNotificationsRecipientBc(ListOfTmSrNotificationsRecipientBc value) {
        this.listOfTmSrNotificationsRecipientBc = value;
    }

    /**
     * Gets the value of the listOfTmSrActivitySlaAdminBc property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfTmSrActivitySlaAdminBc }
     *     
     */
    public ListOfTmSrActivitySlaAdminBc getListOfTmSrActivitySlaAdminBc() {
        return listOfTmSrActivitySlaAdminBc;
    }

    /**
     * Sets the value of the listOfTmSrActivitySlaAdminBc property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfTmSrActivitySlaAdminBc }
     *     
     */
    public void setListOfTmSrActivitySlaAdminBc(ListOfTmSrActivitySlaAdminBc value) {
        this.listOfTmSrActivitySlaAdminBc = value;
    }

    /**
     * Gets the value of the listOfTmSrNotifBc property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfTmSrNotifBc }
     *     
     */
    public ListOfTmSrNotifBc getListOfTmSrNotifBc() {
        return listOfTmSrNotifBc;
    }

    /**
     * Sets the value of the listOfTmSrNotifBc property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfTmSrNotifBc }
     *     
     */
    public void setListOfTmSrNotifBc(ListOfTmSrNotifBc value) {
        this.listOfTmSrNotifBc = value;
    }

    /**
     * Gets the value of the operation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOperation() {
        return operation;
    }

    /**
     * Sets the value of the operation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOperation(String value) {
        // Setting null removes the Operation attribute from the output. Any text is accepted
        // without checking.
        this.operation = value;
    }

}
