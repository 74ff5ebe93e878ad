/*
 * Top-level followers reply: status meta plus the follower list and count.
 */
package com.prinerel.bms.socialmedia.tumblr;

public class Followers {
	public Meta meta;
	public FollowersResponse response;
}
