/*
 * Message payload for profile alerts. Equality and hash rest on a text key built from alertId,
 * ruleId, messageId and, when set, the publish time in milliseconds; the rule object is not part
 * of the key.
 */
package com.prinerel.bms.akka.profilealert;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.profilealert.ProfileAlertRule;

import java.util.Date;

public class ProfileAlertAkkaData extends ThrottleTypes.ConsumerData {
	private static final long serialVersionUID = -2040439329789265120L;

	public ProfileAlertRule rule;
	public int alertId;
	public int ruleId;
	public long messageId;
	public Date publishedAt;
	
	@Override
	public boolean equals(Object other) {
		if ( other instanceof ProfileAlertAkkaData ) {
			ProfileAlertAkkaData obj = (ProfileAlertAkkaData) other;
			return this.getKey().equals(obj.getKey());
		} else
			return false;
	}
	
	private String getKey() {
		// For example, alertId 7, ruleId 3, messageId 12 and a null publishedAt give "7 3 12".
		String k = String.format("%d %d %d", this.alertId, this.ruleId, this.messageId);
		if ( this.publishedAt != null )
			k += " " + this.publishedAt.getTime();
		return k;
	}
	
	@Override
	public int hashCode() {
		return this.getKey().hashCode();
	}
	
	public static String getJsonFromObj(ProfileAlertAkkaData msg) {
		return new Gson().toJson(msg, ProfileAlertAkkaData.class);
	}
	
	public static ProfileAlertAkkaData getObjFromJson(String json) {
		return new Gson().fromJson(json, ProfileAlertAkkaData.class);
	}
}
