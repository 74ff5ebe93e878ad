/*
 * Payload for the direct-message pipeline. Equality and hash use a text key built from messageId,
 * rowId and publishedAt, and Gson turns instances into JSON and back.
 */
package com.prinerel.bms.akka.tdm;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class TdmAkkaData extends ThrottleTypes.ConsumerData {

	private static final long serialVersionUID = 2501929242083286188L;

	public int rowId;
	public long messageId;
	public Date publishedAt;

	public boolean equals(Object other) {
		if (other instanceof TdmAkkaData) {
			TdmAkkaData obj = (TdmAkkaData) other;
			return getKey().equals(obj.getKey());
		} else {
			return false;
		}
	}

	private String getKey() {
		// Example: messageId 7, rowId 5 and a null publishedAt give "7 5". When publishedAt is
		// set, its epoch milliseconds are appended after a space.
		String k = String.format("%d %d", this.messageId, this.rowId);
		if (this.publishedAt != null) {
			k += " " + this.publishedAt.getTime();
		}
		return k;
	}

	public int hashCode() {
		return getKey().hashCode();
	}

	public String getJsonFromObj() {
		return new Gson().toJson(this, TdmAkkaData.class);
	}

	public static TdmAkkaData getObjFromJson(String json) {
		return new Gson().fromJson(json, TdmAkkaData.class);
	}
}
