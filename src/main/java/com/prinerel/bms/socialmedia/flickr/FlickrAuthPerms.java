/*
 * Holds the text of the perms object in an auth reply, under _content.
 */
package com.prinerel.bms.socialmedia.flickr;

public class FlickrAuthPerms 
{
	String _content;
}
