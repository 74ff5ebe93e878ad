/*
 * STAND-IN for the Instagram API v1, for tests and local runs; not the real service. An HTTP server on
 * 127.0.0.1 that answers the calls of com.prinerel.bms.socialmedia.instagram.Instagram from its data:
 * GET /v1/users/{id}/media/recent (min_timestamp, max_timestamp, count; newest first, with a
 * pagination.next_url while older posts remain), /v1/media/{id}, /v1/tags/{tag}/media/recent (count and
 * the max_tag_id cursor, newest first) and /v1/media/{id}/comments. An access_token not in the data, an
 * unknown user or media id gets the API's error answer (HTTP 400 with meta.code, error_type,
 * error_message). Point the client at it with -Dinstagram.url=http://127.0.0.1:<port>.
 *
 * Data file (stubs/data/InstagramApiStandIn.json):
 *   {"accessTokens": ["token", ...],
 *    "media": [{"id": "1_1", "type": "image", "user": {"id": 1, "username": .., "full_name": ..},
 *               "created_time": <epoch seconds> or "age_seconds": <seconds before the stand-in started>,
 *               "tags": ["shoes"], "caption": {"text": ..}, "link": .., "images": .., "videos": ..,
 *               "location": .., "likes": {"count": 3}, "comments": {"count": 1, "data": [{"id": ..,
 *               "created_time": .., "text": .., "from": {..}}]}}, ...]}
 * Each media object is answered as written (created_time filled in from age_seconds).
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class InstagramApiStandIn extends StandInServer {

	private final List<String> accessTokens = new ArrayList<String>();
	private final List<JsonObject> media = new ArrayList<JsonObject>();

	public InstagramApiStandIn(JsonObject data) {
		long now = System.currentTimeMillis() / 1000;
		data.getAsJsonArray("accessTokens").forEach(t -> accessTokens.add(t.getAsString()));
		for (JsonElement e : data.getAsJsonArray("media")) {
			JsonObject m = e.getAsJsonObject().deepCopy();
			if (m.has("age_seconds"))
				m.addProperty("created_time", now - m.remove("age_seconds").getAsLong());
			media.add(m);
		}
		// newest first, as the API lists media
		media.sort(Comparator.comparingLong((JsonObject m) -> m.get("created_time").getAsLong()).reversed());
	}

	public static void main(String[] args) throws IOException {
		serve(new InstagramApiStandIn(load(args[1])), args);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String[] path = ex.getRequestURI().getPath().replaceFirst("^/v1/", "").split("/");
		if (!accessTokens.contains(p.get("access_token")))
			error(ex, "OAuthAccessTokenException", "The access_token provided is invalid.");
		else if (path.length == 4 && path[0].equals("users") && path[2].equals("media") && path[3].equals("recent"))
			userMedia(ex, p, Long.parseLong(path[1]));
		else if (path.length == 4 && path[0].equals("tags") && path[2].equals("media") && path[3].equals("recent"))
			taggedMedia(ex, p, path[1].toLowerCase());
		else if (path.length >= 2 && path[0].equals("media")) {
			JsonObject m = find(path[1]);
			if (m == null)
				error(ex, "APINotFoundError", "invalid media id");
			else if (path.length == 2)
				ok(ex, "data", m, null);
			else if (path.length == 3 && path[2].equals("comments"))
				ok(ex, "data", m.has("comments") ? m.getAsJsonObject("comments").get("data") : null, null);
			else
				error(ex, "APINotFoundError", "this endpoint does not exist");
		} else
			error(ex, "APINotFoundError", "this endpoint does not exist");
	}

	/** A user's media between min_timestamp and max_timestamp (exclusive), count a page. */
	private void userMedia(HttpExchange ex, Map<String, String> p, long userId) throws IOException {
		if (media.stream().noneMatch(m -> m.getAsJsonObject("user").get("id").getAsLong() == userId)) {
			error(ex, "APINotFoundError", "this user does not exist");
			return;
		}
		long min = p.containsKey("min_timestamp") ? Long.parseLong(p.get("min_timestamp")) : 0;
		long max = p.containsKey("max_timestamp") ? Long.parseLong(p.get("max_timestamp")) : Long.MAX_VALUE;
		page(ex, p, "max_timestamp", m -> m.getAsJsonObject("user").get("id").getAsLong() == userId
				&& time(m) >= min && time(m) < max);
	}

	/** Media carrying the tag, older than the max_tag_id cursor (a created_time), count a page. */
	private void taggedMedia(HttpExchange ex, Map<String, String> p, String tag) throws IOException {
		long max = p.containsKey("max_tag_id") ? Long.parseLong(p.get("max_tag_id")) : Long.MAX_VALUE;
		page(ex, p, "max_tag_id", m -> m.has("tags") && m.getAsJsonArray("tags").toString().toLowerCase().contains("\"" + tag + "\"")
				&& time(m) < max);
	}

	/** The first count matches; while more remain, next_url asks again with the cursor at the last one's time. */
	private void page(HttpExchange ex, Map<String, String> p, String cursor, Predicate<JsonObject> match) throws IOException {
		int count = p.containsKey("count") ? Integer.parseInt(p.get("count")) : 20;
		List<JsonObject> all = media.stream().filter(match).toList();
		JsonArray data = new JsonArray();
		all.stream().limit(count).forEach(data::add);
		JsonObject pagination = new JsonObject();
		if (all.size() > count) {
			String last = Long.toString(time(all.get(count - 1)));
			p.put(cursor, last);
			StringBuilder next = new StringBuilder(url()).append(ex.getRequestURI().getPath()).append('?');
			p.forEach((k, v) -> next.append(k).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&'));
			pagination.addProperty("next_url", next.substring(0, next.length() - 1));
			pagination.addProperty(cursor.equals("max_tag_id") ? "next_max_tag_id" : "next_max_id", last);
		}
		if (data.size() > 0 && cursor.equals("max_tag_id"))
			pagination.addProperty("min_tag_id", Long.toString(time(all.get(0))));
		ok(ex, "data", data, pagination);
	}

	private JsonObject find(String id) {
		return media.stream().filter(m -> m.get("id").getAsString().equals(id)).findFirst().orElse(null);
	}

	private static long time(JsonObject m) {
		return m.get("created_time").getAsLong();
	}

	private static void ok(HttpExchange ex, String key, JsonElement data, JsonObject pagination) throws IOException {
		JsonObject body = new JsonObject();
		JsonObject meta = new JsonObject();
		meta.addProperty("code", 200);
		body.add("meta", meta);
		body.add(key, data == null ? new JsonArray() : data);
		if (pagination != null)
			body.add("pagination", pagination);
		send(ex, 200, "application/json", body.toString());
	}

	private static void error(HttpExchange ex, String type, String message) throws IOException {
		JsonObject meta = new JsonObject();
		meta.addProperty("code", 400);
		meta.addProperty("error_type", type);
		meta.addProperty("error_message", message);
		JsonObject body = new JsonObject();
		body.add("meta", meta);
		send(ex, 400, "application/json", body.toString());
	}
}
