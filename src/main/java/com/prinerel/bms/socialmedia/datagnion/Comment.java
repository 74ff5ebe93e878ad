/*
 * Holds one comment's creation time, author, message text and attached link.
 */
package com.prinerel.bms.socialmedia.datagnion;

import java.util.Date;

public class Comment {
	public Date created_at;
	public Author author;
	public String message;
	public String attached_link;
}
