/*
 * Carries one campaign-stats message through the throttle queue; equality and hashing share one
 * string key, and Gson converts it to and from JSON.
 */
package com.prinerel.bms.akka.campaign;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class CampaignStatsData extends ThrottleTypes.ConsumerData {
	private static final long serialVersionUID = -1207306958439972157L;
	public long messageId;
	public int campaignId;
	public Date publishedAt;
	
	public boolean equals(Object other) {
		if (other instanceof CampaignStatsData) {
			CampaignStatsData obj = (CampaignStatsData) other;
			return this.getKey().equals(obj.getKey());
		}
		return false;
	}

	public int hashCode() {
		return getKey().hashCode();
	}
	
	/**
	 * Joins messageId and campaignId with a space, so 5 and 12 give "5 12"; publishedAt millis are
	 * appended only when set, so a timed and an untimed copy are unequal.
	 */
	private String getKey() {
		String k = String.format("%s %d", messageId, campaignId);
		if(publishedAt != null) {
			k = k + " " + publishedAt.getTime();
		}
		return k;
	} 
	
	public String getJsonString() {
		return new Gson().toJson(this, CampaignStatsData.class);
	}
	
	public static CampaignStatsData getObjFromJson(String json) { 
		return new Gson().fromJson(json, CampaignStatsData.class);
	}
}
