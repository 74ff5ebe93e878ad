package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyInfo", propOrder = { "propertyID", "propValue", "rowID", "relJoinID", "propValAttrs" })
public class PropertyInfo {

	// The three ids are primitives, so they are always written, and they read back as 0 when their
	// element is absent.
	protected long propertyID;
	protected String propValue;
	protected long rowID;
	protected long relJoinID;
	protected String propValAttrs;

	/**
	 * @return the propertyID
	 */
	public long getPropertyID() {
		return propertyID;
	}

	/**
	 * @param value the propertyID to set
	 */
	public void setPropertyID(long value) {
		this.propertyID = value;
	}

	/**
	 * @return the propValue
	 */
	public String getPropValue() {
		return propValue;
	}

	/**
	 * @param value the propValue to set
	 */
	public void setPropValue(String value) {
		this.propValue = value;
	}

	/**
	 * @return the rowID
	 */
	public long getRowID() {
		return rowID;
	}

	/**
	 * @param value the rowID to set
	 */
	public void setRowID(long value) {
		this.rowID = value;
	}

	/**
	 * @return the relJoinID
	 */
	public long getRelJoinID() {
		return relJoinID;
	}

	/**
	 * @param value the relJoinID to set
	 */
	public void setRelJoinID(long value) {
		this.relJoinID = value;
	}

	/**
	 * @return the propValAttrs
	 */
	public String getPropValAttrs() {
		return propValAttrs;
	}

	/**
	 * @param value the propValAttrs to set
	 */
	public void setPropValAttrs(String value) {
		this.propValAttrs = value;
	}

}
