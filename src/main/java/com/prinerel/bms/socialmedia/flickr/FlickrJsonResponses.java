/*
 * Holds the top-level objects a Flickr JSON reply may carry: photos, comments, frob, auth or
 * photo.
 */
package com.prinerel.bms.socialmedia.flickr;

public class FlickrJsonResponses 
{
	public FlickrPhotos 	photos;
	public FlickrComments    comments;
	public FlickrFrob 	frob;
	public FlickrAuth  auth;
	public FlickrPhotoInfo photo;
}
