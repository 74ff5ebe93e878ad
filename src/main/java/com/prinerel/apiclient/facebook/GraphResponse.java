package com.prinerel.apiclient.facebook;

/**
 * An answer of the Graph API: the HTTP status and, when the call failed, the API's error object.
 */
public class GraphResponse {
	public transient int statusCode;
	public TypesUtil.ApiError error;
}
