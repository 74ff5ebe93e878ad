package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="readInteractionIds" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="unReadInteractionIds" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "readInteractionIds", "unReadInteractionIds" })
@XmlRootElement(name = "UpdateInteractionReadUnReadStatus")
public class UpdateInteractionReadUnReadStatus {

	// Both id sets travel as single Strings. This class does no splitting, trimming or duplicate
	// checks.
	protected String readInteractionIds;
	// This is null unless it is set, and a null field is left out on marshal. The request may
	// therefore carry only one of the two elements.
	protected String unReadInteractionIds;

	/**
	 * Gets the value of the readInteractionIds property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReadInteractionIds() {
		return readInteractionIds;
	}

	/**
	 * Sets the value of the readInteractionIds property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReadInteractionIds(String value) {
		this.readInteractionIds = value;
	}

	/**
	 * Gets the value of the unReadInteractionIds property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUnReadInteractionIds() {
		return unReadInteractionIds;
	}

	/**
	 * Sets the value of the unReadInteractionIds property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUnReadInteractionIds(String value) {
		this.unReadInteractionIds = value;
	}

}
