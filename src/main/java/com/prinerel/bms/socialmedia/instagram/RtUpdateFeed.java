package com.prinerel.bms.socialmedia.instagram;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A realtime notification body: a JSON array of updates.
 */
public class RtUpdateFeed {

	public static List<RtUpdate> getObjFromJson(String json) {
		return new Gson().fromJson(json, new TypeToken<List<RtUpdate>>() {}.getType());
	}
}
