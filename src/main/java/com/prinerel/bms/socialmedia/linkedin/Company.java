/*
 * Identifies a company by numeric id and name in parsed update JSON.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class Company {
	public int id;
	public String name;
}
