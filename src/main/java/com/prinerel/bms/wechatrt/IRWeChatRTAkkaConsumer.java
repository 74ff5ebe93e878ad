/*
 * Takes queued row references, loads each stored WeChat message row and turns it into one search
 * document. It fills in language, sentiment, age and topic results from a text-analysis service,
 * then indexes the document in Solr with retries. handleData drives the path: it looks up the row,
 * calls processMessageEntry, then writes the outcome, processedAt and stats back onto that row.
 * Errors during processing are logged, kept as the row's errMsg and sent as a NORMAL internal
 * alert. Within handleData, only InterruptedException is rethrown; other exceptions are logged and
 * dropped.
 */
package com.prinerel.bms.wechatrt;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.socialmedia.wechat.MsgType;
import com.prinerel.bms.socialmedia.wechat.WeChatResponse;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.db.table.WcRtData;
import com.prinerel.utils.nlp.api.response.TopicResponse;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.net.InetAddress;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRWeChatRTAkkaConsumer extends ThrottleConsumer {
    final static Logger
        LOG = LoggerFactory.getLogger(IRWeChatRTAkkaConsumer.class)
    ;
    final static String
        serviceName = "IRWeChatRTAkka"
    ;
    private BMConfig config;
    private IRSolrServer cmnSolr;
    private IRSrvUtil srvUtil;
    /**
     * Stays null unless UseTagUpdateApi is set; the next two helpers likewise stay null unless
     * their config flags are on, and indexInSolr passes them through as they are.
     */
    private IRTagUtil tagUtil = null;
    private IRIdGenerator idgen = null;
    private IRFirstIndexedUtil firstIndexed = null;
    private IRInternalAlertUtil internalAlert;

    /**
     * IRDal.DefaultConnStr is set only while it is still null, so whichever consumer or producer
     * is built first decides the process-wide connection string.
     */
    public IRWeChatRTAkkaConsumer(ActorRef producer, BMConfig config, int consumerNumber) {
        super(producer);
        this.MDCPrefix = "wcr-consumer";
        try {
            this.config = config;
            if(IRDal.DefaultConnStr == null)
                IRDal.DefaultConnStr = this.config.BmConnectionString;
            this.cmnSolr = new IRSolrServer(this.config.CmnSolrUrl);
            this.srvUtil = new IRSrvUtil(this.config.TextAnalysisServerUrl, this.config.TextAnalysisServerUrlJava, this.config.BmApiReadTimeOutMs);
            this.internalAlert = new IRInternalAlertUtil(this.config.InternalAlertPutApiUrl);
            this.setNoDataSleepMs(AkkaConfig.WeChatRTAkkaConsumerNoDataSleepMs);
            if(this.config.UseTagUpdateApi)
                this.tagUtil = new IRTagUtil(20000, this.config.TagGetUpdateApiEndPoint, this.config.TagPutUpdateApiEndPoint);
            if(this.config.UseSolrDocId)
                this.idgen = new IRIdGenerator();
            if(this.config.FirstIndexedEnabled)
                this.firstIndexed = new IRFirstIndexedUtil(this.config.FirstIndexedGetUpdatesApi, this.config.FirstIndexedPutUpdatesApi, this.config.DocIdEnabled);
        } catch (Exception ex) {
            LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
            // Any setup failure ends the JVM with status 1 instead of leaving a consumer with null
            // clients.
            System.exit(1);
        }
    }

    @Override
    public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
        try
        {
            // The cast expects the producer to queue only WeChatRTAkkaData; any other type throws
            // ClassCastException, which the generic catch below logs and drops.
            WeChatRTAkkaData d = (WeChatRTAkkaData) data;
            LOG.info(String.format("Msg received: %s", d.getJsonFromObj()));
            WcRtData row = WcRtData.getRow(d.rowId);
            // With no row there is nothing to record the failure on, so it is thrown and only
            // logged by the catch below.
            if(row == null) {
                String err = String.format("rowId: %d was not found", d.rowId);
                throw new InvalidParameterException(err);
            }

            boolean success = processMessageEntry(row);
            LOG.info("Processed rowId: {} with success: {}", row.id, success);
            // On success any earlier errMsg is cleared; on failure the text stored by
            // processMessageEntry is kept.
            if(success) {
                row.success = true;
                row.errMsg = null;
            } else {
                row.success = false;
            }
            row.processedAt = new Date();
            // Called only after success, errMsg and processedAt are all set.
            row.updatesStats();
        } catch (InterruptedException iex)
        {
            // Interruption is rethrown rather than logged, so a shutdown interrupt is not
            // swallowed like other errors.
            throw iex;
        } catch (Exception ex)
        {
            LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
        }
    }

    /**
     * Returns true only when parsing, analysis and indexing all finish. Any other exception
     * becomes false, with its text stored on entry.errMsg for the caller to persist.
     * InterruptedException, for example from the retry sleep in indexInSolr, passes straight
     * through.
     */
    public boolean processMessageEntry(WcRtData entry) throws Exception {
        try {
            WeChatResponse wcr = WeChatResponse.parseResponse(entry.data);
            LOG.info("Getting scommon");
            List<IRSCommon> docs = new ArrayList<IRSCommon>();
            // A one-element list, because analyzeText and indexInSolr work on batches.
            docs.add(this.getScommon(wcr, entry.wechatId));

            analyzeText(docs);
            indexInSolr(docs);
            return true;
        } catch(InterruptedException iex) {
            throw iex;
        } catch(Exception ex) {
            String err = "Data processing error: " + Utility.stringifyException(ex);
            LOG.error(err);
            entry.errMsg = err;
            this.processForInternalAlert(err, IRAlertLevel.NORMAL);
            return false;
        }
    }

    /**
     * Maps a parsed message onto general-purpose IRSCommon fields: the sender goes into
     * fbUserName, the recipient into twtScreenName and an image's media id into googleplusId. Only
     * text, image and link messages with their payload present are accepted; anything else throws
     * InvalidParameterException, which processMessageEntry turns into a failed row.
     */
    IRSCommon getScommon(WeChatResponse resp, String wcAccId) {
        IRSCommon doc = new IRSCommon();
        doc.postId = "" + resp.msgId;
        // The L suffix makes the product long, so a createTime of 1500000000 seconds gives
        // 1500000000000 ms instead of overflowing int.
        doc.createdOnGMTDate = doc.updatedOnGMTDate = new Date(resp.createTime * 1000L);
        doc.fbUserName = resp.fromUserName;
        doc.twtScreenName = resp.toUserName;
        doc.postType = resp.msgType.toString();
        // Starts empty, so image messages send an empty text to analysis.
        doc.searchText = "";
        if(MsgType.text.equals(resp.msgType) && resp.textMsg != null) {
            doc.message = resp.textMsg.content;
            doc.searchText = doc.message;
        } else if(MsgType.image.equals(resp.msgType) && resp.imageMsg != null) {
            doc.googleplusId = resp.imageMsg.mediaId;
            doc.image = resp.imageMsg.picUrl;
        } else if(MsgType.link.equals(resp.msgType) && resp.linkMsg != null) {
            doc.title = resp.linkMsg.title;
            doc.description = resp.linkMsg.description;
            doc.links = resp.linkMsg.url;
            // The leading "" forces string concatenation; a title "Hi" with a null description
            // gives "Hi null".
            doc.searchText = "" + doc.title + " " + doc.description;
        } else {
            throw new InvalidParameterException("msgType: " + resp.msgType + " could not be processed");
        }
        doc.sourceId = "wc";
        // For msgId 123, postId is "123" and docKey is "wc_123".
        doc.docKey = "wc_" + doc.postId;
        doc.channelid = wcAccId;
        doc.collectionName = "WcRealtime";
        return doc;
    }

    /**
     * Builds one text per doc, in list order, using "" for null or empty searchText. It then makes
     * four separate service calls over that same list. Results are read back by position, so each
     * result must follow input order and hold at least docs.size() entries.
     */
    private void analyzeText(List<IRSCommon> docs) throws Exception {
        //Analyze new data
        List<String> text = new ArrayList<String>();
        for (IRSCommon doc : docs) {
            if(Utility.isNullOrEmptyStr(doc.searchText))
                text.add("");
            else
                text.add(doc.searchText);
        }
        LOG.info("Doing language analysis");
        String[] language = srvUtil.getLanguage(text);
        LOG.info("Doing sentiment analysis");
        int[] sentiments = srvUtil.getSentiment(text);
        LOG.info("Doing age analysis");
        int[] age = srvUtil.getAge(text);
        LOG.info("Finding topics");
        List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);
        int i = 0;
        for (IRSCommon doc : docs) {
            doc.lang = language[i];
            doc.sentiment = sentiments[i];
            doc.age = age[i];
            doc.topics = topics.get(i).getTopicsSlashDelimited();
            i++;
        }
    }

    /**
     * Makes up to SolrIndexRetryCount attempts and sleeps after every Solr error, including the
     * last one. After the final failed attempt it throws a SolrServerException that wraps the last
     * error. Other exception types are not retried. A retry count of 0 or less means the loop
     * never runs and the method returns without indexing.
     */
    public void indexInSolr(List<IRSCommon> docs) throws Exception {
        for(int tries = 1; tries <= this.config.SolrIndexRetryCount; tries++)
        {
            try
            {
                // From the second attempt on, each doc's timestamp is cleared before it is indexed
                // again.
                if(tries > 1) {
                    for (IRSCommon doc : docs) {
                        doc.timestamp = null;
                    }
                }
                IRSCommon.indexSolr(docs, cmnSolr, this.tagUtil, null, null, idgen, firstIndexed);
                LOG.info("Indexed {} docs", docs.size());
                break;
            } catch (SolrServerException | HttpSolrServer.RemoteSolrException sx)
            {
                LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
                LOG.info("Sleeping: {} secs because of solr error", this.config.SolrIndexRetrySleepSecs);
                // Converts seconds to milliseconds, e.g. 5 becomes 5000; an interrupt here
                // propagates out as InterruptedException.
                Thread.sleep(this.config.SolrIndexRetrySleepSecs * 1000);
                // With a count of 3, attempts 1 and 2 sleep and loop again, while attempt 3 sleeps
                // and then throws.
                if(tries == this.config.SolrIndexRetryCount)
                    throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
            }
        }
    }

    /**
     * Sends the message with the host name, service name and canonical working directory. Any
     * failure, including a response with success false, is only logged, so alerting cannot make
     * message processing fail.
     */
    private void processForInternalAlert(String msg, IRAlertLevel alertLevel)
    {
        try
        {
            LOG.info("Sending internal alert");
            IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(),
                    serviceName, new File(System.getProperty("user.dir")).getCanonicalPath(), alertLevel, new Date());
            if(resp.success == false) throw new Exception(resp.error);
        } catch (Exception iex)
        {
            LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
        }
    }
}
