/*
 * Message put on the throttle queue for one support email account row. Equality and hashCode both
 * use one text key built from messageId, rowId and, if set, publishedAt. Gson converts the object
 * to and from JSON.
 */
package com.prinerel.bms.supportemail;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class SupportEmailAkkaData extends ThrottleTypes.ConsumerData {

	private static final long serialVersionUID = 7034893818273673545L;

	public int rowId;
	public long messageId;
	public Date publishedAt;

	@Override
	public boolean equals(Object other) {

		if (other instanceof SupportEmailAkkaData) {
			SupportEmailAkkaData obj = (SupportEmailAkkaData) other;
			return this.getKey().equals(obj.getKey());
		}

		return false;
	}

	private String getKey() {
		// For example, messageId 5 and rowId 12 give "5 12", followed by " " and the epoch
		// milliseconds when publishedAt is set.
		String k = String.format("%d %d", messageId, rowId);
		if (publishedAt != null)
			k += (" " + publishedAt.getTime());

		return k;
	}

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}

	public String getJsonFromObj() {
		return new Gson().toJson(this, SupportEmailAkkaData.class);
	}

	public static SupportEmailAkkaData getObjFromJson(String json) {
		return new Gson().fromJson(json, SupportEmailAkkaData.class);
	}

}
