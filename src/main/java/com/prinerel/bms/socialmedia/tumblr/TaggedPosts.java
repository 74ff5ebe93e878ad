/*
 * Tagged posts reply: a bare list of posts plus status meta.
 */
package com.prinerel.bms.socialmedia.tumblr;

import java.util.List;

public class TaggedPosts {
	public List<TumblrPost> response;
    public Meta meta;
}
