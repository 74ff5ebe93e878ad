/*
 * Maps one comment on a photo: its text in _content, its id, permalink and creation time, and the
 * author's ids, names and icon server and farm.
 */
package com.prinerel.bms.socialmedia.flickr;

/**
 * A single comment as returned by flickr.photos.comments.getList.
 */
public class FlickrCommentsComment 
{
	public String 	_content;
	public String 	authorname;
	public String 	path_alias;
	public String 	permalink;
	public long 	datecreate;
	public String 	realname;
	public String 	author;
	public int 		iconserver;
	public String 	id;
	public int 		iconfarm;
	
	
}
