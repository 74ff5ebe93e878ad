package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element name="SaveInteractionTrackingInfoResult" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="error" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "saveInteractionTrackingInfoResult", "error" })
@XmlRootElement(name = "SaveInteractionTrackingInfoResponse")
public class SaveInteractionTrackingInfoResponse {

	// The schema names this element "SaveInteractionTrackingInfoResult", with a capital S. Without
	// the override, JAXB would expect the lowercase field name and leave this value at 0.
	@XmlElement(name = "SaveInteractionTrackingInfoResult")
	protected long saveInteractionTrackingInfoResult;
	// This is null when the response carries no error element. A null therefore means only that
	// the element was absent.
	protected String error;

	/**
	 * Gets the value of the saveInteractionTrackingInfoResult property.
	 * 
	 */
	public long getSaveInteractionTrackingInfoResult() {
		return saveInteractionTrackingInfoResult;
	}

	/**
	 * Sets the value of the saveInteractionTrackingInfoResult property.
	 * 
	 */
	public void setSaveInteractionTrackingInfoResult(long value) {
		this.saveInteractionTrackingInfoResult = value;
	}

	/**
	 * Gets the value of the error property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getError() {
		return error;
	}

	/**
	 * Sets the value of the error property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setError(String value) {
		this.error = value;
	}

}
