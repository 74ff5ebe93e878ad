package com.renvovel.contact;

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
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="PortalId" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="emailId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "portalId", "emailId" })
@XmlRootElement(name = "SendPortalPassword")
public class SendPortalPassword {

	// The element is written as PortalId with a capital P, unlike the field. This portalId is an
	// int, whereas RegisterContactForPortal uses a long, so values above the int range cannot be
	// sent here.
	@XmlElement(name = "PortalId")
	protected int portalId;
	// emailId takes its field name as the element name, and a null value is left out of the
	// output.
	protected String emailId;

	/**
	 * Gets the value of the portalId property.
	 * 
	 */
	public int getPortalId() {
		return portalId;
	}

	/**
	 * Sets the value of the portalId property.
	 * 
	 */
	public void setPortalId(int value) {
		this.portalId = value;
	}

	/**
	 * Gets the value of the emailId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEmailId() {
		return emailId;
	}

	/**
	 * Sets the value of the emailId property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setEmailId(String value) {
		this.emailId = value;
	}

}
