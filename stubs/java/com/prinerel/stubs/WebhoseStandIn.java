/*
 * Stand-in for the Webhose search API that Webhose.getPostFeed calls (an outside service that can't
 * be had here): POST (or GET) /search with token, format=json, site_type (repeatable), ts (epoch ms)
 * and q answers, in the API's JSON, the posts of its data file whose thread site_type is one of those
 * asked, crawled after ts and whose title and text match the boolean query q ("quoted phrases",
 * words, parentheses, OR, AND, +term, -term; whole words, as NewsStandIn matches them), oldest crawl
 * first, pageSize posts from the offset "from" (0 first), with totalResults, moreResultsAvailable,
 * next (the same query from the following offset) and requestsLeft (counted down from the data
 * file's value on every call). A missing or unknown token gets 401; a request without q or
 * format=json, or whose q doesn't parse, gets 400; each with {"error": ...}.
 * Point the jobs at it with -Dwebhose.url=<url()>.
 * main arguments: port, data file. Data file (stubs/data/WebhoseStandIn.json):
 *   { "tokens": ["local"], "requestsLeft": 5000, "pageSize": 100, "posts": [ { "uuid": "...",
 *     "url": "...", "title": "...", "text": "...", "author": "...", "language": "english",
 *     "published": "2026-12-15T08:00:00.000Z", "crawled": "2026-12-15T09:00:00.000Z",
 *     "ord_in_thread": 0, "persons": [], "locations": [], "organizations": [],
 *     "thread": { "title": "...", "site_type": "news", "country": "US" } }, ... ] }
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class WebhoseStandIn extends StandInServer {

	final JsonObject data;
	int requestsLeft;

	public WebhoseStandIn(JsonObject data) {
		this.data = data;
		requestsLeft = data.has("requestsLeft") ? data.get("requestsLeft").getAsInt() : 1000;
	}

	public static void main(String[] args) throws IOException {
		serve(new WebhoseStandIn(load(args[1])), args);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String raw = ex.getRequestURI().getRawQuery();
		if ("POST".equals(ex.getRequestMethod()))
			raw = body(ex);
		Map<String, String> p = new LinkedHashMap<String, String>();
		parse(raw, p);
		List<String> siteTypes = new ArrayList<String>();
		for (String kv : raw == null ? new String[0] : raw.split("&"))
			if (kv.startsWith("site_type="))
				siteTypes.add(URLDecoder.decode(kv.substring(10), "UTF-8"));
		JsonObject answer = new JsonObject();
		if (!data.getAsJsonArray("tokens").toString().contains("\"" + p.get("token") + "\"")) {
			answer.addProperty("error", "Unauthorized: invalid or missing token");
			send(ex, 401, "application/json", answer.toString());
			return;
		}
		if (p.get("q") == null || p.get("q").trim().isEmpty() || !"json".equals(p.get("format"))) {
			answer.addProperty("error", "Bad request: q and format=json are needed");
			send(ex, 400, "application/json", answer.toString());
			return;
		}
		Predicate<String> query;
		try {
			query = NewsStandIn.parse(p.get("q"));
		} catch (IllegalArgumentException e) {
			answer.addProperty("error", "Bad request: " + e.getMessage());
			send(ex, 400, "application/json", answer.toString());
			return;
		}
		requestsLeft--;
		long ts = Long.parseLong(p.getOrDefault("ts", "0"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("posts")) {
			JsonObject post = e.getAsJsonObject();
			String text = NewsStandIn.words(post.get("title").getAsString() + " " + post.get("text").getAsString());
			if ((siteTypes.isEmpty() || siteTypes.contains(post.getAsJsonObject("thread").get("site_type").getAsString()))
					&& crawled(post) > ts && query.test(text))
				found.add(post);
		}
		found.sort((a, b) -> Long.compare(crawled(a), crawled(b)));
		int size = data.has("pageSize") ? data.get("pageSize").getAsInt() : 100;
		int from = Integer.parseInt(p.getOrDefault("from", "0"));
		JsonArray posts = new JsonArray();
		for (int i = from; i < found.size() && i < from + size; i++)
			posts.add(found.get(i));
		int more = Math.max(0, found.size() - from - posts.size());
		answer.add("posts", posts);
		answer.addProperty("totalResults", found.size());
		answer.addProperty("moreResultsAvailable", more);
		answer.addProperty("next", "/search?" + raw.replaceAll("&from=\\d+", "") + "&from=" + (from + posts.size()));
		answer.addProperty("requestsLeft", requestsLeft);
		send(ex, 200, "application/json", answer.toString());
	}

	static long crawled(JsonObject post) {
		return Instant.parse(post.get("crawled").getAsString()).toEpochMilli();
	}
}
