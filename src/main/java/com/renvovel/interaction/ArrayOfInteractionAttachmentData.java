package com.renvovel.interaction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfInteractionAttachmentData complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfInteractionAttachmentData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="InteractionAttachmentData" type="InteractionAttachmentData" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfInteractionAttachmentData", propOrder = {
    "interactionAttachmentData"
})
public class ArrayOfInteractionAttachmentData {

    // Each entry becomes an InteractionAttachmentData element. nillable makes a null entry come
    // out as an xsi:nil element, so a null keeps its place in the sequence across marshalling and
    // unmarshalling.
    @XmlElement(name = "InteractionAttachmentData", nillable = true)
    protected List<InteractionAttachmentData> interactionAttachmentData;

    /**
     * Gets the value of the interactionAttachmentData property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the interactionAttachmentData property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInteractionAttachmentData().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InteractionAttachmentData }
     * 
     * 
     */
    public List<InteractionAttachmentData> getInteractionAttachmentData() {
        // The list is created on first call, so callers can add to it without a null check.
        // Because there is no setter, adding to the returned list is the only way to fill this
        // wrapper.
        if (interactionAttachmentData == null) {
            interactionAttachmentData = new ArrayList<InteractionAttachmentData>();
        }
        return this.interactionAttachmentData;
    }

}
