/*
 * STAND-IN for the DataSift REST API v1.1 calls of BMDsFbSubscriber, for tests and local runs; not the
 * real service. HTTP on 127.0.0.1 (the client's settings: DsApiHost=127.0.0.1, DsApiPort=port,
 * DsApiSslEnabled=false). Every call is a form POST under /v1.1/ carrying "Authorization: username:api_key"
 * of a user in the data file (401 otherwise):
 * - validate and compile: parse the CSDL (clauses "target operator "argument"", joined by and/or, "not"
 *   and parentheses); a parse error is a 400 with the place it failed. compile answers the stream hash
 *   (the MD5 of the CSDL) and keeps the stream.
 * - push/validate: an http output with a url, a method and a delivery_frequency of 0, 10, 30, 60, 300.
 * - push/create (name, hash of a compiled stream, output_type, output_params.*), push/get (page, per_page,
 *   include_finished; or id), push/stop (status finished) and push/delete (gone): the user's push
 *   subscriptions, kept while the stand-in runs; an unknown id is a 404.
 *
 * main arguments: port, data file. Data file:
 * {"users": [{"username": "u", "api_key": "k"}],
 *  "subscriptions": [{"id": "s1", "user": "u", "name": "Fb-Datasift", "hash": "h", "output_type": "http",
 *     "output_params": {"url": "http://..."}, "status": "active", "created_at": 1765900000}]}
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataSiftStandIn extends StandInServer {
	static final Pattern TOKEN = Pattern.compile("\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|\\(|\\)|[^\\s()\"]+)");
	static final List<String> OPERATORS = Arrays.asList("contains", "contains_any", "contains_all", "substr", "==", "!=", "in");
	static final List<String> FREQUENCIES = Arrays.asList("0", "10", "30", "60", "300");

	final JsonObject data;
	final Map<String, String> streams = new HashMap<String, String>();
	final List<JsonObject> subscriptions = new ArrayList<JsonObject>();

	public DataSiftStandIn(JsonObject data) {
		this.data = data;
		if (data.has("subscriptions"))
			data.getAsJsonArray("subscriptions").forEach(s -> subscriptions.add(s.getAsJsonObject()));
	}

	public static void main(String[] args) throws IOException {
		serve(new DataSiftStandIn(load(args[1])), args);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String user = caller(ex.getRequestHeaders().getFirst("Authorization"));
		Map<String, String> p = params(ex);
		String call = ex.getRequestURI().getPath().replaceFirst("^/v1\\.1/", "");
		if (user == null) {
			error(ex, 401, "Authorization failed");
			return;
		}
		if (call.equals("validate") || call.equals("compile")) {
			String csdl = p.getOrDefault("csdl", "");
			String err = parseError(csdl);
			if (err != null) {
				error(ex, 400, err);
				return;
			}
			JsonObject out = new JsonObject();
			out.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			out.addProperty("dpu", 0.1 * csdl.split("\\s+(?i:and|or)\\s+").length);
			if (call.equals("compile")) {
				String hash = md5(csdl);
				streams.put(hash, csdl);
				out.addProperty("hash", hash);
			}
			send(ex, 200, "application/json", out.toString());
		} else if (call.equals("push/validate")) {
			String err = outputError(p);
			if (err != null)
				error(ex, 400, err);
			else
				send(ex, 200, "application/json", "{\"success\":true,\"message\":\"Validated successfully\"}");
		} else if (call.equals("push/create")) {
			String err = outputError(p);
			if (err == null && !streams.containsKey(p.get("hash")))
				err = "The hash " + p.get("hash") + " is not a compiled stream";
			if (err != null) {
				error(ex, 400, err);
				return;
			}
			JsonObject s = new JsonObject();
			s.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
			s.addProperty("user", user);
			s.addProperty("name", p.get("name"));
			s.addProperty("hash", p.get("hash"));
			s.addProperty("hash_type", "stream");
			s.addProperty("output_type", p.get("output_type"));
			JsonObject params = new JsonObject();
			p.forEach((k, v) -> {
				if (k.startsWith("output_params."))
					params.addProperty(k.substring(14), v);
			});
			s.add("output_params", params);
			s.addProperty("status", "active");
			s.addProperty("created_at", System.currentTimeMillis() / 1000);
			subscriptions.add(s);
			send(ex, 200, "application/json", s.toString());
		} else if (call.equals("push/get")) {
			get(ex, user, p);
		} else if (call.equals("push/stop") || call.equals("push/delete")) {
			JsonObject s = subscription(user, p.get("id"));
			if (s == null) {
				error(ex, 404, "Push subscription not found");
			} else if (call.equals("push/stop")) {
				s.addProperty("status", "finished");
				send(ex, 200, "application/json", s.toString());
			} else {
				subscriptions.remove(s);
				send(ex, 204, "application/json", "");
			}
		} else {
			error(ex, 404, "Endpoint not found");
		}
	}

	String caller(String auth) {
		for (JsonElement u : data.getAsJsonArray("users")) {
			JsonObject o = u.getAsJsonObject();
			if ((o.get("username").getAsString() + ":" + o.get("api_key").getAsString()).equals(auth))
				return o.get("username").getAsString();
		}
		return null;
	}

	/** One subscription by id, or a page of the user's, finished ones only when include_finished is 1. */
	void get(HttpExchange ex, String user, Map<String, String> p) throws IOException {
		if (p.containsKey("id")) {
			JsonObject s = subscription(user, p.get("id"));
			if (s == null)
				error(ex, 404, "Push subscription not found");
			else
				send(ex, 200, "application/json", s.toString());
			return;
		}
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject s : subscriptions)
			if (s.get("user").getAsString().equals(user)
					&& ("1".equals(p.get("include_finished")) || !"finished".equals(s.get("status").getAsString())))
				mine.add(s);
		int perPage = Integer.parseInt(p.getOrDefault("per_page", "20")), page = Integer.parseInt(p.getOrDefault("page", "1"));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(mine.size(), page * perPage); i++)
			list.add(mine.get(i));
		JsonObject out = new JsonObject();
		out.addProperty("count", mine.size());
		out.add("subscriptions", list);
		send(ex, 200, "application/json", out.toString());
	}

	JsonObject subscription(String user, String id) {
		for (JsonObject s : subscriptions)
			if (s.get("id").getAsString().equals(id) && s.get("user").getAsString().equals(user))
				return s;
		return null;
	}

	static String outputError(Map<String, String> p) {
		if (!"http".equals(p.get("output_type")))
			return "This stand-in takes the http output type only";
		String url = p.getOrDefault("output_params.url", "");
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			return "output_params.url must be an http(s) URL";
		if (!Arrays.asList("POST", "PUT").contains(p.get("output_params.method")))
			return "output_params.method must be POST or PUT";
		if (!FREQUENCIES.contains(p.get("output_params.delivery_frequency")))
			return "output_params.delivery_frequency must be one of " + FREQUENCIES;
		return null;
	}

	/** Where the CSDL fails to parse, or null for a good one. */
	static String parseError(String csdl) {
		List<String> tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(csdl);
		int end = 0;
		while (m.lookingAt()) {
			tokens.add(m.group(1));
			end = m.end();
			m.region(end, csdl.length());
		}
		if (!csdl.substring(end).trim().isEmpty())
			return "Unterminated string at character " + end;
		if (tokens.isEmpty())
			return "The CSDL is empty";
		int[] at = { 0 };
		String err = expression(tokens, at);
		return err != null ? err : at[0] < tokens.size() ? "Unexpected \"" + tokens.get(at[0]) + "\" at token " + at[0] : null;
	}

	// expression: term (("and" | "or") term)*; term: ["not"] ("(" expression ")" | target operator "argument")
	static String expression(List<String> t, int[] at) {
		while (true) {
			if (at[0] < t.size() && t.get(at[0]).equalsIgnoreCase("not"))
				at[0]++;
			if (at[0] >= t.size())
				return "The CSDL ends where a condition was expected";
			if (t.get(at[0]).equals("(")) {
				at[0]++;
				String err = expression(t, at);
				if (err != null)
					return err;
				if (at[0] >= t.size() || !t.get(at[0]).equals(")"))
					return "Missing \")\" at token " + at[0];
				at[0]++;
			} else {
				if (at[0] + 2 >= t.size())
					return "Incomplete condition at token " + at[0];
				if (!t.get(at[0]).matches("[a-z]+(\\.[a-z_]+)+"))
					return "Unknown target \"" + t.get(at[0]) + "\"";
				if (!OPERATORS.contains(t.get(at[0] + 1)))
					return "Unknown operator \"" + t.get(at[0] + 1) + "\"";
				if (!t.get(at[0] + 2).startsWith("\""))
					return "The argument of \"" + t.get(at[0]) + " " + t.get(at[0] + 1) + "\" must be a string";
				at[0] += 3;
			}
			if (at[0] < t.size() && (t.get(at[0]).equalsIgnoreCase("and") || t.get(at[0]).equalsIgnoreCase("or")))
				at[0]++;
			else
				return null;
		}
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}

	static void error(HttpExchange ex, int code, String message) throws IOException {
		JsonObject e = new JsonObject();
		e.addProperty("error", message);
		send(ex, code, "application/json", e.toString());
	}
}
