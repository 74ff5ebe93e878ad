/*
 * STAND-IN for the Google+ pages API (plusPages/v2) and its OAuth token call, for tests and local
 * runs; not the real service. It answers from its data file:
 *   {"clients": [{"client_id", "client_secret", "refresh_token"}],  (who may get access tokens)
 *    "keys": ["api key", ...],
 *    "activities": [activity resources as the API gives them: id, published, title, url,
 *                   actor {id, displayName}, object {content, replies {totalItems}, plusoners, resharers}],
 *    "comments": [comment resources: id, published, actor, object {content}, inReplyTo [{id, url}]]}
 * POST /oauth2/v3/token (refresh_token grant of a known client) issues an access token valid for an
 * hour; GET /plusPages/v2/people/{pageId}/activities/{collection} pages a page's activities (the
 * actor's id) newest first; GET /plusPages/v2/activities/{id}/comments pages an activity's
 * comments (sortOrder ascending or descending); GET /plusPages/v2/activities searches the content
 * and titles with the query's quoted phrases, AND, OR and brackets (as NewsStandIn parses and
 * matches them), newest first. Paging by
 * maxResults and the nextPageToken it gives. A request without a known key or issued token, or of
 * an unknown page or activity, gets the API's error object. Main: port, data file; point the code at
 * it with -Dgplus.url=http://127.0.0.1:port.
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GooglePlusApiStandIn extends StandInServer {
	private final JsonObject data;
	/** Issued access tokens and when each expires (epoch ms). */
	private final Map<String, Long> tokens = new HashMap<String, Long>();

	public GooglePlusApiStandIn(JsonObject data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		serve(new GooglePlusApiStandIn(load(args[1])), args);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String path = ex.getRequestURI().getPath();
		if (path.equals("/oauth2/v3/token")) {
			token(ex, p);
			return;
		}
		if (tokens.getOrDefault(p.get("access_token"), 0L) < System.currentTimeMillis() && !contains(data.getAsJsonArray("keys"), p.get("key"))) {
			error(ex, 401, "authError", "Invalid Credentials");
			return;
		}
		Matcher m;
		if ((m = Pattern.compile("/plusPages/v2/people/([^/]+)/activities/[^/]+").matcher(path)).matches()) {
			String pageId = m.group(1);
			List<JsonObject> items = select("activities", a -> pageId.equals(a.getAsJsonObject("actor").get("id").getAsString()));
			if (items.isEmpty())
				error(ex, 404, "notFound", "Not Found");
			else
				page(ex, "plus#activityFeed", items, Comparator.comparing(GooglePlusApiStandIn::published).reversed(), p);
		} else if ((m = Pattern.compile("/plusPages/v2/activities/([^/]+)/comments").matcher(path)).matches()) {
			String activityId = m.group(1);
			if (select("activities", a -> activityId.equals(a.get("id").getAsString())).isEmpty()) {
				error(ex, 404, "notFound", "Not Found");
				return;
			}
			Comparator<JsonObject> order = Comparator.comparing(GooglePlusApiStandIn::published);
			page(ex, "plus#commentFeed", select("comments", c -> activityId.equals(c.getAsJsonArray("inReplyTo").get(0).getAsJsonObject().get("id").getAsString())),
					"descending".equals(p.get("sortOrder")) ? order.reversed() : order, p);
		} else if (path.equals("/plusPages/v2/activities") && p.get("query") != null) {
			Predicate<String> q;
			try {
				q = NewsStandIn.parse(p.get("query"));
			} catch (IllegalArgumentException e) {
				error(ex, 400, "badRequest", "Bad Request");
				return;
			}
			page(ex, "plus#activityFeed", select("activities", a -> q.test(NewsStandIn.words(text(a)))),
					Comparator.comparing(GooglePlusApiStandIn::published).reversed(), p);
		} else
			error(ex, 400, "badRequest", "Bad Request");
	}

	private void token(HttpExchange ex, Map<String, String> p) throws IOException {
		for (JsonElement c : data.getAsJsonArray("clients")) {
			JsonObject client = c.getAsJsonObject();
			if ("refresh_token".equals(p.get("grant_type")) && client.get("client_id").getAsString().equals(p.get("client_id"))
					&& client.get("client_secret").getAsString().equals(p.get("client_secret"))
					&& client.get("refresh_token").getAsString().equals(p.get("refresh_token"))) {
				String token = "ya29." + UUID.randomUUID();
				tokens.put(token, System.currentTimeMillis() + 3600 * 1000L);
				JsonObject answer = new JsonObject();
				answer.addProperty("access_token", token);
				answer.addProperty("token_type", "Bearer");
				answer.addProperty("expires_in", 3600);
				send(ex, 200, "application/json", answer.toString());
				return;
			}
		}
		send(ex, 400, "application/json", "{\"error\":\"invalid_grant\",\"error_description\":\"Bad Request\"}");
	}

	private List<JsonObject> select(String list, Predicate<JsonObject> which) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(list))
			if (which.test(e.getAsJsonObject()))
				found.add(e.getAsJsonObject());
		return found;
	}

	/** One page of the sorted items from the offset in pageToken, with the next page's token. */
	private static void page(HttpExchange ex, String kind, List<JsonObject> items, Comparator<JsonObject> order, Map<String, String> p) throws IOException {
		items.sort(order);
		int from = p.get("pageToken") == null ? 0 : Integer.parseInt(p.get("pageToken"));
		int to = Math.min(items.size(), from + Integer.parseInt(p.getOrDefault("maxResults", "20")));
		JsonObject feed = new JsonObject();
		feed.addProperty("kind", kind);
		if (to < items.size())
			feed.addProperty("nextPageToken", String.valueOf(to));
		JsonArray page = new JsonArray();
		for (JsonObject item : items.subList(Math.min(from, to), to))
			page.add(item);
		feed.add("items", page);
		send(ex, 200, "application/json", feed.toString());
	}

	private static String text(JsonObject activity) {
		String title = activity.has("title") ? activity.get("title").getAsString() : "";
		return title + " " + activity.getAsJsonObject("object").get("content").getAsString();
	}

	private static String published(JsonObject item) {
		return item.get("published").getAsString();
	}

	static boolean contains(JsonArray list, String value) {
		for (JsonElement e : list)
			if (e.getAsString().equals(value))
				return true;
		return false;
	}

	/** The API's error object, as GPPageActivitiyFeed and GPPageCommentFeed read it. */
	static void error(HttpExchange ex, int code, String reason, String message) throws IOException {
		send(ex, code, "application/json", String.format(
				"{\"error\":{\"errors\":[{\"domain\":\"global\",\"reason\":\"%s\",\"message\":\"%s\"}],\"code\":%d,\"message\":\"%s\"}}",
				reason, message, code, message));
	}
}
