package com.prinerel.apiclient.facebook;

/**
 * One part of a batch call; the fields are the Graph API's batch part names.
 */
public class BatchRequest {
	public String method;
	public String relative_url;
	public String body;
	public boolean omit_response_on_success;
	public String name;

	public BatchRequest(String method, String relativeUrl, String body, boolean omitResponseOnSuccess) {
		this(method, relativeUrl, body, omitResponseOnSuccess, null);
	}

	public BatchRequest(String method, String relativeUrl, String body, boolean omitResponseOnSuccess, String name) {
		this.method = method;
		this.relative_url = relativeUrl;
		this.body = body;
		this.omit_response_on_success = omitResponseOnSuccess;
		this.name = name;
	}

	public String asJsonString() {
		return FacebookUtils.GSON.toJson(this);
	}
}
