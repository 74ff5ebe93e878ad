package com.renvovel.contact;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfAttachmentData complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfAttachmentData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="AttachmentData" type="{http://www.renvovel.com/}AttachmentData" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfAttachmentData", propOrder = {
    "attachmentData"
})
public class ArrayOfAttachmentData {

    // Each entry maps to one repeated AttachmentData element. The field stays null until this
    // getter or the unmarshaller fills it.
    @XmlElement(name = "AttachmentData")
    protected List<AttachmentData> attachmentData;

    /**
     * Gets the value of the attachmentData property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the attachmentData property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttachmentData().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AttachmentData }
     * 
     * 
     */
    public List<AttachmentData> getAttachmentData() {
        // Created on first access so callers never get null, even when the XML held no
        // AttachmentData elements at all.
        if (attachmentData == null) {
            attachmentData = new ArrayList<AttachmentData>();
        }
        return this.attachmentData;
    }

}
