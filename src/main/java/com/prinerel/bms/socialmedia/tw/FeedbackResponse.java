/*
 * Groups a feedback's free-text answer and its numeric score.
 */
package com.prinerel.bms.socialmedia.tw;

public class FeedbackResponse {
	public FeedbackResponseText text;
	public FeedbackResponseScore score;
}
