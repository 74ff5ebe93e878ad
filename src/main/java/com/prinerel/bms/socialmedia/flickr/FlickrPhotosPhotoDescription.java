/*
 * Holds a photo's description text, taken from the _content key.
 */
package com.prinerel.bms.socialmedia.flickr;

public class FlickrPhotosPhotoDescription 
{
	
	public String _content;
}
