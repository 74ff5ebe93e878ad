/*
 * Holds a blog, its total post count and a list of its posts.
 */
package com.prinerel.bms.socialmedia.tumblr;

import java.util.List;

public class TumblrBlogPostResponse {
	public TumblrBlog blog;
	
	public int total_posts;
	public List<TumblrPost> posts;
	
    public int getTotalPost(){
        return total_posts;
    }
}
