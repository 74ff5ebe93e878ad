/*
 * Message passed from the producer to consumers that carries one search query, with the keyword
 * ids and profile names it serves. Equality and hashing both use one string key built from the
 * keyword ids, message id and publish time, so two messages match only when all three agree. Gson
 * converts the message to and from JSON.
 */
package com.prinerel.bms.akka.webhose;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

//POJO for webhose-akka message
public class WebhoseAkkaData extends ThrottleTypes.ConsumerData {
	
	private static final long serialVersionUID = 2354427763937627205L;
	//all keyword ids for which the query was sent
	public List<Integer> keywordIds = new ArrayList<Integer>();
	//profile names for which the query was sent
	public List<String> profileNames = new ArrayList<String>();
	
	public long messageId;
	public String query;
	public Date publishedAt;
	
	@Override
	public boolean equals(Object other) {
		if(other instanceof WebhoseAkkaData) {
			WebhoseAkkaData obj = (WebhoseAkkaData)other;
			return this.getKey().equals(obj.getKey());
		}
		else return false;	
	}
	
	private String getKey() {
		// Example: keyword ids [4, 9] and messageId 12 give "4_9 12". A non-null publishedAt
		// appends its epoch milliseconds; a null one leaves the key without a time part.
		String k = String.format("%s %d", StringUtils.join(this.keywordIds, "_"), this.messageId);
		if (this.publishedAt != null) {
			k = k + " " + this.publishedAt.getTime();
		}
		return k;
	}

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}
	
	public static String getJsonFromObj(WebhoseAkkaData msg) {
		Gson gson = new Gson();
		return gson.toJson(msg, WebhoseAkkaData.class);
	}
	
	public static WebhoseAkkaData getObjFromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, WebhoseAkkaData.class);
	}	
	
}
