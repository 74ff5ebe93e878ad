/*
 * Actor consumer that takes each queued query message, fetches the latest Yahoo news for it,
 * enriches the results and indexes them in Solr. The constructor builds every client from the
 * config file and exits the process if any setup step throws. Optional helpers stay null when
 * their setting is off. handleData runs processMessage, which turns each news item into a Solr
 * document, runs text analysis on the batch, indexes it with retries, then records fetch stats for
 * the keyword ids. After each message, any Yahoo API hits are added to the API counter table and
 * the client's count is reset.
 */
package com.prinerel.bms.akka.yahoo;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.ApiCounter;
import com.prinerel.bms.db.BrandKeywordCombination;
import com.prinerel.bms.socialmedia.yahoo.NewsItem;
import com.prinerel.bms.socialmedia.yahoo.YahooNews;
import com.prinerel.bms.types.ApiType;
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
import java.sql.Date;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRYahooAkkaConsumer extends ThrottleConsumer {
	
	static final Logger LOG = LoggerFactory.getLogger(IRYahooAkkaConsumer.class);
	
	private KafkaConfig config;
	private IRSolrServer solr;
	private IRSrvUtil srvUtil;
	private YahooNews yahoo;
	private IRInternalAlertUtil internalAlert;
	private IRScoreUtil scoreUtil = null;
	private IRSiteAlexaUtil alexaUtil = null;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;
	
	public YahooNews getYahoo() {
		return yahoo;
	}

	public IRYahooAkkaConsumer(ActorRef producer, String configFile, int consumerNumber, String nameToLog) {
		super(producer);
		this.MDCPrefix = "yahoo-consumer";
		try {

			//read config
			this.config = new KafkaConfig(configFile);
			
			//set default connection string
			if(IRDal.DefaultConnStr == null) {
				// The shared default connection string is set only if nothing has set it yet, so a
				// value already set by another instance in this JVM is kept.
				IRDal.DefaultConnStr = this.config.BmConnectionString;
			}
			
			//create solr connection
			this.solr = new IRSolrServer(this.config.CmnSolrUrl);
			
			//connect to text analytics
			this.srvUtil = new IRSrvUtil(this.config.TextAnalysisServerUrl, this.config.TextAnalysisServerUrlJava, this.config.BmApiReadTimeOutMs);
			
			//create yahoo conn
			this.yahoo = new YahooNews(this.config.YahooNewsConsumerKey, this.config.YahooNewsConsumerSecret, this.config.YahooNewsApiConnTimeoutMillis);
			
			this.internalAlert = new IRInternalAlertUtil(this.config.InternalAlertPutApiUrl);
			
			if(!Utility.isNullOrEmptyStr(this.config.PriorityScoreApiEndPoint)) {
				// The score and Alexa helpers are created only for non-empty endpoints; otherwise
				// they stay null and are handed to IRSCommon.indexSolr as null.
				this.scoreUtil = new IRScoreUtil(this.config.PriorityScoreApiEndPoint, 10000, 60000);
			}
			
			if(!Utility.isNullOrEmptyStr(this.config.SiteAlexaApiEndPoint)) {
				this.alexaUtil = new IRSiteAlexaUtil(this.config.SiteAlexaApiEndPoint, 10000, 2*60000);
			}
			
			if(this.config.UseTagUpdateApi) {
				this.tagUtil = new IRTagUtil(20000, this.config.TagGetUpdateApiEndPoint, this.config.TagPutUpdateApiEndPoint);
			}
			
			if(this.config.UseSolrDocId) {
				this.idgen = new IRIdGenerator();
			}
			
			if(this.config.FirstIndexedEnabled) {
				this.firstIndexed = new IRFirstIndexedUtil(this.config.FirstIndexedGetUpdatesApi, this.config.FirstIndexedPutUpdatesApi, this.config.DocIdEnabled);
			}
			
		}
		catch (Exception ex) {
			LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
			// Any setup failure ends the whole JVM, which also stops the producer and the other
			// consumers started in it.
			System.exit(1);
		}
	}	
	
	/**
	 * InterruptedException is passed up to the caller. Every other exception is only logged, so
	 * the hit count below is still updated and the consumer goes on to the next message.
	 */
	public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
		try {
						
			YahooAkkaData yMsg = (YahooAkkaData)data;
			LOG.info("New msg received: {}", YahooAkkaData.getJsonFromObj(yMsg));
			
			//process the message
			boolean success = processMessage(yMsg);
			LOG.info(String.format("Processed messageId: %d, keywordIds: %s, w/ success: %s", yMsg.messageId, yMsg.keywordIds.toString(), success));
			
		} catch (InterruptedException iex) {
			throw iex;			
		} catch (Exception ex) {
			LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
		}
		
		//UpdateApiHitCount
	
		if(yahoo.getApiHitCount() > 0) {
			// The counter is reset even when the database update fails, so those hits are dropped
			// rather than added again after the next message.
			try {
				updateApiHitCounter();
			} catch (SQLException e) {
				LOG.error(String.format("Could not update apiHitCount: %d Reason :: %s", yahoo.getApiHitCount(), Utility.stringifyException(e)));
			}
			yahoo.setApiHitCount(0);
		}		
				
	}
	
	
	public void updateApiHitCounter() throws SQLException {
		// The counter is for the YahooBoss API type and the current date as a java.sql.Date. This
		// message's hits are added, then the row is updated or inserted.
		ApiCounter c = new ApiCounter(ApiType.YahooBoss, new Date(new java.util.Date().getTime()));
		c.addHits(yahoo.getApiHitCount());
		c.setUpdatedOn(new java.util.Date());
		c.updateOrInsert(config.BmConnectionString);		
	}	
	
	private boolean processMessage(YahooAkkaData data) throws Exception {
		
		LOG.info(String.format("Searching yahoo news for messageId: %d, keywordIds: %s, profileNames: %s, query: %s", 
				data.messageId, data.keywordIds.toString(), data.profileNames.toString(), data.query));

		//get results
		List<NewsItem> newsSet = yahoo.getLatestNews(data.query, this.config.YahooNewsMaxResultPerFetchCycle);
		
		// A null or empty result still counts as a successful fetch: the keyword ids get a new
		// fetch time, a null item date and a count of 0.
		if(newsSet == null || newsSet.size() == 0) {
			LOG.info(String.format("No results found for query: %s", data.query));
			
			//just update last fetched timestamp
			
			LOG.info("Updating status in t_brand_keyword_combination for ids: " + data.keywordIds.toString());	
			BrandKeywordCombination.updateYahooStatsOnIdsBatch(data.keywordIds, new java.util.Date(), null, 0, this.config.BmConnectionString);
			
			return true;
		}
		
		LOG.info(String.format("Found: %d results for query: %s", newsSet.size(), data.query));
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		
		for(NewsItem news : newsSet) {
			docs.add(getScommonFromNews(data.query, news));
		}
		
		// A failure in text analysis or indexing sends an internal alert and is rethrown, so the
		// keyword stats below are not updated for this message.
		try {
			// text analysis
			analyzeText(docs);

			//solr index
			indexInSolr(docs, data);
		}
		catch(Exception exc) {
			String err = "TA/SOLR error: " + Utility.stringifyException(exc);
			processForInternalAlert(err);
			throw exc;
		}

		//update status in keyword combinations
		LOG.info("Updating status in t_brand_keyword_combination for ids: " + data.keywordIds.toString());	
		// docs has at least one entry here because the empty case returned earlier. The first
		// document's created date and the full result count are stored for all the keyword ids.
		BrandKeywordCombination.updateYahooStatsOnIdsBatch(data.keywordIds, new java.util.Date(), docs.get(0).createdOnGMTDate, newsSet.size(), this.config.BmConnectionString);
				
		return true;
	}
			
	private void indexInSolr(List<IRSCommon> docs, YahooAkkaData bq) throws Exception {
		// Tries up to SolrIndexRetryCount times, sleeping SolrIndexRetrySleepSecs after each Solr
		// failure. Example: with a count of 3, failures on tries 1 and 2 sleep and retry, and a
		// failure on try 3 sleeps once more and then throws. Only Solr exceptions are retried; any
		// other exception leaves at once. A count of 0 or less skips indexing without an error.
		int tries = 1;
		while(tries <= this.config.SolrIndexRetryCount) {
			try {
				if(tries > 1) {
					// The first try keeps whatever timestamp the documents carry; every later try
					// clears it on all documents first.
					for(IRSCommon doc : docs) {
						doc.timestamp = null;
					}					
				}
				
				LOG.info(String.format("[TRY%d]Indexing in solr for keywordIds: %s profileNames: %s", tries, bq.keywordIds.toString(), bq.profileNames.toString()));
				IRSCommon.indexSolr(docs, this.solr, tagUtil, alexaUtil, scoreUtil, idgen, firstIndexed);
				
			} catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
				LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} secs because of solr error", this.config.SolrIndexRetrySleepSecs);
				Thread.sleep(this.config.SolrIndexRetrySleepSecs*1000);
				if(tries == this.config.SolrIndexRetryCount) {
					throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
				}
				tries++;
				continue;
			}
			// Reached only when indexSolr returned without a Solr exception.
			break; //indexing success
		}		
	}	
	
	//create solr doc from news-item
	private IRSCommon getScommonFromNews(String qry, NewsItem news) throws ParseException {

		IRSCommon doc = new IRSCommon();
		
		doc.word = qry;
		doc.createdOnGMTDate = doc.updatedOnGMTDate = news.getDate();
		doc.postLink = news.getUrl();
		doc.source = news.getSource();
		doc.title = news.getTitle();
		doc.description = news.getAbstract();
		
		doc.postType = Integer.toString(3);
		
		doc.urlMD5 = Utility.getMD5Hash(Utility.normalizePostLink(doc.postLink));
		// The key depends only on the normalized link, so the same article found by different
		// queries gets the same urlMD5 and docKey.
		doc.docKey = "rs_" + doc.urlMD5;
		doc.sourceId = "rs";
		doc.collectionName = "YAHOO";
		
		// Search text is the title and abstract joined by one space, or whichever one is present.
		// If both are null it is an empty string.
		StringBuilder searchtext = new StringBuilder();		
		if(doc.title != null) searchtext.append(doc.title);	
		if(doc.description != null) {
			if(searchtext.length() > 0) searchtext.append(" ");
			searchtext.append(doc.description);
		}
		doc.searchText = searchtext.toString();
		doc.verb = "Akka";
		
		return doc;
	}	
		
	//Do Text analysis for list of docs
	private void analyzeText(List<IRSCommon> docs) throws Exception {
		
		// Each analysis gets all the texts in one call, and results are assigned back by position.
		// Each service must return one value per text in the same order; a shorter result makes
		// the loop throw an index exception.
		List<String> text = new ArrayList<String>();
		
		for(IRSCommon doc : docs) {
			text.add(doc.searchText);
		}
		
		LOG.info("Doing language analysis");
		List<String> language = Arrays.asList(srvUtil.getLanguage(text));
		
		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);
		
		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(text);
		
		for(int i=0; i<docs.size(); i++) {
			IRSCommon doc = docs.get(i);
			doc.lang = language.get(i);
			
			doc.sentiment = sentiments[i];
			doc.age = age[i];
		}	
	}
	
	public void processForInternalAlert(String msg) {
		// The alert is sent with the host name, a fixed component name and the last element of the
		// working directory path. A failed response is turned into an exception, so it and any
		// send error are only logged, never thrown to the caller.
		try {			
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(), "IRYahooKafkaConsumer", new File(System.getProperty("user.dir")).getName(),
					IRAlertLevel.NORMAL, new java.util.Date());
			
			if(!resp.success) {
				throw new Exception(resp.error);
			}						
		}
		catch (Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}
	}	

}
