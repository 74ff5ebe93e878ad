package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "interactionIds",
    "deleteRelatedObjects"
})
@XmlRootElement(name = "DeleteInteractions")
public class DeleteInteractions {

    // The ids travel as a single String. JAXB neither splits nor checks it, so its content goes
    // through as given. A null value omits the element.
    protected String interactionIds;
    // deleteRelatedObjects is always sent, as false unless set.
    protected boolean deleteRelatedObjects;

    /**
     * Gets the value of the interactionIds property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInteractionIds() {
        return interactionIds;
    }

    /**
     * Sets the value of the interactionIds property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInteractionIds(String value) {
        this.interactionIds = value;
    }

    /**
     * Gets the value of the deleteRelatedObjects property.
     * 
     */
    public boolean isDeleteRelatedObjects() {
        return deleteRelatedObjects;
    }

    /**
     * Sets the value of the deleteRelatedObjects property.
     * 
     */
    public void setDeleteRelatedObjects(boolean value) {
        this.deleteRelatedObjects = value;
    }

}
