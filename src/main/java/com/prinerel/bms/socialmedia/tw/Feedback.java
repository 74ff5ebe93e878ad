/*
 * Holds one feedback record decoded by Gson from the feed JSON; field names match the JSON keys,
 * and the Date fields use the feed's date pattern.
 */
package com.prinerel.bms.socialmedia.tw;

import java.util.Date;

public class Feedback {
	public String id;
	public int question_variant_id;
	public String display_name;
	public String external_id;
	public String type;	// : "star_rating",
	public boolean test;	// : false,
	public String privacy_url;
	public Date created_at;	// : "Tue Nov 08 03:28:00 +0000 2011",
	public Date updated_at;	// : "Tue Nov 08 03:28:00 +0000 2011",
	public String from_user_id;
	public String to_user_id;
	public String dm_id;	// : "n/a",
	public FeedbackResponse response;
}
