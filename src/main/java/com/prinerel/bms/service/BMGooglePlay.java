/*
 * Fetches new Google Play reviews for tracked accounts and indexes them into Solr as common
 * documents. For each account due for a fetch, it posts paged review requests, parses each page's
 * HTML into review objects with Jsoup, and stops at the first review older than the account's
 * latest stored review or at another end condition. The collected reviews are mapped to IRSCommon
 * documents, tagged with language, sentiment, age and gender from the text-analysis service, and
 * indexed with retries. The account's latest and first review dates and fetch time are then saved,
 * which bounds the next run.
 */
package com.prinerel.bms.service;

import com.google.gson.Gson;
import com.prinerel.bms.db.googleplay.GplayAccount;
import com.prinerel.bms.socialmedia.googleplay.GooglePlayReview;
import com.prinerel.bms.socialmedia.googleplay.GooglePlayReviewAuthor;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.solr.client.solrj.SolrServerException;
import org.joda.time.DateTime;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMGooglePlay extends BMServiceBase {
	static final Logger LOG = LoggerFactory.getLogger(BMGooglePlay.class);
	private BMConfig config;
	private IRSrvUtil srvUtil;
	
	private IRScoreUtil scoreUtil = null;
	private IRSiteAlexaUtil alexaUtil = null;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;
	private IRSolrServer httpsolr;
	/**
	 * Matches "id=" plus digits anywhere in an author link; group 1 holds the digits used as the
	 * author's numeric id.
	 */
	String rgxGpIdFromHref = ".?id=(\\d+)";
	Pattern patternCompileId = Pattern.compile(rgxGpIdFromHref);
	/**
	 * Matches a word, a colon, a space and a percentage, such as "x: 80%"; group 1 holds the
	 * percentage digits.
	 */
	String rgxRating = "\\w+\\: (\\d+)%";
	Pattern patternCompilerating = Pattern.compile(rgxRating);
	IRHttpUtility httpUtility = new IRHttpUtility();
	Gson gson = new Gson();
	/**
	 * Built once in the constructor from the configured pattern and shared by every review-date
	 * parse.
	 */
	SimpleDateFormat formatter;
	

	public BMGooglePlay(String configFile) throws Exception {
		config = new BMConfig(configFile);
		// The connection string is static and shared, so it is set only when no other service has
		// set it first.
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = config.ConnectionString;
		}
		if (config.UseTagUpdateApi) {
			tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
		}
		if (config.UseSolrDocId) {
			this.idgen = new IRIdGenerator();
		}
		if (config.FirstIndexedEnabled) {
			this.firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
		}
		httpsolr = new IRSolrServer(config.CmnSolrUrl);
		httpsolr.setReadTimeoutMs(5*60*1000);
		srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
		formatter = new SimpleDateFormat(config.GplayReviewTrackerDateFormat);
		LOG.info("Using date format: {}", config.GplayReviewTrackerDateFormat);
	}
	
	@Override
	void runOnce() throws InterruptedException {
		// InterruptedException is rethrown so the caller's loop can stop; any other error is
		// logged and the next run goes on.
		try {
			gplayAccountReviewTracker();
		} catch(InterruptedException iex) {
			throw iex;
		} catch(Exception ex) {
			LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
		}
	}
	
	public void gplayAccountReviewTracker() throws InterruptedException {
		try {
			// Takes at most 10 accounts whose last fetch is older than the configured delay in
			// minutes.
			List<GplayAccount> accounts = GplayAccount.getAccountsToFetch(10, new DateTime().minusMinutes(config.GplayReviewTrackerFetchDelayMins).toDate());
			LOG.info("Got {} accounts to fetch", accounts.size());
			accounts.size();
			for(GplayAccount acc: accounts) {
				try {
					processForAccountReviews(acc);
				} catch(Exception ex) {
					LOG.error("Got Error: {}", Utility.stringifyException(ex));
				}
				// The fetch time is stored even when processing failed, so a failing account waits
				// out the full delay before it is tried again.
				acc.lastFetched = new Date();
				acc.updateStats();
			}
		} catch (Exception ex) {
			LOG.error("Top level error: {}", Utility.stringifyException(ex));
		} finally {
			// Runs in finally, so every pass sleeps for the configured seconds, even after a
			// top-level error.
			Thread.sleep(config.GplayReviewTrackerSleepSeconds*1000);
		}
	}
	
	private void processForAccountReviews(GplayAccount account) throws Exception {
		LOG.info("Fetching reviews for gplayId: {}.", account.gplayId);	
		List<GooglePlayReview> reviews = new ArrayList<GooglePlayReview>();
		String userAgent = "Mozilla/5.0 (Windows NT 5.1; rv:23.0) Gecko/20100101 Firefox/23.0";
		// The host can be overridden with the googleplay.url system property; the scheme and host
		// of this URL also prefix the relative review links.
		String url = System.getProperty("googleplay.url", "https://play.google.com") + "/store/getreviews";
		URI u = new URI(url);
		// Starts empty so the first page can never match as a repeat.
		String previousResponseHash = "";
		int pageNum = 0;
		while(true) {
			// Pages are numbered from 0, and the same account id and token go in every request.
			String postData = String.format("reviewType=0&pageNum=%d&id=%s&reviewSortOrder=0&xhr=1&token=%s", pageNum, account.gplayId, config.GplayReviewTrackerGoogleToken);
			LOG.info(String.format("[HIT %d]Requesting url: %s for id: %s", pageNum + 1, url, account.gplayId));
			String response = httpUtility.setUserAgent(userAgent).post(url, postData);
			// The response is read as a JSON array of string arrays; the third entry of the first
			// row carries the page's review HTML.
			String op[][] = gson.fromJson(response, String[][].class);
			if (op[0].length < 3 || op[0][2].isEmpty()) {
				LOG.warn("Response does not contain reviews in pageNumber:{}. Response: {}", pageNum, response);
				break;
			}
			// When a page past the last one returns the same HTML as the page before, the equal
			// hashes end the loop instead of storing duplicates.
			String currentResponseHash = Utility.getMD5Hash(op[0][2]);
			if (currentResponseHash.equals(previousResponseHash)) {
				LOG.warn(String.format("Reached the boottom of review stack. Found same response in pageNumber: %d and %d. Response: %s", pageNum - 1, pageNum, response));
				break;
			}
			previousResponseHash = currentResponseHash;
			String schemeAndHost = u.getScheme() + "://" + u.getHost();
			List<GooglePlayReview> rev = getReviewsFromString(op[0][2], schemeAndHost);
			boolean isLastReviewDateFound = false;
			for(GooglePlayReview r : rev) {
				// Reviews are expected newest first, so the first review dated before the stored
				// latest review means every later one is already indexed; on a first fetch there
				// is no stored date and all are kept.
				if (account.latestReviewDt != null) if(r.pubDate.getTime() < account.latestReviewDt.getTime()) { isLastReviewDateFound = true; break; }
				reviews.add(r);
			}
			if (isLastReviewDateFound) break;
			// A page with fewer reviews than the configured page size is taken as the last page.
			if (rev.size() < config.GplayReviewTrackerResultsPerResponseByGoogle) {
				LOG.info(String.format("Reached boottom of the review stack, expected %d/found :%d reviews in pageNumber: %d", config.GplayReviewTrackerResultsPerResponseByGoogle,rev.size(), pageNum));
                break;
			}
			// Checked after a whole page is added, so the total can pass the maximum by up to one
			// page.
			if(reviews.size() >= config.GplayReviewTrackerMaxResults) {
				LOG.warn("Already fetched {} items, skipping the rest", config.GplayReviewTrackerMaxResults);
				break;
			}
			pageNum++;
			Thread.sleep(200);
		}
		LOG.info("reviews.count: {}.", reviews.size());
		List<IRSCommon> docs = getScommon(reviews, account);
		LOG.info("docs.count: {}", docs.size());
		LOG.info("Analyzing text.");
		analyzeText(docs, srvUtil);
		indexInSolr(docs, account);
		// Docs keep page order, newest first: the first doc becomes the latest review and, only on
		// the first fetch, the last doc becomes the first review.
		if (!docs.isEmpty()) {
			account.latestReviewDt = docs.get(0).createdOnGMTDate;
			account.latestReviewLink = docs.get(0).postLink;
			if (account.firstReviewDt == null) account.firstReviewDt = docs.get(docs.size()-1).createdOnGMTDate;
		}
	}
	
	/**
	 * Splits on "&", and for any pair containing "reviewId" takes the text after "=", so
	 * "id=a&reviewId=gp:12" gives "gp:12"; the last such pair wins and "" is returned when none
	 * matches.
	 */
	public String parseQueryString(String query) {
		String reviewId = "";
		List<String> firstList = Arrays.asList(query.split("\\s*&\\s*"));
	    for(String fl: firstList) {
	    	if(fl.contains("reviewId")) {
	    		List<String> secondList = Arrays.asList(fl.split("\\s*=\\s*"));
	    		reviewId = secondList.get(1);
	    	}
	    }
	    
	    return reviewId;
	}
	
	private void analyzeText(List<IRSCommon> docs, IRSrvUtil srvUtil) throws Exception {
		List<String> text = new ArrayList<String>();
		for(IRSCommon doc : docs) {
			text.add(doc.searchText);
		}
		LOG.info("Doing language analysis");
		// Each service call takes the texts in doc order and its result is read back by the same
		// index, so every result must have one entry per doc.
		String[] language = srvUtil.getLanguage(text);
		List<String> langList = Arrays.asList(language);
		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);
		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(text);
		List<String> names = new ArrayList<String>();
		for(IRSCommon doc : docs) {
			names.add(doc.name);
		}
		LOG.info("Doing gender analysis");
		// Gender is guessed from author names, not from the review text.
		char[] gender = srvUtil.getGender(names);
 		for (int i = 0; i < docs.size(); i++) {
 			IRSCommon doc = docs.get(i);
 			doc.lang = langList.get(i);
 			doc.sentiment = sentiments[i];
 			doc.age = age[i];
 			doc.sex = String.valueOf(gender[i]);
 		}
	}
 	    
	private void indexInSolr(List<IRSCommon> docs, GplayAccount account) throws Exception {
		int maxTries = 5;
		int solrRetrySleepSec = 30;
		// Only SolrServerException is retried; any other exception leaves at once. Each failure
		// sleeps 30 seconds, including the fifth, before the final exception is thrown.
		for(int tries=1; tries <=maxTries; tries++) {
			try {
				// Retries resend the same docs with their timestamp cleared.
				if(tries > 1) {
					for(IRSCommon doc : docs) {
						doc.timestamp = null;
					}
				}
				LOG.info(String.format("[TRY%d]Indexing in solr for entry id: %d", tries, account.id));
				IRSCommon.indexSolr(docs, this.httpsolr, this.tagUtil, this.alexaUtil, this.scoreUtil, this.idgen, this.firstIndexed);
				break;
			} catch (SolrServerException sx) {
				LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} secs because of solr error", solrRetrySleepSec);
				Thread.sleep(solrRetrySleepSec * 1000);
				if (tries == maxTries) throw new SolrServerException("Could not index in solr even after " +tries  +" tries", sx); 
			} 
		}
	}
	
	private List<IRSCommon> getScommon(List<GooglePlayReview> reviews, GplayAccount account) {
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		for(GooglePlayReview review: reviews) {
			IRSCommon doc = new IRSCommon();
			doc.channelid = account.gplayId;
			// Null title and content become empty strings so the searchText build below never sees
			// null.
			doc.message = review.content == null ? "" : review.content.trim();
			doc.title = review.title == null ? "" : review.title.trim();
			doc.postLink = review.postLink;
			doc.createdOnGMTDate = doc.updatedOnGMTDate = review.pubDate;
			doc.postId = review.reviewId;
			doc.rating = review.rating;
			doc.maxRating = review.maxRating;
			// The author object is always set by the parser, but its name may be null and then the
			// doc name stays unset.
			if (review.author.name != null) doc.name = review.author.name.trim();
			doc.profilePicUrl = review.author.avatarImgUrl;
			doc.googleplusId = review.author.googlePlusId;
			// Joins title and message with a space when both are present, else uses whichever is
			// present: title "Great" and message "Works" give "Great Works".
			doc.searchText = doc.title;
			if(doc.searchText.length() > 0) {
				if (doc.message.length() > 0 ) doc.searchText += " " + doc.message;
			} else {
				doc.searchText = doc.message;
			}
			// The MD5 of the review link gives a stable key, so refetching the same review gives
			// the same docKey.
			doc.urlMD5 = Utility.getMD5Hash(doc.postLink);
			doc.collectionName = "GooglePlay";
			// By default reviews are stored under source "gs"; with the blog/news option they
			// become "cs" docs with the configured site id, post type 7, and the account's search
			// text and country.
			if (!config.GplayReviewAsBlogNewsEnabled) {
				doc.sourceId = "gs";
				doc.docKey = "gs" + "_" + doc.urlMD5;
			} else {
				doc.sourceId = "cs";
				doc.docKey = "cs" + "_" + doc.urlMD5;
				doc.siteId = config.GplayReviewSiteId;
				doc.postType = "7";
				if (!Utility.isNullOrEmptyStr(account.csSearchText)) doc.searchText = account.csSearchText + " " + doc.searchText;
				if (!Utility.isNullOrEmptyStr(account.csCountry)) doc.country = account.csCountry;
			}
			docs.add(doc);
		}
		return docs;
	}
	
	private List<GooglePlayReview> getReviewsFromString(String htmlString, String hostUri) {
		List<GooglePlayReview> reviews = new ArrayList<GooglePlayReview>();
		// The host URI is given as the base URI so Jsoup can resolve relative links.
		Document doc = Jsoup.parse(htmlString, hostUri);	
		// An error while parsing one review is caught inside the loop, so that review is skipped
		// and the rest of the page is still returned.
		Elements nodes = doc.select("div.single-review");
		for(Element node: nodes) {
			try {
				GooglePlayReview review = new GooglePlayReview();
				Elements n = node.select("div.review-header>div.review-info>a.reviews-permalink");
				if (n != null && n.attr("href") != null) {
					// The permalink href is relative, so the scheme and host are prepended before
					// the query is parsed for the review id.
					review.postLink = hostUri + n.attr("href");
					String qString = new URI(review.postLink).getQuery();
					review.reviewId = parseQueryString(qString);
				}
				n = node.select("div.review-body>span.review-title");
				if (n != null) review.title = n.text();
				n = node.select("div.review-body");
				if (n != null) {
					String mixcontent = n.text();
					// The body text starts with the title and ends with trailing text, so the
					// title's length is cut from the front and 11 characters from the end; a body
					// shorter than both throws and the review is dropped.
					review.content = mixcontent.substring(review.title.length(), mixcontent.length()-11);	
				}
				n = node.select("div.review-header>div.review-info>span.review-date");
				// The date text must match the configured format, or parse throws and the review
				// is skipped.
				if (n != null) review.pubDate = formatter.parse(n.text());
				review.author = new GooglePlayReviewAuthor();
				n = node.select("div.review-header>div.review-info>span.author-name>a");
				// A linked author name is preferred; otherwise the plain span's text is used.
				if (!n.isEmpty()) {
					review.author.name = n.text();
				} else {
					n = node.select("div.review-header>div.review-info>span.author-name");
					if (n != null) {
						review.author.name = n.text();
					}
				}
				n = node.select("a>img.author-image");
				if (!n.isEmpty()) {
					if (n.hasAttr("src")) { review.author.avatarImgUrl = n.attr("src"); }	
				} else {
					n = node.select("span>img.author-image");
					if (n != null && n.hasAttr("src")) { review.author.avatarImgUrl = n.attr("src"); }
				}
				n = node.select("a");
				if (n != null && n.attr("href") != null)    {
					String s = n.attr("href");
					Matcher matcher = patternCompileId.matcher(s);
					// Every match is scanned and the last one wins as the author id.
					while(matcher.find()) { review.author.googlePlusId =  matcher.group(1); }
				}
				n = node.select("div.review-header>div.review-info>div.review-info-star-rating>div.star-rating-non-editable-container>div.current-rating");
				final int maxRatingShowable = 5;
				final int maxRating = 100;
				if (n != null) {
					String s = n.attr("style");
					Matcher matcher = patternCompilerating.matcher(s);
					while(matcher.find()) {
						String rs = matcher.group(1);
						float rating = Float.parseFloat(rs);
						// Rescales the percentage to five stars and rounds: 80% gives 80/100*5 =
						// 4.0, so 4, and 70% gives 3.5, which Math.round makes 4.
						float scaled= rating/maxRating*maxRatingShowable;
						review.rating = Math.round(scaled);
						review.maxRating = maxRatingShowable;
					}
				}
				reviews.add(review);
			} catch(Exception ex) {
				LOG.error("Got error: {}", Utility.stringifyException(ex));
			}
		}
		return reviews;
	}
}
