/*
 * Carries a search query with the keyword ids and profile names it serves, plus message metadata,
 * and converts it to and from JSON with Gson.
 */
package com.prinerel.bms.db;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BrandQuery {
	public String query;
	public List<Integer> keywordIds = new ArrayList<Integer>();
	public List<String> profileNames;
	public long messageId;
	public Date publishedAt;
	
	public BrandQuery() {
		profileNames = new ArrayList<String>();
	}
	
	public static String getJsonFromObj(BrandQuery bq) {
		Gson gson = new Gson();
		return gson.toJson(bq, BrandQuery.class);
	}
	
	/**
	 * Fields missing from the JSON keep the values set by the constructor and field initializers.
	 */
	public static BrandQuery getObjFromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, BrandQuery.class);
	}
}
