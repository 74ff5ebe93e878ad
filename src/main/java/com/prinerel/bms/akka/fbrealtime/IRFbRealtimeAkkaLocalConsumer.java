/*
 * Consumes Facebook realtime-update messages from a throttled Akka producer and indexes the
 * affected posts and comments in Solr. Each message carries only a row id, and the stored row
 * holds the raw change events. The events are filtered into a set of post ids and a
 * comment-to-post map. These are then fetched from the Graph API in batch calls, trying each admin
 * page access token in turn until one run completes. Fetched items become Solr documents with
 * author details and text-analysis results, are indexed with retries, and the row's success flag
 * and error message are written back. A main method starts an actor system whose nested actor
 * builds the real consumer system from a named config section.
 */
package com.prinerel.bms.akka.fbrealtime;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleConsumerSystem;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.apiclient.facebook.BatchRequest;
import com.prinerel.apiclient.facebook.BatchResponse;
import com.prinerel.apiclient.facebook.Comment;
import com.prinerel.apiclient.facebook.FacebookUtils;
import com.prinerel.apiclient.facebook.Post;
import com.prinerel.apiclient.facebook.Profile;
import com.prinerel.apiclient.facebook.RealtimeUpdateEventWrapper;
import com.prinerel.apiclient.facebook.TypesUtil;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.util.IRCommonUtil;
import com.prinerel.bms.util.IRHttpException;
import com.prinerel.bms.util.IRUsersCacheUtil;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.FbRtData;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.nlp.api.response.TopicResponse;
import com.prinerel.utils.types.IRAlertLevel;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Throttled consumer actor: the base class hands each message to handleData. All clients are built
 * once in the constructor and shared by every message this instance processes.
 */
public class IRFbRealtimeAkkaLocalConsumer extends ThrottleConsumer{

    /**
     * Log lines are emitted under the IRFbRealtimeAkkaConsumer logger name, not this class's name.
     */
    static final Logger LOG = LoggerFactory.getLogger(IRFbRealtimeAkkaConsumer.class);

    /**
     * Service name passed to the users cache and to internal alerts, so both are tagged with the
     * same identifier.
     */
    private static String serviceName = "IRFbRealtimeAkka";

    private BMConfig config;

    private IRSolrServer cmnSolr;
    private IRSrvUtil srvUtil;
    /**
     * Optional helpers such as this one stay null unless their config switch enables them, and
     * they are handed to IRSCommon.indexSolr exactly as they are.
     */
    private IRScoreUtil scoreUtil = null;

    private IRInternalAlertUtil internalAlert;

    private IRUsersCacheUtil usersCacheUtil;

    private IRTagUtil tagUtil = null;

    private IRIdGenerator idgen = null;

    private IRFirstIndexedUtil firstIndexed = null;

    /**
     * Any failure while building the clients logs a fatal message and exits the JVM with status 1,
     * so a consumer never starts half-configured.
     */
    public IRFbRealtimeAkkaLocalConsumer(ActorRef producer, BMConfig config,
            int consumerNumber, String nameToLog) {
        super(producer);
        MDCPrefix = "fbr-consumer";

        try {
            this.config = config;

            // Sets the process-wide default connection string only if none is set yet, so the
            // first consumer's value wins for all later ones.
            if (IRDal.DefaultConnStr == null) {
                IRDal.DefaultConnStr = config.BmConnectionString;
            }

            this.cmnSolr = new IRSolrServer(config.CmnSolrUrl);
            this.srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl,
                    config.TextAnalysisServerUrlJava,
                    config.BmApiReadTimeOutMs);

            if (!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint)) {
                this.scoreUtil = new IRScoreUtil(
                        config.PriorityScoreApiEndPoint);
            }

            this.internalAlert = new IRInternalAlertUtil(
                    config.InternalAlertPutApiUrl);

            // The no-data pause is handed to the throttle base class, which owns the polling loop.
            this.setNoDataSleepMs(AkkaConfig.FbRealtimeAkkaConsumerNoDataSleepMs);
            this.usersCacheUtil = new IRUsersCacheUtil(
                    IRFbRealtimeAkkaLocalConsumer.serviceName,
                    config.FbPageUsersSolrDataMaxOlderByHours,
                            config.UserSolrUrl, this.internalAlert);

            if (config.UseTagUpdateApi) {
                this.tagUtil = new IRTagUtil(20 * 1000,
                        config.TagGetUpdateApiEndPoint,
                        config.TagPutUpdateApiEndPoint);
            }

            if (config.UseSolrDocId) {
                this.idgen = new IRIdGenerator();
            }

            if (config.FirstIndexedEnabled) {
                this.firstIndexed = new IRFirstIndexedUtil(
                        config.FirstIndexedGetUpdatesApi,
                        config.FirstIndexedPutUpdatesApi,
                        config.DocIdEnabled);
            }
        } catch (Exception ex) {
            IRFbRealtimeAkkaLocalConsumer.LOG.error(
                    "[Fatal] Creating consumer: {}",
                    Utility.stringifyException(ex));
            System.exit(1);
        }

    }

    /**
     * The message only carries a row id, and the change events are loaded from fb_rt_data. A
     * missing row raises InvalidParameterException, which the generic catch below only logs, so
     * that row's stats are never written. InterruptedException is rethrown so a shutdown interrupt
     * reaches the actor. Every other exception, including a failed cast, is logged and swallowed
     * so the consumer moves on to the next message.
     */
    @Override
    public void handleData(ThrottleTypes.ConsumerData data) throws Exception {

        try {
            IRFbRtAkkaData d = (IRFbRtAkkaData) data;
            IRFbRealtimeAkkaLocalConsumer.LOG.info("New msg received: {}",
                    d.getJsonFromObj());
            FbRtData rtrow = FbRtData.getRow(d.rowId);
            if (rtrow == null) {

                String err = String.format(
                        "rowId: %d was not found in fb_rt_data",
                        d.rowId);
                throw new InvalidParameterException(err);
            }

            boolean success = this.processFbRetData(rtrow);
            IRFbRealtimeAkkaLocalConsumer.LOG.info(
                    "Processed message with success: {}", success);
            // On success any earlier error text is cleared; on failure errMsg keeps whatever
            // processFbRetData set on the row.
            if (success) {
                rtrow.success = true;
                rtrow.errMsg = null;
            } else {
                rtrow.success = false;
            }
            rtrow.updatesStats();
        } catch (InterruptedException iex) {
            throw iex;
        } catch (Exception ex) {
            IRFbRealtimeAkkaLocalConsumer.LOG.error(
                    "Error while processing mesage :: {}",
                    Utility.stringifyException(ex));
        }

    }

    /**
     * Returns true when nothing needs fetching or when one access token completes the whole
     * fetch-and-index run. Otherwise it returns false with entry.errMsg filled in. Unexpected
     * errors outside the token loop also raise an internal alert and pause the thread before
     * returning false.
     */
    public boolean processFbRetData(FbRtData entry) throws Exception {
        try {

            List<RealtimeUpdateEventWrapper> changes = RealtimeUpdateEventWrapper
                    .getListFromJson(entry.changes);

            // The set fetches each post once even when several events name it. The map's keys are
            // the comment ids to fetch, and its values are the post ids used later to build the
            // comment documents' post and parent keys.
            Set<String> postIds = new HashSet<String>();
            Map<String, String> cmntIdPostIdMap = new HashMap<String, String>();
            for (RealtimeUpdateEventWrapper c : changes) {

                if (c.value == null || c.value.item == null
                        || c.value.verb == null) {
                    IRFbRealtimeAkkaLocalConsumer.LOG
                            .warn("Ignoring update event, value or value.item or c.value.verb was null");
                    continue;
                }

                // 1. post OR status OR photo
                if (c.value.item.equals("post")
                        || c.value.item.equals("status")
                        || c.value.item.equals("photo")) {
                    // Only posts on this page are kept: with pageId "123", post_id "123_456"
                    // passes and "789_456" is skipped.
                    if (c.value.post_id == null
                            || !c.value.post_id.startsWith(entry.pageId)) {
                        IRFbRealtimeAkkaLocalConsumer.LOG
                                .warn("Ignoring post_id: {} does not start with pageId: {}",
                                        c.value.post_id, entry.pageId);
                        continue;
                    }

                    // Only "add" and "edited" events are indexed; every other verb is logged and
                    // dropped.
                    if (!(c.value.verb.equals("add") || c.value.verb
                            .equals("edited"))) {
                        IRFbRealtimeAkkaLocalConsumer.LOG
                                .warn("Ignoring verb: {} for post_id: {}",
                                        c.value.verb, c.value.post_id);
                        continue;
                    }

                    postIds.add(c.value.post_id);
                }

                else if (c.value.item.equals("comment")) {

                    if (c.value.comment_id == null) {
                        IRFbRealtimeAkkaLocalConsumer.LOG
                                .warn("Ignoring comment processing, comment_id was null");
                        continue;
                    }

                    // The comment id must contain an underscore because document building splits
                    // it on "_" and keeps the last token.
                    if (!c.value.comment_id.contains("_")) {
                        IRFbRealtimeAkkaLocalConsumer.LOG
                                .warn("Ignoring comment processing, invalid comment_id: {}",
                                        c.value.comment_id);
                        continue;
                    }

                    if (c.value.parent_id == null || c.value.post_id == null
                            || !c.value.post_id.startsWith(entry.pageId)) {
                        IRFbRealtimeAkkaLocalConsumer.LOG
                                .warn("Ignoring comment_id: {}, irrelevant parent_id: {} and/or post_id: {}",
                                        c.value.comment_id, c.value.parent_id,
                                        c.value.post_id);
                        continue;
                    }

                    if (!(c.value.verb.equals("add") || c.value.verb
                            .equals("edited"))) {
                        IRFbRealtimeAkkaLocalConsumer.LOG
                                .warn("Ignoring verb: {} for comment_id: {} parent_id: {}",
                                        c.value.verb, c.value.comment_id,
                                        c.value.parent_id);
                        continue;
                    }

                    cmntIdPostIdMap.put(c.value.comment_id, c.value.post_id);
                    // A reply's parent is fetched too when it is neither the post itself nor an id
                    // starting with the page id, and it is mapped to the same post. Example: post
                    // "123_456", comment "456_999", parent "456_888": the parent matches neither
                    // test, so "456_888" is added.
                    if (!c.value.parent_id.equals(c.value.post_id)
                            && !c.value.parent_id.startsWith(entry.pageId)) {
                        cmntIdPostIdMap.put(c.value.parent_id, c.value.post_id);
                    }
                    // Adding the comment's post means a comment-only update is never treated as
                    // empty by the check below, and the post document is rebuilt alongside it.
                    postIds.add(c.value.post_id);

                }

                else if (c.value.item.equals("like")) {
                    // likes are ignored
                }

                else if (c.value.item.equals("share")) {
                    // shares are ignored
                }

            }

            IRFbRealtimeAkkaLocalConsumer.LOG.info("{} post(s), {} comment(s) to fetch",
                    postIds.size(),
                    cmntIdPostIdMap.size());

            // Reached with an empty set only when every event was skipped or was a like or share;
            // the row then counts as successful with no API calls.
            if (postIds.size() == 0) {
                return true;
            }

            // admin pages whose access tokens can be used
            List<FbPageCommon> pagesWithAccToken = FbPageCommon
                    .getPagesForAccessToken(PageType.ADMIN,
                            entry.pageId,
                            entry.appId);

            // Without an admin page token nothing can be fetched, so the row fails with a [CUSTOM]
            // message.
            if (pagesWithAccToken == null || pagesWithAccToken.size() == 0) {
                String err = "[CUSTOM]accessToken was not found for pageId: "
                        + entry.pageId;
                entry.errMsg = err;
                IRFbRealtimeAkkaLocalConsumer.LOG.error(err);
                return false;
            }

            List<String> error = new ArrayList<String>();
            // Tokens are tried in the order returned, and the first run of processMessage that
            // finishes returns true. Each failure is collected, so when all tokens fail, errMsg is
            // the list's toString, for example "[errA, errB]".
            for (int i = 0; i < pagesWithAccToken.size(); i++) {
                FbPageCommon p = pagesWithAccToken.get(i);
                try {
                    IRFbRealtimeAkkaLocalConsumer.LOG
                            .info(String
                                    .format("[%d/%d]Using appId: %d, Admin pageId: %s, fb_pages id: %d",
                                            (i + 1),
                                            pagesWithAccToken.size(),

                                            entry.appId, entry.pageId,
                                            p.id));

                    processMessage(entry.pageId, entry.appId, postIds,
                            cmntIdPostIdMap,
                            p.accessToken);

                    return true;
                } catch (Exception ex) {
                    String err = String
                            .format("[FB_RT_FETCH_ERROR]While using accToken of admin fb_pages id: %d :: %s",
                                    p.id,
                                    Utility.stringifyException(ex));
                    error.add(err);
                    IRFbRealtimeAkkaLocalConsumer.LOG.error(err);
                    continue;
                }
            }

            entry.errMsg = error.toString();
            return false;
        } catch (Exception ex) {
            String err = "[FB_RT_PROCESSING_ERROR]While processing :: "
                    + Utility.stringifyException(ex);
            entry.errMsg = err;
            IRFbRealtimeAkkaLocalConsumer.LOG.error(err);
            IRCommonUtil.processForInternalAlert(internalAlert,
                    err,
                    IRAlertLevel.NORMAL, IRFbRealtimeAkkaLocalConsumer.serviceName);
            // Pauses about 5.2 seconds in total after an unexpected error; an interrupt during
            // either sleep throws InterruptedException, which handleData rethrows.
            Thread.sleep(5 * 1000);
            Thread.sleep(200);
            return false;
        }
    }

    /**
     * Makes up to three batch phases against the Graph API: posts, then comments, then author
     * profiles. It then builds, analyzes and indexes the documents. A non-200 answer for posts or
     * comments throws IRHttpException, which makes the caller move to the next token, while failed
     * profile requests only warn.
     */
    private void processMessage(String pageId, int appId,
            Set<String> postIds,
            Map<String, String> cmntIdPostIdMap, String accessToken)
                    throws Exception {

        List<String> profileUserIds = new ArrayList<String>();
        List<String> profilePageIds = new ArrayList<String>();

        List<BatchRequest> batch = new ArrayList<BatchRequest>();

        // One GET request covers all posts, for example "?ids=123_456,123_789&fields=...". The
        // likes and comments edges use limit(1) with summary(true) because only their total counts
        // are read.
        String qry = "?ids=" + StringUtils.join(postIds, ",");
        qry += "&fields=" + "id,application,caption,created_time,description,from{id,name,link,picture},icon,is_hidden,link,message,message_tags,name,object_id,picture,place,status_type,to,type,with_tags,source,story,updated_time,likes.limit(1).summary(true),comments.limit(1).summary(true).filter(stream),shares,actions,privacy";
        batch.add(new BatchRequest("GET", qry, null, false, null));

        IRFbRealtimeAkkaLocalConsumer.LOG.info("Fetching posts");
        List<BatchResponse> resp = FacebookUtils.makeBatchCall(batch,
                accessToken,
                true);

        // Insertion-ordered maps keep documents in the order the API returned them.
        Map<String, Post> allPostsMap = new LinkedHashMap<String, Post>();
        for (int i = 0; i < resp.size(); i++) {
            BatchResponse br = resp.get(i);
            if (br.code != 200) {
                String err = String.format(
                        "[FbApiError]Posts request:%s code:%d resp:%s", batch
                        .get(i).asJsonString(), br.code, br.body);
                throw new IRHttpException(err, br.code);
            }

            // A null map aborts this token's run, while an empty map is only logged and processing
            // continues.
            Map<String, Post> pmap = br.getMappedPostFeedFromBody();
            if (pmap == null) {
                throw new NullPointerException("[CUSTOM]Posts map was null");
            } else if (pmap.size() != 0) {
                // saving profile ids, as we need profile details (name, photo etc) for
                // inserting into solr
                for (Post p : pmap.values()) {
                    // Author ids are sorted by profile type. The contains check keeps each id once
                    // in its list, and authors of unknown type are neither fetched nor listed.
                    TypesUtil.ProfileType ptype = p.from == null ? null : p.from.getProfileType();
                    if (ptype == null) {
                        // unknown profile type, not fetched
                    } else if (ptype.equals(TypesUtil.ProfileType.page)) {
                        if (!profilePageIds.contains(p.from.id)) {
                            profilePageIds.add(p.from.id);
                        }
                    } else if (ptype.equals(TypesUtil.ProfileType.user)) {
                        if (!profileUserIds.contains(p.from.id)) {
                            profileUserIds.add(p.from.id);
                        }
                    }
                }
                allPostsMap.putAll(pmap);
            } else {
                IRFbRealtimeAkkaLocalConsumer.LOG.warn(
                        "[FB_BUG]Empty posts map: {} for req: {}", br.body,
                        batch
                        .get(i).asJsonString());
            }
        }

        // get comments
        Map<String, Comment> allCommentsMap = new LinkedHashMap<String, Comment>();
        if (cmntIdPostIdMap != null && cmntIdPostIdMap.size() > 0) {
            batch = new ArrayList<BatchRequest>();
            // The ids include reply parents added during event filtering, so they are fetched and
            // indexed like any other comment.
            qry = "?ids=" + StringUtils.join(cmntIdPostIdMap.keySet(), ",");
            qry += "&fields=" + "id,message,message_tags,created_time,from{id,name,first_name,last_name,link,picture,category,updated_time},like_count,comment_count,attachment,parent,object,can_hide";
            batch.add(new BatchRequest("GET", qry, null, false, null));

            IRFbRealtimeAkkaLocalConsumer.LOG.info("Fetching comments");
            resp = FacebookUtils.makeBatchCall(batch, accessToken,
                    true);
            for (int i = 0; i < resp.size(); i++) {
                BatchResponse br = resp.get(i);
                if (br.code != 200) {
                    String err = String
                            .format("[FbApiError]Comments request:%s code:%d resp:%s",
                                    batch.get(i)
                                    .asJsonString(), br.code, br.body);
                    throw new IRHttpException(err, br.code);
                }

                Map<String, Comment> map = br.getMappedCommentFromBody();
                if (map == null) {
                    throw new NullPointerException(
                            "[CUSTOM]Comments map was null");
                } else if (map.size() != 0) {
                    // saving profile ids, as we need profile details (name, photo etc) for
                    // inserting into solr
                    for (Comment c : map.values()) {
                        TypesUtil.ProfileType ptype = c.from == null ? null : c.from.getProfileType();
                        if (ptype == null) {
                            // unknown profile type, not fetched
                        } else if (ptype.equals(TypesUtil.ProfileType.page)) {
                            if (!profilePageIds.contains(c.from.id)) {
                                profilePageIds.add(c.from.id);
                            }
                        } else if (ptype.equals(TypesUtil.ProfileType.user)) {
                            if (!profileUserIds.contains(c.from.id)) {
                                profileUserIds.add(c.from.id);
                            }
                        }
                    }
                    allCommentsMap.putAll(map);
                } else {
                    IRFbRealtimeAkkaLocalConsumer.LOG.warn(
                            "[FB_BUG]Empty comments map: {} for req: {}",
                            br.body, batch.get(i).asJsonString());
                }
            }
        }

        // A copy of the page author ids used during document building to give page authors sex
        // "U".
        List<String> allPageIds = new ArrayList<String>();
        allPageIds.addAll(profilePageIds);

        IRFbRealtimeAkkaLocalConsumer.LOG.info("{} page(s), {} user(s) to fetch",
                profilePageIds
                .size(),
                profileUserIds.size());

        // Cached profiles seed the map. The profile batch below is built from the full id lists,
        // so every listed author is also requested from the API, and fresh results overwrite
        // cached ones.
        Map<String, Profile> allProfilesMap = usersCacheUtil
                .getFbProfilesFromCache(
                        profilePageIds, profileUserIds);

        List<BatchRequest> profilesBatch = new ArrayList<BatchRequest>();
        if (profileUserIds.size() > 0) {
            profilesBatch.addAll(FacebookUtils.generateProfileQuery(
                    profileUserIds,
                    TypesUtil.ProfileType.user));

        }

        if (profilePageIds.size() > 0) {
            profilesBatch.addAll(FacebookUtils.generateProfileQuery(
                    profilePageIds,
                    TypesUtil.ProfileType.page));
        }

        if (profilesBatch.size() > 0) {
            IRFbRealtimeAkkaLocalConsumer.LOG.info("Fetching profiles");
            resp = FacebookUtils.makeBatchCall(profilesBatch,
                    accessToken, true);
            Map<String, Profile> newProfileMap = new LinkedHashMap<String, Profile>();
            for (int i = 0; i < resp.size(); i++) {
                BatchResponse br = resp.get(i);
                // A failed profile request is not fatal: affected documents fall back to the name
                // embedded in the post or comment.
                if (br.code != 200) {

                    String err = String
                            .format("[FbApiError]Profiles request:%s code:%d resp:%s",
                                    profilesBatch.get(i), br.code, br.body);

                    // not fatal: the docs are still indexed without these profile details

                    IRFbRealtimeAkkaLocalConsumer.LOG.warn(err);
                    IRCommonUtil.processForInternalAlert(internalAlert, err,
                            IRAlertLevel.NORMAL,
                            serviceName);
                } else {
                    newProfileMap.putAll(br.getMappedProfileFeedFromBody());
                }
            }
            // Only profiles returned by the API in this run are written back to the cache, tagged
            // with the app id and a source label.
            if (newProfileMap.size() > 0) {
                allProfilesMap.putAll(newProfileMap);
                usersCacheUtil.saveUsersInCacheSolr(newProfileMap.values(),
                        appId,
                        "FbRealtimeAkka");
            }
        }

        // Order matters: analysis fills language, sentiment, topics, age and missing sex on the
        // documents before they are indexed.
        List<IRSCommon> docs = getScommon(pageId, appId, allPostsMap,
                allCommentsMap,
                cmntIdPostIdMap, allProfilesMap, allPageIds);
        analyzeText(docs);
        indexInSolr(docs);

    }

    /**
     * Builds post documents first and then comment documents. If no post document can be built, it
     * returns the empty list and skips every comment as well.
     */
    private List<IRSCommon> getScommon(String pageId, int appId,
            Map<String, Post> posts,
            Map<String, Comment> comments, Map<String, String> cmntIdPostIdMap,
            Map<String, Profile> profiles, List<String> allPageIds) {

        List<IRSCommon> docs = new ArrayList<IRSCommon>();
        String collectionName = "FbRealtime";
        String verb = "Akka";
        List<String> userNotFoundPosts = new ArrayList<String>();
        for (Post p : posts.values()) {

            // ignore posts whose story is about posting "on their own"
            if (!Utility.isNullOrEmptyStr(p.story)
                    && p.story.contains("on their own")) {
                continue;
            }

            IRSCommon doc = new IRSCommon();
            doc.pageId = Long.parseLong(pageId);
            // Post ids are normalised to "<pageId>_<id>": with pageId "123", "456" becomes
            // "123_456", and "123_456" is kept as is.
            if (p.id.startsWith(pageId)) {
                doc.postId = p.id;
            } else {
                doc.postId = pageId + "_" + p.id;
            }

            // Posts without an author id are dropped and reported together in one warning after
            // the loop.
            if (p.from == null || p.from.id == null) {
                userNotFoundPosts.add(p.id);
                continue;
            }

            // A non-numeric author id throws NumberFormatException, which aborts the whole run for
            // this token.
            doc.facebookId = Long.parseLong(p.from.id);
            Profile pr = profiles.get(p.from.id);
            if (pr == null) {
                doc.fbUserName = p.from.name;
                // Page authors always get "U". Users get the upper-cased first letter of their
                // gender, for example "male" gives "M", and an empty value is filled later by
                // name-based gender analysis.
                if (allPageIds.contains(p.from.id)) {
                    doc.sex = "U";
                } else {
                    doc.sex = "";
                }
            } else {
                doc.fbUserName = pr.name;
                doc.googleplusId = pr.username;
                if (pr.picture != null && pr.picture.data != null) {
                    doc.profilePicUrl = pr.picture.data.url;
                }
                if (allPageIds.contains(p.from.id)) {
                    doc.sex = "U";
                } else {
                    doc.sex = (pr.gender == null ? ""
                            : pr.gender
                            .trim().substring(0, 1)
                            .toUpperCase());
                }
            }

            doc.image = p.picture;

            if (Utility.isNullOrEmptyStr(p.link)) {
                doc.postLink = "https://www.facebook.com/"
                        + doc.postId.replaceFirst("_", "/posts/");
            } else if (TypesUtil.ObjectType.event.equals(p.type)
                    && p.link.startsWith("/events")) {
                doc.postLink = "https://www.facebook.com" + p.link;
            } else {
                doc.postLink = p.link;
            }

            // Falls back to the story for status posts and to an empty string otherwise, so
            // searchText never contains "null" for the description.
            if (!Utility.isNullOrEmptyStr(p.description)) {
                doc.description = p.description;
            } else if (TypesUtil.ObjectType.status.equals(p.type) && p.story != null) {
                doc.description = p.story;
            } else {
                doc.description = "";
            }

            doc.title = p.name;
            doc.caption = p.caption;
            doc.icon = p.icon;

            doc.message = p.message != null ? p.message : "";

            doc.postType = p.type.toString();
            doc.createdOnGMTDate = p.created_time;
            doc.updatedOnGMTDate = p.updated_time;

            // Missing share counts or missing summaries count as 0.
            doc.listedCnt = p.shares != null ? p.shares.count : 0;
            doc.commentsCnt = p.comments == null || p.comments.summary == null ? 0
                    : p.comments.summary.total_count;
            doc.likesCnt = p.likes == null || p.likes.summary == null ? 0
                    : p.likes.summary.total_count;

            // The recipients and the message tags are stored as JSON strings in url1 and url2.
            if (p.to != null) {
                doc.url1 = new Gson().toJson(p.to);
            }
            if (p.message_tags != null) {
                doc.url2 = new Gson().toJson(p.message_tags);
            }
            doc.collectionName = collectionName;
            // For posts, twtScreenName holds the Graph object_id.
            doc.twtScreenName = p.object_id;

            doc.sourceId = "fb";
            // Example key: appId 7 and postId "123_456" give "fb_7_123_456". Comment documents
            // rebuild this same string as their parentDocKey.
            doc.docKey = "fb_" + appId + "_" + doc.postId;

            // The caption and its trailing space are added only when a caption exists, so the
            // result is "description message" or "caption description message".
            doc.searchText = (doc.caption == null ? "" : doc.caption + " ")
                    + doc.description + " "
                    + doc.message;

            doc.verb = verb;
            doc.appId = Integer.toString(appId);

            docs.add(doc);

        }

        if (userNotFoundPosts.size() > 0) {
            IRFbRealtimeAkkaLocalConsumer.LOG
            .warn("Ignoring posts..Profile details not found for postIds: [{}]",
                    StringUtils.join(userNotFoundPosts, ","));
        }

        if (docs.size() == 0) {
            IRFbRealtimeAkkaLocalConsumer.LOG.warn(
                    "No solr doc could be generated out of {} posts", posts
                    .size());
            return docs;
        }

        List<String> userNotFoundCmnts = new ArrayList<String>();
        for (Comment c : comments.values()) {
            // Only the last token of the mapped post id is kept ("123_456" gives "456"), and the
            // same is done for the comment id ("456_999" gives "999"), so the document id becomes
            // "123_456_999".
            String pTokens[] = cmntIdPostIdMap.get(c.id).split("_");
            String postid = pTokens[pTokens.length - 1];
            IRSCommon doc = new IRSCommon();
            if (c.message == null) {
                c.message = "";
            }

            String cTokens[] = c.id.split("_");
            String cmtid = cTokens[cTokens.length - 1];
            doc.pageId = Long.parseLong(pageId);
            doc.postId = pageId + "_" + postid + "_" + cmtid;
            doc.message = c.message != null ? c.message : "";

            doc.likesCnt = c.like_count;
            doc.commentsCnt = c.comment_count;
            // Comments only supply a creation time, which is used for both the created and updated
            // dates.
            doc.createdOnGMTDate = doc.updatedOnGMTDate = c.created_time;

            // As with posts, comments without an author id are dropped and reported together after
            // the loop.
            if (c.from == null || c.from.id == null) {
                userNotFoundCmnts.add(doc.postId);
                continue;
            }

            doc.facebookId = Long.parseLong(c.from.id);
            Profile pr = profiles.get(c.from.id);
            if (pr == null) {
                doc.fbUserName = c.from.name;
                if (allPageIds.contains(c.from.id)) {
                    doc.sex = "U";
                } else {
                    doc.sex = "";
                }
            } else {
                doc.fbUserName = pr.name;
                doc.googleplusId = pr.username;
                if (pr.picture != null && pr.picture.data != null) {
                    doc.profilePicUrl = pr.picture.data.url;
                }
                if (allPageIds.contains(c.from.id)) {
                    doc.sex = "U";
                } else {
                    doc.sex = pr.gender == null ? ""
                            : pr.gender.trim().substring(0, 1)
                                    .toUpperCase();
                }
            }

            // Attachment type, text, URL and image override the defaults. A missing image is only
            // logged, and "share" attachments are expected to lack one.
            if (c.attachment != null) {
                doc.postType = c.attachment.type;
                doc.description = c.attachment.description;
                doc.title = c.attachment.title;
                doc.url1 = c.attachment.url;
                if (c.attachment.media != null
                        && c.attachment.media.image != null) {
                    doc.image = c.attachment.media.image.src;
                } else if (!"share".equalsIgnoreCase(c.attachment.type)) {
                    IRFbRealtimeAkkaLocalConsumer.LOG
                    .warn("Attachment image url not found for comment id: {} attachment.type: {}",
                            c.id,
                            c.attachment.type);
                }
            }

            if (c.message_tags != null) {
                doc.url2 = new Gson().toJson(c.message_tags);
            }
            // The comment's can_hide flag is stored in isComment.
            doc.isComment = c.can_hide;

            doc.collectionName = collectionName;
            doc.sourceId = "fbc";
            doc.docKey = "fbc_" + appId + "_" + doc.postId;
            // Points at the parent post's document key, for example "fb_7_123_456" for post token
            // "456" on page "123" with app 7.
            doc.parentDocKey = "fb_" + appId + "_" + pageId + "_" + postid;

            // twtScreenName gets the full comment id only when the comment reports an object id.
            if (c.object == null || c.object.id == null) {
                // do nothing
            } else {
                doc.twtScreenName = c.id;
            }

            if (c.parent == null || c.parent.id == null) {
                // do nothing
            } else {
                // When an object id is present, it is replaced by the post token in the parent id:
                // parent "789_888", object "789" and post "456" give "456_888". replaceAll treats
                // the object id as a regular expression.
                String parentId = c.object == null || c.object.id == null
                        ? c.parent.id
                        : c.parent.id.replaceAll(c.object.id,
                                postid);
                doc.parentScreenName = parentId;
            }

            // A comment's searchable text is its message alone.
            doc.searchText = doc.message;

            doc.verb = verb;
            doc.appId = Integer.toString(appId);

            docs.add(doc);
        }

        if (userNotFoundCmnts.size() > 0) {
            IRFbRealtimeAkkaLocalConsumer.LOG
                    .warn("Ignoring comments..Profile details not found for commentIds: [{}]",
                            StringUtils.join(userNotFoundCmnts, ","));
        }

        return docs;
    }

    /**
     * Sends parallel lists to the text services and maps the results back by position, so each
     * service must return one entry per input in the same order. Language, sentiment and topics
     * get the text with empty values sent as "". Age gets the raw searchText values, and gender
     * gets names only for documents whose sex is still empty.
     */
    private void analyzeText(List<IRSCommon> docs) throws Exception {
        List<String> text = new ArrayList<String>();
        for (IRSCommon doc : docs) {
            if (Utility.isNullOrEmptyStr(doc.searchText)) {
                text.add("");
            } else {
                text.add(doc.searchText);
            }
        }

        IRFbRealtimeAkkaLocalConsumer.LOG.info("Doing language analysis");
        List<String> language = Arrays.asList(srvUtil.getLanguage(text));

        IRFbRealtimeAkkaLocalConsumer.LOG.info("Doing sentiment analysis");
        int sentiments[] = srvUtil.getSentiment(text);

        List<String> ageText = new ArrayList<String>();
        for (IRSCommon doc : docs) {
            ageText.add(doc.searchText);
        }

        IRFbRealtimeAkkaLocalConsumer.LOG.info("Doing age analysis");
        int age[] = srvUtil.getAge(ageText);

        List<String> names = new ArrayList<String>();
        for (IRSCommon doc : docs) {
            // Only documents with an empty sex contribute a name, so the gender array is shorter
            // than the document list.
            if (Utility.isNullOrEmptyStr(doc.sex))
                names.add(doc.fbUserName);
        }

        IRFbRealtimeAkkaLocalConsumer.LOG.info("Doing gender analysis");
        char gender[] = srvUtil.getGender(names);

        IRFbRealtimeAkkaLocalConsumer.LOG.info("Finding topics");
        List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);

        int i = 0;
        for (IRSCommon doc : docs) {
            doc.lang = language.get(i);
            doc.sentiment = sentiments[i];
            doc.topics = topics.get(i).getTopicsSlashDelimited();
            i++;
        }

        // Age results are assigned by position to every document, using the unmodified searchText
        // list sent earlier.
        i = 0;
        for (IRSCommon doc : docs) {
            doc.age = age[i];
            i++;
        }

        i = 0;
        // A separate counter advances only on documents with an empty sex, matching how names were
        // collected. With sexes ["M", "", "U", ""], gender[0] goes to the second document and
        // gender[1] to the fourth.
        for (IRSCommon doc : docs) {
            if (Utility.isNullOrEmptyStr(doc.sex)) {
                doc.sex = String.valueOf(gender[i]);
                i++;
            }
        }
    }

    /**
     * Tries up to SolrIndexRetryCount times. Only Solr server and remote errors are retried; any
     * other exception propagates at once. On the last try it sleeps and then throws a
     * SolrServerException wrapping the last error, and a count below 1 skips indexing without an
     * error.
     */
    private void indexInSolr(List<IRSCommon> docs) throws Exception {
        int tries = 1;
        while (tries <= config.SolrIndexRetryCount) {
            try {
                // Before each retry every document's timestamp is nulled, so values left by the
                // failed attempt are not sent again.
                if (tries > 1) {
                    for (IRSCommon doc : docs) {
                        doc.timestamp = null;
                    }
                }
                IRSCommon.indexSolr(docs, this.cmnSolr, this.tagUtil, null,
                        this.scoreUtil, this.idgen, this.firstIndexed);
                break;
            } catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
                IRFbRealtimeAkkaLocalConsumer.LOG
                        .error(String.format(
                                "[TRY%d]Got SolrError: %s", tries,
                                Utility.stringifyException(sx)));
                IRFbRealtimeAkkaLocalConsumer.LOG.info(
                        "Sleeping: {} secs because of solr error",
                        this.config.SolrIndexRetrySleepSecs);
                // The sleep happens on every failed try, including the last, so 3 tries with 10
                // seconds each can spend 30 seconds sleeping before the exception.
                Thread.sleep(this.config.SolrIndexRetrySleepSecs * 1000);
                if (tries == this.config.SolrIndexRetryCount) {
                    throw new SolrServerException(
                            "Could not index in solr even after " + tries
                                    + " tries", sx);
                }
            }
            tries++;
        }
    }

    /**
     * The first argument names the config section to use and defaults to "consumer1". Startup
     * errors exit the JVM with status 1.
     */
    public static void main(String args[]) throws Exception {

        try {
        	String cn = "consumer1";

            if (args.length > 0) {
            	cn = args[0];
            } else {
            	IRFbRealtimeAkkaLocalConsumer.LOG.info("No args provided, will use default consumer: {}", cn);
            }

            IRFbRealtimeAkkaLocalConsumer.LOG.info("Starting FbRealtime consumer system");
            ActorSystem system = ActorSystem.create();

            // The actor created here builds the real consumer system in its startConsumer method.
            system
                    .actorOf(
                            Props.create(FbRealtimeThrottleConsumerSystem.class,
                            cn));

            IRFbRealtimeAkkaLocalConsumer.LOG.info("Started FbRealtime consumer system");

        } catch (Exception ex) {
            IRFbRealtimeAkkaLocalConsumer.LOG.error("[TOP LEVEL]Got error: {}",
                    Utility.stringifyException(ex));
            System.exit(1);
        }
    }

	/**
	 * Bootstrap actor holding the config section name. Its startConsumer creates a separate actor
	 * system from that config and starts an IRFbRealtimeAkkaConsumer actor there, passing the
	 * producer path and the service config file.
	 */
	public static class FbRealtimeThrottleConsumerSystem extends
	        ThrottleConsumerSystem {

	    String name;

	    public FbRealtimeThrottleConsumerSystem(String name) throws Exception {
            this.name = name;
        }

        @Override
        public ActorRef startConsumer() throws Exception {

            String akkaconf = "fbrealtime_throttle";
            IRFbRealtimeAkkaLocalConsumer.LOG.info("Using config: {} from file: {}.conf", this.name, akkaconf);
            Config cfg = ConfigFactory.load(akkaconf);
            // Keys under the named section override the rest of fbrealtime_throttle.conf. With
            // name "consumer1", consumer1's settings win and everything else comes from the whole
            // file; a missing section makes getConfig throw.
            cfg = cfg.getConfig(this.name).withFallback(cfg);

            ActorSystem system = ActorSystem
                    .create(AkkaConfig.FbRealtimeAkkaConsumerSystemName, cfg);

            return system.actorOf(Props.create(IRFbRealtimeAkkaConsumer.class,
                    AkkaConfig.FbRealtimeAkkaProducerPath,
                    AkkaConfig.JbmservicesConfigFile),
                    AkkaConfig.FbRealtimeAkkaConsumerName);
        }
	}
}
