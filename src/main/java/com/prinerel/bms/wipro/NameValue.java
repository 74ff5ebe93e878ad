/*
 * Holds one tag as its numeric id and profile tag name.
 */
package com.prinerel.bms.wipro;

public class NameValue {
	public Object name;
	public Object value;
	public NameValue(Object name,Object val){
		this.name = name;
		this.value = val;
	}

}
