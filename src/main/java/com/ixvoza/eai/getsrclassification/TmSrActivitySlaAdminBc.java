package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TmSrActivitySlaAdminBc complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TmSrActivitySlaAdminBc"&gt;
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
 *         &lt;element name="Activity" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="NormalEscl1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="NormalEscl2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="NormalEscl3" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="NormalEscl4" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="NormalSLA1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="NormalSLAEsclMethod1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="NormalSLAEsclMethod2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="NormalSLAEsclMethod3" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="NormalSLAEsclMethod4" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="ParentId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="RepeatEscl1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="RepeatEscl2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="RepeatEscl3" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="RepeatEscl4" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="RepeatSLA1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="RepeatSLAEsclMethod1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="RepeatSLAEsclMethod2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="RepeatSLAEsclMethod3" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="RepeatSLAEsclMethod4" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="SROwnership2" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="TMActivityType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TemplateName2" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Type" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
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
@XmlType(name = "TmSrActivitySlaAdminBc", propOrder = {
    "id",
    "created",
    "createdBy",
    "updated",
    "updatedBy",
    "conflictId",
    "modId",
    "searchspec",
    "activity",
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
    "srOwnership2",
    "tmActivityType",
    "templateName2",
    "type"
})
public class TmSrActivitySlaAdminBc {

    // Binding is by field (XmlAccessType.FIELD), so JAXB reads and writes these fields directly
    // and never calls the setters below. Any check added to a setter is skipped on unmarshal. Each
    // propOrder entry is a field name, not the XML name "Id". Renaming a field without changing
    // its propOrder entry stops the JAXB context from being created.
    @XmlElement(name = "Id")
    protected String id;
    // Created is carried as raw text and no date parsing happens. Whatever format the sender uses
    // passes through unchanged. An empty <Created/> element unmarshals to "", while a missing
    // element leaves null.
    @XmlElement(name = "Created")
    protected String created;
    @XmlElement(name = "CreatedBy")
    protected String createdBy;
    // Updated is plain text like Created. Comparing two values as Strings orders them character by
    // character, not by time.
    @XmlElement(name = "Updated")
    protected String updated;
    @XmlElement(name = "UpdatedBy")
    protected String updatedBy;
    // ConflictId is kept as text even if it holds digits, so "10" and "010" stay distinct values.
    @XmlElement(name = "ConflictId")
    protected String conflictId;
    @XmlElement(name = "ModId")
    protected String modId;
    // Searchspec is passed through verbatim, because JAXB does not trim or collapse whitespace in
    // an xs:string.
    @XmlElement(name = "Searchspec")
    protected String searchspec;
    // required = true marks Activity as mandatory in the schema only. Unless a schema is set on
    // the Unmarshaller, a message without Activity is accepted and this field stays null.
    // Marshalling a null value leaves the element out instead of failing.
    @XmlElement(name = "Activity", required = true)
    protected String activity;
    // Name is mandatory under the same rule as Activity, with the same null behaviour when the
    // element is missing.
    @XmlElement(name = "Name", required = true)
    protected String name;
    // The four NormalEscl fields and the four NormalSLAEsclMethod fields are separate elements,
    // not a list. Output order comes from propOrder: all four Escl values, then NormalSLA1, then
    // the four methods. Moving these declarations changes nothing on the wire. Reordering
    // propOrder changes the element sequence the schema expects.
    @XmlElement(name = "NormalEscl1")
    protected String normalEscl1;
    @XmlElement(name = "NormalEscl2")
    protected String normalEscl2;
    @XmlElement(name = "NormalEscl3")
    protected String normalEscl3;
    @XmlElement(name = "NormalEscl4")
    protected String normalEscl4;
    // There is a single NormalSLA1 element next to four escalation slots. No NormalSLA2 exists to
    // pair with NormalEscl2.
    @XmlElement(name = "NormalSLA1")
    protected String normalSLA1;
    // Each method slot is independent of the Escl slot with the same number. Setting one never
    // fills or clears the other.
    @XmlElement(name = "NormalSLAEsclMethod1")
    protected String normalSLAEsclMethod1;
    @XmlElement(name = "NormalSLAEsclMethod2")
    protected String normalSLAEsclMethod2;
    @XmlElement(name = "NormalSLAEsclMethod3")
    protected String normalSLAEsclMethod3;
    @XmlElement(name = "NormalSLAEsclMethod4")
    protected String normalSLAEsclMethod4;
    // ParentId is required here, but the element of the same name is optional in
    // TmSrClassificationFields2. A null value still marshals by dropping the element.
    @XmlElement(name = "ParentId", required = true)
    protected String parentId;
    // The Repeat group mirrors the Normal group slot for slot (four Escl, one SLA, four
    // EsclMethod) and keeps the same propOrder layout.
    @XmlElement(name = "RepeatEscl1")
    protected String repeatEscl1;
    @XmlElement(name = "RepeatEscl2")
    protected String repeatEscl2;
    @XmlElement(name = "RepeatEscl3")
    protected String repeatEscl3;
    @XmlElement(name = "RepeatEscl4")
    protected String repeatEscl4;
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
    // The XML name is SROwnership2, the field is srOwnership2, and the accessors are
    // getSROwnership2 and setSROwnership2. With field access only this annotation fixes the wire
    // name, so the accessors can be renamed without changing the XML.
    @XmlElement(name = "SROwnership2", required = true)
    protected String srOwnership2;
    // TMActivityType is optional. The upper-case XML name and the lower-case field name are linked
    // only by this annotation. Without it JAXB would expect <tmActivityType>.
    @XmlElement(name = "TMActivityType")
    protected String tmActivityType;
    // TemplateName2 is required here. TmSrClassificationAdmin carries an optional TemplateName
    // without the suffix, which is a different element.
    @XmlElement(name = "TemplateName2", required = true)
    protected String templateName2;
    // Type is required and comes last in propOrder, after TemplateName2, matching the schema
    // sequence.
    @XmlElement(name = "Type", required = true)
    protected String type;
    // Operation, Uiactive and Uiselected are XML attributes, not elements, so they are left out of
    // propOrder. Listing them there would make JAXB reject the class. An attribute missing from
    // the input leaves its field null.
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
        // Returns null when Id was absent and "" when it was present but empty. A caller that
        // separates "not sent" from "sent blank" has to test for both.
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
        // Passing null leaves Id out of the next marshalled document. Passing "" writes an empty
        // <Id/>.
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
     * Gets the value of the activity property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActivity() {
        return activity;
    }

    /**
     * Sets the value of the activity property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActivity(String value) {
        // Nothing is checked here, so null can be stored in a required field. The marshalled XML
        // then lacks Activity.
        this.activity = value;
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
        // ParentId is required by the schema, yet this setter accepts null. The element then
        // disappears from output.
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
     * Gets the value of the srOwnership2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSROwnership2() {
        return srOwnership2;
    }

    /**
     * Sets the value of the srOwnership2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSROwnership2(String value) {
        // Unmarshalling writes srOwnership2 directly and does not pass through here.
        this.srOwnership2 = value;
    }

    /**
     * Gets the value of the tmActivityType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTMActivityType() {
        return tmActivityType;
    }

    /**
     * Sets the value of the tmActivityType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTMActivityType(String value) {
        this.tmActivityType = value;
    }

    /**
     * Gets the value of the templateName2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTemplateName2() {
        return templateName2;
    }

    /**
     * Sets the value of the templateName2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTemplateName2(String value) {
        this.templateName2 = value;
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
        // The value is stored as given. Null removes the Operation attribute from the marshalled
        // element.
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
