/*
 * Queue item naming a message row for CRM integration, with equality built from its fields and
 * JSON conversion through Gson.
 */
package com.prinerel.bms.crmintegration;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class CrmIntgAkkaData extends ThrottleTypes.ConsumerData {
	private static final long serialVersionUID = 7862368641156917850L;
	public int rowId;
	public long messageId;
	public Date publishedAt;

	public boolean equals(Object other) {
		if (other instanceof CrmIntgAkkaData) {
			CrmIntgAkkaData obj = (CrmIntgAkkaData) other;
			return getKey().equals(obj.getKey());
		} 
		
		return false;
	}

	/**
	 * Key is messageId, rowId and, if set, publishedAt in milliseconds; e.g. messageId 42, rowId
	 * 7, no date gives "42 7". Both equals and hashCode use it, so they stay consistent.
	 */
	private String getKey() {
		String k = String.format("%d %d", messageId, rowId);
		if(publishedAt != null)
			k += " " + publishedAt.getTime();
		
		return k;
	}
	
	public int hashCode() {
		return getKey().hashCode();
	}

	public String getJsonFromObj() {
		return new Gson().toJson(this, CrmIntgAkkaData.class);
	}

	public static CrmIntgAkkaData getObjFromJson(String json) {
		return new Gson().fromJson(json, CrmIntgAkkaData.class);
	}


}
