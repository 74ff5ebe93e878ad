/*
 * Runs as an Akka throttle consumer that takes messages naming a Facebook page row and turns that
 * page's recent activity into Solr documents. For each message it loads the page record and reads
 * recent posts through the Graph API. It then pulls comments, and likes when the page asks for
 * them, in batched requests that follow paging cursors. Author profiles are resolved from a Solr
 * user cache first and the API second, and newly fetched profiles are written back to that cache.
 * Post, comment and like documents then go through text analysis in chunks and are indexed into
 * the common Solr. The nested monitor class starts the actor system and the consumer actor, and
 * main starts the monitor.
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
import org.apache.http.HttpStatus;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * handleData overrides the ThrottleConsumer hook and is the per-message entry point. All other
 * processing hangs off it through processMessageEntry and processMessage.
 */
public class IRFbPageAkkaConsumer extends ThrottleConsumer {
	
	static final Logger LOG = LoggerFactory.getLogger(IRFbPageAkkaConsumer.class);
	private KafkaConfig config;
	
	private IRSolrServer cmnSolr;
	private IRSolrServer userSolr;
	private IRSrvUtil srvUtil;
	/**
	 * These four helpers stay null unless their config switch or endpoint is set. They are handed
	 * to IRSCommon.indexSolr as they are, so indexing has to cope with any of them being null.
	 */
	private IRScoreUtil scoreUtil = null;
	private IRInternalAlertUtil internalAlert;
	
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;
	
	
	/**
	 * Props.create in FbPageConsumerMonitor uses this constructor. Any failure while building
	 * config, Solr clients or helpers logs a fatal error and ends the JVM with status 1, so an
	 * actor is never left half-initialised.
	 */
	public IRFbPageAkkaConsumer(String producerPath,String configFile) {
		super(producerPath);
		this.MDCPrefix = "fbp-consumer";
		try{
			this.config = new KafkaConfig(configFile);
			// DefaultConnStr is static and is only set while it is still null. The first consumer
			// built in the JVM therefore decides the connection string for every instance.
			if(IRDal.DefaultConnStr==null)
				IRDal.DefaultConnStr=this.config.BmConnectionString;
			this.cmnSolr = new IRSolrServer(this.config.CmnSolrUrl);
			this.userSolr = new IRSolrServer(this.config.UserSolrUrl);
			this.srvUtil = new IRSrvUtil(this.config.TextAnalysisServerUrl,this.config.TextAnalysisServerUrlJava,this.config.BmApiReadTimeOutMs);
    		if(!Utility.isNullOrEmptyStr(this.config.PriorityScoreApiEndPoint))
    			this.scoreUtil = new IRScoreUtil(this.config.PriorityScoreApiEndPoint);
    		this.internalAlert = new IRInternalAlertUtil(this.config.InternalAlertPutApiUrl);
			this.setNoDataSleepMs(AkkaConfig.FbPageAkkaConsumerNoDataSleepMs);
			if(this.config.UseTagUpdateApi)
				this.tagUtil = new IRTagUtil(20000,this.config.TagGetUpdateApiEndPoint,this.config.TagPutUpdateApiEndPoint);
			if(this.config.UseSolrDocId)
				this.idgen = new IRIdGenerator();
			
			if(this.config.FirstIndexedEnabled){
				this.firstIndexed=new IRFirstIndexedUtil(this.config.FirstIndexedGetUpdatesApi, this.config.FirstIndexedPutUpdatesApi, this.config.DocIdEnabled);
			}
		}catch(Exception ex){
			LOG.error("[Fatal] Creating consumer: {}",Utility.stringifyException(ex));
			System.exit(1);
		}
	}
	
	/**
	 * Does the same setup as the other constructor but lets exceptions reach the caller instead of
	 * exiting the process.
	 */
	public IRFbPageAkkaConsumer(ActorRef producer, String configFile, int consumerNumber, String nameToLog) throws Exception {
		super(producer);
		this.MDCPrefix = "fbp-consumer";
		this.config = new KafkaConfig(configFile);
		if(IRDal.DefaultConnStr==null)
			IRDal.DefaultConnStr=this.config.BmConnectionString;
		this.cmnSolr = new IRSolrServer(this.config.CmnSolrUrl);
		this.userSolr = new IRSolrServer(this.config.UserSolrUrl);
		this.srvUtil = new IRSrvUtil(this.config.TextAnalysisServerUrl,this.config.TextAnalysisServerUrlJava,this.config.BmApiReadTimeOutMs);
		if(!Utility.isNullOrEmptyStr(this.config.PriorityScoreApiEndPoint))
			this.scoreUtil = new IRScoreUtil(this.config.PriorityScoreApiEndPoint);
		this.internalAlert = new IRInternalAlertUtil(this.config.InternalAlertPutApiUrl);
		this.setNoDataSleepMs(AkkaConfig.FbPageAkkaConsumerNoDataSleepMs);
		
		if(this.config.UseTagUpdateApi)
			this.tagUtil = new IRTagUtil(20000,this.config.TagGetUpdateApiEndPoint,this.config.TagPutUpdateApiEndPoint);
		if(this.config.UseSolrDocId)
			this.idgen = new IRIdGenerator();
		
		if(this.config.FirstIndexedEnabled){
			this.firstIndexed=new IRFirstIndexedUtil(this.config.FirstIndexedGetUpdatesApi, this.config.FirstIndexedPutUpdatesApi, this.config.DocIdEnabled);
		}
	}	

	@Override
	public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
		try{
			IRFbPageAkkaData d = (IRFbPageAkkaData)data;
			LOG.info("New msg received: {}",d.getJsonFromObj());
			FbPageCommon page = FbPageCommon.getRow(d.type, d.rowId);
			if(page==null){
				String err = String.format("rowId: %d was not found in: %s fb pages",d.rowId,d.type);
				throw new InvalidParameterException(err);
			}
			boolean success = processMessageEntry(page);
			LOG.info("Processed message with success: {}",success);
			page.fbpageLastConsumed = new Date();
			page.updateFbPageLastConsumedStats();
		}catch(InterruptedException iex){
			throw iex;
		}catch(Exception ex){
			LOG.error("Error while processing mesage :: {}" ,Utility.stringifyException(ex));
		}
	}

	
	/**
	 * An IRHttpException, including the one raised here for a missing token, is stored in
	 * fbpageLastError and logged with no alert and no pause. Any other exception is prefixed,
	 * stored, sent as a NORMAL alert and followed by a 5 second pause. A 200 ms pause always
	 * follows before returning. The method returns true only when processMessage finished, and in
	 * that case the last error is cleared.
	 */
	public boolean processMessageEntry(FbPageCommon entry) throws Exception{
		boolean success = false;
		try{
			if(Utility.isNullOrEmptyStr(entry.accessToken))
				throw new IRHttpException("[CUSTOM]accessToken was not found",HttpStatus.SC_BAD_REQUEST);
			this.processMessage(entry);
			entry.fbpageLastError = null;
			success=true;
		} catch (IRHttpException hex) {
			String err = hex.getMessage();
			entry.fbpageLastError = err;
			LOG.error(err);
		} catch(Exception ex){
			String err = "[FB_PAGE_ERROR]Error while processing :: " + Utility.stringifyException(ex);
			entry.fbpageLastError = err;
			LOG.error(err);
			this.processForInternalAlert(err, IRAlertLevel.NORMAL);
			Thread.sleep(5*1000);
		}
		Thread.sleep(200);
		return success;
	}

	private void processMessage(FbPageCommon entry) throws Exception{
		
		String pageIdStr = Long.toString(entry.pageId);
		// The fetch window is now in UTC minus a number of days. A null fbpageLastPosttime marks a
		// first fetch and selects the FirstFetch day count, with separate keys for admin and
		// non-admin pages. For example, if the first-fetch setting is 30, posts from the last 30
		// days are requested. The feed is bounded both by this date and by lastXPosts.
		DateTime sinceUtc = new DateTime(DateTimeZone.UTC);
		int lastXPosts;

		if(PageType.ADMIN.equals(entry.pageType)){
			sinceUtc = sinceUtc.minusDays(entry.fbpageLastPosttime==null? this.config.FbPageDefaultSinceLastXDaysFirstFetch : this.config.FbPageDefaultSinceLastXDays);
			lastXPosts = this.config.FbPageDefaultFetchLastXPosts;
		}else{
			sinceUtc = sinceUtc.minusDays(entry.fbpageLastPosttime==null? this.config.FbPageDefaultSinceLastXDaysFirstFetchNonAdmin : this.config.FbPageDefaultSinceLastXDaysNonAdmin);
			lastXPosts = this.config.FbPageDefaultFetchLastXPostsNonAdmin;
		}

		Facebook fb = new Facebook(entry.accessToken);
		LOG.info(String.format("Will fetch posts/comments/likes for pageIdStr: %s sinceUtc: %s, lastXPosts: %d whichever is less",pageIdStr,sinceUtc.toString(),lastXPosts));
		// likes and comments are requested with limit 1 and a summary, so each post carries its
		// total counts cheaply. The full comment and like lists are fetched later in batches, and
		// the inline likes summary is only used for counts when likes are not fetched.
		String postFields = "id,"
							+"application,"
							+"caption,"
							+"created_time,"
							+"description,"
							+"from{id,name,link,picture},"
							+"icon,"
							+"is_hidden,"
							+"link,"
							+"message,"
							+"message_tags,"
							+"name,"
							+"object_id,"
							+"picture,"
							+"place,"
							+"status_type,"
							+"to,"
							+"type,"
							+"with_tags,"
							+"source,"
							+"story,"
							+"updated_time,"
							+"likes.limit(1).summary(true),"
							+"comments.limit(1).summary(true).filter(stream),"
							+"shares,"
							+"actions,"
							+"privacy";
		ProfilePostFeed postsFeed = fb.getProfilePostFeed(pageIdStr, null, sinceUtc.toDate(), 
				lastXPosts, postFields);
		
		// A Graph error object becomes an IRHttpException that carries the response status.
		// processMessageEntry records it as the page's last error without raising an alert.
		if(postsFeed.error!=null){
			String err = "[FbApiError]: " + new Gson().toJson(postsFeed.error);
			throw new IRHttpException(err,postsFeed.statusCode);
		}
		
		// allComments and allLikes are keyed by post id and keep insertion order. allProfiles
		// collects every resolved profile by id. profilesToCache holds only profiles that came
		// from the API, so they can be written back to the cache.
		List<Post> allPosts = new ArrayList<Post>();
		LinkedHashMap<String,CommentFeed> allComments = new LinkedHashMap<>();
		LinkedHashMap<String,LikeFeed> allLikes = new LinkedHashMap<>();
		Map<String,Profile> allProfiles = new HashMap<String, Profile>();
		List<Profile> profilesToCache = new ArrayList<Profile>();
		
		// allPageIds keeps every id known to be a page, from post authors and from likers
		// classified later. getScommon uses it to mark page authors with sex "U".
		List<String> allPageIds = new ArrayList<String>();
		
		// userIds and pageIds are work lists of authors still to resolve. The cache lookup shrinks
		// them, and they are cleared and refilled during the like-profile stage. likesProfileIds
		// gathers liker ids.
		List<String> userIds = new ArrayList<String>();
		List<String> pageIds = new ArrayList<String>();
		List<String> likesProfileIds = new ArrayList<String>();
		
		if(postsFeed.data==null || postsFeed.data.size()==0){
			LOG.info("No post found");
		}else{
			LOG.info("{} post(s) found in feed",postsFeed.data.size());
			List<BatchRequest> cmntsBatch = new ArrayList<BatchRequest>();
			List<BatchRequest> likesBatch = new ArrayList<BatchRequest>();
			Map<String,Post> postsToReFetch = new HashMap<String, Post>();
			for(int i=0;i<postsFeed.data.size();i++){
				Post p = postsFeed.data.get(i);
				// Link posts are dropped unless their status_type is shared_story.
				if(TypesUtil.ObjectType.link.equals(p.type)
						&& !TypesUtil.StatusType.shared_story.equals(p.status_type)){
					LOG.warn("Ignoring post having type link, status_type: {} postId: {}", p.status_type,p.id);
					continue;
				}
				
				// Status posts whose story reports that someone likes something, or commented on
				// their own post, are dropped. So are posts with a null id and posts whose id does
				// not start with this page's id. Because p.id==null is tested before startsWith,
				// the prefix check never sees a null id.
				if((TypesUtil.ObjectType.status.equals(p.type) && p.story!=null && (p.story.contains("likes a") 
							|| p.story.contains("commented on their own"))) || p.id==null
						|| !p.id.startsWith(pageIdStr)){
					LOG.warn("Ignoring post id: {}",p.id);
					continue;
				}
				
				// Posts with no from field are parked for a re-fetch. For the rest, the author is
				// classified: a page id goes into both pageIds and allPageIds, and a user id into
				// userIds, each without duplicates.
				if(p.from==null){
					postsToReFetch.put(p.id, p);
				}else{
					allPosts.add(p);
					TypesUtil.ProfileType ptype = p.from.getProfileType();
					if(ptype!=null){
						if(ptype.equals(TypesUtil.ProfileType.page)){
							if(!pageIds.contains(p.from.id))
								pageIds.add(p.from.id);
							if(!allPageIds.contains(p.from.id))
								allPageIds.add(p.from.id);
						}else if(ptype.equals(TypesUtil.ProfileType.user)){
							if(!userIds.contains(p.from.id))
								userIds.add(p.from.id);
						}
					}
				}
			}
			
			// The re-fetch asks for only id and from, with 200 ids per request. A failure is only
			// logged. Any post that still lacks from afterwards is dropped in the loop below.
			// Re-fetched posts are appended after the feed posts, in HashMap order.
			if(postsToReFetch.size()>0){
				LOG.info("[ADHOCFETCH]{}/{} posts in feed do not have from-user detail, they will be refetched using postIds",
						postsToReFetch.size(),postsFeed.data.size());
				
				try{
					fetchPostsAndPopulatePosterDtls(postsToReFetch, entry.accessToken,200);
				}catch(Exception ex){
					LOG.error("[ADHOCFETCH]Error re-fetching posts: {}",Utility.stringifyException(ex));
				}
				
				for(Post p : postsToReFetch.values()){
					if(p.from==null){
						LOG.warn("[ADHOCFETCH]Ignoring postId: {}",p.id);
						continue;
					}
					allPosts.add(p);
					TypesUtil.ProfileType ptype = p.from.getProfileType();
					if(ptype!=null){
						if(ptype.equals(TypesUtil.ProfileType.page)){
							if(!pageIds.contains(p.from.id))
								pageIds.add(p.from.id);
							if(!allPageIds.contains(p.from.id))
								allPageIds.add(p.from.id);
						}else if(ptype.equals(TypesUtil.ProfileType.user)){
							if(!userIds.contains(p.from.id))
								userIds.add(p.from.id);
						}
					}
				}
			}
			
			LOG.info("Total: {} post(s) collected",allPosts.size());
			// With nothing left to index the method returns early, and fbpageLastPosttime stays
			// unchanged.
			if(allPosts.size()==0)
				return;
			
			List<String> postIds = new ArrayList<String>();
			// Ids are grouped so that one comments request and one likes request cover the same
			// posts. A group is sent when it reaches FbPageCommentsLikesBatchChunkSize, or at the
			// last post, where allPosts.size()-i is 1. For example, 5 posts with chunk size 2 give
			// groups [0,1], [2,3] and [4]. cmntsBatch and likesBatch therefore stay index-aligned.
			for(int i=0;i<allPosts.size();i++){
				postIds.add(allPosts.get(i).id);
				if(postIds.size() == this.config.FbPageCommentsLikesBatchChunkSize || (allPosts.size()-i) == 1){
					String idsCsv = StringUtils.join(postIds,",");
					String cmntsQry = "comments?ids="+idsCsv
								+"&summary=true&limit="+this.config.FbPageCommentsLimit+"&filter=stream"
								+"&fields="
								+"id,"
								+"message,"
								+"message_tags,"
								+"created_time,"
								+"from{id,name,first_name,last_name,link,picture,category,updated_time},"
								+"like_count,"
								+"comment_count,"
								+"attachment,"
								+"parent,"
								+"object,"
								+"can_hide";
					String likesQry = "likes?ids="+idsCsv+"&summary=true&limit=200"
								+"&fields="
								+"id,"
								+"name,"
								+"first_name,"
								+"last_name,"
								+"link,"
								+"picture,"
								+"category,"
								+"updated_time";
					
					cmntsBatch.add(new BatchRequest("GET", cmntsQry, null, false));
					likesBatch.add(new BatchRequest("GET", likesQry, null, false));
					postIds.clear();
				}
			}
			
			LinkedHashMap<String, BatchRequest> cmntsBatchNew = new LinkedHashMap<String, BatchRequest>();
			LinkedHashMap<String, BatchRequest> likesBatchNew = new LinkedHashMap<String, BatchRequest>();
			
			LOG.info("For comments");
			// The response list is read by the same index as cmntsBatch, which the error log
			// relies on. A 500 whose body asks to reduce the amount of data raises an IMMEDIATE
			// alert; other failures are only logged. Each OK response maps post id to the first
			// page of its comments.
			List<BatchResponse> resp = FacebookUtils.makeBatchCall(cmntsBatch,entry.accessToken
					,this.config.FbPageCommentsRequestsPerBatch,true);
			for(int i=0;i<resp.size();i++){
				BatchResponse br = resp.get(i);
				if(br==null)
					continue;
				if(br.code != HttpStatus.SC_OK){
					String err = String.format("[CommentsBatchError#1] pageId:%s code:%d resp:%s for request:%s"
							,pageIdStr,br.code,br.body,cmntsBatch.get(i).asJsonString());
					LOG.error(err);
					
					if(br.code == HttpStatus.SC_INTERNAL_SERVER_ERROR && br.body!=null && br.body.contains("reduce the amount of data")){
						this.processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
					}
					
					continue;
				}
				Map<String, CommentFeed> m = br.getMappedCommentFeedFromBody();
				if(m==null)
					continue;
				
				// genereteBatchCmntRequests clears the map it is given. A fresh chunkNext is used
				// for each response so earlier follow-up requests survive the merge into
				// cmntsBatchNew.
				LinkedHashMap<String, BatchRequest> chunkNext = new LinkedHashMap<String, BatchRequest>();
				genereteBatchCmntRequests(new ArrayList<String>(m.keySet()),new ArrayList<CommentFeed>(m.values()),allComments,
						userIds,pageIds,chunkNext);
				cmntsBatchNew.putAll(chunkNext);
			}
			
			// Each round sends one follow-up request for every post that still has an after
			// cursor. The keys and values of cmntsBatchNew come out in the same order because it
			// is a LinkedHashMap, so response i belongs to postIdsOfBatchReq.get(i). A post whose
			// follow-up fails gets no further request and drops out of paging. The loop ends once
			// no post has another page.
			while(cmntsBatchNew.size()!=0){
				ArrayList<BatchRequest> cmntsBatchNewVal = new ArrayList<BatchRequest>(cmntsBatchNew.values());
				resp = FacebookUtils.makeBatchCall(cmntsBatchNewVal,entry.accessToken,true);
				List<CommentFeed> inputCommentFeed = new ArrayList<CommentFeed>();
				List<String> inputPostIds = new ArrayList<String>();
				List<String> postIdsOfBatchReq = new ArrayList<String>(cmntsBatchNew.keySet());
				for(int i=0;i<resp.size();i++){
					BatchResponse br = resp.get(i);
					if(br==null)
						continue;
					if(br.code != HttpStatus.SC_OK){
						String err = String.format("[CommentsBatchError#2] pageId:%s code:%d resp:%s for request:%s"
								,pageIdStr,br.code,br.body,cmntsBatchNewVal.get(i).asJsonString());
						LOG.error(err);
						
						if(br.code == HttpStatus.SC_INTERNAL_SERVER_ERROR && br.body!=null && br.body.contains("reduce the amount of data")){
							this.processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
						}
						
						continue;
					}
					CommentFeed cf = br.getCommentFeedFromBody();
					if(cf==null)
						continue;
					
					inputCommentFeed.add(cf);
					inputPostIds.add(postIdsOfBatchReq.get(i));
				}
				
				// The key snapshot was taken before this call. That matters because passing
				// cmntsBatchNew here clears it and refills it with only the next round's requests.
				genereteBatchCmntRequests(inputPostIds,inputCommentFeed,allComments
						,userIds,pageIds,cmntsBatchNew);
				
				if(cmntsBatchNew.size() == 0)
					break;
			}
			
			// Likes are fetched only when fetchLikes is Boolean.TRUE; a null value counts as
			// false. Paging works the same way as for comments, and genereteBatchLikeRequests
			// additionally stops at FbPageMaxLikesPerPost.
			if(Boolean.TRUE.equals(entry.fetchLikes)){
				LOG.info("For likes");
				resp = FacebookUtils.makeBatchCall(likesBatch,entry.accessToken,true);
				for(int i=0;i<resp.size();i++){
					BatchResponse br = resp.get(i);
					if(br==null)
						continue;
					Map<String, LikeFeed> m = br.getMappedLikeFeedFromBody();
					
					if(m==null)
						continue;
					
					LinkedHashMap<String, BatchRequest> chunkNext = new LinkedHashMap<String, BatchRequest>();
					this.genereteBatchLikeRequests(new ArrayList<String>(m.keySet()),new ArrayList<LikeFeed>(m.values())
							,allLikes,likesProfileIds,chunkNext);
					likesBatchNew.putAll(chunkNext);
				}
				
				while(likesBatchNew.size()!=0){
					resp = FacebookUtils.makeBatchCall(new ArrayList<BatchRequest>(likesBatchNew.values()),entry.accessToken,true);
					List<LikeFeed> inputLikeFeed = new ArrayList<LikeFeed>();
					List<String> inputLikePostIds = new ArrayList<String>();
					List<String> likePostIdsOfBatchReq = new ArrayList<String>(likesBatchNew.keySet());
					
					for(int i=0;i<resp.size();i++){
						BatchResponse br = resp.get(i);
						if(br==null)
							continue;
						LikeFeed lf = br.getLikeFeedFromBody();
						
						if(lf==null)
							continue;
						
						inputLikeFeed.add(lf);
						inputLikePostIds.add(likePostIdsOfBatchReq.get(i));
					}
					
					this.genereteBatchLikeRequests(inputLikePostIds,inputLikeFeed,allLikes
							,likesProfileIds,likesBatchNew);
					
					if(likesBatchNew.size() == 0)
						break;
				}
			}else{
				LOG.info("Not fetching likes");
			}
			
			// Ids that are already in allProfiles or found in the cache are removed from userIds
			// and pageIds here. Only the remaining ids are turned into API requests below.
			if(userIds.size()>0){
				LOG.info("From cache for post's+comment's users");
				this.populateFbProfilesFromCache(userIds,allProfiles);
			}
			
			if(pageIds.size()>0){
				LOG.info("From cache for post's+comment's pages");
				this.populateFbProfilesFromCache(pageIds,allProfiles);
			}
			
			List<BatchRequest> profilesBatch = new ArrayList<BatchRequest>();
			profilesBatch.addAll(FacebookUtils.generateProfileQuery(userIds, TypesUtil.ProfileType.user));
			profilesBatch.addAll(FacebookUtils.generateProfileQuery(pageIds, TypesUtil.ProfileType.page));
			
			// Profiles returned by the API go into allProfiles and are also queued in
			// profilesToCache for writing back to the user cache.
			if(profilesBatch.size()>0){
				if(!this.config.FbProfileFetchDisabled) {
				LOG.info("From fb api For post's+comment's profiles");
				resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken,true);
				int index = -1;
				for(BatchResponse br : resp){
					index++;
					if(br.code!=HttpStatus.SC_OK){
						LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s",
								profilesBatch.get(index).asJsonString(),br.code,br.body));
						continue;
					}
					Map<String,Profile> map = br.getMappedProfileFeedFromBody();
					if(map==null)
						continue;
					allProfiles.putAll(map);
					profilesToCache.addAll(map.values());	
				}
				}else {
					LOG.info("Fb profile fetch disabled");
				}
			}
			
			// These lists are emptied so they can be reused to classify likers by type in the
			// stage below.
			profilesBatch.clear();
			userIds.clear();
			pageIds.clear();
			
			if(Boolean.TRUE.equals(entry.fetchLikes)){
				// Likers who were already resolved, for example because they also posted or
				// commented, are removed. The i-- after remove(i) keeps the loop on the element
				// that moved into slot i. For example, in [a,b,c] with b known, c is checked next
				// at index 1.
				int allLikeProfSize = likesProfileIds.size();
				int foundCnt = 0;
				for(int i=0;i<likesProfileIds.size();i++){
					String id = likesProfileIds.get(i);
					if(allProfiles.containsKey(id)){
						likesProfileIds.remove(i);
						i--;
						foundCnt++;
					}
				}
				if(foundCnt>0)
					LOG.info("{}/{} like's profile(s) already found",foundCnt,allLikeProfSize);
				
				if(likesProfileIds.size()>0){
					LOG.info("From cache For like's profiles");
					this.populateFbProfilesFromCache(likesProfileIds, allProfiles);
				}
				
				// A liker's type is not known yet, so the query is built with a null type. The
				// first pass below learns whether each id is a user or a page.
				profilesBatch.addAll(FacebookUtils.generateProfileQuery(likesProfileIds, null));
			}
			
			// SET1 runs whenever like queries exist, while only SET2 checks
			// FbProfileFetchDisabled. SET1 responses are used only to sort ids into userIds,
			// pageIds and allPageIds. The stored profiles come from SET2's type-specific queries.
			if(profilesBatch.size()>0){
				LOG.info("[SET1]From fb api For like's profiles");
				resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken,true);
				int index = -1;
				for(BatchResponse br : resp){
					index++;
					if(br.code!=HttpStatus.SC_OK){
						LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s",
								profilesBatch.get(index).asJsonString(),br.code,br.body));
						continue;
					}
					Map<String,Profile> map = br.getMappedProfileFeedFromBody();
					if(map==null)
						continue;
					
					for(Map.Entry<String, Profile> e : map.entrySet()){
						TypesUtil.ProfileType ptype = e.getValue().getProfileType();
						if(ptype!=null){
							if(ptype.equals(TypesUtil.ProfileType.page)){
								if(!pageIds.contains(e.getKey()))
									pageIds.add(e.getKey());
								if(!allPageIds.contains(e.getKey()))
									allPageIds.add(e.getKey());
							}else if(ptype.equals(TypesUtil.ProfileType.user)){
								if(!userIds.contains(e.getKey()))
									userIds.add(e.getKey());
							}
						}
					}
				}
				
				profilesBatch.clear();
				profilesBatch.addAll(FacebookUtils.generateProfileQuery(userIds, TypesUtil.ProfileType.user));
				profilesBatch.addAll(FacebookUtils.generateProfileQuery(pageIds,TypesUtil.ProfileType.page));
				
				if(this.config.FbProfileFetchDisabled) {
					LOG.info("Fb profile fetch disabled");
				}else {
				LOG.info("[SET2]From fb api For like's profiles");
				resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken,true);
				index = -1;
				for(BatchResponse br : resp){
					index++;
					if(br.code!=HttpStatus.SC_OK){
						LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s",
								profilesBatch.get(index).asJsonString(),br.code,br.body));
						continue;
					}
					Map<String,Profile> map = br.getMappedProfileFeedFromBody();
					if(map==null)
						continue;
					allProfiles.putAll(map);
					profilesToCache.addAll(map.values());	
				}
				}
			}
			
			// Newly fetched profiles are cached in groups of 5000. entry.appId is unboxed with
			// intValue(), so it must not be null.
			this.saveUsersInCacheSolr(profilesToCache, entry.appId.intValue(), 5000);
			List<IRSCommon> docs = this.getScommon(entry.pageId,entry.appId, allPosts, allComments
					, allLikes, allProfiles
					,allPageIds,entry.fetchLikes);
			this.analyzeAndIndex(docs,this.config.TextAnalysisChunkSize);
			// This is the first post kept straight from the feed. It comes from the re-fetched
			// set, whose order is arbitrary, only when every feed post needed re-fetching. Once
			// this is set, the next run uses the non-first-fetch window.
			entry.fbpageLastPosttime = allPosts.get(0).created_time;
		}
	}
	
	/**
	 * Builds "?ids=" requests that ask only for id and from, numPostIdsPerBatch ids each. It then
	 * copies each returned from onto the caller's Post object, changing the map's entries in
	 * place. For example, 450 ids at 200 per request give requests of 200, 200 and 50. cnt counts
	 * the keys before the current one, so size minus cnt equals 1 only at the last key. Failed or
	 * empty responses leave from null.
	 */
	public void fetchPostsAndPopulatePosterDtls(Map<String, Post> posts,String accessToken, int numPostIdsPerBatch) throws Exception{
		List<BatchRequest> batch = new ArrayList<>();
		
		List<String> postIdsPerBatch = new ArrayList<>();
		int cnt = 0;
		for(String postId : posts.keySet()){
			postIdsPerBatch.add(postId);
			if(postIdsPerBatch.size() == numPostIdsPerBatch || ((posts.keySet().size()-cnt) == 1)){
				String qry = "?ids="+StringUtils.join(postIdsPerBatch, ",");
				qry+="&fields=id,from";
				batch.add(new BatchRequest("GET",qry,null,false,null));
				postIdsPerBatch.clear();
			}
			cnt++;
		}
		
		LOG.info("Fetching posts");
		List<BatchResponse> resp = FacebookUtils.makeBatchCall(batch, accessToken,true);
		for(int i=0;i<resp.size();i++){
			BatchResponse br = resp.get(i);
			if(br.code!=HttpStatus.SC_OK){
				String err = String.format("[FbApiError]Posts request:%s code:%d resp:%s",
						batch.get(i).asJsonString(),br.code,br.body);
				LOG.error(err);
				continue;
			}
			Map<String, Post> pmap = br.getMappedPostFeedFromBody();
			if(pmap==null){
				LOG.error("Posts map was null for batch request: {}", batch.get(i).asJsonString());
				continue;
			}
			
			for(Map.Entry<String, Post> p : pmap.entrySet()){
				if(posts.containsKey(p.getKey())){
					posts.get(p.getKey()).from = p.getValue().from;
				}
			}
		}
	}
	
	/**
	 * inputPostIds and inputCommentFeed are parallel lists. The output request map is cleared
	 * first, and the caller relies on that to replace the previous round. A new page is appended
	 * to any existing feed for the post and replaces its paging, while the first page's summary is
	 * kept. Comment authors are collected by type. A follow-up request on the post's comments
	 * edge, using FbPageCommentsLimit2, is queued only when both paging.next and the after cursor
	 * are present.
	 */
	private void genereteBatchCmntRequests(List<String> inputPostIds,List<CommentFeed> inputCommentFeed,LinkedHashMap<String, CommentFeed> outCommentsFeed
			,List<String> outUserIds,List<String> outPageIds,LinkedHashMap<String, BatchRequest> outCmntsBatch){
		outCmntsBatch.clear();
		
		for(int i=0;i<inputPostIds.size();i++){
			String postId = inputPostIds.get(i);
			CommentFeed cf = inputCommentFeed.get(i);
			if(cf.data!=null){
				if(outCommentsFeed.containsKey(postId)){
					CommentFeed old = outCommentsFeed.get(postId);
					old.data.addAll(cf.data);
					old.paging = cf.paging;
				}else
					outCommentsFeed.put(postId, cf);
				
				for(Comment c : cf.data){
					if(c.from==null){
						LOG.warn("Profile ignored, commentId: {} does not have c.from details",c.id);
						continue;
					}
					TypesUtil.ProfileType ptype = c.from.getProfileType();
					if(ptype!=null){
						if(ptype.equals(TypesUtil.ProfileType.page)){
							if(!outPageIds.contains(c.from.id))
								outPageIds.add(c.from.id);
						}else if(ptype.equals(TypesUtil.ProfileType.user)){
							outUserIds.add(c.from.id);
						}
					}
				}
				
				if(cf.paging!=null && cf.paging.next!=null && cf.paging.cursors.after!=null){
					String cmntsQry = postId+"/comments?"
								+"summary=true&filter=stream&limit="+this.config.FbPageCommentsLimit2
								+"&fields="
								+"id,"
								+"message,"
								+"message_tags,"
								+"created_time,"
								+"from{id,name,first_name,last_name,link,picture,category,updated_time},"
								+"like_count,"
								+"comment_count,"
								+"attachment,"
								+"parent,"
								+"object,"
								+"can_hide";
					
					cmntsQry+="&after="+cf.paging.cursors.after;
					outCmntsBatch.put(postId, new BatchRequest("GET", cmntsQry, null, false));
				}
			}else{
				LOG.warn("CommentFeed.data is null for postId: {}", postId);
			}
		}
		
		// Logs how many comments have been gathered per post against the summary total.
		for(Map.Entry<String, CommentFeed> e : outCommentsFeed.entrySet()){
			LOG.info(String.format("postId: %s : [%d/%d] comment(s) collected",e.getKey(),e.getValue().data.size(),
					e.getValue().summary==null? 0 : e.getValue().summary.total_count));
		}
	}
	
	/**
	 * Works like genereteBatchCmntRequests, except that every liker id is appended to
	 * outProfileIds. A post stops paging once its accumulated likes reach FbPageMaxLikesPerPost.
	 * For example, with a cap of 1000, five pages of 200 reach the cap and no sixth request is
	 * queued.
	 */
	private void genereteBatchLikeRequests(List<String> inputPostIds,List<LikeFeed> inputLikeFeed
			,LinkedHashMap<String, LikeFeed> outLikeFeed,List<String> outProfileIds,LinkedHashMap<String, BatchRequest> outLikesBatch){
		outLikesBatch.clear();
		
		for(int i=0;i<inputPostIds.size();i++){
			String postId = inputPostIds.get(i);
			LikeFeed lf = inputLikeFeed.get(i);
			if(lf.data!=null){
				if(outLikeFeed.containsKey(postId)){
					LikeFeed old = outLikeFeed.get(postId);
					old.data.addAll(lf.data);
					old.paging = lf.paging;
				}else
					outLikeFeed.put(postId, lf);
				
				for(Profile p: lf.data)
					outProfileIds.add(p.id);
				
				if(lf.paging!=null && lf.paging.next!=null && lf.paging.cursors.after!=null){
					if(this.config.FbPageMaxLikesPerPost!=null 
							&& outLikeFeed.get(postId).data.size()>=this.config.FbPageMaxLikesPerPost.intValue()){
						LOG.warn("Skipping likes fetch for postId: {}, already reached MaxLikesPerPost limit: {}"
								,postId,this.config.FbPageMaxLikesPerPost);
						continue;
					}
					
					String likesQry = postId+"/likes?"
										+"summary=true&limit=200"
										+"&fields="
										+"id,"
										+"name,"
										+"first_name,"
										+"last_name,"
										+"link,"
										+"picture,"
										+"category,"
										+"updated_time";
					likesQry+="&after="+lf.paging.cursors.after;
					outLikesBatch.put(postId, new BatchRequest("GET", likesQry, null, false));
				}
			}else{
				LOG.warn("LikeFeed.data is null for postId: {}", postId);
			}
		}
		
		for(Map.Entry<String, LikeFeed> e : outLikeFeed.entrySet()){
			LOG.info(String.format("postId: %s : [%d/%d] like(s) collected",e.getKey(),e.getValue().data.size(),
					e.getValue().summary==null? 0 : e.getValue().summary.total_count));
		}
	}

	/**
	 * Builds post documents first, then comment documents, then like documents, all in one list.
	 * If no post document is produced, it returns the empty list straight away, so comments and
	 * likes are not indexed.
	 */
	private List<IRSCommon> getScommon(long pageId, int appId,List<Post> posts
			,Map<String,CommentFeed> comments,Map<String,LikeFeed> likes
			,Map<String,Profile> profiles,List<String> allPageIds,Boolean likesFetched){
		List<IRSCommon> docs = new ArrayList<>();
		String pageIdStr = Long.toString(pageId);
		String collectionName = "FbPage";
		String verb = "Akka";
		
		List<String> userNotFoundPosts = new ArrayList<>();
		
		for(Post p : posts){
			if(!Utility.isNullOrEmptyStr(p.story) && p.story.contains("on their own"))
				continue;
			
			IRSCommon doc = new IRSCommon();
			doc.pageId = pageId;
			// The post id is brought to the pageId_postId form, the same form used later in
			// comment parentDocKey and like postId.
			if(p.id.startsWith(pageIdStr))
				doc.postId = p.id;
			else 
				doc.postId = pageIdStr+"_"+p.id;
			
			if(p.from==null || p.from.id==null){
				userNotFoundPosts.add(p.id);
				continue;
			}
			
			// parseLong throws on a non-numeric id, and that aborts the whole message through
			// processMessageEntry's catch.
			doc.facebookId = Long.parseLong(p.from.id);
			
			// Pages get sex "U". Users with a profile get the first letter of their gender in
			// upper case, so " male" becomes "M". An empty sex is left for analyzeText to fill in
			// by inferring gender from the name.
			Profile pr = profiles.get(p.from.id);
			if(pr==null){
				doc.fbUserName = p.from.name;
				if(allPageIds.contains(p.from.id))
					doc.sex="U";
				else
					doc.sex="";
				
			}else{
				doc.fbUserName = pr.name;
				doc.googleplusId = pr.username;
				if(pr.picture!=null && pr.picture.data!=null)
					doc.profilePicUrl = pr.picture.data.url;
				
				if(allPageIds.contains(p.from.id))
					doc.sex="U";
				else
					doc.sex = pr.gender == null? "" : pr.gender.trim().substring(0, 1).toUpperCase();
			}
			
			doc.image = p.picture;
			
			if(Utility.isNullOrEmptyStr(p.link))
				doc.postLink = "https://www.facebook.com/" + doc.postId.replaceFirst("_", "/posts/");
			else if(TypesUtil.ObjectType.event.equals(p.type) && p.link.startsWith("/events"))
				doc.postLink = "https://www.facebook.com"+p.link;
			else
				doc.postLink = p.link;				
			
			if(!Utility.isNullOrEmptyStr(p.description))
				doc.description = p.description;
			else if(TypesUtil.ObjectType.status.equals(p.type) && p.story!=null)
				doc.description = p.story; 
			else
				doc.description = "";
			
			doc.title = p.name;
			doc.caption = p.caption;
			doc.icon = p.icon;
			
			doc.message = p.message!=null? p.message : "";
			doc.postType = p.type.toString();
			doc.createdOnGMTDate = p.created_time;
			doc.updatedOnGMTDate = p.updated_time;
			
			// The comment total comes from the summary of the fetched comment feed. Likes come
			// from the fetched like feed when likes were fetched, and from the post's inline
			// summary otherwise.
			doc.listedCnt = p.shares!=null? p.shares.count : 0;
			doc.commentsCnt = comments.containsKey(p.id)? 
					(comments.get(p.id).summary==null? 0 : comments.get(p.id).summary.total_count) :0;
			
			if(Boolean.TRUE.equals(likesFetched)){
				doc.likesCnt = likes.containsKey(p.id) ? 
					(likes.get(p.id).summary == null ? 0 : likes.get(p.id).summary.total_count) : 0;
			}else{
				doc.likesCnt =  p.likes!=null && p.likes.summary!=null?
					p.likes.summary.total_count : 0;
			}
					
			if(p.to!=null)
				doc.url1 = new Gson().toJson(p.to);
			if(p.message_tags!=null)
				doc.url2 = new Gson().toJson(p.message_tags);
			
			doc.collectionName = collectionName;
			doc.twtScreenName = p.object_id;
			
			doc.sourceId = "fb";
			// The post docKey "fb_{appId}_{postId}" is what comment and like documents point to
			// through parentDocKey. When caption is null, description is "" and message is "hi",
			// searchText is " hi".
			doc.docKey = "fb_"+appId+"_"+doc.postId;
			doc.searchText = (doc.caption == null? "" : doc.caption + " ") 
					+ doc.description 
					+ " " + doc.message;
			doc.verb = verb;
			doc.appId = Integer.toString(appId);
			docs.add(doc);
		}
		
		if(userNotFoundPosts.size()>0)
			LOG.warn("Ignoring posts..Profile details not found for postIds: [{}]",StringUtils.join(userNotFoundPosts, ","));
		
		if(docs.size()==0){
			LOG.warn("No solr doc could be generated out of {} posts",posts.size());
			return docs;
		}
		
		List<String> userNotFoundCmnts = new ArrayList<>();
		
		for(Map.Entry<String, CommentFeed> e : comments.entrySet()){
			// The last "_" token of the feed key is the raw post id, and the last token of the
			// comment id is the raw comment id. For key "123_456" and comment "456_789", postId
			// becomes "123_456_789" and parentDocKey becomes "fb_{appId}_123_456".
			String[] pTokens = e.getKey().split("_");
			String postid = pTokens[pTokens.length-1];
			
			CommentFeed f = e.getValue();
			for(Comment c : f.data){
				IRSCommon doc = new IRSCommon();
				if(c.message==null)
					c.message = "";
				
				String[] cTokens = c.id.split("_");
				String cmtid = cTokens[cTokens.length-1];
			
				doc.pageId = pageId;
				doc.postId = pageId+"_"+postid+"_"+cmtid;
				
				doc.message = c.message!=null? c.message : "";
				doc.likesCnt = c.like_count;
				doc.commentsCnt = c.comment_count;
				doc.createdOnGMTDate = doc.updatedOnGMTDate = c.created_time;
				
				if(c.from==null || c.from.id==null){
					userNotFoundCmnts.add(doc.postId);
					continue;
				}
				
				doc.facebookId = Long.parseLong(c.from.id);
				
				Profile pr = profiles.get(c.from.id);
				if(pr==null){
					doc.fbUserName = c.from.name;
					if(allPageIds.contains(c.from.id))
						doc.sex="U";
					else
						doc.sex="";
				}else{
					doc.fbUserName = pr.name;
					doc.googleplusId = pr.username;
					
					if(pr.picture!=null && pr.picture.data!=null)
						doc.profilePicUrl = pr.picture.data.url;
					
					if(allPageIds.contains(c.from.id))
						doc.sex="U";
					else
						doc.sex = pr.gender == null? "" : pr.gender.trim().substring(0, 1).toUpperCase();
				}
				
				// Attachment type, text, URL and image replace the post-style fields. A missing
				// image is only logged, and not for share attachments.
				if(c.attachment!=null){
					doc.postType = c.attachment.type;
					doc.description = c.attachment.description;
					doc.title = c.attachment.title;
					doc.url1 = c.attachment.url;
					
					if(c.attachment.media!=null && c.attachment.media.image!=null){
						doc.image = c.attachment.media.image.src;
					}
					else if(!"share".equalsIgnoreCase(c.attachment.type))
						LOG.warn("Attachment image url not found for comment id: {} attachment.type: {}", c.id , c.attachment.type);
				}
				
				if(c.message_tags!=null)
					doc.url2 = new Gson().toJson(c.message_tags);
					
				doc.isComment = c.can_hide;
					
				doc.collectionName = collectionName;
			
				doc.sourceId = "fbc";
				doc.docKey = "fbc_"+appId+"_"+doc.postId;
				doc.parentDocKey = "fb_" + appId + "_" + pageId + "_" + postid;
				
				if(c.object!=null && c.object.id!=null){
					doc.twtScreenName = c.id;
				}
				
				// Occurrences of the object id in the parent id are replaced by the post id.
				// replaceAll treats the object id as a regex. For example, parent "999_555" with
				// object "999" and post "456" becomes "456_555".
				if(c.parent!=null && c.parent.id!=null){
					String parentId = (c.object!=null && c.object.id!=null)?
							c.parent.id.replaceAll(c.object.id, postid) : c.parent.id;
					doc.parentScreenName = parentId;
				}
				
				doc.searchText = doc.message;
				doc.verb = verb;
				doc.appId = Integer.toString(appId);
				docs.add(doc);
			}
		}
		
		List<String> userNotFoundLikes = new ArrayList<>();
		
		// One document is made per liker. The liker's id is part of the docKey, so two likers of
		// the same post get different keys. The dates are set to now because a like carries no
		// time.
		for(Map.Entry<String, LikeFeed> f : likes.entrySet()){
			String postid = f.getKey();
			for(Profile l : f.getValue().data){
				IRSCommon doc = new IRSCommon();
				doc.pageId = pageId;
				if(postid.startsWith(pageIdStr))
					doc.postId = postid;
				else 
					doc.postId = pageIdStr+"_"+postid;
				
				if(l.id==null){
					userNotFoundLikes.add(doc.postId);
					continue;
				}
				
				doc.facebookId = Long.parseLong(l.id);
				
				Profile pr = profiles.get(l.id);
				if(pr==null){
					doc.fbUserName = l.name;
					if(allPageIds.contains(l.id))
						doc.sex="U";
					else
						doc.sex="";
				}else{
					doc.fbUserName = pr.name;
					doc.googleplusId = pr.username;
					if(pr.picture!=null && pr.picture.data!=null)
						doc.profilePicUrl = pr.picture.data.url;
					
					if(allPageIds.contains(l.id))
						doc.sex="U";
					else
						doc.sex = pr.gender == null? "" : pr.gender.trim().substring(0, 1).toUpperCase();
				}
				
				doc.createdOnGMTDate = doc.updatedOnGMTDate = new Date();
				
				doc.sourceId = "fbl";
				doc.docKey = "fbl_"+appId+"_"+doc.postId+"_"+doc.facebookId;
				doc.parentDocKey = "fb_" + appId + "_" + doc.postId;
				doc.collectionName = collectionName;
				doc.searchText = "";
				doc.verb = verb;
				doc.appId = Integer.toString(appId);
				docs.add(doc);
			}
		}
		
		if(userNotFoundCmnts.size()>0)
			LOG.warn("Ignoring comments..Profile details not found for commentIds: [{}]",StringUtils.join(userNotFoundCmnts, ","));
		
		if(userNotFoundLikes.size()>0)
			LOG.warn("Ignoring likes..Profile details not found for likes of posts: [{}]",StringUtils.join(userNotFoundLikes, ","));
		
		return docs;
	}
	
	/**
	 * Language, sentiment, topics and age results are read by each document's position in the
	 * chunk. text replaces null with "", while ageText passes searchText as it is. Gender is
	 * requested only for documents whose sex is empty. Its result index advances only on those
	 * documents, so the second empty-sex test must select the same documents, in the same order,
	 * as the names list.
	 */
	private void analyzeText(List<IRSCommon> docs) throws Exception{
		List<String> text = new ArrayList<String>();
		for(IRSCommon doc : docs){
			if(Utility.isNullOrEmptyStr(doc.searchText))
				text.add("");
			else
				text.add(doc.searchText);
		}
		
		LOG.info("Doing language analysis");
		List<String> language = Arrays.asList(this.srvUtil.getLanguage(text));
		
		LOG.info("Doing sentiment analysis");
		int[] sentiments = this.srvUtil.getSentiment(text);
		
		List<String> ageText = new ArrayList<String>();
		for(IRSCommon doc : docs)
			ageText.add(doc.searchText);
		
		LOG.info("Doing age analysis");
		int[] age = this.srvUtil.getAge(ageText);
		
		List<String> names = new ArrayList<String>();
		for(IRSCommon doc : docs){
			if(Utility.isNullOrEmptyStr(doc.sex)){
				names.add(doc.fbUserName);
			}
		}
		
		LOG.info("Doing gender analysis");
		char[] gender = this.srvUtil.getGender(names);
		
		LOG.info("Finding topics");
		List<TopicResponse.TopicResponseDetail> topics = this.srvUtil.findTopics(text);
		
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
		for(IRSCommon doc : docs){
			if(Utility.isNullOrEmptyStr(doc.sex)){
				doc.sex = String.valueOf(gender[i]);
				i++;
			}
		}
	}
	
	/**
	 * Splits the documents into chunks that are analysed and indexed in turn. For example, 25
	 * documents with chunkSize 10 give maxCount 3 and ranges [0,10), [10,20) and [20,25). Each
	 * chunk is a subList view, so analyzeText sets fields on the original objects.
	 */
	private void analyzeAndIndex(List<IRSCommon> docs,int chunkSize) throws Exception{
		if(docs.size()==0)
			return;
		
		int fromIncl = 0,toExcl = 0;
		int maxCount = (int) Math.ceil((float)docs.size()/chunkSize);
		for(int i=1;i<=maxCount;i++){
			fromIncl = toExcl;
			toExcl = toExcl+chunkSize <= docs.size() ? toExcl+chunkSize : docs.size();
			List<IRSCommon> chunk = docs.subList(fromIncl, toExcl);
			LOG.info(String.format("[AnalyzeIndex]Part: %d/%d w/ size: %d",i,maxCount,chunk.size()));
			this.analyzeText(chunk);
			indexInSolr(chunk);
		}
	}

	/**
	 * Only Solr server or remote errors are retried; any other exception propagates at once.
	 * Before each retry the document timestamps are reset to null. After the last failed try the
	 * pause still happens and then a wrapping SolrServerException is thrown. If
	 * SolrIndexRetryCount is below 1, no attempt is made at all.
	 */
	private void indexInSolr(List<IRSCommon> docs) throws Exception{
		int tries = 1;
		while(tries<=this.config.SolrIndexRetryCount) {
			try{
				if(tries>1) for(IRSCommon doc : docs) doc.timestamp = null;
				IRSCommon.indexSolr(docs,this.cmnSolr, this.tagUtil, null, this.scoreUtil, this.idgen, this.firstIndexed);
				break;
			}catch(SolrServerException | HttpSolrServer.RemoteSolrException sx) {
				LOG.error(String.format("[TRY%d]Got SolrError: %s",tries,Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} secs because of solr error",this.config.SolrIndexRetrySleepSecs);
				Thread.sleep(this.config.SolrIndexRetrySleepSecs * 1000);
				
				if(tries==this.config.SolrIndexRetryCount)
					throw new SolrServerException("Could not index in solr even after "+tries+" tries" , sx);
			}
			tries++;
		}
	}
	
	/**
	 * inOutIds is both input and output. Ids already in outAllProfiles are removed, and the rest
	 * are looked up in the cache. Cache hits are added to the map and removed from the list, so
	 * what is left is the set of ids to fetch from the API. A cache failure raises a NORMAL alert
	 * and is swallowed, leaving every remaining id for the API.
	 */
	public void populateFbProfilesFromCache(List<String> inOutIds,Map<String,Profile> outAllProfiles) throws Exception{
		if(inOutIds.size()==0)
			return;
		
		int profIdsSize = inOutIds.size();
		int foundCnt = 0;
		for(int i=0;i<inOutIds.size();i++){
			String id = inOutIds.get(i);
			if(outAllProfiles.containsKey(id)){
				inOutIds.remove(i);
				i--;
				foundCnt++;
			}
		}
		
		LOG.info("{}/{} profile(s) available locally",foundCnt,profIdsSize);
		
		try{
			Map<String, Profile> foundInCache = this.getFbProfilesFromCache(inOutIds);
			LOG.info("{}/{} profile(s) found in cache",foundInCache.size(),inOutIds.size());
			outAllProfiles.putAll(foundInCache);
			inOutIds.removeAll(foundInCache.keySet());
		}catch(Exception ex){
			String err = "Could not fetch user data from cache solr: " + Utility.stringifyException(ex);
			LOG.error(err);
			this.processForInternalAlert(err, IRAlertLevel.NORMAL);
		}	
	}
	
	/**
	 * Queries the user cache in groups of 1000 ids, for example 2500 ids give three queries of
	 * 1000, 1000 and 500. Only fb documents newer than FbPageUsersSolrDataMaxOlderByHours are
	 * accepted. Rows are limited to the group size. Each cached user is mapped back into a
	 * Profile, and counts above Integer.MAX_VALUE are clamped to it.
	 */
	Map<String, Profile> getFbProfilesFromCache(List<String> ids) throws Exception{
		Map<String, Profile> profiles = new LinkedHashMap<>();
		
		if(ids.size()==0)
			return profiles;
		
		int chunkSize = 1000;
		int maxHits = (int) Math.ceil((double)ids.size()/chunkSize);
		for(int i=0;i<maxHits;i++){
			int fromIncl = i*chunkSize;
			int toExcl = (i+1)*chunkSize < ids.size()? (i+1)*chunkSize : ids.size();
			LOG.info("[CACHE]Profile req chunk no.: [{}/{}]",i+1,maxHits);
			List<String> chunk = ids.subList(fromIncl, toExcl);
			
			String qry = String.format("sourceId:fb AND userId:(%s) AND timestamp:[%s TO *]"
					,StringUtils.join(chunk," OR "),
					Utility.toSolrDate(new DateTime().minusHours(this.config.FbPageUsersSolrDataMaxOlderByHours).toDate()));
			QueryResponse resp = this.userSolr.getResult(qry, chunk.size());
			
			if(resp.getResults()!=null){
				for(SolrDocument doc : resp.getResults()){
					Profile p = new Profile();
					IRSUsers u = new IRSUsers(doc);
					p.id = u.userId;
					p.username = u.userName;
					p.name = u.name;
					p.first_name = u.firstName;
					p.last_name = u.lastName;
					TypesUtil.AgeRange a = new TypesUtil.AgeRange();
					a.max = u.maxAge;
					a.min = u.minAge;
					p.age_range = a;
					p.gender = u.gender;
					p.bio = u.bio;
					if(u.timeZone!=null)
						p.timezone = Float.parseFloat(u.timeZone);
					if(u.profilePicUrl!=null){
						TypesUtil.ProfilePicFeed f = new TypesUtil.ProfilePicFeed();
						f.data = new TypesUtil.ProfilePic();
						f.data.url = u.profilePicUrl;
						p.picture = f;
					}
					if(u.followersCnt!=null)
						p.likes = (int) (u.followersCnt.longValue() > Integer.MAX_VALUE ? Integer.MAX_VALUE : u.followersCnt.longValue());
					if(u.listedCnt!=null)
						p.talking_about_count = (int) (u.listedCnt.longValue() > Integer.MAX_VALUE ? Integer.MAX_VALUE : u.listedCnt.longValue());
					
					profiles.put(p.id, p);
				}
			}
		}
	
		return profiles;
	}
	
	/**
	 * Splits the profiles into chunks the same way analyzeAndIndex does and saves each chunk
	 * through the single-list overload.
	 */
	private void saveUsersInCacheSolr(List<Profile> profiles,int appId,int chunkSize) throws Exception{
		if(profiles.size()==0)
			return;
		int fromIncl = 0,toExcl = 0;
		int maxCount = (int) Math.ceil((float)profiles.size()/chunkSize);
		for(int i=1;i<=maxCount;i++){
			fromIncl = toExcl;
			toExcl = toExcl+chunkSize <= profiles.size() ? toExcl+chunkSize : profiles.size();
			List<Profile> chunk = profiles.subList(fromIncl, toExcl);
			LOG.info(String.format("[UserSolrIndex]Part: %d/%d w/ size: %d",i,maxCount,chunk.size()));
			this.saveUsersInCacheSolr(chunk, appId);
		}
	}
	
	/**
	 * Profiles with a blank id are skipped. Timestamps start at now in UTC and increase by 1 ms
	 * per document, so each document in a call gets a distinct timestamp. The docKey "fb_{userId}"
	 * uses the same sourceId and userId fields that getFbProfilesFromCache searches on. Indexing
	 * failures raise a NORMAL alert and are swallowed.
	 */
	public void saveUsersInCacheSolr(List<Profile> profiles,int appId){
		
		List<IRSUsers> docs = new ArrayList<>();
		long nowMs = new DateTime(DateTimeZone.UTC).getMillis();
		for(Profile p : profiles){
			IRSUsers doc = new IRSUsers();
			if(Utility.isNullOrEmptyStr(p.id)){
				LOG.warn("Profile id null");
				continue;
			}
			
			doc.sourceId = "fb";
			doc.userId = p.id;
			
			if(!Utility.isNullOrEmptyStr(p.username)){
				doc.userName = p.username;
			}
			doc.name = p.name;
			doc.firstName = p.first_name;
			doc.lastName = p.last_name;
			if(p.age_range!=null){
				doc.minAge = p.age_range.min;
				doc.maxAge = p.age_range.max;
			}
			doc.gender = p.gender;
			doc.bio = p.bio;
			if(p.timezone!=null)
				doc.timeZone = String.valueOf(p.timezone);
			if(p.picture!=null && p.picture.data!=null){
				doc.profilePicUrl = p.picture.data.url;
			}
			if(p.likes!=null)
				doc.followersCnt = p.likes.longValue();
			if(p.talking_about_count!=null)
				doc.listedCnt = p.talking_about_count.longValue();
			
			doc.appId = Integer.toString(appId);
			doc.collectionName = "AkkaFbPage";
			doc.docKey = doc.sourceId + "_" + doc.userId;
			doc.timestamp = new Date(nowMs++);
			docs.add(doc);
		}
		if(docs.size()==0)
			return;
		try{
			LOG.info("Saving user data in cache solr");
			IRSUsers.indexSolr(docs, this.userSolr);
		}catch(Exception ex){
			String err = "Could not save user data in cache solr: " + Utility.stringifyException(ex);
			LOG.error(err);
			this.processForInternalAlert(err, IRAlertLevel.NORMAL);
		}
	} 
	
	/**
	 * Sends the message along with the host name, the tag IRFbPageAkka and the working directory.
	 * A response that is not successful is turned into an exception, and every failure is only
	 * logged, so callers never see an exception from alerting.
	 */
	public void processForInternalAlert(String msg,IRAlertLevel alertLevel){
		try{
			LOG.info("Sending internal alert");
			IRAlertResponse resp = this.internalAlert.sendAlert(msg, 
					InetAddress.getLocalHost().getHostName(), "IRFbPageAkka", 
					new File(System.getProperty("user.dir")).getCanonicalPath()
					, alertLevel, new Date());
			if(!resp.success)
				throw new Exception(resp.error);
		}catch(Exception iex){
			LOG.error("[IntrnalAlertFailed]Reason: "+Utility.stringifyException(iex));
		}
	}
	
	/**
	 * Loads fbpage_throttle.conf and lays the section named cn over the root config through
	 * withFallback. It then creates the consumer actor system and the consumer, built with the
	 * producer path and config file from AkkaConfig.
	 */
	public static class FbPageConsumerMonitor extends ThrottleConsumerSystem{
		
		String cn;
		public FbPageConsumerMonitor(String cn) throws Exception{
			this.cn=cn;
		}

		@Override
		public ActorRef startConsumer() throws Exception{
			String akkaconf = "fbpage_throttle";
			LOG.info("Using config: {} from file: {}.conf",this.cn,akkaconf);
			Config cfg = ConfigFactory.load(akkaconf);
			cfg = cfg.getConfig(cn)
		    	     .withFallback(cfg);
			ActorSystem system = ActorSystem.create(AkkaConfig.FbPageAkkaConsumerSystemName,cfg);
			
			ActorRef ref = system.actorOf(Props.create(IRFbPageAkkaConsumer.class
					,AkkaConfig.FbPageAkkaProducerPath,AkkaConfig.JbmservicesConfigFile)
					, AkkaConfig.FbPageAkkaConsumerName);
			
			LOG.info("Started FbPage consumer");
			return ref;
		}
	}
	
	/**
	 * The consumer config name is the first argument, defaulting to consumer1. A default actor
	 * system hosts the monitor actor. Startup errors end the process with status 1.
	 */
	public static void main(String[] args) throws Exception {
		try{
			String cn = "consumer1";
			if(args.length>0){
				cn = args[0];
			}else{
				LOG.info("No args provided, will use default consumer",cn);
			}
			ActorSystem system = ActorSystem.create();
			system.actorOf(Props.create(FbPageConsumerMonitor.class
					,cn), "ThrottleConsumerMonitor");
		}catch(Exception ex){
			LOG.error("[TOP LEVEL]Got error: {}",Utility.stringifyException(ex));
			System.exit(1);
		}
	}
}
