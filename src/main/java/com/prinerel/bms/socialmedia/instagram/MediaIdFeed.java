/*
 * Parses a single-post JSON reply with Gson into the post and its status metadata.
 */
package com.prinerel.bms.socialmedia.instagram;

import com.google.gson.Gson;

public class MediaIdFeed {
	public PostData	data;
	public Meta		meta;

	public static MediaIdFeed getObjFromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, MediaIdFeed.class);
	}
}
