/*
 * Wraps the list of typed URLs in a photo info reply.
 */
package com.prinerel.bms.socialmedia.flickr;

import java.util.List;

public class FlickrPhotoInfoUrls
{
	public List<FlickrPhotoInfoUrlsUrl> url;
}
