/*
 * Parses a comments reply with Gson into its total and comment list, matching JSON keys to field
 * names; empty input yields null rather than a feed.
 */
package com.prinerel.bms.socialmedia.linkedin;

import com.google.gson.Gson;

import java.util.List;

public class CompanyCommentsFeed {
	public int _total;
	public List<CompanyComment> values;
	
	public static CompanyCommentsFeed getObjFromJson(String jsonResp) {
		Gson gson = new Gson();
		return gson.fromJson(jsonResp, CompanyCommentsFeed.class);
	}
}
