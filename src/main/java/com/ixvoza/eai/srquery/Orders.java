package com.ixvoza.eai.srquery;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the repeated order elements. Each list entry becomes one order element, in list order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "orders", propOrder = { "order" })
public class Orders {

	protected List<Order> order;

	/**
	 * Gets the value of the order property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the order property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getOrder().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Order }
	 * 
	 * 
	 */
	public List<Order> getOrder() {
		// Created on first request, so callers never see null. From then on Gson writes an empty
		// array instead of omitting "order".
		if (order == null) {
			order = new ArrayList<Order>();
		}
		return this.order;
	}

}
