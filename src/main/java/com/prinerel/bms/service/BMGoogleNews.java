/*
 * Polls for words due for Google News, searches the news feed for each one, and turns every result
 * into a Solr document. The documents then go through language, sentiment and age analysis and are
 * indexed in Solr with retries. runOnce repeats this for a batch requested with a limit of 10
 * words, pausing 5 s after each batch. Between words, requests are spaced by
 * GoogleNewsApiHitDelayMs, and after a 4xx or 5xx HTTP error the loop pauses for
 * GoogleNewsServerErrSleepMins. Each word's fetch time and any error text are saved even when
 * processing fails.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.bing.BingWord;
import com.prinerel.bms.socialmedia.google.GoogleNews;
import com.prinerel.bms.socialmedia.google.NewsFeedMessage;
import com.prinerel.bms.util.IRHttpException;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRLuminatiHttp;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMGoogleNews  extends BMServiceBase {
	
	final static Logger LOG = LoggerFactory.getLogger(BMGoogleNews.class);
	
	private BMConfig conf;
	private IRSolrServer solr;
	private IRSrvUtil srvUtil;
	/**
	 * Optional helpers stay null unless their endpoint or flag is configured, and are passed to
	 * IRSCommon.indexSolr as they are.
	 */
	private IRScoreUtil scoreUtil = null;
	private IRSiteAlexaUtil alexaUtil = null;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;
	
	public BMGoogleNews(String config) throws Exception {
		conf = new BMConfig(config);
		solr = new IRSolrServer(conf.CmnSolrUrl);
		// Solr reads may take up to 5 minutes (300000 ms).
		solr.setReadTimeoutMs(5 * 60 * 1000);
		srvUtil = new IRSrvUtil(conf.TextAnalysisServerUrl, conf.TextAnalysisServerUrlJava, conf.BmApiReadTimeOutMs);
		
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = conf.ConnectionString;
		}
		if (!Utility.isNullOrEmptyStr(conf.PriorityScoreApiEndPoint)) {
			scoreUtil = new IRScoreUtil(conf.PriorityScoreApiEndPoint, 10 * 1000, 60 * 1000); 
		}
		
		if (!Utility.isNullOrEmptyStr(conf.SiteAlexaApiEndPoint)) {
			alexaUtil = new IRSiteAlexaUtil(conf.SiteAlexaApiEndPoint, 10 * 1000, 60 * 1000);
		}
		
		if (conf.UseTagUpdateApi) {
			tagUtil = new IRTagUtil(20 * 1000, conf.TagGetUpdateApiEndPoint, conf.TagPutUpdateApiEndPoint);
		}
		if (conf.UseSolrDocId) {
			idgen = new IRIdGenerator();
		}
		
		if (conf.FirstIndexedEnabled) {
			firstIndexed = new IRFirstIndexedUtil(conf.FirstIndexedGetUpdatesApi, conf.FirstIndexedPutUpdatesApi, conf.DocIdEnabled);
		}
	}
	
	@Override
	void cleanup() {
		LOG.info("Cleaning up");
	}

	@Override
	void runOnce() throws InterruptedException {		
		try {
			process();
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
		}
		
		// The 5 s pause follows every batch, including empty and failed ones.
		Thread.sleep(5 * 1000);
	}
	
	private void process() throws InterruptedException, SQLException {
		DateTime now = new DateTime();
		// The cutoff is now minus GoogleNewsFetchDelayMins, and 10 is passed as the batch limit.
		List<BingWord> words = BingWord.getEntriesForGoogle(now.minusMinutes(conf.GoogleNewsFetchDelayMins).toDate(), 10);
		LOG.info("Got {} word(s) to process.", words.size());
		if (words.size() == 0) {
			return;
		}
		boolean isGoogleServerErr = false;
		DateTime start = null;
		for (BingWord word : words) {
			try {
				if (start != null) {
					// Keeps word starts at least GoogleNewsApiHitDelayMs apart: with a 3000 ms
					// delay and a previous word that took 1200 ms, it sleeps 1800 ms; there is no
					// sleep before the first word.
					long diff = conf.GoogleNewsApiHitDelayMs - (new DateTime().getMillis() - start.getMillis());
					if (diff > 0) {
						Thread.sleep(diff);
					}
				}
				start = new DateTime();
				LOG.info(String.format("Processing word: %s, id: %d", word.word, word.id));
				processWord(word);
			} catch (InterruptedException iex) {
				// Interruption is rethrown and ends the batch without saving that word's stats;
				// other failures are recorded on the word and the loop moves on.
				throw iex;
			} catch (IRHttpException hex) {
				String err = String.format("[HTTP]Error while processing word: %s :: %s", word.word, Utility.stringifyException(hex));
				LOG.error(err);
				word.errorGNews = String.format("[%s] %s", new DateTime().toString(), err);
				// The flag is never reset inside the batch, so after one such error the long sleep
				// follows every remaining word of that batch.
				if (hex.getCode() >= 400 && hex.getCode() < 600) {
					isGoogleServerErr = true; 
				}
			} catch (Exception ex) {
				String err = String.format("Error while processing word: %s :: %s", word.word, Utility.stringifyException(ex));
				LOG.error(err);
				word.errorGNews = String.format("[%s] %s", new DateTime().toString(), err);
			}
			// always save last execution time even if it failed so that in case of error system does not hit again and again for same word
			word.lastFetchedGNews = new DateTime().toDate();
			word.updateStatsGoogle();
			LOG.info(String.format("Processing completed for word: %s, id: %d", word.word, word.id));
			if (isGoogleServerErr) {
				LOG.warn("[CRITICAL]Sleeping thread for 1 hr due to google error");
				// Minutes are converted to milliseconds, e.g. 60 becomes 3600000.
				Thread.sleep(conf.GoogleNewsServerErrSleepMins * 60 * 1000);
			}
		}
	}
	
	public void processWord(BingWord word) throws Exception {
		GoogleNews gnews;
		// Without the proxy flag a plain GoogleNews client is used; otherwise requests go through
		// IRLuminatiHttp with the configured proxy credentials.
		if (!conf.GoogleNewsProxyEnabled) {
			gnews = new GoogleNews();
			LOG.info(String.format("Searching google news for word: %s", word.word));
		} else {
			gnews = new GoogleNews(new IRLuminatiHttp(conf.ProxyLuminatiUser, conf.ProxyLuminatiPass));
			LOG.info(String.format("[USING_PROXY]Searching google news for word: %s", word.word));
		}
		List<NewsFeedMessage> newsSet = gnews.searchLatestNews(word.word);
		// Null or empty results skip analysis and indexing, while the caller still records the
		// fetch time.
		if (newsSet == null || newsSet.size() == 0) {
			LOG.info(String.format("No results found for word: %s", word.word));
			return;
		}
		LOG.info(String.format("Found %d results for word: %s", newsSet.size(), word.word));
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		for (NewsFeedMessage news : newsSet) {
			docs.add(getScommonFromNews(word.word, news));
		}
		analyzeText(docs);
		indexInSolr(docs, word);
	}
	
	private void indexInSolr(List<IRSCommon> docs, BingWord word) throws Exception {
		// Allows up to 5 attempts; only SolrServerException is retried, and any other exception
		// leaves at once.
		int maxTries = 5;
		int solrRetrySleepSec = 30;
		int tries = 1;
		while (tries <= maxTries) {
			try {
				if (tries > 1) {
					// From the second attempt on, every document's timestamp is cleared before
					// indexing again.
					for (IRSCommon doc : docs) {
						doc.timestamp = null;
					}
				}
				LOG.info(String.format("[TRY%d]Indexing in solr for word: %s id: %d", tries, word.word, word.id));
				IRSCommon.indexSolr(docs, solr, tagUtil, alexaUtil, scoreUtil, idgen, firstIndexed);
				break;
			} catch (SolrServerException sx) {
				LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} secs because of solr error", solrRetrySleepSec);
				// The 30 s sleep also runs after the final failure, before the exception is
				// thrown.
				Thread.sleep(solrRetrySleepSec * 1000);
				if (tries == maxTries) {
					throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
				}
				tries++;
			}
		}		
	}

	private IRSCommon getScommonFromNews(String word, NewsFeedMessage news) throws ParseException {
		IRSCommon doc = new IRSCommon();
		doc.word = word;
		// Creation and update dates both start as the feed's publish date.
		doc.createdOnGMTDate = doc.updatedOnGMTDate = news.getPubDate();
		doc.postLink = news.getPostLink();
		doc.title = news.getTitleStripped();
		doc.description = news.getDescription();
		doc.postType = Integer.toString(3);
		// The key comes from the MD5 of the normalized link, so the same link found again gives
		// the same docKey.
		doc.urlMD5 = Utility.getMD5Hash(Utility.normalizePostLink(doc.postLink));
		doc.docKey = "rs_" + doc.urlMD5; 
		doc.sourceId = "rs";
		doc.collectionName = "GOOGLE";
		// Search text joins title and description with one space and skips a null part, e.g. title
		// "A" and description "B" give "A B", while a title alone gives "A".
		StringBuilder searchtext = new StringBuilder();
		if (doc.title != null) {
			searchtext.append(doc.title);
		}
		if (doc.description != null) {
			if (searchtext.length() > 0) {
				searchtext.append(" ");
			}
			searchtext.append(doc.description);
		}
		doc.searchText = searchtext.toString();
		return doc;
	}
	
	// do language, age and sentiment analysis
	private void analyzeText(List<IRSCommon> docs) throws Exception {
		List<String> text = new ArrayList<String>();
		for (IRSCommon doc : docs) {
			text.add(doc.searchText);
		}
		LOG.info("Doing language analysis");
		List<String> language = Arrays.asList(this.srvUtil.getLanguage(text));
		LOG.info("Doing sentiment analysis");
		int[] sentiments = this.srvUtil.getSentiment(text);
		LOG.info("Doing age analysis");
		int[] age = this.srvUtil.getAge(text);
		// The three result arrays are matched to docs by position, so each analysis call must
		// return one entry per input text, in the same order.
		for (int i = 0; i < docs.size(); i++) {
			IRSCommon doc = docs.get(i);
			doc.lang = language.get(i);
			doc.sentiment = sentiments[i];
			doc.age = age[i];
		}
	}
	
	public static void main(String[] args) {
		try {
			// args[0] is the config path.
			BMGoogleNews google = new BMGoogleNews(args[0]);
			google.run();
		} catch (Exception ex) {
			LOG.error("Exception :: " + Utility.stringifyException(ex));
		}
	}
}
