/*
 * Stand-in for the Datagnion social search API that Datagnion.getPostFeed calls (an outside service
 * that can't be had here): GET /api/v1.3/search with apikey, since (an ISO instant), all, one, none
 * (each "quoted phrases" or words separated by spaces), tz, size and from answers, in the API's
 * JSON, the Facebook posts of its data file indexed after since whose message and attached link
 * title and description hold every phrase of all, one or more of one and none of none, newest
 * indexed first, size (at most 250) posts from the offset from (0 first), with paging.next (the same
 * query from the following offset) while more are left. A missing or unknown apikey gets 401; no
 * all and no one, a since that is no date or a size outside 1-250 gets 400; each with {"status",
 * "code", "error"}. Point the job at it with -Ddatagnion.url=<url()>.
 * main arguments: port, data file. Data file (stubs/data/DatagnionStandIn.json):
 *   { "apikeys": ["local"], "posts": [ { "id": "<page id>_<post id>",
 *     "indexed_at": "2026-12-15T09:00:00.000Z", "post": { "created_at": "...", "type": "status",
 *     "message": "...", "attached_link": "...", "author": { "id": "<digits>", "name": "...",
 *     "type": "page|user" }, "page": { "id": "<digits>", "name": "...", "username": "..." },
 *     "comments": [ { "id": "...", "comment": { "created_at": "...", "message": "...",
 *     "author": { ... } } } ] }, "enrichments": { "attached_link_info": { "title": "...",
 *     "description": "..." }, "social_stats": { "likes": { "count": 0 }, "comments": { "count": 0 },
 *     "shares": { "count": 0 } } } }, ... ] }
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatagnionStandIn extends StandInServer {

	static final Pattern PHRASE = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	final JsonObject data;

	public DatagnionStandIn(JsonObject data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		serve(new DatagnionStandIn(load(args[1])), args);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		if (!data.getAsJsonArray("apikeys").toString().contains("\"" + p.get("apikey") + "\"")) {
			error(ex, 401, "invalid or missing apikey");
			return;
		}
		long since;
		int size;
		try {
			since = p.containsKey("since") ? Instant.parse(p.get("since")).toEpochMilli() : Long.MIN_VALUE;
			size = Integer.parseInt(p.getOrDefault("size", "250"));
		} catch (DateTimeParseException | NumberFormatException e) {
			error(ex, 400, "bad parameter: " + e.getMessage());
			return;
		}
		if ((p.get("all") == null && p.get("one") == null) || size < 1 || size > 250) {
			error(ex, 400, "all or one is needed, and a size of 1 to 250");
			return;
		}
		List<String> all = phrases(p.get("all")), one = phrases(p.get("one")), none = phrases(p.get("none"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("posts")) {
			JsonObject item = e.getAsJsonObject();
			String text = text(item);
			if (indexed(item) > since && all.stream().allMatch(text::contains)
					&& (one.isEmpty() || one.stream().anyMatch(text::contains)) && none.stream().noneMatch(text::contains))
				found.add(item);
		}
		found.sort((a, b) -> Long.compare(indexed(b), indexed(a)));
		int from = Integer.parseInt(p.getOrDefault("from", "0"));
		JsonArray page = new JsonArray();
		for (int i = from; i < found.size() && i < from + size; i++)
			page.add(found.get(i));
		JsonObject answer = new JsonObject();
		answer.add("data", page);
		if (from + page.size() < found.size()) {
			JsonObject paging = new JsonObject();
			String query = ex.getRequestURI().getRawQuery().replaceAll("&from=\\d+", "");
			paging.addProperty("next", url() + ex.getRequestURI().getPath() + "?" + query + "&from=" + (from + page.size()));
			answer.add("paging", paging);
		}
		send(ex, 200, "application/json", answer.toString());
	}

	static void error(HttpExchange ex, int code, String message) throws IOException {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", code);
		answer.addProperty("code", code);
		answer.addProperty("error", message);
		send(ex, code, "application/json", answer.toString());
	}

	static List<String> phrases(String words) {
		List<String> list = new ArrayList<String>();
		Matcher m = PHRASE.matcher(words == null ? "" : words.toLowerCase());
		while (m.find())
			list.add(m.group(1) != null ? m.group(1) : m.group(2));
		return list;
	}

	static String text(JsonObject item) {
		StringBuilder text = new StringBuilder(item.getAsJsonObject("post").get("message").getAsString());
		JsonObject enrichments = item.getAsJsonObject("enrichments");
		if (enrichments != null && enrichments.has("attached_link_info"))
			for (Map.Entry<String, JsonElement> e : enrichments.getAsJsonObject("attached_link_info").entrySet())
				if (!e.getKey().equals("picture_url"))
					text.append(' ').append(e.getValue().getAsString());
		return text.toString().toLowerCase();
	}

	static long indexed(JsonObject item) {
		return Instant.parse(item.get("indexed_at").getAsString()).toEpochMilli();
	}
}
