package com.prinerel.bms.socialmedia.applestore;

import java.util.Date;

/*
          <im:voteCount>0</im:voteCount>
          <im:name>...</im:name>
          <summary>true</summary>
          <link href=""/>
          <link rel="related" type="application/atom+xml" href="..."/>
          <im:voteSum>0</im:voteSum>
          <im:contentType href="..."/>
          <im:rating>1</im:rating>
          <title im:version="3362" type="text">Crashes</title>
          <content type="text">Always crashes</content>
          <title>True</title>
          <id>...</id>
*/

public class ItunesReview {
	
	public Date updated;
	
	/**
	 * Boxed, so an unset rating stays null rather than 0.
	 */
	public Float rating;
	
	public String title;
	
	public String content;
	
	public String id;
	
	/**
	 * Holds the im:version attribute of the sample's title element.
	 */
	public String version;
	
	public ItunesReviewAuthor author;
}
