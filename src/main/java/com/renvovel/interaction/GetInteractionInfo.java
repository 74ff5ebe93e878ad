package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "interactionInfo"
})
@XmlRootElement(name = "GetInteractionInfo")
public class GetInteractionInfo {

    // The whole request is this one object. If it is null, the GetInteractionInfo element is
    // marshalled empty.
    protected InteractionInfo interactionInfo;

    /**
     * Gets the value of the interactionInfo property.
     * 
     * @return
     *     possible object is
     *     {@link InteractionInfo }
     *     
     */
    public InteractionInfo getInteractionInfo() {
        return interactionInfo;
    }

    /**
     * Sets the value of the interactionInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link InteractionInfo }
     *     
     */
    public void setInteractionInfo(InteractionInfo value) {
        // Stores the given object without copying it.
        this.interactionInfo = value;
    }

}
