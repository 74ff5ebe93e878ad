/*
 * Fetches feedback events from the Twitter API with OAuth 1.0a-signed GET requests, following
 * cursors page by page. The four-argument constructor builds the HTTP client and the OAuth signer
 * from the credentials. getFeedbackEvents then builds each page URL, signs it with getAuthHeader,
 * sets that header on the shared client, and merges each parsed page into the first page's object.
 */
package com.prinerel.bms.socialmedia.tw;

import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import twitter4j.HttpRequest;
import twitter4j.RequestMethod;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.conf.ConfigurationBuilder;

public class Twitter {
	static final Logger LOG = LoggerFactory.getLogger(Twitter.class);

	/** The API's host is the system property twitter.api.url, https://api.twitter.com by default. */
	final String feedbackEventsUrl = System.getProperty("twitter.api.url", "https://api.twitter.com") + "/1.1/feedback/events.json";

	private static final int HTTP_STATUS_OK = 200;
	private static final int HTTP_STATUS_UNAUTHORIZED = 401;

	private IRHttpUtility httpUtil;

	private String consumerKey, consumerSecret;
	private String accessToken, accessTokenSecret;

	private OAuthAuthorization oauth;

	/**
	 * Leaves the client and signer unset, so getFeedbackEvents needs the four-argument
	 * constructor.
	 */
	public Twitter() {

	}

	public Twitter(String consumerKey, String consumerSecret, String accessToken, String accessTokenSecret) {
		// long read-timeout (60 sec)
		httpUtil = new IRHttpUtility().setTimeoutMs(10000).setReadTimeoutMs(60000);

		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.accessToken = accessToken;
		this.accessTokenSecret = accessTokenSecret;

		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setJSONStoreEnabled(true);
		cb.setOAuthAccessToken(this.accessToken);
		cb.setOAuthAccessTokenSecret(this.accessTokenSecret);
		cb.setOAuthConsumerKey(this.consumerKey);
		cb.setOAuthConsumerSecret(this.consumerSecret);

		this.oauth = new OAuthAuthorization(cb.build());
	}

	/**
	 * Signs the exact URL, query included, so the header must be rebuilt for every URL.
	 */
	String getAuthHeader(String urlString, RequestMethod method ) {

		HttpRequest oAuthReq = new HttpRequest(method, urlString, null, oauth, null);
		String authHeader = oauth.getAuthorizationHeader(oAuthReq);

		return authHeader;
	}

	/**
	 * Returns null when the first page is empty. It can return more than maxResults because whole
	 * pages of up to 100 are kept: with maxResults 250 it stops after three pages and returns 300
	 * events.
	 */
	public FeedbackEventsFeed getFeedbackEvents(long from_time, long to_time, int maxResults) throws Exception {
		int count = 100;

		String qry = "from_time="+from_time + "&to_time=" + to_time + "&count=" + count;
		FeedbackEventsFeed allFeed = null;
		FeedbackEventsFeed feed = null;

		do {
			String url = this.feedbackEventsUrl+"?"+qry;

			// On the first pass allFeed is null, so no cursor is sent; after that it holds the
			// latest page's cursor.
			if (allFeed != null && !Utility.isNullOrEmptyStr(allFeed.next_cursor)) {
				url += "&cursor="+allFeed.next_cursor;
			}
			httpUtil.setHeader("Authorization", this.getAuthHeader(url, RequestMethod.GET));

			LOG.info("Request url: {}", url);
			String resp = httpUtil.get(url);

			feed = FeedbackEventsFeed.getObjFromJson(resp);

			if (feed.events == null || feed.events.size() == 0) {
				LOG.info("No data found in response");
				return allFeed;
			}

			LOG.info("{} event(s) found in response", feed.events.size());

			// Later pages are appended to the first page's list, and that list is what gets
			// returned.
			if (allFeed == null) {
				allFeed = feed;
			} else {
				allFeed.events.addAll(feed.events);
				allFeed.next_cursor = feed.next_cursor;
			}

			// don't collect more than maxResults
			if (allFeed.events.size() >= maxResults) {
				LOG.info("Collected maxResults size: {}", maxResults);
				return allFeed; 
			}

			// run into the bottom with no more data
			if (Utility.isNullOrEmptyStr(feed.next_cursor)) {
				LOG.info("Reached bottom of response stack");
				return allFeed; 
			}

			// there is still more data and we haven't reached maxresult
			// keep on collecting
		} while (true);
	}
}
