/*
 * Runs as a throttled Akka consumer that, for each message naming a stored page row, pulls the
 * page's recent posts from the Facebook Graph API, then their comments and, when enabled, their
 * likes, following cursor paging until no next page remains. Author and liker profiles are
 * resolved first from a user cache in Solr, then through batched API calls, and freshly fetched
 * profiles are written back to that cache. Posts, comments and likes become common Solr documents
 * that pass through language, sentiment, age, gender and topic analysis in chunks before being
 * indexed with retries. Configuration and every client are built once in the constructor and
 * shared by all messages. The call chain is handleData, then processMessageEntry, then
 * processMessage, which records the page's newest post time only when the whole pipeline succeeds.
 */
package com.prinerel.bms.akka.fbpage;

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
import com.prinerel.apiclient.facebook.CommentFeed;
import com.prinerel.apiclient.facebook.Facebook;
import com.prinerel.apiclient.facebook.FacebookUtils;
import com.prinerel.apiclient.facebook.LikeFeed;
import com.prinerel.apiclient.facebook.Post;
import com.prinerel.apiclient.facebook.Profile;
import com.prinerel.apiclient.facebook.ProfilePostFeed;
import com.prinerel.apiclient.facebook.TypesUtil;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.util.IRHttpException;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.solrutils.types.IRSUsers;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRScoreUtil;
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
import java.net.InetAddress;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Consumer actor whose clients are created once in the constructor and reused for every message it
 * handles.
 */
public class IRFbPageAkkaLocalConsumer extends ThrottleConsumer {
	  /**
	   * Static so that the static monitor class and main can log through it as well.
	   */
	  static final Logger                                   LOG    = LoggerFactory.getLogger(IRFbPageAkkaConsumer.class);

	  /**
	   * Settings read in the constructor and consulted throughout the fetch, paging, caching and
	   * indexing steps.
	   */
	  private BMConfig                                      config;
	  /**
	   * Solr target for the post, comment and like documents built by getScommon.
	   */
	  private IRSolrServer                                  cmnSolr;
	  /**
	   * Solr user cache: read by getFbProfilesFromCache and written by saveUsersInCacheSolr.
	   */
	  private IRSolrServer                                  userSolr;
	  /**
	   * Text analysis client used by analyzeText for language, sentiment, age, gender and topics.
	   */
	  private IRSrvUtil                                     srvUtil;
	  /**
	   * Stays null unless a priority score endpoint is configured; it is handed to indexSolr
	   * either way.
	   */
	  private IRScoreUtil      scoreUtil                                     = null;
	  /**
	   * Used only by processForInternalAlert to raise alerts.
	   */
	  private IRInternalAlertUtil                           internalAlert;
	  /**
	   * Null unless UseTagUpdateApi is set; passed to indexSolr as is.
	   */
	  private IRTagUtil                                     tagUtil        = null;

	  /**
	   * Null unless UseSolrDocId is set; passed to indexSolr as is.
	   */
	  private IRIdGenerator idgen = null;
	  
	  /**
	   * Null unless FirstIndexedEnabled is set; passed to indexSolr as is.
	   */
	  private IRFirstIndexedUtil firstIndexed = null;
	  
	  /**
	   * Builds every client from config inside one try block, so any construction failure logs a
	   * fatal message and ends the JVM with status 1 instead of leaving an actor half set up.
	   */
	  public IRFbPageAkkaLocalConsumer(ActorRef producer, BMConfig config, int consumerNumber, String nameToLog) {
	    super(producer);
	    MDCPrefix = "fbp-consumer";
	    
	    try {
	      this.config = config;
	      // Writes the process-wide default connection string only while it is still null, so a
	      // value set earlier is kept.
	      if (IRDal.DefaultConnStr == null) {
	        IRDal.DefaultConnStr = config.BmConnectionString;
	      }
	      this.cmnSolr = new IRSolrServer(config.CmnSolrUrl);
	      this.userSolr = new IRSolrServer(config.UserSolrUrl);
	      // The read timeout for analysis calls comes from BmApiReadTimeOutMs.
	      srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
	      
	      if(!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint))
	      {
	    	this.scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint);
	      }
	      internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
	      // Hands the configured idle wait for times with no data to the base consumer.
	      setNoDataSleepMs(AkkaConfig.FbPageAkkaConsumerNoDataSleepMs);
	      
	      if(config.UseTagUpdateApi)
	    	  tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
	   
	      if(config.UseSolrDocId)
	    	  idgen = new IRIdGenerator();

	      if(config.FirstIndexedEnabled)
	    	  firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
	    } catch (Exception ex) {
	      LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
	      // Exits the process instead of rethrowing, so Akka never keeps a consumer whose fields
	      // are null.
	      System.exit(1);
	    }
	  }

	  @Override
	  public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
	    try {
	      // The cast assumes the producer sends IRFbPageAkkaData; a different type fails here and
	      // is logged by the generic catch.
	      IRFbPageAkkaData d = (IRFbPageAkkaData) data;
	      LOG.info("New msg received: {}", d.getJsonFromObj());
	      FbPageCommon page = FbPageCommon.getRow(d.type, d.rowId);

	      if (page == null) {
	        String err = String.format("rowId: %d was not found in: %s fb pages", d.rowId, d.type);
	        throw new InvalidParameterException(err);
	      }
	      boolean success = processMessageEntry(page);
	      LOG.info("Processed message with success: {}", success);
	      // Set after processMessageEntry returns, even when it returned false.
	      page.fbpageLastConsumed = new Date();
	      page.updateFbPageLastConsumedStats();
	    } catch (InterruptedException iex) {
	      throw iex;
	    } catch (Exception ex) {
	      LOG.error("Error while processing mesage :: {}", Utility.stringifyException(ex));
	    }
	  }

	  /**
	   * Returns true only when processMessage finishes without throwing, and records the outcome
	   * in fbpageLastError. IRHttpException, raised both for a missing access token and for Graph
	   * API feed errors, is only logged. Any other exception is logged, triggers a NORMAL internal
	   * alert and adds a 5 second pause. Every path then pauses 200 ms before returning, which
	   * spaces out consecutive pages.
	   */
	  public boolean processMessageEntry(FbPageCommon entry) throws Exception {
	    boolean success = false;
	    try {
	      // A page without a token is rejected with a 400-coded IRHttpException, which the handler
	      // below treats as an expected API-style error, so no alert is raised.
	      if (Utility.isNullOrEmptyStr(entry.accessToken))
	        throw new IRHttpException("[CUSTOM]accessToken was not found", 400);
	      processMessage(entry);
	      // Clears any error left from an earlier run once this run succeeds.
	      entry.fbpageLastError = null;
	      success = true;
	    } catch (IRHttpException hex) {
	      String err = hex.getMessage();
	      entry.fbpageLastError = err;
	      LOG.error(err);
	    } catch (Exception ex) {
	      String err = new StringBuilder().append("[FB_PAGE_ERROR]Error while processing :: ").append(Utility.stringifyException(ex)).toString();
	      entry.fbpageLastError = err;
	      LOG.error(err);
	      processForInternalAlert(err, IRAlertLevel.NORMAL);
	      // Extra back-off applied only after unexpected failures, on top of the 200 ms pause
	      // below.
	      Thread.sleep(5000);
	    }
	    Thread.sleep(200);
	    return success;
	  }

	  /**
	   * Fetches one page's posts, comments, likes and profiles, then builds, analyses and indexes
	   * documents and finally records the newest post time. The fetch window depends on page type
	   * and on whether the page was fetched before. For example, an ADMIN page with no
	   * fbpageLastPosttime and FbPageDefaultSinceLastXDaysFirstFetch set to 30 asks for posts
	   * since now minus 30 days in UTC, capped at FbPageDefaultFetchLastXPosts posts. Any
	   * exception thrown here leaves fbpageLastPosttime unchanged, so the next run uses the same
	   * window rule again.
	   */
	  private void processMessage(FbPageCommon entry) throws Exception {
	    String pageIdStr = Long.toString(entry.pageId);
	    DateTime sinceUtc = new DateTime(DateTimeZone.UTC);
	    int lastXPosts;
	    if (PageType.ADMIN.equals(entry.pageType)) {
	      sinceUtc = sinceUtc.minusDays(entry.fbpageLastPosttime == null ? config.FbPageDefaultSinceLastXDaysFirstFetch : config.FbPageDefaultSinceLastXDays);
	      lastXPosts = config.FbPageDefaultFetchLastXPosts;
	    } else {
	      sinceUtc = sinceUtc.minusDays(entry.fbpageLastPosttime == null ? config.FbPageDefaultSinceLastXDaysFirstFetchNonAdmin : config.FbPageDefaultSinceLastXDaysNonAdmin);
	      lastXPosts = config.FbPageDefaultFetchLastXPostsNonAdmin;
	    }

	    Facebook fb = new Facebook(entry.accessToken);
	    LOG.info(String.format("Will fetch posts/comments/likes for pageIdStr: %s sinceUtc: %s, lastXPosts: %d whichever is less", pageIdStr, sinceUtc.toString(), lastXPosts));
	    // Requests likes and comments with limit(1).summary(true), so each post carries total
	    // counts without lists; the full lists are fetched later in batches.
	    ProfilePostFeed postsFeed = fb.getProfilePostFeed(pageIdStr, null, sinceUtc.toDate(), lastXPosts,
	        "id,application,caption,created_time,description,from{id,name,link,picture},icon,is_hidden,link,message,message_tags,name,object_id,picture,place,status_type,to,type,with_tags,source,story,updated_time,"
	            + "likes.limit(1).summary(true),comments.limit(1).summary(true).filter(stream),shares,actions,privacy");
	    // Feed errors become an IRHttpException carrying the API status code, which
	    // processMessageEntry logs without raising an alert.
	    if (postsFeed.error != null) {
	      String err = new StringBuilder("[FbApiError]: ").append(new Gson().toJson(postsFeed.error)).toString();
	      throw new IRHttpException(err, postsFeed.statusCode);
	    }
	    // Posts kept after filtering, in feed order, with refetched posts appended after them.
	    List<Post> allPosts = new ArrayList<Post>();
	    // Comment feeds keyed by post id; later pages are merged into the first feed for that
	    // post.
	    LinkedHashMap<String, CommentFeed> allComments = new LinkedHashMap<String, CommentFeed>();
	    LinkedHashMap<String, LikeFeed> allLikes = new LinkedHashMap<String, LikeFeed>();
	    // Profiles by id, filled from the cache and from API calls; getScommon reads names,
	    // pictures and genders from it.
	    Map<String, Profile> allProfiles = new HashMap<String, Profile>();
	    // Holds only profiles fetched from the API, which are the only ones written back to the
	    // cache.
	    List<Profile> profilesToCache = new ArrayList<Profile>();
	    // Every id known to be a page; getScommon marks these authors with sex "U".
	    List<String> allPageIds = new ArrayList<String>();

	    // User and page ids that still need a profile; the cache lookups below shrink them and
	    // they are cleared after the first profile round.
	    List<String> userIds = new ArrayList<String>();
	    List<String> pageIds = new ArrayList<String>();
	    // Liker ids, appended per like without deduplication.
	    List<String> likesProfileIds = new ArrayList<String>();

	    // An empty feed ends the run without updating fbpageLastPosttime.
	    if (postsFeed.data == null || postsFeed.data.size() == 0) {
	      LOG.info("No post found");
	      return;
	    } else {
	      LOG.info("{} post(s) found in feed", postsFeed.data.size());
	      List<BatchRequest> cmntsBatch = new ArrayList<>();
	      List<BatchRequest> likesBatch = new ArrayList<>();
	      Map<String, Post> postsToReFetch = new HashMap<String, Post>();
	      for (int i = 0; i < postsFeed.data.size(); i++) {
	        Post p = postsFeed.data.get(i);
	        // Link posts are skipped unless their status type is shared_story.
	        if (TypesUtil.ObjectType.link.equals(p.type) && !TypesUtil.StatusType.shared_story.equals(p.status_type)) {
	          LOG.warn("Ignoring post having type link, status_type: {} postId: {}", p.status_type, p.id);
	          continue;
	        }
	        // Also skips status stories about likes or self-comments, posts with no id, and posts
	        // whose id does not start with this page's id, e.g. for page 123 the id "123_456" is
	        // kept and "999_456" is dropped.
	        if (((TypesUtil.ObjectType.status.equals(p.type) && p.story != null) && (p.story.contains("likes a") || p.story.contains("commented on their own"))) || (p.id == null) || !p.id.startsWith(pageIdStr)) {
	          LOG.info("Ignoring post id: {}", p.id);
	          continue;
	        }
	        // Posts that came back without author details are set aside to be fetched again by id.
	        if (p.from == null) {
	          postsToReFetch.put(p.id, p);
	        } else {
	          allPosts.add(p);
	          // A post whose author type cannot be determined is kept, but its author is not
	          // queued for a profile lookup.
	          TypesUtil.ProfileType ptype = p.from.getProfileType();
	          if (ptype == null)
	            continue;
	          if (ptype.equals(TypesUtil.ProfileType.page)) {
	            if (!pageIds.contains(p.from.id))
	              pageIds.add(p.from.id);
	            if (!allPageIds.contains(p.from.id))
	              allPageIds.add(p.from.id);
	          } else if (ptype.equals(TypesUtil.ProfileType.user)) {
	            if (!userIds.contains(p.from.id))
	              userIds.add(p.from.id);
	          }
	        }

	      }

	      if (postsToReFetch.size() > 0) {
	        LOG.info("[ADHOCFETCH]{}/{} posts in feed do not have from-user detail, they will be refetched using postIds", postsToReFetch.size(), postsFeed.data.size());
	        try {
	          // A failed refetch is only logged; the posts still missing an author are dropped by
	          // the loop below.
	          fetchPostsAndPopulatePosterDtls(postsToReFetch, entry.accessToken, 200);
	        } catch (Exception ex) {
	          LOG.error("[ADHOCFETCH]Error re-fetching posts: {}", Utility.stringifyException(ex));
	        }
	        for (Post p : postsToReFetch.values()) {
	          if (p.from == null) {
	            LOG.warn("[ADHOCFETCH]Ignoring postId: {}", p.id);
	            continue;
	          } else {
	            allPosts.add(p);
	            TypesUtil.ProfileType ptype = p.from.getProfileType();
	            if (ptype == null)
	              continue;
	            if (ptype.equals(TypesUtil.ProfileType.page)) {
	              if (!pageIds.contains(p.from.id))
	                pageIds.add(p.from.id);
	              if (!allPageIds.contains(p.from.id))
	                allPageIds.add(p.from.id);
	            } else if (ptype.equals(TypesUtil.ProfileType.user)) {
	              if (!userIds.contains(p.from.id))
	                userIds.add(p.from.id);
	            }
	          }
	        }
	      }

	      LOG.info("Total: {} post(s) collected", allPosts.size());
	      // Nothing to index when every post was filtered out.
	      if (allPosts.size() == 0)
	        return;

	      List<String> postIds = new ArrayList<>();
	      for (int i = 0; i < allPosts.size(); i++) {
	        postIds.add(allPosts.get(i).id);
	        // Flushes a chunk when it reaches the configured size or at the last post. For
	        // example, a size of 50 with 120 posts flushes at i=49, i=99 and i=119, giving 50, 50
	        // and 20 ids. Each chunk adds one comments request and one likes request at the same
	        // list index.
	        if ((postIds.size() == config.FbPageCommentsLikesBatchChunkSize) || (allPosts.size() - i) == 1) {
	          String idsCsv = StringUtils.join(postIds, ",");
	          // Uses the multi-id "comments?ids=" form so that a single response maps each post id
	          // to its own comment feed.
	          String cmntsQry = new StringBuilder().append("comments?ids=").append(idsCsv).append("&summary=true&limit=").append(config.FbPageCommentsLimit).append("&filter=stream")
	              .append("&fields=").append("id,message,message_tags,created_time,"
	                  + "from{id,name,first_name,last_name,link,picture,category,updated_time},"
	                  + "like_count,comment_count,attachment,parent,object,can_hide")
	              .toString();
	          String likesQry = new StringBuilder().append("likes?ids=").append(idsCsv).append("&summary=true&limit=200").append("&fields=")
	              .append("id,name,first_name,last_name,link,picture,category,updated_time").toString();

	          cmntsBatch.add(new BatchRequest("GET", cmntsQry, null, false));
	          likesBatch.add(new BatchRequest("GET", likesQry, null, false));

	          postIds.clear();
	        }
	      }

	      // Follow-up page requests keyed by post id; insertion order lets the paging loops map
	      // response i back to the post id at key position i.
	      LinkedHashMap<String, BatchRequest> cmntsBatchNew = new LinkedHashMap<String, BatchRequest>();
	      LinkedHashMap<String, BatchRequest> likesBatchNew = new LinkedHashMap<String, BatchRequest>();

	      LOG.info("For comments");
	      // First comment round. The error log treats response i as the answer to request i of
	      // cmntsBatch.
	      List<BatchResponse> resp = FacebookUtils.makeBatchCall(cmntsBatch, entry.accessToken, config.FbPageCommentsRequestsPerBatch, true);
	      for (int i = 0; i < resp.size(); i++) {
	        BatchResponse br = resp.get(i);
	        if (br == null)
	          continue;
	        if (br.code != 200) {
	          String err = String.format("[CommentsBatchError#1] pageId:%s code:%d resp:%s for request:%s", pageIdStr, br.code, br.body, cmntsBatch.get(i).asJsonString());
	          LOG.error(err);
	          // Only a 500 that asks to reduce the amount of data escalates to an IMMEDIATE alert;
	          // any other failed chunk is logged and its comments are lost for this run.
	          if (br.code == 500 && br.body != null && br.body.contains("reduce the amount of data"))
	            processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
	        } else {
	          Map<String, CommentFeed> m = br.getMappedCommentFeedFromBody();
	          if (m != null) {
	            LinkedHashMap<String, BatchRequest> chunkNext = new LinkedHashMap<String, BatchRequest>();
	            // Collects into a fresh map because genereteBatchCmntRequests clears its output
	            // map first, and merging keeps the next-page requests from every chunk.
	            genereteBatchCmntRequests(new ArrayList<String>(m.keySet()), new ArrayList<CommentFeed>(m.values()), allComments, userIds, pageIds, chunkNext);
	            cmntsBatchNew.putAll(chunkNext);
	          }
	        }
	      }
	      // Each round sends all pending next-page requests, keeps successful feeds paired with
	      // their post ids, and rebuilds cmntsBatchNew from their cursors. The loop ends once no
	      // feed offers another page. A failed or empty response drops that post from further
	      // paging.
	      while (true) {
	        if (cmntsBatchNew.size() == 0)
	          break;
	        else {
	          ArrayList<BatchRequest> cmntsBatchNewVal = new ArrayList<BatchRequest>(cmntsBatchNew.values());
	          resp = FacebookUtils.makeBatchCall(cmntsBatchNewVal, entry.accessToken, true);

	          List<CommentFeed> inputCommentFeed = new ArrayList<CommentFeed>();
	          List<String> inputPostIds = new ArrayList<String>();
	          // The key snapshot is taken before genereteBatchCmntRequests clears and refills
	          // cmntsBatchNew.
	          List<String> postIdsOfBatchReq = new ArrayList<String>(cmntsBatchNew.keySet());
	          for (int i = 0; i < resp.size(); i++) {
	            BatchResponse br = resp.get(i);
	            if (br == null)
	              continue;
	            if (br.code != 200) {
	              String err = String.format("[CommentsBatchError#2] pageId:%s code:%d resp:%s for request:%s", pageIdStr, br.code, br.body, cmntsBatchNewVal.get(i).asJsonString());
	              LOG.error(err);
	              if (br.code == 500 && br.body != null && br.body.contains("reduce the amount of data"))
	                processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
	            } else {
	              CommentFeed cf = br.getCommentFeedFromBody();
	              if (cf != null) {
	                inputCommentFeed.add(cf);
	                inputPostIds.add(postIdsOfBatchReq.get(i));
	              }
	            }
	          }
	          genereteBatchCmntRequests(inputPostIds, inputCommentFeed, allComments, userIds, pageIds, cmntsBatchNew);
	          if (cmntsBatchNew.size() == 0)
	            break;
	        }
	      }

	      // A null fetchLikes counts as false. Unlike the comment rounds, like responses are not
	      // checked for a 200 code; the body parse alone decides whether a feed is used.
	      if (Boolean.TRUE.equals(entry.fetchLikes)) {
	        LOG.info("For likes");
	        resp = FacebookUtils.makeBatchCall(likesBatch, entry.accessToken, true);
	        for (int i = 0; i < resp.size(); i++) {
	          BatchResponse br = resp.get(i);
	          if (br == null)
	            continue;
	          Map<String, LikeFeed> m = br.getMappedLikeFeedFromBody();
	          if (m != null) {
	            LinkedHashMap<String, BatchRequest> chunkNext = new LinkedHashMap<String, BatchRequest>();
	            genereteBatchLikeRequests(new ArrayList<String>(m.keySet()), new ArrayList<LikeFeed>(m.values()), allLikes, likesProfileIds, chunkNext);
	            likesBatchNew.putAll(chunkNext);
	          }
	        }
	        // Same paging scheme as for comments; FbPageMaxLikesPerPost can also stop paging for a
	        // single post inside genereteBatchLikeRequests.
	        while (true) {
	          if (likesBatchNew.size() == 0)
	            break;
	          else {
	            resp = FacebookUtils.makeBatchCall(new ArrayList<BatchRequest>(likesBatchNew.values()), entry.accessToken, true);

	            List<LikeFeed> inputLikeFeed = new ArrayList<LikeFeed>();
	            List<String> inputPostIds = new ArrayList<String>();
	            List<String> postIdsOfBatchReq = new ArrayList<String>(likesBatchNew.keySet());
	            for (int i = 0; i < resp.size(); i++) {
	              BatchResponse br = resp.get(i);
	              if (br == null)
	                continue;
	              LikeFeed lf = br.getLikeFeedFromBody();
	              if (lf != null) {
	                inputLikeFeed.add(lf);
	                inputPostIds.add(postIdsOfBatchReq.get(i));
	              }
	            }

	            genereteBatchLikeRequests(inputPostIds, inputLikeFeed, allLikes, likesProfileIds, likesBatchNew);
	            if (likesBatchNew.size() == 0)
	              break;
	          }
	        }
	      } else {
	        LOG.info("Not fetching likes");
	      }
	      
	      // The cache lookups remove every id already held locally or found in the cache, so only
	      // the remaining ids go to the API.
	      if (userIds.size() > 0) {
	        LOG.info("From cache for post's+comment's users");
	        populateFbProfilesFromCache(userIds, allProfiles);

	      }
	      if (pageIds.size() > 0) {
	        LOG.info("From cache for post's+comment's pages");
	        populateFbProfilesFromCache(pageIds, allProfiles);
	      }

	      List<BatchRequest> profilesBatch = new ArrayList<BatchRequest>();
	      profilesBatch.addAll(FacebookUtils.generateProfileQuery(userIds, TypesUtil.ProfileType.user));
	      profilesBatch.addAll(FacebookUtils.generateProfileQuery(pageIds, TypesUtil.ProfileType.page));

	      // When profile fetch is disabled, authors without a cached profile keep the names taken
	      // from the feeds.
	      if (profilesBatch.size() > 0) {
	    	if(!config.FbProfileFetchDisabled)
	    	{
	    	  LOG.info("From fb api For post's+comment's profiles");
	          resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken, true);
	          int index = -1;
	          for (BatchResponse br : resp) {
	            index++;
	            // A failed response is skipped; index keeps the matching request available for the
	            // log.
	            if (br.code != 200) {
	              LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s", profilesBatch.get(index).asJsonString(), br.code, br.body));
	              continue;
	            }
	            Map<String, Profile> map = br.getMappedProfileFeedFromBody();
	            if (map == null)
	              continue;
	            // API results go into both the lookup map and the list written back to the cache.
	            allProfiles.putAll(map);
	            profilesToCache.addAll(map.values());
	          }
	    	}
	        else
	        {
	          LOG.info("Fb profile fetch disabled");
	        }
	      }
	      // Cleared so that the same lists can be reused for the like-profile round.
	      profilesBatch.clear();
	      pageIds.clear();
	      userIds.clear();

	      // Drops liker ids whose profile is already known. Decrementing i after a removal
	      // re-examines the element that shifted into slot i. For example, with ["a","b","c"] and
	      // "b" known, "b" is removed at i=1, i drops to 0, the loop raises it to 1, and "c" is
	      // checked next.
	      if (Boolean.TRUE.equals(entry.fetchLikes)) {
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
	        if (foundCnt > 0)
	          LOG.info("{}/{} like's profile(s) already found", foundCnt, allLikeProfSize);

	        if (likesProfileIds.size() > 0) {
	          LOG.info("From cache For like's profiles");
	          populateFbProfilesFromCache(likesProfileIds, allProfiles);
	        }

	        // The type argument is null because a like entry does not say whether the liker is a
	        // user or a page; the SET1 call below is used to find out.
	        profilesBatch.addAll(FacebookUtils.generateProfileQuery(likesProfileIds, null));
	      }
	      
	      // profilesBatch can only be non-empty here through the likes step, since it was cleared
	      // above.
	      if (profilesBatch.size() > 0) {
	        // This first call runs regardless of FbProfileFetchDisabled. Its results only sort ids
	        // into users and pages and are not stored as profiles.
	        LOG.info("[SET1]From fb api For like's profiles");
	        resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken, true);
	        int index = -1;
	        for (BatchResponse br : resp) {
	          index++;
	          if (br.code != 200) {
	            LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s", profilesBatch.get(index).asJsonString(), br.code, br.body));
	            continue;
	          }

	          Map<String, Profile> map = br.getMappedProfileFeedFromBody();
	          if (map == null)
	            continue;
	          for (Map.Entry<String, Profile> e : map.entrySet()) {
	            TypesUtil.ProfileType ptype = e.getValue().getProfileType();
	            if (ptype == null)
	              continue;
	            if (ptype.equals(TypesUtil.ProfileType.page)) {
	              if (!pageIds.contains(e.getKey()))
	                pageIds.add(e.getKey());
	              // Liker pages also go into allPageIds, so their like documents receive sex "U".
	              if (!allPageIds.contains(e.getKey()))
	                allPageIds.add(e.getKey());
	            } else if (ptype.equals(TypesUtil.ProfileType.user)) {
	              if (!userIds.contains(e.getKey()))
	                userIds.add(e.getKey());
	            }
	          }
	        }
	        profilesBatch.clear();

	        // With types now known, typed profile requests are built for the second call, whose
	        // results are stored and cached.
	        profilesBatch.addAll(FacebookUtils.generateProfileQuery(userIds, TypesUtil.ProfileType.user));
	        profilesBatch.addAll(FacebookUtils.generateProfileQuery(pageIds, TypesUtil.ProfileType.page));
	        
	        if(config.FbProfileFetchDisabled)
	        {
	          LOG.info("Fb profile fetch disabled");
	        }
	        else
	        {
	          LOG.info("[SET2]From fb api For like's profiles");
	          resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken, true);
	          index = -1;
	          for (BatchResponse br : resp) {
	            index++;
	            if (br.code != 200) {
	              LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s", profilesBatch.get(index).asJsonString(), br.code, br.body));
	              continue;
	            }

	            Map<String, Profile> map = br.getMappedProfileFeedFromBody();
	            if (map == null)
	              continue;
	            allProfiles.putAll(map);
	            profilesToCache.addAll(map.values());
	          }
	        }	
	      }
	      // Writes API-fetched profiles to the user cache in chunks of 5000.
	      saveUsersInCacheSolr(profilesToCache, entry.appId, 5000);

	      List<IRSCommon> docs = getScommon(entry.pageId, entry.appId, allPosts, allComments, allLikes, allProfiles, allPageIds, entry.fetchLikes);
	      analyzeAndIndex(docs, config.TextAnalysisChunkSize);

	      // Takes the first kept post as the newest post time, relying on the feed's order;
	      // refetched posts sit after the feed's own posts. This line is reached only after
	      // indexing has succeeded.
	      entry.fbpageLastPosttime = allPosts.get(0).created_time;

	    }
	  }

	  /**
	   * Fills in missing authors in place. It groups post ids into "?ids=...&fields=id,from"
	   * requests of numPostIdsPerBatch ids each; for example 450 ids with 200 per batch give
	   * requests of 200, 200 and 50. The returned from value is then copied onto the caller's own
	   * Post objects. A failed request is logged and leaves its posts without an author, so the
	   * caller drops them.
	   */
	  public void fetchPostsAndPopulatePosterDtls(Map<String, Post> posts, String accessToken, int numPostIdsPerBatch) throws Exception {
	    List<BatchRequest> batch = new ArrayList<>();
	    List<String> postIdsPerBatch = new ArrayList<>();
	    int cnt = 0;
	    for (String postId : posts.keySet()) {
	      postIdsPerBatch.add(postId);
	      // cnt counts the ids handled before the current one, so the difference is 1 exactly at
	      // the last id, which flushes a final partial group.
	      if (postIdsPerBatch.size() == numPostIdsPerBatch || (posts.keySet().size() - cnt) == 1) {
	        String qry = new StringBuilder().append("?ids=").append(StringUtils.join(postIdsPerBatch, ",")).toString();
	        qry += "&fields=id,from";
	        batch.add(new BatchRequest("GET", qry, null, false, null));
	        postIdsPerBatch.clear();
	      }
	      cnt++;
	    }
	    LOG.info("Fetching posts");
	    List<BatchResponse> resp = FacebookUtils.makeBatchCall(batch, accessToken, true);
	    for (int i = 0; i < resp.size(); i++) {
	      BatchResponse br = resp.get(i);
	      // Assumes response i answers batch request i when reporting the failed request.
	      if (br.code != 200) {
	        String err = String.format("[FbApiError]Posts request:%s code:%d resp:%s", batch.get(i).asJsonString(), br.code, br.body);
	        LOG.error(err);
	      } else {
	        Map<String, Post> pmap = br.getMappedPostFeedFromBody();
	        if (pmap == null) {
	          LOG.error("Posts map was null for batch request: {}", batch.get(i).asJsonString());
	          continue;
	        }
	        for (Map.Entry<String, Post> p : pmap.entrySet()) {
	          if (posts.containsKey(p.getKey())) {
	            posts.get(p.getKey()).from = p.getValue().from;
	          }
	        }
	      }
	    }
	  }

	  /**
	   * Takes parallel lists of post ids and comment feeds and merges the new comments into
	   * outCommentsFeed, appending to an existing feed and replacing its paging. It queues comment
	   * authors, deduplicating pages but not users, and refills outCmntsBatch with one next-page
	   * request per post that has an after cursor. Clearing outCmntsBatch first means it ends up
	   * holding only the requests for the next round.
	   */
	  private void genereteBatchCmntRequests(List<String> inputPostIds, List<CommentFeed> inputCommentFeed, LinkedHashMap<String, CommentFeed> outCommentsFeed, List<String> outUserIds, List<String> outPageIds,
	      LinkedHashMap<String, BatchRequest> outCmntsBatch) {
	    outCmntsBatch.clear();
	    for (int i = 0; i < inputPostIds.size(); i++) {
	      String postId = inputPostIds.get(i);
	      CommentFeed cf = inputCommentFeed.get(i);
	      if (cf.data != null) {
	        if (outCommentsFeed.containsKey(postId)) {
	          CommentFeed old = outCommentsFeed.get(postId);
	          old.data.addAll(cf.data);
	          old.paging = cf.paging;

	        } else {
	          outCommentsFeed.put(postId, cf);
	        }
	        for (Comment c : cf.data) {
	          if (c.from == null) {
	            LOG.warn("Profile ignored, commentId: {} does not have c.from details", c.id);
	            continue;
	          }
	          TypesUtil.ProfileType ptype = c.from.getProfileType();
	          if (ptype == null)
	            continue;
	          if (ptype.equals(TypesUtil.ProfileType.page)) {
	            if (!outPageIds.contains(c.from.id))
	              outPageIds.add(c.from.id);
	          } else if (ptype.equals(TypesUtil.ProfileType.user)) {
	            outUserIds.add(c.from.id);
	          }
	        }
	        // Paging stops for a post when there is no next link or no after cursor.
	        if (cf.paging == null || cf.paging.next == null || cf.paging.cursors.after == null)
	          continue;
	        else {
	          // Follow-up pages use the single-post path and FbPageCommentsLimit2 rather than the
	          // multi-id form of the first round.
	          String cmntsQry = new StringBuilder().append(postId).append("/comments?").append("summary=true&filter=stream&limit=").append(config.FbPageCommentsLimit2).append("&fields=")
	              .append("id,message,message_tags,created_time,"
	                  + "from{id,name,first_name,last_name,link,picture,category,updated_time},"
	                  + "like_count,comment_count,attachment,parent,object,can_hide")
	              .toString();

	          cmntsQry += "&after=" + cf.paging.cursors.after;

	          outCmntsBatch.put(postId, new BatchRequest("GET", cmntsQry, null, false));
	        }
	      } else {
	        LOG.warn("CommentFeed.data is null for postId: {}", postId);
	      }
	    }

	    for (Map.Entry<String, CommentFeed> e : outCommentsFeed.entrySet()) {
	      // Logs collected against total counts per post, using 0 as the total when no summary
	      // came back.
	      LOG.info(String.format("postId: %s : [%d/%d] comment(s) collected", e.getKey(), e.getValue().data.size(), e.getValue().summary == null ? 0 : e.getValue().summary.total_count));
	    }
	  }

	  /**
	   * Same merge and next-page scheme as for comments, applied to like feeds; every liker id is
	   * appended to outProfileIds.
	   */
	  private void genereteBatchLikeRequests(List<String> inputPostIds, List<LikeFeed> inputLikeFeed, LinkedHashMap<String, LikeFeed> outLikeFeed, List<String> outProfileIds, LinkedHashMap<String, BatchRequest> outLikesBatch) {
	    outLikesBatch.clear();
	    for (int i = 0; i < inputPostIds.size(); i++) {
	      String postId = inputPostIds.get(i);
	      LikeFeed lf = inputLikeFeed.get(i);
	      if (lf.data != null) {
	        if (outLikeFeed.containsKey(postId)) {
	          LikeFeed old = outLikeFeed.get(postId);
	          old.data.addAll(lf.data);
	          old.paging = lf.paging;

	        } else {
	          outLikeFeed.put(postId, lf);
	        }

	        for (Profile p : lf.data)
	          outProfileIds.add(p.id);

	        if (lf.paging == null || lf.paging.next == null || lf.paging.cursors.after == null)
	          continue;
	        else {
	          // The cap is checked against the likes collected so far. For example, with a cap of
	          // 1000 and 200 per page, paging stops once five pages give 1000 likes. A null cap
	          // leaves paging unlimited.
	          if (config.FbPageMaxLikesPerPost != null && outLikeFeed.get(postId).data.size() >= config.FbPageMaxLikesPerPost) {
	            LOG.warn("Skipping likes fetch for postId: {}, already reached MaxLikesPerPost limit: {}", postId, config.FbPageMaxLikesPerPost);
	            continue;
	          }
	          String likesQry = new StringBuilder().append(postId).append("/likes?").append("summary=true&limit=200").append("&fields=")
	              .append("id,name,first_name,last_name,link,picture,category,updated_time").toString();

	          likesQry += "&after=" + lf.paging.cursors.after;

	          outLikesBatch.put(postId, new BatchRequest("GET", likesQry, null, false));
	        }
	      } else {
	        LOG.warn("LikeFeed.data is null for postId: {}", postId);
	      }
	    }

	    for (Map.Entry<String, LikeFeed> e : outLikeFeed.entrySet()) {
	      LOG.info(String.format("postId: %s : [%d/%d] like(s) collected", e.getKey(), e.getValue().data.size(), e.getValue().summary == null ? 0 : e.getValue().summary.total_count));
	    }
	  }

	  /**
	   * Turns posts, comments and likes into IRSCommon documents in that order, skipping any item
	   * without an author id. When no post document results, it returns early and comments and
	   * likes are dropped too. Sex is "U" for page authors, the upper-cased first letter of a
	   * known profile gender otherwise, or empty so that gender analysis fills it later. Any
	   * non-numeric author id makes Long.parseLong throw, which aborts the whole message.
	   */
	  private List<IRSCommon> getScommon(long pageId, int appId, List<Post> posts, Map<String, CommentFeed> comments, Map<String, LikeFeed> likes, Map<String, Profile> profiles, List<String> allPageIds,
	      Boolean likesFetched) {
	    List<IRSCommon> docs = new ArrayList<IRSCommon>();
	    String pageIdStr = Long.toString(pageId);
	    String collectionName = "FbPage";
	    String verb = "Akka";
	    List<String> userNotFoundPosts = new ArrayList<>();
	    for (Post p : posts) {
	      // Posts whose story mentions "on their own" produce no document.
	      if (!Utility.isNullOrEmptyStr(p.story) && p.story.contains("on their own"))
	        continue;

	      IRSCommon doc = new IRSCommon();
	      doc.pageId = pageId;
	      // Normalises to pageId_postId; for page 123 both "123_456" and "456" end up as
	      // "123_456".
	      if (p.id.startsWith(pageIdStr)) {
	        doc.postId = p.id;
	      } else {
	        doc.postId = new StringBuilder().append(pageIdStr).append("_").append(p.id).toString();
	      }

	      if (p.from == null || p.from.id == null) {
	        userNotFoundPosts.add(p.id);
	        continue;
	      }

	      doc.facebookId = Long.parseLong(p.from.id);

	      Profile pr = profiles.get(p.from.id);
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
	          doc.sex = pr.gender == null ? "" : pr.gender.trim().substring(0, 1).toUpperCase();
	      }

	      doc.image = p.picture;

	      if (Utility.isNullOrEmptyStr(p.link)) {
	        doc.postLink = new StringBuilder().append("https://www.facebook.com/").append(doc.postId.replaceFirst("_", "/posts/")).toString();
	      } else if (TypesUtil.ObjectType.event.equals(p.type) && p.link.startsWith("/events")) {
	        doc.postLink = new StringBuilder().append("https://www.facebook.com").append(p.link).toString();
	      } else {
	        doc.postLink = p.link;
	      }

	      // Falls back to the story for status posts, and otherwise to an empty description.
	      if (!Utility.isNullOrEmptyStr(p.description))
	        doc.description = p.description;
	      else if (TypesUtil.ObjectType.status.equals(p.type) && p.story != null)
	        doc.description = p.story;
	      else
	        doc.description = "";

	      doc.title = p.name;
	      doc.caption = p.caption;
	      doc.icon = p.icon;
	      doc.message = p.message != null ? p.message : "";
	      doc.postType = p.type.toString();
	      doc.createdOnGMTDate = p.created_time;
	      doc.updatedOnGMTDate = p.updated_time;
	      // The share count is stored in listedCnt.
	      doc.listedCnt = p.shares == null ? 0 : p.shares.count;

	      // The comment count comes from the comments feed summary, looked up by the raw post id
	      // used as key while fetching.
	      doc.commentsCnt = (comments.containsKey(p.id) && comments.get(p.id).summary != null) ? comments.get(p.id).summary.total_count : 0;

	      // The like count comes from the likes feed when likes were fetched, and otherwise from
	      // the summary embedded in the post.
	      if (Boolean.TRUE.equals(likesFetched))
	        doc.likesCnt = (likes.containsKey(p.id) && likes.get(p.id).summary != null) ? likes.get(p.id).summary.total_count : 0;
	      else
	        doc.likesCnt = (p.likes != null && p.likes.summary != null) ? p.likes.summary.total_count : 0;

	      // Recipients and message tags are stored as JSON strings in url1 and url2.
	      if (p.to != null)
	        doc.url1 = new Gson().toJson(p.to);
	      if (p.message_tags != null)
	        doc.url2 = new Gson().toJson(p.message_tags);

	      doc.collectionName = collectionName;
	      doc.twtScreenName = p.object_id;

	      doc.sourceId = "fb";
	      // For example, appId 7 and post "123_456" give "fb_7_123_456"; comment and like
	      // documents build their parentDocKey in the same form.
	      doc.docKey = new StringBuilder().append("fb_").append(appId).append("_").append(doc.postId).toString();
	      // The caption and its trailing space are added only when a caption exists; with no
	      // caption, an empty description and the message "Hi", searchText becomes " Hi".
	      doc.searchText = new StringBuilder().append(doc.caption == null ? "" : doc.caption + " ").append(doc.description).append(" ").append(doc.message).toString();
	      doc.verb = verb;
	      doc.appId = Integer.toString(appId);
	      docs.add(doc);
	    }

	    if (userNotFoundPosts.size() > 0) {
	      LOG.warn("Ignoring posts..Profile details not found for postIds: [{}]", StringUtils.join(userNotFoundPosts, ","));
	    }

	    if (docs.size() == 0) {
	      LOG.warn("No solr doc could be generated out of {} posts", posts.size());
	      return docs;
	    }

	    List<String> userNotFoundCmnts = new ArrayList<>();
	    // Comment ids are rebuilt from the last underscore token of the post key and of the
	    // comment id. For example, key "123_456" with comment "456_789" on page 123 gives postId
	    // "123_456_789", docKey "fbc_7_123_456_789" and parentDocKey "fb_7_123_456", which matches
	    // the post's docKey.
	    for (Map.Entry<String, CommentFeed> e : comments.entrySet()) {
	      String[] pTokens = e.getKey().split("_");
	      String postid = pTokens[pTokens.length - 1];
	      CommentFeed f = e.getValue();
	      for (Comment c : f.data) {
	        IRSCommon doc = new IRSCommon();

	        // A null message is replaced in the comment object itself, so searchText below is
	        // never null.
	        if (c.message == null) {
	          c.message = "";
	        }
	        String[] cTokens = c.id.split("_");
	        String cmtid = cTokens[cTokens.length - 1];
	        doc.pageId = pageId;
	        doc.postId = new StringBuilder().append(pageId).append("_").append(postid).append("_").append(cmtid).toString();

	        doc.message = c.message != null ? c.message : "";

	        doc.likesCnt = c.like_count;
	        doc.commentsCnt = c.comment_count;
	        doc.createdOnGMTDate = doc.updatedOnGMTDate = c.created_time;

	        // Comments without an author id are skipped and reported in a single warning after the
	        // like loop.
	        if (c.from == null || c.from.id == null) {
	          userNotFoundCmnts.add(doc.postId);
	          continue;
	        }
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
	            doc.sex = pr.gender == null ? "" : pr.gender.trim().substring(0, 1).toUpperCase();
	        }

	        // Attachment fields overwrite the comment's type, description, title, url1 and image;
	        // only non-share attachments that lack an image cause a warning.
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

	        // can_hide is stored as isComment.
	        doc.isComment = c.can_hide;

	        doc.collectionName = collectionName;
	        doc.sourceId = "fbc";
	        doc.docKey = new StringBuilder().append("fbc_").append(appId).append("_").append(doc.postId).toString();
	        doc.parentDocKey = new StringBuilder().append("fb_").append(appId).append("_").append(pageId).append("_").append(postid).toString();
	        // twtScreenName holds the comment's own id only when the comment has an object.
	        if (c.object != null && c.object.id != null)
	          doc.twtScreenName = c.id;
	        // When an object is present, occurrences of its id in the parent id are replaced with
	        // the post id via regex replaceAll; for example parent "999_555" with object "999" and
	        // post "456" gives "456_555".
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
	      }
	    }

	    List<String> userNotFoundLikes = new ArrayList<>();
	    // Produces one document per liker. For example, appId 7, post "123_456" and liker 42 give
	    // docKey "fbl_7_123_456_42" and parentDocKey "fb_7_123_456".
	    for (Map.Entry<String, LikeFeed> f : likes.entrySet()) {
	      String postid = f.getKey();
	      for (Profile l : f.getValue().data) {
	        IRSCommon doc = new IRSCommon();

	        doc.pageId = pageId;
	        if (postid.startsWith(pageIdStr)) {
	          doc.postId = postid;
	        } else {
	          doc.postId = new StringBuilder().append(pageIdStr).append("_").append(postid).toString();
	        }
	        
	        if (l.id == null) {
	          userNotFoundLikes.add(doc.postId);
	          continue;
	        }

	        doc.facebookId = Long.parseLong(l.id);

	        Profile pr = profiles.get(l.id);
	        if (pr == null) {
	          doc.fbUserName = l.name;
	          if (allPageIds.contains(l.id))
	            doc.sex = "U";
	          else
	            doc.sex = "";
	        } else {
	          doc.fbUserName = pr.name;
	          doc.googleplusId = pr.username;
	          if (pr.picture != null && pr.picture.data != null)
	            doc.profilePicUrl = pr.picture.data.url;

	          if (allPageIds.contains(l.id))
	            doc.sex = "U";
	          else
	            doc.sex = pr.gender == null ? "" : pr.gender.trim().substring(0, 1).toUpperCase();
	        }

	        // Created and updated times are set to the current time.
	        doc.createdOnGMTDate = doc.updatedOnGMTDate = new Date();

	        doc.sourceId = "fbl";
	        doc.docKey = new StringBuilder().append("fbl_").append(appId).append("_").append(doc.postId).append("_").append(doc.facebookId).toString();
	        doc.parentDocKey = new StringBuilder().append("fb_").append(appId).append("_").append(doc.postId).toString();
	        doc.collectionName = collectionName;
	        doc.searchText = "";
	        doc.verb = verb;
	        doc.appId = Integer.toString(appId);

	        docs.add(doc);
	      }
	    }

	    if (userNotFoundCmnts.size() > 0) {
	      LOG.warn("Ignoring comments..Profile details not found for commentIds: [{}]", StringUtils.join(userNotFoundCmnts, ","));
	    }

	    if (userNotFoundLikes.size() > 0) {
	      LOG.warn("Ignoring likes..Profile details not found for likes of posts: [{}]", StringUtils.join(userNotFoundLikes, ","));
	    }
	    return docs;
	  }

	  /**
	   * Runs the analysis services on one chunk and writes their results back by position.
	   * Language, sentiment and topics get one input per document, with null or empty searchText
	   * sent as "". Age receives the raw searchText values. Gender receives names only for
	   * documents with empty sex and is assigned back in the same order.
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
	    LOG.info("Doing language analysis");
	    // Wraps the returned array so that it can be indexed like the other result lists.
	    List<String> language = Arrays.asList(srvUtil.getLanguage(text));
	    LOG.info("Doing sentiment analysis");
	    int sentiments[] = srvUtil.getSentiment(text);

	    List<String> ageText = new ArrayList<String>();
	    for (IRSCommon doc : docs) {
	      ageText.add(doc.searchText);
	    }
	    LOG.info("Doing age analysis");
	    int age[] = srvUtil.getAge(ageText);

	    // For example, sex values ["M", "", "U", ""] send two names; gender[0] then goes to the
	    // second document and gender[1] to the fourth.
	    List<String> names = new ArrayList<String>();
	    for (IRSCommon doc : docs) {
	      if (Utility.isNullOrEmptyStr(doc.sex)) {
	        names.add(doc.fbUserName);
	      }
	    }
	    LOG.info("Doing gender analysis");
	    char gender[] = srvUtil.getGender(names);

	    LOG.info("Finding topics");
	    List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);

	    // Assumes each service returns exactly one result per input, in input order.
	    int i = 0;
	    for (IRSCommon doc : docs) {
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

	    // gender results only cover docs whose sex was empty
	    i = 0;
	    for (IRSCommon doc : docs) {
	      if (Utility.isNullOrEmptyStr(doc.sex)) {
	        doc.sex = String.valueOf(gender[i]);
	        i++;
	      }
	    }
	  }


	  /**
	   * Splits the documents into chunks of chunkSize and analyses, then indexes, each chunk
	   * before moving to the next. For example, 250 documents with a chunk size of 100 give
	   * maxCount 3 and the ranges [0,100), [100,200) and [200,250). Chunks are subList views, so
	   * analysis results land in the original documents. An exception stops every later chunk.
	   */
	  private void analyzeAndIndex(List<IRSCommon> docs, int chunkSize) throws Exception {
	    if (docs.size() == 0)
	      return;
	    int fromIncl = 0, toExcl = 0;
	    int maxCount = (int) Math.ceil(((float) docs.size()) / chunkSize);
	    for (int i = 1; i <= maxCount; i++) {
	      fromIncl = toExcl;
	      toExcl = (toExcl + chunkSize) <= docs.size() ? toExcl + chunkSize : docs.size();
	      List<IRSCommon> chunk = docs.subList(fromIncl, toExcl);
	      LOG.info(String.format("[AnalyzeIndex]Part: %d/%d w/ size: %d", i, maxCount, chunk.size()));
	      analyzeText(chunk);
	      indexInSolr(chunk);
	    }
	  }

	  /**
	   * Retries only on Solr exceptions, sleeping SolrIndexRetrySleepSecs between attempts. From
	   * the second attempt on, each document's timestamp is cleared first. For example, with a
	   * retry count of 3, attempts 1 and 2 sleep and retry, while attempt 3 sleeps and then throws
	   * a SolrServerException that wraps the cause. With a count below 1 the loop body never runs
	   * and nothing is indexed.
	   */
	  private void indexInSolr(List<IRSCommon> docs) throws Exception {
	    for (int tries = 1; tries <= config.SolrIndexRetryCount;) {
	      try {
	        if (tries > 1) {
	          for (IRSCommon doc : docs) {
	            doc.timestamp = null;
	          }
	        }
	        IRSCommon.indexSolr(docs, cmnSolr, this.tagUtil, null, this.scoreUtil, idgen, firstIndexed);
	        break;
	      } catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
	        LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
	        LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
	        Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);
	        if (tries == config.SolrIndexRetryCount)
	          throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
	        tries++;
	      }
	    }
	  }

	  /**
	   * Shrinks inOutIds in place. Ids already in outAllProfiles are removed, the rest are looked
	   * up in the cache, and cache hits are added to the map and removed from the list, so the
	   * list finally holds only ids that still need the API. A cache failure is logged and
	   * alerted, and the ids stay in the list so the API round covers them.
	   */
	  public void populateFbProfilesFromCache(List<String> inOutIds, Map<String, Profile> outAllProfiles) throws Exception {
	    if (inOutIds.size() == 0)
	      return;
	    int profIdsSize = inOutIds.size();
	    int foundCnt = 0;
	    for (int i = 0; i < inOutIds.size(); i++) {
	      String id = inOutIds.get(i);
	      if (outAllProfiles.containsKey(id)) {
	        // Stepping i back after a removal keeps the element that shifted into slot i from
	        // being skipped.
	        inOutIds.remove(i);
	        i--;
	        foundCnt++;
	      }
	    }
	    LOG.info("{}/{} profile(s) available locally", foundCnt, profIdsSize);
	    try {
	      Map<String, Profile> foundInCache = getFbProfilesFromCache(inOutIds);
	      LOG.info("{}/{} profile(s) found in cache", foundInCache.size(), inOutIds.size());
	      outAllProfiles.putAll(foundInCache);
	      inOutIds.removeAll(foundInCache.keySet());
	    } catch (Exception ex) {
	      String err = new StringBuilder().append("Could not fetch user data from cache solr: ").append(Utility.stringifyException(ex)).toString();
	      LOG.error(err);
	      processForInternalAlert(err, IRAlertLevel.NORMAL);
	    }
	  }

	  /**
	   * Queries the user cache in chunks of 1000 ids, e.g. 2500 ids give three queries of 1000,
	   * 1000 and 500, asking for as many rows as ids. Only entries with source "fb" whose
	   * timestamp lies within FbPageUsersSolrDataMaxOlderByHours of now are accepted. Each hit is
	   * mapped back into a Profile, with 64-bit counts clamped to Integer.MAX_VALUE.
	   */
	  Map<String, Profile> getFbProfilesFromCache(List<String> ids) throws Exception {
	    Map<String, Profile> profiles = new LinkedHashMap<String, Profile>();
	    if (ids.size() == 0)
	      return profiles;
	    int chunkSize = 1000;
	    int maxHits = (int) Math.ceil(((double) ids.size()) / chunkSize);
	    for (int i = 0; i < maxHits; i++) {
	      int fromIncl = i * chunkSize;
	      int toExcl = (((i + 1) * chunkSize) < ids.size()) ? ((i + 1) * chunkSize) : ids.size();
	      LOG.info("[CACHE]Profile req chunk no.: [{}/{}]", i + 1, maxHits);
	      List<String> chunk = ids.subList(fromIncl, toExcl);
	      // Ids are joined with " OR " into a single userId clause; the age limit becomes an
	      // open-ended timestamp range.
	      String qry = String.format("sourceId:fb AND userId:(%s) AND timestamp:[%s TO *]", StringUtils.join(chunk, " OR "),
	          Utility.toSolrDate(new DateTime().minusHours(config.FbPageUsersSolrDataMaxOlderByHours).toDate()));
	      QueryResponse resp = userSolr.getResult(qry, chunk.size());
	      if (resp.getResults() == null)
	        continue;
	      for (SolrDocument doc : resp.getResults()) {
	        Profile p = new Profile();
	        IRSUsers u = new IRSUsers(doc);
	        p.id = u.userId;
	        p.username = u.userName;
	        p.name = u.name;
	        p.first_name = u.firstName;
	        p.last_name = u.lastName;
	        TypesUtil.AgeRange ageRange = new TypesUtil.AgeRange();
	        ageRange.max = u.maxAge;
	        ageRange.min = u.minAge;
	        p.age_range = ageRange;
	        p.gender = u.gender;
	        p.bio = u.bio;
	        if (u.timeZone != null)
	          p.timezone = Float.parseFloat(u.timeZone);
	        if (u.profilePicUrl != null) {
	          TypesUtil.ProfilePicFeed picFeed = new TypesUtil.ProfilePicFeed();
	          picFeed.data = new TypesUtil.ProfilePic();
	          picFeed.data.url = u.profilePicUrl;
	          p.picture = picFeed;
	        }

	        if (u.followersCnt != null)
	          p.likes = (int) (u.followersCnt > Integer.MAX_VALUE ? Integer.MAX_VALUE : u.followersCnt);
	        if (u.listedCnt != null)
	          p.talking_about_count = (int) (u.listedCnt > Integer.MAX_VALUE ? Integer.MAX_VALUE : u.listedCnt);
	        profiles.put(p.id, p);
	      }
	    }
	    return profiles;
	  }

	  /**
	   * Splits profiles into chunks of chunkSize and saves each one through the two-argument
	   * overload; for example 12000 profiles with 5000 per chunk give 5000, 5000 and 2000.
	   */
	  private void saveUsersInCacheSolr(List<Profile> profiles, int appId, int chunkSize) throws Exception {
	    if (profiles.size() == 0)
	      return;
	    int fromIncl = 0, toExcl = 0;
	    int maxCount = (int) Math.ceil(((float) profiles.size()) / chunkSize);
	    for (int i = 1; i <= maxCount; i++) {
	      fromIncl = toExcl;
	      toExcl = (toExcl + chunkSize) <= profiles.size() ? toExcl + chunkSize : profiles.size();
	      List<Profile> chunk = profiles.subList(fromIncl, toExcl);
	      LOG.info(String.format("[UserSolrIndex]Part: %d/%d w/ size: %d", i, maxCount, chunk.size()));
	      saveUsersInCacheSolr(chunk, appId);
	    }
	  }

	  /**
	   * Converts profiles into user cache documents keyed "fb_<id>", skipping profiles whose id is
	   * null or empty. Indexing failures are logged and alerted but not thrown, so caching never
	   * fails the message.
	   */
	  public void saveUsersInCacheSolr(List<Profile> profiles, int appId) {
	    List<IRSUsers> docs = new ArrayList<IRSUsers>();
	    // Base UTC instant in milliseconds; it is bumped per document below, e.g. three profiles
	    // get t, t+1 and t+2.
	    long nowMs = new DateTime(DateTimeZone.UTC).getMillis();
	    for (Profile p : profiles) {
	      IRSUsers doc = new IRSUsers();
	      if (Utility.isNullOrEmptyStr(p.id)) {
	        LOG.warn("Profile id null");
	        continue;
	      }
	      doc.sourceId = "fb";
	      doc.userId = p.id;
	      if (!Utility.isNullOrEmptyStr(p.username))
	        doc.userName = p.username;
	      doc.name = p.name;
	      doc.firstName = p.first_name;
	      doc.lastName = p.last_name;
	      if (p.age_range != null) {
	        doc.minAge = p.age_range.min;
	        doc.maxAge = p.age_range.max;
	      }
	      doc.gender = p.gender;
	      doc.bio = p.bio;
	      if (p.timezone != null)
	        doc.timeZone = String.valueOf(p.timezone);
	      if (p.picture != null && p.picture.data != null)
	        doc.profilePicUrl = p.picture.data.url;

	      if (p.likes != null)
	        doc.followersCnt = (long) p.likes;
	      if (p.talking_about_count != null)
	        doc.listedCnt = (long) p.talking_about_count;

	      doc.appId = Integer.toString(appId);
	      doc.collectionName = "AkkaFbPage";
	      doc.docKey = new StringBuilder().append(doc.sourceId).append("_").append(doc.userId).toString();
	      // each doc gets a distinct timestamp
	      doc.timestamp = new Date(nowMs++);
	      docs.add(doc);
	    }
	    if (docs.size() == 0) {
	      return;
	    }
	    try {
	      LOG.info("Saving user data in cache solr");
	      IRSUsers.indexSolr(docs, userSolr);
	    } catch (Exception ex) {
	      String err = new StringBuilder().append("Could not save user data in cache solr: ").append(Utility.stringifyException(ex)).toString();
	      LOG.error(err);
	      processForInternalAlert(err, IRAlertLevel.NORMAL);
	    }
	  }

	  /**
	   * Sends the message with the host name, a fixed service tag, the canonical working
	   * directory, the level and the current time. Both an unsuccessful response and any exception
	   * are only logged, so callers inside catch blocks never receive a second exception.
	   */
	  public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
	    try {
	      LOG.info("Sending internal alert");
	      IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(), "IRFbPageAkka", new File(System.getProperty("user.dir")).getCanonicalPath(), alertLevel, new Date());
	      if (!resp.success)
	        throw new Exception(resp.error);
	    } catch (Exception iex) {
	      LOG.error(new StringBuilder().append("[IntrnalAlertFailed]Reason: ").append(Utility.stringifyException(iex)).toString());
	    }

	  }

	  /**
	   * Akka system wrapper that builds the consumer actor from the fbpage_throttle config section
	   * named by cn.
	   */
	  public static class FbPageConsumerMonitor extends ThrottleConsumerSystem {
	    String cn;

	    public FbPageConsumerMonitor(String cn) throws Exception {
	      this.cn = cn;
	    }

	    public ActorRef startConsumer() throws Exception {
	      String akkaconf = "fbpage_throttle";
	      LOG.info("Using config: {} from file: {}.conf", cn, akkaconf);
	      Config cfg = ConfigFactory.load(akkaconf);
	      // Keys in the cn section override the top-level keys of the same file.
	      cfg = cfg.getConfig(cn).withFallback(cfg);
	      ActorSystem system = ActorSystem.create(AkkaConfig.FbPageAkkaConsumerSystemName, cfg);
	      // Creates an IRFbPageAkkaConsumer actor, passing the producer path and service config
	      // file from AkkaConfig as constructor arguments.
	      final ActorRef ref = system.actorOf(Props.create(IRFbPageAkkaConsumer.class, AkkaConfig.FbPageAkkaProducerPath, AkkaConfig.JbmservicesConfigFile), AkkaConfig.FbPageAkkaConsumerName);
	      LOG.info("Started FbPage consumer");
	      return ref;
	    }
	  }

	  /**
	   * Takes the consumer section name from the first argument, defaulting to "consumer1", and
	   * starts the monitor actor under a default actor system; any startup failure ends the
	   * process with status 1.
	   */
	  public static void main(String args[]) throws Exception {
	    try {
	      String cn = "consumer1";
	      if (args.length > 0) {
	        cn = args[0];
	      } else {
	        LOG.info("No args provided, will use default consumer", cn);
	      }
	      ActorSystem system = ActorSystem.create();
	      system.actorOf(Props.create(FbPageConsumerMonitor.class, cn), "ThrottleConsumerMonitor");
	    } catch (Exception ex) {
	      LOG.error("[TOP LEVEL]Got error: {}", Utility.stringifyException(ex));
	      System.exit(1);
	    }
	  }
	}
