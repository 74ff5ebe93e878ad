/*
 * Stand-in for the CRSS site API (an outside service that can't be had here), which BMCustomRss and
 * BMCustomRssHostModel call as GET <CrssApiUrl>{"siteId":[...]}, i.e. /crss/sites?siteIds={"siteId":[1,2]}
 * with the JSON as it is, not URL-encoded. It answers {"data":[...]} with the sites of its data file
 * whose siteId was asked for, in the order asked (an unknown id is left out, as the jobs expect), and a
 * plain-text 400 when siteIds is no such JSON object. Data file:
 *
 * {
 *   "sites": [
 *     { "siteId": 62001, "profileName": "h2site", "siteName": "h2.example", "siteUrl": "http://h2.example/",
 *       "type": 1, "status": "Active", "country": "India", "hostname": "h2.example", "maxDepth": 2,
 *       "matchRegex": [ "http://h2.example/.*" ],
 *       "htmlFilterRule": "<the site's html filter rules as a JSON string>" } ]
 * }
 *
 * Each site carries the fields of the API's site list (all optional but siteId); profileName is the
 * crawl core's path of the site's pages. The request line holds raw JSON, which the JDK's HttpServer
 * refuses, so this stand-in reads HTTP/1.0 requests from a plain socket.
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class CrssSiteApiStandIn {

	private final JsonObject data;
	private ServerSocket server;

	public CrssSiteApiStandIn(JsonObject data) {
		this.data = data;
	}

	/** Starts on 127.0.0.1:port (0: a free port) and returns the port. */
	public int start(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			while (!server.isClosed())
				try (Socket c = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
					String line = in.readLine();
					for (String header = line; header != null && !header.isEmpty(); header = in.readLine())
						;
					answer(c.getOutputStream(), line == null ? new String[0] : line.split(" "));
				} catch (IOException e) {
					// a client that went away, or the server closed
				}
		}, "CrssSiteApiStandIn");
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	/** Answers the request line's method, target and version. */
	void answer(OutputStream out, String[] request) throws IOException {
		String target = request.length == 3 && request[0].equals("GET") ? request[1] : "";
		if (!target.startsWith("/crss/sites?siteIds=")) {
			send(out, 404, "text/plain", "no such API: " + String.join(" ", request));
			return;
		}
		JsonArray ids;
		try {
			ids = JsonParser.parseString(URLDecoder.decode(target.substring(target.indexOf('=') + 1), "UTF-8"))
					.getAsJsonObject().getAsJsonArray("siteId");
			ids.forEach(JsonElement::getAsInt);
		} catch (RuntimeException e) {
			send(out, 400, "text/plain", "bad request: siteIds must be {\"siteId\":[ids]}");
			return;
		}
		JsonArray found = new JsonArray();
		for (JsonElement id : ids)
			for (JsonElement site : data.getAsJsonArray("sites"))
				if (site.getAsJsonObject().get("siteId").getAsInt() == id.getAsInt())
					found.add(site);
		JsonObject answer = new JsonObject();
		answer.add("data", found);
		send(out, 200, "application/json", answer.toString());
	}

	static void send(OutputStream out, int code, String contentType, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		out.write(("HTTP/1.0 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + contentType
				+ "; charset=UTF-8\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(b);
		out.flush();
	}

	/** Arguments: port, data file. */
	public static void main(String[] args) throws IOException, InterruptedException {
		int port = new CrssSiteApiStandIn(StandInServer.load(args[1])).start(Integer.parseInt(args[0]));
		System.out.println("CrssSiteApiStandIn listening on http://127.0.0.1:" + port + " with " + args[1]);
		// the accept thread is a daemon: main waits here
		Thread.currentThread().join();
	}
}
