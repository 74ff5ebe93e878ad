package com.prinerel.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

import com.google.gson.Gson;

/**
 * Fluent HTTP helper used by the API clients. After each request code holds the HTTP status and
 * httpcon the connection. A status outside 2xx, or a failed connection, throws an IOException
 * with error set to the response body (or the failure's message). Unless setTryUseGzip(false),
 * it asks for gzip and unzips a gzipped answer.
 */
public class IRHttpUtility {

	public int code;
	public String error;
	public String contentType = "application/x-www-form-urlencoded";
	public transient HttpURLConnection httpcon; // per-request state; Gson (e.g. the CRSS rules holding a utility) skips it

	private int timeoutMs = 10000;
	private int readTimeoutMs = 60000;
	private String userAgent;
	private boolean tryUseGzip = true;
	private Map<String, String> headers = new LinkedHashMap<String, String>();

	public IRHttpUtility setTimeoutMs(int timeoutMs) {
		this.timeoutMs = timeoutMs;
		return this;
	}

	public IRHttpUtility setReadTimeoutMs(int readTimeoutMs) {
		this.readTimeoutMs = readTimeoutMs;
		return this;
	}

	public IRHttpUtility setUserAgent(String userAgent) {
		this.userAgent = userAgent;
		return this;
	}

	public IRHttpUtility setContentType(String contentType) {
		this.contentType = contentType;
		return this;
	}

	public IRHttpUtility setTryUseGzip(boolean tryUseGzip) {
		this.tryUseGzip = tryUseGzip;
		return this;
	}

	public IRHttpUtility setHeader(String name, String value) {
		headers.put(name, value);
		return this;
	}

	public IRHttpUtility setBasicAuthentication(String user, String pass) {
		return setHeader("Authorization", "Basic " + Utility.base64EncodeStr(user + ":" + pass));
	}

	public String get(String url) throws IOException, InterruptedException {
		return getResponse(openUnlessInterrupted("GET", url, null), "UTF-8");
	}

	public String post(String url, String body) throws IOException, InterruptedException {
		return getResponse(openUnlessInterrupted("POST", url, body), "UTF-8");
	}

	public String put(String url, String body) throws IOException, InterruptedException {
		return getResponse(openUnlessInterrupted("PUT", url, body), "UTF-8");
	}

	/** POSTs data as JSON in the form field "data" and returns the JSON answer parsed as type. */
	public <T> T postData(String url, Object data, Type type) throws IOException {
		return new Gson().fromJson(getResponse(open("POST", url, formData(data)), "UTF-8"), type);
	}

	/** The form body "data=" followed by data as URL-encoded JSON. */
	public static String formData(Object data) {
		return "data=" + URLEncoder.encode(new Gson().toJson(data), StandardCharsets.UTF_8);
	}

	/** The response body of a GET as a stream, left open for the caller. */
	public InputStream getInputStream(String url) throws IOException, InterruptedException {
		return openUnlessInterrupted("GET", url, null);
	}

	/** Reads the whole stream in the given charset and closes it. */
	public static String getResponse(InputStream in, String charset) throws IOException {
		try {
			return IOUtils.toString(in, charset);
		} finally {
			in.close();
		}
	}

	/** A stopping job (interrupted thread) starts no new request. */
	private InputStream openUnlessInterrupted(String method, String url, String body) throws IOException, InterruptedException {
		if (Thread.interrupted())
			throw new InterruptedException();
		return open(method, url, body);
	}

	private InputStream open(String method, String url, String body) throws IOException {
		code = 0;
		error = null;
		httpcon = (HttpURLConnection) new URL(url).openConnection();
		httpcon.setRequestMethod(method);
		httpcon.setConnectTimeout(timeoutMs);
		httpcon.setReadTimeout(readTimeoutMs);
		if (userAgent != null)
			httpcon.setRequestProperty("User-Agent", userAgent);
		if (tryUseGzip)
			httpcon.setRequestProperty("Accept-Encoding", "gzip");
		for (Map.Entry<String, String> h : headers.entrySet())
			httpcon.setRequestProperty(h.getKey(), h.getValue());
		try {
			if (body != null) {
				httpcon.setDoOutput(true);
				httpcon.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = httpcon.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			code = httpcon.getResponseCode();
		} catch (IOException ex) {
			error = String.valueOf(ex.getMessage());
			throw ex;
		}
		if (code < 200 || code > 299) {
			InputStream err = httpcon.getErrorStream();
			error = err == null ? "" : getResponse(unzip(err), "UTF-8");
			throw new IOException("Got http code: " + code);
		}
		return unzip(httpcon.getInputStream());
	}

	private InputStream unzip(InputStream in) throws IOException {
		return tryUseGzip && "gzip".equalsIgnoreCase(httpcon.getContentEncoding()) ? new GZIPInputStream(in) : in;
	}
}
