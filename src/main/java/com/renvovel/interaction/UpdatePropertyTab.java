package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty type name makes this an anonymous type reached only through its root element. propOrder
 * fixes the order of the child elements and must list every bound field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "interactionId",
    "propData",
    "updateReadOnly",
    "ignoreMandatoryCheck"
})
@XmlRootElement(name = "UpdatePropertyTab")
public class UpdatePropertyTab {

    // This is a primitive, so an unset or absent value reads as 0, the same as an explicit zero.
    protected int interactionId;
    // A null value leaves the element out of the request.
    protected ArrayOfPropertyInfo_I propData;
    // Both flags are primitives and are false unless set.
    protected boolean updateReadOnly;
    protected boolean ignoreMandatoryCheck;

    /**
     * Gets the value of the interactionId property.
     * 
     */
    public int getInteractionId() {
        return interactionId;
    }

    /**
     * Sets the value of the interactionId property.
     * 
     */
    public void setInteractionId(int value) {
        this.interactionId = value;
    }

    /**
     * Gets the value of the propData property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfPropertyInfo_I }
     *     
     */
    public ArrayOfPropertyInfo_I getPropData() {
        return propData;
    }

    /**
     * Sets the value of the propData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfPropertyInfo_I }
     *     
     */
    public void setPropData(ArrayOfPropertyInfo_I value) {
        this.propData = value;
    }

    /**
     * Gets the value of the updateReadOnly property.
     * 
     */
    public boolean isUpdateReadOnly() {
        return updateReadOnly;
    }

    /**
     * Sets the value of the updateReadOnly property.
     * 
     */
    public void setUpdateReadOnly(boolean value) {
        this.updateReadOnly = value;
    }

    /**
     * Gets the value of the ignoreMandatoryCheck property.
     * 
     */
    public boolean isIgnoreMandatoryCheck() {
        return ignoreMandatoryCheck;
    }

    /**
     * Sets the value of the ignoreMandatoryCheck property.
     * 
     */
    public void setIgnoreMandatoryCheck(boolean value) {
        this.ignoreMandatoryCheck = value;
    }

}
