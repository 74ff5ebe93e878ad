/*
 * Holds the authenticated user's nsid, user name and full name from an auth reply.
 */
package com.prinerel.bms.socialmedia.flickr;

public class FlickrAuthUser 
{
	String nsid;
	String	username;
	String fullname;
}
