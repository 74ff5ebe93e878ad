/*
 * Holds a page's id, name, username, country and picture URL.
 */
package com.prinerel.bms.socialmedia.datagnion;

public class Page {
	public String id;
	public String name;
	public String username;
	public Country country;
	public String picture_url;
}
