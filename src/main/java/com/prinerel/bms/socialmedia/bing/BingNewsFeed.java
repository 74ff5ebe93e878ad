package com.prinerel.bms.socialmedia.bing;

import com.google.gson.Gson;

/*
{"_type":"News",
 "value":[{"name":"...","url":"https://www.bing.com/cr?...&r=https%3a%2f%2fwww.usatoday.com%2fstory...","image":{...},
           "description":"...","provider":[{"_type":"Organization","name":"USA TODAY"}],
           "datePublished":"2019-03-05T03:16:00.0000000Z"}]}
*/

public class BingNewsFeed {

	public String _type;

	/**
	 * Null when the response has no value key, as an error response has none.
	 */
	public NewsArticle[] value;

	public static BingNewsFeed parseJson(String json) {
		return new Gson().fromJson(json, BingNewsFeed.class);
	}
}
