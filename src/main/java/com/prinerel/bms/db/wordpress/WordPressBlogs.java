/*
 * Fetches WordPress search results for a word page by page, sorted by date as JSON, through a
 * proxy client or a plain HTTP client chosen by the constructor. getWordPressFeed tags each post
 * with the word and stops paging once the newest post remembered in the caller's wordTrackMap
 * reappears. It adds a tracking entry for a word seen the first time and stores the running
 * request count under the given rate-limit key.
 */
package com.prinerel.bms.db.wordpress;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinerel.bms.db.ApiRatelimit;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.IRLuminatiHttp;
import com.prinerel.utils.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pages through WordPress search results for a word and counts the requests for rate limiting.
 * The search host is the system property wordpress.url, https://en.search.wordpress.com by default.
 */
public class WordPressBlogs {

	static final Logger LOG = LoggerFactory.getLogger(WordPressBlogs.class);

	/**
	 * Base search URL; the encoded word, the sort, the format and a 1-based page number are added
	 * for each request.
	 */
	final String apiUrl = System.getProperty("wordpress.url", "https://en.search.wordpress.com") + "/?src=organic&q=";
	Gson gson = new Gson();
	/**
	 * Running request count, seeded by the constructor and never reset, so each stored rate limit
	 * is the total for this instance.
	 */
	int apiCalls;
	IRHttpUtility http;
	
	public WordPressBlogs(int apiCall) {
		http = new IRHttpUtility();
		this.apiCalls = apiCall;
	}

	/**
	 * When set, every request goes through this proxy; the proxy constructor leaves http null.
	 */
	IRLuminatiHttp viaProxy = null;
	public WordPressBlogs(IRLuminatiHttp proxy, int apiCall) {
		this.viaProxy = proxy;
		this.apiCalls = apiCall;
	}

	public List<WordPressFeed> getWordPressFeed(String word, int limit, Map<String, WordTrackDetails> wordTrackMap, String wordPressRateLimitKey)
			throws Exception {
		List<WordPressFeed> resultSet = new ArrayList<WordPressFeed>();
		if (Utility.isNullOrEmptyStr(word)) {
			return resultSet;
		}
		// The trimmed word is both the wordTrackMap key and the tag put on each post.
		word = word.trim();
		String url = apiUrl + URLEncoder.encode(word, "UTF-8") + "&s=date&f=json&page=";
		// At most limit pages are requested; a limit of 0 or less sends none, but the count is
		// still stored.
		for (int i = 0; i < limit; i++) {
			String tempUrl = url + (i + 1);
			LOG.info("Calling {} ", tempUrl);
			String responseJson = null;
			if (viaProxy != null) {
				LOG.info("Calling api using PROXY API");
				responseJson = viaProxy.get(tempUrl);
				apiCalls ++;
			} else {
				responseJson = http.get(tempUrl);
				apiCalls ++;
			}
			List<WordPressFeed> tempFeedList = gson.fromJson(responseJson, new TypeToken<ArrayList<WordPressFeed>>() {
			}.getType());
			// A null parse result skips tagging and the stop check for that page, so paging goes
			// on.
			if (tempFeedList != null) {
				for (WordPressFeed tempFeed : tempFeedList) {
					tempFeed.word = word;
				}
				resultSet.addAll(tempFeedList);
			}
			// stop paging once the newest already known post shows up
			boolean breakFlag = false;
			if (tempFeedList != null) {
				if (wordTrackMap.containsKey(word)) {
					for (int m = 0; m < tempFeedList.size(); m++) {
						// A matching epoch ends paging after this page, whose older posts are
						// already added; if latestTime shows up on page 2, page 3 is never
						// requested.
						if (wordTrackMap.get(word).latestTime == Long.parseLong(tempFeedList.get(m).epoch_time)) {
							breakFlag = true;
							break;
						}
					}
					if (breakFlag) {
						break;
					}
				}
			}

		}
		// Only a word with no entry and at least one result gets one: the first post gives
		// latestTime and the last gives lastFetched, both parsed as long. An existing entry is not
		// changed here.
		if (!wordTrackMap.containsKey(word) && resultSet.size() != 0) {
			WordTrackDetails wtd = new WordTrackDetails();
			wtd.latestTime = Long.parseLong(resultSet.get(0).epoch_time);
			wtd.lastFetched = Long.parseLong(resultSet.get(resultSet.size() - 1).epoch_time);
			wordTrackMap.put(word, wtd);
		}
		// Stores the running total, not just the requests made by this call.
		ApiRatelimit.setRateLimit(wordPressRateLimitKey,apiCalls);

		return resultSet;
	}
}
