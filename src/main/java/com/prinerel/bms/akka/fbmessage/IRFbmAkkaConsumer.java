/*
 * Consumes throttled Akka messages that each name a row of the admin Facebook pages table, and
 * turns that page's Messenger conversations into Solr documents. handleData loads the row and
 * calls processMessageEntry, which wraps processPageMessages with error recording, alerting and
 * pauses. processPageMessages fetches threads and extra message pages through fetchThreaFeed, and
 * merges participant profiles from the users cache and the Graph API. It then builds one document
 * per message in getScommon, and analyzeAndIndex runs text analysis and Solr indexing chunk by
 * chunk. The page row is shared state: fbmLastPostTime, fbmLastError and fbmLastProcessed are set
 * on it during a run and then handed to updateFbmLastProcessedStats.
 */
package com.prinerel.bms.akka.fbmessage;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleConsumerSystem;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.apiclient.facebook.BatchRequest;
import com.prinerel.apiclient.facebook.BatchResponse;
import com.prinerel.apiclient.facebook.ConversationMessage;
import com.prinerel.apiclient.facebook.ConversationMessageFeed;
import com.prinerel.apiclient.facebook.ConversationThread;
import com.prinerel.apiclient.facebook.ConversationThreadFeed;
import com.prinerel.apiclient.facebook.Facebook;
import com.prinerel.apiclient.facebook.FacebookUtils;
import com.prinerel.apiclient.facebook.Profile;
import com.prinerel.apiclient.facebook.TypesUtil;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.util.IRHttpException;
import com.prinerel.bms.util.IRUsersCacheUtil;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.nlp.api.response.TopicResponse;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A ThrottleConsumer whose handleData override does one page's work per received ConsumerData. All
 * helpers are built in the constructors and reused for every message.
 */
public class IRFbmAkkaConsumer extends ThrottleConsumer {

    //libs
    final static Logger LOG = LoggerFactory.getLogger(IRFbmAkkaConsumer.class);
    /**
     * Passed to IRUsersCacheUtil as the service name.
     */
    private static String serviceName = "IRFbmAkka";

    //members
    private KafkaConfig config;
    private IRSolrServer cmnSolr;
    private IRSrvUtil srvUtil;
    private IRInternalAlertUtil internalAlert;
    private IRUsersCacheUtil usersCacheUtil;
    /**
     * tagUtil, idgen and firstIndexed stay null unless their config flag is on, and are passed to
     * IRSCommon.indexSolr as they are.
     */
    private IRTagUtil tagUtil = null;
    private IRIdGenerator idgen = null;
    private IRFirstIndexedUtil firstIndexed = null;

    //Constructors
    public IRFbmAkkaConsumer(String producerPath, String configFile) throws Exception
    {
        // Any failure while reading config or building helpers is logged as fatal and exits the
        // JVM with status 1. FbmThrottleConsumerSystem creates actors through this two-string
        // constructor.
        super(producerPath);
        MDCPrefix = "fbm-consumer";
        try
        {
            config = new KafkaConfig(configFile);
            // DefaultConnStr is static, so only the first consumer in the process to get here sets
            // it, and later configs do not replace it.
            if (IRDal.DefaultConnStr == null)
                IRDal.DefaultConnStr = config.BmConnectionString;

            cmnSolr = new IRSolrServer(config.CmnSolrUrl);

            srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
            internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
            setNoDataSleepMs(AkkaConfig.FbmAkkaConsumerNoDataSleepMs);
            usersCacheUtil = new IRUsersCacheUtil(serviceName, config.FbmUsersSolrDataMaxOlderByHours, config.UserSolrUrl, internalAlert);

            if (config.UseTagUpdateApi){
                tagUtil = new IRTagUtil(20 * 1000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
            }
            if(config.UseSolrDocId){
                idgen=new IRIdGenerator();
            }

            if (config.FirstIndexedEnabled){
                firstIndexed=new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi,config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
            }
        }
        catch(Exception ex)
        {
            LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
            System.exit(1);
        }
    }

    /**
     * Builds the same helpers as the path-based constructor, but config or helper failures
     * propagate to the caller instead of ending the process.
     */
    public IRFbmAkkaConsumer(ActorRef producer, String configFile, int consumerNumber, String nameToLog) throws Exception {
        super(producer);

        MDCPrefix = "fbm-consumer";

        config = new KafkaConfig(configFile);

        if (IRDal.DefaultConnStr == null) {
            IRDal.DefaultConnStr = config.BmConnectionString;
        }
        cmnSolr = new IRSolrServer(config.CmnSolrUrl);


        srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
        internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);

        setNoDataSleepMs(AkkaConfig.FbmAkkaConsumerNoDataSleepMs);
        usersCacheUtil = new IRUsersCacheUtil(serviceName, config.FbmUsersSolrDataMaxOlderByHours, config.UserSolrUrl, internalAlert);

        if (config.UseTagUpdateApi){
            tagUtil = new IRTagUtil(20 * 1000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
        }
        if(config.UseSolrDocId){
            idgen=new IRIdGenerator();
        }

        if (config.FirstIndexedEnabled){
            firstIndexed=new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi,config.FirstIndexedPutUpdatesApi,config.DocIdEnabled);
        }
    }

    /**
     * Processes one producer message. A missing page row raises InvalidParameterException, which
     * the generic catch only logs, so fbmLastProcessed is not touched for that row.
     * InterruptedException is rethrown so interruption reaches the actor framework. Every other
     * exception, including a ClassCastException from the cast, is logged and swallowed so the
     * consumer keeps running.
     */
    @Override
    public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
        try {
            IRFbmAkkaData d = (IRFbmAkkaData) data;
            LOG.info(String.format("Msg received: %s", d.getJsonString()));


            FbPageCommon page = FbPageCommon.getRow(PageType.ADMIN, d.rowId);
            if(page == null){
                String err = String.format("rowId: %d was not found in amdin fb pages", d.rowId);
                throw new InvalidParameterException(err);
            }

            boolean success = processMessageEntry(page);
            LOG.info("Processed message with success: {}", success);

            //After processing update the table with current time.
            page.fbmLastProcessed = new Date();
            page.updateFbmLastProcessedStats();
        }

        catch (InterruptedException iex){
            throw iex;
        }
        catch (Exception ex){
            LOG.error(new StringBuilder("Error while processing mesage :: ").append(Utility.stringifyException(ex)).toString());
        }
    }

    /**
     * Returns true only when processPageMessages completes without throwing. IRHttpException is
     * recorded with its status code and no alert. Any other exception is recorded, sent as an
     * internal alert and followed by a 5-second back-off.
     */
    public boolean processMessageEntry(FbPageCommon entry) throws InterruptedException
    {
        boolean success = false;
        try
        {
            // A missing token goes through the same path as an HTTP 400, so it is recorded on the
            // row without an internal alert.
            if(Utility.isNullOrEmptyStr(entry.accessToken)){
                throw new IRHttpException("[CUSTOM]accessToken was not found", 400);
            }

            processPageMessages(entry);

            // Cleared only on success, so a failed run leaves its own error in place until a later
            // run succeeds.
            entry.fbmLastError = null; //clear any previous errors.
            success = true;
        }
        catch (IRHttpException hex){
            String err = new StringBuilder("Http status code: ")
                    .append(hex.getCode())
                    .append(", error message: ")
                    .append(hex.getMessage())
                    .toString();

            entry.fbmLastError = err;
            LOG.error(err);
        }
        catch (Exception ex){
            String err =  new StringBuilder("[FBM_ERROR]Error while processing :: ")
                    .append(Utility.stringifyException(ex))
                    .toString();

            entry.fbmLastError = err;
            LOG.error(err);
            processForInternalAlert(err);
            Thread.sleep(5000);
        }

        // Runs after success and failure alike, so consecutive pages are always at least 200 ms
        // apart.
        Thread.sleep(200);
        return success;
    }

    public void processPageMessages(FbPageCommon entry) throws Exception {
        String pageIdStr = Long.toString(entry.pageId);
        // The since-time is the last stored post time. On a page's first run it is now in UTC
        // minus FbmDefaultSinceLastXDaysFirstFetch days; for example, 7 means threads from the
        // past week.
        Date sinceUtc = entry.fbmLastPostTime != null ? entry.fbmLastPostTime : new DateTime(DateTimeZone.UTC).minusDays(config.FbmDefaultSinceLastXDaysFirstFetch).toDate();
        ConversationThreadFeed allThreads = fetchThreaFeed(entry.accessToken, pageIdStr, sinceUtc);

        if(allThreads == null || allThreads.data == null || allThreads.data.size() == 0){
            LOG.info("No conversation thread found");
            return;
        }

        // Participants are split into the page's own id and everyone else, skipping empty ids.
        // contains keeps each list free of duplicates across all threads.
        List<String> profileUserIds = new ArrayList<>();
        List<String> profilePageIds = new ArrayList<>();
        for (ConversationThread t: allThreads.data) {

            for (Profile p: t.participants.data) {
                if (!Utility.isNullOrEmptyStr(p.id)) {
                    if (pageIdStr.equals(p.id)) {
                        if(!profilePageIds.contains(p.id))
                            profilePageIds.add(p.id);
                    } else {
                        if (!profileUserIds.contains(p.id))
                            profileUserIds.add(p.id);
                    }
                }
            }
        }

        LOG.info("{} page(s), {} user(s) to fetch", profilePageIds.size(), profileUserIds.size());
        // The batch below is built from profilePageIds and profileUserIds as they stand after this
        // call.
        Map<String, Profile> allProfiles = usersCacheUtil.getFbProfilesFromCache(profilePageIds, profileUserIds);

        List<BatchRequest> profilesBatch = new ArrayList<>();
        if(profilePageIds.size() > 0){
           profilesBatch.addAll(FacebookUtils.generateProfileQuery(profilePageIds, TypesUtil.ProfileType.page));
        }

        if(profileUserIds.size() > 0){
            profilesBatch.addAll(FacebookUtils.generateProfileQuery(profileUserIds, TypesUtil.ProfileType.user));
        }

        List<Profile> profilesToCache = new ArrayList<>();
        if(profilesBatch.size() > 0){
            LOG.info("From fb api for profiles");
            List<BatchResponse> resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken, true);

            // index walks in step with the responses, so each failed or empty response is logged
            // next to the request at the same position.
            int index = -1;
            for (BatchResponse br: resp) {
                index ++;
                if(br.code != 200){
                    LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s", profilesBatch.get(index), br.code, br.body));
                    continue;
                }
                Map<String, Profile> map = br.getMappedProfileFeedFromBody();
                if(map == null){
                    LOG.warn("[ProfileBatchNoData]No Profile found in batch resp for batch request: {}", profilesBatch.get(index));
                    continue;
                }
                // putAll lets Graph API results replace cached profiles with the same id.
                allProfiles.putAll(map);
                profilesToCache.addAll(map.values());
            }
        }

        if(profilesToCache.size() > 0){
            // Only profiles just fetched from the API are written back to the cache, tagged with
            // the source "FbmAkka".
            usersCacheUtil.saveUsersInCacheSolr(profilesToCache, entry.appId, "FbmAkka");
        }

        List<IRSCommon> docs = getScommon(allThreads, allProfiles, entry.pageId, entry.appId);
        analyzeAndIndex(docs, config.TextAnalysisChunkSize);

        // Reached only when analysis and indexing finished, so a failed run keeps the old
        // since-time and the same window is fetched again. The first thread's updated_time is
        // taken as the newest, so the next run asks only for threads since then.
        entry.fbmLastPostTime = allThreads.data.get(0).updated_time;
    }

    /**
     * Fetches the threads with the first page of messages nested in each one, then follows message
     * paging with batch calls. Each round sends one request per thread that still has a full page
     * and a next link, and builds the next round from the pages it just received. The loop ends
     * once no page in a round is full or linked. The extra messages are then appended onto the
     * matching threads.
     */
    public ConversationThreadFeed fetchThreaFeed(String accessToken, String pageIdStr, Date sinceUtc) throws Exception{
        //calling get conversations using sdk
        Facebook fb = new Facebook(accessToken).setCoversationThreadLimit(config.FbmConversationThreadsPerApiReq);
        ConversationThreadFeed allThreads = new ConversationThreadFeed();

        // The nested messages{...} field list makes the first page of each thread's messages
        // arrive with the thread itself, so only later pages need batch calls.
        allThreads = fb.getPageConversations(pageIdStr, null, sinceUtc, config.FbmDefaultFetchLastXThreads, config.FbmDefaultFetchLastXMsgsPerThread, "id,snippet,updated_time,message_count,unread_count,tags,participants,senders,can_reply,is_subscribed,link,messages{id,created_time,tags,from,to,message,attachments,shares}");
        // An error on the feed becomes an IRHttpException with the feed's status code.
        // processMessageEntry records it without an alert.
        if(allThreads.error != null){
            String err =  new StringBuilder("[FbmApiError]: ").append(new Gson().toJson(allThreads.error)).toString(); // for getting proper json format
            throw new IRHttpException(err, allThreads.statusCode);
        }

        if(allThreads.data == null || allThreads.data.size() == 0){
            return allThreads;
        }

        // threadIds and messageBatch are parallel lists: the response at position i belongs to
        // threadIds.get(i).
        List<String> threadIds = new ArrayList<>();
        List<BatchRequest> messageBatch = new ArrayList<>();
        for (ConversationThread ctf : allThreads.data) {
            generateBatchRequest(ctf.messages, ctf.id, threadIds, messageBatch);
        }
        HashMap<String, ConversationMessageFeed> newMsgFeed = new HashMap<>();
        while(messageBatch.size() != 0){
            List<BatchResponse> batchResp = FacebookUtils.makeBatchCall(messageBatch, accessToken, false);
            // Holds only this round's newest page per thread to seed the next round. Its insertion
            // order keeps new requests in the order the responses arrived.
            LinkedHashMap<String, ConversationMessageFeed> msgFeedTemp = new LinkedHashMap<>();

            for (int i = 0; i < batchResp.size(); i++) {
                BatchResponse br = batchResp.get(i);
                if (br.code != 200) {

                    // A 5xx response is skipped, so that thread stops paging here but keeps the
                    // messages it already has.
                    if(br.code >= 500 && br.code < 600){
                        LOG.warn("[5XXERROR]Skipping, got status code: {}, error message: {}", br.code, br.body);
                        continue;
                    }

                    // Any other non-200 response aborts the whole fetch. processMessageEntry then
                    // records the status code and body.
                    String err = new StringBuilder("[FbmBatchApiError]: ").append(new Gson().toJson(br.body)).toString(); // for getting proper json format
                    throw new IRHttpException(err, br.code);
                }
                ConversationMessageFeed cmf = br.getMessageFeedFromBody();
                if (cmf == null) {
                    LOG.warn("ConversationMessageFeed is null in batch resp for req: {}", messageBatch.get(i));
                    continue;
                }
                if (cmf.data == null) {
                    LOG.warn("ConversationMessageFeed.data is null in batch resp for req: {}", messageBatch.get(i));
                    continue;
                }

                String threadId = threadIds.get(i);
                // A thread's first extra page is stored as is, and later pages are appended into
                // it with paging.next moved to the latest link. A later page only arrives when the
                // stored page had non-null paging with a next link, so f.paging is never null
                // here.
                if (!newMsgFeed.containsKey(threadId)) {
                    newMsgFeed.put(threadId, cmf);
                } else {
                    ConversationMessageFeed f = newMsgFeed.get(threadId);
                    f.data.addAll(cmf.data);
                    if (cmf.paging != null) {
                        f.paging.next = cmf.paging.next;
                    } else {
                        f.paging.next = null;
                    }
                }
                msgFeedTemp.put(threadId, cmf);
            }


            // Both parallel lists are rebuilt together from this round's pages. An empty result
            // ends the while loop.
            threadIds.clear();
            messageBatch.clear();
            for (Map.Entry<String, ConversationMessageFeed> e: msgFeedTemp.entrySet()) {
                generateBatchRequest(e.getValue(), e.getKey(), threadIds, messageBatch);
            }
        }
        for(ConversationThread th: allThreads.data){
            if(newMsgFeed.containsKey(th.id)){
                th.messages.data.addAll(newMsgFeed.get(th.id).data);
                // A thread whose original paging is null gets an empty Paging, so the next-link
                // assignment below cannot hit a null.
                if (th.messages.paging == null) {
                    LOG.warn("[debugtrace]th.messages.paging was null");
                    th.messages.paging = new TypesUtil.Paging();
                }
                if (newMsgFeed.get(th.id).paging == null){
                    LOG.warn("[debugtrace]newMsgFeed.get(th.id).paging was null for threadid: {}", th.id);
                    newMsgFeed.get(th.id).paging = new TypesUtil.Paging();
                }

                th.messages.paging.next = newMsgFeed.get(th.id).paging.next;
            }
        }

        return allThreads;
    }

    /**
     * Queues a request only for a page that is full and has a next link. For example, with
     * FbmDefaultFetchLastXMsgsPerThread at 25, a page of 24 messages is treated as the last page.
     * The request path reuses the query string of the next URL under "<threadId>/messages".
     * outThreadIds and outMessageBatch always grow together, which keeps their positions aligned.
     */
    private void generateBatchRequest(ConversationMessageFeed inMsgFeed, String inThreadId, List<String> outThreadIds, List<BatchRequest> outMessageBatch) throws MalformedURLException {
        if(inMsgFeed == null
                || inMsgFeed.data == null
                || inMsgFeed.data.size() < config.FbmDefaultFetchLastXMsgsPerThread
                || inMsgFeed.paging == null
                || Utility.isNullOrEmptyStr(inMsgFeed.paging.next)){
            return;
        }

        String qry = String.format("%s/messages?%s", inThreadId, new URL(inMsgFeed.paging.next).getQuery());
        outMessageBatch.add(new BatchRequest("GET", qry, null,false));
        outThreadIds.add(inThreadId);
    }

    /**
     * Builds one IRSCommon per message across all threads. Attachments, shares and tags are stored
     * as JSON in url1, url2 and source. When serializing one of them fails, only that field is
     * left unset.
     */
    private List<IRSCommon> getScommon(ConversationThreadFeed allThreads, Map<String, Profile> allProfiles,long pageId, int appId){
        List<IRSCommon> docs = new ArrayList<>();
        String pageIdStr = Long.toString(pageId);
        String collectionName = "FbMessage";
        String verb = "Akka";
        for(ConversationThread t: allThreads.data){
            for(ConversationMessage m: t.messages.data){
                IRSCommon doc = new IRSCommon();
                doc.pageId = pageId;
                doc.message = m.message;
                doc.createdOnGMTDate = doc.updatedOnGMTDate = m.created_time;
                if (m.attachments != null)
                {
                    try{
                        doc.url1 = m.attachmentAsJsonString();
                    }catch (IOException ioex){
                        LOG.warn("Couldn't get attachments json: {}", Utility.stringifyException(ioex));
                    }
                }
                if(m.shares != null){
                    try{
                        doc.url2 = m.shareAsJsonString();
                    }catch (IOException ioex){
                        LOG.warn("Couldn't get shares json: {}", Utility.stringifyException(ioex));
                    }
                }
                if(m.tags != null){
                    try{
                        doc.source = m.tagsAsJsonString();
                    }catch (IOException ioex){
                        LOG.warn("Couldn't get tags json: {}", Utility.stringifyException(ioex));
                    }
                }

                // Colons in ids become "_col_", so a message id "m_a:b" becomes "m_a_col_b" in
                // postId and in the docKey.
                doc.postId = m.id.replaceAll(":", "_col_");

                doc.parentDocKey = t.id.replaceAll(":", "_col_");
                // The first recipient that is not the page is taken as the other party. A
                // non-numeric id makes parseLong throw, which aborts the whole page run.
                for(Profile recp: m.to.data){
                    if(!pageIdStr.equals(recp.id)){
                        doc.parentUserId = Long.parseLong(recp.id);
                        doc.parentScreenName = recp.name;
                        doc.rtUsrProfilePicUrl = recp.email;
                        break;
                    }
                }

                if (m.from != null)
                {
                    doc.facebookId = Long.parseLong(m.from.id);
                    doc.fbUserName = m.from.name;
                    doc.email = m.from.email;
                    Profile pr = allProfiles.get(m.from.id);
                    if(pr != null){
                        doc.googleplusId = pr.username;
                        if(pr.gender != null){
                            // The first letter of the profile gender is uppercased, so "male"
                            // becomes "M".
                            doc.sex = pr.gender.trim().substring(0,1).toUpperCase();
                        }
                        else
                        {
                            // Without a gender, the page itself and page-type profiles get "U". An
                            // empty value marks the doc for name-based gender analysis in
                            // analyzeText.
                            if (Long.toString(pageId).equals(pr.id) || TypesUtil.ProfileType.page.equals(pr.getProfileType()))
                            {
                                //pages are marked with unknown gender
                                doc.sex = "U";
                            }
                            else
                            {
                                doc.sex = "";
                            }
                        }
                        if(pr.picture != null && pr.picture.data != null){
                            doc.profilePicUrl = pr.picture.data.url;
                        }
                    }
                    else{
                        LOG.warn("Profile w/ id: {} was not available in allProfiles", m.from.id);
                    }
                }
                doc.sourceId = "fbm";
                // For example, appId 12, parentDocKey "t_1" and postId "m_2" give the docKey
                // "fbm_12_t_1_m_2".
                doc.docKey = new StringBuilder("fbm_")
                        .append(appId)
                        .append("_")
                        .append(doc.parentDocKey)
                        .append("_")
                        .append(doc.postId)
                        .toString();



                doc.searchText = ""; //initialize
                doc.collectionName = collectionName;
                doc.verb = verb;
                doc.appId = Integer.toString(appId);
                // searchText stays empty unless FbmSearchTextEnabled is on, and a null message
                // becomes "".
                if(config.FbmSearchTextEnabled){
                    doc.searchText = doc.message == null ? "" : doc.message;
                }

                docs.add(doc);

            }
        }

        return docs;
    }

    /**
     * Splits docs into consecutive chunks and fully analyzes and indexes each one before starting
     * the next. For example, 250 docs with chunkSize 100 give maxCount 3 and ranges [0,100),
     * [100,200) and [200,250). chunkSize must be positive. The chunks are subList views, so
     * analysis changes the shared doc objects.
     */
    private void analyzeAndIndex(List<IRSCommon> docs, int chunkSize) throws Exception
    {
        if(docs.size() == 0){
            return;
        }

        int fromIncl = 0;
        int toExcl = 0;
        int maxCount = (int) Math.ceil((float)docs.size()/chunkSize);

        for (int i = 1; i <= maxCount; i++)
        {
            fromIncl = toExcl; // for the first elem it's 0 so no need to add
            toExcl = ((toExcl + chunkSize) <= docs.size()) ? (toExcl + chunkSize) : (docs.size());
            List<IRSCommon> chunk = docs.subList(fromIncl, toExcl); // fromIncl is inclusive, toExcl is exclusive
            LOG.info(String.format("[AnalyzeIndex]Part: %d/%d w/ size: %d", i, maxCount, chunk.size()));
            analyzeText(chunk);
            indexInSolr(chunk);
        }
    }

    /**
     * text has exactly one entry per doc, with "" for empty messages. This keeps language,
     * sentiment, age and topic results aligned by index with docs.
     */
    private void analyzeText(List<IRSCommon> docs) throws Exception
    {
        List<String> text = new ArrayList<>();
        for (IRSCommon doc: docs) {
            if(Utility.isNullOrEmptyStr(doc.message)){
                text.add("");
            }
            else {
                text.add(doc.message);
            }
        }

        LOG.info("Doing language analysis");
        String[] language = srvUtil.getLanguage(text);


        LOG.info("Doing sentiment analysis");
        int[] sentiments = srvUtil.getSentiment(text);

        LOG.info("Doing age analysis");
        int[] age = srvUtil.getAge(text);

        // Only docs still lacking sex contribute a name, so gender holds fewer entries than docs.
        // A doc without a sender adds a null name.
        List<String> names = new ArrayList<>();
        for (IRSCommon doc: docs) {
            if(Utility.isNullOrEmptyStr(doc.sex)){
                names.add(doc.fbUserName);
            }
        }
        LOG.info("Doing gender analysis");
        char[] gender = srvUtil.getGender(names);

        LOG.info("Finding topics");
        List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);


        int i = 0;
        for (IRSCommon doc: docs) {
            doc.lang = language[i];
            doc.sentiment = sentiments[i];
            doc.age = age[i];
            doc.topics = topics.get(i).getTopicsSlashDelimited();
            i ++;
        }

        // A separate counter consumes gender in the same order the names were collected. For
        // example, with docs A (sex "M"), B ("") and C (""), gender[0] goes to B and gender[1] to
        // C.
        i = 0;
        for (IRSCommon doc: docs) {
            if(Utility.isNullOrEmptyStr(doc.sex)){
                doc.sex = String.valueOf(gender[i]);
                i++;
            }
        }
    }

    /**
     * Makes up to SolrIndexRetryCount attempts and sleeps SolrIndexRetrySleepSecs after each Solr
     * error, including the last one before throwing. For example, a count of 3 with 5 s sleeps
     * fails after three attempts and 15 s of waiting. Errors of other types propagate at once.
     * With a count of 0 or less the loop never runs and nothing is indexed.
     */
    private void indexInSolr(List<IRSCommon> docs) throws Exception
    {
        int tries = 1;
        while (tries <= config.SolrIndexRetryCount)
        {
            try
            {
                // Only retries send the docs with timestamp set to null; the first attempt sends
                // them as analyzeText left them.
                if (tries > 1)
                {
                    for (IRSCommon doc : docs) { doc.timestamp = null; }
                }
                IRSCommon.indexSolr(docs, cmnSolr, tagUtil, null, null, idgen, firstIndexed);
                LOG.info("Indexed {} docs", docs.size());
                break;
            }
            catch (SolrServerException | HttpSolrServer.RemoteSolrException sx){
                LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
                LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
                Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);
                if (tries == config.SolrIndexRetryCount)
                    throw new SolrServerException(new StringBuilder("Could not index in solr even after ").append(tries).append(" tries").toString(), sx);
            }
            tries++;
        }
    }

    /**
     * Sends a NORMAL-level alert tagged with the host name, "IRFbmAkka" and the working directory.
     * A failed send or an unsuccessful response is only logged, so alerting never interrupts
     * processing.
     */
    public void processForInternalAlert(String msg)
    {
        try
        {
            LOG.info("Sending internal alert");
            IRAlertResponse resp =
                    internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(), "IRFbmAkka",
                            new File(System.getProperty("user.dir")).getCanonicalPath(),
                            IRAlertLevel.NORMAL, new Date());
            if (!resp.success)
                throw new Exception(resp.error);
        }
        catch (Exception iex)
        {
            LOG.error(new StringBuilder("[IntrnalAlertFailed]Reason: ").append(Utility.stringifyException(iex)).toString());
        }

    }
    /**
     * The first argument names the config section to use, defaulting to "consumer1". Any startup
     * error exits with status 1.
     */
    public static void main(String[] args) throws Exception
    {
        try
        {
            String cn = "consumer1";
            if(args.length > 0){
                cn = args[0];
            }
            else{
                LOG.info("No args provided, will use default consumer: {}", cn);
            }

            LOG.info("Starting Fbm consumer system");
            ActorSystem system = ActorSystem.create();
            system.actorOf(Props.create(FbmThrottleConsumerSystem.class, cn));
            LOG.info("Started Fbm consumer system");
        }

        catch(Exception ex)
        {
            LOG.error("[TOP LEVEL]Got error: {}", Utility.stringifyException(ex));
            System.exit(1);
        }

    }

    /**
     * An actor whose startConsumer loads the fbm_throttle config and lays the section named by
     * name over the whole file. For example, with "consumer2", keys under consumer2 override
     * top-level keys of the same name. It then creates a separate ActorSystem with that config and
     * starts the consumer in it, using the path-based constructor.
     */
    public static class FbmThrottleConsumerSystem extends ThrottleConsumerSystem
    {
        String name;
        public FbmThrottleConsumerSystem(String name) throws Exception
        {
            this.name = name;
        }
        public ActorRef startConsumer() throws Exception
        {
            String akkaconf = "fbm_throttle";
            LOG.info("Using config: {} from file: {}.conf", name, akkaconf);
            Config cfg = ConfigFactory.load(akkaconf);
            cfg = cfg.getConfig(name).withFallback(cfg);
            ActorSystem system = ActorSystem.create(AkkaConfig.FbmAkkaConsumerSystemName,cfg);
            return system.actorOf(Props.create(IRFbmAkkaConsumer.class,
                    AkkaConfig.FbmAkkaProducerPath,AkkaConfig.JbmservicesConfigFile),
                    AkkaConfig.FbmAkkaConsumerName);

        }
    }
}
