package com.prinerel.bms.socialmedia.tw;

import java.util.Date;

/**
 * Free-text answer; value and created_at stay null when the JSON omits them.
 */
public class FeedbackResponseText {
	public String value;//":"A happy feature!",
	public Date created_at;//":"Tue Nov 08 23:01:34 +0000 2011",
}
