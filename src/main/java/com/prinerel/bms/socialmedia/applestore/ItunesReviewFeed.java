package com.prinerel.bms.socialmedia.applestore;

import java.util.Date;
import java.util.List;

/*
<link rel="first" type="application/atom+xml" href="https://itunes.apple.com/us/rss/customerreviews/page=1/id={appId}/sortby=mostrecent/xml"/>
<title>iTunes Store: Customer Reviews</title>
<updated>2019-05-11T22:16:12-07:00</updated>
<link rel="previous" type="application/atom+xml" href="https://itunes.apple.com/us/rss/customerreviews/page=1/id={appId}/sortby=mostrecent/xml"/>
<link rel="self" type="application/atom+xml" href="https://itunes.apple.com/us/rss/customerreviews/page=2/id={appId}/sortby=mostrecent/xml"/>
<link rel="next" type="application/atom+xml" href="https://itunes.apple.com/us/rss/customerreviews/page=3/id={appId}/sortby=mostrecent/xml"/>
<link rel="last" type="application/atom+xml" href="https://itunes.apple.com/us/rss/customerreviews/page=5/id={appId}/sortby=mostrecent/xml"/>
 */

/*
<entry>
	.....
</entry>
 */

public class ItunesReviewFeed {

	public String title;
	
	public Date updated;
	
	/**
	 * Each link_ field holds the href of the feed link with the same rel. The page= segment of
	 * that href picks the page.
	 */
	public String link_first;
	
	public String link_last;
	
	public String link_previous;
	
	public String link_self;
	
	public String link_next;
	
	/**
	 * One element per entry element of the feed, kept apart from the feed-level header fields
	 * above.
	 */
	public List<ItunesReview> entries;
}
