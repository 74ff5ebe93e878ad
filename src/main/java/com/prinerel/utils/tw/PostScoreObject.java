package com.prinerel.utils.tw;

import java.util.HashSet;

/**
 * The counts a twitter account's influence and engagement scores are computed from.
 */
public class PostScoreObject {
	public long twitterId;
	public long followers;
	public long following;
	public long listed;
	public long mentions;
	public long replies;
	public long reTweets;
	public long tweets;
	public HashSet<String> Mentioners;
}
