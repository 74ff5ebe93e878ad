/*
 * Holds a caption's id, creation time in seconds, text and author.
 */
package com.prinerel.bms.socialmedia.instagram;

public class Caption {
	public String	id;
	public long		created_time;
	public String	text;
	public User		from;
}
