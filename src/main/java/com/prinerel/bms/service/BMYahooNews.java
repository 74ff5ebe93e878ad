/*
 * Fetches Yahoo news for tracked words and indexes the results in Solr. Each process call loads up
 * to 10 BingWord entries and searches news for each word. Each news item becomes an IRSCommon
 * document, and the batch gets language, sentiment and age from the text-analysis service before
 * being indexed with retries. Per-word errors are stored on the word, and its fetch time and stats
 * are saved either way. The YahooNews client's API hit count is written to an ApiCounter row and
 * reset after each word, and cleanup writes whatever is left.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.ApiCounter;
import com.prinerel.bms.db.bing.BingWord;
import com.prinerel.bms.socialmedia.yahoo.NewsItem;
import com.prinerel.bms.socialmedia.yahoo.YahooNews;
import com.prinerel.bms.types.ApiType;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;

import java.sql.Date;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMYahooNews extends BMServiceBase {

	static final Logger LOG = LoggerFactory.getLogger(BMYahooNews.class);

	private BMConfig conf;

	private IRSolrServer solr;

	private IRSrvUtil srvUtil;

	private YahooNews yahoo;
	/**
	 * These optional helpers stay null when their endpoint is blank or their flag is off, and they
	 * are passed to IRSCommon.indexSolr as they are.
	 */
	private IRScoreUtil scoreUtil = null;
	private IRSiteAlexaUtil alexaUtil = null;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;

	public BMYahooNews(String config) throws Exception {
		conf = new BMConfig(config);

		solr = new IRSolrServer(conf.CmnSolrUrl);
		// 300000 ms is a five-minute read timeout.
		solr.setReadTimeoutMs(300000);

		srvUtil = new IRSrvUtil(conf.TextAnalysisServerUrl,
				conf.TextAnalysisServerUrlJava, conf.BmApiReadTimeOutMs);
		yahoo = new YahooNews(conf.YahooNewsConsumerKey,
				conf.YahooNewsConsumerSecret, 10000);
		// Sets the shared default connection string only if nothing set it earlier, so an existing
		// value is kept.
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = conf.ConnectionString;
		if (!Utility.isNullOrEmptyStr(conf.PriorityScoreApiEndPoint)) {
			scoreUtil = new IRScoreUtil(conf.PriorityScoreApiEndPoint, 10000,
					60000);
		}

		if (!Utility.isNullOrEmptyStr(conf.SiteAlexaApiEndPoint)) {
			alexaUtil = new IRSiteAlexaUtil(conf.SiteAlexaApiEndPoint, 10000,
					60000);
		}

		if (conf.UseTagUpdateApi)
			tagUtil = new IRTagUtil(20000, conf.TagGetUpdateApiEndPoint,
					conf.TagPutUpdateApiEndPoint);
		if (conf.UseSolrDocId)
			idgen = new IRIdGenerator();
		if (conf.FirstIndexedEnabled)
			firstIndexed = new IRFirstIndexedUtil(
					conf.FirstIndexedGetUpdatesApi,
					conf.FirstIndexedPutUpdatesApi, conf.DocIdEnabled);
	}

	@Override
	void cleanup() {
		LOG.info("Cleaning up");
		try {
			// Writes hits still counted since the last per-word write, such as those from a word
			// whose processing threw before its counter update.
			if (yahoo.getApiHitCount() > 0)
				updateApiHitCounter();
		} catch (SQLException sqlx) {
			LOG.error(String.format(
					"Could not update apiHitCount: %d Reason :: %s",
					yahoo.getApiHitCount(), Utility.stringifyException(sqlx)));
		}

		LOG.info("Clean up complete");
	}

	@Override
	void runOnce() throws InterruptedException {
		try {
			process();
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Top level exception, trace: {}",
					Utility.stringifyException(ex));
		}
		Thread.sleep(5000);
	}

	private void process() throws InterruptedException, SQLException {

		DateTime now = new DateTime();
		// The cutoff is now minus YahooNewsFetchDelayMins, so a 15-minute delay at 12:00 passes
		// 11:45, with a limit of 10 words.
		List<BingWord> words = BingWord.getEntriesForYahoo(now
				.minusMinutes(conf.YahooNewsFetchDelayMins).toDate(), 10);
		LOG.info("Got {} word(s) to process.", words.size());
		if (words.size() == 0)
			return;

		for (BingWord word : words) {
			try {
				LOG.info(String.format("Processing word: %s, id: %d",
						word.word, word.id));
				processWord(word);
				// The count is reset only after the database write succeeds; if
				// updateApiHitCounter throws, the catch below logs it and the hits carry over to
				// the next write.
				if (yahoo.getApiHitCount() > 0) {
					updateApiHitCounter();
					yahoo.setApiHitCount(0);
				}
			} catch (InterruptedException iex) {
				throw iex;
			} catch (Exception ex) {
				String err = String.format(
						"Error while processing word: %s :: %s", word.word,
						Utility.stringifyException(ex));
				LOG.error(err);
				// Prefixes the error with the current time; updateStatsYahoo below saves it with
				// the word.
				word.errorYNews = String.format("[%s] %s",
						new DateTime().toString(), err);
			}
			// Reached after success and after a caught error, so a failing word is still marked as
			// fetched; only interruption skips this.
			word.lastFetchedYNews = new DateTime().toDate();
			word.updateStatsYahoo();
			LOG.info(String.format(
					"Processing completed for word: %s, id: %d", word.word,
					word.id));
		}
	}

	private void updateApiHitCounter() throws SQLException {
		// Builds a YahooBoss counter dated today, adds the client's current hit count and saves it
		// with updateOrInsert.
		ApiCounter c = new ApiCounter(ApiType.YahooBoss, new Date(
				new java.util.Date().getTime()));
		c.addHits(yahoo.getApiHitCount());
		c.setUpdatedOn(new java.util.Date());
		c.updateOrInsert(conf.ConnectionString);
	}

	private void processWord(BingWord word) throws Exception {
		LOG.info(String.format("Searching yahoo news for word: %s", word.word));
		java.util.List<NewsItem> newsSet = yahoo.getLatestNews(word.word,
				conf.YahooNewsMaxResultPerFetchCycle);

		// A null or empty result returns before any analysis or Solr call.
		if (newsSet == null || newsSet.size() == 0) {
			LOG.info(String.format("No results found for word: %s", word.word));
			return;
		}

		LOG.info(String.format("Found: %d results for word: %s",
				newsSet.size(), word.word));

		List<IRSCommon> docs = new ArrayList<>();
		for (NewsItem news : newsSet)
			docs.add(getScommonFromNews(word.word, news));
		this.analyzeText(docs);
		indexInSolr(docs, word.word);
	}

	private void indexInSolr(List<IRSCommon> docs, String word) throws Exception {
		int tries = 1;
		// A retry count of 0 or less skips the loop, so nothing is indexed and no error is raised.
		while (tries <= conf.YahooNewsSolrIndexRetryCount) {
			try {
				if (tries > 1) // not first time, hence reset timestamp to null
								// for each doc
					for (IRSCommon doc : docs)
						doc.timestamp = null;
				LOG.info(String.format("[TRY%d]Indexing in solr for word: %s",
						tries, word));
				IRSCommon.indexSolr(docs, solr, tagUtil, alexaUtil, scoreUtil,
						idgen, firstIndexed);
				break;
			} catch (SolrServerException sx) {
				LOG.error(String.format("[TRY%d]Got solr error: %s", tries,
						Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} seconds",
						conf.YahooNewsSolrIndexRetrySleepSecs);
				// Seconds are turned into milliseconds, so a setting of 30 sleeps 30000 ms; the
				// sleep happens even on the last try, before the throw.
				Thread.sleep(conf.YahooNewsSolrIndexRetrySleepSecs * 1000);
				// With a count of 3, tries 1 and 2 sleep and retry, and try 3 sleeps and then
				// throws wrapping the last error. Only SolrServerException is retried; other
				// exceptions propagate at once.
				if (tries == conf.YahooNewsSolrIndexRetryCount)
					throw new SolrServerException(
							"Could not index in solr even after " + tries
									+ " tries", sx);
				tries++;
			}
		}
	}

	private IRSCommon getScommonFromNews(String word, NewsItem news)
			throws ParseException {
		IRSCommon doc = new IRSCommon();
		doc.word = word;

		doc.createdOnGMTDate = doc.updatedOnGMTDate = news.getDate();
		doc.postLink = news.getUrl();
		doc.source = news.getSource();
		doc.title = news.getTitle();
		doc.description = news.getAbstract();
		doc.postType = Integer.toString(3);
		// The key comes from the MD5 of the normalized link, so the same article link yields the
		// same docKey and urlMD5.
		doc.urlMD5 = Utility.getMD5Hash(Utility.normalizePostLink(doc.postLink));
		doc.docKey = "rs_" + doc.urlMD5;
		doc.sourceId = "rs";
		doc.collectionName = "YAHOO";

		// Joins title and description with one space only when both are present; a title alone
		// gives just the title, and both null gives an empty string.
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

	private void analyzeText(List<IRSCommon> docs) throws Exception {
		List<String> text = new ArrayList<>();
		for (IRSCommon doc : docs) {
			text.add(doc.searchText);
		}

		LOG.info("Doing language analysis");
		// The three results are matched to docs by index, so each service call must return one
		// entry per text, in input order.
		List<String> language = Arrays
				.asList(srvUtil.getLanguage(text));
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

	public static void main(String[] args) {
		try {
			// With no argument, args[0] throws and the catch below logs it.
			BMYahooNews yahoo = new BMYahooNews(args[0]);
			yahoo.run();
		} catch (Exception ex) {
			LOG.error("Exception :: " + Utility.stringifyException(ex));
		}
	}
}
