/*
 * Message passed from producer to consumer, carrying a page row id, a page id, a sequence number
 * and a creation time. Gson converts it to and from JSON, and equals and hashCode both rely on one
 * text key built from the stamped fields.
 */
package com.prinerel.bms.akka.gplus;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class GPlusAkkaData extends ThrottleTypes.ConsumerData {
	private static final long serialVersionUID = -1053803134901049848L;

	public int rowId;
	public String pageId;
	public long messageId;
	public Date publishedAt;
	
	@Override
	public boolean equals(Object other) {
		if (other instanceof GPlusAkkaData) {
			final GPlusAkkaData obj = (GPlusAkkaData)other;
			return getKey().equals(obj.getKey());
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return getKey().hashCode();
	}
	
	/**
	 * pageId is not part of the key. For example, messageId 7, rowId 3 and a null publishedAt give
	 * "7 3"; a non-null time appends its milliseconds after another space.
	 */
	private String getKey() {
		String k = String.format("%s %d", messageId, rowId);
		if (publishedAt != null) k += " " + publishedAt.getTime();
		return k;
	}
	
	public String getJsonString() {
		final Gson gson = new Gson();
		return gson.toJson(this, GPlusAkkaData.class);
	}
	
	public static GPlusAkkaData getObjFromJson(String json) {
		final Gson gson = new Gson();
		return gson.fromJson(json, GPlusAkkaData.class);
	}
}
