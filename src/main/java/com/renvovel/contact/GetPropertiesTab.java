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
@XmlRootElement(name = "GetPropertiesTab")
public class GetPropertiesTab {

    // The request shape matches GetRLTab, but the root element differs, so one cannot be sent in
    // place of the other.
    protected long contactID;
    protected long tabID;
    // A plain int that JAXB writes as given. This class puts no range on it, and an unset value
    // goes out as 0.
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
