package com.prinerel.bms.socialmedia.applestore;

/*
<author>
    <name>...</name>
    <uri>...</uri>
</author>
*/
public class ItunesReviewAuthor {

	/**
	 * Matches the name and uri children of the sample's author element.
	 */
	public String name;
	
	public String uri;
}
