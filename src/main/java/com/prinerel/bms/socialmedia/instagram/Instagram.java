/*
 * Calls the Instagram REST API to fetch a user's recent posts, one post by id, recent posts for a
 * tag, and a post's comments. Each method joins apiUrl() with a path format and the access token,
 * fetches JSON through the shared httpUtil, and parses it into the feed types. The paging methods
 * loop over pages with a 200 ms pause between requests. They stop on an empty page, a missing next
 * link, or a time or count limit. After a failed call, the error paths read httpUtil's code and
 * error fields, which hold that last response.
 */
package com.prinerel.bms.socialmedia.instagram;

import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Instagram {

	final static Logger	LOG						= LoggerFactory.getLogger(Instagram.class);

	/**
	 * One client serves every call, with a 10000 ms read timeout and a 5000 ms timeout.
	 */
	IRHttpUtility		httpUtil				= new IRHttpUtility().setReadTimeoutMs(10000).setTimeoutMs(5000);

	/** The API's scheme and host: the system property instagram.url, https://api.instagram.com by default. */
	static String apiUrl() {
		return System.getProperty("instagram.url", "https://api.instagram.com");
	}

	/**
	 * %d takes the numeric user id, while the other formats take string ids or tags through %s.
	 */
	static String		userMediaRecentUrlFormat	= "/v1/users/%d/media/recent";

	static String		mediaUrlFormat				= "/v1/media/%s";

	static String		taggedMediaRecentUrlFormat	= "/v1/tags/%s/media/recent";

	static String		mediaCommentUrlFormat		= "/v1/media/%s/comments";

	// Hides the access token so it does not end up in the logs
	private static String maskToken(String url) {
		if (url == null) {
			return null;
		}
		// The pattern stops at the next '&', so "?access_token=abc&count=100" becomes
		// "?access_token=***&count=100".
		return url.replaceAll("access_token=[^&]*", "access_token=***");
	}

	/**
	 * Pages backward in time: each request after the first adds max_timestamp taken from the
	 * previous page's last post, and all posts from all pages are returned together.
	 */
	public List<PostData> getUsersRecentMedia(long instagramId, long minTimestamp, String accessToken) throws Exception {
		List<PostData> data = new ArrayList<PostData>();

		int count = 100;
		String url = String.format(apiUrl() + userMediaRecentUrlFormat, instagramId);
		url += "?access_token=" + accessToken;
		url += "&min_timestamp=" + minTimestamp;
		url += "&count=" + count;
		// Null on the first request, so that one carries no upper time bound.
		Long maxTimestamp = null;

		while (true) {
			String urlFinal = url;

			if (maxTimestamp != null) {
				urlFinal = urlFinal + "&max_timestamp=" + maxTimestamp;
			}

			String json = null;
			try {
				LOG.info("Making api request w/ url: {}", maskToken(urlFinal));
				json = httpUtil.get(urlFinal);
			} catch (Exception ex) {
				// Timeouts reach the caller; other failures are logged, then reach the caller too.
				if (ex instanceof SocketTimeoutException) {
					throw (SocketTimeoutException) ex;
				} else {
					LOG.error("UserRecentMedia api exception, http code:{}, message: {}, dump: {}", httpUtil.code, httpUtil.error,
							Utility.stringifyException(ex));
					throw ex;
				}
			}

			// Status metadata is not checked here; an empty or missing data list simply ends the
			// loop.
			RecentMediaFeed feed = RecentMediaFeed.getObjFromJson(json);

			if (feed.data == null || feed.data.size() == 0) {
				LOG.info("No data found in response");
				break;
			} else {
				LOG.info("{} post(s) found in response", feed.data.size());
			}

			data.addAll(feed.data);

			if (feed.pagination == null || feed.pagination.next_url == null) {
				LOG.info("Reached bottom of response stack");
				break;
			} else if (feed.data.get(feed.data.size() - 1).created_time > minTimestamp) {
				maxTimestamp = feed.data.get(feed.data.size() - 1).created_time;
				Thread.sleep(200);
			} else { // pagination.next_url != null && data.get(data.size() -
						// 1).created_time <= minTimestamp
				LOG.info("Reached bottom of response stack");
				break;
			}
		}

		return data;
	}

	/**
	 * Returns null when the response meta code is not 200, while HTTP failures thrown by httpUtil
	 * reach the caller.
	 */
	public PostData getMediaById(String mediaId, String accessToken) throws Exception {
		String url = String.format(apiUrl() + mediaUrlFormat, mediaId);
		url += "?access_token=" + accessToken;
		LOG.info("Making api request w/ url: {}", maskToken(url));

		String json = httpUtil.get(url);

		MediaIdFeed feed = MediaIdFeed.getObjFromJson(json);
		if (feed.meta.code != 200) {
			LOG.error("Got status code: {}, message: {}", feed.meta.code, feed.meta.error_message);
			return null;
		}

		return feed.data;
	}

	/**
	 * Follows next_url page by page and never throws for HTTP failures; instead it parses the
	 * error body to record its meta and returns whatever was gathered. The count limit is checked
	 * only after a whole page, so maxResults 150 with pages of 100 yields 200 posts.
	 */
	public RecentTaggedMediaFeed getRecentMediaByTag(String tag, Long prevCreatedTime, String accessToken, Integer maxResults) throws Exception {
		RecentTaggedMediaFeed outData = new RecentTaggedMediaFeed();
		outData.data = new ArrayList<PostData>();

		int count = 100;
		String url = String.format(apiUrl() + taggedMediaRecentUrlFormat, tag);
		url += "?access_token=" + accessToken;
		url += "&count=" + count;

		while (true) {
			LOG.info("Making api request w/ url: {}", maskToken(url));
			String json = null;
			try {
				json = httpUtil.get(url);
			} catch (Exception ex) {
				LOG.error("Got http code: {}, message: {}, dump: {}", httpUtil.code, httpUtil.error, Utility.stringifyException(ex));
				// The error body is parsed as a feed only to keep its meta, so a caller can tell a
				// failed fetch from an empty one.
				RecentTaggedMediaFeed feed = RecentTaggedMediaFeed.getObjFromJson(httpUtil.error);
				outData.meta = feed.meta;
				break;
			}

			RecentTaggedMediaFeed feed = RecentTaggedMediaFeed.getObjFromJson(json);

			if (feed.data == null || feed.data.size() == 0) {
				LOG.info("No data found in response");
				break;
			} else {
				LOG.info("{} post(s) found in response", feed.data.size());
				// Meta and pagination are overwritten on each page that has data, so they describe
				// the last such page.
				outData.meta = feed.meta;
				outData.pagination = feed.pagination;
			}

			for (PostData d : feed.data) {
				// Posts are taken as newest first, so the first one at or before prevCreatedTime
				// ends the whole fetch, with later posts on that page left out.
				if (prevCreatedTime != null && d.created_time <= prevCreatedTime) {
					LOG.info("Skipping.. Already reached required created_time level: {}", prevCreatedTime);
					return outData;
				}
				outData.data.add(d);
			}

			if (maxResults != null && outData.data.size() >= maxResults) {
				LOG.info("Collected default maxResults size: {}", maxResults);
				break;
			}

			// Paging also needs next_max_tag_id, so a page with a next_url but no tag id ends the
			// loop.
			if (feed.pagination == null || feed.pagination.next_url == null || feed.pagination.next_max_tag_id == null) {
				LOG.info("Reached bottom of response stack");
				break;
			} else {
				// The server-given next_url replaces the built URL whole for the next request.
				url = feed.pagination.next_url;
				Thread.sleep(200);
			}
		}

		return outData;
	}

	/**
	 * Collects a post's comments page by page; the limit is tested after each page, so limit 50
	 * with pages of 40 returns 80, and a limit of zero or less stops after the first page.
	 */
	public List<Comment> getMediaComments(String mediaId, String accessToken, int limit) throws Exception {
		List<Comment> data = new ArrayList<Comment>();

		String url = String.format(apiUrl() + mediaCommentUrlFormat, mediaId);
		url += "?access_token=" + accessToken;

		while (true) {
			LOG.info("Making api request w/ url: {}", maskToken(url));
			// No catch here, so any HTTP failure reaches the caller and drops the comments
			// gathered so far.
			String json = httpUtil.get(url);
			CommentFeed feed = CommentFeed.getObjFromJson(json);

			if (feed.data == null || feed.data.size() == 0) {
				LOG.info("No data found in response");
				break;
			} else {
				LOG.info("{} comments(s) found in response", feed.data.size());
			}

			data.addAll(feed.data);

			if (feed.pagination == null || feed.pagination.next_url == null) {
				// Got page w/o paging links
				LOG.info("Reached bottom of response stack");
				break;
			} else if (data.size() < limit) {
				// Got page w/ paging links
				url = feed.pagination.next_url;
				Thread.sleep(200);
			} else {
				LOG.info("Reached limit of: {} commet(s) for this post", limit);
				break;
			}
		}

		return data;
	}
}
