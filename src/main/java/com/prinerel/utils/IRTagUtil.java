package com.prinerel.utils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.prinerel.utils.types.TagRequestResource;
import com.prinerel.utils.types.TagResponseResource;

/**
 * Client of the tag update API: puts tag/assign/campaign updates for docKeys, and gets back the
 * updates put so far for docKeys (indexing copies them into the docs).
 */
public class IRTagUtil {
	static final Logger LOG = LoggerFactory.getLogger(IRTagUtil.class);

	private int timeoutMs;
	private String getUpdatesApiEndPoint;
	private String putUpdatesApiEndPoint;

	public IRTagUtil(int timeoutMs, String getUpdatesApiEndPoint, String putUpdatesApiEndPoint) {
		this.timeoutMs = timeoutMs;
		this.getUpdatesApiEndPoint = getUpdatesApiEndPoint;
		this.putUpdatesApiEndPoint = putUpdatesApiEndPoint;
	}

	public String getPutUpdatesApiEndPoint() {
		return putUpdatesApiEndPoint;
	}

	/** The form body sent for request: "data=" followed by the URL-encoded JSON request. */
	public String generateRequest(TagRequestResource request) {
		return IRHttpUtility.formData(request);
	}

	/** The API's answer; a failed call gives success false with the reason in error. */
	public TagResponseResource putTagUpdates(TagRequestResource request) {
		IRHttpUtility http = new IRHttpUtility().setTimeoutMs(timeoutMs).setReadTimeoutMs(timeoutMs);
		try {
			return http.postData(putUpdatesApiEndPoint, request, TagResponseResource.class);
		} catch (IOException ex) {
			LOG.error("Tag put failed, code: {}, error: {}, ex: {}", http.code, http.error, Utility.stringifyException(ex));
			TagResponseResource resp = new TagResponseResource();
			resp.error = ex.getMessage() + ": " + http.error;
			return resp;
		}
	}

	/**
	 * For each given docKey that has updates: name type (TAG, ASSIGN, CAMPAIGN) to the values put
	 * for it, in put order. Throws when the API can't be reached or answers with an error.
	 */
	public Map<String, Map<String, List<String>>> getTagUpdates(List<String> docKeys) throws IOException {
		TagResponseResource resp = new IRHttpUtility().setTimeoutMs(timeoutMs).setReadTimeoutMs(timeoutMs)
				.postData(getUpdatesApiEndPoint, docKeys, TagResponseResource.class);
		if (!resp.isSuccess())
			throw new IOException("Tag get failed: " + resp.error);
		return resp.updates;
	}
}
