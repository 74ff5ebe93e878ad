package com.prinerel.utils;

import org.apache.http.HttpHost;
import org.apache.http.client.fluent.Executor;
import org.apache.http.client.fluent.Request;

/**
 * HTTP GETs through the rotating proxy service. The proxy's host and port are settings
 * (configure); zone is the proxy user name and pass its password.
 */
public class IRLuminatiHttp {

	public static volatile String ProxyHost;
	public static volatile int ProxyPort;

	public static void configure(String proxyHost, int proxyPort) {
		ProxyHost = proxyHost;
		ProxyPort = proxyPort;
	}

	public String zone;
	public String pass;

	public IRLuminatiHttp(String zone, String pass) {
		this.zone = zone;
		this.pass = pass;
	}

	public String get(String url) throws Exception {
		return get(Request.Get(url));
	}

	/** The body of the request's answer, fetched through the proxy; throws on a non-2xx answer. */
	public String get(Request request) throws Exception {
		HttpHost proxy = new HttpHost(ProxyHost, ProxyPort);
		return Executor.newInstance().auth(proxy, zone, pass).authPreemptiveProxy(proxy)
				.execute(request.viaProxy(proxy)).returnContent().asString();
	}
}
