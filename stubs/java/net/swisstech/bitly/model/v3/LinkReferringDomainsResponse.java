/*
 * Stand-in for the bitly API client's model (see BitlyClient): /v3/link/referring_domains. A
 * referrer is a domain with its url, or an app.
 */
package net.swisstech.bitly.model.v3;

import java.util.List;

public class LinkReferringDomainsResponse {
	public static class LinkReferringDomain {
		public String domain;
		public String url;
		public String referrer_app;
		public long clicks;
	}

	public List<LinkReferringDomain> referring_domains;
}
