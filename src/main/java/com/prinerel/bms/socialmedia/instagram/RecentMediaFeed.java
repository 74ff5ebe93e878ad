/*
 * Parses one JSON page of a user's posts with Gson into posts, paging links and metadata.
 */
package com.prinerel.bms.socialmedia.instagram;

import com.google.gson.Gson;

import java.util.List;

public class RecentMediaFeed {
	public List<PostData>	data;
	public Pagination		pagination;
	public Meta				meta;

	public static RecentMediaFeed getObjFromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, RecentMediaFeed.class);
	}
}
