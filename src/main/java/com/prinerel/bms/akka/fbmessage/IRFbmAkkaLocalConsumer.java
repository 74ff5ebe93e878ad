/*
 * Takes throttled work items that each name an admin Facebook page row, fetches that page's
 * Messenger conversation threads updated since the last run, and indexes every message into Solr
 * as an IRSCommon document. Control runs handleData → processMessageEntry → processPageMessages,
 * which calls fetchThreaFeed and generateBatchRequest to page through messages, then getScommon to
 * build documents, then analyzeAndIndex to run analyzeText and indexInSolr chunk by chunk. The
 * page row object is shared state along this path: fbmLastError and fbmLastPostTime are set during
 * processing, and fbmLastProcessed is set just before updateFbmLastProcessedStats is called.
 * Participant profiles come from a Solr-backed user cache plus Graph API batch calls, and new API
 * results are written back to that cache. The static main and the nested actor-system class load a
 * named section of the fbm_throttle config and start the consumer actor.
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
 * ThrottleConsumer subclass built around the producer ActorRef; each unit of work reaches it
 * through handleData.
 */
public class IRFbmAkkaLocalConsumer  extends ThrottleConsumer{
    
static final Logger LOG = LoggerFactory.getLogger(IRFbmAkkaConsumer.class);
    
    /**
     * Used only as the service label given to the users cache helper.
     */
    private static String serviceName = "IRFbmAkka";
    private BMConfig config;
    private IRSolrServer cmnSolr;
    private IRSrvUtil srvUtil;
    private IRInternalAlertUtil internalAlert;
    private IRUsersCacheUtil usersCacheUtil;
    /**
     * The tag, id-generator and first-indexed helpers stay null unless their config flags are on,
     * and are passed to IRSCommon.indexSolr as they are, null included.
     */
    private IRTagUtil tagUtil = null;
    private IRIdGenerator idgen = null;
    private IRFirstIndexedUtil firstIndexed = null;
    
    /**
     * Any failure while building the helpers ends the process with exit status 1, so a consumer
     * never runs with only part of its clients set up.
     */
    public IRFbmAkkaLocalConsumer(ActorRef producer, BMConfig config, int consumerNumber, String nameToLog) {
        
        super(producer);
        this.MDCPrefix = "fbm-consumer";
        try {
            this.config = config;
            
            // IRDal.DefaultConnStr is static and shared, so only the first consumer to get here
            // sets it and later ones keep that value.
            if (IRDal.DefaultConnStr == null) {
                IRDal.DefaultConnStr = config.BmConnectionString;
            }
            
            this.cmnSolr =  new IRSolrServer(config.CmnSolrUrl);
            
            this.srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
            
            this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
            
            setNoDataSleepMs(AkkaConfig.FbmAkkaConsumerNoDataSleepMs);
            
            usersCacheUtil = new IRUsersCacheUtil(serviceName, config.FbmUsersSolrDataMaxOlderByHours, config.UserSolrUrl, internalAlert);
            
            if (config.UseTagUpdateApi) {
                tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
            }
            
            if (config.UseSolrDocId) {
                idgen = new IRIdGenerator();
            }
            
            if (config.FirstIndexedEnabled) {
                firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
            }
            
            
        }
        catch (Exception ex) {
            LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex)); 
            System.exit(1);
        }
    }
    
    @Override
    public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
        try {
            // The cast expects the producer to send IRFbmAkkaData; any other type throws
            // ClassCastException, which the generic catch below only logs.
            IRFbmAkkaData d = (IRFbmAkkaData)data;
            LOG.info(String.format("Msg received: %s", d.getJsonString()));
            // A missing admin page row throws here. That skips the stats update, and the generic
            // catch logs the exception.
            FbPageCommon page = FbPageCommon.getRow(PageType.ADMIN, d.rowId);
            if (page == null) {
                String err = String.format("rowId: %d was not found in amdin fb pages", d.rowId);
                throw new InvalidParameterException(err);
            }
            
            boolean success = processMessageEntry(page);
            LOG.info("Processed message with success: {}", success);
            // Runs whether success is true or false, because processMessageEntry catches its own
            // failures; the fbmLastError and fbmLastPostTime values set earlier are on this same
            // object when updateFbmLastProcessedStats is called.
            page.fbmLastProcessed = new Date();
            page.updateFbmLastProcessedStats();
        }
        catch (InterruptedException iex) {
            throw iex;
        }
        catch (Exception ex) {
            LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
        }
    }
    
    /**
     * Returns true only when processPageMessages finishes; on success fbmLastError is cleared,
     * otherwise it holds the error text.
     */
    public boolean processMessageEntry(FbPageCommon entry) throws InterruptedException {

        String err;
        boolean success = false;
        
        try {
            // A missing token is raised as IRHttpException with code 400, so it takes the quieter
            // path: recorded and logged, with no internal alert and no 5 second back-off.
            if (Utility.isNullOrEmptyStr(entry.accessToken)) {
                throw new IRHttpException("[CUSTOM]accessToken was not found", 400);
            }
            
            processPageMessages(entry);
            entry.fbmLastError = null;
            success = true;
        }
        catch (IRHttpException hex) {
            err = hex.getMessage();
            entry.fbmLastError = err;
            LOG.error(err);
        }
        catch (Exception ex) {
            err = "[FBM_ERROR]Error while processing :: " + Utility.stringifyException(ex);
            entry.fbmLastError = err;
            LOG.error(err);
            processForInternalAlert(err);
            
            Thread.sleep(5*1000);
        }
        
        // A 200 ms pause follows every page whatever the outcome; after an unexpected failure it
        // comes on top of the 5 second wait.
        Thread.sleep(200);
        
        return success;
    }

    /**
     * Reads pageId, accessToken, fbmLastPostTime and appId from the entry, and advances
     * fbmLastPostTime only when every step below succeeds.
     */
    public void processPageMessages(FbPageCommon entry) throws Exception {

        String pageIdStr = Long.toString(entry.pageId);

        // With no prior post time, the window starts FbmDefaultSinceLastXDaysFirstFetch days
        // before now in UTC; a setting of 7, for example, fetches threads updated in the last
        // week.
        Date sinceUtc = (entry.fbmLastPostTime != null) ? entry.fbmLastPostTime :
            new DateTime(DateTimeZone.UTC).minusDays(config.FbmDefaultSinceLastXDaysFirstFetch).toDate();

        ConversationThreadFeed allThreads = fetchThreaFeed(entry.accessToken, pageIdStr, sinceUtc);
        //sanity
        if (allThreads == null || allThreads.data == null || allThreads.data.size() == 0) {
            LOG.info("No conversation thread found");
            return;
        }    
        
        // Collect all profile ids
        List<String> profileUserIds = new ArrayList<>();
        List<String> profilePageIds = new ArrayList<>();
        // A participant whose id equals the page's own id goes to the page list, and everyone else
        // goes to the user list, each without duplicates. For page 100 with threads [100,A] and
        // [100,A,B], the result is pages [100] and users [A,B].
        for (ConversationThread t : allThreads.data) {
            for (Profile p: t.participants.data) {
                if (!Utility.isNullOrEmptyStr(p.id)) {
                    if (pageIdStr.equals(p.id)) {
                        if (!profilePageIds.contains(p.id))
                            profilePageIds.add(p.id);
                    }
                    else {
                        if (!profileUserIds.contains(p.id))
                            profileUserIds.add(p.id);
                    }
                }
            }
        }
        
        LOG.info("{} page(s), {} user(s) to fetch", profilePageIds.size(), profileUserIds.size());
        
        //get users info from SOLR cache
        Map<String, Profile> allProfiles = usersCacheUtil.getFbProfilesFromCache(profilePageIds, profileUserIds);
        
        // Make fb api call for profiles
        List<BatchRequest> profilesBatch = new ArrayList<>();
        if (profilePageIds.size() > 0) {
            profilesBatch.addAll(FacebookUtils.generateProfileQuery(profilePageIds, TypesUtil.ProfileType.page));
        }
    
        if (profileUserIds.size() > 0) {
            profilesBatch.addAll(FacebookUtils.generateProfileQuery(profileUserIds, TypesUtil.ProfileType.user));
        }

        List<Profile> profilesToCache = new ArrayList<>();
        if (profilesBatch.size() > 0) {
            LOG.info("From fb api for profiles");
            List<BatchResponse> resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken, true);
            // index follows the position in profilesBatch because each response is matched to the
            // request at the same position. Failed or empty responses are skipped with a warning,
            // so those senders show up later as missing-profile warnings in getScommon.
            int index = -1;
            for (BatchResponse br: resp) {
                index++;
                if (br.code != 200) {
                    LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s", profilesBatch.get(index), br.code , br.body));
                    continue;
                }
                Map<String, Profile> map = br.getMappedProfileFeedFromBody();
                if (map == null) {
                    LOG.warn("[ProfileBatchNoData]No Profile found in batch resp for batch request: {}", profilesBatch.get(index));
                    continue;
                }
                allProfiles.putAll(map);
                profilesToCache.addAll(map.values());
            } 
        }
        
        // Save profiles in IRSolr for next time
        if (profilesToCache.size() > 0) {
            // Only profiles fetched from the API in this run are written back, tagged with the
            // page's appId and the label "FbmAkka".
            usersCacheUtil.saveUsersInCacheSolr(profilesToCache, entry.appId, "FbmAkka");
        }
       
        // Do sentiment/age/gender/etc analysis and index in solr
        List<IRSCommon> docs = getScommon(allThreads, allProfiles, entry.pageId, entry.appId);
        analyzeAndIndex(docs, config.TextAnalysisChunkSize);

        //update entry with last processed timestamp
        entry.fbmLastPostTime = allThreads.data.get(0).updated_time;
    }
    
    /**
     * Fetches threads with their first messages embedded, then keeps requesting further message
     * pages per thread until none is full with a next link, and merges those pages into the
     * threads.
     */
    private ConversationThreadFeed fetchThreaFeed(String accessToken, String pageIdStr, Date sinceUtc) throws Exception {
     
        Facebook fb = new Facebook(accessToken);
        fb.setCoversationThreadLimit(config.FbmConversationThreadsPerApiReq);

        ConversationThreadFeed allThreads = new ConversationThreadFeed();
        
        // The field list asks for nested messages, so each thread arrives with up to
        // FbmDefaultFetchLastXMsgsPerThread messages already attached.
        allThreads = fb.getPageConversations(pageIdStr, null, sinceUtc, 
            config.FbmDefaultFetchLastXThreads, config.FbmDefaultFetchLastXMsgsPerThread, 
            "id,snippet,updated_time,message_count,unread_count,tags,participants,senders,can_reply,is_subscribed,link,messages{id,created_time,tags,from,to,message,attachments,shares}");
        

            
            // An error object in the feed becomes IRHttpException carrying the feed's status code,
            // so processMessageEntry records it without sending an alert.
            if (allThreads.error != null) {
                String err = "[FbmApiError]: " + new Gson().toJson(allThreads.error);
                throw new IRHttpException(err, allThreads.statusCode);
            }
            
            //sanity
            if (allThreads.data == null || allThreads.data.size() == 0) {
                return allThreads;
            }

            // threadIds and messageBatch are parallel lists: batch response i belongs to
            // threadIds.get(i), and both are rebuilt together each round.
            List<String> threadIds = new ArrayList<>();
            List<BatchRequest> messageBatch = new ArrayList<>();
            for (ConversationThread ctf: allThreads.data) {
                generateBatchRequest(ctf.messages, ctf.id, threadIds, messageBatch);
            }
             
            //if messages pagination is necessary
            HashMap<String, ConversationMessageFeed> newMsgFeed = new HashMap<>();
            // Each round sends one request per thread that still has a full page and a next link.
            // Follow-ups come only from this round's responses, so the loop ends once no thread
            // qualifies. Any non-200 response aborts the whole fetch.
            while(messageBatch.size() != 0) {
                List<BatchResponse> batchResp = FacebookUtils.makeBatchCall(messageBatch, accessToken, false);
                LinkedHashMap<String, ConversationMessageFeed> msgFeedTemp = new LinkedHashMap<>();
                for (int i = 0; i < batchResp.size(); i++) {
                    BatchResponse br = batchResp.get(i);
                    if (br.code != 200) {
                        String err = "[FbmBatchApiError]: " + new Gson().toJson(br.body);
                        throw new IRHttpException(err, br.code);
                    }
                    ConversationMessageFeed cmf = br.getMessageFeedFromBody();
                    // A response with no feed or no data is skipped and left out of msgFeedTemp,
                    // so that thread gets no further requests.
                    if (cmf == null) {
                        LOG.warn("ConversationMessageFeed is null in batch resp for req: {}", messageBatch.get(i));
                        continue;
                    }
                    
                    if (cmf.data == null) {
                        LOG.warn("ConversationMessageFeed.data is null in batch resp for req: {}", messageBatch.get(i));
                        continue;
                    }
                    String threadId = threadIds.get(i);
                    // The first extra page for a thread is stored as it is. Later pages are
                    // appended to its data and replace its next link, so newMsgFeed holds all
                    // extra messages plus the last cursor.
                    if(!newMsgFeed.containsKey(threadId)) {
                        newMsgFeed.put(threadId, cmf);
                    }
                    else {
                        ConversationMessageFeed f = newMsgFeed.get(threadId);
                        f.data.addAll(cmf.data);
                        if (cmf.paging != null)
                            f.paging.next = cmf.paging.next;
                        else
                            f.paging.next = null;
                    }
                    
                    // msgFeedTemp holds only this round's page per thread and drives the next
                    // round's requests.
                    msgFeedTemp.put(threadId, cmf);
                }
                
                // Find next request for threads which were not exhausted for messages fetch
                threadIds.clear();
                messageBatch.clear();

                for (Map.Entry<String, ConversationMessageFeed> e: msgFeedTemp.entrySet()) {
                    generateBatchRequest(e.getValue(), e.getKey(), threadIds, messageBatch);
                }
                
            }
            
            //set all messages
            for (ConversationThread th: allThreads.data) {
                // Extra messages are appended after the embedded ones, and the thread takes the
                // last next link. Any missing Paging object is replaced with an empty one before
                // the assignment so it does not throw.
                if (newMsgFeed.containsKey(th.id)) {
                    th.messages.data.addAll(newMsgFeed.get(th.id).data);
                    if (th.messages.paging == null) {
                        LOG.warn("[debugtrace]th.messages.paging was null");
                        th.messages.paging = new TypesUtil.Paging();
                    }
                    if (newMsgFeed.get(th.id).paging == null) {
                        LOG.warn("[debugtrace]newMsgFeed.get(th.id).paging was null for threadid: {}", th.id);
                        newMsgFeed.get(th.id).paging = new TypesUtil.Paging();
                    }
                    th.messages.paging.next = newMsgFeed.get(th.id).paging.next;
                    
                }
            }
            
            return allThreads;
    }

    /**
     * A follow-up is queued only when the page is full and has a non-empty next link. With a limit
     * of 25, a page of 25 with a next link queues a request, while a page of 10 does not.
     */
    private void generateBatchRequest(ConversationMessageFeed inMsgFeed, String inThreadId,  List<String> outThreadIds, List<BatchRequest> outMessageBatch) throws MalformedURLException {
        //check if more is available
        if (inMsgFeed == null || inMsgFeed.data == null || inMsgFeed.data.size() < config.FbmDefaultFetchLastXMsgsPerThread 
                || inMsgFeed.paging == null || Utility.isNullOrEmptyStr(inMsgFeed.paging.next))
            return;
        
        // Builds a relative batch path of the form threadId/messages?query, reusing the whole
        // query string of the next URL, cursor included; a next value that is not a valid URL
        // throws MalformedURLException.
        String qry = String.format("%s/messages?%s", inThreadId, new URL(inMsgFeed.paging.next).getQuery());
        outMessageBatch.add(new BatchRequest("GET", qry, null, false));
        outThreadIds.add(inThreadId);
    }

    /**
     * Produces one document per message in feed order; for example, 3 threads of 4 messages give
     * 12 documents.
     */
    private List<IRSCommon> getScommon(ConversationThreadFeed allThreads, Map<String, Profile> allProfiles, long pageId, int appId) {

        List<IRSCommon> docs = new ArrayList<>();
        String pageIdStr = Long.toString(pageId);
        String collectionName = "FbMessage";
        String verb = "Akka";
        for(ConversationThread t: allThreads.data) {
            for(ConversationMessage m: t.messages.data) {
                IRSCommon doc = new IRSCommon();
                doc.pageId = pageId;
                doc.message = m.message;
                doc.createdOnGMTDate = doc.updatedOnGMTDate = m.created_time;
                if (m.attachments != null) {
                    try {
                        doc.url1 = m.attachmentAsJsonString();
                    } catch (IOException ioex) {
                        LOG.warn("Couldn't get attachments json: {}", Utility.stringifyException(ioex));
                    }
                }
                if (m.shares != null) {
                    try {
                        doc.url2 = m.shareAsJsonString();
                    } catch (IOException ioex) {
                        LOG.warn("Couldn't get shares json: {}", Utility.stringifyException(ioex));
                    }
                }
                if (m.tags != null) {
                    try {
                        doc.source = m.tagsAsJsonString();
                    } catch (IOException ioex) {
                        LOG.warn("Couldn't get tags json: {}", Utility.stringifyException(ioex));
                    }
                }
                
                // Colons in message and thread ids become "_col_"; both altered values are reused
                // in docKey.
                doc.postId = m.id.replaceAll(":", "_col_");
                doc.parentDocKey = t.id.replaceAll(":", "_col_");

                // The first recipient other than the page becomes the parent user. A non-numeric
                // id makes Long.parseLong throw NumberFormatException, which escapes this method.
                // The recipient's email value is stored in rtUsrProfilePicUrl as written.
                for (Profile recp: m.to.data) {
                    if (!pageIdStr.equals(recp.id)) {
                        doc.parentUserId = Long.parseLong(recp.id);
                        doc.parentScreenName = recp.name;
                        doc.rtUsrProfilePicUrl = recp.email;
                        break;
                    }
                }
                
                if (m.from != null) {
                    doc.facebookId = Long.parseLong(m.from.id);
                    doc.fbUserName = m.from.name;
                    doc.email = m.from.email;
                    
                    // Profile data is looked up by sender id in the merged cache and API map.
                    Profile pr = allProfiles.get(m.from.id);
                    if (pr != null) {
                        doc.googleplusId = pr.username;
                        if (pr.gender != null) {
                            // The trimmed gender's first letter is uppercased, so "male" gives
                            // "M". Page senders get "U", and everyone else gets "", which marks
                            // them for name-based gender analysis in analyzeText.
                            doc.sex = pr.gender.trim().substring(0, 1).toUpperCase();
                        }
                        else if (Long.toString(pageId).equals(pr.id)
                                || TypesUtil.ProfileType.page.equals(pr.getProfileType())) {
                            doc.sex = "U";
                        }
                        else {
                            doc.sex = "";
                        }
                        
                        if (pr.picture != null && pr.picture.data != null) {
                            doc.profilePicUrl = pr.picture.data.url;
                        }
                    }
                    else {
                        LOG.warn("Profile w/ id: {} was not available in allProfiles", m.from.id);
                    }
                }
                
                doc.sourceId = "fbm";
                // For example, appId 5, thread "t_1" and message "m:1" give "fbm_5_t_1_m_col_1".
                doc.docKey = String.format("fbm_%d_%s_%s", appId, doc.parentDocKey, doc.postId);
                doc.searchText = "";
                doc.collectionName = collectionName;
                doc.verb = verb;
                doc.appId = Integer.toString(appId);
                
                // searchText stays "" unless FbmSearchTextEnabled is set, in which case a null
                // message still maps to "".
                if (config.FbmSearchTextEnabled)
                    doc.searchText = (doc.message == null) ? "" : doc.message;
                
                docs.add(doc);
            }
        }
        return docs;
    }
    
    private void analyzeAndIndex(List<IRSCommon> docs, int chunkSize) throws Exception {
        
        //sanity
        if (docs.size() == 0)
            return;
        
        int fromIncl = 0;
        int toExcl = 0;
        // Chunk count rounds up: 250 docs with chunkSize 100 give 3 chunks, [0,100), [100,200) and
        // [200,250).
        int maxCount = (int)Math.ceil((float)(docs.size())/ chunkSize );
        for (int i = 1; i <= maxCount; i++) {
            fromIncl = toExcl;
            toExcl = (toExcl + chunkSize <= docs.size()) ? toExcl + chunkSize : docs.size();
            // subList is a view, so analyzeText fills fields on the same IRSCommon objects held in
            // docs. Each chunk is analyzed and then indexed before the next chunk starts.
            List<IRSCommon> chunk = docs.subList(fromIncl, toExcl);
            LOG.info(String.format("[AnalyzeIndex]Part: %d/%d w/ size: %d", i, maxCount, chunk.size()));
            analyzeText(chunk);
            indexInSolr(chunk);
        }
    }
    
    
    private void analyzeText(List<IRSCommon> docs) throws Exception {
        
        // Null or empty messages become "" so each text entry stays at the same index as its doc,
        // and every result array is read by that position.
        List<String> text = new ArrayList<>();
        for (IRSCommon doc: docs) {
            if (Utility.isNullOrEmptyStr(doc.message))
                text.add("");
            else
                text.add(doc.message);
        }
        
        LOG.info("Doing language analysis");
        String[] language = srvUtil.getLanguage(text);
        
        LOG.info("Doing sentiment analysis");
        int[] sentiments = srvUtil.getSentiment(text);
        
        LOG.info("Doing age analysis");
        int[] age = srvUtil.getAge(text);
        
        // Names are collected only for docs whose sex is still empty, so the gender array can be
        // shorter than docs and is read with its own counter below.
        List<String> names = new ArrayList<>();
        for (IRSCommon doc: docs) {
            if (Utility.isNullOrEmptyStr(doc.sex))
                names.add(doc.fbUserName);
        }
        
        LOG.info("Doing gender analysis");
        char[] gender = srvUtil.getGender(names);
        
        LOG.info("Finding topics");
        List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);

        
        // Each service result is expected to have exactly one entry per text, in input order.
        int i = 0;
        for (IRSCommon doc: docs) {
            doc.lang = language[i];
            doc.sentiment = sentiments[i];
            doc.age = age[i];
            doc.topics = topics.get(i).getTopicsSlashDelimited();
            i++;
        }
        
        //gender results only cover docs that had no sex set
        i = 0;
        // Walks the same subset, in the same order, as the names collection above. Nothing between
        // the two changes sex, so gender[i] matches the i-th name sent.
        for (IRSCommon doc: docs) {
                if (Utility.isNullOrEmptyStr(doc.sex)) {
                    doc.sex = String.valueOf(gender[i]);
                    i++;
                }
        }
    }

    private void indexInSolr(List<IRSCommon> docs) throws Exception {
        
        // Tries up to SolrIndexRetryCount times and retries only Solr server or remote errors;
        // other exceptions propagate at once. After the last failed try it still sleeps, then
        // throws a SolrServerException that wraps the last error. A count of 0 or less skips
        // indexing without an error.
        for (int i = 1; i <= config.SolrIndexRetryCount; i++) {
            
            try {
                
                // From the second attempt on, every doc's timestamp is cleared before indexing
                // again.
                if (i > 1) {
                    for (IRSCommon doc: docs) {
                        doc.timestamp = null;
                    }
                }
                
                IRSCommon.indexSolr(docs, cmnSolr, tagUtil, null, null, idgen, firstIndexed);
                LOG.info("Indexed {} docs", docs.size());
                break;
            } 
            catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {                
                LOG.error(String.format("[TRY%d]Got SolrError: %s", i, Utility.stringifyException(sx))); 
                LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
                Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);
                if (i == config.SolrIndexRetryCount) {
                    throw new SolrServerException("Could not index in solr even after " + i + " tries", sx);
                }
            }
        }
    }
    
    /**
     * Sends the message with host name, service label, canonical working directory, NORMAL level
     * and the current time. Any failure, including an unsuccessful response, is only logged, so
     * alerting never interrupts processing.
     */
    public void processForInternalAlert(String msg) {
        
        try {
            LOG.info("Sending internal alert");
            IRAlertResponse resp = this.internalAlert.sendAlert(msg,
                    InetAddress.getLocalHost().getHostName(), "IRFbmAkka",
                    new File(System.getProperty("user.dir")).getCanonicalPath(),
                    IRAlertLevel.NORMAL, new Date());
            if (!resp.success)
                throw new Exception(resp.error);
        }
        catch (Exception iex) {
            LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
        }
    }
    
    /**
     * The first argument names the config section to use, defaulting to "consumer1".
     */
    public static void main(String args[]) throws Exception {
        try {
            String cn = "consumer1";
            if (args.length > 0) {
                cn = args[0];
            }
            else {
                LOG.info("No args provided, will use default consumer: {}", cn);
            }

            LOG.info("Starting Fbm consumer system");
            ActorSystem system = ActorSystem.create();
            // The consumer name is passed as FbmThrottleConsumerSystem's constructor argument; its
            // startConsumer builds the consumer actor.
            system.actorOf(Props.create(FbmThrottleConsumerSystem.class, cn));
            LOG.info("Started Fbm consumer system");

        }
        catch (Exception ex) {
            LOG.error("[TOP LEVEL]Got error: {}", Utility.stringifyException(ex));
            System.exit(1);
        }
    }
    
    public static class FbmThrottleConsumerSystem extends ThrottleConsumerSystem {

        String name;
        public FbmThrottleConsumerSystem(String name) throws Exception{
            
            this.name = name;
        }

        @Override
        public ActorRef startConsumer() throws Exception {
            
            String akkaconf = "fbm_throttle";
            LOG.info("Using config: {} from file: {}.conf", this.name, akkaconf);
            Config cfg = ConfigFactory.load(akkaconf);
            // Keys in the named section override the rest of fbm_throttle.conf, and keys not in
            // the section fall back to the top level of the file.
            cfg = cfg.getConfig(this.name).withFallback(cfg);
            // A second ActorSystem named FbmAkkaConsumerSystemName runs with the merged config.
            // The actor created in it is an IRFbmAkkaConsumer, given the producer path and config
            // file path and named FbmAkkaConsumerName.
            ActorSystem system = ActorSystem.create(AkkaConfig.FbmAkkaConsumerSystemName, cfg);
            
            return system.actorOf (
                    Props.create(IRFbmAkkaConsumer.class, AkkaConfig.FbmAkkaProducerPath, AkkaConfig.JbmservicesConfigFile), 
                    AkkaConfig.FbmAkkaConsumerName);
        }
    }

}
