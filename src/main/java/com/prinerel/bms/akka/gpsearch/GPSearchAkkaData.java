/*
 * Carries one Google Plus search job through the throttled queue: a keyword-combination row id, a
 * message number, a profile id and a creation time. Equality and hashing both use one string key
 * made from the message number, row id and time, so profileId never affects them; Gson converts
 * the object to and from JSON.
 */
package com.prinerel.bms.akka.gpsearch;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class GPSearchAkkaData extends ThrottleTypes.ConsumerData {
	private static final long serialVersionUID = -879249533169462415L;
	public long messageId;
    public int kwRowId;
    public Integer profileId;
    public Date publishedAt;

    @Override
    public boolean equals(Object other) {
    	
        if (other instanceof GPSearchAkkaData) {
        	GPSearchAkkaData obj = (GPSearchAkkaData) other;
        	return this.getKey().equals(obj.getKey());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.getKey().hashCode();
    }

    private String getKey() {
        // For messageId 7 and kwRowId 12 the key is "7 12"; a non-null publishedAt appends its
        // epoch milliseconds.
        String k = String.format("%s %d", messageId, kwRowId);
        if(this.publishedAt != null) {
        	k = k + " " + publishedAt.getTime();
        }
        return k;
    }
    
    public String getJsonString() {
    	return new Gson().toJson(this, GPSearchAkkaData.class);
    }
    
    public static GPSearchAkkaData getObjFromJson(String json) {
    	return new Gson().fromJson(json, GPSearchAkkaData.class);
    }
}
