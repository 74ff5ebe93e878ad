package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TmSrClassificationAdmin complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TmSrClassificationAdmin"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Created" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="CreatedBy" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Updated" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="UpdatedBy" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="ConflictId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="ModId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Searchspec" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="AreaDesc" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Inactive" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TMArea" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="TMAreaLIC" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TMFunction" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TMSubArea" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="TMSubAreaLIC" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TMSubAreaParentLIC" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TMSubAreaCalc" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TMType" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="TMTypeLIC" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TMType-AreaLIC" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TemplateName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TicketType" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="LogicIdentifier" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TMSRCallCategory" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TMSuppressNotification" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="UFDescription" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="ListOfTmSrSlaAdminBc" type="{}ListOfTmSrSlaAdminBc" minOccurs="0"/&gt;
 *         &lt;element name="ListOfTmSrClassificationFields" type="{}ListOfTmSrClassificationFields" minOccurs="0"/&gt;
 *         &lt;element name="ListOfTmSrClassificationHelp" type="{}ListOfTmSrClassificationHelp" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="Operation" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TmSrClassificationAdmin", propOrder = {
    "id",
    "created",
    "createdBy",
    "updated",
    "updatedBy",
    "conflictId",
    "modId",
    "searchspec",
    "areaDesc",
    "inactive",
    "tmArea",
    "tmAreaLIC",
    "tmFunction",
    "tmSubArea",
    "tmSubAreaLIC",
    "tmSubAreaParentLIC",
    "tmSubAreaCalc",
    "tmType",
    "tmTypeLIC",
    "tmTypeAreaLIC",
    "templateName",
    "ticketType",
    "logicIdentifier",
    "tmsrCallCategory",
    "tmSuppressNotification",
    "ufDescription",
    "listOfTmSrSlaAdminBc",
    "listOfTmSrClassificationFields",
    "listOfTmSrClassificationHelp"
})
public class TmSrClassificationAdmin {

    // Fields are bound directly (XmlAccessType.FIELD), so unmarshalling fills them without calling
    // the setters. The propOrder list names these fields, and it must change whenever a field is
    // renamed.
    @XmlElement(name = "Id")
    protected String id;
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
    @XmlElement(name = "ModId")
    protected String modId;
    @XmlElement(name = "Searchspec")
    protected String searchspec;
    // AreaDesc is optional text and is independent of TMArea. Changing one never updates the
    // other.
    @XmlElement(name = "AreaDesc")
    protected String areaDesc;
    // Inactive is optional here but required in TmSrClassificationFields2. It is kept as text, so
    // a missing element gives null rather than any false value.
    @XmlElement(name = "Inactive")
    protected String inactive;
    // TMArea is mandatory only in the schema. Without schema validation a message lacking it
    // unmarshals with this field null.
    @XmlElement(name = "TMArea", required = true)
    protected String tmArea;
    // Each LIC value is its own element beside its display value. Setting TMArea does not touch
    // TMAreaLIC, and setting TMAreaLIC does not touch TMArea.
    @XmlElement(name = "TMAreaLIC")
    protected String tmAreaLIC;
    @XmlElement(name = "TMFunction")
    protected String tmFunction;
    @XmlElement(name = "TMSubArea", required = true)
    protected String tmSubArea;
    @XmlElement(name = "TMSubAreaLIC")
    protected String tmSubAreaLIC;
    // TMSubAreaParentLIC is stored exactly as received. Nothing here checks it against TMAreaLIC.
    @XmlElement(name = "TMSubAreaParentLIC")
    protected String tmSubAreaParentLIC;
    // TMSubAreaCalc is stored exactly as received, and no code in this class computes it from
    // TMSubArea.
    @XmlElement(name = "TMSubAreaCalc")
    protected String tmSubAreaCalc;
    // TMType is required by the same schema-only rule as TMArea.
    @XmlElement(name = "TMType", required = true)
    protected String tmType;
    @XmlElement(name = "TMTypeLIC")
    protected String tmTypeLIC;
    // The XML name TMType-AreaLIC contains a hyphen, which a Java identifier cannot hold, so the
    // field is tmTypeAreaLIC. This annotation is the only link between the two. Without it JAXB
    // would read and write <tmTypeAreaLIC>.
    @XmlElement(name = "TMType-AreaLIC")
    protected String tmTypeAreaLIC;
    @XmlElement(name = "TemplateName")
    protected String templateName;
    // TicketType is required and sits between TemplateName and LogicIdentifier in propOrder,
    // matching the schema sequence.
    @XmlElement(name = "TicketType", required = true)
    protected String ticketType;
    @XmlElement(name = "LogicIdentifier")
    protected String logicIdentifier;
    // The field is tmsrCallCategory, the accessors use TMSRCallCategory, and the XML name comes
    // from this annotation. The method names have no part in binding.
    @XmlElement(name = "TMSRCallCategory")
    protected String tmsrCallCategory;
    // TMSuppressNotification is text. A missing element yields null, and no default is applied.
    @XmlElement(name = "TMSuppressNotification")
    protected String tmSuppressNotification;
    @XmlElement(name = "UFDescription")
    protected String ufDescription;
    // Each nested list is held as one wrapper object. The field is null when its element is
    // absent, so code walking the children has to check for null first.
    @XmlElement(name = "ListOfTmSrSlaAdminBc")
    protected ListOfTmSrSlaAdminBc listOfTmSrSlaAdminBc;
    @XmlElement(name = "ListOfTmSrClassificationFields")
    protected ListOfTmSrClassificationFields listOfTmSrClassificationFields;
    @XmlElement(name = "ListOfTmSrClassificationHelp")
    protected ListOfTmSrClassificationHelp listOfTmSrClassificationHelp;
    // Operation is the only attribute on this type. The child types shown here also carry Uiactive
    // and Uiselected.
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
        // Returns null when Id was absent and "" when it was sent empty.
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
     * Gets the value of the areaDesc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAreaDesc() {
        return areaDesc;
    }

    /**
     * Sets the value of the areaDesc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAreaDesc(String value) {
        this.areaDesc = value;
    }

    /**
     * Gets the value of the inactive property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInactive() {
        return inactive;
    }

    /**
     * Sets the value of the inactive property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInactive(String value) {
        // Stored as given. No value is converted to a boolean.
        this.inactive = value;
    }

    /**
     * Gets the value of the tmArea property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMArea() {
        return tmArea;
    }

    /**
     * Sets the value of the tmArea property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMArea(String value) {
        this.tmArea = value;
    }

    /**
     * Gets the value of the tmAreaLIC property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMAreaLIC() {
        return tmAreaLIC;
    }

    /**
     * Sets the value of the tmAreaLIC property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMAreaLIC(String value) {
        this.tmAreaLIC = value;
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
     * Gets the value of the tmSubArea property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMSubArea() {
        return tmSubArea;
    }

    /**
     * Sets the value of the tmSubArea property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMSubArea(String value) {
        this.tmSubArea = value;
    }

    /**
     * Gets the value of the tmSubAreaLIC property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMSubAreaLIC() {
        return tmSubAreaLIC;
    }

    /**
     * Sets the value of the tmSubAreaLIC property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMSubAreaLIC(String value) {
        this.tmSubAreaLIC = value;
    }

    /**
     * Gets the value of the tmSubAreaParentLIC property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMSubAreaParentLIC() {
        return tmSubAreaParentLIC;
    }

    /**
     * Sets the value of the tmSubAreaParentLIC property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMSubAreaParentLIC(String value) {
        this.tmSubAreaParentLIC = value;
    }

    /**
     * Gets the value of the tmSubAreaCalc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMSubAreaCalc() {
        return tmSubAreaCalc;
    }

    /**
     * Sets the value of the tmSubAreaCalc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMSubAreaCalc(String value) {
        this.tmSubAreaCalc = value;
    }

    /**
     * Gets the value of the tmType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMType() {
        return tmType;
    }

    /**
     * Sets the value of the tmType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMType(String value) {
        this.tmType = value;
    }

    /**
     * Gets the value of the tmTypeLIC property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMTypeLIC() {
        return tmTypeLIC;
    }

    /**
     * Sets the value of the tmTypeLIC property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMTypeLIC(String value) {
        this.tmTypeLIC = value;
    }

    /**
     * Gets the value of the tmTypeAreaLIC property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMTypeAreaLIC() {
        // The accessor follows the field name, because the hyphenated XML name cannot appear in
        // Java.
        return tmTypeAreaLIC;
    }

    /**
     * Sets the value of the tmTypeAreaLIC property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMTypeAreaLIC(String value) {
        this.tmTypeAreaLIC = value;
    }

    /**
     * Gets the value of the templateName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTemplateName() {
        return templateName;
    }

    /**
     * Sets the value of the templateName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTemplateName(String value) {
        this.templateName = value;
    }

    /**
     * Gets the value of the ticketType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTicketType() {
        return ticketType;
    }

    /**
     * Sets the value of the ticketType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTicketType(String value) {
        this.ticketType = value;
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
     * Gets the value of the tmsrCallCategory property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMSRCallCategory() {
        return tmsrCallCategory;
    }

    /**
     * Sets the value of the tmsrCallCategory property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMSRCallCategory(String value) {
        this.tmsrCallCategory = value;
    }

    /**
     * Gets the value of the tmSuppressNotification property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMSuppressNotification() {
        return tmSuppressNotification;
    }

    /**
     * Sets the value of the tmSuppressNotification property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMSuppressNotification(String value) {
        this.tmSuppressNotification = value;
    }

    /**
     * Gets the value of the ufDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUFDescription() {
        return ufDescription;
    }

    /**
     * Sets the value of the ufDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUFDescription(String value) {
        this.ufDescription = value;
    }

    /**
     * Gets the value of the listOfTmSrSlaAdminBc property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfTmSrSlaAdminBc }
     *     
     */
    public ListOfTmSrSlaAdminBc getListOfTmSrSlaAdminBc() {
        // Returns the held instance itself, not a copy. Changes made through it show up in this
        // object and in anything marshalled from it.
        return listOfTmSrSlaAdminBc;
    }

    /**
     * Sets the value of the listOfTmSrSlaAdminBc property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfTmSrSlaAdminBc }
     *     
     */
    public void setListOfTmSrSlaAdminBc(ListOfTmSrSlaAdminBc value) {
        // Replaces the whole wrapper. Null drops the ListOfTmSrSlaAdminBc element on the next
        // marshal.
        this.listOfTmSrSlaAdminBc = value;
    }

    /**
     * Gets the value of the listOfTmSrClassificationFields property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfTmSrClassificationFields }
     *     
     */
    public ListOfTmSrClassificationFields getListOfTmSrClassificationFields() {
        // Same instance and null rules as getListOfTmSrSlaAdminBc.
        return listOfTmSrClassificationFields;
    }

    /**
     * Sets the value of the listOfTmSrClassificationFields property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfTmSrClassificationFields }
     *     
     */
    public void setListOfTmSrClassificationFields(ListOfTmSrClassificationFields value) {
        this.listOfTmSrClassificationFields = value;
    }

    /**
     * Gets the value of the listOfTmSrClassificationHelp property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfTmSrClassificationHelp }
     *     
     */
    public ListOfTmSrClassificationHelp getListOfTmSrClassificationHelp() {
        // Same instance and null rules as getListOfTmSrSlaAdminBc.
        return listOfTmSrClassificationHelp;
    }

    /**
     * Sets the value of the listOfTmSrClassificationHelp property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfTmSrClassificationHelp }
     *     
     */
    public void setListOfTmSrClassificationHelp(ListOfTmSrClassificationHelp value) {
        this.listOfTmSrClassificationHelp = value;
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
        // Null removes the Operation attribute from output. The value is not checked.
        this.operation = value;
    }

}
