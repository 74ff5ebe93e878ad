/*
 * Pairs one feedback record with its event type and event time.
 */
package com.prinerel.bms.socialmedia.tw;

import java.util.Date;

public class FeedbackEvent {
	public Feedback feedback;
	public String event_type;//:"feedbackSubmitted",
	public Date created_at;//":"Tue Nov 08 03:28:00 +0000 2011"
}
