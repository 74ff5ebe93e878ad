/*
 * STAND-IN for the YouTube Data API v3 and the YouTube Analytics API v1, for tests and local runs;
 * not the real service. It answers from its data file:
 *   {"keys": ["api key", ...],
 *    "channels": [channel resources: id ("UC..."), snippet, contentDetails, statistics],
 *    "videos": [video resources: id, snippet {publishedAt, channelId, title, description, ...}, statistics],
 *    "commentThreads": [comment thread resources: id, snippet {videoId, topLevelComment {snippet
 *                       {authorChannelId, publishedAt, ...}}}, replies {comments}],
 *    "analytics": {"tokens": {"channel id": "OAuth access token"},
 *                  "days": [{"video", "day" ("2015-05-02"), "views", "likes", ... one number a metric}]}}
 * Data API (/youtube/v3/, key=): playlistItems of a channel's uploads playlist ("UU" + the channel
 * id without "UC"), newest first; videos, channels by ids (the parts asked for); commentThreads of
 * a video, newest first; search of video titles and descriptions for the q terms ("|" = or), newest
 * first. Lists page by maxResults and the nextPageToken given. Analytics
 * (/youtube/analytics/v1/reports, Authorization: Bearer token): for ids=channel==..., filters
 * video==..., the metrics summed (averages and rates: their mean) over the days from start-date to
 * end-date; no rows when there are no days. A bad key or token, an unknown playlist or video gets
 * the API's error object. Main: port, data file; point the code at it with
 * -Dyoutube.url=http://127.0.0.1:port.
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class YouTubeApiStandIn extends StandInServer {
	private final JsonObject data;

	public YouTubeApiStandIn(JsonObject data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		serve(new YouTubeApiStandIn(load(args[1])), args);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String path = ex.getRequestURI().getPath();
		if (path.equals("/youtube/analytics/v1/reports")) {
			report(ex, p, ex.getRequestHeaders().getFirst("Authorization"));
			return;
		}
		if (!GooglePlusApiStandIn.contains(data.getAsJsonArray("keys"), p.get("key"))) {
			error(ex, 400, "keyInvalid", "Bad Request");
			return;
		}
		String part = p.get("part");
		switch (path) {
		case "/youtube/v3/playlistItems":
			String channelId = "UC" + p.get("playlistId").substring(2);
			if (!p.get("playlistId").startsWith("UU") || select("channels", c -> channelId.equals(c.get("id").getAsString())).isEmpty()) {
				error(ex, 404, "playlistNotFound", "The playlist identified with the requests playlistId parameter cannot be found.");
				return;
			}
			page(ex, "youtube#playlistItemListResponse", select("videos", v -> channelId.equals(snippet(v).get("channelId").getAsString())),
					v -> playlistItem(p.get("playlistId"), v), YouTubeApiStandIn::published, p);
			break;
		case "/youtube/v3/videos":
		case "/youtube/v3/channels":
			List<String> ids = Arrays.asList(p.get("id").split(","));
			List<JsonObject> found = select(path.endsWith("videos") ? "videos" : "channels", r -> ids.contains(r.get("id").getAsString()));
			page(ex, path.endsWith("videos") ? "youtube#videoListResponse" : "youtube#channelListResponse", found,
					r -> parts(r, part), r -> "", p);
			break;
		case "/youtube/v3/commentThreads":
			String videoId = p.get("videoId");
			if (select("videos", v -> v.get("id").getAsString().equals(videoId)).isEmpty()) {
				error(ex, 404, "videoNotFound", "The video identified by the videoId parameter could not be found.");
				return;
			}
			page(ex, "youtube#commentThreadListResponse", select("commentThreads", t -> videoId.equals(snippet(t).get("videoId").getAsString())),
					t -> parts(t, part), t -> snippet(snippet(t).getAsJsonObject("topLevelComment")).get("publishedAt").getAsString(), p);
			break;
		case "/youtube/v3/search":
			String[] terms = p.get("q").toLowerCase().split("\\|");
			page(ex, "youtube#searchListResponse", select("videos", v -> {
				String text = (snippet(v).get("title").getAsString() + " " + snippet(v).get("description").getAsString()).toLowerCase();
				return Arrays.stream(terms).anyMatch(term -> text.contains(term.trim()));
			}), YouTubeApiStandIn::searchResult, YouTubeApiStandIn::published, p);
			break;
		default:
			error(ex, 404, "notFound", "Not Found");
		}
	}

	private void report(HttpExchange ex, Map<String, String> p, String authorization) throws IOException {
		JsonObject tokens = data.getAsJsonObject("analytics").getAsJsonObject("tokens");
		String channel = p.get("ids").replace("channel==", "");
		String token = authorization == null ? "" : authorization.replace("Bearer ", "");
		if (tokens.entrySet().stream().noneMatch(t -> t.getValue().getAsString().equals(token))) {
			error(ex, 401, "authError", "Invalid Credentials");
			return;
		}
		if (!tokens.has(channel) || !tokens.get(channel).getAsString().equals(token)) {
			error(ex, 403, "forbidden", "Forbidden");
			return;
		}
		String video = p.getOrDefault("filters", "").replace("video==", "");
		String from = p.get("start-date"), to = p.get("end-date");
		List<JsonObject> days = new ArrayList<JsonObject>();
		for (JsonElement d : data.getAsJsonObject("analytics").getAsJsonArray("days")) {
			JsonObject day = d.getAsJsonObject();
			String on = day.get("day").getAsString();
			if (day.get("video").getAsString().equals(video) && on.compareTo(from) >= 0 && on.compareTo(to) <= 0)
				days.add(day);
		}
		JsonObject table = new JsonObject();
		table.addProperty("kind", "youtubeAnalytics#resultTable");
		JsonArray headers = new JsonArray(), row = new JsonArray();
		for (String metric : p.get("metrics").split(",")) {
			JsonObject h = new JsonObject();
			h.addProperty("name", metric);
			h.addProperty("columnType", "METRIC");
			h.addProperty("dataType", "FLOAT");
			headers.add(h);
			double sum = 0;
			for (JsonObject day : days)
				sum += day.has(metric) ? day.get(metric).getAsDouble() : 0;
			boolean mean = metric.startsWith("average") || metric.endsWith("Rate");
			row.add(mean && !days.isEmpty() ? sum / days.size() : sum);
		}
		table.add("columnHeaders", headers);
		if (!days.isEmpty()) {
			JsonArray rows = new JsonArray();
			rows.add(row);
			table.add("rows", rows);
		}
		send(ex, 200, "application/json", table.toString());
	}

	private List<JsonObject> select(String list, Predicate<JsonObject> which) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(list))
			if (which.test(e.getAsJsonObject()))
				found.add(e.getAsJsonObject());
		return found;
	}

	/** One page of the items, newest first by the sort key, from the offset in pageToken. */
	private static void page(HttpExchange ex, String kind, List<JsonObject> items, Function<JsonObject, JsonObject> shown,
			Function<JsonObject, String> sortKey, Map<String, String> p) throws IOException {
		items.sort(Comparator.comparing(sortKey).reversed());
		int from = p.get("pageToken") == null ? 0 : Integer.parseInt(p.get("pageToken"));
		int to = Math.min(items.size(), from + Integer.parseInt(p.getOrDefault("maxResults", "50")));
		JsonObject answer = new JsonObject();
		answer.addProperty("kind", kind);
		if (to < items.size())
			answer.addProperty("nextPageToken", String.valueOf(to));
		JsonObject info = new JsonObject();
		info.addProperty("totalResults", items.size());
		info.addProperty("resultsPerPage", to - Math.min(from, to));
		answer.add("pageInfo", info);
		JsonArray page = new JsonArray();
		for (JsonObject item : items.subList(Math.min(from, to), to))
			page.add(shown.apply(item));
		answer.add("items", page);
		send(ex, 200, "application/json", answer.toString());
	}

	/** The resource with only the parts asked for. */
	private static JsonObject parts(JsonObject resource, String partCsv) {
		JsonObject shown = new JsonObject();
		shown.add("id", resource.get("id"));
		for (String part : partCsv.split(","))
			if (resource.has(part))
				shown.add(part, resource.get(part));
		return shown;
	}

	private static JsonObject playlistItem(String playlistId, JsonObject video) {
		JsonObject resourceId = new JsonObject();
		resourceId.addProperty("kind", "youtube#video");
		resourceId.add("videoId", video.get("id"));
		JsonObject snippet = snippet(video).deepCopy();
		snippet.addProperty("playlistId", playlistId);
		snippet.add("resourceId", resourceId);
		JsonObject item = new JsonObject();
		item.addProperty("kind", "youtube#playlistItem");
		item.addProperty("id", playlistId + "." + video.get("id").getAsString());
		item.add("snippet", snippet);
		return item;
	}

	private static JsonObject searchResult(JsonObject video) {
		JsonObject id = new JsonObject();
		id.addProperty("kind", "youtube#video");
		id.add("videoId", video.get("id"));
		JsonObject snippet = snippet(video).deepCopy();
		snippet.addProperty("liveBroadcastContent", "none");
		JsonObject result = new JsonObject();
		result.addProperty("kind", "youtube#searchResult");
		result.add("id", id);
		result.add("snippet", snippet);
		return result;
	}

	private static JsonObject snippet(JsonObject resource) {
		return resource.getAsJsonObject("snippet");
	}

	private static String published(JsonObject video) {
		return snippet(video).get("publishedAt").getAsString();
	}

	/** The Google APIs' error object, as the client library reads it into GoogleJsonResponseException. */
	private static void error(HttpExchange ex, int code, String reason, String message) throws IOException {
		GooglePlusApiStandIn.error(ex, code, reason, message);
	}
}
