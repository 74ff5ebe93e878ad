package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="contactID" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="tabID" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="propData" type="{http://www.renvovel.com/}ArrayOfPropertyInfo" minOccurs="0"/>
 *         &lt;element name="deleteRows" type="{http://www.renvovel.com/}ArrayOfInt" minOccurs="0"/>
 *         &lt;element name="bUpdateReadOnly" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contactID",
    "tabID",
    "propData",
    "deleteRows",
    "bUpdateReadOnly"
})
@XmlRootElement(name = "UpdateRLTab")
public class UpdateRLTab {

    // The element is spelled contactID here but contactId in UpdatePropertyTab, because each
    // element name follows its own field's spelling. Any field added to this class must also be
    // listed in propOrder, or JAXB rejects the class.
    protected long contactID;
    // tabID is a primitive long, so it is always sent and is 0 unless set.
    protected long tabID;
    protected ArrayOfPropertyInfo propData;
    // deleteRows may be null, and then no deleteRows element is written.
    protected ArrayOfInt deleteRows;
    // This flag is always sent and is false by default.
    protected boolean bUpdateReadOnly;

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
     * Gets the value of the propData property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfPropertyInfo }
     *     
     */
    public ArrayOfPropertyInfo getPropData() {
        return propData;
    }

    /**
     * Sets the value of the propData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfPropertyInfo }
     *     
     */
    public void setPropData(ArrayOfPropertyInfo value) {
        this.propData = value;
    }

    /**
     * Gets the value of the deleteRows property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfInt }
     *     
     */
    public ArrayOfInt getDeleteRows() {
        return deleteRows;
    }

    /**
     * Sets the value of the deleteRows property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfInt }
     *     
     */
    public void setDeleteRows(ArrayOfInt value) {
        this.deleteRows = value;
    }

    /**
     * Gets the value of the bUpdateReadOnly property.
     * 
     */
    public boolean isBUpdateReadOnly() {
        return bUpdateReadOnly;
    }

    /**
     * Sets the value of the bUpdateReadOnly property.
     * 
     */
    public void setBUpdateReadOnly(boolean value) {
        this.bUpdateReadOnly = value;
    }

}
