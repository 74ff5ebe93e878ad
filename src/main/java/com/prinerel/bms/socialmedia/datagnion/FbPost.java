/*
 * Holds one post's links, time, type, author, page, message, hashtags and comments, plus when its
 * comments were last updated.
 */
package com.prinerel.bms.socialmedia.datagnion;

import java.util.Date;
import java.util.List;

public class FbPost {
	public String url;
	public String permalink;
	public Date created_at;
	public String type;
	public Author author;
	public Page page;
	public String attached_link;
	public String message;
	public List<String> hashtags;
	public List<CommentWrapper> comments;
	public Date comments_updated_at;
}
