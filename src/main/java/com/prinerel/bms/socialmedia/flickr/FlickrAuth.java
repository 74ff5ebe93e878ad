/*
 * Groups the user, token and permission objects of a Flickr auth reply.
 */
package com.prinerel.bms.socialmedia.flickr;

public class FlickrAuth 
{
	public FlickrAuthUser 		user;
	public FlickrAuthToken 		token;
	public FlickrAuthPerms   	perms;
}
