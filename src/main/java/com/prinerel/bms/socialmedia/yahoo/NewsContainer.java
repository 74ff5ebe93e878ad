package com.prinerel.bms.socialmedia.yahoo;

import java.util.List;

/**
 * One page of news results with its start offset, count and total.
 */
public class NewsContainer {
	public int start;
	public int count;
	public int totalresults;
	public List<NewsItem> results;
}
