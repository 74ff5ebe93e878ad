package com.prinerel.testutil;

import com.google.gson.JsonObject;
import com.prinerel.stubs.StandInServer;
import com.prinerel.stubs.TwitterStandIn;

import java.lang.reflect.Method;

import twitter4j.conf.ConfigurationContext;

/**
 * The Twitter stand-in (stubs) on the tests' data (twitter-standin.json: apps, users with their tokens,
 * statuses, direct messages, feedback events), with twitter4j's REST and user stream calls and the
 * feedback call (twitter.api.url) pointed at it.
 */
public class TwitterTestHosts {

	public static TwitterStandIn start() throws Exception {
		return start(StandInServer.load(TwitterTestHosts.class.getResource("/twitter-standin.json").getPath()));
	}

	/** Starts the stand-in on data and points twitter4j and the jobs at it. */
	public static TwitterStandIn start(JsonObject data) throws Exception {
		TwitterStandIn twitter = new TwitterStandIn(data);
		twitter.start(0);
		pointTwitter4jAt(twitter.url() + "/1.1/");
		System.setProperty("twitter4j.userStreamBaseURL", twitter.streamUrl() + "/1.1/");
		System.setProperty("twitter.api.url", twitter.url());
		return twitter;
	}

	/**
	 * Points twitter4j's REST calls at url. twitter4j reads its settings once per JVM for
	 * new TwitterFactory(), so the system property only takes effect for the first load: the
	 * configuration it already loaded is pointed at url too.
	 */
	public static void pointTwitter4jAt(String url) throws Exception {
		System.setProperty("twitter4j.restBaseURL", url);
		Method set = Class.forName("twitter4j.conf.ConfigurationBase").getDeclaredMethod("setRestBaseURL", String.class);
		set.setAccessible(true);
		set.invoke(ConfigurationContext.getInstance(), url);
	}
}
