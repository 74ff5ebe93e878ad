/*
 * One page of feedback events plus the next-page cursor, parsed from JSON.
 */
package com.prinerel.bms.socialmedia.tw;

import com.google.gson.GsonBuilder;

import java.util.List;

public class FeedbackEventsFeed {
	public List<FeedbackEvent> events;
	public String next_cursor;//":"W3F4LZCIO/17TYCIDYYZ",
	
	public static FeedbackEventsFeed getObjFromJson(String jsonResponse) {
				GsonBuilder builder = new GsonBuilder();
				// The pattern applies to every Date field in the nested event classes, for example
				// created_at.
				builder.setDateFormat("EEE MMM dd HH:mm:ss Z yyyy");
		FeedbackEventsFeed obj = builder.create().fromJson(jsonResponse, FeedbackEventsFeed.class);
		
		return obj;
	}
	
	
}
