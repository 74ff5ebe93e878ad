package com.prinerel.bms.socialmedia.bing;

/*
{"statusCode":"403",
"message":"Access denied due to invalid subscription key. Make sure to provide a valid key for an active subscription."}
*/

public class Error {

	/**
	 * Field names match the keys of the sample error response.
	 */
	public int statusCode;
	
	public String message;
}
