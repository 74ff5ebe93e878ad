/*
 * Fetches posts from the Webhose API for a keyword query handed over by the throttled producer,
 * turns each post into a Solr document, enriches the documents through text-analysis services,
 * indexes them with retries, and records crawl stats on the keyword rows. The constructor builds
 * every client from a config file and exits the process on any failure; optional helpers stay null
 * when their config is off. handleData drives processMessageEntry, which wraps processMessage;
 * both flush the Webhose hit count into the daily API counter and reset it. Problems with the feed
 * or the remaining quota raise internal alerts.
 */
package com.prinerel.bms.akka.webhose;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.ApiCounter;
import com.prinerel.bms.db.BrandKeywordCombination;
import com.prinerel.bms.socialmedia.webhose.Post;
import com.prinerel.bms.socialmedia.webhose.PostFeed;
import com.prinerel.bms.socialmedia.webhose.Webhose;
import com.prinerel.bms.types.ApiType;
import com.prinerel.bms.types.RssType;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.net.InetAddress;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRWebhoseAkkaConsumer extends ThrottleConsumer {

	static final Logger LOG = LoggerFactory.getLogger(IRWebhoseAkkaConsumer.class);

	private KafkaConfig config;
	private IRSolrServer solr;
	private IRSrvUtil srvUtil;
	private IRInternalAlertUtil internalAlert;
	/**
	 * These optional helpers stay null unless their endpoint or flag is configured, and are passed
	 * as they are to IRSCommon.indexSolr.
	 */
	private IRScoreUtil scoreUtil = null;
	private IRSiteAlexaUtil alexaUtil = null;
	private Webhose webhose;
	/**
	 * Time of the last low-quota alert; null until the first one, and used to allow at most one
	 * such alert per two minutes.
	 */
	private DateTime rateLimitAlertSentAt;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;

	public IRWebhoseAkkaConsumer(ActorRef producer, String configFile, int consumerNumber, String nameToLog) {
		super(producer);
		this.MDCPrefix = "webhose-consumer";
		try {
			config = new KafkaConfig(configFile);
			// Sets the process-wide default connection string; the producer only sets it while it
			// is still null.
			IRDal.DefaultConnStr = config.BmConnectionString;
			solr = new IRSolrServer(config.CmnSolrUrl);
			srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava,
					config.BmApiReadTimeOutMs);
			internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
			if (!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint)) {
				scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint, 10000, 60000);
			}
			if (!Utility.isNullOrEmptyStr(config.SiteAlexaApiEndPoint))
				alexaUtil = new IRSiteAlexaUtil(config.SiteAlexaApiEndPoint, 10000, 60000);

			webhose = new Webhose(config.WebhoseAccessToken, config.WebhoseApiConnTimeoutMillis,
					config.WebhoseApiReadTimeoutMillis);
			if (config.UseTagUpdateApi) {
				tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
			}
			if (config.UseSolrDocId) {
				idgen = new IRIdGenerator();
			}
			if (config.FirstIndexedEnabled) {
				firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi,
						config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
			}
		} catch (Exception ex) {
			LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
			// A consumer without its clients cannot do any work, so the whole JVM stops instead of
			// leaving a half-built actor running.
			System.exit(1);
		}
	}

	public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
		try {
			// A message of any other type fails this cast and lands in the generic catch, which
			// logs it and drops the message.
			WebhoseAkkaData msg = (WebhoseAkkaData) data;
			LOG.info("New msg received: {}", WebhoseAkkaData.getJsonFromObj(msg));
			boolean success = processMessageEntry(msg);
			LOG.info(String.format("Processed messageId: %d, keywordIds: %s, w/ success: %s",
				msg.messageId,msg.keywordIds.toString(), success));
		} catch (InterruptedException iex) {
			// Interruption is rethrown so the actor can stop; every other error is only logged,
			// and the message is not processed again.
			throw iex;
		} catch (Exception ex) {
			LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
		}

		// Usually already zero, because processMessageEntry flushes and resets the count itself;
		// this picks up hits left behind if that method ended early.
		if (webhose.getApiHitCount() > 0) {
			try {
				updateApiHitCounter();
			} catch (SQLException sqlx) {
				LOG.error(String.format("Could not update apiHitCount: %d Reason :: %s", webhose.getApiHitCount(),
					Utility.stringifyException(sqlx)));
			}
			// The count is reset even when the database update failed, so those hits are dropped
			// rather than counted twice.
			webhose.setApiHitCount(0);
		}
	}

	public boolean processMessageEntry(WebhoseAkkaData msg) throws Exception {
		boolean success = false;
		try {
			processMessage(msg);
			success = true;
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			// After any processing failure the consumer pauses 5 s before returning, which slows
			// it down during repeated API or Solr failures.
			String err ="[WEBHOSE_ERROR]Error while processing :: " + Utility.stringifyException(ex);
			LOG.error(err);
			Thread.sleep(5000);
		}

		if (webhose.getApiHitCount() > 0) {
			try {
				LOG.info("[UPDATE_HIT_COUNT]");
				updateApiHitCounter();
			} catch (SQLException sqlx) {
				LOG.error(String.format("Could not update apiHitCount: %d Reason :: %s", webhose.getApiHitCount(),
					Utility.stringifyException(sqlx)));
			}
			webhose.setApiHitCount(0);
		}
		// Every message, successful or not, ends with a 200 ms pause, which spaces out this
		// consumer's API calls.
		Thread.sleep(200);
		return success;
	}

	private void processMessage(WebhoseAkkaData msg) throws Exception {
		// The latest last-crawled time among all of the message's keyword rows is passed to the
		// feed request together with the site types and the per-fetch result cap.
		Date prevLastCrawled = BrandKeywordCombination.getMaxWhLastCrawled(msg.keywordIds);
		PostFeed feed = webhose.getPostFeed(msg.query, Arrays.asList(config.WebhoseSiteTypesCsv.split(",")),
			prevLastCrawled, config.WebhoseMaxResultPerFetchCycle);
		LOG.info(String.format("Got: %d results", (feed.posts == null) ? 0 : feed.posts.size()));
		String errMsgAppendable = null;
		Date lastCrawled = null;

		if (feed.statusCode == 200 && feed.error == null) {
			// When more results remain than one fetch returned, the new last-crawled mark is set
			// to now instead of the last post's crawl time, and both values are recorded in the
			// stats message; this reads the last post, so the branch relies on the feed holding at
			// least one post.
			if (feed.moreResultsAvailable > 0) {
				lastCrawled = new Date();
				errMsgAppendable = String.format(
						"{ timestamp=%d, collected=%d, moreResultsAvailable=%d, lastCrawledActual=%s, lastCrawledModified=%s }",
						lastCrawled.getTime(), feed.posts.size(), feed.moreResultsAvailable,
						Utility.toSolrDate(feed.posts.get(feed.posts.size() - 1).crawled),
						Utility.toSolrDate(lastCrawled));
				LOG.warn(errMsgAppendable);
			}
		} else {
			String errMsg = String.format(
					"[WEBHOSEAPI %d]Found status code: %d in feed for BrandKeywordCombination Id: %s w/ message: %s",
					new Date().getTime(), feed.statusCode, msg.keywordIds.toString(), feed.error);
			LOG.error(errMsg);
			processForInternalAlert(errMsg);
		}
		// Below 1000 remaining requests an immediate alert is sent, at most once per two minutes
		// per consumer: an alert sent at minute 0 blocks repeats until minute 2 has passed.
		if (feed.requestsLeft != null && feed.requestsLeft < 1000) {
			if (rateLimitAlertSentAt == null || rateLimitAlertSentAt.plusMinutes(2).isBeforeNow()) {
				String warnMsg = String.format("[WEBHOSEAPI %d]requestsLeft: %d", new Date().getTime(),
						feed.requestsLeft);
				LOG.warn(warnMsg);
				processForInternalAlert(warnMsg, IRAlertLevel.IMMEDIATE);
				rateLimitAlertSentAt = new DateTime();
			}
		}
		// An empty feed still stamps the keyword rows with the current check time, a count of zero
		// and no last-crawled value.
		if (feed.posts == null || feed.posts.size() == 0) {
			LOG.info("Updating stats in t_brand_keyword_combination for ids: " + msg.keywordIds.toString());
			BrandKeywordCombination.updateWebhoseStatsOnIdsBatch(msg.keywordIds, new Date(), null, 0, null,
					config.BmConnectionString);
			return;
		}
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		for (Post post : feed.posts) {
			docs.add(getScommonFromPost(msg.query, post));
		}
		// Analysis must come before indexing because it fills language, sentiment, age and gender
		// on each document.
		analyzeTextByChunk(docs, 1000);
		indexInSolr(docs, msg);
		// Without extra results, the crawl time of the last post becomes the new last-crawled
		// mark.
		if (lastCrawled == null)
			lastCrawled = feed.posts.get(feed.posts.size() - 1).crawled;
		LOG.info("Updating stats in t_brand_keyword_combination for ids: " + msg.keywordIds.toString());
		BrandKeywordCombination.updateWebhoseStatsOnIdsBatch(msg.keywordIds, new Date(), lastCrawled,
				feed.posts.size(), errMsgAppendable, config.BmConnectionString);
	}

	private void updateApiHitCounter() throws SQLException {
		// Hits are added to the counter row for the Webhose API type and today's date.
		ApiCounter c = new ApiCounter(ApiType.Webhose, new java.sql.Date(new Date().getTime()));
		c.addHits(webhose.getApiHitCount());
		c.setUpdatedOn(new Date());
		c.updateOrInsert(config.BmConnectionString);
	}

	private IRSCommon getScommonFromPost(String qry, Post post) throws ParseException {
		IRSCommon doc = new IRSCommon();
		doc.word = qry;
		doc.createdOnGMTDate = doc.updatedOnGMTDate = post.published;
		doc.indexDate = post.crawled;
		doc.postLink = post.url;
		// The title falls back to the thread title and then to an empty string, so doc.title is
		// never null.
		if (!Utility.isNullOrEmptyStr(post.title))
			doc.title = post.title;
		else if (!Utility.isNullOrEmptyStr(post.thread.title))
			doc.title = post.thread.title;
		else
			doc.title = "";
		doc.message = post.text;
		RssType type = RssType.getTypeFromString(post.thread.site_type);
		if (type == null || type == RssType.Others)
			LOG.warn("Parsed site_type: {} into RssType: {}", post.thread.site_type, type);
		// Unknown site types map to 3, and known ones use the enum ordinal, so reordering RssType
		// changes the stored values.
		doc.postType = Integer.toString((type == null) ? 3 : type.ordinal());
		if (!Utility.isNullOrWhitespaceStr(post.author)) {
			doc.name = post.author;
		}
		// The key comes from the MD5 of the normalized link, so the same URL fetched again yields
		// the same docKey.
		doc.urlMD5 = Utility.getMD5Hash(Utility.normalizePostLink(doc.postLink));
		doc.docKey = "rs_" + doc.urlMD5;
		doc.sourceId = "rs";
		doc.collectionName = "WEBHOSE";
		// searchText joins title and text with one space, e.g. "Title" and "Body" give "Title
		// Body"; it is the input to the language, sentiment and age analysis.
		StringBuilder searchtext = new StringBuilder();
		if (doc.title != null)
			searchtext.append(doc.title);
		if (doc.message != null) {
			if (searchtext.length() > 0)
				searchtext.append(" ");
			searchtext.append(doc.message);
		}
		doc.searchText = searchtext.toString();
		doc.verb = "Akka";
		if (!Utility.isNullOrEmptyStr(post.thread.country))
			doc.country = srvUtil.getCountryFromCountryCode(post.thread.country);

		// persons, locations and organizations go into topics, separated by /
		String topics = "";
		// Each non-empty group is prefixed by a slash, e.g. persons [A] and locations [B,C] give
		// "/A/B/C"; with no entities, topics stays unset.
		if (post.persons != null && post.persons.size() > 0)
			topics = topics.concat("/").concat(StringUtils.join(post.persons, "/"));
		if (post.locations != null && post.locations.size() > 0)
			topics = topics.concat("/").concat(StringUtils.join(post.locations, "/"));
		if (post.organizations != null && post.organizations.size() > 0)
			topics = topics.concat("/").concat(StringUtils.join(post.organizations, "/"));
		if (!topics.equals(""))
			doc.topics = topics;
		return doc;
	}

	/**
	 * Analyzes docs in slices of at most chunkSize: 2500 docs with 1000 give 0-1000, 1000-2000 and
	 * 2000-2500, while exactly 2000 gives two slices because 1000+1000 is not below 2000. An empty
	 * list still makes one call with an empty slice.
	 */
	private void analyzeTextByChunk(List<IRSCommon> docs, int chunkSize) throws Exception {
		boolean isBreak = false;
		for (int fromIncl = 0, count = 0; !isBreak; count++) {
			LOG.info("Text analysis set: {} w/ chunkSize: {}", count + 1, chunkSize);
			int toExcl;
			if (fromIncl + chunkSize < docs.size()) {
				toExcl = fromIncl + chunkSize;
			} else {
				isBreak = true;
				toExcl = docs.size();
			}
			// subList is a view, so analyzeText writes its results straight into the original
			// documents.
			analyzeText(docs.subList(fromIncl, toExcl));
			fromIncl = toExcl;
		}
	}

	/**
	 * The final loop pairs results with documents by position, so each service answer must keep
	 * the input's order and length.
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
			// Gender is asked for from the author names, which may be null, not from the text.
			names.add(doc.name);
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

	private void indexInSolr(List<IRSCommon> docs, WebhoseAkkaData msg) throws Exception {
		// Makes up to SolrIndexRetryCount tries on Solr errors, clearing doc.timestamp before each
		// retry; other exceptions propagate at once. With a count of zero or less nothing is
		// indexed and no error is raised.
		for (int tries = 1; tries <= config.SolrIndexRetryCount; tries++) {
			try {
				if (tries > 1) {
					for (IRSCommon doc : docs) {
						doc.timestamp = null;
					}
				}
				LOG.info(String.format("[TRY%d]Indexing in solr for keywordIds: %s profileNames: %s", tries, msg.keywordIds.toString(),
					msg.profileNames.toString()));
				IRSCommon.indexSolr(docs, solr, tagUtil, alexaUtil, scoreUtil, idgen, firstIndexed);
				break;
			} catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
				LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));

				LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
				Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);
				// The sleep also happens after the last try, and then the error is rethrown
				// wrapped with the number of tries.
				if (tries == config.SolrIndexRetryCount) {
					throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
				}
			}
		}
	}

	private void processForInternalAlert(String msg) {
		processForInternalAlert(msg, IRAlertLevel.NORMAL);
	}

	/**
	 * Sends the alert with the local host name and the working directory's folder name. Any
	 * failure, including an unsuccessful response, is logged and swallowed, so alerting cannot
	 * break message processing.
	 */
	private void processForInternalAlert(String msg, IRAlertLevel level) {
		try {
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(),
					"IRWebhoseKafkaConsumer", new File(System.getProperty("user.dir")).getName(), level, new Date());
			if (!resp.success) {
				throw new Exception(resp.error);
			}
		} catch (Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}
	}
}
