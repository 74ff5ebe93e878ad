/*
 * One message of a page conversation, read alone by Facebook.getConversation or as an item of a
 * ConversationMessageFeed; it has a single sender profile and a feed of recipient profiles.
 */
package com.prinerel.apiclient.facebook;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Date;

/**
 * attachments, shares and tags are kept as the API's JSON; toString() gives that JSON.
 */
public class ConversationMessage extends GraphResponse {
	public String id;
	public Date created_time;
	public String message;
	public Profile from;
	public Feed<Profile> to;
	public JsonObject attachments;
	public JsonObject shares;
	public JsonObject tags;

	public String attachmentAsJsonString() throws IOException {
		return FacebookUtils.GSON.toJson(attachments);
	}

	public String shareAsJsonString() throws IOException {
		return FacebookUtils.GSON.toJson(shares);
	}

	public String tagsAsJsonString() throws IOException {
		return FacebookUtils.GSON.toJson(tags);
	}
}
