/*
 * Parses JSON whose top-level "SRQueryResponse" key Gson maps, by field name, onto the wrapped
 * response.
 */
package com.ixvoza.eai.srquery;

import com.google.gson.Gson;

public class ResponseWrapper {

	public SRQueryResponse SRQueryResponse;

	public ResponseWrapper() {
	}

	public static ResponseWrapper getObjFromJson(String json) {
		Gson gson = new Gson();
		ResponseWrapper obj = gson.fromJson(json, ResponseWrapper.class);
		return obj;
	}
}
