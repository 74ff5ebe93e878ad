/*
 * Shared plumbing of the HTTP stand-ins in this folder (not a stand-in itself): a JDK HttpServer on
 * 127.0.0.1 that hands every request to handle(), the query/form parameters of a request, the answer,
 * and the JSON data file that a stand-in's main loads (main arguments: port, data file).
 */
package com.prinerel.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public abstract class StandInServer {

	private HttpServer server;

	/** Answers one request (the whole server is serialised through this method). */
	protected abstract void handle(HttpExchange ex) throws IOException;

	/** Starts on 127.0.0.1:port (0: a free port) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			try {
				synchronized (this) {
					handle(ex);
				}
			} catch (RuntimeException e) {
				send(ex, 500, "text/plain", String.valueOf(e));
			} finally {
				ex.close();
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The decoded query parameters, and those of an application/x-www-form-urlencoded body (read once). */
	public static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded"))
			parse(body(ex), p);
		return p;
	}

	static void parse(String raw, Map<String, String> into) throws IOException {
		if (raw == null || raw.isEmpty())
			return;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			into.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	public static String body(HttpExchange ex) throws IOException {
		return IOUtils.toString(ex.getRequestBody(), StandardCharsets.UTF_8);
	}

	public static void send(HttpExchange ex, int code, String contentType, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	/** The JSON object of a data file. */
	public static JsonObject load(String file) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** For a stand-in's main: starts it on the port of args[0] and says where it listens. */
	public static void serve(StandInServer s, String[] args) throws IOException {
		int port = s.start(Integer.parseInt(args[0]));
		System.out.println(s.getClass().getSimpleName() + " listening on http://127.0.0.1:" + port
				+ (args.length > 1 ? " with " + args[1] : ""));
	}
}
