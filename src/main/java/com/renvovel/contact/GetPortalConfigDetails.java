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
    "contactId",
    "portalId",
    "valueIds",
    "valueIdCount"
})
@XmlRootElement(name = "GetPortalConfigDetails")
public class GetPortalConfigDetails {

    // contactId and portalId are longs while valueIdCount is an int, so a count above
    // Integer.MAX_VALUE cannot be sent.
    protected long contactId;
    protected long portalId;
    // valueIdCount is sent as set. Nothing here derives it from valueIds or checks the two against
    // each other.
    protected String valueIds;
    protected int valueIdCount;

    /**
     * Gets the value of the contactId property.
     * 
     */
    public long getContactId() {
        return contactId;
    }

    /**
     * Sets the value of the contactId property.
     * 
     */
    public void setContactId(long value) {
        this.contactId = value;
    }

    /**
     * Gets the value of the portalId property.
     * 
     */
    public long getPortalId() {
        return portalId;
    }

    /**
     * Sets the value of the portalId property.
     * 
     */
    public void setPortalId(long value) {
        this.portalId = value;
    }

    /**
     * Gets the value of the valueIds property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValueIds() {
        return valueIds;
    }

    /**
     * Sets the value of the valueIds property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValueIds(String value) {
        // Stores the string as given. A null value leaves the valueIds element out of the
        // marshalled message.
        this.valueIds = value;
    }

    /**
     * Gets the value of the valueIdCount property.
     * 
     */
    public int getValueIdCount() {
        return valueIdCount;
    }

    /**
     * Sets the value of the valueIdCount property.
     * 
     */
    public void setValueIdCount(int value) {
        this.valueIdCount = value;
    }

}
