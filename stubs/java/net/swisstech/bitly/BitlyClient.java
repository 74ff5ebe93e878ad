/*
 * Stand-in for the bitly API client (not served by any registry): only the calls BMBitly makes,
 * written from those calls. It sends GET requests to the bitly v3 API and reads the JSON answer
 * with Gson. The API address is the system property bitly.api.url (default https://api-ssl.bitly.com).
 */
package net.swisstech.bitly;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.swisstech.bitly.model.Response;
import net.swisstech.bitly.model.v3.LinkClicksExpanded;
import net.swisstech.bitly.model.v3.LinkClicksRolledUp;
import net.swisstech.bitly.model.v3.LinkCountriesExpanded;
import net.swisstech.bitly.model.v3.LinkReferringDomainsResponse;

import org.apache.commons.io.IOUtils;

public class BitlyClient {

	public static final String URL_PROPERTY = "bitly.api.url";

	private final String accessToken;

	public BitlyClient(String accessToken) {
		this.accessToken = accessToken;
	}

	public Request<LinkClicksRolledUp> linkClicksRolledUp() {
		return new Request<LinkClicksRolledUp>("/v3/link/clicks", LinkClicksRolledUp.class).param("rollup", "true");
	}

	public Request<LinkClicksExpanded> linkClicksExpanded() {
		return new Request<LinkClicksExpanded>("/v3/link/clicks", LinkClicksExpanded.class).param("rollup", "false");
	}

	public Request<LinkCountriesExpanded> linkCountriesExpanded() {
		return new Request<LinkCountriesExpanded>("/v3/link/countries", LinkCountriesExpanded.class);
	}

	public Request<LinkReferringDomainsResponse> linkReferringDomains() {
		return new Request<LinkReferringDomainsResponse>("/v3/link/referring_domains", LinkReferringDomainsResponse.class);
	}

	/**
	 * One API call: the setters add query parameters, call() sends it.
	 */
	public class Request<T> {
		private final StringBuilder url;
		private final Class<T> dataType;

		Request(String path, Class<T> dataType) {
			this.url = new StringBuilder(System.getProperty(URL_PROPERTY, "https://api-ssl.bitly.com")).append(path);
			this.dataType = dataType;
			param("access_token", accessToken);
		}

		Request<T> param(String name, Object value) {
			try {
				url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=')
						.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return this;
		}

		public Request<T> setLink(String link) {
			return param("link", link);
		}

		public Request<T> setUnit(String unit) {
			return param("unit", unit);
		}

		public Request<T> setUnits(int units) {
			return param("units", units);
		}

		public Request<T> setTimezone(int timezone) {
			return param("timezone", timezone);
		}

		public Request<T> setLimit(int limit) {
			return param("limit", limit);
		}

		/**
		 * Throws when the API answers with a status_code other than 200, with its status_txt
		 * (e.g. NOT_FOUND, INVALID_ACCESS_TOKEN) in the message.
		 */
		public Response<T> call() throws IOException {
			HttpURLConnection con = (HttpURLConnection) new URL(url.toString()).openConnection();
			InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
			Response<T> resp;
			try {
				resp = new Gson().fromJson(IOUtils.toString(in, StandardCharsets.UTF_8),
						TypeToken.getParameterized(Response.class, dataType).getType());
			} finally {
				in.close();
			}
			if (resp.status_code != 200) {
				throw new IOException("bitly error " + resp.status_code + ": " + resp.status_txt);
			}
			return resp;
		}
	}
}
