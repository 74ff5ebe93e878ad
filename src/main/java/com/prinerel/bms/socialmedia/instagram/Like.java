/*
 * Wraps the user who gave one like.
 */
package com.prinerel.bms.socialmedia.instagram;

public class Like {
	public User	data;
}
