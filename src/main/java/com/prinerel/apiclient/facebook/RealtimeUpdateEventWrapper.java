package com.prinerel.apiclient.facebook;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One entry of the "changes" list of a page's realtime update.
 */
public class RealtimeUpdateEventWrapper {
	public Value value;

	public static class Value {
		public String item;
		public String verb;
		public String post_id;
		public String comment_id;
		public String parent_id;
	}

	public static List<RealtimeUpdateEventWrapper> getListFromJson(String json) {
		return FacebookUtils.GSON.fromJson(json, new TypeToken<List<RealtimeUpdateEventWrapper>>(){}.getType());
	}
}
