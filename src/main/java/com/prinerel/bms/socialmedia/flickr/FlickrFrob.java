/*
 * Holds the frob string of a getFrob reply, under _content.
 */
package com.prinerel.bms.socialmedia.flickr;

public class FlickrFrob 
{
	String _content;
}
