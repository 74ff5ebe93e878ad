/*
 * Parses one JSON page of tagged posts with Gson, and also parses error bodies whose metadata
 * callers keep.
 */
package com.prinerel.bms.socialmedia.instagram;

import com.google.gson.Gson;

import java.util.List;

public class RecentTaggedMediaFeed {
	public List<PostData>	data;
	public Pagination		pagination;
	public Meta				meta;

	public static RecentTaggedMediaFeed getObjFromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, RecentTaggedMediaFeed.class);
	}
}
