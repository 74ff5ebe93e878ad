package com.prinerel.apiclient.facebook;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP and JSON for the Graph API, and its batch calls. The API's address is the system property
 * facebook.graph.url, https://graph.facebook.com by default.
 */
public class FacebookUtils {
	static final Logger LOG = LoggerFactory.getLogger(FacebookUtils.class);

	/** The most parts the API takes in one batch call, and the most ids in one "ids=" request. */
	static final int MAX_PER_BATCH = 50;

	static final String USER_FIELDS = "id,name,username,first_name,last_name,gender,age_range,bio,timezone,email,picture";
	static final String PAGE_FIELDS = "id,name,username,category,likes,talking_about_count,picture";

	/** Graph API dates, e.g. 2014-04-11T23:28:06+0000. Numbers in untyped values become Integer when they fit. */
	static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
			.setObjectToNumberStrategy(in -> {
				String s = in.nextString();
				try {
					return Integer.valueOf(s);
				} catch (NumberFormatException ex) {
					return Double.valueOf(s);
				}
			}).create();

	private static final HttpClient HTTP = HttpClient.newHttpClient();

	static String graphUrl() {
		return System.getProperty("facebook.graph.url", "https://graph.facebook.com");
	}

	static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	static HttpResponse<String> send(HttpRequest.Builder req) throws IOException, InterruptedException {
		return HTTP.send(req.timeout(Duration.ofMinutes(2)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * The answer mapped to cls, with its HTTP status. A failed call gives the API's error object
	 * in error.
	 */
	static <T extends GraphResponse> T read(HttpResponse<String> resp, Class<T> cls) throws IOException {
		T obj = GSON.fromJson(resp.body(), cls);
		if (obj == null)
			throw new IOException("Empty answer from the Graph API, HTTP " + resp.statusCode());
		obj.statusCode = resp.statusCode();
		return obj;
	}

	static <T extends GraphResponse> T get(String url, Class<T> cls) throws IOException, InterruptedException {
		return read(send(HttpRequest.newBuilder(URI.create(url)).GET()), cls);
	}

	/**
	 * "ids=" requests for the profiles, MAX_PER_BATCH ids each, asking for the fields of the type.
	 * With no type, only the id, name and node type (metadata) are asked for, which is enough for
	 * Profile.getProfileType.
	 */
	public static List<BatchRequest> generateProfileQuery(List<String> ids, TypesUtil.ProfileType type) {
		String fields = type == null ? "&metadata=1&fields=id,name,metadata{type}"
				: "&fields=" + (type == TypesUtil.ProfileType.page ? PAGE_FIELDS : USER_FIELDS);
		List<BatchRequest> reqs = new ArrayList<BatchRequest>();
		for (int i = 0; i < ids.size(); i += MAX_PER_BATCH)
			reqs.add(new BatchRequest("GET", "?ids=" + StringUtils.join(ids.subList(i, Math.min(i + MAX_PER_BATCH, ids.size())), ",") + fields, null, false));
		return reqs;
	}

	public static List<BatchResponse> makeBatchCall(List<BatchRequest> reqs, String accessToken, boolean includeHeaders)
			throws IOException, InterruptedException {
		return makeBatchCall(reqs, accessToken, MAX_PER_BATCH, includeHeaders);
	}

	/**
	 * Sends the requests in batch calls of at most perBatch parts and gives one answer per request,
	 * in request order (null where the API gave none). When a whole batch call fails, each of its
	 * requests gets that call's code and body.
	 */
	public static List<BatchResponse> makeBatchCall(List<BatchRequest> reqs, String accessToken, int perBatch, boolean includeHeaders)
			throws IOException, InterruptedException {
		List<BatchResponse> answers = new ArrayList<BatchResponse>();
		for (int i = 0; i < reqs.size(); i += perBatch) {
			List<BatchRequest> part = reqs.subList(i, Math.min(i + perBatch, reqs.size()));
			String form = new StringBuilder("access_token=").append(encode(accessToken)).append("&include_headers=").append(includeHeaders)
					.append("&batch=").append(encode(GSON.toJson(part))).toString();
			HttpResponse<String> resp = send(HttpRequest.newBuilder(URI.create(graphUrl() + "/"))
					.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)));
			if (resp.statusCode() == 200) {
				answers.addAll(GSON.<List<BatchResponse>>fromJson(resp.body(), new TypeToken<List<BatchResponse>>(){}.getType()));
				continue;
			}
			LOG.warn("Batch call failed, code: {} resp: {}", resp.statusCode(), resp.body());
			for (int j = 0; j < part.size(); j++) {
				BatchResponse br = new BatchResponse();
				br.code = resp.statusCode();
				br.body = resp.body();
				answers.add(br);
			}
		}
		return answers;
	}
}
