/*
 * Polls Bing news search for each keyword profile that is due, turns each returned article into an
 * IRSCommon document, runs language, sentiment and age analysis on the batch, and indexes it into
 * Solr. runOnce loads this month's stored call count and waits two hours if the configured monthly
 * limit is reached; otherwise it calls process. process chooses the cognitive-services endpoint or
 * the older datamarket endpoint from config. Both fetch paths raise the shared apiCalls counter
 * for each request and save it under a year-month key in a finally block, so the limit holds
 * across cycles and restarts.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.ApiRatelimit;
import com.prinerel.bms.db.BrandKeywordCombination;
import com.prinerel.bms.socialmedia.BingNewsEntry;
import com.prinerel.bms.socialmedia.bing.BingNewsFeed;
import com.prinerel.bms.socialmedia.bing.NewsArticle;
import com.prinerel.bms.util.IRCommonUtil;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.types.IRAlertLevel;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIBuilder;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMBingSearch extends BMServiceBase {
	final static Logger LOG = LoggerFactory.getLogger(BMBingSearch.class);
	private BMConfig conf;
	private IRSolrServer solr;
	private IRSrvUtil srvUtil;
	private IRInternalAlertUtil internalAlert;
	private IRScoreUtil scoreUtil = null;
	private IRSiteAlexaUtil alexaUtil = null;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;

	/**
	 * Helpers whose setting is off or empty (score, Alexa, tag, id generator, first-indexed) stay
	 * null and are passed to IRSCommon.indexSolr as null. IRDal.DefaultConnStr is set only when
	 * nothing in the JVM has set it yet.
	 */
	public BMBingSearch(String config) throws Exception {
		this.conf = new BMConfig(config);
		this.solr = new IRSolrServer(conf.CmnSolrUrl);
		this.solr.setReadTimeoutMs(300 * 1000);
		this.srvUtil = new IRSrvUtil(conf.TextAnalysisServerUrl, conf.TextAnalysisServerUrlJava, conf.BmApiReadTimeOutMs);
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = conf.ConnectionString;
		}
		this.internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);
		if (!Utility.isNullOrEmptyStr(conf.PriorityScoreApiEndPoint))
			scoreUtil = new IRScoreUtil(conf.PriorityScoreApiEndPoint, 10000, 60 * 1000);
		if (!Utility.isNullOrEmptyStr(conf.SiteAlexaApiEndPoint))
			alexaUtil = new IRSiteAlexaUtil(conf.SiteAlexaApiEndPoint, 10000, 60 * 1000);
		if (conf.UseTagUpdateApi) {
			tagUtil = new IRTagUtil(20000, conf.TagGetUpdateApiEndPoint, conf.TagPutUpdateApiEndPoint);
		}
		if (conf.UseSolrDocId) {
			idgen = new IRIdGenerator();
		}
		if (conf.FirstIndexedEnabled) {
			firstIndexed = new IRFirstIndexedUtil(conf.FirstIndexedGetUpdatesApi, conf.FirstIndexedPutUpdatesApi, conf.DocIdEnabled);
		}
	}

	/**
	 * Bing requests made this month. It is reloaded from ApiRatelimit at the start of each
	 * runOnce, raised by the fetch loops, and checked by process after each profile.
	 */
	int apiCalls = 0;

	@Override
	void runOnce() throws InterruptedException {
		try {
			apiCalls = ApiRatelimit.getRateLimit(bingRateLimitKey());
			if (apiCalls >= conf.BingSearchApiLimitPerMonth) {
				String msg = "Bing monthly rate limit reached: " + apiCalls;
				LOG.warn(msg);
				IRCommonUtil.processForInternalAlert(internalAlert, msg, IRAlertLevel.NORMAL, "BMBingSearch");
				// sleep for 2 hr
				Thread.sleep(2 * 3600 * 1000);
				return;
			}
			process();
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
		}
		Thread.sleep(10 * 60 * 1000);
	}

	/**
	 * Limits error alerts to one per 600 seconds. It starts at construction time, so an error in
	 * the first ten minutes sends no alert.
	 */
	long lastAlertAt = System.currentTimeMillis();
	/**
	 * Page size for the datamarket API; the v5 API pages by 100.
	 */
	static final int ResultsPerApi = 15;
	static final int BingV5APIResultsPerApi = 100;

	public void process() throws Exception {
		// These are the profiles due for a fetch under BingSearchCycleMins.
		List<BrandKeywordCombination> profiles = BrandKeywordCombination.getBingSearchKeywords(conf.BingSearchCycleMins);
		LOG.info("Found {} profiles to process", profiles.size());
		for (BrandKeywordCombination profile : profiles) {
			LOG.info("Processing starts for keywordId: {}, profileId: {}", profile.id, profile.profileId);
			// A fresh client per profile keeps the auth header and the last http.error from
			// carrying over to the next profile.
			IRHttpUtility http = new IRHttpUtility();
			try {
				// The fetch time is stamped and the old error cleared before fetching;
				// updateBingNStats at the end of the loop saves both, along with any new error.
				profile.bingNLastFetched = new Date();
				profile.bingNLastError = null;
				if (conf.BingSearchCognitiveSvcEnabled) {
					http.setHeader("Ocp-Apim-Subscription-Key", conf.BingSearchCognitiveSvcSubscriptionKey);
					processProfileNew(http, profile);
				}
				else {
					http.setBasicAuthentication(conf.BingSearchAzureAccountKey, conf.BingSearchAzureAccountKey);
					processProfile(http, profile);
				}
				// Once the limit is hit, this profile's stats are saved and the remaining profiles
				// wait for a later cycle.
				if (apiCalls >= conf.BingSearchApiLimitPerMonth) {
					LOG.info("Skipping remaining profiles");
					profile.updateBingNStats();
					return;
				}
			} catch (Exception ex) {
				String err = String.format("Error processing profileId: %d, HTTP_error: %s, trace: %s", profile.profileId,
						http.error == null ? "" : http.error, Utility.stringifyException(ex));
				profile.bingNLastError = err;
				LOG.error(err);
				// send error notification
				if (lastAlertAt + 600 * 1000 < System.currentTimeMillis()) {
					lastAlertAt = System.currentTimeMillis();
					IRCommonUtil.processForInternalAlert(internalAlert, err, IRAlertLevel.NORMAL, "BMBingSearch");
				}
				try {
					int sleepSecs = 10;
					// An out-of-balance reply pauses for 14400 s (4 hours) before the next
					// profile; any other failure pauses for 10 s.
					if (http.error != null && http.error.contains("Insufficient balance for the subscribed offer")) {
						LOG.info("Sleeping for 4 hours");
						sleepSecs = 14400;
					}
					Thread.sleep(sleepSecs * 1000);
				} catch (InterruptedException iex) {
					throw iex;
				} catch (Exception ign) {
				}
			}
			profile.updateBingNStats();
			LOG.info("Processing completed for keywordId: {}, profileId: {}", profile.id, profile.profileId);
		}
	}

	/**
	 * Pages with $skip in steps of 15 up to BingSearchMaxResultPerFetchCycle. For example, a max
	 * of 50 gives skips 0, 15, 30 and 45: up to four calls and 60 results. Paging stops early on a
	 * short page or when the limit is reached.
	 */
	void processProfile(IRHttpUtility http, BrandKeywordCombination profile) throws Exception {
		LOG.info("Processing for profileId: {}", profile.profileId);
		String bingQry = buildBingQuery(profile);
		List<IRSCommon> docs = new ArrayList<>();
		try {
			for (int skip = 0; skip < conf.BingSearchMaxResultPerFetchCycle; skip += ResultsPerApi) {
				// In the format string %% becomes a literal %, so the URL carries %27Date%27. The
				// base URL can be overridden with the bing.datamarket.url system property.
				String url = String.format(
						"%s/Bing/Search/v1/News?Query=%s&NewsSortBy=%%27Date%%27&$top=%d&$skip=%d&$format=json",
						System.getProperty("bing.datamarket.url", "https://api.datamarket.azure.com"),
						URLEncoder.encode(bingQry, "UTF-8"), ResultsPerApi, skip);
				LOG.info("Calling url: {}", url);
				// The count rises before the request, so failed calls also count against the
				// limit.
				apiCalls++;
				String json = http.get(url);
				List<BingNewsEntry> entries = BingNewsEntry.parseJson(json);
				for (BingNewsEntry entry : entries) {
					docs.add(convertToSCommon(profile, entry));
				}
				// if got less than 10 records then stop now, there is no point
				// in fetching more
				if (entries.size() < 10) {
					LOG.info("No more results");
					break;
				}
				if (apiCalls >= conf.BingSearchApiLimitPerMonth) {
					LOG.info("Api calls limit reached");
					break;
				}
			}
		} finally {
			// The count is saved even when a request throws. The exception then propagates, and
			// nothing collected for this profile is indexed.
			ApiRatelimit.setRateLimit(bingRateLimitKey(), apiCalls);
		}
		if (docs.size() > 0) {
			this.indexData(docs);
		}
	}

	void processProfileNew(IRHttpUtility http, BrandKeywordCombination profile) throws Exception {
		String bingQry = buildBingQuery(profile);
		// buildBingQuery returns null when every word is empty or a stopword.
		if (Utility.isNullOrEmptyStr(bingQry)) {
			throw new Exception("No query could be generated for keywordId: " + profile.id + ", profileId: " + profile.profileId);
		}
		List<IRSCommon> docs = new ArrayList<>();
		try {
			// Same paging as processProfile, but through offset and count in steps of 100. The
			// base URL can be overridden with the bing.cognitive.url system property.
			for (int skip = 0; skip < conf.BingSearchMaxResultPerFetchCycle; skip += BingV5APIResultsPerApi) {
				String url = String.format("%s/bing/v5.0/news/search?q=%s&count=%d&offset=%d",
						System.getProperty("bing.cognitive.url", "https://api.cognitive.microsoft.com"),
						URLEncoder.encode(bingQry, "UTF-8"), BingV5APIResultsPerApi, skip);
				LOG.info("Calling url: {}", url);
				apiCalls++;
				String json = http.get(url);
				BingNewsFeed feed = BingNewsFeed.parseJson(json);
				if (feed.value == null || feed.value.length == 0) {
					LOG.info("No items found in response");
					break;
				}
				for (NewsArticle entry : feed.value) {
					// A failed conversion, such as a redirect URL with no r parameter, drops only
					// that article.
					try {
						docs.add(convertToSCommon(profile, entry));
					} catch (Exception ex) {
						LOG.error("Could not convert to scommon: {}" + Utility.stringifyException(ex));
					}
				}
				// if got less than 10 records then stop now, there is no point
				// in fetching more
				if (feed.value.length < 10) {
					LOG.info("No more results");
					break;
				}
				if (apiCalls >= conf.BingSearchApiLimitPerMonth) {
					LOG.info("Api calls limit reached");
					break;
				}
			}
		} finally {
			ApiRatelimit.setRateLimit(bingRateLimitKey(), apiCalls);
		}
		if (docs.size() > 0) {
			this.indexData(docs);
		}
	}

	/**
	 * docKey is "rs_" plus the MD5 of the normalized link, so the same article fetched again maps
	 * to the same key. searchText is title and description joined by one space, or whichever one
	 * is non-null.
	 */
	private IRSCommon convertToSCommon(BrandKeywordCombination profile, BingNewsEntry news) {
		IRSCommon doc = new IRSCommon();
		doc.word = "profile-" + profile.profileId;
		doc.createdOnGMTDate = doc.updatedOnGMTDate = news.date;
		doc.postLink = news.url;
		doc.source = news.source;
		doc.title = news.title;
		doc.description = news.description;
		doc.postType = Integer.toString(3);
		doc.urlMD5 = Utility.getMD5Hash(Utility.normalizePostLink(doc.postLink));
		doc.docKey = "rs_" + doc.urlMD5;
		doc.sourceId = "rs";
		doc.collectionName = "BING";
		StringBuilder searchtext = new StringBuilder();
		if (doc.title != null)
			searchtext.append(doc.title);
		if (doc.description != null) {
			if (searchtext.length() > 0)
				searchtext.append(" ");
			searchtext.append(doc.description);
		}
		doc.searchText = searchtext.toString();
		return doc;
	}

	/**
	 * Same mapping as the datamarket variant, except that the link comes from the redirect's r
	 * parameter, the source is the first provider's name, and the thumbnail URL becomes the image.
	 */
	private IRSCommon convertToSCommon(BrandKeywordCombination profile, NewsArticle news) throws URISyntaxException {
		IRSCommon doc = new IRSCommon();
		doc.word = "profile-" + profile.profileId;
		doc.createdOnGMTDate = doc.updatedOnGMTDate = news.datePublishedDt();
		doc.postLink = extractNewsLink(news.url);
		if (news.provider != null && news.provider.length > 0) {
			doc.source = news.provider[0].name;
		}
		doc.title = news.name;
		doc.description = news.description;
		doc.postType = Integer.toString(3);
		doc.urlMD5 = Utility.getMD5Hash(Utility.normalizePostLink(doc.postLink));
		doc.docKey = "rs_" + doc.urlMD5;
		doc.sourceId = "rs";
		doc.collectionName = "BING";
		StringBuilder searchtext = new StringBuilder();
		if (doc.title != null)
			searchtext.append(doc.title);
		if (doc.description != null) {
			if (searchtext.length() > 0)
				searchtext.append(" ");
			searchtext.append(doc.description);
		}
		doc.searchText = searchtext.toString();
		if (news.image != null && news.image.thumbnail != null) {
			doc.image = news.image.thumbnail.contentUrl;
		}
		return doc;
	}

	/**
	 * Returns the first query parameter named r, as URIBuilder parses it. Throws
	 * InvalidParameterException if there is none.
	 */
	private String extractNewsLink(String bingRedirectUrl) throws URISyntaxException {
		List<NameValuePair> params = new URIBuilder(bingRedirectUrl).getQueryParams();
		for (NameValuePair p : params) {
			if (p.getName().equals("r")) {
				return p.getValue();
			}
		}
		throw new InvalidParameterException("News link could not be found from bing redirect url: " + bingRedirectUrl);
	}

	/**
	 * The three service calls get the texts in document order, and their results are assigned back
	 * by index, so each must return one entry per document.
	 */
	private void analyzeText(List<IRSCommon> docs) throws Exception {
		List<String> text = new ArrayList<>();
		for (IRSCommon doc : docs) {
			text.add(doc.searchText);
		}
		
		LOG.info("Doing language analysis");
		List<String> language = Arrays.asList(srvUtil.getLanguage(text));
		
		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);
		
		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(text);
		
		for (int i = 0; i < docs.size(); i++) {
			IRSCommon doc = docs.get(i);
			doc.lang = language.get(i);
			doc.sentiment = sentiments[i];
			doc.age = age[i];
		}
	}

	/**
	 * Lowercase terms dropped from queries; bingEscape compares them case-insensitively.
	 */
	final static HashSet<String> stopwords = new HashSet<String>();
	static {
		stopwords.add("a");
		stopwords.add("an");
		stopwords.add("and");
		stopwords.add("at");
		stopwords.add("but");
		stopwords.add("by");
		stopwords.add("com");
		stopwords.add("from");
		stopwords.add("http");
		stopwords.add("https");
		stopwords.add("if");
		stopwords.add("in");
		stopwords.add("is");
		stopwords.add("it");
		stopwords.add("its");
		stopwords.add("me");
		stopwords.add("my");
		stopwords.add("or");
		stopwords.add("rt");
		stopwords.add("the");
		stopwords.add("this");
		stopwords.add("to");
		stopwords.add("too");
		stopwords.add("via");
		stopwords.add("we");
		stopwords.add("www");
		stopwords.add("you");
	}

	/**
	 * Removes CR and LF, then puts a backslash before each ' " \ and -, so O'Neil becomes O\'Neil.
	 * A term that is wholly a stopword, such as "The", returns "".
	 */
	public static String bingEscape(String orig) {
		if (orig == null) {
			return null;
		}
		orig = orig.replaceAll("(?s)[\r\n]", "");
		orig = orig.replaceAll("(['\"\\\\-])", "\\\\$1");
		if (stopwords.contains(orig.toLowerCase())) {
			return "";
		}
		return orig;
	}

	/**
	 * Splits on commas, strips whitespace and double quotes from both ends, escapes, and wraps
	 * each word in double quotes. For example, ` nike, "The" ,air-max` gives "nike" and
	 * "air\-max"; the stopword and any empty pieces are dropped.
	 */
	public static String[] getWords(String csv) {
		if (csv == null) {
			return new String[0];
		}
		List<String> words = new ArrayList<>();
		for (String w : csv.split(",")) {
			String ww = w.replaceAll("^[\\s\"]+", "").replaceAll("[\\s\"]+$", "");
			ww = bingEscape(ww);
			if (!ww.isEmpty()) {
				words.add("\"" + ww + "\"");
			}
		}
		return words.toArray(new String[0]);
	}

	/**
	 * Returns null when no usable words remain. Otherwise it returns the words joined by OR inside
	 * parentheses and single quotes, for example '("nike" OR "air\-max")'.
	 */
	String buildBingQuery(BrandKeywordCombination config) throws Exception {
		String[] word = getWords(config.word);
		if (word.length == 0) {
			return null;
		}
		StringBuilder qry = new StringBuilder();
		qry.append("'");
		qry.append("(");
		qry.append(StringUtils.join(word, " OR "));
		qry.append(")");

		qry.append("'");

		return qry.toString();

	}

	void indexData(List<IRSCommon> docs) throws Exception {
		// Analysis must come first so that lang, sentiment and age are set before indexing.
		this.analyzeText(docs);
		LOG.info("Indexing {} news", docs.size());
		IRSCommon.indexSolr(docs, solr, tagUtil, alexaUtil, scoreUtil, idgen, firstIndexed);
	}

	String bingRateLimitKey() {
		// Built from the year and unpadded month in the JVM default time zone, so a new counter
		// starts when the month changes.
		DateTime cur = new DateTime();
		return String.format("BINGNEWS-%d-%d", cur.year().get(), cur.monthOfYear().get());
	}
}
