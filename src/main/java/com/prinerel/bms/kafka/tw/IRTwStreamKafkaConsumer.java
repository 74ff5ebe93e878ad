/*
 * Reads tweet messages from a Kafka topic, turns each into a search document, and indexes them in
 * Solr in batches. Kafka offsets are committed by hand, only after a batch has been analyzed and
 * indexed. A batch flushes when it reaches TwStreamSolrIndexMaxDocs, or when it is not empty and
 * TwStreamSolrIndexMaxTimeSec has passed since the last flush; the consumer timeout lets that time
 * check run on an idle topic. A failing flush is retried every ten seconds, with an internal alert
 * each time, and keeps the same docs and uncommitted offsets. The score, tag, id and first-indexed
 * helpers are built only when configured and are otherwise passed to indexing as null.
 */
package com.prinerel.bms.kafka.tw;

import com.prinerel.bms.kafka.message.TwStreamMessage;
import com.prinerel.bms.util.IRTwCommonUtil;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRScoreUtil;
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
import java.util.ArrayList;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is main consumer of twitter stream data as messages
 */
public class IRTwStreamKafkaConsumer {
    static final Logger LOG = LoggerFactory.getLogger(IRTwStreamKafkaConsumer.class);
    private final KafkaConfig config;
    private final ConsumerConnector consumer;
    private final String topic;
    private IRSolrServer solr;
    private IRSrvUtil srvUtil;
    private IRInternalAlertUtil internalAlert;
    /**
     * These four stay null unless the matching config setting creates them; IRSCommon.indexSolr
     * receives them either way.
     */
    private IRScoreUtil scoreUtil = null;
    private IRTagUtil tagUtil = null;
    private IRIdGenerator idgen = null;
    private IRFirstIndexedUtil firstIndexed = null;
    
    public IRTwStreamKafkaConsumer(String configFile) throws Exception {
        config = new KafkaConfig(configFile);
        // The connection string is set only when it is still unset, so a value set earlier in the
        // same process is kept.
        if (IRDal.DefaultConnStr == null) {
            IRDal.DefaultConnStr = config.BmConnectionString;            
        }
        Properties props = new Properties();
        props.put("zookeeper.connect", config.ZkConnect);
        props.put("zookeeper.session.timeout.ms", config.ZkSessionTimeoutMs);
        // With auto-commit off, offsets advance only through commitOffsets, either after a
        // successful batch or in flush mode; uncommitted messages are delivered again to this
        // group after a restart.
        props.put("auto.commit.enable", "false");
        props.put("group.id", config.GroupId);
        // When this timeout passes with no message, it.next() throws ConsumerTimeoutException, so
        // the loop regains control and can run the time-based flush check.
        props.put("consumer.timeout.ms", config.ConsumerTimeoutMs);
        consumer = Consumer.createJavaConsumerConnector(new ConsumerConfig(props));
        topic = config.TwStreamTopic;
        solr = new IRSolrServer(config.CmnSolrUrl);        
        srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
        internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
        if (!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint))
            scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint);
        if (config.UseTagUpdateApi)
            tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
        if (config.UseSolrDocId) {
            idgen = new IRIdGenerator();
        }
        if (config.FirstIndexedEnabled) {
            firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
        }
    }

    /**
     * Never returns normally. It ends on interrupt, or on an exception outside the timeout and
     * message conversion catches.
     */
    public void process() throws InterruptedException {
        Map<String, Integer> topicCountMap = new HashMap<>();
        // One stream for the topic, so all messages are handled on this single thread.
        topicCountMap.put(topic, new Integer(1));
        Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer.createMessageStreams(topicCountMap);
        KafkaStream<byte[], byte[]> stream = consumerMap.get(topic).get(0);
        ConsumerIterator<byte[], byte[]> it =  stream.iterator();
        // Parallel lists: kwtIds holds the kwTweetId of the doc at the same index, and both are
        // appended and cleared together.
        List<IRSCommon> docs = new ArrayList<>();
        List<Long> kwtIds = new ArrayList<>();
        Date lastIndexed = new Date();
        while (true) {
            // Declared per pass, so it stays null after a timeout and the offset log below shows
            // only a message read on this pass.
            MessageAndMetadata<byte[], byte[]> mm = null;
            try {
                mm = it.next();
                mm.offset();
                String txt = new String(mm.message(), StandardCharsets.UTF_8);
                // In flush mode every message is committed right after it is read and never
                // converted or indexed, so the messages are consumed without producing documents.
                if (config.TwStreamFlushModeOn) {
                    consumer.commitOffsets();
                    LOG.info("Message has been flushed");
                    continue;
                }
                TwStreamMessage msg = null;
                IRSCommon doc = null;
                // A message whose JSON or conversion throws a RuntimeException is logged and
                // skipped, as is one converted to null; its offset is committed with the next
                // successful batch.
                try {
                    msg = TwStreamMessage.getObjFromJson(txt);
                    doc = IRTwCommonUtil.getScommonFromKeywordTweet(msg.kwTweet, srvUtil, "twstream");
                } catch (RuntimeException rex) {
                    LOG.error("[TWS_CONVERT_ERROR]Skipping message :: " + Utility.stringifyException(rex));
                }
                if (doc != null) {
                    docs.add(doc);
                    kwtIds.add(msg.kwTweetId);
                }                
            } catch (ConsumerTimeoutException tex) {
                LOG.info("[ConsumerTimeout]No messages found");
            }
            // Example: with max docs 500 and max time 60 s, a flush runs when the 500th doc
            // arrives, or on the first pass at least 60000 ms after the last flush while at least
            // one doc waits.
            if (docs.size() >= config.TwStreamSolrIndexMaxDocs ||
               (docs.size() > 0 && ((new Date()).getTime() - lastIndexed.getTime()) >= (config.TwStreamSolrIndexMaxTimeSec * 1000))) {                    
                if (mm != null) {
                    LOG.info(String.format("At threadId=%s, topic=%s, partition=%d, offset=%d", Thread.currentThread().getName(), mm.topic(), mm.partition(), mm.offset()));                
                }
                LOG.info("Processing {} docs", docs.size());
                // No new messages are read until analysis, indexing and commit all succeed in one
                // pass; analyzeText runs again over the same docs on each retry, and only an
                // interrupt leaves the loop.
                while (true) {
                    try {
                        IRTwCommonUtil.analyzeText(docs, srvUtil);
                        LOG.info("Indexing in solr");
                        indexInSolr(docs, kwtIds);
                        LOG.info("Committing offsets");
                        // Committing only after indexing means a crash in between causes messages
                        // to be delivered again rather than lost.
                        consumer.commitOffsets();
                        docs.clear();
                        kwtIds.clear();
                        lastIndexed = new Date();
                        break;
                    } catch (InterruptedException iex) {
                        throw iex;
                    } catch (Exception ex) {
                        String err = "[TWS_ANALYZE_INSERT_ERROR]Error while processing :: " + Utility.stringifyException(ex);
                        LOG.error(err);
                        processForInternalAlert(err);
                        Thread.sleep(10000); // sleep for sometime for errors
                    }
                }
            }
        }
    }

    private void indexInSolr(List<IRSCommon> docs, List<Long> kwtIds) throws Exception {
        // Only Solr errors are retried here; any other exception propagates at once to the retry
        // loop in process.
        int tries = 1;
        while (tries <= config.SolrIndexRetryCount) {
            try {
                // From the second try on, every doc's timestamp is cleared; the same objects are
                // reused, so it also stays null in later retries from process.
                if (tries > 1) {
                    for (IRSCommon doc : docs) {
                        doc.timestamp = null;
                    }
                }
                IRSCommon.indexSolr(docs, solr, tagUtil, null, scoreUtil, idgen, firstIndexed);
                LOG.info("Indexed {} docs", docs.size());
                break;
            } catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
                LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
                LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
                Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);
                // Example: with a retry count of 3, tries 1 and 2 sleep and repeat, and try 3
                // sleeps and then throws, wrapping the last Solr error. With a count of 0 or less
                // the loop body never runs and the method returns without indexing.
                if (tries == config.SolrIndexRetryCount) {
                    throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
                }
            }
            tries++;
        }        
    }

    /**
     * Sends the error text with the host name and the working directory's last path segment as the
     * source. Any failure, including a response with success false, is only logged, so the
     * caller's retry loop goes on.
     */
    public void processForInternalAlert(String msg){
        try{
            LOG.info("Sending internal alert");
            String sourceID =InetAddress.getLocalHost().getHostName();
            String sourcePath = new File(System.getProperty("user.dir")).getName();
            IRAlertResponse internalAlretResponse = internalAlert.sendAlert(msg,sourceID,"IRTwStreamKafkaConsumer",sourcePath,IRAlertLevel.NORMAL,new Date());
            if (!internalAlretResponse.success) {
                throw new Exception(internalAlretResponse.error);
            }
        } catch(Exception iex){
            LOG.error("[IntrnalAlertFailed]Reason: {}", Utility.stringifyException(iex));
        }
    }

    public static void main(String[] args) {
        if (args.length < 1) {
            LOG.error("Provide kafka confFile at args[0]");
            return;
        }
        IRTwStreamKafkaConsumer consumer = null;
        try {
            consumer = new IRTwStreamKafkaConsumer(args[0]);
            consumer.run();
        } catch (Exception ex) {
            LOG.error("Top level error :: " + Utility.stringifyException(ex));
        }
    }

    private void run() throws InterruptedException {
        // process only ends by throwing; an InterruptedException or any uncaught exception passes
        // through here to main, which logs it.
        while (true) {
            process();
            Thread.sleep(1000);
        }
    }
}
