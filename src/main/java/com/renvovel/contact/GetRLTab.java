package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contactID",
    "tabID",
    "getPropinfoOrPropxml"
})
@XmlRootElement(name = "GetRLTab")
public class GetRLTab {

    // Same three fields as GetPropertiesTab, under the root element GetRLTab.
    protected long contactID;
    protected long tabID;
    // Sent as the element getPropinfoOrPropxml, spelled as the field because it has no @XmlElement
    // name. Renaming the field renames the element.
    protected int getPropinfoOrPropxml;

    /**
     * Gets the value of the contactID property.
     * 
     */
    public long getContactID() {
        return contactID;
    }

    /**
     * Sets the value of the contactID property.
     * 
     */
    public void setContactID(long value) {
        // Any long is accepted; nothing here checks for 0 or negative values.
        this.contactID = value;
    }

    /**
     * Gets the value of the tabID property.
     * 
     */
    public long getTabID() {
        return tabID;
    }

    /**
     * Sets the value of the tabID property.
     * 
     */
    public void setTabID(long value) {
        this.tabID = value;
    }

    /**
     * Gets the value of the getPropinfoOrPropxml property.
     * 
     */
    public int getGetPropinfoOrPropxml() {
        return getPropinfoOrPropxml;
    }

    /**
     * Sets the value of the getPropinfoOrPropxml property.
     * 
     */
    public void setGetPropinfoOrPropxml(int value) {
        this.getPropinfoOrPropxml = value;
    }

}
