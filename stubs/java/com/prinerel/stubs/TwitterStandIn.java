/*
 * STAND-IN for the Twitter REST API v1.1, its user stream and its feedback events call, for tests and
 * local runs; not the real service. It answers from its data file and what is posted to it:
 * - REST on 127.0.0.1:port, under /1.1/: statuses/mentions_timeline.json (statuses naming the caller's
 *   @screen_name), users/show.json (user_id or screen_name), statuses/show/<id>.json,
 *   statuses/update.json and statuses/update_with_media.json (kept as the caller's new status),
 *   direct_messages.json and direct_messages/sent.json (received / sent by the caller), all with
 *   since_id, max_id and count, newest first; feedback/events.json (the events of the feedback the
 *   caller asked for, from_time to to_time in ms, oldest first, count per page and a next_cursor).
 * - The user stream on 127.0.0.1:port+1 (a free port when port is 0): POST /1.1/user.json sends the
 *   caller's friends list, then every status posted afterwards that the caller wrote, is named in, or
 *   that a user the caller follows wrote, one JSON object a line, with blank keep-alive lines.
 * The caller is the user whose token is the oauth_token of the request's OAuth header, under a known
 * oauth_consumer_key; otherwise the answer is 401 with Twitter's error object (unknown ids get 404).
 * twitter4j is pointed at it with -Dtwitter4j.restBaseURL=http://127.0.0.1:port/1.1/ and
 * -Dtwitter4j.userStreamBaseURL=http://127.0.0.1:port+1/1.1/, the feedback call with
 * -Dtwitter.api.url=http://127.0.0.1:port.
 *
 * main arguments: port, data file. Data file:
 * {"apps": [{"consumer_key": "ck", "consumer_secret": "cs"}],
 *  "users": [{"id": 1, "screen_name": "brand", "name": "Brand", "token": "t", "token_secret": "ts",
 *     "following": [2], "followers_count": 3, "friends_count": 1, "listed_count": 0, "protected": false,
 *     "created_at": "Mon Jan 05 10:00:00 +0000 2015"}],
 *  "statuses": [{"id": 10, "user_id": 2, "text": "@brand hi", "created_at": "Wed Dec 16 10:00:00 +0000 2026",
 *     "source": "<a href=\"http://x\">Web</a>", "in_reply_to_status_id": 9}],
 *  "direct_messages": [{"id": 20, "sender_id": 2, "recipient_id": 1, "text": "hi", "created_at": "..."}],
 *  "feedback_events": [{"event_type": "feedback.updated", "created_at": "...", "feedback": {"id": "f1",
 *     "from_user_id": "1", "to_user_id": "2", "created_at": "...", "updated_at": "...", "external_id": "x",
 *     "response": {"score": {"value": 4}, "text": {"value": "fine"}}}}]}
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterStandIn extends StandInServer {
	static final Pattern OAUTH_PARAM = Pattern.compile("(oauth_\\w+)=\"([^\"]*)\"");
	static final Pattern MENTION = Pattern.compile("@(\\w+)");
	static final Pattern HASHTAG = Pattern.compile("#(\\w+)");
	static final Pattern MULTIPART_STATUS = Pattern.compile("name=\"status\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);

	final JsonObject data;
	final List<JsonObject> statuses = new ArrayList<JsonObject>();
	final Map<String, JsonObject> usersByToken = new HashMap<String, JsonObject>();
	final Map<BlockingQueue<String>, JsonObject> streams = new HashMap<BlockingQueue<String>, JsonObject>();
	HttpServer streamServer;
	ExecutorService streamThreads;

	public TwitterStandIn(JsonObject data) {
		this.data = data;
		statuses.addAll(list("statuses"));
		for (JsonObject u : list("users"))
			usersByToken.put(u.get("token").getAsString(), u);
	}

	public static void main(String[] args) throws IOException {
		TwitterStandIn s = new TwitterStandIn(load(args[1]));
		serve(s, args);
		System.out.println("user stream on " + s.streamUrl());
	}

	/** Starts the REST server on port and the user stream on port + 1 (both free ports for 0). */
	@Override
	public int start(int port) throws IOException {
		int restPort = super.start(port);
		streamThreads = Executors.newCachedThreadPool();
		streamServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port == 0 ? 0 : port + 1), 0);
		streamServer.setExecutor(streamThreads);
		streamServer.createContext("/", this::stream);
		streamServer.start();
		return restPort;
	}

	public String streamUrl() {
		return "http://127.0.0.1:" + streamServer.getAddress().getPort();
	}

	@Override
	public void stop() {
		super.stop();
		streamServer.stop(0);
		streamThreads.shutdownNow();
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex);
		JsonObject me = caller(ex);
		if (me == null) {
			error(ex, 401, 89, "Invalid or expired token.");
			return;
		}
		long myId = me.get("id").getAsLong();
		if (path.equals("/1.1/statuses/mentions_timeline.json")) {
			Pattern mention = Pattern.compile("@" + me.get("screen_name").getAsString() + "\\b", Pattern.CASE_INSENSITIVE);
			timeline(ex, p, statuses, s -> mention.matcher(s.get("text").getAsString()).find(), this::status);
		} else if (path.equals("/1.1/users/show.json")) {
			JsonObject u = p.containsKey("user_id") ? user(Long.parseLong(p.get("user_id"))) : userNamed(p.get("screen_name"));
			if (u == null)
				error(ex, 404, 50, "User not found.");
			else
				send(ex, 200, "application/json", publicUser(u).toString());
		} else if (path.matches("/1.1/statuses/show/\\d+\\.json")) {
			JsonObject s = find(statuses, Long.parseLong(path.substring(19, path.length() - 5)));
			if (s == null)
				error(ex, 404, 144, "No status found with that ID.");
			else
				send(ex, 200, "application/json", status(s).toString());
		} else if (path.equals("/1.1/statuses/update.json") || path.equals("/1.1/statuses/update_with_media.json")) {
			String text = p.get("status");
			if (text == null) {
				Matcher m = MULTIPART_STATUS.matcher(body(ex));
				text = m.find() ? m.group(1) : null;
			}
			if (text == null || text.isEmpty())
				error(ex, 400, 170, "Missing required parameter: status.");
			else
				post(ex, me, text, p.get("in_reply_to_status_id"));
		} else if (path.equals("/1.1/direct_messages.json")) {
			timeline(ex, p, list("direct_messages"), d -> d.get("recipient_id").getAsLong() == myId, this::directMessage);
		} else if (path.equals("/1.1/direct_messages/sent.json")) {
			timeline(ex, p, list("direct_messages"), d -> d.get("sender_id").getAsLong() == myId, this::directMessage);
		} else if (path.equals("/1.1/feedback/events.json")) {
			feedbackEvents(ex, p, myId);
		} else {
			error(ex, 404, 34, "Sorry, that page does not exist.");
		}
	}

	/** The user whose token signed the request under a known consumer key, or null. */
	JsonObject caller(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		Map<String, String> oauth = new HashMap<String, String>();
		if (auth != null)
			for (Matcher m = OAUTH_PARAM.matcher(auth); m.find();)
				oauth.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		for (JsonElement app : data.getAsJsonArray("apps"))
			if (app.getAsJsonObject().get("consumer_key").getAsString().equals(oauth.get("oauth_consumer_key")))
				return usersByToken.get(oauth.get("oauth_token"));
		return null;
	}

	/** The items that match, newest first, after since_id, up to max_id, at most count (20 by default). */
	void timeline(HttpExchange ex, Map<String, String> p, List<JsonObject> items, Predicate<JsonObject> mine,
			Function<JsonObject, JsonObject> render) throws IOException {
		long since = Long.parseLong(p.getOrDefault("since_id", "0"));
		long max = Long.parseLong(p.getOrDefault("max_id", String.valueOf(Long.MAX_VALUE)));
		int count = Integer.parseInt(p.getOrDefault("count", "20"));
		List<JsonObject> page = new ArrayList<JsonObject>();
		for (JsonObject o : items)
			if (mine.test(o) && o.get("id").getAsLong() > since && o.get("id").getAsLong() <= max)
				page.add(o);
		page.sort(Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject o : page.subList(0, Math.min(count, page.size())))
			out.add(render.apply(o));
		send(ex, 200, "application/json", out.toString());
	}

	/** Keeps a new status of the caller and hands it to the user streams it concerns. */
	void post(HttpExchange ex, JsonObject me, String text, String inReplyTo) throws IOException {
		long myId = me.get("id").getAsLong();
		for (JsonObject s : statuses)
			if (s.get("user_id").getAsLong() == myId && s.get("text").getAsString().equals(text)) {
				error(ex, 403, 187, "Status is a duplicate.");
				return;
			}
		JsonObject s = new JsonObject();
		s.addProperty("id", statuses.stream().mapToLong(o -> o.get("id").getAsLong()).max().orElse(0) + 1);
		s.addProperty("user_id", myId);
		s.addProperty("text", text);
		s.addProperty("created_at", twitterDate().format(new Date()));
		s.addProperty("source", "<a href=\"http://127.0.0.1\">TwitterStandIn</a>");
		if (inReplyTo != null)
			s.addProperty("in_reply_to_status_id", Long.parseLong(inReplyTo));
		statuses.add(s);
		JsonObject rendered = status(s);
		for (Map.Entry<BlockingQueue<String>, JsonObject> stream : streams.entrySet())
			if (concerns(stream.getValue(), s))
				stream.getKey().add(rendered.toString());
		send(ex, 200, "application/json", rendered.toString());
	}

	boolean concerns(JsonObject user, JsonObject status) {
		long author = status.get("user_id").getAsLong();
		if (author == user.get("id").getAsLong())
			return true;
		for (Matcher m = MENTION.matcher(status.get("text").getAsString()); m.find();)
			if (m.group(1).equalsIgnoreCase(user.get("screen_name").getAsString()))
				return true;
		return user.has("following") && user.getAsJsonArray("following").contains(new JsonPrimitive(author));
	}

	/** The user stream of the caller: its friends list, then what post() queues, until the client leaves. */
	void stream(HttpExchange ex) throws IOException {
		BlockingQueue<String> queue = new LinkedBlockingQueue<String>();
		try {
			synchronized (this) {
				JsonObject me = caller(ex);
				if (me == null || !ex.getRequestURI().getPath().equals("/1.1/user.json")) {
					error(ex, me == null ? 401 : 404, me == null ? 89 : 34, me == null ? "Invalid or expired token." : "Sorry, that page does not exist.");
					return;
				}
				JsonObject friends = new JsonObject();
				friends.add("friends", me.has("following") ? me.getAsJsonArray("following") : new JsonArray());
				queue.add(friends.toString());
				streams.put(queue, me);
			}
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(200, 0);
			OutputStream out = ex.getResponseBody();
			while (true) {
				String message = queue.poll(5, TimeUnit.SECONDS);
				out.write(((message == null ? "" : message) + "\r\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (IOException | InterruptedException gone) {
			// the client closed the stream, or the stand-in stops
		} finally {
			synchronized (this) {
				streams.remove(queue);
			}
			ex.close();
		}
	}

	void feedbackEvents(HttpExchange ex, Map<String, String> p, long myId) throws IOException {
		if (!p.containsKey("from_time") || !p.containsKey("to_time")) {
			error(ex, 400, 44, "from_time and to_time are required.");
			return;
		}
		long from = Long.parseLong(p.get("from_time")), to = Long.parseLong(p.get("to_time"));
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject e : list("feedback_events")) {
			long at = time(e.get("created_at").getAsString());
			if (e.getAsJsonObject("feedback").get("from_user_id").getAsString().equals(String.valueOf(myId)) && at >= from && at <= to)
				mine.add(e);
		}
		mine.sort(Comparator.comparingLong((JsonObject e) -> time(e.get("created_at").getAsString())));
		int start = Integer.parseInt(p.getOrDefault("cursor", "0"));
		int end = Math.min(mine.size(), start + Integer.parseInt(p.getOrDefault("count", "100")));
		JsonObject out = new JsonObject();
		JsonArray events = new JsonArray();
		for (JsonObject e : mine.subList(Math.min(start, end), end))
			events.add(e);
		out.add("events", events);
		if (end < mine.size())
			out.addProperty("next_cursor", String.valueOf(end));
		send(ex, 200, "application/json", out.toString());
	}

	/** A status as the API answers it: with its author, the users it names, its hashtags and its reply target. */
	JsonObject status(JsonObject s) {
		JsonObject out = s.deepCopy();
		out.remove("user_id");
		out.addProperty("id_str", s.get("id").getAsString());
		out.add("user", publicUser(user(s.get("user_id").getAsLong())));
		JsonObject parent = s.has("in_reply_to_status_id") ? find(statuses, s.get("in_reply_to_status_id").getAsLong()) : null;
		if (parent != null) {
			out.addProperty("in_reply_to_user_id", parent.get("user_id").getAsLong());
			out.addProperty("in_reply_to_screen_name", user(parent.get("user_id").getAsLong()).get("screen_name").getAsString());
		}
		JsonArray mentions = new JsonArray();
		for (Matcher m = MENTION.matcher(s.get("text").getAsString()); m.find();) {
			JsonObject named = userNamed(m.group(1));
			if (named != null) {
				JsonObject mention = new JsonObject();
				mention.addProperty("id", named.get("id").getAsLong());
				mention.addProperty("screen_name", named.get("screen_name").getAsString());
				mention.addProperty("name", named.get("name").getAsString());
				JsonArray indices = new JsonArray();
				indices.add(m.start());
				indices.add(m.end());
				mention.add("indices", indices);
				mentions.add(mention);
			}
		}
		JsonArray hashtags = new JsonArray();
		for (Matcher m = HASHTAG.matcher(s.get("text").getAsString()); m.find();) {
			JsonObject hashtag = new JsonObject();
			hashtag.addProperty("text", m.group(1));
			JsonArray indices = new JsonArray();
			indices.add(m.start());
			indices.add(m.end());
			hashtag.add("indices", indices);
			hashtags.add(hashtag);
		}
		out.add("entities", entities(mentions, hashtags));
		return out;
	}

	JsonObject directMessage(JsonObject d) {
		JsonObject out = d.deepCopy();
		JsonObject sender = user(d.get("sender_id").getAsLong()), recipient = user(d.get("recipient_id").getAsLong());
		out.addProperty("id_str", d.get("id").getAsString());
		out.addProperty("sender_screen_name", sender.get("screen_name").getAsString());
		out.addProperty("recipient_screen_name", recipient.get("screen_name").getAsString());
		out.add("sender", publicUser(sender));
		out.add("recipient", publicUser(recipient));
		out.add("entities", entities(new JsonArray(), new JsonArray()));
		return out;
	}

	static JsonObject entities(JsonArray mentions, JsonArray hashtags) {
		JsonObject e = new JsonObject();
		e.add("user_mentions", mentions);
		e.add("hashtags", hashtags);
		e.add("urls", new JsonArray());
		e.add("symbols", new JsonArray());
		return e;
	}

	/** A user without its tokens and follow list. */
	static JsonObject publicUser(JsonObject u) {
		JsonObject out = u.deepCopy();
		out.remove("token");
		out.remove("token_secret");
		out.remove("following");
		out.addProperty("id_str", u.get("id").getAsString());
		return out;
	}

	JsonObject user(long id) {
		return find(list("users"), id);
	}

	JsonObject userNamed(String screenName) {
		for (JsonObject u : list("users"))
			if (u.get("screen_name").getAsString().equalsIgnoreCase(screenName))
				return u;
		return null;
	}

	static JsonObject find(List<JsonObject> items, long id) {
		for (JsonObject o : items)
			if (o.get("id").getAsLong() == id)
				return o;
		return null;
	}

	List<JsonObject> list(String name) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (data.has(name))
			for (JsonElement e : data.getAsJsonArray(name))
				out.add(e.getAsJsonObject());
		return out;
	}

	static SimpleDateFormat twitterDate() {
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
	}

	static long time(String twitterDate) {
		try {
			return twitterDate().parse(twitterDate).getTime();
		} catch (ParseException ex) {
			throw new IllegalArgumentException("Bad created_at in the data: " + twitterDate);
		}
	}

	static void error(HttpExchange ex, int httpCode, int code, String message) throws IOException {
		send(ex, httpCode, "application/json", "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}");
	}
}
