package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TmSrNotificationsRecipientBc complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TmSrNotificationsRecipientBc", propOrder = {
    "id",
    "created",
    "createdBy",
    "updated",
    "updatedBy",
    "conflictId",
    "modId",
    "searchspec",
    "tmCalcField",
    "tmEmail",
    "tmEmployeeId",
    "tmFirstName",
    "tmLastName",
    "tmLogin",
    "tmMobileNumber",
    "tmName",
    "tmNotificationCriteriaField",
    "tmNotificationCriteriaValue",
    "tmNotificationLevel",
    "tmNotificationType",
    "tmParentId",
    "tmTemplateId",
    "tmTemplateName",
    "tmType3",
    "tmTypeofRecipient"
})
public class TmSrNotificationsRecipientBc {

    // Binding reads and writes these fields directly, because the class uses FIELD access, so the
    // getters and setters play no part in the XML. The propOrder list above names these Java
    // fields, not the XML element names, and it must name every element field exactly once. If you
    // rename, add or drop a field without updating propOrder, the JAXB context fails when it is
    // created. Elements are written in propOrder sequence, so Id always comes first.
    @XmlElement(name = "Id")
    protected String id;
    // Created and Updated are kept as the exact text received. There is no date parsing or format
    // check, so any value, well formed or not, passes through unchanged.
    @XmlElement(name = "Created")
    protected String created;
    @XmlElement(name = "CreatedBy")
    protected String createdBy;
    @XmlElement(name = "Updated")
    protected String updated;
    @XmlElement(name = "UpdatedBy")
    protected String updatedBy;
    @XmlElement(name = "ConflictId")
    protected String conflictId;
    // ModId and ConflictId are carried as opaque strings. Nothing here compares, increments or
    // validates them.
    @XmlElement(name = "ModId")
    protected String modId;
    // Searchspec is bound like any other element. Its text is stored and written back verbatim,
    // with no escaping beyond standard XML encoding.
    @XmlElement(name = "Searchspec")
    protected String searchspec;
    // The XML name comes only from this annotation and must match case exactly, so "TMCalcField"
    // differs from "TmCalcField". Changing the string changes the document shape while the field
    // name stays the same.
    @XmlElement(name = "TMCalcField")
    protected String tmCalcField;
    @XmlElement(name = "TMEmail")
    protected String tmEmail;
    @XmlElement(name = "TMEmployeeId")
    protected String tmEmployeeId;
    @XmlElement(name = "TMFirstName")
    protected String tmFirstName;
    @XmlElement(name = "TMLastName")
    protected String tmLastName;
    @XmlElement(name = "TMLogin")
    protected String tmLogin;
    @XmlElement(name = "TMMobileNumber")
    protected String tmMobileNumber;
    @XmlElement(name = "TMName")
    protected String tmName;
    @XmlElement(name = "TMNotificationCriteriaField")
    protected String tmNotificationCriteriaField;
    @XmlElement(name = "TMNotificationCriteriaValue")
    protected String tmNotificationCriteriaValue;
    @XmlElement(name = "TMNotificationLevel")
    protected String tmNotificationLevel;
    @XmlElement(name = "TMNotificationType")
    protected String tmNotificationType;
    // TMParentId holds only the text of the parent key. No link to another object is resolved or
    // kept.
    @XmlElement(name = "TMParentId")
    protected String tmParentId;
    @XmlElement(name = "TMTemplateId")
    protected String tmTemplateId;
    @XmlElement(name = "TMTemplateName")
    protected String tmTemplateName;
    @XmlElement(name = "TMType3")
    protected String tmType3;
    // This is the last name in propOrder, so this element is always written after every other
    // child element. Any new element field must be placed in propOrder to fix its position.
    @XmlElement(name = "TMTypeofRecipient")
    protected String tmTypeofRecipient;
    // Operation, Uiactive and Uiselected are XML attributes. JAXB rejects attributes in propOrder,
    // which is why these three are left out of it. A null attribute is not written at all when
    // marshalling.
    @XmlAttribute(name = "Operation")
    protected String operation;
    // Uiactive and Uiselected are plain strings, not booleans. Whatever text the attribute holds
    // is stored as is, and no value is treated as true or false here.
    @XmlAttribute(name = "Uiactive")
    protected String uiactive;
    @XmlAttribute(name = "Uiselected")
    protected String uiselected;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        // This returns null when the Id element was absent on unmarshal. An empty element such as
        // <Id/> gives the empty string, so null and "" mean different things to callers.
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
        // No check is made on the value. Null is accepted, and it makes the marshaller leave the
        // Id element out rather than write an empty one.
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
     * Gets the value of the tmCalcField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMCalcField() {
        // The accessor is spelled getTMCalcField while the field is tmCalcField. Because binding
        // uses fields, renaming this method does not affect the XML, though Java callers still
        // depend on the name.
        return tmCalcField;
    }

    /**
     * Sets the value of the tmCalcField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMCalcField(String value) {
        this.tmCalcField = value;
    }

    /**
     * Gets the value of the tmEmail property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMEmail() {
        // TMEmail is not checked for format, so any string, including an empty one, is kept.
        return tmEmail;
    }

    /**
     * Sets the value of the tmEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMEmail(String value) {
        this.tmEmail = value;
    }

    /**
     * Gets the value of the tmEmployeeId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMEmployeeId() {
        // TMEmployeeId is a string, so it is never parsed as a number and leading zeros survive.
        return tmEmployeeId;
    }

    /**
     * Sets the value of the tmEmployeeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMEmployeeId(String value) {
        this.tmEmployeeId = value;
    }

    /**
     * Gets the value of the tmFirstName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMFirstName() {
        return tmFirstName;
    }

    /**
     * Sets the value of the tmFirstName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMFirstName(String value) {
        this.tmFirstName = value;
    }

    /**
     * Gets the value of the tmLastName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMLastName() {
        return tmLastName;
    }

    /**
     * Sets the value of the tmLastName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMLastName(String value) {
        this.tmLastName = value;
    }

    /**
     * Gets the value of the tmLogin property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMLogin() {
        return tmLogin;
    }

    /**
     * Sets the value of the tmLogin property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMLogin(String value) {
        this.tmLogin = value;
    }

    /**
     * Gets the value of the tmMobileNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMMobileNumber() {
        // TMMobileNumber is stored as text, so leading zeros and symbols such as a plus sign are
        // kept as received.
        return tmMobileNumber;
    }

    /**
     * Sets the value of the tmMobileNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMMobileNumber(String value) {
        this.tmMobileNumber = value;
    }

    /**
     * Gets the value of the tmName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMName() {
        return tmName;
    }

    /**
     * Sets the value of the tmName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMName(String value) {
        this.tmName = value;
    }

    /**
     * Gets the value of the tmNotificationCriteriaField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMNotificationCriteriaField() {
        return tmNotificationCriteriaField;
    }

    /**
     * Sets the value of the tmNotificationCriteriaField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMNotificationCriteriaField(String value) {
        this.tmNotificationCriteriaField = value;
    }

    /**
     * Gets the value of the tmNotificationCriteriaValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMNotificationCriteriaValue() {
        return tmNotificationCriteriaValue;
    }

    /**
     * Sets the value of the tmNotificationCriteriaValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMNotificationCriteriaValue(String value) {
        this.tmNotificationCriteriaValue = value;
    }

    /**
     * Gets the value of the tmNotificationLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMNotificationLevel() {
        return tmNotificationLevel;
    }

    /**
     * Sets the value of the tmNotificationLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMNotificationLevel(String value) {
        this.tmNotificationLevel = value;
    }

    /**
     * Gets the value of the tmNotificationType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMNotificationType() {
        return tmNotificationType;
    }

    /**
     * Sets the value of the tmNotificationType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMNotificationType(String value) {
        this.tmNotificationType = value;
    }

    /**
     * Gets the value of the tmParentId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMParentId() {
        return tmParentId;
    }

    /**
     * Sets the value of the tmParentId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMParentId(String value) {
        this.tmParentId = value;
    }

    /**
     * Gets the value of the tmTemplateId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMTemplateId() {
        return tmTemplateId;
    }

    /**
     * Sets the value of the tmTemplateId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMTemplateId(String value) {
        this.tmTemplateId = value;
    }

    /**
     * Gets the value of the tmTemplateName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMTemplateName() {
        return tmTemplateName;
    }

    /**
     * Sets the value of the tmTemplateName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMTemplateName(String value) {
        this.tmTemplateName = value;
    }

    /**
     * Gets the value of the tmType3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMType3() {
        return tmType3;
    }

    /**
     * Sets the value of the tmType3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMType3(String value) {
        this.tmType3 = value;
    }

    /**
     * Gets the value of the tmTypeofRecipient property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMTypeofRecipient() {
        return tmTypeofRecipient;
    }

    /**
     * Sets the value of the tmTypeofRecipient property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMTypeofRecipient(String value) {
        this.tmTypeofRecipient = value;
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
        // This returns the Operation attribute text, or null when the attribute was missing. No
        // default value is supplied.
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
        // Setting this to null removes the Operation attribute from the next marshalled output.
        this.operation = value;
    }

    /**
     * Gets the value of the uiactive property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUiactive() {
        // This returns null when Uiactive was absent, and the raw text otherwise.
        return uiactive;
    }

    /**
     * Sets the value of the uiactive property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUiactive(String value) {
        this.uiactive = value;
    }

    /**
     * Gets the value of the uiselected property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUiselected() {
        // This returns null when Uiselected was absent, and the raw text otherwise.
        return uiselected;
    }

    /**
     * Sets the value of the uiselected property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUiselected(String value) {
        this.uiselected = value;
    }

}
