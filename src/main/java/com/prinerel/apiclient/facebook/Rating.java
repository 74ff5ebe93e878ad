/*
 * A reviewer's rating, text and date, written as JSON with FacebookUtils.GSON's date format.
 */
package com.prinerel.apiclient.facebook;

import java.util.Date;

public class Rating {
	public Profile reviewer;
	public int rating;
	public String review_text;
	public Date created_time;

	public static String getJsonFromObj(Rating r) {
		return FacebookUtils.GSON.toJson(r);
	}
}
