/*
 * Maps a photo info reply down to its urls object.
 */
package com.prinerel.bms.socialmedia.flickr;

public class FlickrPhotoInfo {
	public FlickrPhotoInfoUrls urls;
}
