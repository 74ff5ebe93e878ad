/*
 * STAND-IN for the Tumblr API v2, for tests and local runs; not the real service. An HTTP server on
 * 127.0.0.1 that answers, from its data, the calls of BMTumblrBlog and BMTumblrWordSearch:
 * GET /v2/blog/{blog}.tumblr.com/posts (offset, limit up to 20, newest first; notes only with
 * notes_info=true, reblogged_* fields only with reblog_info=true) and GET /v2/tagged (tag, posts before
 * the timestamp "before" when it is above 0, limit up to 20, newest first). filter=text answers the text
 * fields without their HTML tags. An api_key not in the data gets {"meta":{"status":401,"msg":
 * "Unauthorized"}} with HTTP 401, an unknown blog 404, a tagged call without tag 400.
 * Point the jobs at it with -Dtumblr.url=http://127.0.0.1:<port>.
 *
 * Data file (stubs/data/TumblrApiStandIn.json):
 *   {"apiKeys": ["key", ...],
 *    "blogs": [{"name": "h7brand", "title": .., "description": .., "url": ..}],
 *    "posts": [{"blog_name": "h7brand", "id": 67001, "post_url": .., "type": "text", "timestamp": <epoch s>
 *               or "age_seconds": <seconds before the stand-in started>, "reblog_key": .., "tags": [..],
 *               "note_count": 2, "title": .., "body": .., "notes": [{"type": "like", "blog_name": .., "timestamp": ..}],
 *               "reblogged_root_url": .., ...any other post field of the API}, ...]}
 * Each post is answered as written, with "date" ("yyyy-MM-dd HH:mm:ss GMT") made from its timestamp.
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TumblrApiStandIn extends StandInServer {

	private final List<String> apiKeys = new ArrayList<String>();
	private final List<JsonObject> blogs = new ArrayList<JsonObject>();
	private final List<JsonObject> posts = new ArrayList<JsonObject>();

	public TumblrApiStandIn(JsonObject data) {
		long now = System.currentTimeMillis() / 1000;
		SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'GMT'");
		gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		data.getAsJsonArray("apiKeys").forEach(k -> apiKeys.add(k.getAsString()));
		data.getAsJsonArray("blogs").forEach(b -> blogs.add(b.getAsJsonObject()));
		for (JsonElement e : data.getAsJsonArray("posts")) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			if (p.has("age_seconds"))
				p.addProperty("timestamp", now - p.remove("age_seconds").getAsLong());
			p.addProperty("date", gmt.format(new Date(p.get("timestamp").getAsLong() * 1000)));
			posts.add(p);
		}
		posts.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
	}

	public static void main(String[] args) throws IOException {
		serve(new TumblrApiStandIn(load(args[1])), args);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String[] path = ex.getRequestURI().getPath().split("/");
		int limit = Math.min(20, Integer.parseInt(p.getOrDefault("limit", "20")));
		if (!apiKeys.contains(p.get("api_key")))
			fail(ex, 401, "Unauthorized");
		else if (path.length == 3 && path[2].equals("tagged")) {
			if (p.get("tag") == null) {
				fail(ex, 400, "Bad Request");
				return;
			}
			long before = Long.parseLong(p.getOrDefault("before", "0"));
			JsonArray list = new JsonArray();
			posts.stream().filter(x -> tagged(x, p.get("tag")) && (before <= 0 || x.get("timestamp").getAsLong() < before)).limit(limit)
					.forEach(x -> list.add(answer(x, p, false, false)));
			ok(ex, list);
		} else if (path.length == 5 && path[2].equals("blog") && path[4].equals("posts")) {
			String name = path[3].replaceFirst("\\.tumblr\\.com$", "");
			JsonObject blog = blogs.stream().filter(b -> b.get("name").getAsString().equals(name)).findFirst().orElse(null);
			if (blog == null) {
				fail(ex, 404, "Not Found");
				return;
			}
			List<JsonObject> own = posts.stream().filter(x -> x.get("blog_name").getAsString().equals(name)).toList();
			int offset = Math.min(own.size(), Integer.parseInt(p.getOrDefault("offset", "0")));
			JsonArray list = new JsonArray();
			own.subList(offset, Math.min(own.size(), offset + limit))
					.forEach(x -> list.add(answer(x, p, "true".equals(p.get("notes_info")), "true".equals(p.get("reblog_info")))));
			JsonObject response = new JsonObject();
			JsonObject b = blog.deepCopy();
			b.addProperty("posts", own.size());
			response.add("blog", b);
			response.add("posts", list);
			response.addProperty("total_posts", own.size());
			ok(ex, response);
		} else
			fail(ex, 404, "Not Found");
	}

	static boolean tagged(JsonObject post, String tag) {
		for (JsonElement t : post.has("tags") ? post.getAsJsonArray("tags") : new JsonArray())
			if (t.getAsString().equalsIgnoreCase(tag))
				return true;
		return false;
	}

	/** The post as the call asks for it: with or without notes and reblog fields, HTML stripped for filter=text. */
	static JsonObject answer(JsonObject post, Map<String, String> p, boolean notes, boolean reblogInfo) {
		JsonObject out = post.deepCopy();
		if (!notes)
			out.remove("notes");
		if (!reblogInfo)
			for (String k : post.keySet())
				if (k.startsWith("reblogged_"))
					out.remove(k);
		if ("text".equals(p.get("filter")))
			for (String k : new String[] { "body", "caption", "description", "text" })
				if (out.has(k) && !out.get(k).isJsonNull())
					out.addProperty(k, out.get(k).getAsString().replaceAll("<[^>]*>", ""));
		return out;
	}

	static void ok(HttpExchange ex, JsonElement response) throws IOException {
		JsonObject body = new JsonObject();
		JsonObject meta = new JsonObject();
		meta.addProperty("status", 200);
		meta.addProperty("msg", "OK");
		body.add("meta", meta);
		body.add("response", response);
		send(ex, 200, "application/json", body.toString());
	}

	static void fail(HttpExchange ex, int status, String msg) throws IOException {
		JsonObject body = new JsonObject();
		JsonObject meta = new JsonObject();
		meta.addProperty("status", status);
		meta.addProperty("msg", msg);
		body.add("meta", meta);
		body.add("response", new JsonArray());
		send(ex, status, "application/json", body.toString());
	}
}
