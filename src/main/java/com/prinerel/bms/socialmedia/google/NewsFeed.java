package com.prinerel.bms.socialmedia.google;

import java.util.ArrayList;
import java.util.List;

/**
 * An RSS channel: its header values and its items in document order.
 */
public class NewsFeed {
	final String link;
	final String language;
	final String pubDate;
	final List<NewsFeedMessage> entries = new ArrayList<NewsFeedMessage>();

	public NewsFeed(String link, String language, String pubDate) {
		this.link = link;
		this.language = language;
		this.pubDate = pubDate;
	}

	public List<NewsFeedMessage> getEntries() {
		return entries;
	}
}
