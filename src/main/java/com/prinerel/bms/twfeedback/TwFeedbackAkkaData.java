/*
 * Message passed from producer to consumer, naming one account row. Equality and hashing both use
 * one composed string key. Gson converts the object to and from JSON, which the consumer uses for
 * logging.
 */
package com.prinerel.bms.twfeedback;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class TwFeedbackAkkaData extends ThrottleTypes.ConsumerData {

	private static final long serialVersionUID = -8467837954774199358L;
	public int rowId;
	public long messageId;
	public Date publishedAt; // for unique processing key

	/**
	 * Overriding default equals and hashcode methods,
	 * both are based on messageId, rowId and publishedAt
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof TwFeedbackAkkaData) {
			TwFeedbackAkkaData obj = (TwFeedbackAkkaData)other;
			return this.getKey().equals(obj.getKey()); 
			
		} else {
			return false;
		}
	}
	
	private String getKey()
	{
		// For messageId 7, rowId 42 and publishedAt at 1000 ms the key is "7 42 1000". A null
		// publishedAt drops the third part, so equals and hashCode still agree.
		String k = String.format("%d %d", messageId, rowId);
		if(publishedAt != null) k += " " + publishedAt.getTime();
		return k;
	}

	@Override
	public int hashCode()
	{
		return getKey().hashCode();
	}
	
	public String getJsonFromObj(){
		// A new Gson is built on every call, and every public field is serialized.
		Gson gson = new Gson();
		return gson.toJson(this, TwFeedbackAkkaData.class);
	}
	
	public static TwFeedbackAkkaData getObjFromJson(String json){
		Gson gson = new Gson();
		return gson.fromJson(json, TwFeedbackAkkaData.class);
	}
	
}
