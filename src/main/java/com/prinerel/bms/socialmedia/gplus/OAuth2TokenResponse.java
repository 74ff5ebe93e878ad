/*
 * Parses a token reply from JSON with Gson, which fills each field whose name matches a JSON key;
 * keys absent from the reply leave their fields null.
 */
package com.prinerel.bms.socialmedia.gplus;

import com.google.gson.Gson;

public class OAuth2TokenResponse {

	public String	access_token;
	public String	token_type;
	public String	refresh_token;
	public Integer	expires_in;

	public static OAuth2TokenResponse getObjFromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, OAuth2TokenResponse.class);
	}

}
