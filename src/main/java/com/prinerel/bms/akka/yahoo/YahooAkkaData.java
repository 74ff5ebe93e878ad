/*
 * Message passed from the Yahoo producer to its consumers that carries one search query, with the
 * keyword ids and profile names it serves. Equality and hashing share one string key built from
 * the keyword ids, message id and publish time, so messages match only when all three agree. Gson
 * converts the message to and from JSON for logging.
 */
package com.prinerel.bms.akka.yahoo;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

//POJO for message
public class YahooAkkaData extends ThrottleTypes.ConsumerData {
			
	private static final long serialVersionUID = 1763376644998771222L;
	//all keyword ids for which the query was sent
	public List<Integer> keywordIds = new ArrayList<Integer>();
	//profile names for which the query was sent
	public List<String> profileNames = new ArrayList<String>();
	
	public long messageId;
	public String query;
	public Date publishedAt;
	
	@Override
	public boolean equals(Object other) {
		if(other instanceof YahooAkkaData) {
			YahooAkkaData obj = (YahooAkkaData)other;
			return this.getKey().equals(obj.getKey());
		}
		else return false;	
	}
	
	private String getKey() {
		// Example: keyword ids [4, 9] and messageId 12 give "4_9 12". A non-null publishedAt
		// appends its epoch milliseconds.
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
	
	public static String getJsonFromObj(YahooAkkaData msg) {
		Gson gson = new Gson();
		return gson.toJson(msg, YahooAkkaData.class);
	}
		
	public static YahooAkkaData getObjFromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, YahooAkkaData.class);
	}	
	
}
