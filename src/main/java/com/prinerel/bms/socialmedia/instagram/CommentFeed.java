/*
 * Parses one JSON page of comments with Gson into a comment list, its paging links and its status
 * metadata.
 */
package com.prinerel.bms.socialmedia.instagram;

import com.google.gson.Gson;

import java.util.List;

public class CommentFeed {
	public List<Comment>	data;
	public Pagination		pagination;
	public Meta				meta;

	public static CommentFeed getObjFromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, CommentFeed.class);
	}
}
