/*
 * Holds one photo URL: its type label, and the URL text under _content.
 */
package com.prinerel.bms.socialmedia.flickr;

public class FlickrPhotoInfoUrlsUrl
{
	public String type;
	public String _content;
}
