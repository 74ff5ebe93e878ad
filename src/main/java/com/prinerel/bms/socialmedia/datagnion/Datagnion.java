/*
 * Fetches posts from the social search API with a GET whose query string holds the key and the
 * search terms. It then follows each response's paging.next link and merges every page's items
 * into one FbSearchFeed. apiHitCount adds one for each request that returns without throwing,
 * across all calls on the same instance. An HTTP failure ends paging and is recorded in the
 * returned feed's exception field instead of being thrown.
 */
package com.prinerel.bms.socialmedia.datagnion;

import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client for the social search API; its host is the system property datagnion.url,
 * http://socialsearch.datagnion.com by default.
 */
public class Datagnion {
	static final Logger LOG = LoggerFactory.getLogger(Datagnion.class);
	
	final String datagnionSearchUrl = System.getProperty("datagnion.url", "http://socialsearch.datagnion.com") + "/api/v1.3/search";
	private static final int HTTP_STATUS_OK = 200;
	private static final int HTTP_STATUS_UNAUTHORIZED = 401;
	
	private IRHttpUtility httpUtil;
	private int apiHitCount = 0;
	
	public int getApiHitCount() {
		return apiHitCount;
	}

	public void setApiHitCount(int apiHitCount) {
		this.apiHitCount = apiHitCount;
	}

	private String apikey;
	
	/**
	 * A null timeout leaves the IRHttpUtility default in place.
	 */
	public Datagnion(String apikey, Integer httpConnTimeoutMillis, Integer httpReadTimeoutMillis) {
		this.apikey = apikey;
		this.httpUtil = new IRHttpUtility();
		
		if (httpConnTimeoutMillis != null) {
			httpUtil.setTimeoutMs(httpConnTimeoutMillis);
		}
		
		if (httpReadTimeoutMillis != null) {
			httpUtil.setReadTimeoutMs(httpReadTimeoutMillis);
		}
	}
	
	/**
	 * Builds the first query from the non-null filters and URL-encodes the three text filters as
	 * UTF-8. since is formatted with Utility.toSolrDate and is not encoded.
	 */
	public FbSearchFeed getPostFeed(String all, String one, String none, Date since, Integer maxResults) throws Exception {
		List<FbSearchItem> allPosts = new ArrayList<FbSearchItem>();
		
		StringBuilder sb = new StringBuilder();
		sb.append("apikey=");
		sb.append(apikey);
		
		if (since != null) {
			sb.append("&since=");
			sb.append(Utility.toSolrDate(since));
		}
		if (all != null) {
			sb.append("&all=");
			sb.append(URLEncoder.encode(all, "UTF-8"));
		}
		if (one != null) {
			sb.append("&one=");
			sb.append(URLEncoder.encode(one, "UTF-8"));
		}
		if (none != null) {
			sb.append("&none=");
			sb.append(URLEncoder.encode(none, "UTF-8"));
		}
		
		sb.append("&tz=UTC");
		
		sb.append("&size=250");
		// prepare post data for first request
		String postData = sb.toString();
		
		FbSearchFeed feed = new FbSearchFeed();
		
		while (true) {
			String resp;
			try {
				String req = datagnionSearchUrl + "?" + postData;
				// the query string carries the api key, so only the endpoint is logged
				LOG.info("Requesting url: {}", datagnionSearchUrl);
				resp = httpUtil.get(req);
				this.apiHitCount++;
				LOG.info("Got resp json");
			}
			catch (Exception ex) {
				LOG.error("Search api exception: {} data: {}", Utility.stringifyException(ex), httpUtil.error);
				feed.exception = Utility.stringifyException(ex);
				break;
			}
			
			// A JSON parse error is not caught here and reaches the caller.
			feed = FbSearchFeed.getObjFromJson(resp);
			if (feed.data == null || feed.data.size() == 0) {
				LOG.warn("No posts forund in response");
				break;
			}
			allPosts.addAll(feed.data);
			
			if (feed.paging == null || Utility.isNullOrEmptyStr(feed.paging.next)) {
				LOG.info("Reached bottom of the available response stack");
				break;
			}
			else if (maxResults != null && allPosts.size() >= maxResults.intValue()) {
				LOG.warn("Reached maxResults: {}", allPosts.size());
				break;
			}
			
			// Later requests send only the text after the first '?' of the next link, which
			// replaces all the initial parameters.
			postData = feed.paging.next.split("\\?")[1];
		}
		
		// The returned feed keeps the paging and status fields of the last response parsed, with
		// data replaced by the accumulated items.
		feed.data = allPosts;		
		return feed;
	}
}
