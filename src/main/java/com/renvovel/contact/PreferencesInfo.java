package com.renvovel.contact;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so the getters and setters play no part in marshalling. Every name in
 * propOrder must match a field name exactly, or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PreferencesInfo", propOrder = { "id", "categoryId", "groupId", "email", "sms", "letter",
		"preferencesModified" })
public class PreferencesInfo {

	// Each element name is set explicitly, so a field can be renamed without changing the XML, but
	// the propOrder entry must be renamed with it.
	@XmlElement(name = "Id")
	protected long id;

	@XmlElement(name = "CategoryId")
	protected int categoryId;
	@XmlElement(name = "GroupId")
	protected int groupId;
	// Because this element is both required and nillable, a null value is still written, as an
	// empty element marked xsi:nil, rather than left out.
	@XmlElement(name = "Email", required = true, type = Boolean.class, nillable = true)
	protected Boolean email;
	@XmlElement(name = "Sms", required = true, type = Boolean.class, nillable = true)
	protected Boolean sms;
	@XmlElement(name = "Letter", required = true, type = Boolean.class, nillable = true)
	protected Boolean letter;
	// The whole list goes into one element, with the items separated by spaces: ["Email", "Sms"]
	// becomes "Email Sms". An item that contains whitespace is read back as several items.
	@XmlList
	@XmlElement(name = "PreferencesModified", required = true)
	protected List<String> preferencesModified;

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param value the id to set
	 */
	public void setId(long value) {
		this.id = value;
	}

	/**
	 * @return the categoryId
	 */
	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * @param value the categoryId to set
	 */
	public void setCategoryId(int value) {
		this.categoryId = value;
	}

	/**
	 * @return the groupId
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * @param value the groupId to set
	 */
	public void setGroupId(int value) {
		this.groupId = value;
	}

	/**
	 * @return the email
	 */
	public Boolean isEmail() {
		// This may return null, and unboxing it into a boolean then throws a NullPointerException;
		// isSms and isLetter behave the same way.
		return email;
	}

	/**
	 * @param value the email to set
	 */
	public void setEmail(Boolean value) {
		this.email = value;
	}

	/**
	 * @return the sms
	 */
	public Boolean isSms() {
		return sms;
	}

	/**
	 * @param value the sms to set
	 */
	public void setSms(Boolean value) {
		this.sms = value;
	}

	/**
	 * @return the letter
	 */
	public Boolean isLetter() {
		return letter;
	}

	/**
	 * @param value the letter to set
	 */
	public void setLetter(Boolean value) {
		this.letter = value;
	}

	/**
	 * Gets the value of the preferencesModified property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
	 * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
	 * the preferencesModified property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPreferencesModified().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * </p>
	 * 
	 */
	public List<String> getPreferencesModified() {
		// The list is created on first access and the same instance is returned after that, so
		// this never returns null and callers add to it in place.
		if (preferencesModified == null) {
			preferencesModified = new ArrayList<String>();
		}
		return preferencesModified;
	}

}
