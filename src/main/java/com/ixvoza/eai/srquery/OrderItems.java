package com.ixvoza.eai.srquery;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the repeated orderItem elements. Each list entry becomes one orderItem element, in list
 * order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "orderItems", propOrder = { "orderItem" })
public class OrderItems {

	protected List<OrderItem> orderItem;

	/**
	 * Gets the value of the orderItem property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the orderItem property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getOrderItem().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link OrderItem }
	 * 
	 * 
	 */
	public List<OrderItem> getOrderItem() {
		// The list stays null until first requested, so a document with no orderItem still gives
		// an empty list here. After this call the field is non-null, and Gson then writes an empty
		// array instead of leaving the key out.
		if (orderItem == null) {
			orderItem = new ArrayList<OrderItem>();
		}
		return this.orderItem;
	}

}
