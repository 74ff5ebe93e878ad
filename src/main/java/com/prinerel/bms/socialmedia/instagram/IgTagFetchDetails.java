/*
 * Wraps a list of tag records and converts it to and from JSON with Gson. getObjFromJson returns
 * null for null input or input that Utility.isNullOrEmptyStr reports as empty, instead of parsing
 * it.
 */
package com.prinerel.bms.socialmedia.instagram;

import com.google.gson.Gson;
import com.prinerel.utils.Utility;

import java.util.List;

public class IgTagFetchDetails {
	public List<IgTagDetails>	tags;

	public IgTagFetchDetails(List<IgTagDetails> tags) {
		this.tags = tags;
	}
	
	public static IgTagFetchDetails getObjFromJson(String json) {
		if (json != null && !Utility.isNullOrEmptyStr(json)) {
			Gson gson = new Gson();
			return gson.fromJson(json, IgTagFetchDetails.class);
		}

		return null;
	}

	public static String getJsonFromObj(IgTagFetchDetails settings) {
		Gson gson = new Gson();
		return gson.toJson(settings);
	}
}
