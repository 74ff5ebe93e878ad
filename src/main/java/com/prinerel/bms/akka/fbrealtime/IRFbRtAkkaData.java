/*
 * Message placed on the throttle queue by the fb_rt producers, carrying the table row id, a
 * sequence number and the push time. It compares and hashes by a string key built from those three
 * fields and converts to and from JSON with Gson.
 */
package com.prinerel.bms.akka.fbrealtime;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class IRFbRtAkkaData extends ThrottleTypes.ConsumerData {
	private static final long serialVersionUID = -1757224218346544958L;
	
	public int rowId;
	public long messageId;
	public Date publishedAt;
	
	@Override
	public boolean equals (Object other) {
		if (other instanceof IRFbRtAkkaData){
            IRFbRtAkkaData obj = (IRFbRtAkkaData)other;
			return this.getKey().equals(obj.getKey());
		}
		return false;
	}

	/**
	 * messageId 7 and rowId 120 with no publishedAt give "7 120"; with publishedAt at 5000 ms the
	 * key becomes "7 120 5000".
	 */
	private String getKey() {
		String k = String.format("%s %d",messageId,rowId);
		if(publishedAt != null) k += " " + publishedAt.getTime();
        return k; 
	}
	
 	/**
 	 * Hashing the same key that equals compares keeps equal messages in the same hash bucket.
 	 */
 	@Override
 	public int hashCode() {
 		return this.getKey().hashCode(); 
 	}
 	
	public String getJsonFromObj() {
		return new Gson().toJson(this, IRFbRtAkkaData.class);
	}

	public static IRFbRtAkkaData getObjFromJson(String json) {
		return new Gson().fromJson(json, IRFbRtAkkaData.class);
	}
}
