/*
 * Holds the token string of an auth reply's token object, under _content.
 */
package com.prinerel.bms.socialmedia.flickr;

public class FlickrAuthToken 
{
	String _content;
}
