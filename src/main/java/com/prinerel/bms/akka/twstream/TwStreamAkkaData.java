/*
 * Carries one stream message between the throttled producer and consumer; equality and hash come
 * from the MD5 of the comma-joined tweet ids, the message id and, when set, the publish time. Gson
 * helpers turn a message into JSON and back.
 */
package com.prinerel.bms.akka.twstream;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.KeyWordTweet;
import com.prinerel.utils.Utility;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TwStreamAkkaData extends ThrottleTypes.ConsumerData {

	private static final long serialVersionUID = -647451660779204477L;

	public long messageId;

	public List<KeyWordTweet> kwTweet;

	public List<Long> kwTweetId;

	public Date publishedAt;

	@Override
	public boolean equals(Object other) {
		if (other instanceof TwStreamAkkaData) {
			TwStreamAkkaData obj = (TwStreamAkkaData) other;
			return getKey().equals(obj.getKey());
		} else
			return false;
	}

	/**
	 * Example: ids [5,7] and messageId 3 give the MD5 of "5,7", a space, then 3; a non-null
	 * publishedAt adds a space and its epoch millis. kwTweet plays no part in the key.
	 */
	private String getKey() {
		String key = String.format("%s %d", Utility.getMD5Hash(StringUtils.join(this.kwTweetId, ",")), this.messageId);
		if (this.publishedAt != null) {
			key = key + " " + this.publishedAt.getTime();
		}
		return key;
	}

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}

	public static String getJsonFromObj(TwStreamAkkaData data) {
		return new Gson().toJson(data, TwStreamAkkaData.class);
	}

	public static TwStreamAkkaData getObjFromJson(String json) {
		return new Gson().fromJson(json, TwStreamAkkaData.class);
	}
}
