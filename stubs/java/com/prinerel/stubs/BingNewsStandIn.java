/*
 * STAND-IN for Bing news search, for tests and local runs; not the real service. It answers both
 * forms BMBingSearch calls, from the articles of its data file (query syntax: NewsStandIn):
 * - Azure DataMarket v1 (system properties bing.datamarket.url = url(), and bing.azure.url =
 *   url() + "/Bing/Search/v1/News" for the deprecated BingAzure):
 *   GET /Bing/Search/v1/News?Query='<query>'&NewsSortBy='Date'&$top=&$skip=&$format=json with Basic
 *   authentication, the account key as user; answers {"d":{"results":[{"ID", "Title", "Url",
 *   "Source", "Description", "Date", "__metadata"}]}}.
 * - Cognitive Services v5 (bing.cognitive.url = url()): GET /bing/v5.0/news/search?q=&count=&offset=
 *   with the key in the Ocp-Apim-Subscription-Key header; answers {"_type":"News",
 *   "totalEstimatedMatches", "value":[{"name", "url" (a redirect here with the article in r),
 *   "description", "provider", "datePublished", "image"}]}.
 * Sorted by date (v1 with NewsSortBy='Date'; v5 always) newest first, else in the data file's order.
 * Every call spends one of the calls the key has left. Errors: an unknown key 401; a key with no call
 * left 503 "Insufficient balance for the subscribed offer in user's account" (v1) or 403 (v5); a
 * missing or unparsable query 400.
 * Data file (example: stubs/data/BingNewsStandIn.json):
 * {"keys": {"<account or subscription key>": <calls left>}, "articles": [see NewsStandIn]}.
 * Start: BingNewsStandIn <port> <data file>.
 */
package com.prinerel.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class BingNewsStandIn extends NewsStandIn {

	public BingNewsStandIn(JsonObject data) {
		super(data);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex);
		boolean v1 = path.equals("/Bing/Search/v1/News");
		if (!v1 && !path.equals("/bing/v5.0/news/search")) {
			send(ex, 404, "text/plain", "Resource not found");
			return;
		}
		String key = v1 ? basicUser(ex.getRequestHeaders().getFirst("Authorization")) : ex.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
		JsonObject keys = data.getAsJsonObject("keys");
		if (key == null || !keys.has(key)) {
			send(ex, 401, v1 ? "text/plain" : "application/json", v1 ? "The account key supplied is not valid"
					: error(401, "Access denied due to invalid subscription key. Make sure to provide a valid key for an active subscription."));
			return;
		}
		int left = keys.get(key).getAsInt();
		if (left <= 0) {
			send(ex, v1 ? 503 : 403, v1 ? "text/plain" : "application/json", v1 ? "Insufficient balance for the subscribed offer in user's account"
					: error(403, "Out of call volume quota. Quota will be replenished at the start of the next period."));
			return;
		}
		keys.addProperty(key, left - 1);
		String query = v1 ? p.get("Query") : p.get("q");
		List<JsonObject> found;
		try {
			if (query == null || v1 && !(query.length() > 1 && query.startsWith("'") && query.endsWith("'")))
				throw new IllegalArgumentException("Query must be given" + (v1 ? " as a string literal in single quotes" : ""));
			found = search(query, Long.MAX_VALUE, !v1 || "'Date'".equals(p.get("NewsSortBy")));
		} catch (IllegalArgumentException e) {
			send(ex, 400, v1 ? "text/plain" : "application/json", v1 ? e.getMessage() : error(400, e.getMessage()));
			return;
		}
		List<Object> out = new ArrayList<Object>();
		if (v1) {
			for (JsonObject a : page(found, number(p.get("$skip"), 0), number(p.get("$top"), 15)))
				out.add(v1Result(a));
			send(ex, 200, "application/json", new Gson().toJson(Map.of("d", Map.of("results", out))));
		} else {
			for (JsonObject a : page(found, number(p.get("offset"), 0), number(p.get("count"), 10)))
				out.add(v5Result(a));
			send(ex, 200, "application/json", new Gson().toJson(Map.of("_type", "News", "totalEstimatedMatches", found.size(), "value", out)));
		}
	}

	static int number(String s, int otherwise) {
		return s == null ? otherwise : Integer.parseInt(s);
	}

	static String basicUser(String authorization) {
		if (authorization == null || !authorization.startsWith("Basic "))
			return null;
		String userPass = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
		return userPass.substring(0, userPass.indexOf(':') < 0 ? userPass.length() : userPass.indexOf(':'));
	}

	static String error(int code, String message) {
		return new Gson().toJson(Map.of("statusCode", code, "message", message));
	}

	static String date(JsonObject a, String format) {
		SimpleDateFormat f = new SimpleDateFormat(format);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(published(a)));
	}

	Map<String, Object> v1Result(JsonObject a) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("__metadata", Map.of("type", "NewsResult"));
		r.put("ID", UUID.nameUUIDFromBytes(text(a, "url").getBytes(StandardCharsets.UTF_8)).toString());
		r.put("Title", text(a, "title"));
		r.put("Url", text(a, "url"));
		r.put("Source", text(a, "source"));
		r.put("Description", text(a, "description"));
		r.put("Date", date(a, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
		return r;
	}

	Map<String, Object> v5Result(JsonObject a) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("name", text(a, "title"));
		r.put("url", url() + "/cr?IG=" + UUID.nameUUIDFromBytes(text(a, "url").getBytes(StandardCharsets.UTF_8)) + "&r="
				+ URLEncoder.encode(text(a, "url"), StandardCharsets.UTF_8));
		if (a.has("image"))
			r.put("image", Map.of("thumbnail", Map.of("contentUrl", text(a, "image"))));
		r.put("description", text(a, "description"));
		r.put("provider", List.of(Map.of("_type", "Organization", "name", text(a, "source"))));
		r.put("datePublished", date(a, "yyyy-MM-dd'T'HH:mm:ss.0000000'Z'"));
		return r;
	}

	public static void main(String[] args) throws IOException {
		serve(new BingNewsStandIn(load(args[1])), args);
	}
}
