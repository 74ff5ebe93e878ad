/*
 * STAND-IN, not the real service: a small local server standing in for the maker's internal HTTP
 * APIs (tag updates, first-indexed info, priority score, site rank, internal alerts, text
 * analysis, subscriber lookup), for runs and tests on 127.0.0.1. Written from the clients in
 * com.prinerel.utils; every answer is computed from the request and the state kept in memory.
 *
 * Start: java -cp <classpath> com.prinerel.stubs.InternalApiStandIn [port]   (default 8787)
 * Requests are POSTs with a form body "data=<JSON>"; text analysis names the analysis in the URL
 * (?op=language|sentiment|age|gender|location|normalizeurl|topics).
 */
package com.prinerel.stubs;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRLocUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
import com.prinerel.utils.nlp.api.response.TopicResponse;
import com.prinerel.utils.types.IRLocationSrvIO;
import com.prinerel.utils.types.IRSubscriberLookupResponse;
import com.prinerel.utils.types.PriorityScoreIO;
import com.prinerel.utils.types.TagRequestResource;
import com.sun.net.httpserver.HttpExchange;

public class InternalApiStandIn extends StandInServer {

	static final Gson GSON = new Gson();
	static final Set<String> STOP = words("the a an and or of to in is are was for on with this that it i you my me be at by from "
			+ "have has not but so your our we they he she his her them its what when just all can will about");
	static final Map<String, Set<String>> LANG_WORDS = new LinkedHashMap<String, Set<String>>();
	static {
		LANG_WORDS.put("en", words("the and is are was of to in for with this that you not have"));
		LANG_WORDS.put("es", words("el la los las es y de que en por para con no una muy"));
		LANG_WORDS.put("fr", words("le la les est et de que en pour avec une des pas tres"));
		LANG_WORDS.put("de", words("der die das ist und nicht mit ein eine ich sie zu auf"));
		LANG_WORDS.put("pt", words("o os as e de que em para com nao uma muito voce"));
	}
	static final Set<String> POSITIVE = words("good great love excellent happy thanks thank awesome best nice amazing fast helpful resolved");
	static final Set<String> NEGATIVE = words("bad worst hate poor terrible slow angry broken fraud refund complaint problem issue never not");
	static final String[][] AGE_WORDS = { { "school", "exam", "homework", "teacher", "class" },
			{ "college", "job", "party", "gym", "dating", "startup" },
			{ "kids", "mortgage", "retirement", "pension", "grandchildren", "wife", "husband" } };
	static final Set<String> MALE = words("john james michael david robert rahul amit raj arjun vikram mohammed ali");
	static final Set<String> FEMALE = words("mary linda susan sarah emma priya anita pooja neha fatima aisha maria");

	final Map<String, Map<String, List<String>>> tags = new ConcurrentHashMap<String, Map<String, List<String>>>();
	final Map<String, IRFirstIndexedUtil.FirstIndexed> firstIndexed = new ConcurrentHashMap<String, IRFirstIndexedUtil.FirstIndexed>();
	final List<IRInternalAlertUtil.Alert> alerts = Collections.synchronizedList(new ArrayList<IRInternalAlertUtil.Alert>());

	public static void main(String[] args) throws IOException {
		int port = new InternalApiStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
		System.out.println("Internal API stand-in listening on http://127.0.0.1:" + port);
	}

	/** The alerts received so far, oldest first. */
	public List<IRInternalAlertUtil.Alert> alerts() {
		return new ArrayList<IRInternalAlertUtil.Alert>(alerts);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> form = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		for (String kv : (body(ex) + "&" + (query == null ? "" : query)).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				form.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		String data = form.get("data");
		Object answer;
		int code = 200;
		try {
			if (path.equals("/alert") && ex.getRequestMethod().equals("GET"))
				answer = alerts();
			else if (data == null)
				throw new IllegalArgumentException("form field data is missing");
			else if (path.equals("/tag/put"))
				answer = putTags(GSON.fromJson(data, TagRequestResource.class));
			else if (path.equals("/tag/get"))
				answer = result("updates", getTags(GSON.fromJson(data, String[].class)));
			else if (path.equals("/firstindexed/put"))
				answer = putFirstIndexed(GSON.fromJson(data, IRFirstIndexedUtil.FirstIndexed[].class));
			else if (path.equals("/firstindexed/get"))
				answer = result("infos", getFirstIndexed(GSON.fromJson(data, String[].class)));
			else if (path.equals("/score"))
				answer = result("scores", score(GSON.fromJson(data, PriorityScoreIO[].class)));
			else if (path.equals("/sitealexa"))
				answer = result("ranks", ranks(GSON.fromJson(data, String[].class)));
			else if (path.equals("/alert"))
				answer = alert(GSON.fromJson(data, IRInternalAlertUtil.Alert.class));
			else if (path.equals("/subscriber"))
				answer = subscriber(GSON.fromJson(data, String.class));
			else if (path.startsWith("/textanalysis") || path.startsWith("/nlpapi"))
				answer = analyse(form.get("op"), data);
			else {
				code = 404;
				answer = result("error", "no such endpoint: " + path);
			}
		} catch (RuntimeException e) {
			code = 400;
			answer = result("error", String.valueOf(e.getMessage()));
		}
		send(ex, code, "application/json", GSON.toJson(answer));
	}

	static Map<String, Object> result(String name, Object value) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("success", !name.equals("error"));
		m.put(name, value);
		return m;
	}

	Object putTags(TagRequestResource req) {
		for (String docKey : req.docKeys) {
			Map<String, List<String>> byName = tags.computeIfAbsent(docKey, k -> new ConcurrentHashMap<String, List<String>>());
			List<String> values = byName.computeIfAbsent(req.name.name(), k -> Collections.synchronizedList(new ArrayList<String>()));
			for (TagRequestResource.Action a : req.actions)
				if (!values.contains(a.value))
					values.add(a.value);
		}
		return result("updated", req.docKeys.length);
	}

	Map<String, Map<String, List<String>>> getTags(String[] docKeys) {
		Map<String, Map<String, List<String>>> m = new LinkedHashMap<String, Map<String, List<String>>>();
		for (String k : docKeys)
			if (tags.containsKey(k))
				m.put(k, tags.get(k));
		return m;
	}

	Object putFirstIndexed(IRFirstIndexedUtil.FirstIndexed[] infos) {
		int added = 0;
		for (IRFirstIndexedUtil.FirstIndexed f : infos)
			if (firstIndexed.putIfAbsent(f.docKey, f) == null)
				added++;
		return result("added", added);
	}

	Map<String, IRFirstIndexedUtil.FirstIndexed> getFirstIndexed(String[] docKeys) {
		Map<String, IRFirstIndexedUtil.FirstIndexed> m = new LinkedHashMap<String, IRFirstIndexedUtil.FirstIndexed>();
		for (String k : docKeys)
			if (firstIndexed.containsKey(k))
				m.put(k, firstIndexed.get(k));
		return m;
	}

	/** Influence grows with audience (log scale, 0-100); priority adds severity, mentions, engagement and site rank. */
	static PriorityScoreIO[] score(PriorityScoreIO[] in) {
		for (PriorityScoreIO s : in) {
			double influence = 10 * log(s.followers) + 5 * log(s.listed) + 2 * log(s.friends);
			s.influenceScore = round(Math.min(100, influence));
			double priority = 0.5 * s.influenceScore + (s.severity == null ? 0 : s.severity / 10) + (s.isMention ? 20 : 0)
					+ 5 * log(n(s.likes) + n(s.comments)) + (n(s.alexaRank) > 0 ? 30.0 / (1 + Math.log10(s.alexaRank)) : 0);
			s.priorityScore = round(priority);
		}
		return in;
	}

	/** Ranks derived from the site's host name: the same host always gets the same ranks. */
	static Map<String, IRSiteAlexaUtil.SiteRank> ranks(String[] sites) {
		Map<String, IRSiteAlexaUtil.SiteRank> m = new LinkedHashMap<String, IRSiteAlexaUtil.SiteRank>();
		for (String site : sites) {
			String host;
			try {
				host = URI.create(site.contains("://") ? site.trim() : "http://" + site.trim()).getHost();
			} catch (IllegalArgumentException ex) {
				continue;
			}
			if (host == null)
				continue;
			host = host.toLowerCase().replaceFirst("^www\\.", "");
			IRSiteAlexaUtil.SiteRank r = new IRSiteAlexaUtil.SiteRank();
			r.arank = 1 + Math.floorMod(host.hashCode(), 1000000);
			r.grank = (int) Math.max(0, 10 - 1.5 * Math.log10(r.arank));
			m.put(site, r);
		}
		return m;
	}

	Object alert(IRInternalAlertUtil.Alert a) {
		if (a.message == null || a.message.isEmpty() || a.alertLevel == null)
			return result("error", "message and alertLevel are required");
		alerts.add(a);
		return result("id", alerts.size());
	}

	static Object subscriber(String msisdn) {
		String digits = msisdn == null ? "" : msisdn.replaceAll("\\D", "");
		IRSubscriberLookupResponse resp = new IRSubscriberLookupResponse();
		if (digits.length() < 10 || digits.length() > 15) {
			resp.error = "not a phone number: " + msisdn;
			return resp;
		}
		String last10 = digits.substring(digits.length() - 10);
		resp.success = true;
		resp.data = new IRSubscriberLookupResponse.Subscriber();
		resp.data.msisdn = digits;
		resp.data.status = "active";
		resp.data.type = (last10.charAt(9) - '0') % 2 == 0 ? "postpaid" : "prepaid";
		resp.data.circleId = last10.substring(0, 2);
		return resp;
	}

	static Object analyse(String op, String data) {
		if ("location".equals(op)) {
			List<IRLocationSrvIO> locs = GSON.fromJson(data, new TypeToken<List<IRLocationSrvIO>>() {}.getType());
			for (IRLocationSrvIO l : locs)
				l.result = l.useLatLong || l.userLoc == null ? null : location(l.userLoc);
			return locs;
		}
		if ("normalizeurl".equals(op))
			return normalizeUrl(GSON.fromJson(data, String.class));
		String[] texts = GSON.fromJson(data, String[].class);
		List<Object> out = new ArrayList<Object>();
		for (String t : texts) {
			List<String> w = tokens(t);
			if ("language".equals(op))
				out.add(language(t, w));
			else if ("sentiment".equals(op))
				out.add(Integer.signum(count(w, POSITIVE) - count(w, NEGATIVE)));
			else if ("age".equals(op))
				out.add(age(w));
			else if ("gender".equals(op))
				out.add(w.isEmpty() ? "U" : MALE.contains(w.get(0)) ? "M" : FEMALE.contains(w.get(0)) ? "F" : "U");
			else if ("topics".equals(op))
				out.add(topics(w));
			else
				throw new IllegalArgumentException("unknown op: " + op);
		}
		if ("topics".equals(op)) {
			TopicResponse resp = new TopicResponse();
			resp.results = new ArrayList<TopicResponse.TopicResponseDetail>();
			for (Object o : out)
				resp.results.add((TopicResponse.TopicResponseDetail) o);
			return resp;
		}
		return out;
	}

	static String language(String text, List<String> w) {
		if (text != null && text.codePoints().anyMatch(c -> c >= 0x0900 && c <= 0x097F))
			return "hi";
		if (text != null && text.codePoints().anyMatch(c -> c >= 0x0600 && c <= 0x06FF))
			return "ar";
		String best = "un";
		int bestCount = 0;
		for (Map.Entry<String, Set<String>> e : LANG_WORDS.entrySet()) {
			int c = count(w, e.getValue());
			if (c > bestCount) {
				best = e.getKey();
				bestCount = c;
			}
		}
		return best;
	}

	static int age(List<String> w) {
		int group = 0, best = 0;
		for (int g = 0; g < AGE_WORDS.length; g++) {
			int c = count(w, new HashSet<String>(Arrays.asList(AGE_WORDS[g])));
			if (c > best) {
				best = c;
				group = g + 1;
			}
		}
		return group;
	}

	/** The (at most 3) most frequent words of 4 letters or more that are not stopwords. */
	static TopicResponse.TopicResponseDetail topics(List<String> w) {
		Map<String, Integer> freq = new LinkedHashMap<String, Integer>();
		for (String s : w)
			if (s.length() >= 4 && !STOP.contains(s))
				freq.merge(s, 1, Integer::sum);
		List<String> keys = new ArrayList<String>(freq.keySet());
		keys.sort((a, b) -> freq.get(b) - freq.get(a));
		TopicResponse.TopicResponseDetail d = new TopicResponse.TopicResponseDetail();
		d.topics = keys.subList(0, Math.min(3, keys.size()));
		return d;
	}

	/** "City, State, Country" (state optional): resolved only when the last part is a known country. */
	static IRLocationSrvIO.Result location(String loc) {
		List<String> parts = new ArrayList<String>();
		for (String p : loc.split(","))
			if (!p.trim().isEmpty())
				parts.add(p.trim());
		if (parts.isEmpty())
			return null;
		String last = parts.remove(parts.size() - 1), country = IRLocUtil.Iso31661A2CountryMap.get(last.toUpperCase());
		for (String name : IRLocUtil.Iso31661A2CountryMap.values())
			if (name.equalsIgnoreCase(last))
				country = name;
		if (country == null)
			return null;
		return new IRLocationSrvIO.Result(new String[] { parts.size() > 1 ? parts.get(1) : null, parts.isEmpty() ? null : parts.get(0) }, country);
	}

	/** Lower-case scheme and host without "www.", no fragment, no utm_* parameters, no trailing slash. */
	static String normalizeUrl(String url) {
		URI u = URI.create(url.trim());
		String query = u.getRawQuery() == null ? "" : u.getRawQuery().replaceAll("(^|&)utm_[^&]*", "").replaceFirst("^&", "");
		String path = u.getRawPath() == null ? "" : u.getRawPath().replaceFirst("/+$", "");
		return u.getScheme().toLowerCase() + "://" + u.getHost().toLowerCase().replaceFirst("^www\\.", "")
				+ (u.getPort() > 0 ? ":" + u.getPort() : "") + path + (query.isEmpty() ? "" : "?" + query);
	}

	static List<String> tokens(String text) {
		List<String> w = new ArrayList<String>();
		Matcher m = Pattern.compile("[\\p{L}']+").matcher(text == null ? "" : text.toLowerCase());
		while (m.find())
			w.add(m.group());
		return w;
	}

	static int count(List<String> w, Set<String> set) {
		int c = 0;
		for (String s : w)
			if (set.contains(s))
				c++;
		return c;
	}

	static Set<String> words(String s) {
		return new HashSet<String>(Arrays.asList(s.split(" ")));
	}

	static double log(Integer v) {
		return Math.log10(1 + Math.max(0, n(v)));
	}

	static int n(Integer v) {
		return v == null ? 0 : v;
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}
}
