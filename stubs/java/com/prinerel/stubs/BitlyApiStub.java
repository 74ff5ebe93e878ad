/*
 * Stand-in for the bitly v3 API server (an outside service that tests and runs can't reach): an
 * HTTP server on 127.0.0.1 that answers /v3/link/clicks, /v3/link/countries and
 * /v3/link/referring_domains for unit=day from the clicks it holds. Point the client at it with
 * -Dbitly.api.url=<url()>.
 *
 * Tests register the clicks (click()); a user starts it with a data file:
 *   java ... com.prinerel.stubs.BitlyApiStub <port> <data.json>
 * The data file (example: stubs/data/bitly.json) holds the one access token it accepts and the
 * clicks, each on a short link at an ISO-8601 instant, from a country, with the referrer url (left
 * out for a direct click):
 *   { "accessToken": "token",
 *     "clicks": [ { "link": "http://bit.ly/abc", "at": "2026-12-16T10:00:00Z", "country": "IN",
 *                   "referrer": "https://t.co/x" } ] }
 */
package com.prinerel.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BitlyApiStub extends StandInServer {
	static final long DAY = 86400;

	static class Click {
		long at;
		String country;
		String referrer;
	}

	private final String accessToken;
	private final Map<String, List<Click>> clicks = new HashMap<>();

	public BitlyApiStub(String accessToken) {
		this.accessToken = accessToken;
	}

	/** Arguments: port, data file. */
	public static void main(String[] args) throws IOException {
		JsonObject data = load(args[1]);
		BitlyApiStub stub = new BitlyApiStub(data.get("accessToken").getAsString());
		for (JsonElement e : data.getAsJsonArray("clicks")) {
			JsonObject c = e.getAsJsonObject();
			stub.click(c.get("link").getAsString(), Instant.parse(c.get("at").getAsString()).getEpochSecond(),
					c.get("country").getAsString(), c.has("referrer") ? c.get("referrer").getAsString() : null);
		}
		serve(stub, args);
	}

	/**
	 * Registers one click on link at epoch second at, from country, coming from the referrer url
	 * (null for a direct click).
	 */
	public synchronized void click(String link, long at, String country, String referrer) {
		Click c = new Click();
		c.at = at;
		c.country = country;
		c.referrer = referrer;
		clicks.computeIfAbsent(link, k -> new ArrayList<>()).add(c);
	}

	public String start() throws IOException {
		start(0);
		return url();
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = params(ex);
		Map<String, Object> resp = new LinkedHashMap<>();
		Object data = null;
		List<Click> linkClicks = clicks.get(q.get("link"));
		if (!accessToken.equals(q.get("access_token"))) {
			resp.put("status_code", 500);
			resp.put("status_txt", "INVALID_ACCESS_TOKEN");
		} else if (linkClicks == null) {
			resp.put("status_code", 404);
			resp.put("status_txt", "NOT_FOUND");
		} else {
			resp.put("status_code", 200);
			resp.put("status_txt", "OK");
			int units = Integer.parseInt(q.getOrDefault("units", "-1"));
			long today = System.currentTimeMillis() / 1000 / DAY * DAY;
			long from = units < 0 ? Long.MIN_VALUE : today - (units - 1) * DAY;
			String path = ex.getRequestURI().getPath();
			if (path.endsWith("/clicks") && "true".equals(q.get("rollup"))) {
				data = Map.of("link_clicks", count(linkClicks, from, Long.MAX_VALUE));
			} else if (path.endsWith("/clicks")) {
				List<Map<String, Long>> days = new ArrayList<>();
				for (long day = today; day >= from && days.size() < units; day -= DAY)
					days.add(Map.of("dt", day, "clicks", count(linkClicks, day, day + DAY)));
				data = Map.of("link_clicks", days);
			} else if (path.endsWith("/countries")) {
				data = Map.of("countries", group(linkClicks, from, "country"));
			} else if (path.endsWith("/referring_domains")) {
				data = Map.of("referring_domains", group(linkClicks, from, "domain"));
			}
		}
		resp.put("data", data);
		send(ex, 200, "application/json", new Gson().toJson(resp));
	}

	static long count(List<Click> list, long from, long to) {
		return list.stream().filter(c -> c.at >= from && c.at < to).count();
	}

	/**
	 * Clicks since from, counted per country or per referring domain ("direct" without a
	 * referrer), most clicked first.
	 */
	static List<Map<String, Object>> group(List<Click> list, long from, String key) {
		Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
		for (Click c : list) {
			if (c.at < from)
				continue;
			String name = key.equals("country") ? c.country : c.referrer == null ? "direct" : URI.create(c.referrer).getHost();
			Map<String, Object> g = groups.computeIfAbsent(name, k -> new LinkedHashMap<>(Map.of(key, k, "clicks", 0L)));
			if (c.referrer != null && key.equals("domain"))
				g.put("url", URI.create(c.referrer).getScheme() + "://" + name);
			g.put("clicks", (Long) g.get("clicks") + 1);
		}
		List<Map<String, Object>> out = new ArrayList<>(groups.values());
		out.sort((a, b) -> Long.compare((Long) b.get("clicks"), (Long) a.get("clicks")));
		return out;
	}
}
