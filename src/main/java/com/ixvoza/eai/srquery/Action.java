package com.ixvoza.eai.srquery;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for action complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="action">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="activityUID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="category" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="primaryOwnedBy" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="subType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="type" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "action", propOrder = {
        "activityUID",
        "category",
        "description",
        "primaryOwnedBy",
        "status",
        "subType",
        "type"
})
public class Action {

    // Every element of action is optional, so none of these fields carries @XmlElement. Each field
    // is null when its element is absent from the parsed XML and is left out when written. Field
    // names double as element names, so renaming a field renames its element and must be matched
    // in propOrder, or JAXB refuses to build the context.
    protected String activityUID;
    protected String category;
    protected String description;
    protected String primaryOwnedBy;
    // status, subType and type are plain strings, and no set of allowed values is checked here.
    protected String status;
    protected String subType;
    // type is last in propOrder, so it is written last. Any new field must be added to propOrder
    // as well.
    protected String type;

    /**
     * Gets the value of the activityUID property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getActivityUID() {
        // Under field access JAXB bypasses these accessors. Logic added to a getter or setter runs
        // only for direct callers, never during marshalling or unmarshalling.
        return activityUID;
    }

    /**
     * Sets the value of the activityUID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setActivityUID(String value) {
        // Accepts null, which drops the element from the output.
        this.activityUID = value;
    }

    /**
     * Gets the value of the category property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCategory() {
        return category;
    }

    /**
     * Sets the value of the category property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCategory(String value) {
        this.category = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the primaryOwnedBy property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPrimaryOwnedBy() {
        return primaryOwnedBy;
    }

    /**
     * Sets the value of the primaryOwnedBy property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPrimaryOwnedBy(String value) {
        this.primaryOwnedBy = value;
    }

    /**
     * Gets the value of the status property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Gets the value of the subType property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSubType() {
        return subType;
    }

    /**
     * Sets the value of the subType property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSubType(String value) {
        this.subType = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setType(String value) {
        this.type = value;
    }

}
