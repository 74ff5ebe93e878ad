/*
 * Carries one group row id and message number through the throttle queue, with Gson JSON
 * conversion and equality keyed on the two ids.
 */
package com.prinerel.bms.akka.fbgroup;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class IRFbGroupAkkaData extends ThrottleTypes.ConsumerData {
	private static final long serialVersionUID = 4068651562916164278L;
	public int rowId;
	public long messageId;
	public Date publishedAt;
	
	public boolean equals(Object other) {
		if (other instanceof IRFbGroupAkkaData) {
			IRFbGroupAkkaData obj = (IRFbGroupAkkaData) other;
			return this.getKey().equals(obj.getKey());
		}
		return false;
	}
	
	/**
	 * Key is messageId then rowId, so 7 and 3 give "7 3"; publishedAt is ignored, unlike in
	 * CampaignStatsData.
	 */
	private String getKey() {
		return String.format("%d %d", messageId, rowId);
	} 

	public int hashCode() {
		return getKey().hashCode();
	}
	
	public String getJsonFromObj() {
		return new Gson().toJson(this, IRFbGroupAkkaData.class);
	}
	
	public static IRFbGroupAkkaData getObjFromJson(String json) {
		return new Gson().fromJson(json,IRFbGroupAkkaData.class);
	}
}
