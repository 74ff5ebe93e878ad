/*
 * Top-level blog posts reply: status meta plus the blog and its posts.
 */
package com.prinerel.bms.socialmedia.tumblr;

public class BlogPosts {
	public Meta meta;
	public TumblrBlogPostResponse response;
}
