package com.prinerel.utils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Client of the site rank API: the Alexa rank (a_arank) and Google rank (a_grank) of a site.
 */
public class IRSiteAlexaUtil {

	public static class SiteRank {
		public Integer arank;
		public Integer grank;
	}

	static class RankResponse {
		boolean success;
		String error;
		Map<String, SiteRank> ranks;
	}

	private String endPoint;
	private int timeoutMs;
	private int readTimeoutMs;

	public IRSiteAlexaUtil(String endPoint, int timeoutMs, int readTimeoutMs) {
		this.endPoint = endPoint;
		this.timeoutMs = timeoutMs;
		this.readTimeoutMs = readTimeoutMs;
	}

	/**
	 * For each given site (a host name or any URL on it): its ranks, keyed by the string given.
	 * Throws when the API can't be reached or answers with an error.
	 */
	public Map<String, SiteRank> getRanks(List<String> sites) throws IOException {
		RankResponse resp = new IRHttpUtility().setTimeoutMs(timeoutMs).setReadTimeoutMs(readTimeoutMs)
				.postData(endPoint, sites, RankResponse.class);
		if (!resp.success)
			throw new IOException("Site rank failed: " + resp.error);
		return resp.ranks;
	}
}
