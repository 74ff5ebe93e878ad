/*
 * STAND-IN for the Facebook Graph API, for tests and local runs; not the real service. An HTTP
 * server on 127.0.0.1 that answers from its objects and edges: GET of an object, of an edge page (by
 * limit and an "after" cursor, within since/until by created_time, with a paging.next link back to
 * this server and, when asked, a summary), "ids=" requests, and POSTed batch calls. A wrong access
 * token or an unknown id gets the API's error object. Point the client at it with -Dfacebook.graph.url=url().
 *
 * Tests register the objects and edges (putObject, addToEdge); a user starts it with a data file:
 *   java ... com.prinerel.stubs.GraphApiStandIn <port> <data.json>
 * The data file (example: stubs/data/graph.json) holds the one access token it accepts, the objects
 * by id, and the items of each edge under "<id>/<edge>" in the order the edge lists them:
 *   { "accessToken": "token",
 *     "objects": { "<id>": { ...object... } },
 *     "edges": { "<id>/<edge>": [ { ...item... }, ... ] } }
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphApiStandIn extends StandInServer {
	private static final DateTimeFormatter GRAPH_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
	private final String accessToken;
	private final Map<String, JsonObject> objects = new HashMap<String, JsonObject>();
	private final Map<String, List<JsonElement>> edges = new HashMap<String, List<JsonElement>>();

	private record Answer(int code, String body) {}

	/** Started on a free port, for a test that registers what it answers. */
	public GraphApiStandIn(String accessToken) throws IOException {
		this.accessToken = accessToken;
		start(0);
	}

	private GraphApiStandIn(JsonObject data) {
		accessToken = data.get("accessToken").getAsString();
		if (data.has("objects"))
			data.getAsJsonObject("objects").entrySet().forEach(e -> objects.put(e.getKey(), e.getValue().getAsJsonObject()));
		if (data.has("edges"))
			data.getAsJsonObject("edges").entrySet().forEach(e -> {
				List<JsonElement> items = new ArrayList<JsonElement>();
				e.getValue().getAsJsonArray().forEach(items::add);
				edges.put(e.getKey(), items);
			});
	}

	/** Arguments: port, data file. */
	public static void main(String[] args) throws IOException {
		serve(new GraphApiStandIn(load(args[1])), args);
	}

	public void putObject(String id, String json) {
		objects.put(id, JsonParser.parseString(json).getAsJsonObject());
	}

	public void addToEdge(String id, String edge, String... itemsJson) {
		List<JsonElement> items = edges.computeIfAbsent(id + "/" + edge, k -> new ArrayList<JsonElement>());
		for (String json : itemsJson)
			items.add(JsonParser.parseString(json));
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse("POST".equals(ex.getRequestMethod()) ? body(ex) : ex.getRequestURI().getRawQuery(), params);
		Answer a;
		if (!accessToken.equals(params.get("access_token")))
			a = error(400, "OAuthException", 190, "Invalid OAuth access token.");
		else if (params.containsKey("batch"))
			a = batch(JsonParser.parseString(params.get("batch")).getAsJsonArray());
		else
			a = answer(ex.getRequestURI().getRawPath(), params);
		send(ex, a.code(), "application/json", a.body());
	}

	private Answer batch(JsonArray parts) throws IOException {
		JsonArray answers = new JsonArray();
		for (JsonElement p : parts) {
			String rel = p.getAsJsonObject().get("relative_url").getAsString();
			int q = rel.indexOf('?');
			Map<String, String> params = new LinkedHashMap<String, String>();
			parse(q < 0 ? null : rel.substring(q + 1), params);
			params.put("access_token", accessToken);
			Answer a = answer("/" + (q < 0 ? rel : rel.substring(0, q)), params);
			JsonObject o = new JsonObject();
			o.addProperty("code", a.code());
			o.addProperty("body", a.body());
			answers.add(o);
		}
		return new Answer(200, answers.toString());
	}

	/** path is "/id", "/id/edge", "/" with ids=, or "/edge" with ids=. */
	private Answer answer(String path, Map<String, String> params) {
		String[] parts = path.replaceFirst("^/+", "").split("/", 2);
		if (params.get("ids") == null)
			return one(parts[0], parts.length > 1 ? parts[1] : null, params);
		JsonObject all = new JsonObject();
		for (String id : params.get("ids").split(",")) {
			Answer a = one(id, parts[0].isEmpty() ? null : parts[0], params);
			if (a.code() != 200)
				return a;
			all.add(id, JsonParser.parseString(a.body()));
		}
		return new Answer(200, all.toString());
	}

	private Answer one(String id, String edge, Map<String, String> params) {
		List<JsonElement> items = edge == null ? null : edges.get(id + "/" + edge);
		if (!objects.containsKey(id) && items == null)
			return error(400, "GraphMethodException", 100, "Unsupported get request. Object with ID '" + id + "' does not exist");
		if (edge == null)
			return new Answer(200, objects.get(id).toString());
		if (items == null)
			items = new ArrayList<JsonElement>();
		items = inWindow(items, params.get("since"), params.get("until"));
		int from = params.containsKey("after") ? Integer.parseInt(params.get("after")) : 0;
		int to = Math.min(items.size(), from + (params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : 25));
		JsonObject page = new JsonObject();
		JsonArray data = new JsonArray();
		items.subList(from, to).forEach(data::add);
		page.add("data", data);
		JsonObject cursors = new JsonObject();
		cursors.addProperty("before", Integer.toString(from));
		cursors.addProperty("after", Integer.toString(to));
		JsonObject paging = new JsonObject();
		paging.add("cursors", cursors);
		if (to < items.size()) {
			Map<String, String> next = new LinkedHashMap<String, String>(params);
			next.put("after", Integer.toString(to));
			StringBuilder sb = new StringBuilder(url()).append('/').append(id).append('/').append(edge).append('?');
			next.forEach((k, v) -> sb.append(k).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&'));
			paging.addProperty("next", sb.substring(0, sb.length() - 1));
		}
		page.add("paging", paging);
		if ("true".equals(params.get("summary"))) {
			JsonObject summary = new JsonObject();
			summary.addProperty("total_count", items.size());
			page.add("summary", summary);
		}
		return new Answer(200, page.toString());
	}

	/** The items created at or after since and before until (unix seconds), when they are asked. */
	private static List<JsonElement> inWindow(List<JsonElement> items, String since, String until) {
		if (since == null && until == null)
			return items;
		List<JsonElement> in = new ArrayList<JsonElement>();
		for (JsonElement item : items) {
			JsonElement created = item.isJsonObject() ? item.getAsJsonObject().get("created_time") : null;
			long at = created == null ? 0 : OffsetDateTime.parse(created.getAsString(), GRAPH_TIME).toEpochSecond();
			if (created == null || ((since == null || at >= Long.parseLong(since)) && (until == null || at < Long.parseLong(until))))
				in.add(item);
		}
		return in;
	}

	private static Answer error(int status, String type, int code, String message) {
		JsonObject err = new JsonObject();
		err.addProperty("message", message);
		err.addProperty("type", type);
		err.addProperty("code", code);
		JsonObject o = new JsonObject();
		o.add("error", err);
		return new Answer(status, o.toString());
	}
}
