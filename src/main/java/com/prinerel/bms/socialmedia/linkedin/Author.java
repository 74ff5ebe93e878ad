/*
 * Holds a share author's name, headline and id from the JSON.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class Author {
	public String firstName;
	public String headline;
	public String id;
	public String lastName;
}
