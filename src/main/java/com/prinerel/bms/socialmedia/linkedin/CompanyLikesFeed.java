/*
 * Parses a likes reply with Gson into its total and like list, matching JSON keys to field names;
 * empty input yields null rather than a feed.
 */
package com.prinerel.bms.socialmedia.linkedin;

import com.google.gson.Gson;

import java.util.List;

public class CompanyLikesFeed {
	public int _total;
	public List<CompanyLike> values;
	
	public static CompanyLikesFeed getObjFromJson(String jsonResp) {
		Gson gson = new Gson();
		return gson.fromJson(jsonResp, CompanyLikesFeed.class);
	}
}
