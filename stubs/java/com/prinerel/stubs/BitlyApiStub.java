/*
 * Stand-in for the bitly v3 API server (an outside service that tests and runs can't reach): an
 * HTTP server on 127.0.0.1 that answers /v3/link/clicks, /v3/link/countries and
 * /v3/link/referring_domains for unit=day from the clicks registered with click(). Point the
 * client at it with -Dbitly.api.url=<url()>.
 */
package com.prinerel.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BitlyApiStub {

	static final long DAY = 86400;

	static class Click {
		long at;
		String country;
		String referrer;
	}

	private final String accessToken;
	private final Map<String, List<Click>> clicks = new HashMap<>();
	private HttpServer server;

	public BitlyApiStub(String accessToken) {
		this.accessToken = accessToken;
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
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/v3/link/", this::handle);
		server.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int i = kv.indexOf('=');
			q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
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
		byte[] body = new Gson().toJson(resp).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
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
