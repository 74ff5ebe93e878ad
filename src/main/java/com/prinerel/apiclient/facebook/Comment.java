package com.prinerel.apiclient.facebook;

import com.google.gson.JsonElement;

import java.util.Date;

public class Comment extends GraphResponse {
	public String id;
	public Profile from;
	public String message;
	public JsonElement message_tags;
	public Date created_time;
	public int like_count;
	public int comment_count;
	public boolean can_hide;
	public TypesUtil.Attachment attachment;
	/** The comment replied to, for a reply. */
	public Comment parent;
	/** The object commented on. */
	public Post object;
}
