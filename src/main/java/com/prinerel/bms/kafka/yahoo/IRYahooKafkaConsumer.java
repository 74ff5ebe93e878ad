package com.prinerel.bms.kafka.yahoo;

import com.prinerel.bms.db.ApiCounter;
import com.prinerel.bms.db.BrandKeywordCombination;
import com.prinerel.bms.db.BrandQuery;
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
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.ConsumerIterator;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.message.MessageAndMetadata;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This class consumes messages posted by IRYahooKafkaProducer on the yahoo
 * topic. Each message read is for a brand-profile combination which has one
 * query associated. After one message is read, the query is run against the
 * yahoo news api, and the results are analyzed and indexed in solr.
 *
 */
public class IRYahooKafkaConsumer {

    static final Logger LOG = LoggerFactory.getLogger(IRYahooKafkaConsumer.class);
    private final KafkaConfig config;
    private final ConsumerConnector consumer;
    private final String topic;
    private IRSolrServer solr;
    private IRSrvUtil srvUtil;
    private YahooNews yahoo;
    private IRInternalAlertUtil internalAlert;

    private IRScoreUtil scoreUtil = null;
    private IRSiteAlexaUtil alexaUtil = null;
    private IRTagUtil tagUtil = null;
    private IRIdGenerator idgen = null;
    private IRFirstIndexedUtil firstIndexed = null;

    /**
     * @return the yahoo
     */
    public YahooNews getYahoo() {
        return yahoo;
    }

    public void shutdown() {
        consumer.shutdown();
    }

    public IRYahooKafkaConsumer(String configFile) throws Exception {
        //load config props from file
        config = new KafkaConfig(configFile);

        //init db props if not set
        if (IRDal.DefaultConnStr == null) {
            IRDal.DefaultConnStr = config.BmConnectionString;
        }

        Properties props = new Properties();
        props.put("zookeeper.connect", config.ZkConnect);
        props.put("group.id", config.GroupId);
        props.put("zookeeper.session.timeout.ms", config.ZkSessionTimeoutMs);
        //offsets are committed manually after each message
        props.put("auto.commit.enable", "false");

        //initialize kafka consumer
        consumer = Consumer.createJavaConsumerConnector(new ConsumerConfig(props));
        topic = config.YahooTopic;

        this.solr = new IRSolrServer(config.CmnSolrUrl);

        this.srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);

        this.yahoo = new YahooNews(config.YahooNewsConsumerKey, config.YahooNewsConsumerSecret, config.YahooNewsApiConnTimeoutMillis);

        this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);

        // Each optional helper stays null when its endpoint is empty or its flag is off, and is
        // passed to IRSCommon.indexSolr as null.
        if (!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint)) {
            this.scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint, 10000, 60000);
        }

        if (!Utility.isNullOrEmptyStr(config.SiteAlexaApiEndPoint)) {
            alexaUtil = new IRSiteAlexaUtil(config.SiteAlexaApiEndPoint, 10000, 120000);
        }

        if (config.UseTagUpdateApi) {
            tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
        }

        if (config.UseSolrDocId) {
            idgen = new IRIdGenerator();
        }

        //initialize if firstIndexed api is enabled
        if (config.FirstIndexedEnabled) {
            firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
        }
    }

    public void process() throws InterruptedException {
        Map<String, Integer> topicCountMap = new HashMap<String, Integer>();
        // One stream is requested, so this single thread reads every partition of the topic.
        topicCountMap.put(topic, new Integer(1));
        Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer.createMessageStreams(topicCountMap);
        KafkaStream<byte[], byte[]> stream = consumerMap.get(topic).get(0);
        ConsumerIterator<byte[], byte[]> it = stream.iterator();

        boolean commit = true;

        // No consumer.timeout.ms is set, so hasNext() blocks until a message arrives rather than
        // returning false.
        while (it.hasNext()) {

            //if messages are there, iterate through them
            MessageAndMetadata<byte[], byte[]> mm = it.next();
            long offset = mm.offset();
            // The bytes are decoded as UTF-8.
            String txt = new String(mm.message(), StandardCharsets.UTF_8);

            LOG.info(String.format("threadId=%s, topic=%s, partition=%d, offset=%d, msg=%s", Thread.currentThread().getName(), mm.topic(), mm.partition(), offset, txt));

            if (config.YahooNewsFlushModeOn) {
                // In flush mode the offset is committed without running the search, so every
                // message read in this mode is consumed and dropped.
                consumer.commitOffsets();
                LOG.info("Message has been flushed");
                continue;
            }

            // commitOffsets records the position past every message already read from the
            // iterator, so a later commit would skip a message that failed here: it is processed
            // again after 10 s until it succeeds.
            for (boolean done = false; !done; ) {
                try {
                    LOG.info("Processing message");
                    processMessage(txt);
                    LOG.info("Successfully processed message.");
                    // Offsets are committed only after processMessage succeeds.
                    consumer.commitOffsets();
                    done = true;
                } catch (InterruptedException iex) {
                    //if there is any interruption, the consumer is to be exited
                    throw iex;
                } catch (Exception ex) {
                    LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
                }

                // The hit count is written after every attempt, whether it succeeded or failed.
                if (yahoo.getApiHitCount() > 0) {
                    //update apiHitCount if it's > 0
                    try {
                        //api count update failures are only logged, processing goes on
                        updateApiHitCounter();
                    } catch (SQLException sqlx) {
                        LOG.error(String.format("Could not update apiHitCount: %d Reason :: %s", yahoo.getApiHitCount(), Utility.stringifyException(sqlx)));
                    }

                    //reset the yahoo api hit counter
                    yahoo.setApiHitCount(0);
                }
                if (!done)
                    Thread.sleep(10 * 1000);
            }

        }

    }

    public void updateApiHitCounter() throws SQLException {
        ApiCounter c = new ApiCounter(ApiType.YahooBoss, new java.sql.Date(new java.util.Date().getTime()));
        c.addHits(yahoo.getApiHitCount());
        c.setUpdatedOn(new java.util.Date());
        c.updateOrInsert(config.BmConnectionString);
    }

    private void processMessage(String msg) throws Exception {
        //deserialize the query object from json
        BrandQuery bq = BrandQuery.getObjFromJson(msg);
        LOG.info(String.format("Searching yahoo news for messageId: %d, keywordIds: %s, profileNames: %s, query: %s",
                bq.messageId, bq.keywordIds.toString(), bq.profileNames.toString(), bq.query));

        //get latest news search results from Yahoo API
        List<NewsItem> newsSet = this.yahoo.getLatestNews(bq.query, config.YahooNewsMaxResultPerFetchCycle);

        //if no news returned
        if (newsSet == null || newsSet.size() == 0) {
            LOG.info(String.format("No results found for query: %s", bq.query));

            //always update the status to combination table even if HasData=false
            LOG.info("Updating status in t_brand_keyword_combination for ids: " + bq.keywordIds.toString());
            // With zero results, the scan time still advances, with a null latest date and a count
            // of 0.
            BrandKeywordCombination.updateYahooStatsOnIdsBatch(bq.keywordIds, new java.util.Date(), null, 0, config.BmConnectionString);

            return;
        }

        LOG.info(String.format("Found: %d results for query: %s", newsSet.size(), bq.query));

        //store news as Solr Common objects for each news in a list
        List<IRSCommon> docs = new ArrayList<IRSCommon>();
        for (NewsItem news : newsSet) {
            docs.add(getScommonFromNews(bq.query, news));
        }

        try {
            //get identified language, sentiment and age
            analyzeText(docs);

            //index each document in solr
            indexInSolr(docs, bq);
        } catch (Exception exc) {
            //send internal text analysis/solr error alert
            String err = "TA/SOLR error: " + Utility.stringifyException(exc);
            processForInternalAlert(err);
            // The exception is rethrown after the alert, so process() skips the offset commit and
            // the combination table is not updated for this message.
            throw exc;
        }

        //update last scanned time and news found remark in brand_keyword_combination table
        //if data was for top 'YahooNewsMaxResultPerFetchCycle' docs, and indexing was successful
        LOG.info("Updating status in t_brand_keyword_combination for ids: " + bq.keywordIds.toString());
        // newsSet was non-empty above, so docs has at least one element. The date passed is that
        // of the first result returned.
        BrandKeywordCombination.updateYahooStatsOnIdsBatch(bq.keywordIds, new java.util.Date(), docs.get(0).createdOnGMTDate, newsSet.size(), config.BmConnectionString);
    }

    private void indexInSolr(List<IRSCommon> docs, BrandQuery bq) throws Exception {
        // If SolrIndexRetryCount is 0 or less, the loop never runs and nothing is indexed, with no
        // exception.
        for (int tries = 1; tries <= this.config.SolrIndexRetryCount; tries++) {
            try {

                if (tries > 1) {
                    //change indexing time stamp for further retries
                    for (IRSCommon doc : docs) {
                        doc.timestamp = null;
                    }
                }

                LOG.info(String.format("[TRY%d]Indexing in solr for keywordIds: %s profileNames: %s", tries, bq.keywordIds.toString(), bq.profileNames.toString()));
                IRSCommon.indexSolr(docs, solr, tagUtil, alexaUtil, scoreUtil, idgen, firstIndexed);

                break;
            } catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
                //on solr errors retry after some time
                LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
                LOG.info("Sleeping: {} secs because of solr error", this.config.SolrIndexRetrySleepSecs);
                // The sleep also happens on the final try, before giving up. With 3 tries and 5
                // seconds, failing costs 15 seconds. Only Solr errors are retried; anything else
                // propagates at once.
                Thread.sleep(this.config.SolrIndexRetrySleepSecs * 1000);

                if (tries == this.config.SolrIndexRetryCount) {
                    throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
                }
            }
        }
    }

    private IRSCommon getScommonFromNews(String qry, NewsItem news) throws ParseException {
        IRSCommon doc = new IRSCommon();
        doc.word = qry;
        doc.createdOnGMTDate = doc.updatedOnGMTDate = news.getDate();
        doc.postLink = news.getUrl();
        doc.source = news.getSource();
        doc.title = news.getTitle();
        doc.description = news.getAbstract();
        doc.postType = Integer.toString(3);
        // The key is derived from the link's MD5, so the same URL always gives the same docKey.
        doc.urlMD5 = Utility.getMD5Hash(doc.postLink);
        doc.docKey = "rs_" + doc.urlMD5;
        doc.sourceId = "rs";
        doc.collectionName = "YAHOO";

        //concatenate title and description to get combined search text
        StringBuilder searchtext = new StringBuilder();
        // Title and description are joined with one space only when both are present. If one is
        // null the other is used alone, and if both are null the text is empty.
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

    private void analyzeText(List<IRSCommon> docs) throws Exception {
        List<String> text = new ArrayList<String>();
        for (IRSCommon doc : docs) {
            text.add(doc.searchText);
        }

        //get dominant language in text
        LOG.info("Doing language analysis");
        List<String> language = Arrays.asList(this.srvUtil.getLanguage(text));

        LOG.info("Doing sentiment analysis");
        int[] sentiments = this.srvUtil.getSentiment(text);

        LOG.info("Doing age analysis");

        int[] age = this.srvUtil.getAge(text);

        // This relies on the three result arrays being in the same order and at least as long as
        // docs. A shorter array throws an index exception.
        for (int i = 0; i < docs.size(); i++) {
            IRSCommon doc = docs.get(i);
            doc.lang = language.get(i);
            doc.sentiment = sentiments[i];
            doc.age = age[i];
        }
    }

    public void processForInternalAlert(String msg) {
        try {
            LOG.info("Sending internal alert");
            IRAlertResponse resp = this.internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(), "IRYahooKafkaConsumer", new File(System.getProperty("user.dir")).getName(), IRAlertLevel.NORMAL, new java.util.Date());

            if (!resp.success) {
                // A failed response is turned into an exception so it goes through the same
                // logging. This method never throws to its caller.
                throw new Exception(resp.error);
            }
        } catch (Exception iex) {
            LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
        }
    }

    private void run() throws InterruptedException {
        while (true) {
            process();

            //sleep for 10 seconds, after one round finishes over all messages
            //to wait for new messages
            try {
                // An interrupt during this wait is logged and the loop carries on.
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                LOG.error(Utility.stringifyException(e));
            }
        }
    }

    public static void main(String[] args) {

        if (args.length < 1) {
            LOG.error("Provide kafka confFile at args[0]");
            return;
        }
        IRYahooKafkaConsumer kconsumer = null;
        try {
            kconsumer = new IRYahooKafkaConsumer(args[0]);
            kconsumer.run();
        } catch (Exception ex) {
            LOG.error("Top level error :: " + Utility.stringifyException(ex));
        } finally {
            try {
                //if kconsumer object failed while construction, this will be
                //null and the counter update is skipped
                if (kconsumer != null && kconsumer.yahoo.getApiHitCount() > 0) {
                    //update apiHitCount if it's > 0
                    kconsumer.updateApiHitCounter();
                }
            } catch (SQLException sqlx) {
                LOG.error(String.format("Could not update apiHitCount: %d Reason :: %s", kconsumer.yahoo.getApiHitCount(), Utility.stringifyException(sqlx)));
            }
            if (kconsumer != null) {
                kconsumer.shutdown();
            }
        }
    }
}
