package com.prinerel.testutil;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.conf.ConfigurationContext;

/**
 * STAND-IN for the Twitter REST API on 127.0.0.1, for tests; not the real service. It answers a
 * GET or POST of a path under /1.1/ with the JSON registered for it (404 otherwise) and records the
 * paths asked for. twitter4j reads its settings once per JVM, so the system property
 * twitter4j.restBaseURL only takes effect for the first configuration load: start() also points the
 * configuration twitter4j already loaded at this server.
 */
public class TwitterStandIn {
	final HttpServer server;
	final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	public final List<String> requested = Collections.synchronizedList(new ArrayList<String>());

	public TwitterStandIn() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			requested.add(path);
			String body = answers.get(path);
			byte[] out = (body == null ? "{\"errors\":[{\"code\":34,\"message\":\"not found\"}]}" : body).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(body == null ? 404 : 200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		pointTwitter4jAt("http://127.0.0.1:" + server.getAddress().getPort() + "/1.1/");
	}

	/** Points twitter4j's REST calls at url, whether or not it has loaded its settings yet. */
	public static void pointTwitter4jAt(String url) throws Exception {
		System.setProperty("twitter4j.restBaseURL", url);
		Method set = Class.forName("twitter4j.conf.ConfigurationBase").getDeclaredMethod("setRestBaseURL", String.class);
		set.setAccessible(true);
		set.invoke(ConfigurationContext.getInstance(), url);
	}

	/** path under /1.1/, e.g. "statuses/mentions_timeline.json". */
	public void answer(String path, String json) {
		answers.put("/1.1/" + path, json);
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("twitter4j.restBaseURL");
	}
}
