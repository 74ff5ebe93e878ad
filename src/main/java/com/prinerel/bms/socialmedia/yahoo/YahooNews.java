/*
 * Collects news items by paging through an OAuth-signed search API, using a consumer built from
 * the key and secret. getLatestNews asks for 50 date-sorted items per page, sends each page
 * through SignHttpRequest, and parses the body with YahooNewsResponse. It advances the query
 * builder until a short or empty page, an error, or maxResults stops it. apiHitCount counts
 * requests sent, minus those answered 401.
 */
package com.prinerel.bms.socialmedia.yahoo;

import com.prinerel.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YahooNews {
	final static Logger LOG = LoggerFactory.getLogger(YahooNews.class);

	private static final int HTTP_STATUS_OK = 200;

	private static final int HTTP_STATUS_UNAUTHORIZED = 401;

	private int apiHitCount = 0;

	public int getApiHitCount() {
		return apiHitCount;
	}

	public void setApiHitCount(int apiHitCount) {
		this.apiHitCount = apiHitCount;
	}

	private String consumerKey;
	private String consumerSecret;
	private SignHttpRequest signHttp;

	/**
	 * A null timeout keeps SignHttpRequest's 10 second connect timeout. An empty key or secret is
	 * rejected before any consumer is built.
	 */
	public YahooNews(String consumerKey, String consumerSecret,
			Integer httpConnTimeoutMillis) {
		if (Utility.isNullOrEmptyStr(consumerKey)
				|| Utility.isNullOrEmptyStr(consumerSecret)) {
			throw new IllegalArgumentException(
					"Consumer Key or Consumer Secret is empty");
		}

		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;

		OAuthConsumer consumer = new DefaultOAuthConsumer(this.consumerKey,
				this.consumerSecret);

		this.signHttp = new SignHttpRequest(consumer);

		if (httpConnTimeoutMillis != null) {
			this.signHttp.setHttpConnTimeoutMs(httpConnTimeoutMillis);
		}
	}

	/**
	 * Function gets latest news items from yahoo, page by page, and returns
	 * the collected items.
	 * 
	 * @param searchQuery
	 *            the query to filter the search against
	 * @param maxResults
	 *            number of collected items after which no further page is requested
	 */
	public List<NewsItem> getLatestNews(String searchQuery, int maxResults) throws Exception {
		// maxResults is checked only after a full page is added: with pages of 50 and maxResults
		// 120, three pages give 150 items.
		List<NewsItem> newsItems = new ArrayList<NewsItem>();
		final int count = 50;
		YahooNewsQueryBuilder nq = new YahooNewsQueryBuilder();
		nq.setCount(count);
		nq.setSearchQuery(searchQuery);
		nq.setSort("date");
		nq.setStart(0);
		nq.setAge("10d"); // 10 days
		while (true) {
			String resp = "";
			try {
				String fullUri = nq.getFullUri();
				LOG.info("Sending request to: " + fullUri);
				// Counted before the call; a 401 below takes the count back, so only non-401
				// attempts are tallied.
				this.apiHitCount++;
				int responseCode = this.signHttp.sendGetRequest(fullUri);

				// Any non-200 status ends paging and returns the items from earlier pages instead
				// of throwing.
				if (responseCode != HTTP_STATUS_OK) {
                    if (responseCode == HTTP_STATUS_UNAUTHORIZED)
                    {
                        apiHitCount--;
                    }
					LOG.error(String.format(
							"Error in response, StatusCode: %d Detail: %s",
							responseCode, this.signHttp.getResponseBody()));
					return newsItems;
				}

				LOG.info("Got response");
				resp = this.signHttp.getResponseBody();
			} catch (Exception ex) {
				// Request exceptions also return the items gathered so far. The logged body may
				// belong to an earlier request, since SignHttpRequest keeps its last complete
				// read.
				LOG.error("Got error while makeing api request. Error: "
						+ this.signHttp.getResponseBody() + " .Reason: "
						+ Utility.stringifyException(ex));
				return newsItems;
			}

			YahooNewsResponse nr = YahooNewsResponse.getObjFromJson(resp);

			// A null at any level of the parsed response counts as no results and ends paging.
			if (nr == null || nr.bossresponse == null
					|| nr.bossresponse.news == null
					|| nr.bossresponse.news.results == null) {
				LOG.info("No news items found in resp: " + resp);
				break;
			}
			LOG.info("Got : {} news items in results",
					nr.bossresponse.news.results.size());

			newsItems.addAll(nr.bossresponse.news.results);

			// A page shorter than the 50 requested means the results are exhausted; e.g. 37 items
			// stops the loop without another request.
			if (nr.bossresponse.news.results.size() < count) {
				break;
			}
			
			if (newsItems.size() >= maxResults) {
				break;
			}

			// Moves the builder to the next page; getFullUri is read again at the top of the loop.
			nq.nextPage();
		}

		return newsItems;
	}
}
