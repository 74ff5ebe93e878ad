/*
 * A Graph API post as Gson maps it: author, recipients, texts, links, dates, and nested pages of
 * likes and comments, plus its share count.
 */
package com.prinerel.apiclient.facebook;

import com.google.gson.JsonElement;

import java.util.Date;

public class Post extends GraphResponse {
	public String id;
	public TypesUtil.ObjectType type;
	public TypesUtil.StatusType status_type;
	public Profile from;
	public Feed<Profile> to;
	public String story;
	public String message;
	/**
	 * Left as an unparsed JSON tree.
	 */
	public JsonElement message_tags;
	public String name;
	public String caption;
	public String description;
	public String link;
	public String picture;
	public String icon;
	public String object_id;
	public Date created_time;
	public Date updated_time;
	public LikeFeed likes;
	public CommentFeed comments;
	public TypesUtil.Shares shares;
}
