package com.prinerel.utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.gson.reflect.TypeToken;
import com.prinerel.utils.nlp.api.response.TopicResponse;
import com.prinerel.utils.types.IRLocationSrvIO;

/**
 * Client of the text analysis servers. Each call sends a list and gets back one result per entry,
 * in the same order: language codes, sentiments (-1, 0, 1), age groups, genders (M, F, U),
 * resolved locations, and, from the Java server, topics.
 */
public class IRSrvUtil {
	static final Logger LOG = LoggerFactory.getLogger(IRSrvUtil.class);

	public int readTimeoutMs;
	private String serverUrl;
	private String serverUrlJava;

	public IRSrvUtil(String serverUrl, String serverUrlJava, int readTimeoutMs) {
		this.serverUrl = serverUrl;
		this.serverUrlJava = serverUrlJava;
		this.readTimeoutMs = readTimeoutMs;
	}

	public String[] getLanguage(List<String> texts) throws IOException {
		return call(serverUrl, "language", texts, String[].class);
	}

	public int[] getSentiment(List<String> texts) throws IOException {
		return call(serverUrl, "sentiment", texts, int[].class);
	}

	public int[] getAge(List<String> texts) throws IOException {
		return call(serverUrl, "age", texts, int[].class);
	}

	/** One of M, F, U per name. */
	public char[] getGender(List<String> names) throws IOException {
		return call(serverUrl, "gender", names, char[].class);
	}

	/** The locations given, each with result filled when the server could resolve it. */
	public List<IRLocationSrvIO> resolveLocation(List<IRLocationSrvIO> locations) throws IOException {
		return call(serverUrl, "location", locations, new TypeToken<List<IRLocationSrvIO>>() {}.getType());
	}

	public List<TopicResponse.TopicResponseDetail> findTopics(List<String> texts) throws IOException {
		TopicResponse resp = call(serverUrlJava, "topics", texts, TopicResponse.class);
		return resp.results;
	}

	/** The canonical form of url; url itself when the server can't be asked. */
	public String normalizeUrl(String url) {
		try {
			return call(serverUrl, "normalizeurl", url, String.class);
		} catch (Exception ex) {
			LOG.error("Could not normalize url: {}", Utility.stringifyException(ex));
			return url;
		}
	}

	/** The English country name of an ISO 3166-1 alpha-2 code; null when unknown. */
	public String getCountryFromCountryCode(String code) {
		return IRLocUtil.Iso31661A2CountryMap.get(code.toUpperCase());
	}

	private <T> T call(String url, String op, Object data, Type type) throws IOException {
		return new IRHttpUtility().setReadTimeoutMs(readTimeoutMs).postData(url + "?op=" + op, data, type);
	}
}
