/*
 * Pulls Facebook page ratings for ADMIN pages that are due for a fetch, turns each rating into a
 * Solr document, enriches it with text analysis and indexes it. runOnce calls ratingsTracker,
 * which loads pages from FbPageCommon and hands each one to processForPageRatings. That method
 * fetches the rating feed since the page's last seen creation date and converts it with
 * getScommon. analyzeAndIndex then splits the documents into chunks, and for each chunk
 * analyzeText fills in language, sentiment, age and gender before indexInSolr sends it with
 * retries. After each page, successful or not, its processed time is stamped and
 * updateLastPageRatingsStats is called on it.
 */
package com.prinerel.bms.service;

import com.google.gson.Gson;
import com.prinerel.apiclient.facebook.Facebook;
import com.prinerel.apiclient.facebook.Rating;
import com.prinerel.apiclient.facebook.RatingFeed;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.bms.util.IRHttpException;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMFbPageRatings extends BMServiceBase {

	final static Logger LOG = LoggerFactory.getLogger(BMFbPageRatings.class);

	private BMConfig config;
	private IRSrvUtil srvUtil;

	private IRScoreUtil scoreUtil = null;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;
	private IRSolrServer httpsolr;
 

	public BMFbPageRatings(String configFile) throws Exception {

		config = new BMConfig(configFile);

		// IRDal.DefaultConnStr is static and shared, so it is set only when nothing has set it
		// yet; the first service to run supplies the connection string.
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = config.ConnectionString;

		}
		// The tag, id, first-indexed and score helpers are built only when their config switch or
		// endpoint is present, and otherwise stay null when they are passed to
		// IRSCommon.indexSolr.
		if (config.UseTagUpdateApi) {
			tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint,
					config.TagPutUpdateApiEndPoint);
		}
		if (config.UseSolrDocId) {
			idgen = new IRIdGenerator();
		} 
		if (config.FirstIndexedEnabled) {
			firstIndexed = new IRFirstIndexedUtil(
					config.FirstIndexedGetUpdatesApi,
					config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
		}

		httpsolr = new IRSolrServer(config.CmnSolrUrl);
		// 5 * 60 * 1000 gives a read timeout of 300000 ms, five minutes.
		httpsolr.setReadTimeoutMs(5 * 60 * 1000);
 
		srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
		
		if(!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint)){
			scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint);
		}
		
	}

	@Override
	void runOnce() throws InterruptedException {

		// An InterruptedException is rethrown so the caller still sees the interrupt; every other
		// failure is only logged.
		try {
			ratingsTracker();
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Top level exception, trace: {}",
					Utility.stringifyException(ex));
		}

	}

	public void ratingsTracker() throws InterruptedException {

		try {
			// The call passes the current time, the configured fetch delay in minutes and the
			// value 10.
			List<FbPageCommon> pages = FbPageCommon.getRowsForRatings(
					PageType.ADMIN, new Date(),
					config.FbPageRatingsFetchDelayMins, 10);

			LOG.info("Got {} page(s) to fetch", pages.size());
			for (FbPageCommon page : pages) {
				// A failure on one page is saved as text in pageRatingsLastError, and the loop
				// moves on to the next page.
				try {
					LOG.info("Processing acount id: {}", page.id);
					processForPageRatings(page);
				} catch (Exception ex) {
					String dump = Utility.stringifyException(ex);
					page.pageRatingsLastError = dump;
					LOG.error("Got Error: {}", dump);
				}

				page.pageRatingsLastProcessed = new Date();
				page.updateLastPageRatingsStats();
			}

		} catch (Exception ex) {
			LOG.error("Top level error: {}", Utility.stringifyException(ex));
		} finally {
			// The sleep runs in finally, so it also follows a top-level error; with
			// FbPageRatingsSleepSeconds = 60 the thread waits 60000 ms, and an interrupt during
			// the wait is thrown out of the method.
			Thread.sleep(config.FbPageRatingsSleepSeconds * 1000);
		}

	}

	public void processForPageRatings(FbPageCommon page) throws Exception {

		// The fetch starts at the stored latest creation date; when there is none it starts 24 *
		// FbPageRatingsLastNDays hours back, so 7 days means 168 hours before now.
		Date since = (page.pageRatingsLatestCeatedDt == null) ? new DateTime()
				.minusHours((24 * config.FbPageRatingsLastNDays))
				.toDate() : page.pageRatingsLatestCeatedDt;

		LOG.info(
				"Fetching ratings for ADMIN pageId: {}, latest: {} ratings or since: {}, whichever is less",
				page.pageId, config.FbPageRatingsLastNPosts, since);

		Facebook fb = new Facebook(page.accessToken);
		RatingFeed feed = fb.getPageRatings("" + page.pageId, since,
				config.FbPageRatingsLastNPosts);

		// An API error becomes an IRHttpException that carries the error as JSON along with the
		// status code, and ratingsTracker records it on the page.
		if (feed.error != null) {
			throw new IRHttpException("[FbPageRatingsApiError]: "
					+ new Gson().toJson(feed.error), feed.statusCode);
		}

		LOG.info("Ratings count: {}.", feed.data.size());

		if (feed.data.size() > 0) {

			List<IRSCommon> docs = getScommon(feed.data, page);
			LOG.info("docs.count: {}", docs.size());

			if (docs.size() > 0) {
				analyzeAndIndex(docs, config.TextAnalysisChunkSize);
				// The creation date of the first converted document, in feed order, becomes the
				// since value for this page's next fetch; it changes only when at least one rating
				// passed the reviewer check.
				page.pageRatingsLatestCeatedDt = docs.get(0).createdOnGMTDate;

			}

		}
	}

	/**
	 * Ratings without a reviewer id are skipped. The keys are built from page and reviewer: pageId
	 * 123, reviewer 456 and appId 7 give postId "123_456" and docKey "fb_7_123_456", so each
	 * reviewer maps to a single document per page and app.
	 */
	private List<IRSCommon> getScommon(List<Rating> reviews, FbPageCommon page) {

		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		for (Rating r : reviews) {
			if (r.reviewer == null || Utility.isNullOrEmptyStr(r.reviewer.id)) {
				LOG.warn("Reviewer was not found, ignoring rating item: {}",
						Rating.getJsonFromObj(r));
				continue;
			}

			IRSCommon doc = new IRSCommon();
			doc.pageId = page.pageId;
			doc.postId = page.pageId + "_" + r.reviewer.id;
 
			// A null review text becomes an empty string and any other text is trimmed; searchText
			// later copies this same value.
			doc.message = r.review_text == null ? "" : r.review_text
					.trim();
			doc.createdOnGMTDate = doc.updatedOnGMTDate = r.created_time;

			doc.rating = (float) r.rating;
			doc.maxRating = 5;

			if (r.reviewer.name != null) {
				doc.fbUserName = r.reviewer.name;
			}

			// Long.parseLong throws NumberFormatException on a non-numeric reviewer id, which
			// fails the whole page rather than just that rating.
			doc.facebookId = Long.parseLong(r.reviewer.id);
			doc.searchText = doc.message;
			doc.sourceId = "fb";
			doc.appId = Integer.toString(page.appId);
			doc.docKey = "fb_" + doc.appId + "_" + doc.postId;
			doc.isComment = true;

			doc.postLink = "";
			doc.description ="";
			doc.postType = "rating";

			doc.listedCnt = doc.commentsCnt = doc.likesCnt = 0;
			doc.collectionName ="FbPageRating";
			docs.add(doc);
		}
		return docs;

	}

	/**
	 * Chunk count is ceil(size / chunkSize): 25 docs with chunkSize 10 give 3 parts covering
	 * [0,10), [10,20) and [20,25). Each chunk is a subList view, so the analysis results written
	 * into it land on the original documents, and a chunk is analyzed before it is indexed.
	 */
	private void analyzeAndIndex(List<IRSCommon> docs, int chunkSize)
			throws Exception {
		if (docs.size() == 0) {
			return;
		}
		int fromIncl = 0, toExcl = 0;
		int maxCount = (int) Math.ceil((float) docs.size() / chunkSize);

		for (int i = 1; i <= maxCount; i++) {
			fromIncl = toExcl;
			toExcl = (toExcl + chunkSize) <= docs.size() ? toExcl + chunkSize
					: docs.size();
			List<IRSCommon> chunk = docs.subList(fromIncl, toExcl);

			LOG.info("[AnalyzeIndex]Part: {}/{} w/ size: {}", i, maxCount,
					chunk.size());

			analyzeText(chunk);
			indexInSolr(chunk);
		}
	}

	/**
	 * The results are read back by position i, so each srvUtil call must return one entry per
	 * input in the same order. A shorter array throws ArrayIndexOutOfBoundsException. Gender is
	 * worked out from fbUserName, which stays null for reviewers without a name.
	 */
	private void analyzeText(List<IRSCommon> docs) throws Exception {

		List<String> text = new ArrayList<String>();
		for (IRSCommon doc : docs) {
			text.add(doc.searchText);
		}

		LOG.info("Doing language analysis");
		List<String> language = Arrays.asList(srvUtil.getLanguage(text));

		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);

		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(text);

		List<String> names = new ArrayList<String>();
		for (IRSCommon doc : docs) {
			names.add(doc.fbUserName);
		}

		LOG.info("Doing gender analysis");
		char[] gender = srvUtil.getGender(names);

		for (int i = 0; i < docs.size(); i++) {
			IRSCommon doc = docs.get(i);
			doc.lang = language.get(i);
			doc.sentiment = sentiments[i];
			doc.age = age[i];
			doc.sex = String.valueOf(gender[i]);
		}

	}

	/**
	 * Only SolrServerException is retried, up to SolrIndexRetryCount attempts, and any other
	 * exception propagates at once. Every failure sleeps 30 s, including the last one before the
	 * wrapping exception is thrown, and from the second attempt on each document's timestamp is
	 * cleared before resending.
	 */
	private void indexInSolr(List<IRSCommon> docs) throws Exception {

		final int solrRetrySleepSec = 30;

		for (int tries = 1; tries <= config.SolrIndexRetryCount; tries++) {
			try {

				if (tries > 1) {
					for (IRSCommon doc : docs) {
						doc.timestamp = null;
					}
				}
				LOG.info("[TRY{}]Indexing in solr", tries);

				IRSCommon.indexSolr(docs, httpsolr, tagUtil, null, scoreUtil, idgen, firstIndexed);
				break;
			} catch (SolrServerException sx) {
				LOG.error("[TRY{}]Got SolrError: {}", tries,
						Utility.stringifyException(sx));
				LOG.info("Sleeping: {} secs because of solr error",
						solrRetrySleepSec);
				Thread.sleep(solrRetrySleepSec * 1000);

				if (tries == config.SolrIndexRetryCount) {
					throw new SolrServerException(
							"Could not index in solr even after " + tries
									+ " tries", sx);
				}
			}
		}

	}

}
