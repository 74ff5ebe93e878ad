/*
 * Holds a country code and its name, used by a page.
 */
package com.prinerel.bms.socialmedia.datagnion;

public class Country {
	public String code;
	public String name;
}
