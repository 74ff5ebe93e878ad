/*
 * Searches a news RSS feed for a word and returns its items as a list of NewsFeedMessage, reading
 * the feed through NewsFeedParser. When an IRLuminatiHttp was passed to the constructor, every
 * request goes through it. If the first feed is null or has no entries, the search waits two
 * seconds and tries once more without the scoring parameter.
 */
package com.prinerel.bms.socialmedia.google;

import com.prinerel.utils.IRLuminatiHttp;
import com.prinerel.utils.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleNews {
	static final Logger LOG = LoggerFactory.getLogger(GoogleNews.class);
	
	public GoogleNews() {
	}
	
	public GoogleNews(IRLuminatiHttp viaProxy) {
		this.viaProxy = viaProxy;
	}
	
	final String googleNewsEndPoint = System.getProperty("google.news.url", "https://news.google.com") + "/news/feeds";
	IRLuminatiHttp viaProxy = null;
	
	public List<NewsFeedMessage> searchLatestNews(String word) throws Exception {
		List<NewsFeedMessage> resultSet = new ArrayList<NewsFeedMessage>();
		// A null or empty word yields an empty list and sends no request.
		if (Utility.isNullOrEmptyStr(word)){
			return resultSet;
		}
		String searchUrl = this.googleNewsEndPoint+"?q="+URLEncoder.encode(word, "UTF-8")+"&output=rss&scoring=n&as_qdr=h&num=100";
		NewsFeedParser parser = (viaProxy==null)?new NewsFeedParser(searchUrl):new NewsFeedParser(searchUrl, viaProxy);
		
		NewsFeed feed = parser.readFeed();
		// A missing feed and a feed with no entries both lead to the single retry. If the retry
		// also comes back empty, the result is an empty list rather than an error.
		if (feed == null || feed.getEntries() == null || feed.getEntries().size()<=0){
			LOG.warn("[KNOWN]Got null message in feed. Trying without parameter: scoring");
			String retryUrl = this.googleNewsEndPoint+"?q="+URLEncoder.encode(word, "UTF-8")+"&output=rss&as_qdr=h&num=100";
			parser = (viaProxy==null)?new NewsFeedParser(retryUrl):new NewsFeedParser(retryUrl, viaProxy);
			// Waits between the two requests, so a failed first attempt costs at least two
			// seconds.
			Thread.sleep(2000);
			feed = parser.readFeed();
			if (feed != null && feed.getEntries() != null && feed.getEntries().size()>0){
				resultSet.addAll(feed.getEntries());
			}
		}else{
			resultSet.addAll(feed.getEntries());
		}
		
		return resultSet;
	}
	
}
