package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "listOfTrackingStrings" })
@XmlRootElement(name = "SaveInteractionTrackingInfo")
public class SaveInteractionTrackingInfo {

	// This is the only child of the root element "SaveInteractionTrackingInfo". While it is null,
	// nothing is written inside the root.
	protected ArrayOfAnyType listOfTrackingStrings;

	/**
	 * Gets the value of the listOfTrackingStrings property.
	 * 
	 * @return possible object is {@link ArrayOfAnyType }
	 * 
	 */
	public ArrayOfAnyType getListOfTrackingStrings() {
		return listOfTrackingStrings;
	}

	/**
	 * Sets the value of the listOfTrackingStrings property.
	 * 
	 * @param value
	 *            allowed object is {@link ArrayOfAnyType }
	 * 
	 */
	public void setListOfTrackingStrings(ArrayOfAnyType value) {
		this.listOfTrackingStrings = value;
	}

}
