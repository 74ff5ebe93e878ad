/*
 * Holds an author's id, name, type and picture URL from search results.
 */
package com.prinerel.bms.socialmedia.datagnion;

public class Author {
	public String id;
	public String name;
	public String type;
	public String picture_url;
}
