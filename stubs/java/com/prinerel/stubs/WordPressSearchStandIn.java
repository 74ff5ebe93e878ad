/*
 * Stand-in for the WordPress search page that WordPressBlogs reads (an outside service that can't be
 * had here): GET /?src=organic&q=<words>&s=date&f=json&page=<n> answers the JSON list of the posts of
 * its data file that hold every word of q in their title or content, newest first (s=date), pageSize
 * posts a page from page 1 on; a page past the last one is an empty list. A request without q, or
 * with another format than f=json, gets 400. Point the job at it with -Dwordpress.url=<url()>.
 * main arguments: port, data file. Data file (stubs/data/WordPressSearchStandIn.json):
 *   { "pageSize": 10, "posts": [ { "title": "...", "link": "...", "epoch_time": "<epoch seconds>",
 *     "author": "...", "guid": "...", "content": "..." }, ... ] }
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WordPressSearchStandIn extends StandInServer {

	final JsonObject data;

	public WordPressSearchStandIn(JsonObject data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		serve(new WordPressSearchStandIn(load(args[1])), args);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String q = p.get("q");
		if (q == null || q.trim().isEmpty() || !"json".equals(p.get("f"))) {
			send(ex, 400, "text/plain", "Bad request: q and f=json are needed");
			return;
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("posts")) {
			JsonObject post = e.getAsJsonObject();
			String text = (post.get("title").getAsString() + " " + post.get("content").getAsString()).toLowerCase();
			boolean all = true;
			for (String word : q.toLowerCase().trim().split("\\s+"))
				all &= text.contains(word);
			if (all)
				found.add(post);
		}
		if ("date".equals(p.get("s")))
			found.sort((a, b) -> Long.compare(b.get("epoch_time").getAsLong(), a.get("epoch_time").getAsLong()));
		int size = data.has("pageSize") ? data.get("pageSize").getAsInt() : 10;
		int page = Integer.parseInt(p.getOrDefault("page", "1"));
		JsonArray answer = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++)
			answer.add(found.get(i));
		send(ex, 200, "application/json", answer.toString());
	}
}
