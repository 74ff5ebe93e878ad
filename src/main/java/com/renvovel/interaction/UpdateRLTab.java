package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder must name every bound field. A field added here but not listed makes the JAXB context
 * fail to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "interactionId",
    "tabId",
    "propData",
    "deleteRowsList"
})
@XmlRootElement(name = "UpdateRLTab")
public class UpdateRLTab {

    // The id here is a long, while UpdatePropertyTab uses an int, so the two requests do not share
    // an id type.
    protected long interactionId;
    // This is a primitive and is 0 unless set.
    protected int tabId;
    protected ArrayOfPropertyInfo_I propData;
    // A null list leaves the element out, so no row numbers are sent.
    protected ArrayOfInt_I deleteRowsList;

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
     * Gets the value of the tabId property.
     * 
     */
    public int getTabId() {
        return tabId;
    }

    /**
     * Sets the value of the tabId property.
     * 
     */
    public void setTabId(int value) {
        this.tabId = value;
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
     * Gets the value of the deleteRowsList property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfInt_I }
     *     
     */
    public ArrayOfInt_I getDeleteRowsList() {
        return deleteRowsList;
    }

    /**
     * Sets the value of the deleteRowsList property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfInt_I }
     *     
     */
    public void setDeleteRowsList(ArrayOfInt_I value) {
        this.deleteRowsList = value;
    }

}
