/*
 * Takes queued messages that point at stored rows of realtime page-update events and copies the
 * matching posts and comments into each subscribed push database. handleData loads the row and
 * drops it if it is too old. processFbRetData reduces the events to a set of post ids and a
 * comment-to-post map, then tries the page's admin access tokens in turn. processMessage fetches
 * the posts and then the comments with Facebook batch calls, getScommon turns them into documents,
 * and each push profile gets its own insert. The only state shared across instances is the static
 * IRDal.DefaultConnStr, which is set only while it is still null.
 */
package com.prinerel.bms.airtel.fbr;

import akka.actor.ActorRef;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.apiclient.facebook.BatchRequest;
import com.prinerel.apiclient.facebook.BatchResponse;
import com.prinerel.apiclient.facebook.Comment;
import com.prinerel.apiclient.facebook.FacebookUtils;
import com.prinerel.apiclient.facebook.Post;
import com.prinerel.apiclient.facebook.Profile;
import com.prinerel.apiclient.facebook.RealtimeUpdateEventWrapper;
import com.prinerel.apiclient.facebook.TypesUtil;
import com.prinerel.bms.airtel.AirtelPushLog;
import com.prinerel.bms.airtel.EuroRawData;
import com.prinerel.bms.airtel.MsSqlIntf;
import com.prinerel.bms.airtel.RtPushProfiles;
import com.prinerel.bms.akka.fbrealtime.IRFbRtAkkaData;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.util.IRHttpException;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.FbRtData;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.net.InetAddress;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRFbRtPushConsumer extends ThrottleConsumer {

    static final Logger LOG = LoggerFactory.getLogger(IRFbRtPushConsumer.class);

    /**
     * Supplies the JDBC driver choice, the default connection string, the alert endpoint and the
     * optional recency limit used by handleData.
     */
    private BMConfig config;
    private IRInternalAlertUtil internalAlert;

    /**
     * If any setup step throws, the process exits with status 1, so a bad config file never leaves
     * a half-built consumer running.
     */
    public IRFbRtPushConsumer(String producerPath, String configFile) {
        super(producerPath);
        this.MDCPrefix = "fbrtpush-consumer";
        try {
            this.config = new BMConfig(configFile);
            // Loading the driver class by name makes it available to JDBC before any insert;
            // FbRtPushUseJtdsDriver picks jTDS, otherwise the Microsoft SQL Server driver is used.
            if (this.config.FbRtPushUseJtdsDriver)
                Class.forName("net.sourceforge.jtds.jdbc.Driver");
            else
                Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");

            // The static default is only filled while it is null, so the first consumer created
            // sets it and later ones with other configs leave it alone.
            if (IRDal.DefaultConnStr == null)
                IRDal.DefaultConnStr = this.config.BmConnectionString;

            this.internalAlert = new IRInternalAlertUtil(this.config.InternalAlertPutApiUrl);
            this.setNoDataSleepMs(AkkaConfig.FbRealtimeAkkaConsumerNoDataSleepMs);
        } catch (Exception ex) {
            LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
            System.exit(1);
        }
    }


    /**
     * Does the same setup as the path-based constructor, but passes any failure back to the caller
     * instead of exiting.
     */
    public IRFbRtPushConsumer(ActorRef producer, BMConfig conf) throws Exception {
        super(producer);
        this.MDCPrefix = "fbrtpush-consumer";
        this.config = conf;
        if (this.config.FbRtPushUseJtdsDriver)
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        else
            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");

        if (IRDal.DefaultConnStr == null)
            IRDal.DefaultConnStr = this.config.BmConnectionString;

        this.internalAlert = new IRInternalAlertUtil(this.config.InternalAlertPutApiUrl);

        this.setNoDataSleepMs(AkkaConfig.FbRealtimeAkkaConsumerNoDataSleepMs);
    }

    /**
     * Only InterruptedException escapes this method; every other failure, including a cast error
     * or a missing row, is logged and the message counts as handled.
     */
    public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
        try {
            IRFbRtAkkaData d = (IRFbRtAkkaData) data;
            LOG.info("New msg received: {}", d.getJsonFromObj());
            // A row id that is not in the table raises InvalidParameterException, which the catch
            // below logs.
            FbRtData rtrow = FbRtData.getRow(d.rowId);
            if (rtrow == null) {
                String err = String.format("rowId: %d was not found in fb_rt_data", d.rowId);
                throw new InvalidParameterException(err);
            }

            //check if record received is relevent or not
            if (this.config.FbRtPushDataMaxRecencySec != null) {
                // Age is only checked when a limit is configured, the row's success flag is TRUE
                // (null counts as false) and receivedAt is set. For example, with a limit of 3600
                // s and a row received 2 h ago, receivedAt plus 3,600,000 ms is before now, so the
                // row is skipped.
                if (Boolean.TRUE.equals(rtrow.success)) {
                    if ((rtrow.receivedAt != null) && (rtrow.receivedAt.getTime() + (this.config.FbRtPushDataMaxRecencySec * 1000)) < System.currentTimeMillis()) {
                        LOG.warn("Ignoring row id: {} as received long ago", rtrow.id);
                        return;
                    }
                }
            }

            // The returned flag is only logged here; failure details are left in the row's errMsg
            // by processFbRetData.
            boolean success = this.processFbRetData(rtrow);
            LOG.info("Processed message with success: {}", success);
        } catch (InterruptedException iex) {
            throw iex;
        } catch (Exception ex) {
            LOG.error("Error while processing mesage :: {}", Utility.stringifyException(ex));
        }
    }

    /**
     * Returns true when there is nothing to push or a token succeeds, and false when no token
     * exists or every token fails. An unexpected exception sets errMsg, sends an alert and returns
     * false after sleeping 5200 ms in total.
     */
    public boolean processFbRetData(FbRtData entry) throws Exception {
        try {
            // A page and app with no push profiles makes the row irrelevant, and that is reported
            // as success.
            List<RtPushProfiles> rtprofiles = RtPushProfiles.getRows(entry.appId, entry.pageId);
            if (rtprofiles.size() == 0) {
                LOG.info("Ignoring irrevalent rowId: {}  no profiles found for pageId: {}, appId: {}", entry.id, entry.pageId, entry.appId);
                return true;
            }

            List<RealtimeUpdateEventWrapper> changes = RealtimeUpdateEventWrapper.getListFromJson(entry.changes);

            // The set removes duplicate post ids; the map ties each comment id to fetch to the
            // post it belongs to.
            Set<String> postIds = new HashSet<>();
            Map<String, String> cmntIdPostIdMap = new HashMap<>();
            for (RealtimeUpdateEventWrapper c : changes) {
                // Events missing value, item or verb cannot be classified, so they are skipped.
                if (c.value == null || c.value.item == null || c.value.verb == null) {
                    LOG.warn("Ignoring update event, value or value.item or c.value.verb was null");
                    continue;
                }

                if (c.value.item.equals("post") || c.value.item.equals("status") || c.value.item.equals("photo")) {
                    // Post ids must start with the row's page id; with page id "123", "123_456" is
                    // kept and "999_456" is dropped.
                    if (c.value.post_id == null || !c.value.post_id.startsWith(entry.pageId)) {
                        LOG.warn("Ignoring post_id: {} does not start with pageId: {}", c.value.post_id, entry.pageId);
                        continue;
                    }

                    // Only add and edited verbs lead to a fetch; other verbs are logged and
                    // skipped.
                    if (c.value.verb.equals("add") || c.value.verb.equals("edited")) {
                        postIds.add(c.value.post_id);
                    } else
                        LOG.warn("Ignoring verb: {} for post_id: {}", c.value.verb, c.value.post_id);
                } else if (c.value.item.equals("comment")) {

                    if (c.value.comment_id == null) {
                        LOG.warn("Ignoring comment processing, comment_id was null");
                        continue;
                    }
                    // A comment id without an underscore is rejected before it can reach the token
                    // splitting in getScommon.
                    if (!c.value.comment_id.contains("_")) {
                        LOG.warn("Ignoring comment processing, invalid comment_id: " + c.value.comment_id);
                        continue;
                    }

                    if (c.value.parent_id == null || c.value.post_id == null || !c.value.post_id.startsWith(entry.pageId)) {
                        LOG.warn(String.format("Ignoring comment_id: %s, irrelevant parent_id: %s and/or post_id: %s", c.value.comment_id, c.value.parent_id, c.value.post_id));
                        continue;
                    }

                    if (c.value.verb.equals("add") || c.value.verb.equals("edited")) {
                        // For a reply, whose parent differs from the post, the parent comment is
                        // fetched too and mapped to the same post, so C→X and P→X are both added.
                        cmntIdPostIdMap.put(c.value.comment_id, c.value.post_id);
                        if (!c.value.parent_id.equals(c.value.post_id))
                            cmntIdPostIdMap.put(c.value.parent_id, c.value.post_id);
                        // The post is always fetched for a comment event, so post data is
                        // available when the comments are converted.
                        postIds.add(c.value.post_id);
                    } else
                        LOG.warn(String.format("Ignoring verb: %s for comment_id: %s parent_id: %s", c.value.verb, c.value.comment_id, c.value.parent_id));
                } else if (c.value.item.equals("like")) {

                } else if (c.value.item.equals("share")) {

                }
            }

            LOG.info("{} post(s), {} comment(s) to fetch", postIds.size(), cmntIdPostIdMap.size());
            // Every accepted comment also adds its post id, so an empty set means no event needs
            // any work.
            if (postIds.size() == 0)
                return true;

            String err = null;
            //get admin fb pages with pageId and appId to obtain access tokens
            List<FbPageCommon> pagesWithAccToken = FbPageCommon.getPagesForAccessToken(PageType.ADMIN, entry.pageId, entry.appId);
            if (pagesWithAccToken == null || pagesWithAccToken.size() == 0) {
                err = "[CUSTOM]accessToken was not found for pageId: " + entry.pageId;
                entry.errMsg = err;
                LOG.error(err);
                return false;
            }

            List<String> error = new ArrayList<>();
            // Tokens are tried in list order and the first success returns. With three tokens
            // where the first throws and the second works, one error is logged, errMsg is
            // untouched and the result is true.
            for (int i = 0; i < pagesWithAccToken.size(); i++) {
                FbPageCommon p = pagesWithAccToken.get(i);
                try {
                    LOG.info(String.format("[%d/%d]Using appId: %d, Admin pageId: %s, accessToken: %s", (i + 1), pagesWithAccToken.size(), entry.appId, entry.pageId, maskToken(p.accessToken)));
                    this.processMessage(entry.pageId, entry.appId, postIds, cmntIdPostIdMap, p.accessToken, rtprofiles);
                    return true;
                } catch (Exception ex) {
                    err = String.format("[FB_RT_PUSH_ERROR]While using accToken: %s of admin fb_pages id: %d :: %s", maskToken(p.accessToken), p.id, Utility.stringifyException(ex));
                    error.add(err);
                    LOG.error(err);
                }
            }

            // When every token fails, errMsg holds all the messages in List.toString form, for
            // example "[err1, err2]".
            entry.errMsg = error.toString();
            return false;

        } catch (Exception ex) {
            String err = "[FB_RT_PROCESSING_ERROR]While processing :: " + Utility.stringifyException(ex);
            entry.errMsg = err;
            LOG.error(err);
            this.processForInternalAlert(err, IRAlertLevel.NORMAL);
            Thread.sleep(5000);
        }
        // Every path through the try returns, so this pause runs only after the catch block,
        // adding to its 5 s sleep.
        Thread.sleep(200);
        return false;
    }

    // keeps only the last few characters of an access token for logging
    private static String maskToken(String token) {
        if (token == null)
            return null;
        if (token.length() <= 4)
            return "****";
        return "****" + token.substring(token.length() - 4);
    }

    /**
     * A non-200 response or a parse failure throws, which sends the caller on to its next token.
     * Insert failures are caught per profile instead, so they never trigger a token retry and
     * later profiles are still tried.
     */
    private void processMessage(String pageId, int appId, Set<String> postIds, Map<String, String> cmntIdPostIdMap, String accessToken, List<RtPushProfiles> rtprofiles) throws Exception {

        Map<String, Profile> allProfilesMap = new HashMap<String, Profile>();
        List<String> profileUserIds = new ArrayList<String>();
        List<String> profilePageIds = new ArrayList<String>();

        //make fb batch call
        //get posts
        List<BatchRequest> batch = new ArrayList<BatchRequest>();
        // All post ids go into one request using the ids parameter; the likes and comments
        // summaries come back with limit(1), so the totals arrive without the full lists.
        String qry = "?ids=" + StringUtils.join(postIds, ",");
        qry += "&" + "fields" + "=" + "id,application,caption,created_time,description,from{id,name,link,picture},icon,is_hidden,link,message,message_tags,name,object_id,picture,place,status_type,to,type,with_tags,source,story,updated_time,likes.limit(1).summary(true),comments.limit(1).summary(true).filter(stream),shares,actions,privacy";
        batch.add(new BatchRequest("GET", qry, null, false, null));
        LOG.info("Fetching posts");
        List<BatchResponse> resp = FacebookUtils.makeBatchCall(batch, accessToken, true);

        // LinkedHashMap keeps the posts in response order, and that order carries through to the
        // documents and the inserts.
        Map<String, Post> allPostsMap = new LinkedHashMap<String, Post>();
        for (int i = 0; i < resp.size(); i++) {
            BatchResponse br = resp.get(i);
            // Responses are matched to requests by index, so batch.get(i) names the request that
            // failed; the HTTP code travels in the IRHttpException.
            if (br.code != 200) {
                String err = String.format("[FbApiError]Posts request:%s code:%d resp:%s", batch.get(i), br.code, br.body);
                throw new IRHttpException(err, br.code);
            }

            Map<String, Post> postMap = br.getMappedPostFeedFromBody();
            if (postMap == null)
                throw new NullPointerException("[CUSTOM]Posts map was null");

            // Collects the distinct page and user author ids, checked with contains; the page ids
            // later decide the "U" sex value.
            for (Post p : postMap.values()) {
                TypesUtil.ProfileType postProfileType = (p.from == null ? null : p.from.getProfileType());
                if (postProfileType != null) {
                    if (postProfileType.equals(TypesUtil.ProfileType.page)) {
                        if (!profilePageIds.contains(p.from.id))
                            profilePageIds.add(p.from.id);
                    } else if (postProfileType.equals(TypesUtil.ProfileType.user)) {
                        if (!profileUserIds.contains(p.from.id))
                            profileUserIds.add(p.from.id);
                    }
                }
            }

            allPostsMap.putAll(postMap);
        }

        //get comments
        Map<String, Comment> allCommentsMap = new LinkedHashMap<String, Comment>();
        // Comments are fetched only when the map has entries; its keys include the parent comments
        // of replies.
        if (cmntIdPostIdMap != null && cmntIdPostIdMap.size() > 0) {
            batch = new ArrayList<BatchRequest>();
            qry = "?ids=" + StringUtils.join(cmntIdPostIdMap.keySet(), ",");
            qry += "&" + "fields" + "=" + "id,message,message_tags,created_time,from{id,name,first_name,last_name,link,picture,category,updated_time},like_count,comment_count,attachment,parent,object,can_hide";
            batch.add(new BatchRequest("GET", qry, null, false, null));
            LOG.info("Fetching comments");
            resp = FacebookUtils.makeBatchCall(batch, accessToken, true);
            for (int i = 0; i < resp.size(); i++) {
                BatchResponse br = resp.get(i);
                if (br.code != 200) {
                    String err = String.format("[FbApiError]Comments request:%s code:%d resp:%s", batch.get(i), br.code, br.body);
                    throw new IRHttpException(err, br.code);
                }

                Map<String, Comment> commentMap = br.getMappedCommentFromBody();
                for (Comment c : commentMap.values()) {
                    TypesUtil.ProfileType commentProfileType = c.from.getProfileType();
                    if (commentProfileType != null) {
                        if (commentProfileType.equals(TypesUtil.ProfileType.page)) {
                            if (!profilePageIds.contains(c.from.id))
                                profilePageIds.add(c.from.id);
                        } else if (commentProfileType.equals(TypesUtil.ProfileType.user)) {
                            if (!profileUserIds.contains(c.from.id))
                                profileUserIds.add(c.from.id);
                        }
                    }
                }

                allCommentsMap.putAll(commentMap);
            }
        }

        // A separate copy of the page ids is passed on, so getScommon only sees the page authors.
        List<String> allPageIds = new ArrayList<String>();
        allPageIds.addAll(profilePageIds);
        List<IRSCommon> docs = this.getScommon(pageId, appId, allPostsMap, allCommentsMap, cmntIdPostIdMap, allProfilesMap, allPageIds);
        List<EuroRawData> euroList = EuroRawData.scommonToMsDbObj(0L, docs);

        // The same EuroRawData objects are reused for every profile, so profileId must be
        // overwritten before each insert for that profile's rows to carry its id.
        for (RtPushProfiles pr : rtprofiles) {
            for (EuroRawData euro : euroList)
                euro.profileId = (long) pr.profileId;


            try {
                // An empty document list skips both the insert and the push log.
                if (euroList.size() > 0) {
                    MsSqlIntf.DbInsert(euroList, pr.pushConnStr);
                    // The push log is written only when it is enabled and a log table name is set,
                    // and only after the insert succeeds.
                    if (pr.pushLogEnabled && !Utility.isNullOrEmptyStr(pr.pushLogTable)) {
                        AirtelPushLog.savePushLog(euroList, pr.pushLogTable);
                    }
                }
            } catch (Exception ex) {
                String err = "While pushing data/saving push log: " + Utility.stringifyException(ex);
                LOG.error(err);
                this.processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
            }
        }
    }


    /**
     * Builds one document per accepted post, then one per comment with an author. If no post
     * document results, it returns before any comment is converted.
     */
    private List<IRSCommon> getScommon(String pageId, int appId, Map<String, Post> posts, Map<String, Comment> comments, Map<String, String> cmntIdPostIdMap, Map<String, Profile> profiles,
                                       List<String> allPageIds) {
        List<IRSCommon> docs = new ArrayList<IRSCommon>();
        String collectionName = "FbRealtime";
        String verb = "Akka";

        IRSCommon doc;
        List<String> userNotFoundPosts = new ArrayList<String>();
        for (Post p : posts.values()) {
            // Posts whose story contains "on their own" produce no document.
            if (!Utility.isNullOrEmptyStr(p.story) && p.story.contains("on their own"))
                continue;

            doc = new IRSCommon();
            doc.pageId = Long.parseLong(pageId);
            // Post ids are normalised to the pageId_postId form: "123_456" stays as it is, and
            // "456" becomes "123_456".
            if (p.id.startsWith(pageId))
                doc.postId = p.id;
            else
                doc.postId = pageId + "_" + p.id;

            // Posts with no author id get no document; their ids are collected for a single
            // warning.
            if (p.from != null && p.from.id != null) {
                doc.facebookId = Long.parseLong(p.from.id);

                Profile pr = profiles.get(p.from.id);
                // With no profile loaded, the name comes from the post's from field, and sex is
                // "U" for page authors and empty for anything else.
                if (pr == null) {
                    doc.fbUserName = p.from.name;
                    if (allPageIds.contains(p.from.id))
                        doc.sex = "U";
                    else
                        doc.sex = "";
                } else {
                    doc.fbUserName = pr.name;
                    doc.googleplusId = pr.username;
                    if (pr.picture != null && pr.picture.data != null)
                        doc.profilePicUrl = pr.picture.data.url;

                    if (allPageIds.contains(p.from.id))
                        doc.sex = "U";
                    else
                        doc.sex = (pr.gender == null ? "" : pr.gender.trim().substring(0, 1).toUpperCase());
                }

                doc.image = p.picture;

                if (Utility.isNullOrEmptyStr(p.link))
                    doc.postLink = "https://www.facebook.com/" + doc.postId.replaceFirst("_", "/posts/");
                else if (TypesUtil.ObjectType.event.equals(p.type) && p.link.startsWith("/events"))
                    doc.postLink = "https://www.facebook.com" + p.link;
                else
                    doc.postLink = p.link;

                // Description falls back to the story for status posts, then to an empty string.
                if (!Utility.isNullOrEmptyStr(p.description))
                    doc.description = p.description;
                else if (TypesUtil.ObjectType.status.equals(p.type) && p.story != null)
                    doc.description = p.story;
                else
                    doc.description = "";

                doc.title = p.name;

                doc.caption = p.caption;
                doc.icon = p.icon;

                doc.message = (p.message != null ? p.message : "");

                // p.type must be non-null here; a null type throws NullPointerException, which
                // leaves processMessage and makes the caller try its next token.
                doc.postType = p.type.toString();
                doc.createdOnGMTDate = p.created_time;
                doc.updatedOnGMTDate = p.updated_time;

                // Missing shares or summary objects give counts of 0.
                doc.listedCnt = (p.shares != null ? p.shares.count : 0);
                doc.commentsCnt = ((p.comments != null && p.comments.summary != null) ? p.comments.summary.total_count : 0);
                doc.likesCnt = ((p.likes != null && p.likes.summary != null) ? p.likes.summary.total_count : 0);
                // The to and message_tags structures are stored as JSON text.
                if (p.to != null)
                    doc.url1 = new Gson().toJson(p.to);
                if (p.message_tags != null)
                    doc.url2 = new Gson().toJson(p.message_tags);


                doc.collectionName = collectionName;
                doc.twtScreenName = p.object_id;

                doc.sourceId = "fb";
                // The key is the first two letters of the collection in lower case, then the app
                // id and the post id; app 7 with post "123_456" gives "fb_7_123_456".
                doc.docKey = collectionName.substring(0, 2).toLowerCase()
                        + "_" + appId + "_" + doc.postId;

                // For example, caption "C", description "D" and message "M" give "C D M"; with no
                // caption it is "D M".
                doc.searchText = (doc.caption == null ? "" : doc.caption + " ")
                        + doc.description + " " + doc.message;

                doc.verb = verb;
                doc.appId = Integer.toString(appId);

                docs.add(doc);
            } else
                userNotFoundPosts.add(p.id);
        }

        if (userNotFoundPosts.size() > 0)
            LOG.warn("Ignoring posts..Profile details not found for postIds: [{}]", StringUtils.join(userNotFoundPosts, ","));

        if (docs.size() == 0) {
            LOG.warn("No solr doc could be generated out of {} posts", posts.size());
            return docs;
        }

        List<String> userNotFoundCmnts = new ArrayList<String>();
        for (Comment c : comments.values()) {
            // Comment ids are looked up among the requested ids, and the last underscore token of
            // the mapped post id is kept, so "123_456" gives "456".
            String[] pTokens = cmntIdPostIdMap.get(c.id).split("_");
            String postid = pTokens[pTokens.length - 1];

            doc = new IRSCommon();
            if (c.message == null)
                c.message = "";

            String[] cTokens = c.id.split("_");
            String cmtid = cTokens[cTokens.length - 1];
            doc.pageId = Long.parseLong(pageId);
            // Rebuilt as pageId_postId_commentId, for example "123_456_789", whatever form the
            // comment id came back in.
            doc.postId = pageId + "_" + postid + "_" + cmtid;


            doc.message = (c.message != null ? c.message : "");
            doc.likesCnt = c.like_count;
            doc.commentsCnt = c.comment_count;

            // Comments carry only a creation time, so it is used for both the created and the
            // updated dates.
            doc.createdOnGMTDate = doc.updatedOnGMTDate = c.created_time;

            if (c.from != null && c.from.id != null) {
                doc.facebookId = Long.parseLong(c.from.id);

                Profile pr = profiles.get(c.from.id);
                if (pr == null) {
                    doc.fbUserName = c.from.name;
                    if (allPageIds.contains(c.from.id))
                        doc.sex = "U";
                    else
                        doc.sex = "";
                } else {
                    doc.fbUserName = pr.name;
                    doc.googleplusId = pr.username;
                    if (pr.picture != null && pr.picture.data != null)
                        doc.profilePicUrl = pr.picture.data.url;

                    if (allPageIds.contains(c.from.id))
                        doc.sex = "U";
                    else
                        doc.sex = (pr.gender == null ? "" : pr.gender.trim().substring(0, 1).toUpperCase());
                }

                // An attachment provides the type, title, description, URL and, when media is
                // present, the image source.
                if (c.attachment != null) {
                    doc.postType = c.attachment.type;

                    doc.description = c.attachment.description;
                    doc.title = c.attachment.title;

                    doc.url1 = c.attachment.url;

                    if (c.attachment.media != null && c.attachment.media.image != null)
                        doc.image = c.attachment.media.image.src;
                    else if (!"share".equalsIgnoreCase(c.attachment.type))
                        LOG.warn("Attachment image url not found for comment id: {} attachment.type: {}", c.id, c.attachment.type);
                }

                if (c.message_tags != null)
                    doc.url2 = new Gson().toJson(c.message_tags);

                doc.isComment = c.can_hide;

                doc.collectionName = collectionName;
                // Comment documents use sourceId "fbc" and keys such as "fbc_7_123_456_789". The
                // parent key "fb_7_123_456" matches the post document's key when the post id
                // carries the page prefix.
                doc.sourceId = collectionName.substring(0, 2).toLowerCase() + "c";
                doc.docKey = collectionName.substring(0, 2).toLowerCase() + "c_" + appId + "_" + doc.postId;
                doc.parentDocKey = collectionName.substring(0, 2).toLowerCase() + "_" + appId + "_" + pageId + "_" + postid;


                // The full comment id is kept in twtScreenName only when the comment names its
                // object.
                if (c.object != null && c.object.id != null)
                    doc.twtScreenName = c.id;

                if (c.parent != null && c.parent.id != null) {
                    String parentId;
                    if (c.object != null && c.object.id != null)
                        parentId = c.parent.id.replaceAll(c.object.id, postid);
                    else
                        parentId = c.parent.id;
                    doc.parentScreenName = parentId;
                }

                doc.searchText = doc.message;
                doc.verb = verb;
                doc.appId = Integer.toString(appId);

                docs.add(doc);
            } else
                userNotFoundCmnts.add(doc.postId);
        }

        if (userNotFoundCmnts.size() > 0)
            LOG.warn("Ignoring comments..Profile details not found for commentIds: [{}]", StringUtils.join(userNotFoundCmnts, ","));

        return docs;
    }

    /**
     * Does nothing when no alert helper exists. It sends the host name, the "FbRtPush" tag, the
     * working directory, the level and the current time, and any failure, including a response
     * with success false, is only logged.
     */
    public void processForInternalAlert(String msg, IRAlertLevel level) {
        if (this.internalAlert == null)
            return;

        try {
            LOG.info("Sending internal alert");
            IRAlertResponse resp = this.internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(), "FbRtPush",
                    new File(System.getProperty("user.dir")).getCanonicalPath(), level, new Date());
            if (!resp.success)
                throw new Exception(resp.error);
        } catch (Exception iex) {
            LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
        }
    }
}
