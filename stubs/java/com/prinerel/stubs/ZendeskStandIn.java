/*
 * STAND-IN for the Zendesk REST API (v2 tickets), for tests and local runs; not the real service.
 * Answers the calls BMCrmIntegration makes, on 127.0.0.1, each with HTTP Basic "email:password" of an
 * agent of the data file. For a "zendesk" CRM config:
 *   POST /api/v2/tickets.json    {"ticket":{...}}: keeps the ticket under the next id and answers 201
 *                                {"ticket":{"id":..,"url":..,"status":"new","created_at":..,...the posted fields}}
 *   GET  /api/v2/tickets/<id>.json  a kept ticket (a later read sees what was posted)
 * and for an "olazendesk" config (its create_ticket and update_ticket subconfig urls), whose bodies are
 * the flat ticket objects CrmTicketDtls.generateCreateOlaTkt / generateUpdateOlaTkt write:
 *   POST /ola/create_ticket      {"subject":..,"description":..,...}: keeps it under the next id, 200 {"request_id":id}
 *   POST /ola/update_ticket      {"id":..,"comment":{"body":..,"public":..}}: adds the comment to that
 *                                ticket's "comments", 200 {"request_id":id}
 * A wrong or missing credential is answered 401 {"error":"Couldn't authenticate you"}; a body that is no
 * JSON object (with a "ticket" on /api/v2) is 400 {"error":"InvalidJSON"}; a ticket with neither
 * comment.body nor description, or an update without comment.body, is 422 {"error":"RecordInvalid",...};
 * an unknown ticket id is 404 {"error":"RecordNotFound"}.
 *
 * Start: java -cp <classpath> com.prinerel.stubs.ZendeskStandIn <port> <data file>
 * Data file (example stubs/data/zendesk.json):
 * { "agents": [ { "email": "h3agent@example.com", "password": "secret" } ],
 *   "tickets": [ { "id": 63001, "subject": "Earlier ticket", "description": "...", "status": "open" } ] }
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZendeskStandIn extends StandInServer {
	static final Pattern TICKET = Pattern.compile("/api/v2/tickets/(\\d+)\\.json");

	final Set<String> credentials = new HashSet<>();
	final Map<Long, JsonObject> tickets = new LinkedHashMap<>();
	long nextId = 1;

	public ZendeskStandIn(JsonObject data) {
		for (JsonElement a : data.getAsJsonArray("agents"))
			credentials.add(a.getAsJsonObject().get("email").getAsString() + ":" + a.getAsJsonObject().get("password").getAsString());
		if (data.has("tickets"))
			for (JsonElement t : data.getAsJsonArray("tickets"))
				put(t.getAsJsonObject().get("id").getAsLong(), t.getAsJsonObject());
	}

	void put(long id, JsonObject ticket) {
		tickets.put(id, ticket);
		nextId = Math.max(nextId, id + 1);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		String user = auth == null || !auth.startsWith("Basic ") ? null
				: new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
		String path = ex.getRequestURI().getPath();
		Matcher one = TICKET.matcher(path);
		if (!credentials.contains(user))
			send(ex, 401, "application/json", "{\"error\":\"Couldn't authenticate you\"}");
		else if ("POST".equals(ex.getRequestMethod()) && "/api/v2/tickets.json".equals(path))
			create(ex);
		else if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/ola/"))
			ola(ex, path);
		else if ("GET".equals(ex.getRequestMethod()) && one.matches() && tickets.containsKey(Long.parseLong(one.group(1))))
			send(ex, 200, "application/json", answer(tickets.get(Long.parseLong(one.group(1)))));
		else
			send(ex, 404, "application/json", "{\"error\":\"RecordNotFound\",\"description\":\"Not found\"}");
	}

	/** The JSON object of the body, or its member "ticket" when wrapped; null (after a 400 answer) for no object. */
	static JsonObject read(HttpExchange ex, boolean wrapped) throws IOException {
		JsonObject o;
		try {
			o = JsonParser.parseString(body(ex)).getAsJsonObject();
			o = wrapped ? o.getAsJsonObject("ticket") : o;
		} catch (RuntimeException e) {
			o = null;
		}
		if (o == null)
			send(ex, 400, "application/json", "{\"error\":\"InvalidJSON\",\"description\":\"The request body must be a JSON object" + (wrapped ? " with a ticket" : "") + "\"}");
		return o;
	}

	/** The text of comment.body, else of the description (if asked), else "" */
	static String text(JsonObject ticket, boolean orDescription) {
		JsonObject comment = ticket.has("comment") && ticket.get("comment").isJsonObject() ? ticket.getAsJsonObject("comment") : null;
		if (comment != null && comment.has("body") && !comment.get("body").isJsonNull())
			return comment.get("body").getAsString();
		return orDescription && ticket.has("description") && !ticket.get("description").isJsonNull() ? ticket.get("description").getAsString() : "";
	}

	static boolean refuseBlank(HttpExchange ex, String text) throws IOException {
		if (!text.trim().isEmpty())
			return false;
		send(ex, 422, "application/json", "{\"error\":\"RecordInvalid\",\"description\":\"Record validation errors\","
				+ "\"details\":{\"base\":[{\"description\":\"Description: cannot be blank\",\"error\":\"BlankValue\"}]}}");
		return true;
	}

	void ola(HttpExchange ex, String path) throws IOException {
		JsonObject o = read(ex, false);
		if (o == null)
			return;
		long id;
		if ("/ola/create_ticket".equals(path)) {
			if (refuseBlank(ex, text(o, true)))
				return;
			id = keep(ex, o, text(o, true));
		} else if ("/ola/update_ticket".equals(path) && o.has("id") && tickets.containsKey(o.get("id").getAsLong())) {
			if (refuseBlank(ex, text(o, false)))
				return;
			id = o.get("id").getAsLong();
			JsonObject ticket = tickets.get(id);
			if (!ticket.has("comments"))
				ticket.add("comments", new JsonArray());
			ticket.getAsJsonArray("comments").add(o.get("comment"));
		} else {
			send(ex, 404, "application/json", "{\"error\":\"RecordNotFound\",\"description\":\"Not found\"}");
			return;
		}
		send(ex, 200, "application/json", "{\"request_id\":" + id + "}");
	}

	void create(HttpExchange ex) throws IOException {
		JsonObject ticket = read(ex, true);
		if (ticket == null || refuseBlank(ex, text(ticket, true)))
			return;
		keep(ex, ticket, text(ticket, true));
		ex.getResponseHeaders().set("Location", ticket.get("url").getAsString());
		send(ex, 201, "application/json", answer(ticket));
	}

	/** Keeps a posted ticket under the next id, with its description, url, status and creation time. */
	long keep(HttpExchange ex, JsonObject ticket, String description) {
		long id = nextId;
		ticket.remove("comment");
		ticket.addProperty("id", id);
		ticket.addProperty("url", "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/api/v2/tickets/" + id + ".json");
		ticket.addProperty("description", description);
		if (!ticket.has("status"))
			ticket.addProperty("status", "new");
		ticket.addProperty("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
		put(id, ticket);
		return id;
	}

	static String answer(JsonObject ticket) {
		JsonObject o = new JsonObject();
		o.add("ticket", ticket);
		return o.toString();
	}

	public static void main(String[] args) throws IOException {
		serve(new ZendeskStandIn(load(args[1])), args);
	}
}
