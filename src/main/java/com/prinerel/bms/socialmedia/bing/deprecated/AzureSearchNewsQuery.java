package com.prinerel.bms.socialmedia.bing.deprecated;

import com.google.gson.GsonBuilder;
import com.prinerel.utils.Utility;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A paged news query against the Azure Marketplace Bing search service (OData, JSON format),
 * authenticated with the account key as both user and password. The service url is the system
 * property bing.azure.url.
 */
public class AzureSearchNewsQuery {
	static final Logger LOG = LoggerFactory.getLogger(AzureSearchNewsQuery.class);

	static final String DEFAULT_URL = "https://api.datamarket.azure.com/Bing/Search/v1/News";

	static class Results {
		ArrayList<AzureSearchNewsResult> results;
	}

	static class Response {
		Results d;
	}

	private String appid;
	private int perPage;
	private int page;
	private String query;
	private String sortBy;
	private AzureSearchResultSet<AzureSearchNewsResult> queryResult;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setPerPage(int perPage) {
		this.perPage = perPage;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public void nextPage() {
		page++;
	}

	/**
	 * Null when the last doQuery failed; the failure is logged.
	 */
	public AzureSearchResultSet<AzureSearchNewsResult> getQueryResult() {
		return queryResult;
	}

	/**
	 * Fetches the current page into the query result.
	 */
	public void doQuery() {
		queryResult = null;
		try {
			String url = String.format("%s?Query=%s&NewsSortBy=%s&$top=%d&$skip=%d&$format=json",
					System.getProperty("bing.azure.url", DEFAULT_URL), URLEncoder.encode("'" + query + "'", "UTF-8"),
					URLEncoder.encode("'" + sortBy + "'", "UTF-8"), perPage, page * perPage);
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestProperty("Authorization", "Basic "
					+ Base64.getEncoder().encodeToString((appid + ":" + appid).getBytes(StandardCharsets.UTF_8)));
			try (InputStream in = con.getInputStream()) {
				Response resp = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").create()
						.fromJson(IOUtils.toString(in, StandardCharsets.UTF_8), Response.class);
				queryResult = new AzureSearchResultSet<AzureSearchNewsResult>(resp.d.results);
			}
		} catch (Exception ex) {
			LOG.error("Azure news query failed: {}", Utility.stringifyException(ex));
		}
	}
}
