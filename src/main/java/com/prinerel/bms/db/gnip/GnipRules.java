package com.prinerel.bms.db.gnip;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules document of the Gnip rules API: {"rules":[{"value":"...","tag":"..."}]}. A rule
 * without a tag is written without the tag key.
 */
public class GnipRules {

	public static class GnipRule {
		public String value;
		public String tag;

		public GnipRule(String tag, String value) {
			this.tag = tag;
			this.value = value;
		}
	}

	public List<GnipRule> rules = new ArrayList<GnipRule>();

	public String getJsonFromObj() {
		return new Gson().toJson(this, GnipRules.class);
	}

	public static GnipRules getObjFromJson(String json) {
		return new Gson().fromJson(json, GnipRules.class);
	}
}
