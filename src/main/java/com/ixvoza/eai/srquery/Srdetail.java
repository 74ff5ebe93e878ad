package com.ixvoza.eai.srquery;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * No field has a name override, so XML element names and JSON keys equal the field names, lower
 * case as written (for example "moreinfo", "datetime1"). propOrder must list each field exactly
 * once, or JAXB rejects the class when its context is built. The XML element order follows
 * propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "srdetail", propOrder = { "type", "ref", "detail1", "detail2",
		"detail3", "moreinfo", "comments", "num1", "num2", "num3", "num4",
		"datetime1", "datetime2", "datetime3", "datetime4" })
public class Srdetail {

	protected String type;
	protected String ref;
	protected String detail1;
	protected String detail2;
	protected String detail3;
	protected String moreinfo;
	protected String comments;
	// num1 to num4 are strings and nothing converts them. Empty or non-numeric text is accepted,
	// and any arithmetic needs the caller to parse first.
	protected String num1;
	protected String num2;
	protected String num3;
	protected String num4;
	// datetime1 to datetime4 are text as well, with no format or time zone check. Comparing or
	// sorting them orders by characters, not by time.
	protected String datetime1;
	protected String datetime2;
	protected String datetime3;
	protected String datetime4;

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the ref property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRef() {
		return ref;
	}

	/**
	 * Sets the value of the ref property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRef(String value) {
		this.ref = value;
	}

	/**
	 * Gets the value of the detail1 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDetail1() {
		return detail1;
	}

	/**
	 * Sets the value of the detail1 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDetail1(String value) {
		this.detail1 = value;
	}

	/**
	 * Gets the value of the detail2 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDetail2() {
		return detail2;
	}

	/**
	 * Sets the value of the detail2 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDetail2(String value) {
		this.detail2 = value;
	}

	/**
	 * Gets the value of the detail3 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDetail3() {
		return detail3;
	}

	/**
	 * Sets the value of the detail3 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDetail3(String value) {
		this.detail3 = value;
	}

	/**
	 * Gets the value of the moreinfo property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMoreinfo() {
		return moreinfo;
	}

	/**
	 * Sets the value of the moreinfo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMoreinfo(String value) {
		this.moreinfo = value;
	}

	/**
	 * Gets the value of the comments property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * Sets the value of the comments property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setComments(String value) {
		this.comments = value;
	}

	/**
	 * Gets the value of the num1 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNum1() {
		return num1;
	}

	/**
	 * Sets the value of the num1 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNum1(String value) {
		this.num1 = value;
	}

	/**
	 * Gets the value of the num2 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNum2() {
		return num2;
	}

	/**
	 * Sets the value of the num2 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNum2(String value) {
		this.num2 = value;
	}

	/**
	 * Gets the value of the num3 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNum3() {
		return num3;
	}

	/**
	 * Sets the value of the num3 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNum3(String value) {
		this.num3 = value;
	}

	/**
	 * Gets the value of the num4 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNum4() {
		return num4;
	}

	/**
	 * Sets the value of the num4 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNum4(String value) {
		this.num4 = value;
	}

	/**
	 * Gets the value of the datetime1 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDatetime1() {
		return datetime1;
	}

	/**
	 * Sets the value of the datetime1 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDatetime1(String value) {
		this.datetime1 = value;
	}

	/**
	 * Gets the value of the datetime2 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDatetime2() {
		return datetime2;
	}

	/**
	 * Sets the value of the datetime2 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDatetime2(String value) {
		this.datetime2 = value;
	}

	/**
	 * Gets the value of the datetime3 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDatetime3() {
		return datetime3;
	}

	/**
	 * Sets the value of the datetime3 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDatetime3(String value) {
		this.datetime3 = value;
	}

	/**
	 * Gets the value of the datetime4 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDatetime4() {
		return datetime4;
	}

	/**
	 * Sets the value of the datetime4 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDatetime4(String value) {
		this.datetime4 = value;
	}

}
