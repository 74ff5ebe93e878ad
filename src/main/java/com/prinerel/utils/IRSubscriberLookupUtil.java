package com.prinerel.utils;

import java.io.IOException;

import com.prinerel.utils.types.IRSubscriberLookupResponse;

/**
 * Client of the subscriber lookup API (operator details of a phone number).
 */
public class IRSubscriberLookupUtil {

	private String apiUrl;

	public IRSubscriberLookupUtil(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	/** The API's answer for msisdn; success false with the reason in error when not found. */
	public IRSubscriberLookupResponse lookupSuscriber(String msisdn) throws IOException {
		return new IRHttpUtility().postData(apiUrl, msisdn, IRSubscriberLookupResponse.class);
	}
}
