package com.ixvoza.eai.srquery;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Each entry of srdetail becomes one srdetail element, in list order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "srdetails", propOrder = { "srdetail" })
public class Srdetails {

	protected List<Srdetail> srdetail;

	/**
	 * Gets the value of the srdetail property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the srdetail property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSrdetail().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Srdetail }
	 * 
	 * 
	 */
	public List<Srdetail> getSrdetail() {
		// Created on first request, so callers never see null. From then on Gson writes an empty
		// array instead of omitting "srdetail".
		if (srdetail == null) {
			srdetail = new ArrayList<Srdetail>();
		}
		return this.srdetail;
	}

}
