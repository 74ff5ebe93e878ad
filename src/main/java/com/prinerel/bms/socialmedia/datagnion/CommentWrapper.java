/*
 * Wraps a comment with its id, its index time and its enrichments.
 */
package com.prinerel.bms.socialmedia.datagnion;

import java.util.Date;

public class CommentWrapper {
	public String id;
	public Date indexed_at;
	public Comment comment;
	public Enrichments enrichments;
}
