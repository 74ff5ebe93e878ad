package com.ixvoza.eai.srquery;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so XML element names come from field names, not getters. propOrder
 * must list every field exactly once, or JAXB rejects the class when its context is built. Gson
 * reads the same fields by name, so renaming one changes both the XML element and the JSON key.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "orderItem", propOrder = { "productName", "productCode",
		"qty", "actionCode", "price", "status", "statusMessage",
		"orderItemID", "integrationID", "serviceID", "orderID", "itemAttribs" })
public class OrderItem {

	// No field here has a name override. The XML element and the JSON key are the field name as
	// spelled, case included, for example "orderItemID" with its capital D.
	protected String productName;
	protected String productCode;
	// Quantity and price are kept as text. Nothing here parses them, so empty, non-numeric or
	// oversized values pass through unchanged.
	protected String qty;
	protected String actionCode;
	protected String price;
	protected String status;
	protected String statusMessage;
	protected String orderItemID;
	protected String integrationID;
	protected String serviceID;
	protected String orderID;
	// required only marks the element as mandatory in a schema. The field still starts null and
	// nothing here fills it in.
	@XmlElement(required = true)
	protected ItemAttribs itemAttribs;

	/**
	 * Gets the value of the productName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * Sets the value of the productName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProductName(String value) {
		this.productName = value;
	}

	/**
	 * Gets the value of the productCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProductCode() {
		return productCode;
	}

	/**
	 * Sets the value of the productCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProductCode(String value) {
		this.productCode = value;
	}

	/**
	 * Gets the value of the qty property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getQty() {
		return qty;
	}

	/**
	 * Sets the value of the qty property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setQty(String value) {
		this.qty = value;
	}

	/**
	 * Gets the value of the actionCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getActionCode() {
		return actionCode;
	}

	/**
	 * Sets the value of the actionCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setActionCode(String value) {
		this.actionCode = value;
	}

	/**
	 * Gets the value of the price property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * Sets the value of the price property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPrice(String value) {
		this.price = value;
	}

	/**
	 * Gets the value of the status property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStatus(String value) {
		this.status = value;
	}

	/**
	 * Gets the value of the statusMessage property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * Sets the value of the statusMessage property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStatusMessage(String value) {
		this.statusMessage = value;
	}

	/**
	 * Gets the value of the orderItemID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOrderItemID() {
		return orderItemID;
	}

	/**
	 * Sets the value of the orderItemID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOrderItemID(String value) {
		this.orderItemID = value;
	}

	/**
	 * Gets the value of the integrationID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntegrationID() {
		return integrationID;
	}

	/**
	 * Sets the value of the integrationID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIntegrationID(String value) {
		this.integrationID = value;
	}

	/**
	 * Gets the value of the serviceID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceID() {
		return serviceID;
	}

	/**
	 * Sets the value of the serviceID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setServiceID(String value) {
		this.serviceID = value;
	}

	/**
	 * Gets the value of the orderID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOrderID() {
		return orderID;
	}

	/**
	 * Sets the value of the orderID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOrderID(String value) {
		this.orderID = value;
	}

	/**
	 * Gets the value of the itemAttribs property.
	 * 
	 * @return possible object is {@link ItemAttribs }
	 * 
	 */
	public ItemAttribs getItemAttribs() {
		// Can return null when the parsed XML or JSON had no itemAttribs, despite required.
		return itemAttribs;
	}

	/**
	 * Sets the value of the itemAttribs property.
	 * 
	 * @param value
	 *            allowed object is {@link ItemAttribs }
	 * 
	 */
	public void setItemAttribs(ItemAttribs value) {
		this.itemAttribs = value;
	}

}
