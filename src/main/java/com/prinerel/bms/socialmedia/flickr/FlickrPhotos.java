package com.prinerel.bms.socialmedia.flickr;

import java.util.List;

/**
 * One page of search results: page out of pages, perpage entries each, total matches overall.
 */
public class FlickrPhotos 
{
	public int page;
	public int pages;
	public int perpage;
	public int total;
	public List<FlickrPhotosPhoto> photo;
}

//Additional Sizes: o_dims=1 (height_o, width_o)
    //url_o (the original photo URL, formed using separate secret and originalsecret values)
