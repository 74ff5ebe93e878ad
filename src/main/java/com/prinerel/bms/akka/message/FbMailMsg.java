/*
 * Carries a row id, message id and publish time, and converts itself to and from JSON with Gson
 * using its public fields.
 */
package com.prinerel.bms.akka.message;

import com.google.gson.Gson;

import java.util.Date;

public class FbMailMsg {
	public int rowId;
	public long messageId;
	public Date publishedAt;
	
	public String getJsonString() {
		return new Gson().toJson(this, FbMailMsg.class);
	}
	
	public static FbMailMsg getObjFromJson(String json) {
		return new Gson().fromJson(json, FbMailMsg.class);
	}
}
