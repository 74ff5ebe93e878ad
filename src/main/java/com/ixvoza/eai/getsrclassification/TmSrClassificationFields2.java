package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TmSrClassificationFields2 complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TmSrClassificationFields2"&gt;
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
 *         &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="FieldName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Inactive" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Mandatory" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="ParentId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Type" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="FieldType" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="ReadOnly" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Seq" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="PickSource" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="CallType_Code" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="PredefaultInfo" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="SearchExpr" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="SortExpr" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Hidden" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="ListOfTmSrClassificationFieldsPickmap" type="{}ListOfTmSrClassificationFieldsPickmap" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="Operation" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="Uiactive" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="Uiselected" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TmSrClassificationFields2", propOrder = {
    "id",
    "created",
    "createdBy",
    "updated",
    "updatedBy",
    "conflictId",
    "modId",
    "searchspec",
    "description",
    "fieldName",
    "inactive",
    "mandatory",
    "parentId",
    "type",
    "fieldType",
    "readOnly",
    "seq",
    "pickSource",
    "callTypeCode",
    "predefaultInfo",
    "searchExpr",
    "sortExpr",
    "hidden",
    "listOfTmSrClassificationFieldsPickmap"
})
public class TmSrClassificationFields2 {

    // Binding is by field, so JAXB fills these without calling setters. propOrder refers to the
    // field names, not to the XML names.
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
    @XmlElement(name = "Description")
    protected String description;
    // FieldName is required in the schema, but without validation a missing element unmarshals as
    // null.
    @XmlElement(name = "FieldName", required = true)
    protected String fieldName;
    // Inactive is required here, unlike in TmSrClassificationAdmin. The value stays text, and a
    // missing element still gives null.
    @XmlElement(name = "Inactive", required = true)
    protected String inactive;
    // Mandatory, ReadOnly and Hidden are required elements held as text. Any flag meaning belongs
    // to whoever reads them, and null means the element was missing.
    @XmlElement(name = "Mandatory", required = true)
    protected String mandatory;
    // ParentId is optional here but required in TmSrActivitySlaAdminBc.
    @XmlElement(name = "ParentId")
    protected String parentId;
    // Type and FieldType are both required but are separate elements. Setting one leaves the other
    // unchanged.
    @XmlElement(name = "Type", required = true)
    protected String type;
    @XmlElement(name = "FieldType", required = true)
    protected String fieldType;
    @XmlElement(name = "ReadOnly", required = true)
    protected String readOnly;
    // Seq is held as a String. Any ordering done on the String is lexical, so "10" sorts before
    // "9".
    @XmlElement(name = "Seq", required = true)
    protected String seq;
    @XmlElement(name = "PickSource")
    protected String pickSource;
    // The XML name CallType_Code has an underscore while the field is callTypeCode. Only this
    // annotation joins them, and without it JAXB would expect <callTypeCode>.
    @XmlElement(name = "CallType_Code")
    protected String callTypeCode;
    // PredefaultInfo is required and passed through unchanged, whitespace included.
    @XmlElement(name = "PredefaultInfo", required = true)
    protected String predefaultInfo;
    // SearchExpr is carried as raw text and never parsed or checked here.
    @XmlElement(name = "SearchExpr")
    protected String searchExpr;
    // SortExpr is carried as raw text and never parsed or checked here.
    @XmlElement(name = "SortExpr")
    protected String sortExpr;
    @XmlElement(name = "Hidden", required = true)
    protected String hidden;
    // The pickmap list is one wrapper object. It is null when the element is absent.
    @XmlElement(name = "ListOfTmSrClassificationFieldsPickmap")
    protected ListOfTmSrClassificationFieldsPickmap listOfTmSrClassificationFieldsPickmap;
    // Operation, Uiactive and Uiselected are attributes, so they stay out of propOrder. Each is
    // null when missing from the input.
    @XmlAttribute(name = "Operation")
    protected String operation;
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
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the fieldName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Sets the value of the fieldName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldName(String value) {
        this.fieldName = value;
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
        this.inactive = value;
    }

    /**
     * Gets the value of the mandatory property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMandatory() {
        return mandatory;
    }

    /**
     * Sets the value of the mandatory property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMandatory(String value) {
        this.mandatory = value;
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
     * Gets the value of the fieldType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldType() {
        return fieldType;
    }

    /**
     * Sets the value of the fieldType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldType(String value) {
        this.fieldType = value;
    }

    /**
     * Gets the value of the readOnly property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReadOnly() {
        return readOnly;
    }

    /**
     * Sets the value of the readOnly property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReadOnly(String value) {
        this.readOnly = value;
    }

    /**
     * Gets the value of the seq property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSeq() {
        // Returns text. A caller needing numeric order must parse it, and null comes back when Seq
        // was absent.
        return seq;
    }

    /**
     * Sets the value of the seq property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSeq(String value) {
        this.seq = value;
    }

    /**
     * Gets the value of the pickSource property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPickSource() {
        return pickSource;
    }

    /**
     * Sets the value of the pickSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPickSource(String value) {
        this.pickSource = value;
    }

    /**
     * Gets the value of the callTypeCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCallTypeCode() {
        // The accessor name follows the field, not the underscored XML name.
        return callTypeCode;
    }

    /**
     * Sets the value of the callTypeCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCallTypeCode(String value) {
        this.callTypeCode = value;
    }

    /**
     * Gets the value of the predefaultInfo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPredefaultInfo() {
        return predefaultInfo;
    }

    /**
     * Sets the value of the predefaultInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPredefaultInfo(String value) {
        this.predefaultInfo = value;
    }

    /**
     * Gets the value of the searchExpr property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSearchExpr() {
        return searchExpr;
    }

    /**
     * Sets the value of the searchExpr property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSearchExpr(String value) {
        this.searchExpr = value;
    }

    /**
     * Gets the value of the sortExpr property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSortExpr() {
        return sortExpr;
    }

    /**
     * Sets the value of the sortExpr property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSortExpr(String value) {
        this.sortExpr = value;
    }

    /**
     * Gets the value of the hidden property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHidden() {
        return hidden;
    }

    /**
     * Sets the value of the hidden property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHidden(String value) {
        this.hidden = value;
    }

    /**
     * Gets the value of the listOfTmSrClassificationFieldsPickmap property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfTmSrClassificationFieldsPickmap }
     *     
     */
    public ListOfTmSrClassificationFieldsPickmap getListOfTmSrClassificationFieldsPickmap() {
        // Returns the held instance, not a copy. Null means the pickmap element was not sent.
        return listOfTmSrClassificationFieldsPickmap;
    }

    /**
     * Sets the value of the listOfTmSrClassificationFieldsPickmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfTmSrClassificationFieldsPickmap }
     *     
     */
    public void setListOfTmSrClassificationFieldsPickmap(ListOfTmSrClassificationFieldsPickmap value) {
        // Replaces the whole wrapper. Null drops the element when marshalling.
        this.listOfTmSrClassificationFieldsPickmap = value;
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
