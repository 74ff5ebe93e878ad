/*
 * STAND-IN for Gnip (the Twitter data APIs the Gnip jobs call), for runs and tests on 127.0.0.1; not
 * the real service. One HTTP server for all the Gnip endpoints, answering from the activities
 * (Twitter activity-streams JSON) of its data file and the rules and jobs posted to it:
 * - PowerTrack (BMGnip, BMGnipConfigure): GET /gnip/stream (GnipStreamURL) streams, gzip, one activity
 *   a line, the activities posted since the previous connection (all of them at the first) up to now
 *   that match the rules of /gnip/rules, each with gnip.matching_rules (a rule added through the API
 *   matches only activities posted after it was added, the data file's rules all); then a blank keep-alive line
 *   every second for streamSecs, and the stream ends (the server answers nothing else meanwhile).
 *   GET /gnip/rules (GnipRulesURL) lists the rules, POST {"rules":[{"tag","value"}]} adds them,
 *   POST ?_method=delete deletes them by value.
 * - Replay (gnip.GnipReplayStream): GET /gnip/replay?fromDate=yyyyMMddHHmm&toDate=yyyyMMddHHmm
 *   (GnipReplayStreamUrl) streams the activities of that window (UTC) matching the rules of
 *   /gnip/replay/rules (GnipReplayRulesUrl, the same API as /gnip/rules), then the closing info line.
 * - Search (gnip.GnipSearch): GET /gnip/search?query=<rule>[&maxResults=n][&fromDate=..&toDate=..]
 *   [&next=token] (GnipSearchUrl): {"results":[...],"next":token}, the matching activities newest
 *   first, maxResults (default 100) a page, next while more are left.
 * - Historical jobs (BMGnipHistorical): POST /gnip/historical/jobs (GnipHistCreateJobUrl) with a
 *   title, fromDate, toDate and rules quotes a job; GET lists the jobs; PUT <jobURL>
 *   {"status":"accept"|"reject"}; GET <jobURL> tells its status (delivered historicalJobSecs after its
 *   acceptance); GET <jobURL>/results lists its data files: one a UTC hour of the window that holds
 *   matching activities, gzip, closed by an info line (the files need no credentials).
 * Every other call needs basic auth with username and password, else 401. A rule that can't be read
 * gets 422, an unknown job 404, a title already taken or a job not in the state asked 422, a missing
 * or wrong parameter 400.
 *
 * Rules: quoted phrases and plain words (found in the body, ignoring case, as whole words), a space
 * for AND, OR, - for NOT, parentheses, @name (a mention in the body), from:name, to:name (a reply to
 * name, by inReplyTo.link), retweets_of:name (a share of name's activity), bio_location:"..." and
 * place:"..." (found in actor.location.displayName and location.displayName).
 *
 * Start: java ... com.prinerel.stubs.GnipStandIn <port> <data.json>; the data file (example:
 * stubs/data/gnip.json):
 *   { "username": "user", "password": "pass", "streamSecs": 5, "historicalJobSecs": 10,
 *     "rules": [ { "tag": "...", "value": "..." } ],      (PowerTrack rules at the start; optional)
 *     "activities": [ { "id": "tag:search.twitter.com,2005:1", "verb": "post",
 *         "postedTime": "2026-12-16T10:00:00.000Z", "body": "...",
 *         "actor": { "preferredUsername": "ann", "location": { "displayName": "Mumbai" } },
 *         "inReplyTo": { "link": "http://twitter.com/bob/statuses/2" }, ... } ] }
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class GnipStandIn extends StandInServer {
	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyyMMddHHmm").withZone(ZoneOffset.UTC);
	static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyyMMddHH").withZone(ZoneOffset.UTC);
	static final String JOBS = "/gnip/historical/jobs";
	static final Pattern TOKEN = Pattern.compile("\\s*(\\(|\\)|-(?=\\S)|\"(?:\\\\.|[^\"\\\\])*\"|[a-z_]+:\"(?:\\\\.|[^\"\\\\])*\"|[^\\s()\"]+)");

	private final String auth;
	private final int streamSecs, historicalJobSecs;
	private final List<JsonObject> activities = new ArrayList<JsonObject>();
	private final Map<String, List<JsonObject>> rules = new HashMap<String, List<JsonObject>>();
	private final Map<JsonObject, Instant> addedAt = new IdentityHashMap<JsonObject, Instant>();
	private final Map<String, JsonObject> jobs = new LinkedHashMap<String, JsonObject>();
	private Instant streamedUpTo = null;

	public GnipStandIn(JsonObject data) {
		auth = "Basic " + Base64.getEncoder().encodeToString((data.get("username").getAsString() + ":" + data.get("password").getAsString())
				.getBytes(StandardCharsets.UTF_8));
		streamSecs = data.has("streamSecs") ? data.get("streamSecs").getAsInt() : 5;
		historicalJobSecs = data.has("historicalJobSecs") ? data.get("historicalJobSecs").getAsInt() : 10;
		data.getAsJsonArray("activities").forEach(a -> activities.add(a.getAsJsonObject()));
		activities.sort((a, b) -> posted(a).compareTo(posted(b)));
		rules.put("/gnip/rules", new ArrayList<JsonObject>());
		rules.put("/gnip/replay/rules", new ArrayList<JsonObject>());
		if (data.has("rules"))
			data.getAsJsonArray("rules").forEach(r -> rules.get("/gnip/rules").add(r.getAsJsonObject()));
	}

	/** Arguments: port, data file. */
	public static void main(String[] args) throws IOException {
		serve(new GnipStandIn(load(args[1])), args);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = new LinkedHashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), query);
		if (path.startsWith(JOBS + "/") && path.contains("/files/"))
			file(ex, path);
		else if (!auth.equals(ex.getRequestHeaders().getFirst("Authorization")))
			error(ex, 401, "Invalid credentials");
		else if (path.equals("/gnip/stream"))
			stream(ex);
		else if (rules.containsKey(path))
			rules(ex, rules.get(path), query);
		else if (path.equals("/gnip/replay"))
			replay(ex, query);
		else if (path.equals("/gnip/search"))
			search(ex, query);
		else if (path.equals(JOBS))
			jobs(ex);
		else if (path.startsWith(JOBS + "/"))
			job(ex, path.substring(JOBS.length() + 1));
		else
			error(ex, 404, "No such endpoint: " + path);
	}

	/** The activities posted since the previous connection that match the PowerTrack rules. */
	void stream(HttpExchange ex) throws IOException {
		Instant now = Instant.now();
		List<String> lines = new ArrayList<String>();
		for (JsonObject a : activities)
			if ((streamedUpTo == null || posted(a).isAfter(streamedUpTo)) && !posted(a).isAfter(now))
				addMatching(lines, a, rules.get("/gnip/rules").stream()
						.filter(r -> !addedAt.containsKey(r) || posted(a).isAfter(addedAt.get(r))).collect(Collectors.toList()));
		streamedUpTo = now;
		try (OutputStream out = gzipLines(ex, lines)) {
			for (int s = 0; s <= streamSecs; s++) {
				writeLine(out, "");
				if (s < streamSecs)
					Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	void replay(HttpExchange ex, Map<String, String> query) throws IOException {
		Instant from = minute(query.get("fromDate")), to = minute(query.get("toDate"));
		if (from == null || to == null || !from.isBefore(to)) {
			error(ex, 400, "fromDate and toDate (yyyyMMddHHmm, fromDate first) are required");
			return;
		}
		List<String> lines = new ArrayList<String>();
		for (JsonObject a : activities)
			if (!posted(a).isBefore(from) && posted(a).isBefore(to))
				addMatching(lines, a, rules.get("/gnip/replay/rules"));
		lines.add(info(lines.size()));
		gzipLines(ex, lines).close();
	}

	/** Starts a gzip-encoded JSON answer of open length, writes these lines and leaves it open. */
	static OutputStream gzipLines(HttpExchange ex, List<String> lines) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.getResponseHeaders().set("Content-Encoding", "gzip");
		ex.sendResponseHeaders(200, 0);
		OutputStream out = new GZIPOutputStream(ex.getResponseBody(), true);
		for (String line : lines)
			writeLine(out, line);
		return out;
	}

	void rules(HttpExchange ex, List<JsonObject> set, Map<String, String> query) throws IOException {
		JsonObject answer = new JsonObject();
		if (ex.getRequestMethod().equals("GET")) {
			JsonArray all = new JsonArray();
			set.forEach(all::add);
			answer.add("rules", all);
			send(ex, 200, "application/json", answer.toString());
			return;
		}
		List<JsonObject> posted = new ArrayList<JsonObject>();
		try {
			JsonParser.parseString(body(ex)).getAsJsonObject().getAsJsonArray("rules").forEach(r -> posted.add(r.getAsJsonObject()));
		} catch (RuntimeException e) {
			error(ex, 400, "A JSON body {\"rules\":[...]} is required");
			return;
		}
		int done = 0;
		JsonObject summary = new JsonObject();
		if ("delete".equals(query.get("_method"))) {
			for (JsonObject r : posted)
				done += set.removeIf(s -> s.get("value").getAsString().equals(r.get("value").getAsString())) ? 1 : 0;
			summary.addProperty("deleted", done);
			summary.addProperty("not_deleted", posted.size() - done);
		} else {
			for (JsonObject r : posted)
				try {
					matcher(r.get("value").getAsString());
				} catch (IllegalArgumentException e) {
					error(ex, 422, "Rule '" + r.get("value").getAsString() + "': " + e.getMessage());
					return;
				}
			for (JsonObject r : posted)
				if (set.stream().noneMatch(s -> s.get("value").getAsString().equals(r.get("value").getAsString()))) {
					set.add(r);
					addedAt.put(r, Instant.now());
					done++;
				}
			summary.addProperty("created", done);
			summary.addProperty("not_created", posted.size() - done);
		}
		answer.add("summary", summary);
		send(ex, ex.getRequestURI().getQuery() == null ? 201 : 200, "application/json", answer.toString());
	}

	void search(HttpExchange ex, Map<String, String> query) throws IOException {
		Predicate<JsonObject> rule;
		Instant from = minute(query.get("fromDate")), to = minute(query.get("toDate"));
		int max, offset;
		try {
			rule = matcher(query.get("query"));
			max = Integer.parseInt(query.getOrDefault("maxResults", "100"));
			offset = Integer.parseInt(query.getOrDefault("next", "0"));
		} catch (RuntimeException e) {
			error(ex, 400, "Bad query, maxResults or next: " + e.getMessage());
			return;
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (int i = activities.size() - 1; i >= 0; i--) {
			JsonObject a = activities.get(i);
			if ((from == null || !posted(a).isBefore(from)) && (to == null || posted(a).isBefore(to)) && rule.test(a))
				found.add(a);
		}
		if (max < 1 || max > 500 || offset < 0 || offset > found.size()) {
			error(ex, 400, "maxResults must be 1-500 and next a token of this query");
			return;
		}
		JsonObject answer = new JsonObject();
		JsonArray results = new JsonArray();
		found.subList(offset, Math.min(found.size(), offset + max)).forEach(results::add);
		answer.add("results", results);
		if (offset + max < found.size())
			answer.addProperty("next", Integer.toString(offset + max));
		send(ex, 200, "application/json", answer.toString());
	}

	/** POST creates (quotes) a job, GET lists them. */
	void jobs(HttpExchange ex) throws IOException {
		if (ex.getRequestMethod().equals("GET")) {
			JsonArray list = new JsonArray();
			for (JsonObject job : jobs.values())
				list.add(status(job));
			JsonObject answer = new JsonObject();
			answer.add("jobs", list);
			send(ex, 200, "application/json", answer.toString());
			return;
		}
		JsonObject request;
		Instant from, to;
		try {
			request = JsonParser.parseString(body(ex)).getAsJsonObject();
			from = minute(request.get("fromDate").getAsString());
			to = minute(request.get("toDate").getAsString());
			request.get("title").getAsString();
			for (JsonElement r : request.getAsJsonArray("rules"))
				matcher(r.getAsJsonObject().get("value").getAsString());
		} catch (IllegalArgumentException e) {
			error(ex, 422, "Invalid rule: " + e.getMessage());
			return;
		} catch (RuntimeException e) {
			error(ex, 400, "A title, fromDate, toDate (yyyyMMddHHmm) and rules are required");
			return;
		}
		if (from == null || to == null || !from.isBefore(to)) {
			error(ex, 400, "fromDate must be before toDate (yyyyMMddHHmm)");
			return;
		}
		for (JsonObject job : jobs.values())
			if (job.get("title").getAsString().equals(request.get("title").getAsString())) {
				error(ex, 422, "Title has already been taken");
				return;
			}
		String uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		JsonObject job = new JsonObject();
		job.addProperty("uuid", uuid);
		job.addProperty("title", request.get("title").getAsString());
		job.addProperty("account", "gnip");
		job.addProperty("publisher", request.has("publisher") ? request.get("publisher").getAsString() : "twitter");
		job.addProperty("streamType", request.has("streamType") ? request.get("streamType").getAsString() : "track");
		job.addProperty("format", request.has("dataFormat") ? request.get("dataFormat").getAsString() : "activity-streams");
		job.addProperty("fromDate", request.get("fromDate").getAsString());
		job.addProperty("toDate", request.get("toDate").getAsString());
		job.addProperty("requestedAt", Instant.now().toString());
		job.addProperty("status", "quoted");
		job.addProperty("jobURL", url() + JOBS + "/" + uuid);
		job.add("rules", request.getAsJsonArray("rules"));
		jobs.put(uuid, job);
		JsonObject quote = new JsonObject();
		Map<String, List<String>> files = files(job);
		quote.addProperty("estimatedActivityCount", files.values().stream().mapToInt(List::size).sum() - files.size());
		quote.addProperty("estimatedDurationHours", "0");
		quote.addProperty("expiresAt", Instant.now().plus(2, ChronoUnit.DAYS).toString());
		job.add("quote", quote);
		send(ex, 200, "application/json", status(job).toString());
	}

	/** rest is "<uuid>" (PUT accept or reject, GET status) or "<uuid>/results". */
	void job(HttpExchange ex, String rest) throws IOException {
		String[] parts = rest.split("/", 2);
		JsonObject job = jobs.get(parts[0]);
		if (job == null) {
			error(ex, 404, "Job not found: " + parts[0]);
			return;
		}
		if (ex.getRequestMethod().equals("PUT")) {
			String wanted;
			try {
				wanted = JsonParser.parseString(body(ex)).getAsJsonObject().get("status").getAsString();
			} catch (RuntimeException e) {
				error(ex, 400, "A JSON body {\"status\":\"accept\"|\"reject\"} is required");
				return;
			}
			if (!job.get("status").getAsString().equals("quoted") || !(wanted.equals("accept") || wanted.equals("reject"))) {
				error(ex, 422, "Invalid state transition: job " + job.get("status").getAsString() + ", asked " + wanted);
				return;
			}
			job.addProperty("status", wanted.equals("accept") ? "accepted" : "rejected");
			job.addProperty("acceptedAt", Instant.now().toString());
			send(ex, 200, "application/json", status(job).toString());
		} else if (parts.length == 1) {
			send(ex, 200, "application/json", status(job).toString());
		} else if (parts[1].equals("results") && status(job).get("status").getAsString().equals("delivered")) {
			JsonArray urls = new JsonArray();
			long size = 0;
			for (Map.Entry<String, List<String>> f : files(job).entrySet()) {
				urls.add(job.get("jobURL").getAsString() + "/files/" + f.getKey() + ".json.gz");
				size += gzip(f.getValue()).length;
			}
			JsonObject answer = new JsonObject();
			answer.add("urlList", urls);
			answer.addProperty("urlCount", urls.size());
			answer.addProperty("totalFileSizeBytes", size);
			answer.addProperty("expiresAt", Instant.now().plus(15, ChronoUnit.DAYS).toString());
			send(ex, 200, "application/json", answer.toString());
		} else {
			error(ex, 404, "No results for job " + parts[0] + " (" + status(job).get("status").getAsString() + ")");
		}
	}

	/** A job as its status answer: accepted turns running, then delivered historicalJobSecs on. */
	JsonObject status(JsonObject job) {
		JsonObject s = job.deepCopy();
		s.remove("rules");
		if (!job.get("status").getAsString().equals("accepted"))
			return s;
		long secs = ChronoUnit.SECONDS.between(Instant.parse(job.get("acceptedAt").getAsString()), Instant.now());
		s.addProperty("percentComplete", historicalJobSecs <= 0 ? 100 : (int) Math.min(100, secs * 100 / historicalJobSecs));
		if (secs < historicalJobSecs) {
			s.addProperty("status", "running");
			return s;
		}
		Map<String, List<String>> files = files(job);
		JsonObject results = new JsonObject();
		results.addProperty("activityCount", files.values().stream().mapToInt(List::size).sum() - files.size());
		results.addProperty("fileCount", files.size());
		results.addProperty("completedAt", Instant.parse(job.get("acceptedAt").getAsString()).plusSeconds(historicalJobSecs).toString());
		results.addProperty("dataURL", job.get("jobURL").getAsString() + "/results");
		s.addProperty("status", "delivered");
		s.add("results", results);
		return s;
	}

	/** The data files of a job by UTC hour: its matching activities of that hour and the info line. */
	Map<String, List<String>> files(JsonObject job) {
		List<JsonObject> jobRules = new ArrayList<JsonObject>();
		job.getAsJsonArray("rules").forEach(r -> jobRules.add(r.getAsJsonObject()));
		Instant from = minute(job.get("fromDate").getAsString()), to = minute(job.get("toDate").getAsString());
		Map<String, List<String>> files = new TreeMap<String, List<String>>();
		for (JsonObject a : activities)
			if (!posted(a).isBefore(from) && posted(a).isBefore(to)) {
				List<String> lines = new ArrayList<String>();
				addMatching(lines, a, jobRules);
				if (!lines.isEmpty())
					files.computeIfAbsent(HOUR.format(posted(a)), k -> new ArrayList<String>()).addAll(lines);
			}
		files.values().forEach(lines -> lines.add(info(lines.size())));
		return files;
	}

	void file(HttpExchange ex, String path) throws IOException {
		Matcher m = Pattern.compile(JOBS + "/([^/]+)/files/(\\d{10})\\.json\\.gz").matcher(path);
		JsonObject job = m.matches() ? jobs.get(m.group(1)) : null;
		List<String> lines = job == null || !status(job).get("status").getAsString().equals("delivered") ? null : files(job).get(m.group(2));
		if (lines == null) {
			error(ex, 404, "No such file: " + path);
			return;
		}
		byte[] gz = gzip(lines);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.getResponseHeaders().set("Content-Encoding", "gzip");
		ex.sendResponseHeaders(200, gz.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(gz);
		}
	}

	/** Adds the activity to lines, with gnip.matching_rules, when one of the rules matches it. */
	static void addMatching(List<String> lines, JsonObject activity, List<JsonObject> ruleList) {
		JsonArray matching = new JsonArray();
		for (JsonObject r : ruleList)
			if (matcher(r.get("value").getAsString()).test(activity))
				matching.add(r);
		if (matching.size() == 0)
			return;
		JsonObject a = activity.deepCopy();
		JsonObject gnip = new JsonObject();
		gnip.add("matching_rules", matching);
		a.add("gnip", gnip);
		lines.add(a.toString());
	}

	static String info(int count) {
		JsonObject info = new JsonObject();
		info.addProperty("message", "Replay Request Completed");
		info.addProperty("sent", Instant.now().toString());
		info.addProperty("activity_count", count);
		JsonObject o = new JsonObject();
		o.add("info", info);
		return o.toString();
	}

	static void writeLine(OutputStream out, String line) throws IOException {
		out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	static byte[] gzip(List<String> lines) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (OutputStream out = new GZIPOutputStream(bytes)) {
			for (String line : lines)
				writeLine(out, line);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	static void error(HttpExchange ex, int code, String message) throws IOException {
		JsonObject error = new JsonObject();
		error.addProperty("message", message);
		JsonObject o = new JsonObject();
		o.add("error", error);
		o.addProperty("reason", message);
		send(ex, code, "application/json", o.toString());
	}

	static Instant posted(JsonObject activity) {
		return Instant.parse(activity.get("postedTime").getAsString());
	}

	/** A yyyyMMddHHmm time (UTC); null for null; a RuntimeException for another form. */
	static Instant minute(String value) {
		return value == null ? null : MINUTE.parse(value, Instant::from);
	}

	static String text(JsonObject o, String... path) {
		JsonElement e = o;
		for (String p : path) {
			if (e == null || !e.isJsonObject())
				return "";
			e = e.getAsJsonObject().get(p);
		}
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().toLowerCase();
	}

	static boolean hasWords(String text, String words) {
		return Pattern.compile("(?<![\\p{L}\\p{N}_])" + Pattern.quote(words.toLowerCase()) + "(?![\\p{L}\\p{N}_])").matcher(text).find();
	}

	/** The rule as a test of an activity; IllegalArgumentException for a rule it can't read. */
	static Predicate<JsonObject> matcher(String rule) {
		List<String> tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(rule);
		int at = 0;
		while (at < rule.trim().length() && m.find(at) && m.start() == at) {
			tokens.add(m.group(1));
			at = m.end();
		}
		if (tokens.isEmpty() || !rule.substring(at).trim().isEmpty())
			throw new IllegalArgumentException("can't read it from: " + rule.substring(at));
		int[] pos = { 0 };
		Predicate<JsonObject> p = or(tokens, pos);
		if (pos[0] < tokens.size())
			throw new IllegalArgumentException("unexpected " + tokens.get(pos[0]));
		return p;
	}

	static Predicate<JsonObject> or(List<String> tokens, int[] pos) {
		Predicate<JsonObject> p = and(tokens, pos);
		while (pos[0] < tokens.size() && tokens.get(pos[0]).equals("OR")) {
			pos[0]++;
			p = p.or(and(tokens, pos));
		}
		return p;
	}

	static Predicate<JsonObject> and(List<String> tokens, int[] pos) {
		Predicate<JsonObject> p = unary(tokens, pos);
		while (pos[0] < tokens.size() && !tokens.get(pos[0]).equals("OR") && !tokens.get(pos[0]).equals(")"))
			p = p.and(unary(tokens, pos));
		return p;
	}

	static Predicate<JsonObject> unary(List<String> tokens, int[] pos) {
		if (pos[0] >= tokens.size())
			throw new IllegalArgumentException("the rule ends too soon");
		String t = tokens.get(pos[0]++);
		if (t.equals("-"))
			return unary(tokens, pos).negate();
		if (t.equals("(")) {
			Predicate<JsonObject> p = or(tokens, pos);
			if (pos[0] >= tokens.size() || !tokens.get(pos[0]++).equals(")"))
				throw new IllegalArgumentException("a ( is not closed");
			return p;
		}
		if (t.equals(")") || t.equals("OR"))
			throw new IllegalArgumentException("unexpected " + t);
		return term(t);
	}

	static Predicate<JsonObject> term(String t) {
		int colon = t.startsWith("\"") ? -1 : t.indexOf(':');
		String value = unquote(colon < 0 ? t : t.substring(colon + 1));
		switch (colon < 0 ? "" : t.substring(0, colon)) {
		case "":
			return a -> hasWords(text(a, "body"), value);
		case "from":
			return a -> text(a, "actor", "preferredUsername").equals(value.toLowerCase());
		case "to":
			return a -> text(a, "inReplyTo", "link").contains("twitter.com/" + value.toLowerCase() + "/");
		case "retweets_of":
			return a -> text(a, "verb").equals("share") && text(a, "object", "actor", "preferredUsername").equals(value.toLowerCase());
		case "bio_location":
			return a -> text(a, "actor", "location", "displayName").contains(value.toLowerCase());
		case "place":
			return a -> text(a, "location", "displayName").contains(value.toLowerCase());
		default:
			throw new IllegalArgumentException("unknown operator " + t.substring(0, colon + 1));
		}
	}

	static String unquote(String s) {
		return s.startsWith("\"") ? s.substring(1, s.length() - 1).replace("\\\"", "\"") : s;
	}
}
