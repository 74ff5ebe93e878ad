/*
 * Parses one page of company updates with Gson; LinkedIn pages through these by advancing its
 * start offset by the size of values.
 */
package com.prinerel.bms.socialmedia.linkedin;

import com.google.gson.Gson;

import java.util.List;

public class CompanyUpdateFeed {
	public int _count;
	public int _start;
	public int _total;
    public List<CompanyUpdate> values;
    
	public static CompanyUpdateFeed getObjFromJson(String jsonResp) {
		Gson gson = new Gson();
		return gson.fromJson(jsonResp, CompanyUpdateFeed.class);
	}
}
