/*
 * Numeric score of a feedback response, with when it was given.
 */
package com.prinerel.bms.socialmedia.tw;

import java.util.Date;

public class FeedbackResponseScore {
	public int value;//":2,
	public Date created_at;//":"Tue Nov 08 03:28:00 +0000 2011",
}
