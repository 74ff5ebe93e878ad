/*
 * Wraps an SRQueryRequest so Gson writes it under a top-level "SRQueryRequest" JSON key.
 */
package com.ixvoza.eai.srquery;

import com.google.gson.Gson;

public class RequestWrapper {

	public SRQueryRequest SRQueryRequest;

	public RequestWrapper() {
	}

	public static String getJsonFromObj(RequestWrapper requestobj) {
		Gson gson = new Gson();
		String json = gson.toJson(requestobj);
		return json;
	}
}
