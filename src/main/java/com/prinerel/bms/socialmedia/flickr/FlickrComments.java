/*
 * Maps a comment list reply to the photo id and its list of comments.
 */
package com.prinerel.bms.socialmedia.flickr;

import java.util.List;

public class FlickrComments 
{
	public long 							photo_id;
	public List<FlickrCommentsComment> 		comment;
}
