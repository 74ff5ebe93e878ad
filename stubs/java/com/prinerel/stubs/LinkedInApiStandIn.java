/*
 * STAND-IN for the LinkedIn API v1 company updates, for tests and local runs; not the real service. An
 * HTTP server on 127.0.0.1 that answers the calls of com.prinerel.bms.socialmedia.linkedin.LinkedIn from
 * its data, in JSON: GET /v1/companies/{id}/updates (start, count; newest first), and
 * /v1/companies/{id}/updates/key={updateKey}/update-comments and .../update-likes (start, count). An
 * update carries updateComments and likes with their _total and at most the first three of each; the
 * rest come through update-comments and update-likes. An oauth2_access_token not in the data gets 401,
 * a company the token's member does not administer 403, an unknown company or update key 404, each as
 * {"errorCode":0,"message":..,"status":..,"timestamp":..}.
 * Point the client at it with -Dlinkedin.url=http://127.0.0.1:<port>.
 *
 * Data file (stubs/data/LinkedInApiStandIn.json):
 *   {"accessTokens": {"token": [company ids its member administers]},
 *    "companies": [{"id": 67001, "name": ..}],
 *    "updates": [{"updateKey": .., "updateType": "CMPY", "timestamp": <epoch ms> or "age_seconds": <seconds
 *                 before the stand-in started>, "updateContent": {"company": {"id": 67001, "name": ..},
 *                 "companyStatusUpdate": {"share": {"id": .., "comment": .., "content": {"title": .., ..}}}},
 *                 "comments": [{"id": .., "comment": .., "timestamp": <ms>, "person": {"id": .., "firstName": ..,
 *                 "lastName": .., "headline": ..}}], "likes": [{"timestamp": <ms>, "person": {..}}]}, ...]}
 * The update's company is updateContent.company.id.
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkedInApiStandIn extends StandInServer {

	static final Pattern PATH = Pattern.compile("/v1/companies/(\\d+)/updates(?:/key=([^/]+)/(update-comments|update-likes))?");
	static final int EMBEDDED = 3;

	private final Map<String, List<Long>> admins = new HashMap<String, List<Long>>();
	private final List<Long> companies = new ArrayList<Long>();
	private final List<JsonObject> updates = new ArrayList<JsonObject>();

	public LinkedInApiStandIn(JsonObject data) {
		long now = System.currentTimeMillis();
		data.getAsJsonObject("accessTokens").entrySet().forEach(e -> {
			List<Long> ids = new ArrayList<Long>();
			e.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsLong()));
			admins.put(e.getKey(), ids);
		});
		data.getAsJsonArray("companies").forEach(c -> companies.add(c.getAsJsonObject().get("id").getAsLong()));
		for (JsonElement e : data.getAsJsonArray("updates")) {
			JsonObject u = e.getAsJsonObject().deepCopy();
			if (u.has("age_seconds"))
				u.addProperty("timestamp", now - u.remove("age_seconds").getAsLong() * 1000);
			updates.add(u);
		}
		updates.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
	}

	public static void main(String[] args) throws IOException {
		serve(new LinkedInApiStandIn(load(args[1])), args);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		Matcher m = PATH.matcher(ex.getRequestURI().getPath());
		List<Long> administered = admins.get(p.get("oauth2_access_token"));
		if (administered == null) {
			error(ex, 401, "Invalid access token.");
			return;
		}
		if (!m.matches() || !companies.contains(Long.parseLong(m.group(1)))) {
			error(ex, 404, "Could not find entity");
			return;
		}
		long company = Long.parseLong(m.group(1));
		if (!administered.contains(company)) {
			error(ex, 403, "Member does not have permission to get company updates as administrator.");
			return;
		}
		List<JsonElement> items = new ArrayList<JsonElement>();
		if (m.group(2) == null)
			updates.stream().filter(u -> u.getAsJsonObject("updateContent").getAsJsonObject("company").get("id").getAsLong() == company)
					.forEach(u -> items.add(update(u)));
		else {
			JsonObject u = updates.stream().filter(x -> x.get("updateKey").getAsString().equals(m.group(2))).findFirst().orElse(null);
			if (u == null) {
				error(ex, 404, "Could not find update for key " + m.group(2));
				return;
			}
			items.addAll(list(u, m.group(3).equals("update-comments") ? "comments" : "likes"));
		}
		int start = Integer.parseInt(p.getOrDefault("start", "0"));
		int count = Integer.parseInt(p.getOrDefault("count", "10"));
		send(ex, 200, "application/json", page(items, start, count).toString());
	}

	/** An update as the API lists it, with the totals and the first comments and likes. */
	static JsonObject update(JsonObject u) {
		JsonObject out = u.deepCopy();
		out.remove("comments");
		out.remove("likes");
		List<JsonElement> comments = list(u, "comments"), likes = list(u, "likes");
		out.add("updateComments", page(comments, 0, EMBEDDED));
		out.add("likes", page(likes, 0, EMBEDDED));
		out.addProperty("numLikes", likes.size());
		out.addProperty("isCommentable", true);
		out.addProperty("isLikable", true);
		return out;
	}

	/** The comments (numbered by sequenceNumber) or likes of an update. */
	static List<JsonElement> list(JsonObject u, String key) {
		List<JsonElement> out = new ArrayList<JsonElement>();
		for (JsonElement e : u.has(key) ? u.getAsJsonArray(key) : new JsonArray()) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			if (key.equals("comments"))
				o.addProperty("sequenceNumber", out.size());
			out.add(o);
		}
		return out;
	}

	static JsonObject page(List<JsonElement> items, int start, int count) {
		JsonArray values = new JsonArray();
		items.subList(Math.min(start, items.size()), Math.min(items.size(), start + count)).forEach(values::add);
		JsonObject page = new JsonObject();
		page.addProperty("_count", values.size());
		page.addProperty("_start", start);
		page.addProperty("_total", items.size());
		page.add("values", values);
		return page;
	}

	static void error(HttpExchange ex, int status, String message) throws IOException {
		JsonObject body = new JsonObject();
		body.addProperty("errorCode", 0);
		body.addProperty("message", message);
		body.addProperty("status", status);
		body.addProperty("timestamp", System.currentTimeMillis());
		send(ex, status, "application/json", body.toString());
	}
}
