/*
 * STAND-IN for Yahoo BOSS news search, for tests and local runs; not the real service. It answers
 * the call YahooNews makes (system property yahoo.url = url()):
 * GET /ysearch/news?q=&start=&count=&age=&sort=date&format=json, OAuth 1.0 signed (HMAC-SHA1 with a
 * consumer key and secret, no token) in the Authorization header, from the articles of its data
 * file (query syntax: NewsStandIn): those published within age (a number and s, m, h, d or w;
 * none: any age), newest first with sort=date, else in the data file's order, count (at most 50) from
 * start. Answer: {"bossresponse":{"responsecode":"200","news":{"start", "count", "totalresults",
 * "results":[{"title", "abstract", "url", "clickurl", "source", "sourceurl", "date" (epoch
 * seconds)}]}}}; with no match "news" has no "results". Errors, as {"bossresponse":{"responsecode",
 * "reason"}}: an unknown consumer key or a wrong signature 401; a missing or unparsable q, a count
 * over 50, a bad age or a format other than json 400.
 * Data file (example: stubs/data/YahooBossStandIn.json):
 * {"consumers": {"<consumer key>": "<consumer secret>"}, "articles": [see NewsStandIn]}.
 * Start: YahooBossStandIn <port> <data file>.
 */
package com.prinerel.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class YahooBossStandIn extends NewsStandIn {

	static final Pattern AGE = Pattern.compile("(\\d+)([smhdw])");

	public YahooBossStandIn(JsonObject data) {
		super(data);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().equals("/ysearch/news")) {
			send(ex, 404, "application/json", answer(404, "Not found", null));
			return;
		}
		Map<String, String> p = params(ex);
		if (!signed(ex, p)) {
			send(ex, 401, "application/json", answer(401, "Please provide valid credentials", null));
			return;
		}
		Matcher age = AGE.matcher(p.getOrDefault("age", "0s"));
		int start, count;
		List<JsonObject> found;
		try {
			start = Integer.parseInt(p.getOrDefault("start", "0"));
			count = Integer.parseInt(p.getOrDefault("count", "50"));
			if (count > 50 || !age.matches() || !"json".equals(p.getOrDefault("format", "json")) || p.get("q") == null)
				throw new IllegalArgumentException("Invalid value for q, count, age or format");
			long minutes = Long.parseLong(age.group(1)) * Map.of("s", 0, "m", 1, "h", 60, "d", 1440, "w", 10080).get(age.group(2));
			found = search(p.get("q"), p.containsKey("age") ? minutes : Long.MAX_VALUE, "date".equals(p.get("sort")));
		} catch (IllegalArgumentException e) {
			send(ex, 400, "application/json", answer(400, e.getMessage(), null));
			return;
		}
		List<Object> results = new ArrayList<Object>();
		for (JsonObject a : page(found, start, count)) {
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			URI u = URI.create(text(a, "url"));
			r.put("sourceurl", u.getScheme() + "://" + u.getHost() + "/");
			r.put("date", Long.toString(published(a) / 1000));
			r.put("language", "english");
			r.put("title", text(a, "title"));
			r.put("abstract", text(a, "description"));
			r.put("url", text(a, "url"));
			r.put("clickurl", text(a, "url"));
			r.put("source", text(a, "source"));
			results.add(r);
		}
		Map<String, Object> news = new LinkedHashMap<String, Object>();
		news.put("start", Integer.toString(start));
		news.put("count", Integer.toString(results.size()));
		news.put("totalresults", Integer.toString(found.size()));
		if (!results.isEmpty())
			news.put("results", results);
		send(ex, 200, "application/json", answer(200, null, news));
	}

	static String answer(int code, String reason, Map<String, Object> news) {
		Map<String, Object> boss = new LinkedHashMap<String, Object>();
		boss.put("responsecode", Integer.toString(code));
		if (reason != null)
			boss.put("reason", reason);
		if (news != null)
			boss.put("news", news);
		return new Gson().toJson(Map.of("bossresponse", boss));
	}

	/**
	 * Whether the Authorization header carries a known consumer key and the HMAC-SHA1 signature of
	 * the request made with its secret (signature base string: method, the address as called and
	 * the query and oauth parameters, sorted).
	 */
	boolean signed(HttpExchange ex, Map<String, String> query) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("OAuth "))
			return false;
		Map<String, String> all = new TreeMap<String, String>(query);
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth);
		while (m.find())
			all.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		String signature = all.remove("oauth_signature");
		all.remove("realm");
		JsonObject consumers = data.getAsJsonObject("consumers");
		String key = all.get("oauth_consumer_key");
		if (signature == null || key == null || !consumers.has(key) || !"HMAC-SHA1".equals(all.get("oauth_signature_method")))
			return false;
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, String> e : all.entrySet())
			params.append(params.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		String base = ex.getRequestMethod() + "&" + encode("http://" + ex.getRequestHeaders().getFirst("Host").toLowerCase() + ex.getRequestURI().getPath())
				+ "&" + encode(params.toString());
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((encode(consumers.get(key).getAsString()) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8))).equals(signature);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Percent-encoding of OAuth: all but letters, digits and -._~ */
	static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	public static void main(String[] args) throws IOException {
		serve(new YahooBossStandIn(load(args[1])), args);
	}
}
