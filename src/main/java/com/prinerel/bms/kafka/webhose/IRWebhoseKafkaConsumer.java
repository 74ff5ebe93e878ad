/*
 * Reads brand-query messages from a Kafka topic and, for each one, pulls matching posts from the
 * Webhose API, adds text-analysis results and indexes them in Solr. The process loop reads one
 * message at a time and commits offsets by hand after it. processMessage starts the fetch from the
 * newest last-crawled time among the query's keyword combinations. It turns posts into IRSCommon
 * documents, runs language, sentiment, age and gender analysis in chunks, and indexes them with
 * retries. It then writes crawl stats back to those keyword combinations. API hit counts are added
 * to a per-day counter after each message. API errors and a low request quota raise internal
 * alerts.
 */
package com.prinerel.bms.kafka.webhose;

import com.prinerel.bms.db.ApiCounter;
import com.prinerel.bms.db.BrandKeywordCombination;
import com.prinerel.bms.db.BrandQuery;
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
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.ConsumerIterator;
import kafka.consumer.ConsumerTimeoutException;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.message.MessageAndMetadata;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRWebhoseKafkaConsumer {
	static final Logger LOG = LoggerFactory.getLogger(IRWebhoseKafkaConsumer.class);

	private final KafkaConfig config;
	private final ConsumerConnector consumer;
	private final String topic;
	private IRSolrServer solr;
	private IRSrvUtil srvUtil;
	private IRInternalAlertUtil internalAlert;
	/**
	 * The score, Alexa, tag, id-generator and first-indexed helpers stay null unless their config
	 * enables them, and are passed to indexing in that state.
	 */
	private IRScoreUtil scoreUtil = null;
	private IRSiteAlexaUtil alexaUtil = null;
	private Webhose webhose;
	/**
	 * Stays null until the first low-quota alert; afterwards it limits those alerts to one per two
	 * minutes.
	 */
	private DateTime rateLimitAlertSentAt;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;

	public IRWebhoseKafkaConsumer(String configFile) throws Exception {
		config = new KafkaConfig(configFile);
		IRDal.DefaultConnStr = config.BmConnectionString;

		Properties props = new Properties();
		props.put("zookeeper.connect", config.ZkConnect);
		props.put("zookeeper.session.timeout.ms", config.ZkSessionTimeoutMs);
		props.put("auto.commit.enable", "false"); //Enable or disable automatic offset commit
		props.put("group.id", config.GroupId);
		// With a positive timeout, it.next() throws ConsumerTimeoutException when no message
		// arrives in time, and process logs that and keeps waiting.
		props.put("consumer.timeout.ms", config.ConsumerTimeoutMs); 
		//Default(-1) means block indefinitely
		
		consumer = Consumer.createJavaConsumerConnector(new ConsumerConfig(props));
		topic = config.WebhoseTopic;

		solr = new IRSolrServer(config.CmnSolrUrl);
		srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, 
				config.BmApiReadTimeOutMs);
		internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
		if (!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint)) {
			this.scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint, 10 * 1000, 60 * 1000);
		}
		if (!Utility.isNullOrEmptyStr(config.SiteAlexaApiEndPoint)) {
			this.alexaUtil = new IRSiteAlexaUtil(config.SiteAlexaApiEndPoint, 10 * 1000, 60 * 1000);
		}
		webhose = new Webhose(config.WebhoseAccessToken, config.WebhoseApiConnTimeoutMillis,
				config.WebhoseApiReadTimeoutMillis);
		
		if(config.UseTagUpdateApi) {
			this.tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
		}
		
		if(config.UseSolrDocId) {
			this.idgen = new IRIdGenerator();
		}
		
		if(config.FirstIndexedEnabled) {
			this.firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
		}

	}

	public void process() throws InterruptedException {
		Map<String, Integer> topicCountMap = new HashMap<String, Integer>();
		// A single stream for the topic, so one thread reads every message.
		topicCountMap.put(topic, new Integer(1));

		Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer.createMessageStreams(topicCountMap);
		KafkaStream<byte[], byte[]> stream = consumerMap.get(topic).get(0);
		ConsumerIterator<byte[], byte[]> it = stream.iterator();
		while (true) {
			try {
				MessageAndMetadata<byte[], byte[]> mm = it.next(); //blocks until the next message arrives or the consumer times out
				long offset = mm.offset();
				String txt = new String(mm.message(), StandardCharsets.UTF_8);
				LOG.info(String.format("threadId=%s, topic=%s, partition=%d, offset=%d, msg=%s", 
						Thread.currentThread().getName(), mm.topic(), mm.partition(), offset, txt));
				
				// Flush mode commits past each message without processing it, draining the topic.
				if (config.WebhoseFlushModeOn) {
					consumer.commitOffsets();
					LOG.info("Message has been flushed");
					continue;
				}

				LOG.info("Processing message.");
				BrandQuery msg = BrandQuery.getObjFromJson(txt);
				boolean success = processMessageEntry(msg);
				LOG.info("Processed message with success: {}", success);
				// The commit runs whatever the result, because processMessageEntry reports failure
				// by returning false rather than throwing.
				consumer.commitOffsets();
			} catch (InterruptedException iex) {
				throw iex;
			} catch (ConsumerTimeoutException tex) {
				LOG.info("[ConsumerTimeout]No messages found");
			} catch (Exception ex) {
				LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
			}
		}
	}

	/**
	 * Failures other than interruption are logged and followed by a 5-second pause. The API hit
	 * count is saved after every message, and a 200 ms pause keeps messages apart.
	 */
	public boolean processMessageEntry(BrandQuery entry) throws Exception {
		boolean success = false;
		try {
			processMessage(entry);
			success = true;
			
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			String err = "[WEBHOSE_ERROR]Error while processing :: " + Utility.stringifyException(ex);
			LOG.error(err);
			Thread.sleep(1000 * 5);
		}

		if (webhose.getApiHitCount() > 0) {
			try {
				updateApiHitCounter();
			} catch (SQLException sqlx) {
				LOG.error(String.format("Could not update apiHitCount: %d Reason :: %s", webhose.getApiHitCount(),
						Utility.stringifyException(sqlx)));
			}
			// The count is cleared even when saving it failed, so those hits are not added later.
			webhose.setApiHitCount(0); //reset
		}

		Thread.sleep(200); 
		return success;
	}

	private void processMessage(BrandQuery bq) throws Exception {
		// The newest last-crawled time across all keyword ids in the query is the point the fetch
		// starts from.
		Date prevLastCrawled = BrandKeywordCombination.getMaxWhLastCrawled(bq.keywordIds);
		
		PostFeed feed = webhose.getPostFeed(bq.query, Arrays.asList(config.WebhoseSiteTypesCsv.split(",")),  
				prevLastCrawled, config.WebhoseMaxResultPerFetchCycle);
		LOG.info(String.format("Got: %d results", (feed.posts == null) ? 0 : feed.posts.size()));
		
		String errMsgAppendable = null;
		Date lastCrawled = null;
		if(feed.statusCode == 200 && feed.error == null) {

			// When Webhose reports a backlog, lastCrawled is set to now instead of the last post's
			// crawl time. A summary is kept to be saved with the stats. Example: 100 collected
			// with 350 more available logs and stores both numbers.
			if (feed.moreResultsAvailable > 0) {
				lastCrawled = new Date(); //so that next time we crawl from here 
				errMsgAppendable = String.format("{ timestamp=%d, collected=%d, moreResultsAvailable=%d, "
						+ "lastCrawledActual=%s, lastCrawledModified=%s }", 
						lastCrawled.getTime(), feed.posts.size(), feed.moreResultsAvailable,
						Utility.toSolrDate(feed.posts.get(feed.posts.size() - 1).crawled), Utility.toSolrDate(lastCrawled));
				LOG.warn(errMsgAppendable);
			}
		} else {
			// A failed feed still goes on to the quota check and to the stats update; lastCrawled
			// stays null there.
			String errMsg = String.format("[WEBHOSEAPI %d]Found status code: %d in feed for BrandKeywordCombination Id: %s w/ message: %s", 
					(new Date().getTime()), feed.statusCode, bq.keywordIds.toString(), feed.error);
			LOG.error(errMsg);
			processForInternalAlert(errMsg);
		}
		
		//rate limit alert
		if (feed.requestsLeft != null && feed.requestsLeft < 1000 &&
				(rateLimitAlertSentAt == null || rateLimitAlertSentAt.plusMinutes(2).isBeforeNow())) {
			
			String warnMsg = String.format("[WEBHOSEAPI %d]requestsLeft: %d", (new Date().getTime()), feed.requestsLeft);
			LOG.warn(warnMsg);
			processForInternalAlert(warnMsg, IRAlertLevel.IMMEDIATE);
			rateLimitAlertSentAt = new DateTime();
		}

		// Stats are recorded with a zero count and no new last-crawled time when there are no
		// posts to index.
		if (feed.posts == null || feed.posts.size() == 0) {
			LOG.info("Updating stats in t_brand_keyword_combination for ids: " + bq.keywordIds.toString());
			BrandKeywordCombination.updateWebhoseStatsOnIdsBatch(bq.keywordIds, new Date(), null,
					0, null, config.BmConnectionString);
			return;
		}
		
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		for (Post post : feed.posts) {
			docs.add(getScommonFromPost(bq.query, post));
		}
		
		analyzeTextByChunk(docs, 1000);
		
		indexInSolr(docs, bq);
		
		if(lastCrawled == null) {
			//Set this as the greatest lastCrawled time we pulled data down for
			lastCrawled = feed.posts.get(feed.posts.size() - 1).crawled;	
		}
		
		LOG.info("Updating stats in t_brand_keyword_combination for ids: " + bq.keywordIds.toString());
		// Stats are written only after indexing succeeds, so an indexing exception leaves
		// lastCrawled unchanged and the same window is fetched again.
		BrandKeywordCombination.updateWebhoseStatsOnIdsBatch(bq.keywordIds, new Date(), lastCrawled,
				feed.posts.size(), errMsgAppendable, config.BmConnectionString);
	}
	
	/**
	 * Adds this run's hits to the Webhose counter row for today's date, creating the row or
	 * updating it.
	 */
	private void updateApiHitCounter() throws SQLException {
		ApiCounter c = new ApiCounter(ApiType.Webhose, new java.sql.Date((new Date()).getTime()));
		c.addHits(webhose.getApiHitCount());
		c.setUpdatedOn(new Date());
		c.updateOrInsert(config.BmConnectionString);
	}
	
	/**
	 * Title falls back from the post's title to the thread's title, then to an empty string. An
	 * unknown site type gives postType 3. The key is "rs_" plus the MD5 of the URL, so the same
	 * URL always maps to the same key. searchText is title and message joined by a space.
	 */
	private IRSCommon getScommonFromPost(String qry, Post post) throws ParseException {
		IRSCommon doc = new IRSCommon();
		doc.word = qry;
		doc.createdOnGMTDate = doc.updatedOnGMTDate = post.published;
		doc.indexDate = post.crawled;
		doc.postLink = post.url;
		if (!Utility.isNullOrEmptyStr(post.title)) {
			doc.title = post.title;
		} else if (!Utility.isNullOrEmptyStr(post.thread.title)) {
			doc.title = post.thread.title;
		} else {
			doc.title = "";
		}
		doc.message = post.text;
		RssType type = RssType.getTypeFromString(post.thread.site_type);
		if(type == null || type == RssType.Others) {
			LOG.warn("Parsed site_type: {} into RssType: {}", post.thread.site_type, type);
		}
		doc.postType = Integer.toString(
				type == null ? 3 : type.ordinal());
		if (!Utility.isNullOrWhitespaceStr(post.author)) {
			doc.name = post.author;
		}
		doc.urlMD5 = Utility.getMD5Hash(doc.postLink);
		doc.docKey = new StringBuilder("rs_").append(doc.urlMD5).toString();
		doc.sourceId = "rs";
		doc.collectionName = "WEBHOSE";

		StringBuilder searchtext = new StringBuilder();
		if (doc.title != null) {
			searchtext.append(doc.title);
		}
		if (doc.message != null) {
			if (searchtext.length() > 0) {
				searchtext.append(" ");
			}
			searchtext.append(doc.message);
		}
		doc.searchText = searchtext.toString();

		return doc;
	}

	/**
	 * Example with 2500 docs and chunkSize 1000: ranges [0,1000), [1000,2000), [2000,2500).
	 * Exactly 1000 docs give one range, [0,1000). An empty list still makes one call with an empty
	 * sublist.
	 */
	private void analyzeTextByChunk(List<IRSCommon> docs, int chunkSize) throws Exception {
		int fromIncl = 0;
		int toExcl = 0;
		boolean isBreak;
		int count = 0;
		do {
			LOG.info("Text analysis set: {} w/ chunkSize: {}", ++count, chunkSize);
			isBreak = false;
			if (fromIncl + chunkSize < docs.size()) {
				toExcl = fromIncl + chunkSize;
			} else {
				toExcl = docs.size();
				isBreak = true;
			}

			analyzeText(docs.subList(fromIncl, toExcl));
			fromIncl = toExcl;
		} while (!isBreak);
	}

	/**
	 * Results are matched to docs by position, so each analysis call must return one entry per
	 * input in the same order. Gender is worked out from author names, which may be null; the
	 * other results come from searchText.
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

	/**
	 * Only Solr errors are retried; other exceptions propagate at once. With SolrIndexRetryCount
	 * 3, each failure sleeps, and the third failure sleeps and then throws. A count of zero or
	 * less skips the loop, so nothing is indexed.
	 */
	private void indexInSolr(List<IRSCommon> docs, BrandQuery bq) throws Exception {
		int tries = 1;
		while (tries <= config.SolrIndexRetryCount) {
			try {
				// From the second try on, each document's timestamp is cleared before indexing
				// again.
				if (tries > 1) {
					for (IRSCommon doc : docs) {
						doc.timestamp = null;
					}
				}
				LOG.info(String.format("[TRY%d]Indexing in solr for keywordIds: %s profileNames: %s",
						tries, bq.keywordIds.toString(), bq.profileNames.toString()));
				IRSCommon.indexSolr(docs, solr, this.tagUtil, this.alexaUtil, this.scoreUtil, this.idgen, this.firstIndexed);
				break;
			} catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
				LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
				Thread.sleep(1000 * config.SolrIndexRetrySleepSecs);
				if (tries == config.SolrIndexRetryCount) {
					throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
				}
			}
			tries++;
		}
	}
	
	private void processForInternalAlert(String msg) {
		processForInternalAlert(msg, IRAlertLevel.NORMAL);
	}
	
	/**
	 * A failed alert, including a response without success, is only logged so message processing
	 * continues.
	 */
	private void processForInternalAlert(String msg, IRAlertLevel level) {
		try {
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(),
					"IRWebhoseKafkaConsumer", new File(System.getProperty("user.dir")).getName(), level, new Date());
			if(!resp.success) {
				throw new Exception(resp.error);
			}
		} catch(Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}
	}

	public static void main(String[] args) {
		if (args.length < 1) {
			LOG.error("Provide kafka confFile at args[0]");
			return;
		}

		IRWebhoseKafkaConsumer consumer = null;
		try {
			consumer = new IRWebhoseKafkaConsumer(args[0]);
			consumer.run();

		} catch (Exception ex) {
			LOG.error("Top level error :: " + Utility.stringifyException(ex));

		} finally {
			if (consumer != null) {
				// Releases the Kafka consumer connector however run ended.
				consumer.consumer.shutdown();
			}
		}
	}

	/**
	 * process returns only by throwing InterruptedException, which also ends this loop.
	 */
	private void run() throws InterruptedException {
		while (true) {
			process();
			Thread.sleep(1000); 
		}
	}

}
