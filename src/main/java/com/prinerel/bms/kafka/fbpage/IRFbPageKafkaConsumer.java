/*
 * Consumes messages from one Kafka topic. Each message names a stored page row, and the consumer
 * turns that page's recent posts, comments and likes from the Graph API into IRSCommon documents
 * in the common Solr core. process reads each message and hands it to processMessageEntry. That
 * method calls processMessage, which collects posts, then pages through comments and likes,
 * resolves author profiles, builds documents, analyses their text and indexes them. Profiles are
 * looked up first in a user-cache Solr core, then fetched from the API and written back to that
 * cache. The Solr clients, helper utilities and config are built once in the constructor and
 * shared by every message.
 */
package com.prinerel.bms.kafka.fbpage;

import com.google.gson.Gson;
import com.prinerel.apiclient.facebook.BatchRequest;
import com.prinerel.apiclient.facebook.BatchResponse;
import com.prinerel.apiclient.facebook.Comment;
import com.prinerel.apiclient.facebook.CommentFeed;
import com.prinerel.apiclient.facebook.Facebook;
import com.prinerel.apiclient.facebook.FacebookUtils;
import com.prinerel.apiclient.facebook.LikeFeed;
import com.prinerel.apiclient.facebook.Post;
import com.prinerel.apiclient.facebook.Profile;
import com.prinerel.apiclient.facebook.ProfilePostFeed;
import com.prinerel.apiclient.facebook.TypesUtil;
import com.prinerel.apiclient.facebook.TypesUtil.AgeRange;
import com.prinerel.apiclient.facebook.TypesUtil.ProfilePic;
import com.prinerel.apiclient.facebook.TypesUtil.ProfilePicFeed;
import com.prinerel.apiclient.facebook.TypesUtil.ProfileType;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.kafka.message.FbPageMessage;
import com.prinerel.bms.util.IRHttpException;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.solrutils.types.IRSUsers;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.nlp.api.response.TopicResponse.TopicResponseDetail;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.ConsumerIterator;
import kafka.consumer.ConsumerTimeoutException;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.message.MessageAndMetadata;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRFbPageKafkaConsumer {

    /**
     * Static logger shared by main and every instance.
     */
    final static Logger LOG = LoggerFactory.getLogger(IRFbPageKafkaConsumer.class);
    /**
     * Settings loaded from the file given to the constructor; read on every message for time
     * windows, batch limits and retry counts.
     */
    private final KafkaConfig config;
    /**
     * High-level connector with auto-commit off, so a message's offset advances only when process
     * calls commitOffsets.
     */
    private final ConsumerConnector consumer;

    private final String topic;
    /**
     * Common core that receives the built post, comment and like documents.
     */
    private IRSolrServer cmnSolr;
    /**
     * User-cache core; profiles are read from it before the API is asked and written back to it
     * after.
     */
    private IRSolrServer userSolr;
    private IRSrvUtil srvUtil;
    /**
     * Left null unless a priority score endpoint is configured, and handed to IRSCommon.indexSolr
     * either way.
     */
    private IRScoreUtil scoreUtil = null;
    private IRInternalAlertUtil internalAlert;
    /**
     * Built only when the tag update API is enabled; otherwise null is passed to indexSolr.
     */
    private IRTagUtil tagUtil = null;
    /**
     * Created only when UseSolrDocId is set.
     */
    private IRIdGenerator idgen = null;
    /**
     * Created only when first-indexed tracking is enabled; otherwise null reaches indexSolr.
     */
    private IRFirstIndexedUtil firstIndexed = null;

    /**
     * Loads the config, builds the Kafka connector from ZooKeeper settings and creates the Solr
     * clients and optional helpers. Any failure here propagates to main, which logs it and exits.
     */
    public IRFbPageKafkaConsumer(String configFile) throws Exception {

        this.config = new KafkaConfig(configFile);
        // Assigns a static field, so the connection string applies process-wide and not just to
        // this instance.
        IRDal.DefaultConnStr = config.BmConnectionString;

        // consume only new messages
        Properties props = new Properties();
        props.put("zookeeper.connect", config.ZkConnect);
        props.put("zookeeper.session.timeout.ms", config.ZkSessionTimeoutMs);
        // With auto-commit off, a crash before commitOffsets leaves the offset unacknowledged and
        // the message is delivered again after restart.
        props.put("auto.commit.enable", "false");
        props.put("group.id", config.GroupId);

        // Makes it.next() throw ConsumerTimeoutException after this many idle milliseconds instead
        // of blocking forever; the loop below catches it and keeps polling.
        props.put("consumer.timeout.ms", config.ConsumerTimeoutMs);

        this.consumer = Consumer.createJavaConsumerConnector(new ConsumerConfig(props));
        this.topic = config.FbPageTopic;
        this.cmnSolr=new IRSolrServer(config.CmnSolrUrl);
        this.userSolr=new IRSolrServer(config.UserSolrUrl);
        this.srvUtil=new IRSrvUtil(config.TextAnalysisServerUrl,config.TextAnalysisServerUrlJava,config.BmApiReadTimeOutMs);
        this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
        if (!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint)) {
            this.scoreUtil=new IRScoreUtil(config.PriorityScoreApiEndPoint);
        }
        if(config.UseTagUpdateApi){
            this.tagUtil=new IRTagUtil(20000,config.TagGetUpdateApiEndPoint,config.TagPutUpdateApiEndPoint);
        }
        if(config.UseSolrDocId){
            idgen=new IRIdGenerator();
        }
        if(config.FirstIndexedEnabled){
            this.firstIndexed=new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi,config.DocIdEnabled);
        }
    }

    /**
     * Opens one stream on the topic and handles its messages one by one in an endless loop. It
     * returns only by throwing, either an InterruptedException or an Error, because every other
     * exception is caught inside the loop.
     */
    public void process() throws InterruptedException {

        Map<String, Integer> topicCountMap = new HashMap<>();
        // A single stream means one thread consumes every partition assigned to this group member,
        // so messages are handled strictly one at a time.
        topicCountMap.put(topic, new Integer(1));
        Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer.createMessageStreams(topicCountMap);
        KafkaStream<byte[], byte[]> stream = consumerMap.get(topic).get(0);
        ConsumerIterator<byte[], byte[]> it = stream.iterator();
        while (true) {
            try {
                // Blocks until a message arrives or the consumer timeout elapses.
                MessageAndMetadata<byte[], byte[]> mm = it.next();
                long offset = mm.offset();

                String txt = new String(mm.message(), StandardCharsets.UTF_8);
                LOG.info(String.format("threadId=%s, topic=%s, partition=%d, offset=%d, msg=%s",
                        Thread.currentThread().getName(), mm.topic(),
                        mm.partition(), offset, txt));

                // While flush mode is on, every message is acknowledged without being parsed or
                // processed, so those messages are dropped for good.
                if (config.FbPageFlushModeOn) {
                    consumer.commitOffsets();//for flushing
                    LOG.info("Message has been flushed");
                }
                else {
                    LOG.info("Processing message.");
                    //do processing here
                    FbPageMessage aMsg = FbPageMessage.getObjFromJson(txt);
                    LOG.info(String.format("messageId: %d, rowId: %d, pageType:%s", aMsg.messageId, aMsg.rowId, aMsg.type));
                    // The message carries only the row type and id; the access token, page id and
                    // last post time come from this loaded row.
                    FbPageCommon entry = FbPageCommon.getRow(aMsg.type, aMsg.rowId);
                    boolean success = processMessageEntry(entry);
                    LOG.info("Processed message with success: {}", success);
                    // The commit happens whether processMessageEntry returns true or false, so a
                    // failed message is not redelivered. Its error is kept on entry.kafkaLastError
                    // instead.
                    consumer.commitOffsets();
                    // Runs after processing, so fields that processMessage and processMessageEntry
                    // set on this same object, such as the last error and last post time, are
                    // already filled in when the stats update is called.
                    entry.kafkaLastConsumed = new Date();
                    entry.updateLastConsumedStats();
                }
            } catch (InterruptedException iex) {
                // Rethrown so that an interrupt ends the loop instead of being swallowed by the
                // generic handler below.
                throw iex;
            } catch (ConsumerTimeoutException tex) {
                // An idle timeout is normal; the loop simply calls it.next() again.
                LOG.info("[ConsumerTimeout]No messages found");
            } catch (Exception ex) {
                // Parse, lookup or stats failures land here without a commit. The iterator has
                // already moved past the message, so the next successful commitOffsets also covers
                // it.
                LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
            }

        }
    }

    /**
     * Returns true only when processMessage completes. IRHttpException, raised for a missing token
     * or a Graph API error, only records and logs the message. Any other exception also sends an
     * internal alert and backs off for five seconds. The only exception that normally escapes is
     * InterruptedException from the sleeps.
     */
    public boolean processMessageEntry(FbPageCommon entry) throws Exception {
        boolean success = false;
        try {
            if (Utility.isNullOrEmptyStr(entry.accessToken)) {
                // A 400-coded IRHttpException takes the quiet error path below, so a page with no
                // token never reaches the API and raises no alert.
                throw new IRHttpException("[CUSTOM]accessToken was not found", 400);
            }
            processMessage(entry);
            // Clears the error left by an earlier failed run of this row.
            entry.kafkaLastError = null;
            success = true;
        } catch (IRHttpException hex) {
            String err = hex.getMessage();
            entry.kafkaLastError = err;
            LOG.error(err);
        } catch (Exception ex) {
            String err = "[FB_PAGE_ERROR]Error while processing :: " + Utility.stringifyException(ex);
            entry.kafkaLastError = err;
            LOG.error(err);
            processForInternalAlert(err);
            //back off for 5 seconds after an unexpected error
            Thread.sleep(5000);
        }
        // Pauses 200 ms after every message, successful or not, before process commits and reads
        // the next one.
        Thread.sleep(200);
        return success;
    }

    /**
     * Fetches posts since a cutoff, then batches comment and like requests for up to 50 posts each
     * and follows their paging cursors until exhausted. It then resolves every author profile and
     * builds, analyses and indexes the documents. kafkaLastPosttime is read only as a null check
     * to pick the window length; it is not used as the cutoff itself.
     */
    private void processMessage(FbPageCommon entry) throws Exception {
        String pageIdStr = Long.toString(entry.pageId);
        // A row never processed before, with a null kafkaLastPosttime, looks back
        // FbPageDefaultSinceLastXDaysFirstFetch days; later runs look back
        // FbPageDefaultSinceLastXDays days from the current UTC time.
        Date sinceUtc = new DateTime(DateTimeZone.UTC).minusDays(entry.kafkaLastPosttime == null ? config.FbPageDefaultSinceLastXDaysFirstFetch : config.FbPageDefaultSinceLastXDays).toDate();
        Facebook fb = new Facebook(entry.accessToken);
        ProfilePostFeed postsFeed = fb.getProfilePostFeed(pageIdStr, null, sinceUtc, config.FbPageDefaultFetchLastXPosts, null);
        // An API error becomes an IRHttpException carrying the response status, so
        // processMessageEntry records it without an alert or back-off.
        if (postsFeed.error != null) {
            String err = "[FbApiError]: " + new Gson().toJson(postsFeed.error);
            throw new IRHttpException(err, postsFeed.statusCode);
        }
        // allPosts collects the posts to index. allComments and allLikes map post ids to merged
        // feeds in arrival order. allProfiles maps ids to resolved profiles.
        List<Post> allPosts = new ArrayList<>();
        LinkedHashMap<String, CommentFeed> allComments = new LinkedHashMap<>();
        LinkedHashMap<String, LikeFeed> allLikes = new LinkedHashMap<>();
        Map<String, Profile> allProfiles = new HashMap<>();
        // profilesToCache holds only profiles fetched from the API, so cache hits are not written
        // back. allPageIds marks page authors, whose documents get sex "U".
        List<Profile> profilesToCache = new ArrayList<>();
        List<String> allPageIds = new ArrayList<>();
        // userIds, pageIds and likesProfileIds are work lists of ids still to resolve; later steps
        // shrink and refill them.
        List<String> userIds = new ArrayList<>();
        List<String> pageIds = new ArrayList<>();
        List<String> likesProfileIds = new ArrayList<>();

        if (postsFeed.data == null || postsFeed.data.size() == 0) {
            LOG.info("No post found");
            return;
        }
        LOG.info("{} post(s) found in feed", postsFeed.data.size());
        List<BatchRequest> cmntsBatch = new ArrayList<>();
        List<BatchRequest> likesBatch = new ArrayList<>();
        // Post ids per batched comments/likes request; for example, 120 kept posts give requests
        // for 50, 50 and 20 ids.
        int idsChunk = 50;
        List<String> postIds = new ArrayList<String>();

        for (int i = 0; i < postsFeed.data.size(); i++) {
            Post p = postsFeed.data.get(i);

            boolean isContinue = false;
            // status stories about likes or own comments are not collected as posts
            if (TypesUtil.ObjectType.status.equals(p.type) && p.story != null && (p.story.contains("likes a") || p.story.contains("commented on their own"))) {
                // The last post is never skipped because the chunk flush below runs only on that
                // iteration. For example, with three posts where the third is a "likes a" story,
                // the third's id still joins the chunk and the three-id request is sent, although
                // the story itself is not indexed.
                if (postsFeed.data.size() - i == 1) {
                    //last post. process anything
                } else {
                    isContinue = true;
                }
            } else {
                allPosts.add(p);
            }
            if (isContinue) {
                continue;//dont process for comments
            }
            // Post authors of unknown profile type are not queued for lookup, so getScommon will
            // later find no profile for them.
            ProfileType ptype = p.from.getProfileType();
            if (ptype != null) {
                if (ptype.equals(ProfileType.page)) {
                    if (!pageIds.contains(p.from.id)) {
                        pageIds.add(p.from.id);
                    }
                    if (!allPageIds.contains(p.from.id)) {
                        allPageIds.add(p.from.id);
                    }
                } else if (ptype.equals(ProfileType.user)) {
                    if (!userIds.contains(p.from.id)) {
                        userIds.add(p.from.id);
                    }
                }
            }

            postIds.add(postsFeed.data.get(i).id);
            // Flushes when the chunk reaches 50 ids or this is the feed's last post. For example,
            // posts at i=49 and i=99 close full chunks, and the final index closes the remainder.
            if (postIds.size() == idsChunk || postsFeed.data.size() - i == 1) {
                String idsCsv = StringUtils.join(postIds, ",");
                // The ids= form returns one feed per post, keyed by post id; summary=true adds
                // total_count, and each page is capped at 200 comments.
                String cmntsQry = "comments?ids=" + idsCsv + "&summary=true&limit=200&filter=stream"
                        + "&fields=id,from,message,message_tags,created_time,like_count,comment_count,attachment,parent,object";
                String likesQry = "likes?ids=" + idsCsv + "&summary=true&limit=200";
                cmntsBatch.add(new BatchRequest("GET", cmntsQry, null, false));
                likesBatch.add(new BatchRequest("GET", likesQry, null, false));
                postIds.clear();
            }
        }
        LOG.info("Total: {} post(s) collected", allPosts.size());
        // If every post was a skipped story, nothing is fetched or indexed and kafkaLastPosttime
        // is left unchanged.
        if (allPosts.size() == 0) {
            return;
        }
        List<BatchResponse> resp;
        LinkedHashMap<String, BatchRequest> cmntsBatchNew = new LinkedHashMap<String, BatchRequest>();
        LinkedHashMap<String, BatchRequest> likesBatchNew = new LinkedHashMap<String, BatchRequest>();

        LOG.info("For comments");
        // One first-page request per chunk. Each response body maps post ids to comment feeds,
        // which are merged, and their authors are queued. Posts with more pages go into
        // cmntsBatchNew.
        resp = FacebookUtils.makeBatchCall(cmntsBatch, entry.accessToken, true);
        for (int i = 0; i < resp.size(); i++) {
            BatchResponse br = resp.get(i);
            Map<String, CommentFeed> m = br.getMappedCommentFeedFromBody();
            LinkedHashMap<String, BatchRequest> chunkNext = new LinkedHashMap<String, BatchRequest>();
            // chunkNext is filled per response and then merged, because genereteBatchCmntRequests
            // clears the map it writes to.
            genereteBatchCmntRequests(new ArrayList<>(m.keySet()), new ArrayList<>(m.values()), allComments, userIds, pageIds, chunkNext);
            cmntsBatchNew.putAll(chunkNext);
        }
        // Each round sends one request per post that still has a next page and replaces
        // cmntsBatchNew with the following round's requests, until no post has more.
        while (cmntsBatchNew.size() != 0) {
            resp = FacebookUtils.makeBatchCall(new ArrayList(cmntsBatchNew.values()), entry.accessToken, true);
            List<CommentFeed> inputCommentFeed = new ArrayList<CommentFeed>();
            for (int i = 0; i < resp.size(); i++) {
                BatchResponse br = resp.get(i);
                CommentFeed cf = br.getCommentFeedFromBody();
                inputCommentFeed.add(cf);
            }
            // The key list is copied before the call because the method clears cmntsBatchNew
            // first. The i-th key is paired with the i-th response, which relies on makeBatchCall
            // returning responses in request order.
            genereteBatchCmntRequests(new ArrayList<>(cmntsBatchNew.keySet()), inputCommentFeed, allComments, userIds, pageIds, cmntsBatchNew);
            if (cmntsBatchNew.size() == 0) {
                break;
            }
        }

        LOG.info("For likes");
        // Same two-stage paging as for comments. Liker ids go into likesProfileIds without a
        // profile type, because the like feed gives none here.
        resp = FacebookUtils.makeBatchCall(likesBatch, entry.accessToken, true);
        for (int i = 0; i < resp.size(); i++) {
            BatchResponse br = resp.get(i);
            List<String> likesProfileIdsTmp = new ArrayList<>();
            Map<String, LikeFeed> m = br.getMappedLikeFeedFromBody();
            LinkedHashMap<String, BatchRequest> chunkNext = new LinkedHashMap<String, BatchRequest>();
            genereteBatchLikeRequests(new ArrayList<>(m.keySet()), new ArrayList<>(m.values()), allLikes, likesProfileIds, chunkNext);
            likesBatchNew.putAll(chunkNext);
        }
        while (likesBatchNew.size() != 0) {
            resp = FacebookUtils.makeBatchCall(new ArrayList(likesBatchNew.values()), entry.accessToken, true);
            List<LikeFeed> inputLikeFeed = new ArrayList<LikeFeed>();
            for (int i = 0; i < resp.size(); i++) {
                BatchResponse br = resp.get(i);
                LikeFeed lf = br.getLikeFeedFromBody();
                inputLikeFeed.add(lf);
            }
            genereteBatchLikeRequests(new ArrayList<>(likesBatchNew.keySet()), inputLikeFeed, allLikes, likesProfileIds, likesBatchNew);
            if (likesBatchNew.size() == 0) {
                break;
            }
        }

        //get profiles of comments' from and likes from
        if (userIds.size() > 0) {
            LOG.info("From cache for post's+comment's users");
            // Removes from userIds every id found in allProfiles or in the cache, so only the ids
            // left over are requested from the API next.
            populateFbProfilesFromCache(userIds, allProfiles);
        }
        if (pageIds.size() > 0) {
            LOG.info("From cache for post's+comment's pages");
            populateFbProfilesFromCache(pageIds, allProfiles);
        }

        List<BatchRequest> profilesBatch = new ArrayList<>();
        // Builds type-specific requests only for ids that both cache lookups left unresolved.
        profilesBatch.addAll(FacebookUtils.generateProfileQuery(userIds, ProfileType.user));
        profilesBatch.addAll(FacebookUtils.generateProfileQuery(pageIds, ProfileType.page));
        if (profilesBatch.size() > 0) {
            LOG.info("From fb api For post's+comment's profiles");
            resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken, true);
            int index = -1;
            for (BatchResponse br : resp) {
                // index tracks which request a response belongs to, so a failed one can be logged
                // next to its request.
                index++;
                // A failed batch entry is logged and skipped; any ids it covered stay unresolved
                // and their documents are dropped later.
                if (br.code != 200) {
                    LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s", profilesBatch.get(index), br.code, br.body));
                    continue;
                }
                Map<String, Profile> map = br.getMappedProfileFeedFromBody();
                allProfiles.putAll(map);
                profilesToCache.addAll(map.values());
            }
        }
        // Drops liker ids that are already resolved, such as likers who also commented. For
        // example, [A, B, A, C] with A known becomes [B, C] and logs "2/4"; i-- keeps the index on
        // the element that slid into place.
        int allLikeProfSize = likesProfileIds.size();
        int foundCnt = 0;
        for (int i = 0; i < likesProfileIds.size(); i++) {
            String id = likesProfileIds.get(i);
            if (allProfiles.containsKey(id)) {
                likesProfileIds.remove(i);
                i--;
                foundCnt++;
            }
        }
        if (foundCnt > 0) {
            LOG.info("{}/{} like's profile(s) already found", foundCnt, allLikeProfSize);
        }
        if (likesProfileIds.size() > 0) {
            LOG.info("From cache For like's profiles");
            populateFbProfilesFromCache(likesProfileIds, allProfiles);
        }

        profilesBatch.clear();
        // A null type asks for the profiles without type-specific fields, only to learn whether
        // each id is a page or a user.
        profilesBatch.addAll(FacebookUtils.generateProfileQuery(likesProfileIds, null));
        if (profilesBatch.size() > 0) {
            //this post processing is needed for differentiating pages and users

            LOG.info("[SET1]From fb api For like's profiles");
            resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken, true);
            // These lists are reused for likers, and clearing them keeps the post and comment
            // authors from being requested again.
            pageIds.clear();
            userIds.clear();
            int index = -1;
            for (BatchResponse br : resp) {
                index++;
                if (br.code != 200) {
                    LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s", profilesBatch.get(index), br.code, br.body));
                    continue;
                }
                Map<String, Profile> map = br.getMappedProfileFeedFromBody();
                // This first pass only sorts ids by type; its profiles are not stored. Pages also
                // join allPageIds so their like documents get sex "U".
                for (Entry<String, Profile> e : map.entrySet()) {
                    ProfileType ptype = e.getValue().getProfileType();
                    if (ptype != null) {
                        if (ptype.equals(ProfileType.page)) {
                            if (!pageIds.contains(e.getKey())) {
                                pageIds.add(e.getKey());
                            }
                            if (!allPageIds.contains(e.getKey())) {
                                allPageIds.add(e.getKey());
                            }
                        } else if (ptype.equals(ProfileType.user)) {
                            if (!userIds.contains(e.getKey())) {
                                userIds.add(e.getKey());
                            }
                        }
                    }
                }
            }

            //again query
            profilesBatch.clear();
            // Second pass: the sorted ids are fetched again with their type's query, and these are
            // the profiles that get stored and cached.
            profilesBatch.addAll(FacebookUtils.generateProfileQuery(userIds, ProfileType.user));
            profilesBatch.addAll(FacebookUtils.generateProfileQuery(pageIds, ProfileType.page));

            LOG.info("[SET2]From fb api For like's profiles");
            resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken, true);
            index = -1;
            for (BatchResponse br : resp) {
                index++;
                if (br.code != 200) {
                    LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s", profilesBatch.get(index), br.code, br.body));
                    continue;
                }
                Map<String, Profile> map = br.getMappedProfileFeedFromBody();
                allProfiles.putAll(map);
                profilesToCache.addAll(map.values());
            }
        }

        // Runs even for an empty list; cache write failures are alerted inside and do not fail the
        // message.
        saveUsersInCacheSolr(profilesToCache);

        List<IRSCommon> docs = this.getScommon(entry.pageId, allPosts, allComments, allLikes, allProfiles, allPageIds);
        analyzeText(docs);
        indexInSolr(docs);

        // Reached only after indexing returns; it records the created_time of the first post
        // collected from the feed, so the next run uses the shorter window.
        entry.kafkaLastPosttime = allPosts.get(0).created_time;
    }

    /**
     * Merges one round of comment feeds into outCommentsFeed, where data is appended and paging
     * replaced. It queues author ids and leaves outCmntsBatch holding one next-page request per
     * post whose feed has a further page. inputPostIds and inputCommentFeed are matched by index
     * and must be the same length.
     */
    private void genereteBatchCmntRequests(List<String> inputPostIds, List<CommentFeed> inputCommentFeed, LinkedHashMap<String, CommentFeed> outCommentsFeed, List<String> outUserIds, List<String> outPageIds, LinkedHashMap<String, BatchRequest> outCmntsBatch) {
        // Cleared first so the map holds only the next round; the caller may pass the same map
        // whose keys it just copied into inputPostIds.
        outCmntsBatch.clear();
        for (int i = 0; i < inputPostIds.size(); i++) {
            String postId = inputPostIds.get(i);
            CommentFeed cf = inputCommentFeed.get(i);
            if (outCommentsFeed.containsKey(postId)) {
                CommentFeed old = outCommentsFeed.get(postId);
                old.data.addAll(cf.data);
                old.paging = cf.paging;
            } else {
                outCommentsFeed.put(postId, cf);
            }
            for (Comment c : cf.data) {
                ProfileType ptype = c.from.getProfileType();
                if (ptype != null) {
                    if (ptype.equals(ProfileType.page)) {
                        if (!outPageIds.contains(c.from.id)) {
                            outPageIds.add(c.from.id);
                        }
                    } else if (ptype.equals(ProfileType.user)) {
                        // User ids are appended without a contains check, unlike page ids, so a
                        // user who comments twice appears twice. Both copies are removed once that
                        // profile is found.
                        outUserIds.add(c.from.id);
                    }
                }
            }
            // Another page is requested only when the feed reports a next link and an after
            // cursor.
            if (cf.paging != null && cf.paging.next != null && cf.paging.cursors.after != null) {
                // Follow-up pages use the per-post edge with the same fields and limit as the
                // first request, resuming at the after cursor.
                String cmntsQry = postId + "/comments?" + "summary=true&limit=200&filter=stream"
                        + "&fields=id,from,message,message_tags,created_time,like_count,comment_count,attachment,parent,object";
                cmntsQry += "&after=" + cf.paging.cursors.after;
                outCmntsBatch.put(postId, new BatchRequest("GET", cmntsQry, null, false));
            }
        }
        for (Entry<String, CommentFeed> e : outCommentsFeed.entrySet()) {
            // The logged total comes from the summary's total_count, or 0 when the feed has no
            // summary.
            LOG.info(String.format("postId: %s : [%d/%d] comment(s) collected", e.getKey(), e.getValue().data.size(), e.getValue().summary == null ? 0 : e.getValue().summary.total_count));
        }
    }

    /**
     * Like-feed counterpart of genereteBatchCmntRequests. Every liker id is appended to
     * outProfileIds, duplicates included, and outLikesBatch is cleared and refilled with next-page
     * requests keyed by post id.
     */
    private void genereteBatchLikeRequests(List<String> inputPostIds, List<LikeFeed> inputLikeFeed, LinkedHashMap<String, LikeFeed> outLikeFeed, List<String> outProfileIds, LinkedHashMap<String, BatchRequest> outLikesBatch) {
        outLikesBatch.clear();
        for (int i = 0; i < inputPostIds.size(); i++) {
            String postId = inputPostIds.get(i);
            LikeFeed lf = inputLikeFeed.get(i);
            if (outLikeFeed.containsKey(postId)) {
                LikeFeed old = outLikeFeed.get(postId);
                old.data.addAll(lf.data);
                old.paging = lf.paging;
            } else {
                outLikeFeed.put(postId, lf);
            }
            for (Profile p : lf.data) {
                outProfileIds.add(p.id);
            }
            if (lf.paging != null && lf.paging.next != null && lf.paging.cursors.after != null) {
                String likesQry = postId + "/likes?"
                        + "summary=true&limit=200&filter=stream";
                likesQry += "&after=" + lf.paging.cursors.after;
                outLikesBatch.put(postId, new BatchRequest("GET", likesQry, null, false));
            }
        }
        for (Entry<String, LikeFeed> e : outLikeFeed.entrySet()) {
            LOG.info(String.format("postId: %s : [%d/%d] like(s) collected", e.getKey(), e.getValue().data.size(), e.getValue().summary == null ? 0 : e.getValue().summary.total_count));
        }
    }

    /**
     * Builds documents in three passes: posts with sourceId "fb", comments with "fbc" and likes
     * with "fbl". Comment and like documents point to their post through parentDocKey. If any
     * post's author profile is missing, the whole list is discarded. Comments and likes with a
     * missing profile are dropped one by one and reported in a single warning each.
     */
    private List<IRSCommon> getScommon(long pageId, List<Post> posts, Map<String, CommentFeed> comments, Map<String, LikeFeed> likes, Map<String, Profile> profiles, List<String> allPageIds) {
        List<IRSCommon> docs = new ArrayList<>();
        String pageIdStr = Long.toString(pageId);
        String collectionName = "FbPage";
        String verb = "Kafka";

        for (Post p : posts) {
            // Stories containing "on their own" get no document, even when they were kept in
            // allPosts as the feed's last post.
            if (!Utility.isNullOrEmptyStr(p.story) && p.story.contains("on their own")) {
                continue;
            }
            IRSCommon doc = new IRSCommon();
            doc.pageId = pageId;
            // Normalises the id to the pageId_postId form; for example, with page 123, "123_456"
            // is kept and "456" becomes "123_456".
            if (p.id.startsWith(pageIdStr)) {
                doc.postId = p.id;
            } else {
                doc.postId = pageIdStr + "_" + p.id;
            }
            if (!profiles.containsKey(p.from.id)) {
                LOG.error("Discarding solr doc preparation as profile was not found for post id: {} profile id: {}", p.id, p.from.id);
                // Returns a new empty list, dropping documents already built. processMessage still
                // analyses and indexes that empty list and updates kafkaLastPosttime.
                return new ArrayList();
            }
            Profile pr = profiles.get(p.from.id);
            doc.facebookId = Long.parseLong(pr.id);
            // The profile's username is stored in googleplusId.
            doc.googleplusId = pr.username;
            doc.fbUserName = pr.name;
            if (pr.picture != null && pr.picture.data != null) {
                doc.profilePicUrl = pr.picture.data.url;
            }
            if (allPageIds.contains(p.from.id)) {
                doc.sex = "U";
            } else {
                // Users get the first letter of their gender, upper-cased, so "male" becomes "M".
                // A null gender gives "", which analyzeText later fills from the name.
                doc.sex = pr.gender == null ? "" : pr.gender.trim().substring(0, 1).toUpperCase();
            }
            doc.image = p.picture;
            // Without a link, the URL is formed from the site root plus postId with its first
            // underscore replaced by "/posts/", so "123_456" yields "123/posts/456".
            doc.postLink = p.link != null ? p.link : ("https://www.facebook.com/" + doc.postId.replaceFirst("_", "/posts/"));
            doc.description = p.description != null ? p.description : "";
            doc.title = p.name;
            doc.caption = p.caption;
            doc.icon = p.icon;
            doc.message = p.message != null ? p.message : "";
            doc.postType = p.type.toString();
            doc.createdOnGMTDate = p.created_time;
            doc.updatedOnGMTDate = p.updated_time;
            // listedCnt holds the share count.
            doc.listedCnt = p.shares != null ? p.shares.count : 0;
            // The counts come from the summaries of the feeds collected earlier, and are 0 when a
            // post has no feed or no summary.
            doc.commentsCnt = comments.containsKey(p.id) && comments.get(p.id).summary != null ? comments.get(p.id).summary.total_count : 0;
            doc.likesCnt = likes.containsKey(p.id) && likes.get(p.id).summary != null ? likes.get(p.id).summary.total_count : 0;
            if (p.to != null) {
                // The recipients and message tags are stored as JSON text in url1 and url2.
                doc.url1 = new Gson().toJson(p.to);
            }
            if (p.message_tags != null) {
                doc.url2 = new Gson().toJson(p.message_tags);
            }
            doc.collectionName = collectionName;
            doc.twtScreenName = p.object_id;
            doc.sourceId = "fb";
            doc.docKey = "fb_" + doc.postId;
            // Description and message are never null at this point. For example, a null caption,
            // empty description and message "Hi" give " Hi".
            doc.searchText = ((doc.caption == null ? "" : doc.caption + " ") + doc.description + " " + doc.message);
            doc.verb=verb;
            docs.add(doc);
        }
        // Without any post documents, the comment and like passes are skipped.
        if (docs.size() == 0) {
            return docs;
        }
        List<String> userNotFoundCmnts = new ArrayList<>();

        for (Entry<String, CommentFeed> e : comments.entrySet()) {
            // Keeps only the part after the last underscore, so "123_456" gives "456", which is
            // then combined with the page id.
            String[] pTokens = e.getKey().split("_");
            String postid = pTokens[pTokens.length - 1];
            CommentFeed f = e.getValue();
            for (Comment c : f.data) {
                IRSCommon doc = new IRSCommon();
                if (c.message == null) {
                    c.message = "";
                }
                // The comment's own id is also reduced to its last segment, giving a postId such
                // as "123_456_789".
                String[] cTokens = c.id.split("_");
                String cmtid = cTokens[cTokens.length - 1];
                doc.pageId = pageId;
                doc.postId = pageId + "_" + postid + "_" + cmtid;
                doc.message = c.message != null ? c.message : "";
                doc.likesCnt = c.like_count;
                doc.commentsCnt = c.comment_count;
                doc.createdOnGMTDate = doc.updatedOnGMTDate = c.created_time;
                // A comment whose author was not resolved is dropped after its id is noted for the
                // warning below.
                if (!profiles.containsKey(c.from.id)) {
                    userNotFoundCmnts.add(doc.postId);
                    continue;
                }
                Profile pr = profiles.get(c.from.id);
                doc.fbUserName = pr.name;
                if (pr.picture != null && pr.picture.data != null) {
                    doc.profilePicUrl = pr.picture.data.url;
                }
                doc.facebookId = Long.parseLong(pr.id);
                doc.googleplusId = pr.username;
                if (allPageIds.contains(c.from.id)) {
                    doc.sex = "U";
                } else {
                    doc.sex = pr.gender == null ? "" : pr.gender.trim().substring(0, 1).toUpperCase();
                }
                if (c.attachment != null) {
                    doc.postType = c.attachment.type;
                    doc.description = c.attachment.description;
                    doc.title = c.attachment.title;
                    doc.url1 = c.attachment.url;
                    if (c.attachment.media != null && c.attachment.media.image != null) {
                        doc.image = c.attachment.media.image.src;
                    } else if (!"share".equalsIgnoreCase(c.attachment.type)) {
                        LOG.warn("Attachment image url not found for comment id: {} attachment.type: {}", c.id, c.attachment.type);
                    }
                }
                if (c.message_tags != null) {
                    doc.url2 = new Gson().toJson(c.message_tags);
                }
                doc.collectionName = collectionName;
                doc.sourceId = "fbc";
                doc.docKey = "fbc_" + doc.postId;
                // Matches the docKey of the post document when that post's id was normalised to
                // the same pageId_postId form.
                doc.parentDocKey = "fb_" + pageId + "_" + postid;
                if (c.object != null && c.object.id != null) {
                    // The full comment id is kept only when the comment has an object.
                    doc.twtScreenName = c.id;
                }
                if (c.parent != null && c.parent.id != null) {
                    String parentId;
                    if (c.object != null && c.object.id != null) {
                        // Replaces the object id inside the parent id with the post segment. For
                        // example, parent "999_555" with object "999" under post "456" becomes
                        // "456_555". The object id is used as a regular expression.
                        parentId = c.parent.id.replaceAll(c.object.id, postid);
                    } else {
                        parentId = c.parent.id;
                    }
                    doc.parentScreenName = parentId;
                }

                doc.searchText = doc.message;
                doc.verb=verb;
                docs.add(doc);
            }
        }

        List<String> userNotFoundLikes = new ArrayList<>();

        for (Entry<String, LikeFeed> f : likes.entrySet()) {
            String postid = f.getKey();
            for (Profile l : f.getValue().data) {
                IRSCommon doc = new IRSCommon();
                doc.pageId = pageId;
                // Like-feed keys are normalised the same way as post ids.
                if (postid.startsWith(pageIdStr)) {
                    doc.postId = postid;
                } else {
                    doc.postId = pageIdStr + "_" + postid;
                }
                if (!profiles.containsKey(l.id)) {
                    userNotFoundLikes.add(doc.postId);
                    continue;
                }
                Profile pr = profiles.get(l.id);
                doc.fbUserName = pr.name;
                if (pr.picture != null && pr.picture.data != null) {
                    doc.profilePicUrl = pr.picture.data.url;
                }
                doc.facebookId = Long.parseLong(pr.id);
                doc.googleplusId = pr.username;
                if (allPageIds.contains(l.id)) {
                    doc.sex = "U";
                } else {
                    doc.sex = pr.gender == null ? "" : pr.gender.trim().substring(0, 1).toUpperCase();
                }
                // The like feed provides no time here, so both dates are set to the moment the
                // document is built.
                doc.createdOnGMTDate = doc.updatedOnGMTDate = new Date();
                doc.sourceId = "fbl";
                // Includes the liker's id so each like on a post gets its own key, for example
                // "fbl_123_456_42".
                doc.docKey = "fbl_" + doc.postId + "_" + doc.facebookId;
                doc.parentDocKey = "fb_" + doc.postId;
                doc.collectionName = collectionName;
                // An empty searchText keeps likes out of the language, sentiment and topic calls.
                doc.searchText = "";
                doc.verb=verb;
                docs.add(doc);
            }
        }
        if (userNotFoundCmnts.size() > 0) {
            LOG.warn("Ignoring comments..Profile details not found for comments: [{}]", StringUtils.join(userNotFoundCmnts, ","));
        }
        if (userNotFoundLikes.size() > 0) {
            LOG.warn("Ignoring likes..Profile details not found for likes: [{}]", StringUtils.join(userNotFoundLikes, ","));
        }
        return docs;
    }

    /**
     * Calls text services in bulk and copies the results back by position. Language, sentiment and
     * topics cover only documents with non-empty searchText. Age covers every document, and gender
     * covers only documents whose sex is still empty. Each service must return one result per
     * input, in order. For example, docs [post "Hi", like "", comment "Ok"] send ["Hi","Ok"], and
     * result 1 goes to the comment.
     */
    private void analyzeText(List<IRSCommon> docs) throws Exception {
        List<String> text = new ArrayList<>();
        for (IRSCommon doc : docs) {
            if (Utility.isNullOrEmptyStr(doc.searchText)) {
                continue;
            }
            text.add(doc.searchText);
        }
        LOG.info("Doing language analysis");
        List<String> language = Arrays.asList(srvUtil.getLanguage(text));
        LOG.info("Doing sentiment analysis");
        int[] sentiments = srvUtil.getSentiment(text);
        List<String> ageText = new ArrayList<>();
        for (IRSCommon doc : docs) {
            // Unlike the text list, this includes empty and null texts, so age[i] lines up with
            // every document.
            ageText.add(doc.searchText);
        }
        LOG.info("Doing age analysis");
        int age[] = srvUtil.getAge(ageText);
        List<String> names = new ArrayList<>();
        for (IRSCommon doc : docs) {
            // Only names of authors with no gender from their profile are sent.
            if (Utility.isNullOrEmptyStr(doc.sex)) {//dont send where we have gender from facebook
                names.add(doc.fbUserName);
            }
        }
        LOG.info("Doing gender analysis");
        char gender[] = srvUtil.getGender(names);
        LOG.info("Finding topics");
        List<TopicResponseDetail> topics = srvUtil.findTopics(text);
        int i;

        i = 0;
        for (IRSCommon doc : docs) {
            if (Utility.isNullOrEmptyStr(doc.searchText)) {
                continue;
            }
            // i counts only documents with text, matching how the text list was built.
            doc.lang = language.get(i);
            doc.sentiment = sentiments[i];
            doc.topics = topics.get(i).getTopicsSlashDelimited();
            i++;
        }
        i = 0;
        for (IRSCommon doc : docs) {
            doc.age = age[i];
            i++;
        }
        i = 0;
        for (IRSCommon doc : docs) {
            // Same filter as when the names list was built, so gender[i] goes to the matching
            // document.
            if (Utility.isNullOrEmptyStr(doc.sex)) {//dont send where we have gender from facebook
                doc.sex = String.valueOf(gender[i]);
                i++;
            }
        }
    }

    /**
     * Makes up to SolrIndexRetryCount attempts. After a Solr error it sleeps
     * SolrIndexRetrySleepSecs and retries; after the last attempt it sleeps once more and throws a
     * SolrServerException wrapping the cause. For example, with a count of 3, attempts 1 and 2
     * retry and attempt 3 throws. Other exceptions propagate at once, and with a count of zero or
     * less nothing is indexed.
     */
    private void indexInSolr(List<IRSCommon> docs) throws Exception {
        int tries = 1;
        while (tries <= config.SolrIndexRetryCount) {
            try {
                if (tries > 1) {
                    for (IRSCommon doc : docs) {//in case last time solr failed we dont have the oppurunity to regenerate timestamps
                        doc.timestamp = null;
                    }
                }
                IRSCommon.indexSolr(docs, this.cmnSolr, this.tagUtil,null,this.scoreUtil,this.idgen,this.firstIndexed);
                LOG.info("Indexed {} docs", docs.size());
                break;
            } catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
                LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
                LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);

                Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);
                if (tries == config.SolrIndexRetryCount) {
                    // This exception reaches processMessageEntry's generic handler, which alerts
                    // and backs off.
                    throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
                }
                tries++;
            }
        }
    }

    /**
     * Uses inOutIds as both input and output. It removes ids already present in outAllProfiles,
     * then adds cache hits to the map and removes them from the list, so only ids still needing
     * the API remain. If the cache query fails, an alert is sent and the remaining ids stay listed
     * for the API.
     */
    public void populateFbProfilesFromCache(List<String> inOutIds, Map<String, Profile> outAllProfiles) throws Exception {

        if (inOutIds.size() == 0) {
            return;
        }
        int profIdsSize = inOutIds.size();
        int foundCnt = 0;
        for (int i = 0; i < inOutIds.size(); i++) {
            String id = inOutIds.get(i);
            if (outAllProfiles.containsKey(id)) {
                // i-- keeps the index on the element that moved into the removed slot.
                inOutIds.remove(i);
                i--;
                foundCnt++;
            }
        }
        LOG.info("{}/{} profile(s) available locally", foundCnt, profIdsSize);

        try {
            Map<String, Profile> foundInCache = getFbProfilesFromCache(inOutIds);
            // Logged before removal, so the second number is how many ids were looked up.
            LOG.info("{}/{} profile(s) found in cache", foundInCache.size(), inOutIds.size());
            outAllProfiles.putAll(foundInCache);
            //keep only the ids not found in cache
            inOutIds.removeAll(foundInCache.keySet());
        } catch (Exception ex) {
            String err = "Could not fetch user data from cache solr: " + Utility.stringifyException(ex);
            LOG.error(err);
            processForInternalAlert(err);
        }
    }

    /**
     * Converts profiles to user-cache documents and indexes them in one call. Profiles with an
     * empty id are skipped. Indexing failures are logged and alerted, not thrown, so a cache write
     * never fails the message.
     */
    public void saveUsersInCacheSolr(List<Profile> profiles) throws SolrServerException, IOException {
        List<IRSUsers> docs = new ArrayList<>();
        long nowMs = new DateTime(DateTimeZone.UTC).getMillis();
        for (Profile p : profiles) {
            IRSUsers doc = new IRSUsers();
            if (Utility.isNullOrEmptyStr(p.id)) {
                continue;
            }
            doc.sourceId = "fb";
            doc.userId = p.id;
            if (!Utility.isNullOrEmptyStr(p.username)) {
                doc.userName = p.username;
            }
            doc.name = p.name;
            doc.firstName = p.first_name;
            doc.lastName = p.last_name;
            if (p.age_range != null) {
                doc.minAge = p.age_range.min;
                doc.maxAge = p.age_range.max;
            }
            doc.gender = p.gender;
            doc.bio = p.bio;
            if (p.timezone != null) {
                doc.timeZone = String.valueOf(p.timezone);
            }

            if (p.picture != null && p.picture.data != null) {
                doc.profilePicUrl = p.picture.data.url;
            }

            if (p.likes != null) {
                // Page like counts become followersCnt, and talking_about_count becomes listedCnt;
                // getFbProfilesFromCache maps them back the same way.
                doc.followersCnt = (long) p.likes.intValue();
            }
            if (p.talking_about_count != null) {
                doc.listedCnt = (long) p.talking_about_count.intValue();
            }

            doc.collectionName = "KafkaFbPage";
            // For example, id "42" gives docKey "fb_42".
            doc.docKey = doc.sourceId + "_" + doc.userId;
            //distinct millisecond timestamps per doc
            doc.timestamp = new Date(nowMs++);
            docs.add(doc);
        }
        try {
            LOG.info("Saving user data in cache solr");
            IRSUsers.indexSolr(docs, this.userSolr);
        } catch (Exception ex) {
            String err = "Could not save user data in cache solr: " + Utility.stringifyException(ex);
            LOG.error(err);
            processForInternalAlert(err);
        }
    }

    /**
     * Queries the user cache in chunks of up to 1000 ids joined with OR. It accepts only documents
     * whose timestamp falls within the last FbPageUsersSolrDataMaxOlderByHours hours and maps each
     * one back to a Profile keyed by id. An empty list sends no query and returns an empty map.
     */
    Map<String, Profile> getFbProfilesFromCache(List<String> ids) throws Exception {
        Map<String, Profile> profiles = new LinkedHashMap<>();
        int idsChunk = 1000;
        int lastIndex = 0;
        for (int i = 0; i < ids.size(); i++) {
            // Closes a chunk when it reaches 1000 ids or at the last id. For example, 2500 ids
            // give [0,1000), [1000,2000) and [2000,2500).
            if ((i + 1) - lastIndex == idsChunk || ids.size() - i == 1) {
                List<String> chunk = ids.subList(lastIndex, i + 1);
                String qry = String.format("sourceId:fb AND userId:(%s) AND timestamp:[%s TO *]", StringUtils.join(chunk, " OR "), Utility.toSolrDate(new DateTime().minusHours(config.FbPageUsersSolrDataMaxOlderByHours).toDate()));
                // Requests as many rows as there are ids in the chunk.
                QueryResponse resp = userSolr.getResult(qry, chunk.size());
                if (resp.getResults() != null) {
                    for (SolrDocument doc : resp.getResults()) {
                        Profile p = new Profile();
                        IRSUsers u = new IRSUsers(doc);
                        p.id = u.userId;
                        p.username = u.userName;
                        p.name = u.name;
                        p.first_name = u.firstName;
                        p.last_name = u.lastName;
                        // An AgeRange is always attached, even when both bounds are null.
                        AgeRange a = new AgeRange();
                        a.max = u.maxAge;
                        a.min = u.minAge;
                        p.age_range = a;
                        p.gender = u.gender;
                        p.bio = u.bio;
                        if (u.timeZone != null) {
                            p.timezone = Float.parseFloat(u.timeZone);
                        }
                        if (u.profilePicUrl != null) {
                            ProfilePicFeed f = new ProfilePicFeed();
                            f.data = new ProfilePic();
                            f.data.url = u.profilePicUrl;
                            p.picture = f;
                        }
                        if (u.followersCnt != null) {
                            // Counts above Integer.MAX_VALUE are clamped before the narrowing
                            // cast.
                            p.likes = (int) (u.followersCnt > Integer.MAX_VALUE ? Integer.MAX_VALUE : u.followersCnt);
                        }
                        if (u.listedCnt != null) {
                            p.talking_about_count = (int) (u.listedCnt > Integer.MAX_VALUE ? Integer.MAX_VALUE : u.listedCnt);
                        }
                        profiles.put(p.id, p);
                    }
                }
                lastIndex = i + 1;
            }
        }
        return profiles;
    }

    /**
     * Sends an alert with this host's name, the class name, the working directory and NORMAL
     * level. It never throws: a failed send or an unsuccessful response is only logged.
     */
    public void processForInternalAlert(String msg) {
        try {
            LOG.info("Sending internal alert");
            IRAlertResponse resp = internalAlert.sendAlert(msg,
                    InetAddress.getLocalHost().getHostName(),
                    "IRFbPageKafkaConsumer",
                    new File(System.getProperty("user.dir")).getCanonicalPath(),
                    IRAlertLevel.NORMAL,
                    new Date());
            if (!resp.success) {
                throw new Exception(resp.error);
            }
        } catch (Exception iex) {
            LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
        }
    }

    /**
     * Needs the config file path as its first argument. Construction or run failures are logged,
     * and main then returns.
     */
    public static void main(String[] args) {
        if (args.length < 1) {
            LOG.error("Provide kafka confFile at args[0]");
            return;
        }
        IRFbPageKafkaConsumer consumer = null;
        try {
            consumer = new IRFbPageKafkaConsumer(args[0]);
            consumer.run();
        } catch (Exception ex) {
            LOG.error("Top level error :: " + Utility.stringifyException(ex));
        }
    }

    /**
     * Re-enters process with a one-second pause, but process returns only by throwing, so an
     * InterruptedException ends this loop and reaches main's handler.
     */
    private void run() throws InterruptedException {
        while (true) {
            process();
            Thread.sleep(1000L);
        }
    }
}
