/*
 * Runs an Akka throttled consumer that turns stored Facebook realtime change events for one page
 * into indexed search documents. handleData loads the row named by each message, and
 * processFbRetData filters its change events into a set of post ids and a comment-to-post map. It
 * then tries the page's admin access tokens one by one until processMessage completes.
 * processMessage fetches posts, comments and author profiles through FacebookUtils batch calls,
 * getScommon builds IRSCommon docs, analyzeText fills language, sentiment, age, gender and topics
 * from the text service, and indexInSolr writes the docs with retries. main starts an actor system
 * whose FbRealtimeThrottleConsumerSystem actor builds the consumer from a named config block.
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

public class IRFbRealtimeAkkaConsumer extends ThrottleConsumer {
	static final Logger LOG = LoggerFactory.getLogger(IRFbRealtimeAkkaConsumer.class);
	/**
	 * Passed to the users cache, the internal alert helper and the alert calls, so alerts and
	 * cache entries from this consumer carry this name.
	 */
	private static String serviceName = "IRFbRealtimeAkka";
	private KafkaConfig config;
	private IRSolrServer cmnSolr;
	private IRSrvUtil srvUtil;
	/**
	 * Stays null unless PriorityScoreApiEndPoint is non-empty; it is passed to IRSCommon.indexSolr
	 * as is.
	 */
	private IRScoreUtil scoreUtil = null;
	private IRInternalAlertUtil internalAlert;
	private IRUsersCacheUtil usersCacheUtil;
	/**
	 * Stays null unless UseTagUpdateApi is set; like idgen and firstIndexed, it is handed to
	 * indexSolr whether or not it was created.
	 */
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;
	
	/**
	 * Used by startConsumer through Props with the producer path and config file. Any failure
	 * while building the helpers is logged as fatal and ends the whole process, because an actor
	 * without its helpers cannot handle messages.
	 */
	public IRFbRealtimeAkkaConsumer(String producerPath, String configFile) {
		super(producerPath);
		this.MDCPrefix = "fbr-consumer";
		try{
		this.config = new KafkaConfig(configFile);
		// IRDal.DefaultConnStr is static and shared, so only the first consumer in the JVM sets it
		// and later ones keep that value.
		if(IRDal.DefaultConnStr == null){
			IRDal.DefaultConnStr = config.BmConnectionString;
		}
		cmnSolr = new IRSolrServer(config.CmnSolrUrl);
		srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl,
				config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
		if(!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint)){
			this.scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint);
		}
		internalAlert = new IRInternalAlertUtil(
				config.InternalAlertPutApiUrl);
		// Sets how long the throttle base class waits when no data is available.
		this.setNoDataSleepMs(AkkaConfig.FbRealtimeAkkaConsumerNoDataSleepMs);
		this.usersCacheUtil = new IRUsersCacheUtil(serviceName,
				config.FbPageUsersSolrDataMaxOlderByHours, config.UserSolrUrl, internalAlert);
		if (config.UseTagUpdateApi) {
			this.tagUtil = new IRTagUtil(20000,
					config.TagGetUpdateApiEndPoint,
					config.TagPutUpdateApiEndPoint);
		}
		if(config.UseSolrDocId){
			this.idgen = new IRIdGenerator();
		}
		if(config.FirstIndexedEnabled){
			firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
		}
		}catch(Exception ex){
			LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}
		
	/**
	 * Builds the same helpers as the path-based constructor but takes the producer actor directly
	 * and lets any setup exception reach the caller instead of exiting.
	 */
	public IRFbRealtimeAkkaConsumer(ActorRef producer, String configFile, int consumerNumber, String nameToLog) throws Exception{
		super(producer);
		this.MDCPrefix = "fbr-consumer";
		this.config = new KafkaConfig(configFile);
		if(IRDal.DefaultConnStr == null){
			IRDal.DefaultConnStr = config.BmConnectionString;
		}
		cmnSolr = new IRSolrServer(config.CmnSolrUrl);
		srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl,
				config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
		if(!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint)){
			this.scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint);
		}
		internalAlert = new IRInternalAlertUtil(
				config.InternalAlertPutApiUrl);
		this.setNoDataSleepMs(AkkaConfig.FbRealtimeAkkaConsumerNoDataSleepMs);
		this.usersCacheUtil = new IRUsersCacheUtil(serviceName,
				config.FbPageUsersSolrDataMaxOlderByHours, config.UserSolrUrl, internalAlert);
		if (config.UseTagUpdateApi) {
			this.tagUtil = new IRTagUtil(20000,
					config.TagGetUpdateApiEndPoint,
					config.TagPutUpdateApiEndPoint);
		}
		if(config.UseSolrDocId){
			this.idgen = new IRIdGenerator();
		}
		if(config.FirstIndexedEnabled){
			firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
		}
	}
	
	/**
	 * Handles one message holding a fb_rt_data row id. It loads the row, processes it, and saves
	 * the outcome through updatesStats. A missing row throws InvalidParameterException, which the
	 * catch below only logs, so no stats are written for that message.
	 */
	public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
		try {
			IRFbRtAkkaData d = (IRFbRtAkkaData) data;
			LOG.info("New msg received: {}", d.getJsonFromObj());
			FbRtData rtrow = FbRtData.getRow(d.rowId);
			if(rtrow == null){
				String err = String.format("rowId: %d was not found in fb_rt_data", d.rowId);
				throw new InvalidParameterException(err);
			}
			boolean success = processFbRetData(rtrow);
			LOG.info("Processed message with success: {}", success);
			// On success any earlier error text is cleared; on failure the errMsg that
			// processFbRetData wrote on the row is kept and saved.
			if (success) {
				rtrow.success = true;
				rtrow.errMsg = null;
			} else {
				rtrow.success = false;
			}
			rtrow.updatesStats();
		}catch(InterruptedException iex){
			throw iex;
		}catch(Exception ex){
			LOG.error("Error while processing mesage :: {}", Utility.stringifyException(ex));
		}
	}
	
	/**
	 * Returns true when there is nothing to fetch or when one admin token completes
	 * processMessage. It returns false, with the reason in entry.errMsg, when no token exists,
	 * when every token fails, or when parsing the changes fails.
	 */
	public boolean processFbRetData(FbRtData entry) throws Exception{
		try{
		List<RealtimeUpdateEventWrapper> changes = RealtimeUpdateEventWrapper.getListFromJson(entry.changes);
		//Process the updates data
		Set<String> postIds = new HashSet<>();
		// Maps each comment id to its post id; a repeated comment id just overwrites the same post
		// id.
		Map<String, String> cmntIdPostIdMap = new HashMap<>();
		for(RealtimeUpdateEventWrapper c : changes){
			if(c.value ==null || c.value.item ==null || c.value.verb == null){
				LOG.warn("Ignoring update event, value or value.item or c.value.verb was null");
				continue;
			}
			if(c.value.item.equals("post") || 
					c.value.item.equals("status") || 
					c.value.item.equals("photo")){
				// Post ids carry the page id as prefix, e.g. "123_456" for page "123"; events for
				// other pages' posts are skipped.
				if(c.value.post_id == null || !c.value.post_id.startsWith(entry.pageId)){
					LOG.warn("Ignoring post_id: {} does not start with pageId: {}", c.value.post_id, entry.pageId);
					continue;
				}
				// Only add and edited events lead to a fetch; other verbs such as removals are
				// logged and dropped.
				if(c.value.verb.equals("add") || c.value.verb.equals("edited")){
					postIds.add(c.value.post_id);
				}else{
					LOG.warn("Ignoring verb: {} for post_id: {}", c.value.verb, c.value.post_id);
					continue;
				}
			}
			else if(c.value.item.equals("comment")){
				if(c.value.comment_id == null){
					LOG.warn("Ignoring comment processing, comment_id was null");
					continue;
				}
				// getScommon splits comment ids on "_" to build doc keys, so ids without one are
				// dropped here.
				if(!c.value.comment_id.contains("_")){
					LOG.warn("Ignoring comment processing, invalid comment_id: " + c.value.comment_id);
					continue;
				}
				if(c.value.parent_id ==null || c.value.post_id == null 
						|| !c.value.post_id.startsWith(entry.pageId)){
					LOG.warn(String.format("Ignoring comment_id: %s, irrelevant parent_id: %s and/or post_id: %s"
							, c.value.comment_id, c.value.parent_id, c.value.post_id));
					continue;
				}
				// For a reply, parent_id differs from post_id. When the parent does not start with
				// the page id it is taken as another comment and fetched too, e.g. comment
				// "456_999" with parent "456_888" on post "123_456" maps both ids to "123_456".
				if(c.value.verb.equals("add") || c.value.verb.equals("edited")){
					cmntIdPostIdMap.put(c.value.comment_id, c.value.post_id);
					//If its a top level parent, then post_id = parent_id
					if(!c.value.parent_id.equals(c.value.post_id)){
						//then parent_id is page_id or another comment, 
						//Lets store this as comment also.
						if(!c.value.parent_id.startsWith(entry.pageId)){
							cmntIdPostIdMap.put(c.value.parent_id, c.value.post_id);
						}
					}
					// The post of every comment is fetched as well, so the comment doc always has
					// its post doc alongside it.
					postIds.add(c.value.post_id);
				}else{
					LOG.warn(String.format("Ignoring verb: %s for comment_id: %s parent_id: %s",
							c.value.verb, c.value.comment_id, c.value.parent_id));
					continue;
				}
			}
			else if(c.value.item.equals("like")){
				//not processed
			}
			else if(c.value.item.equals("share")){
				//not processed
			}
		}
		// Like and share events leave both collections untouched.
		LOG.info("{} post(s), {} comment(s) to fetch", postIds.size(), cmntIdPostIdMap.size());
		
		// With no posts there is nothing to fetch, and the row is reported as a success without
		// any API call.
		if(postIds.size() == 0){
			return true;
		}
		
		/**
		 * Use admin role accessToken of pageId to get all posts and comment details.
		 * Try until success, for all accessTokens of this appId for this pageId to use exactly one admin accessToken. 
		 */
		List<FbPageCommon> pagesWithAccToken = FbPageCommon.getPagesForAccessToken(PageType.ADMIN, entry.pageId, entry.appId);
		// Without an admin token for this page and app nothing can be fetched, so the row fails
		// with a [CUSTOM] message.
		if(pagesWithAccToken == null || pagesWithAccToken.size() == 0){
			String err = "[CUSTOM]accessToken was not found for pageId: " + entry.pageId;
			entry.errMsg = err;
			LOG.error(err);
			return false;
		}
		List<String> error = new ArrayList<>();
		// Tokens are tried in list order. The first processMessage that returns ends the method
		// with true, and each failure adds its message to the list. When all fail, the list text
		// becomes errMsg.
		for(int i=0;i<pagesWithAccToken.size();i++){
			FbPageCommon p = pagesWithAccToken.get(i);
		try {
			LOG.info(String.format("[%d/%d]Using appId: %d, Admin pageId: %s, fb_pages id: %d",
					(i+1), pagesWithAccToken.size(), entry.appId, entry.pageId, p.id));
			processMessage(entry.pageId, entry.appId, postIds, cmntIdPostIdMap, p.accessToken);
			return true;
		} catch (Exception ex) {
			String err = String.format("[FB_RT_FETCH_ERROR]While using accToken of admin fb_pages id: %d :: %s", 
					p.id, Utility.stringifyException(ex));
			error.add(err);
			LOG.error(err);
		}
	}
		entry.errMsg = error.toString();
		return false;
} catch (Exception ex) {
	String err = "[FB_RT_PROCESSING_ERROR]While processing :: " + Utility.stringifyException(ex);
	entry.errMsg = err;
	LOG.error(err);
	IRCommonUtil.processForInternalAlert(internalAlert, err, IRAlertLevel.NORMAL, serviceName);
	Thread.sleep(5 * 1000);
	Thread.sleep(200);
	return false;
}
	}
	
	/**
	 * Works through these steps in order: posts, then comments, then author profiles, then doc
	 * building, text analysis and indexing. A non-200 answer or a null map for posts or comments
	 * throws, so the caller moves to the next token. Profile failures are only alerted.
	 */
	private void processMessage(String pageId, int appId, Set<String> postIds, 
			Map<String, String> cmntIdPostIdMap, String accessToken) throws Exception{
		List<String> profileUserIds = new ArrayList<>();
		List<String> profilePageIds = new ArrayList<>();
		List<BatchRequest> batch = new ArrayList<>();
		// All posts go in one request with comma-joined ids, e.g. "?ids=123_456,123_789".
		String qry = "?ids=" + StringUtils.join(postIds, ",");
		// likes and comments use limit(1).summary(true), so only their total_count summaries are
		// needed later for the counts.
		qry += "&fields=" + "id,application,caption,created_time,description,from{id,name,link,picture},icon,is_hidden,link,message,message_tags,name,object_id,picture,place,status_type,to,type,with_tags,source,story,updated_time,likes.limit(1).summary(true),comments.limit(1).summary(true).filter(stream),shares,actions,privacy";
		batch.add(new BatchRequest("GET", qry, null, false, null));
		LOG.info("Fetching posts");
		List<BatchResponse> resp = FacebookUtils.makeBatchCall(batch, accessToken, true);
		Map<String, Post> allPostsMap = new LinkedHashMap<>();
		for(int i=0;i<resp.size();i++){
			BatchResponse br = resp.get(i);
			if(br.code != 200){
				String err = String.format("[FbApiError]Posts request:%s code:%d resp:%s", 
						batch.get(i).asJsonString(), br.code, br.body);
				throw new IRHttpException(err, br.code);
			}
			Map<String, Post> pmap = br.getMappedPostFeedFromBody();
			if(pmap == null){
				throw new NullPointerException("[CUSTOM]Posts map was null");
			}
			if(pmap.size() != 0){
			// Each post author is sorted into the page or user list by profile type, and contains
			// keeps each id listed once.
			for(Post p : pmap.values()){
				TypesUtil.ProfileType ptype = p.from == null ? null : p.from.getProfileType();
				if(ptype != null){
					if(ptype.equals(TypesUtil.ProfileType.page)){
						if (!profilePageIds.contains(p.from.id)) {
							profilePageIds.add(p.from.id);
						}
					}else if(ptype.equals(TypesUtil.ProfileType.user)){
						if (!profileUserIds.contains(p.from.id)) {
							profileUserIds.add(p.from.id);
						}
					}
				}
			}
			// LinkedHashMap keeps posts in response order, which fixes the order of the docs
			// later.
			allPostsMap.putAll(pmap);
			}else{
				// An empty map for a 200 answer is logged, not thrown, so processing goes on with
				// fewer posts.
				LOG.warn("[FB_BUG]Empty posts map: {} for req: {}", br.body, batch.get(i).asJsonString());
			}
		}
		Map<String, Comment> allCommentsMap = new LinkedHashMap<>();
		// Comments, including parent comments added by processFbRetData, are fetched only when at
		// least one comment event passed the filters.
		if(cmntIdPostIdMap != null && cmntIdPostIdMap.size() > 0){
			//Get comment details including parent, if parent is not toplevel.
			batch = new ArrayList<>();
			qry = "?ids=" + StringUtils.join(cmntIdPostIdMap.keySet(), ",");
			qry += "&fields=" + "id,message,message_tags,created_time,from{id,name,first_name,last_name,link,picture,category,updated_time},like_count,comment_count,attachment,parent,object,can_hide";
			batch.add(new BatchRequest("GET", qry, null, false, null));
			LOG.info("Fetching comments");
			resp = FacebookUtils.makeBatchCall(batch, accessToken, true);
			for(int i=0;i<resp.size();i++){
				BatchResponse br = resp.get(i);
				if(br.code != 200){
					String err = String.format("[FbApiError]Comments request:%s code:%d resp:%s", 
							batch.get(i), br.code, br.body);
					throw new IRHttpException(err, br.code);
				}
				Map<String, Comment> map = br.getMappedCommentFromBody();
				if(map == null){
					throw new NullPointerException("[CUSTOM]Comments map was null");
				}
				if(map.size() != 0){
					for(Comment c : map.values()){
						TypesUtil.ProfileType ptype = c.from == null ? null : c.from.getProfileType();
						if(ptype != null){
							if(ptype.equals(TypesUtil.ProfileType.page)){
								if (!profilePageIds.contains(c.from.id)) {
									profilePageIds.add(c.from.id);
								}
							}else if(ptype.equals(TypesUtil.ProfileType.user)){
								if (!profileUserIds.contains(c.from.id)) {
									profileUserIds.add(c.from.id);
								}
							}
						}
					}
					allCommentsMap.putAll(map);
				}else{
					LOG.warn("[FB_BUG]Empty comments map: {} for req: {}", br.body, batch.get(i).asJsonString());
				}
			}
		}
		// Copy of the page-author ids taken before the cache lookup; getScommon uses it to give
		// page authors sex "U".
		List<String> allPageIds = new ArrayList<>();
		allPageIds.addAll(profilePageIds);
		LOG.info("{} page(s), {} user(s) to fetch", profilePageIds.size(), profileUserIds.size());
		//Get profile details
		Map<String, Profile> allProfilesMap = usersCacheUtil.getFbProfilesFromCache(profilePageIds, profileUserIds);
		List<BatchRequest> profilesBatch = new ArrayList<>();
		if(profileUserIds.size() > 0){
			profilesBatch.addAll(FacebookUtils.generateProfileQuery(profileUserIds, TypesUtil.ProfileType.user));
		}
		if(profilePageIds.size() > 0){
			profilesBatch.addAll(FacebookUtils.generateProfileQuery(profilePageIds, TypesUtil.ProfileType.page));
		}
		if(profilesBatch.size() > 0){
			LOG.info("Fetching profiles");
			resp = FacebookUtils.makeBatchCall(profilesBatch, accessToken, true);
			Map<String, Profile> newProfileMap = new LinkedHashMap<>();
			for(int i=0;i<resp.size();i++){
				BatchResponse br = resp.get(i);
				// A failed profile request is alerted and skipped, so docs for those authors fall
				// back to the name in the post's or comment's from field.
				if(br.code != 200){
					String err = String.format("[FbApiError]Profiles request:%s code:%d resp:%s", 
							profilesBatch.get(i), br.code, br.body);
					LOG.warn(err);
					IRCommonUtil.processForInternalAlert(internalAlert, err, IRAlertLevel.NORMAL, serviceName);
					continue;
				}
				newProfileMap.putAll(br.getMappedProfileFeedFromBody());
			}
			// Only newly fetched profiles are merged and written back to the cache, tagged with
			// the app id.
			if(newProfileMap.size() > 0){
				allProfilesMap.putAll(newProfileMap);
				usersCacheUtil.saveUsersInCacheSolr(newProfileMap.values(), appId, "FbRealtimeAkka");
			}
		}
		
		//Make SCommon docs
		List<IRSCommon> docs = getScommon(pageId, appId, allPostsMap, allCommentsMap, cmntIdPostIdMap, 
				allProfilesMap, allPageIds);
		//Do NLP
		analyzeText(docs);
		
		//Index in solr
		indexInSolr(docs);
		}
	
	/**
	 * Builds post docs first, then comment docs, in map order. If no post doc can be built the
	 * empty list returns early and all comments are dropped with it. Posts or comments whose
	 * author has no id are skipped and listed in a warning.
	 */
	private List<IRSCommon> getScommon(String pageId, int appId,
			Map<String, Post> posts, Map<String, Comment> comments, Map<String, String> cmntIdPostIdMap, 
			Map<String, Profile> profiles,
			List<String> allPageIds) {
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		String collectionName = "FbRealtime";
		String verb = "Akka";
		List<String> userNotFoundPosts = new ArrayList<>();
		for (Post p : posts.values()) {
			// Posts whose story contains "on their own" are skipped before any doc is built.
			if(!Utility.isNullOrEmptyStr(p.story) && p.story.contains("on their own")){
				//profile photo updates. ignore
				continue;
			}
			IRSCommon doc = new IRSCommon();
			doc.pageId = Long.parseLong(pageId);
			// doc.postId always carries the page prefix: post "456" on page "123" becomes
			// "123_456", while "123_456" stays as is.
			if(p.id.startsWith(pageId)){
				doc.postId = p.id;
			}else{
				doc.postId = pageId + "_" + p.id;
			}
			if(p.from != null && p.from.id != null){
				doc.facebookId = Long.parseLong(p.from.id);
				Profile pr = profiles.get(p.from.id);
				if(pr == null){
					doc.fbUserName = p.from.name;
					// Page authors get "U". An empty sex marks the doc for name-based gender
					// analysis in analyzeText.
					if (allPageIds.contains(p.from.id)) 
						doc.sex = "U";//un-determined because its a page
					else doc.sex = "";
				}
				else{
					doc.fbUserName = pr.name;
					doc.googleplusId = pr.username;
					if(pr.picture != null && pr.picture.data != null){
						doc.profilePicUrl = pr.picture.data.url;
					}
					if (allPageIds.contains(p.from.id)) {
						doc.sex = "U";//un-determined because its a page
					} else {
						// Keeps the first letter of the trimmed gender, upper-cased, e.g. "male"
						// gives "M".
						doc.sex = pr.gender == null ? ""  : pr.gender.trim().substring(0,1).toUpperCase();				
					}
				}
				doc.image = p.picture;
				
				if(Utility.isNullOrEmptyStr(p.link)){
					doc.postLink = "https://www.facebook.com/"+doc.postId.replaceFirst("_", "/posts/");
				}
				else if (TypesUtil.ObjectType.event.equals(p.type) && p.link.startsWith("/events")) {
					doc.postLink = "https://www.facebook.com" + p.link;
				}
				else{
					doc.postLink = p.link;
				}
				
				// Uses description if present, else the story for status posts, else an empty
				// string, so searchText never gets "null" from this field.
				if(!Utility.isNullOrEmptyStr(p.description)){
					doc.description = p.description;
				}else if(TypesUtil.ObjectType.status.equals(p.type) && p.story != null){
					doc.description = p.story;
				}else{
					doc.description = "";
				}
				doc.title = p.name;
				doc.caption = p.caption;
				doc.icon = p.icon;
				doc.message = (p.message!=null)?p.message:"";
				doc.postType = p.type.toString();
				doc.createdOnGMTDate = p.created_time;
				doc.updatedOnGMTDate = p.updated_time;
				// listedCnt holds the share count. Comment and like counts come from the summary
				// totals requested with limit(1).
				doc.listedCnt = (p.shares != null) ? p.shares.count : 0;
				doc.commentsCnt = (p.comments != null && p.comments.summary != null) ? p.comments.summary.total_count : 0;
				doc.likesCnt = (p.likes != null && p.likes.summary != null) ? p.likes.summary.total_count : 0;
				// The to list and message tags are stored as JSON strings in url1 and url2.
				if(p.to != null) doc.url1 = new Gson().toJson(p.to);
				if(p.message_tags != null) doc.url2 = new Gson().toJson(p.message_tags);
				doc.collectionName = collectionName;
				doc.twtScreenName = p.object_id;
				doc.sourceId = "fb";
				// Gives post keys such as "fb_7_123_456" for app 7; comment docs rebuild this
				// exact form as their parentDocKey.
				doc.docKey = "fb_" +appId + "_" + doc.postId;
				String stext = (doc.caption == null) ? "" : doc.caption + " ";
				// Caption, description and message joined with spaces make the text that
				// analyzeText sends to the text service.
				doc.searchText = stext + doc.description + " " + doc.message;
				doc.verb = verb;
				doc.appId = Integer.toString(appId);
				docs.add(doc);
			}
			else{
				userNotFoundPosts.add(p.id);
			}
		}
		if(userNotFoundPosts.size() > 0){
			LOG.warn("Ignoring posts..Profile details not found for postIds: [{}]", StringUtils.join(userNotFoundPosts, ","));
		}
		if(docs.size() == 0){
			LOG.warn("No solr doc could be generated out of {} posts", posts.size());
			return docs;
		}
		List<String> userNotFoundCmnts = new ArrayList<>();
		for (Comment c : comments.values()) {
			// The post id is the last "_" part of the mapped post id, e.g. "123_456" gives "456";
			// the comment id "456_999" gives "999", so doc.postId becomes "123_456_999".
			String[] pTokens = cmntIdPostIdMap.get(c.id).split("_");
			String postid= pTokens[pTokens.length-1];
			
			IRSCommon doc = new IRSCommon();
			if (c.message == null) c.message = "";
			String[] cTokens = c.id.split("_");
			String cmtid = cTokens[cTokens.length-1];
			doc.pageId = Long.parseLong(pageId);
			doc.postId = pageId+"_"+postid+"_"+cmtid;
			doc.message = (c.message!=null)?c.message:"";
			// Comment counts come straight from the comment fields, not from summaries.
			doc.likesCnt = c.like_count;
			doc.commentsCnt = c.comment_count;
			doc.createdOnGMTDate = doc.updatedOnGMTDate = c.created_time;
			if(c.from != null && c.from.id != null){
			doc.facebookId = Long.parseLong(c.from.id);
			Profile pr = profiles.get(c.from.id);
			
			if(pr == null){
				doc.fbUserName = c.from.name;
				if (allPageIds.contains(c.from.id)) 
					doc.sex = "U";//un-determined because its a page
				else doc.sex = "";
			}
			else{
				doc.fbUserName = pr.name;
				doc.googleplusId = pr.username;
				if(pr.picture != null && pr.picture.data != null){
					doc.profilePicUrl = pr.picture.data.url;
				}
				if (allPageIds.contains(c.from.id)) {
					doc.sex = "U";//un-determined because its a page
				} else {
					doc.sex = pr.gender == null ? ""  : pr.gender.trim().substring(0,1).toUpperCase();				
				}
			}
			// Attachment type, text, URL and image fill the post-style fields. A missing image is
			// warned about unless the attachment is a share.
			if (c.attachment != null) {
				doc.postType = c.attachment.type;
				doc.description = c.attachment.description;
				doc.title = c.attachment.title;
				doc.url1 = c.attachment.url;
				if (c.attachment.media != null && c.attachment.media.image != null) {
					doc.image = c.attachment.media.image.src;
				} else if (!"share".equalsIgnoreCase(c.attachment.type)) {
					LOG.warn("Attachment image url not found for comment id: {} attachment.type: {}",
							c.id, c.attachment.type);
				}
			}
			if(c.message_tags != null) doc.url2 = new Gson().toJson(c.message_tags);
			// The comment's can_hide flag is what is stored in isComment.
			doc.isComment = c.can_hide;
			
			doc.collectionName = collectionName;
			doc.sourceId = "fbc";
			// Comment keys use the "fbc" prefix, e.g. "fbc_7_123_456_999", so they cannot clash
			// with post keys.
			doc.docKey = "fbc_" + appId + "_" + doc.postId;
			
			// Matches the post doc's docKey, e.g. "fb_7_123_456", tying the comment to its post
			// doc.
			doc.parentDocKey = "fb" + "_"+appId + "_" + pageId + "_" + postid;
			
			if(c.object != null && c.object.id != null){
				doc.twtScreenName = c.id;
			}
			//Parent id of the comment; the object id in it is replaced by the post id
			if(c.parent != null && c.parent.id !=null){
				String parentId;
				if(c.object != null && c.object.id !=null){
					// replaceAll treats the object id as a regex and swaps it for the post id,
					// e.g. parent "789_111" with object "789" and post "456" becomes "456_111".
					parentId = c.parent.id.replaceAll(c.object.id, postid); //post id
				}else{
					parentId = c.parent.id;
				}
				doc.parentScreenName = parentId;
			}
			doc.searchText = doc.message;
			doc.verb = verb;
			doc.appId = Integer.toString(appId);
			docs.add(doc);
			}
			else{
				userNotFoundCmnts.add(doc.postId);
			}
		}
		if(userNotFoundCmnts.size() > 0){
			LOG.warn("Ignoring comments..Profile details not found for commentIds: [{}]", StringUtils.join(userNotFoundCmnts, ","));
		}
		return docs;
	}
	
	/**
	 * Sends one text per doc, in list order, to each text service call and writes the results back
	 * by position. Empty text becomes "" so positions stay aligned across the language, sentiment
	 * and topic results.
	 */
	private void analyzeText(List<IRSCommon> docs) throws Exception{
		List<String> text = new ArrayList<>();
		for(IRSCommon doc : docs){
			if(Utility.isNullOrEmptyStr(doc.searchText)){
				text.add("");
			}else{
				text.add(doc.searchText);
			}
		}
		LOG.info("Doing language analysis");
		List<String> language = Arrays.asList(srvUtil.getLanguage(text));
		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);
		List<String> ageText = new ArrayList<>();
		// Age analysis gets searchText as is, null included, one entry per doc.
		for(IRSCommon doc : docs){
			ageText.add(doc.searchText);
		}
		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(ageText);
		List<String> names = new ArrayList<>();
		// Only docs whose sex is still empty send their user name for gender analysis.
		for(IRSCommon doc : docs){
			if(Utility.isNullOrEmptyStr(doc.sex)){
				names.add(doc.fbUserName);
			}
		}
		LOG.info("Doing gender analysis");
		char[] gender = srvUtil.getGender(names);
		LOG.info("Finding topics");
		List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);
		int i=0;
		for(IRSCommon doc : docs){
			doc.lang = language.get(i);
			doc.sentiment = sentiments[i];
			doc.topics = topics.get(i).getTopicsSlashDelimited();
			i++;
		}
		i=0;
		for(IRSCommon doc : docs){
			doc.age = age[i];
			i++;
		}
		i=0;
		// A separate counter that advances only on docs with empty sex gives the n-th gender
		// result to the n-th such doc, matching the order in which names were collected.
		for(IRSCommon doc : docs){
			if(Utility.isNullOrEmptyStr(doc.sex)){
				doc.sex = String.valueOf(gender[i]);
				i++;
			}
		}
	}
	
	/**
	 * Tries indexing up to SolrIndexRetryCount times, sleeping SolrIndexRetrySleepSecs after each
	 * Solr error. Errors of other types leave at once. A retry count below 1 skips the loop, and
	 * the method returns without indexing.
	 */
	private void indexInSolr(List<IRSCommon> docs) throws Exception {
		int tries = 1;
		while(tries <= config.SolrIndexRetryCount){
		try{
			// Every attempt after the first sends the docs with timestamp cleared.
			if(tries > 1){
				for(IRSCommon doc : docs){
					doc.timestamp = null;
				}
			}
			IRSCommon.indexSolr(docs, cmnSolr, tagUtil, null, this.scoreUtil, idgen, firstIndexed); 
			return;
		}catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
			LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
			LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
			Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);
			// After the last try sleeps, the Solr error is wrapped with the try count and thrown,
			// which makes processFbRetData try the next token.
			if (tries == config.SolrIndexRetryCount) {
				throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
			}
			tries++;
		}
		}
	}
	
	/**
	 * The first argument names the config block to use, "consumer1" by default. Startup errors end
	 * the process.
	 */
	public static void main(String[] args) throws Exception {		
		try{
			String cn = "consumer1";
			if(args.length > 0){
				cn = args[0];
			}else{
				LOG.info("No args provided, will use default consumer: {}", cn);
			}
			LOG.info("Starting FbRealtime consumer system");
			ActorSystem system = ActorSystem.create();
			system.actorOf(Props.create(
					FbRealtimeThrottleConsumerSystem.class, cn));
			LOG.info("Started FbRealtime consumer system");
		}catch(Exception ex){
			LOG.error("[TOP LEVEL]Got error: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}

	/**
	 * Actor that builds the consumer. Its name selects a block inside fbrealtime_throttle.conf.
	 */
	public static class FbRealtimeThrottleConsumerSystem extends ThrottleConsumerSystem{
		String name;
		public FbRealtimeThrottleConsumerSystem(String name) throws Exception{
			this.name = name;
		}
		public ActorRef startConsumer() throws Exception{
			String akkaconf = "fbrealtime_throttle";
			LOG.info("Using config: {} from file: {}.conf", name, akkaconf);
			Config cfg = ConfigFactory.load(akkaconf);
			// Settings in the named block override the same keys at the top level of the file, and
			// all other keys fall back to the whole file.
			cfg = cfg.getConfig(name).withFallback(cfg);
			ActorSystem system = ActorSystem.create(AkkaConfig.FbRealtimeAkkaConsumerSystemName, cfg);
			// The two String arguments select the path-based constructor, so a setup failure exits
			// the process.
			ActorRef consumer = system.actorOf(Props.create(
					IRFbRealtimeAkkaConsumer.class, new Object[] {
				AkkaConfig.FbRealtimeAkkaProducerPath, AkkaConfig.JbmservicesConfigFile}), 
					AkkaConfig.FbRealtimeAkkaConsumerName);
			return consumer;
		}
	}
	
}
