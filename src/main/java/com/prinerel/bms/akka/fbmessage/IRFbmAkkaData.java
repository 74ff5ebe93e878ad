/*
 * A serializable throttle consumer payload naming a message id, an admin page row and an optional
 * publish time, convertible to and from JSON with Gson.
 */
package com.prinerel.bms.akka.fbmessage;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class IRFbmAkkaData extends ThrottleTypes.ConsumerData {
	
	private static final long serialVersionUID = 6192899869835213281L;
	public long messageId;
	public int rowId;
	public Date publishedAt;
	
	/**
	 * equals and hashCode both compare getKey. For example, messageId 5, rowId 7 and no
	 * publishedAt give "5 7"; a publish time appends its epoch milliseconds.
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof IRFbmAkkaData) {
			IRFbmAkkaData obj = (IRFbmAkkaData)other;
			return this.getKey().equals(obj.getKey());
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return this.getKey().hashCode();
	}
	
	private String getKey() {
		String k = String.format("%s %d", messageId, rowId);
		if (publishedAt != null) {
			k += " " + publishedAt.getTime();
		}
		
		return k;
	}
	
	public String getJsonString() {
		return new Gson().toJson(this, IRFbmAkkaData.class);
	}
	
	public static IRFbmAkkaData getObjFromJson(String json) {
		return new Gson().fromJson(json, IRFbmAkkaData.class);
	}

}
