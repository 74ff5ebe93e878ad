/*
 * Handles queued messages that name a Facebook group row: it pulls the group's recent posts, pages
 * through their comments and optionally their likes with Graph API batch calls, and resolves the
 * authors' profiles from the user Solr cache first and the API second. It then turns posts,
 * comments and likes into IRSCommon documents, runs language, sentiment, age, gender and topic
 * analysis on them, and indexes them into the common Solr. Control runs handleData, then
 * processMessageEntry, then processMessage, which calls the fetch, profile, document-building and
 * indexing helpers in that order. The Solr and service clients are built once in the constructor
 * and shared by every message. Per-message data lives in local collections, and results are
 * written back onto the FbGroup row's error, last-post-time and last-consumed fields.
 */
package com.prinerel.bms.akka.fbgroup;

import akka.actor.ActorRef;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleConsumer;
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
import com.prinerel.bms.db.fb.FbGroup;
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

public class IRFbGroupAkkaConsumer extends ThrottleConsumer {
	
	/**
	 * Shared by every consumer instance; the error and warning lines it writes are the main record
	 * of skipped posts, comments and likes.
	 */
	static final Logger LOG = LoggerFactory.getLogger(IRFbGroupAkkaConsumer.class);
	
	private BMConfig config;
	/**
	 * cmnSolr receives the analysed documents, and userSolr serves as the profile cache that is
	 * both read and written.
	 */
	private IRSolrServer cmnSolr, userSolr;
	private IRSrvUtil srvUtil;
	/**
	 * scoreUtil, tagUtil, idgen and firstIndexed stay null unless their config switches are set,
	 * and indexInSolr hands them to IRSCommon.indexSolr either way.
	 */
	private IRScoreUtil scoreUtil=null;
	private IRInternalAlertUtil internalAlert;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed=null; 

	public IRFbGroupAkkaConsumer(ActorRef producer, BMConfig conf, int consumerNumber) {
		super(producer);
		MDCPrefix = "fbg-consumer";
		
		try{
			this.config = conf;
			// IRDal.DefaultConnStr is static, so only the first consumer built with it unset
			// supplies the connection string, and later consumers keep that value.
			if(IRDal.DefaultConnStr==null)
				IRDal.DefaultConnStr = config.BmConnectionString;
			this.cmnSolr = new IRSolrServer(config.CmnSolrUrl);
			this.userSolr = new IRSolrServer(config.UserSolrUrl);
			this.srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
			
			if(!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint))
				this.scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint);
			
			this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
			// Sets how long the throttle base class waits when no data is queued.
			setNoDataSleepMs(AkkaConfig.FbGroupAkkaConsumerNoDataSleepMs); 
			
			if(config.UseTagUpdateApi)
				tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
			if(config.UseSolrDocId)
				idgen = new IRIdGenerator();
			if(config.FirstIndexedEnabled)
				firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
		}
		catch(Exception ex){
			LOG.error("[Fatal] Creating consumer: {}",Utility.stringifyException(ex));
			// A failure in any client setup ends the whole JVM instead of leaving a consumer with
			// null clients.
			System.exit(1);
		}

	}

	@Override
	public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
		try{
			// The cast requires the producer to send IRFbGroupAkkaData; any other type lands in
			// the generic catch below and is only logged.
			IRFbGroupAkkaData d = (IRFbGroupAkkaData) data;
			LOG.info("New msg received: {}" , d.getJsonFromObj());
			
			FbGroup group = FbGroup.getRow(d.rowId);
			if(group == null){
				String err = String.format("rowId: %d was not found in fb groups", d.rowId);
				throw new InvalidParameterException(err);
			}
			
			// The return value is only logged; the outcome is kept on group.fbgLastError, which
			// processMessageEntry sets.
			boolean success = processMessageEntry(group);
			LOG.info("Processed message with success: {}" , success);	
			
			//update bm stats
			group.fbgLastConsumed = new Date();
			// Runs after both success and failure, so the last-consumed time moves forward even
			// when processing failed.
			group.updateFbgLastConsumedStats();
		}
		catch(InterruptedException iex){
			// Interruption is rethrown so the actor can stop, while every other failure is logged
			// and swallowed and the next message is still handled.
			throw iex;
		}
		catch(Exception ex){
			LOG.error("Error while processing mesage :: {}",Utility.stringifyException(ex));
		}
	}

	/**
	 * Runs one group and returns true only if processMessage finished. fbgLastError is cleared on
	 * success, set to the HTTP error message for IRHttpException, and set to a prefixed stack
	 * trace otherwise. Only the generic case raises an internal alert and pauses for 5 seconds. A
	 * 200 ms pause follows every call. The sleeps can throw InterruptedException, which handleData
	 * rethrows.
	 */
	public boolean processMessageEntry(FbGroup entry) throws Exception {
		boolean success = false;
		try
		{
			//process group
			if(Utility.isNullOrEmptyStr(entry.accessToken))
				throw new IRHttpException("[CUSTOM]accessToken was not found", 400);
			// An empty access token is reported as a 400 IRHttpException before any API call is
			// made, so it is recorded without an alert.
			processMessage(entry);
			//if everything goes fine then reset errors
			entry.fbgLastError = null;
			success = true;
		}
		catch(IRHttpException hex){
			String err = hex.getMessage();
			entry.fbgLastError = err;
			LOG.error(err);
		}
		catch(Exception ex){
			String err = new StringBuilder("[FB_GROUP_ERROR]Error while processing :: ").append(Utility.stringifyException(ex)).toString();
			entry.fbgLastError = err;
			LOG.error(err);
			processForInternalAlert(err, IRAlertLevel.NORMAL);
			Thread.sleep(5000L);
		}
		Thread.sleep(200L);
		
		return success;
	}

	/**
	 * Builds the full document set for one group. It fetches posts and filters them, re-fetches
	 * posts that lack an author, and pages through comments and, when fetchLikes is TRUE, through
	 * likes. It gathers profiles from the cache and then the API, saves newly fetched profiles to
	 * the cache, then builds, analyses and indexes the documents. Finally it records a post time
	 * on the entry.
	 */
	private void processMessage(FbGroup entry) throws Exception {
		String groupIdStr = Long.toString(entry.groupId);
		final int lastXPosts;
		DateTime sinceUtc = new DateTime(DateTimeZone.UTC);

		lastXPosts = config.FbGroupDefaultFetchLastXPosts;
		
		//fetch only last X days posts/events
		sinceUtc = sinceUtc.minusDays(entry.fbgLastPosttime == null ? config.FbGroupDefaultSinceLastXDaysFirstFetch : config.FbGroupDefaultSinceLastXDays);

		Facebook fb = new Facebook(entry.accessToken);

		LOG.info(String.format("Will fetch posts/comments/likes for groupIdStr: %s sinceUtc: %s, lastXPosts: %d whichever is less", 
				groupIdStr, sinceUtc.toString(), lastXPosts));
		// The feed is bounded both by the since date and by lastXPosts, and the log above states
		// that whichever is reached first applies. The likes and comments sub-fields ask only for
		// a summary with limit 1, so those counts come from the feed itself.
		ProfilePostFeed postsFeed = fb.getProfilePostFeed(groupIdStr, null, sinceUtc.toDate(), lastXPosts, 
				"id,application,caption,created_time,description,from{id,name,link,picture},icon,is_hidden," +
				"link,message,message_tags,name,object_id,picture,place,status_type,to,type,with_tags," +
				"source,story,updated_time,likes.limit(1).summary(true),comments.limit(1).summary(true).filter(stream),shares,actions,privacy"
				);

		if(postsFeed.error!=null) {
			String err = new StringBuilder("[FbApiError]: ").append(new Gson().toJson(postsFeed.error)).toString();
			// A feed-level API error is raised as IRHttpException carrying the response status, so
			// processMessageEntry records it without an internal alert.
			throw new IRHttpException(err, postsFeed.statusCode);
		}

		List<Post> allPosts = new ArrayList<Post>();
		LinkedHashMap<String, CommentFeed> allComments = new LinkedHashMap<String, CommentFeed>();
		LinkedHashMap<String, LikeFeed> allLikes = new LinkedHashMap<String, LikeFeed>();
		Map<String, Profile> allProfiles = new HashMap<String, Profile>();
		List<Profile> profilesToCache = new ArrayList<Profile>();
		List<String> allPageIds = new ArrayList<String>();

		List<String> userIds = new ArrayList<String>();
		List<String> pageIds = new ArrayList<String>();
		List<String> likesProfileIds = new ArrayList<String>();

		if(postsFeed.data == null ||  postsFeed.data.size()==0){
			LOG.info("No post found");
			return;
		}

		LOG.info("{} post(s) found in feed", postsFeed.data.size());

		List<BatchRequest> cmntsBatch = new ArrayList<BatchRequest>();
		List<BatchRequest> likesBatch = new ArrayList<BatchRequest>();

		Post p;
		Map<String, Post> postsToReFetch = new HashMap<String, Post>(); //postid::post
		
		//excluding story that says user likes his own post or
		//commented his own post (not latest post)
		for(int i=0; i<postsFeed.data.size(); i++)
		{
			p = postsFeed.data.get(i);
			
			// A post is dropped in three cases. The first is a status story saying the user likes
			// something or commented on their own post. The second is a missing id. The third is
			// an id that does not start with the group id. For group 123, an id "123_456" passes
			// and "999_456" is skipped.
			if((TypesUtil.ObjectType.status.equals(p.type) && p.story!=null &&
					(p.story.contains("likes a") || p.story.contains("commented on their own")))

				|| p.id == null || !p.id.startsWith(groupIdStr)
					
				)
			{
				LOG.warn("Ignoring post id: {}", p.id);
				continue;
			}
			
			// A post with no author can't be attributed to a profile, so it is set aside by id and
			// retried after the loop with a minimal id-and-from query.
			if(p.from==null)
			{
				//'from' may be missing for posts (e.g. private group),
				//so such posts are re-fetched individually using post id later
				postsToReFetch.put(p.id, p);
				continue;
			}

			allPosts.add(p);
			// Authors are split by profile type into pageIds and userIds without duplicates,
			// because each list later becomes a typed profile query. allPageIds also collects
			// pages seen from likes and is used only to set sex to "U" for pages.
			TypesUtil.ProfileType ptype = p.from.getProfileType();
			if(ptype!=null)
			{
				if(ptype.equals(TypesUtil.ProfileType.page))
				{
					if(!pageIds.contains(p.from.id))
						pageIds.add(p.from.id);
					if(!allPageIds.contains(p.from.id))
						allPageIds.add(p.from.id);
				}
				else if(ptype.equals(TypesUtil.ProfileType.user))
				{
					if(!userIds.contains(p.from.id))
						userIds.add(p.from.id);
				}
			}
		}

		//re-fetch from adhocMap
		if(postsToReFetch.size() > 0)
		{
			LOG.info("[ADHOCFETCH]{}/{} posts in feed do not have from-user detail, they will be refetched using postIds", 
					postsToReFetch.size(), postsFeed.data.size());
			
			try{
				// The per-request id count here is fixed at 200. A failure is logged and not
				// rethrown, so posts whose author could not be filled in are simply skipped below.
				fetchPostsAndPopulatePosterDtls(postsToReFetch, entry.accessToken, 200);	
			}
			catch(Exception ex)
			{
				LOG.error("[ADHOCFETCH]Error re-fetching posts: {}", Utility.stringifyException(ex));
			}
			
			for(Post post : postsToReFetch.values())
			{
				if(post.from==null)
				{
					LOG.warn("[ADHOCFETCH]Ignoring postId: {}", post.id);
					continue;
				}
				// Re-fetched posts are appended after all feed posts, so allPosts keeps feed order
				// for the posts that had an author and puts the recovered ones after them.
				allPosts.add(post);
				TypesUtil.ProfileType ptype = post.from.getProfileType();
				if(ptype!=null)
				{
					if(ptype.equals(TypesUtil.ProfileType.page))
					{
						if(!pageIds.contains(post.from.id))
							pageIds.add(post.from.id);
						if(!allPageIds.contains(post.from.id))
							allPageIds.add(post.from.id);
					}
					else if(ptype.equals(TypesUtil.ProfileType.user))
					{
						if(!userIds.contains(post.from.id))
							userIds.add(post.from.id);
					}
				}
			}
		}


		LOG.info("Total: {} post(s) collected", allPosts.size());
		// Nothing is indexed and fbgLastPosttime stays unchanged when every post was filtered out.
		if(allPosts.size()==0){
			return;
		}

		//===classify comments batch request
		List<String> postIds = new ArrayList<String>();
		String idsCsv, cmntsQry, likesQry;
		for(int i=0; i<allPosts.size() ; i++)
		{
			postIds.add(allPosts.get(i).id);

			// Post ids are grouped into one comments request and one likes request per chunk. The
			// request is flushed when the chunk is full or when the last post is reached. With a
			// chunk size of 50 and 120 posts, this yields chunks of 50, 50 and 20 ids, so three
			// requests of each kind.
			if(postIds.size() ==config.FbGroupCommentsLikesBatchChunkSize || allPosts.size()-i==1)
			{
				idsCsv = StringUtils.join(postIds, ",");
				cmntsQry = new StringBuilder("comments?ids=").append(idsCsv).append("&summary=true&limit=")
						.append(config.FbGroupCommentsLimit).append("&filter=stream")
						.append("&fields=")
						.append("id,message,message_tags,created_time,from{id,name,first_name,last_name,link,picture,category," +
								"updated_time},like_count,comment_count,attachment,parent,object").toString();

				// Likes use a fixed page size of 200, while the comment page size for this first
				// pass comes from config.FbGroupCommentsLimit.
				likesQry = new StringBuilder("likes?ids=").append(idsCsv).append("&summary=true&limit=200").toString();

				cmntsBatch.add(new BatchRequest("GET", cmntsQry, null, false));
				likesBatch.add(new BatchRequest("GET", likesQry, null, false));

				postIds.clear();
			}
		}

		LinkedHashMap<String, BatchRequest> cmntsBatchNew = new LinkedHashMap<String, BatchRequest>();
		LinkedHashMap<String, BatchRequest> likesBatchNew = new LinkedHashMap<String, BatchRequest>();

		List<BatchResponse> resp;
		BatchResponse br;

		LOG.info("For comments");
		// Only this first comments call passes a per-batch request count from config; every other
		// batch call here uses the utility's default.
		resp = FacebookUtils.makeBatchCall(cmntsBatch, entry.accessToken, config.FbGroupCommentsRequestsPerBatch, true);
		CommentFeed cf;
		List<CommentFeed> clist = new ArrayList<CommentFeed>();
		for(int i=0; i<resp.size(); i++)
		{
			br = resp.get(i);
			if(br == null)
				continue;
			// Responses are matched to requests by position, so cmntsBatch.get(i) names the
			// request that failed. A null or non-200 response drops that whole chunk of posts from
			// comment collection.
			if(br.code!=200)
			{
				LOG.warn(String.format("[CommentsBatchError#1] request:%s code:%d resp:%s", 
						cmntsBatch.get(i).asJsonString(), br.code, br.body));
				continue;
			}
			Map<String, CommentFeed> m = br.getMappedCommentFeedFromBody();
			if(m==null)
				continue;
			// Each response gets a fresh map because genereteBatchCmntRequests clears its output
			// map first. Passing cmntsBatchNew directly would wipe the follow-up requests gathered
			// from earlier responses.
			LinkedHashMap<String, BatchRequest> chunkNext = new LinkedHashMap<String, BatchRequest>();
			genereteBatchCmntRequests(new ArrayList<String>(m.keySet()), new ArrayList<CommentFeed>(m.values())
					, allComments, userIds, pageIds, chunkNext);
			cmntsBatchNew.putAll(chunkNext);
		}

		// Follows comment paging until no post has a further page. Each pass sends every pending
		// "after" request together, and genereteBatchCmntRequests refills cmntsBatchNew with only
		// the next-page requests. The keys and values are copied into lists first, so that
		// clearing the map inside the call does not disturb the key lookup.
		while(cmntsBatchNew.size()!=0)
		{
			ArrayList<BatchRequest> cmntsBatchNewVal = new ArrayList<BatchRequest>(cmntsBatchNew.values());
			ArrayList<String> cmntsBatchNewKeys = new ArrayList<String>(cmntsBatchNew.keySet());
			List<String> ckeys = new ArrayList<String>();
			resp = FacebookUtils.makeBatchCall(cmntsBatchNewVal, entry.accessToken, true);
			clist.clear();
			for(int i=0; i<resp.size(); i++)
			{
				br = resp.get(i);
				if(br == null)
					continue;
				if(br.code!=200)
				{
					LOG.warn(String.format("[CommentsBatchError#2] request:%s code:%d resp:%s", 
							cmntsBatchNewVal.get(i).asJsonString(), br.code, br.body));
					continue;
				}

				cf = br.getCommentFeedFromBody();
				if(cf!=null) {
					clist.add(cf);
					// ckeys and clist grow together, so the post id at each index still matches
					// its feed even when some responses are skipped.
					ckeys.add(cmntsBatchNewKeys.get(i));
				}
			}

			//input comment.data to outComments and user ids to userIds & pageIds
			genereteBatchCmntRequests(ckeys, clist
					, allComments, userIds, pageIds, cmntsBatchNew); //iterate from same dictionary

			if(cmntsBatchNew.size()==0)
				break;
		}

		// Boolean.TRUE.equals treats a null fetchLikes as false.
		if(Boolean.TRUE.equals(entry.fetchLikes))
		{
			LOG.info("For likes");
			resp =  FacebookUtils.makeBatchCall(likesBatch, entry.accessToken, true);
			LikeFeed lf;
			List<LikeFeed> llist;
			for(int i=0; i<resp.size();i++)
			{
				br = resp.get(i);
				if(br == null)
					continue;

				// Unlike the comments pass, the likes responses are not checked for a 200 code; a
				// body that maps to null is skipped instead.
				Map<String, LikeFeed> m = br.getMappedLikeFeedFromBody();
				if(m==null)
					continue;

				LinkedHashMap<String, BatchRequest> chunkNext = new LinkedHashMap<String, BatchRequest>();
				genereteBatchLikeRequests(new ArrayList<String>(m.keySet()),  new ArrayList<LikeFeed>(m.values())
						, allLikes, likesProfileIds, chunkNext);
				likesBatchNew.putAll(chunkNext);
			}

			// Pages through likes the same way comments are paged: pending requests keyed by post
			// id are replaced on each pass by the next-page requests.
			while(likesBatchNew.size()!=0)
			{
				resp = FacebookUtils.makeBatchCall(new ArrayList<BatchRequest>(likesBatchNew.values()), entry.accessToken, true);
				llist = new ArrayList<LikeFeed>();
				ArrayList<String> likesBatchNewKeys = new ArrayList<String>(likesBatchNew.keySet());
				List<String> lkeys = new ArrayList<String>();
				for(int i=0; i<resp.size(); i++)
				{
					br = resp.get(i);
					if(br == null)
						continue;

					lf =  br.getLikeFeedFromBody();
					if(lf!=null) {
						llist.add(lf);
						lkeys.add(likesBatchNewKeys.get(i));
					}
				}
				//input like.data to outLikes
				genereteBatchLikeRequests(lkeys, llist
						, allLikes, likesProfileIds, likesBatchNew); //iterate from same dictionary

				if(likesBatchNew.size()==0)
					break;


			}
		}
		else
			LOG.info("Not fetching likes");

		//gather all profiles for post's, comment's users and pages
		if(userIds.size() > 0)
		{
			LOG.info("From cache for post's+comment's users");
			populateFbProfilesFromCache(userIds, allProfiles);
		}
		if(pageIds.size() > 0)
		{
			LOG.info("From cache for post's+comment's pages");
			populateFbProfilesFromCache(pageIds, allProfiles);
		}

		List<BatchRequest> profilesBatch = new ArrayList<BatchRequest>();
		if(userIds.size() > 0) {
			profilesBatch.addAll(FacebookUtils.generateProfileQuery(userIds, TypesUtil.ProfileType.user));
		}
		if(pageIds.size() > 0) {
			profilesBatch.addAll(FacebookUtils.generateProfileQuery(pageIds, TypesUtil.ProfileType.page));
		}
		if(profilesBatch.size()>0) {
			LOG.info("From fb api For post's+comment's profiles");
			resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken, true);

			// index follows the position in profilesBatch so a failing response can be logged next
			// to its request, which assumes the response list keeps request order.
			int index = -1;

			for(BatchResponse b : resp) {
				index++;
				if(b.code != 200) {
					LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s", 
							profilesBatch.get(index), b.code, b.body));
					continue;
				}	

				Map<String, Profile> map = b.getMappedProfileFeedFromBody();
				if(map==null)
					continue;

				allProfiles.putAll(map);
				// Only profiles that came from the API are queued for caching; profiles read from
				// the cache are not written back.
				profilesToCache.addAll(map.values());
			}
		}

		//reset
		profilesBatch.clear();
		// userIds and pageIds are emptied so the like-profile pass below can reuse them to hold
		// the types found for like authors.
		pageIds.clear();
		userIds.clear();

		if(Boolean.TRUE.equals(entry.fetchLikes)) {
			//unique per batch
			//gather all profiles for like's users
			int allLikeProfSize = likesProfileIds.size(), foundCnt = 0;

			for(int i=0; i<likesProfileIds.size(); i++)
				if(allProfiles.containsKey(likesProfileIds.get(i))) {
					likesProfileIds.remove(i);
					i--;
					foundCnt++;
				}

			if(foundCnt>0)
				LOG.info("{}/{} like's profile(s) already found", foundCnt, allLikeProfSize);

			if(likesProfileIds.size() >0) {
				LOG.info("From cache For like's profiles");
				populateFbProfilesFromCache(likesProfileIds, allProfiles);	
			}

			// The profile type of a like author is not known yet, so this query passes no type.
			// Its results are used only to sort the ids into users and pages.
			profilesBatch.addAll(FacebookUtils.generateProfileQuery(likesProfileIds, null));
		}

		//gather all profiles for like's users
		if(profilesBatch.size() > 0) {

			LOG.info("[SET1]From fb api For like's profiles");
			resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken, true);
			int index = -1;

			// In this first set the returned profiles are not kept in allProfiles; they only fill
			// pageIds and userIds for the typed re-fetch below.
			for(BatchResponse b : resp) {
				index++;
				if(b.code != 200) {
					LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s", 
							profilesBatch.get(index), b.code, b.body));
					continue;
				}
				Map<String, Profile> map = b.getMappedProfileFeedFromBody();
				if(map==null)
					continue;

				//segregate user & page ids

				for(Map.Entry<String, Profile> e : map.entrySet())
				{
					TypesUtil.ProfileType ptype = e.getValue().getProfileType();
					if(ptype!=null)
					{
						if(ptype.equals(TypesUtil.ProfileType.page))
						{
							if(!pageIds.contains(e.getKey()))
								pageIds.add(e.getKey());
							if(!allPageIds.contains(e.getKey()))
								allPageIds.add(e.getKey());
						}
						else if(ptype.equals(TypesUtil.ProfileType.user))
						{
							if(!userIds.contains(e.getKey()))
								userIds.add(e.getKey());
						}
					}
				}
			}

			profilesBatch.clear();

			//re-fetch user & pages again, of like's profilesBatch
			profilesBatch.addAll(FacebookUtils.generateProfileQuery(userIds, TypesUtil.ProfileType.user));
			profilesBatch.addAll(FacebookUtils.generateProfileQuery(pageIds, TypesUtil.ProfileType.page));


			LOG.info("[SET2]From fb api For like's profiles");
			resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken, true);
			index = -1;
			for(BatchResponse b : resp) {
				index++;
				if(b.code != 200) {
					LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s", 
							profilesBatch.get(index).asJsonString(), b.code, b.body));
					continue;
				}	

				Map<String, Profile> map = b.getMappedProfileFeedFromBody();
				if(map==null)
					continue;

				allProfiles.putAll(map);
				profilesToCache.addAll(map.values());
			}
		}

		// Profiles are saved in chunks of 5000 before the documents are built. Failures inside the
		// per-chunk save raise an alert and are not rethrown.
		saveUsersInCacheSolr(profilesToCache, entry.appId, 5000);

		// The group id is passed as getScommon's pageId, so every document's pageId and every
		// generated key prefix use the group id.
		List<IRSCommon> docs = getScommon(entry.groupId, entry.appId, allPosts, allComments, allLikes, allProfiles, allPageIds, entry.fetchLikes);
		analyzeAndIndex(docs, 5000);

		//update last executed time
		entry.fbgLastPosttime = allPosts.get(0).created_time; //idx 0==latest post
	}

	/**
	 * Fills in the missing from field on the given posts in place, by asking only for id and from
	 * on up to numPostIdsPerBatch ids per request. Posts whose response fails or lacks them keep a
	 * null from. Failed responses are logged, not thrown; only the batch call itself can throw.
	 */
	public void fetchPostsAndPopulatePosterDtls(Map<String, Post> posts, String accessToken, int numPostIdsPerBatch) throws Exception
	{

		List<BatchRequest> batch = new ArrayList<BatchRequest>();
		List<String> postIdsPerBatch = new ArrayList<>();
		String qry;
		int cnt=0;
		for(String postId : posts.keySet()){
			
			postIdsPerBatch.add(postId);

			// cnt counts the keys already passed, so the size minus cnt equals 1 exactly on the
			// last key. That flushes a final partial group: 450 ids at 200 per request gives
			// requests of 200, 200 and 50.
			if(postIdsPerBatch.size() == numPostIdsPerBatch || posts.keySet().size()-cnt==1) {
				
				qry = new StringBuilder("?ids=")
						.append(StringUtils.join(postIdsPerBatch, ",")).toString();
				qry += "&fields=id,from";
				
				batch.add(new BatchRequest("GET", qry , null, false, null));
				postIdsPerBatch.clear();
			}

			cnt++;
		}
		
		LOG.info("Fetching posts");
		List<BatchResponse> resp = FacebookUtils.makeBatchCall(batch, accessToken, true);
		BatchResponse br;
		for(int i=0; i<resp.size(); i++) {
			br = resp.get(i);
			if(br.code!=200) {
				String err = String.format("[FbApiError]Posts request:%s code:%d resp:%s",
						batch.get(i).asJsonString(), br.code, br.body);
				
				LOG.error(err);
				continue;
			}
			Map<String, Post> pmap = br.getMappedPostFeedFromBody();
			if(pmap!=null) {
				for(Map.Entry<String, Post> p : pmap.entrySet())
					if(posts.containsKey(p.getKey()))
						posts.get(p.getKey()).from = p.getValue().from;
				continue;
			}
			LOG.error("Posts map was null for batch request: {}", batch.get(i).asJsonString());
		}
		
	}

	//input is a linked hash map - first post - comments to first post and so on
	private void genereteBatchCmntRequests(List<String> inputPostIds, List<CommentFeed> inputCommentFeed,
			LinkedHashMap<String, CommentFeed> outCommentsFeed, List<String> outUserIds, 
			List<String> outPageIds, LinkedHashMap<String, BatchRequest> outCmntsBatch) {

		// Merges one page of comment feeds into outCommentsFeed and adds the author ids of those
		// comments to the user or page lists. It rebuilds outCmntsBatch to hold only the next-page
		// request for each post that has one. Callers rely on outCmntsBatch becoming empty to end
		// the paging loop.
		outCmntsBatch.clear();
		String postId;
		CommentFeed cf;
		for(int i=0; i<inputPostIds.size(); i++) {
			postId = inputPostIds.get(i);
			cf = inputCommentFeed.get(i);

			if(cf.data !=null) {
				if(outCommentsFeed.containsKey(postId) ) {
					//merge
					CommentFeed old = outCommentsFeed.get(postId);
					// Later pages are appended to the first page's feed, and only paging is
					// replaced, so the summary and its total_count always come from the first
					// page.
					old.data.addAll(cf.data);
					old.paging = cf.paging;
				}
				else
					//new add
					outCommentsFeed.put(postId, cf);

				for(Comment c : cf.data){
					
					// Comments with no author are still kept in the feed; only their profile
					// lookup is skipped, and getScommon later drops them from the documents.
					if(c.from == null){
						LOG.warn("Profile ignored, commentId: {} does not have c.from details", c.id);
						continue;
					}

					TypesUtil.ProfileType ptype = c.from.getProfileType();
					if(ptype!=null)
					{
						if(ptype.equals(TypesUtil.ProfileType.page))
						{
							if(!outPageIds.contains(c.from.id))
								outPageIds.add(c.from.id);
						}
						else if(ptype.equals(TypesUtil.ProfileType.user))
						{
							if(!outUserIds.contains(c.from.id))
								outUserIds.add(c.from.id);
						}
					}
				}

				// A follow-up request is queued only when the page has both a next link and an
				// after cursor. It uses a fixed limit of 200 instead of the configured first-page
				// limit.
				if(cf.paging!=null && cf.paging.next != null && cf.paging.cursors.after != null) {
					String cmntsQry = new StringBuilder(postId).append("/comments?").append("summary=true&limit=200&filter=stream")
					.append("&fields=")
					.append("id,message,message_tags,created_time,from{id,name,first_name,last_name,link,picture,category," +
							"updated_time},like_count,comment_count,attachment,parent,object").toString();

					cmntsQry += "&after=" + cf.paging.cursors.after;

					outCmntsBatch.put(postId, new BatchRequest("GET", cmntsQry, null, false));
				}
			}
			else{
				LOG.warn("CommentFeed.data is null for postId: {}", postId);
			}
		}

		// Logs, for every post seen so far, the collected count against the summary total: for
		// example [200/350] means more pages remain or some comments were filtered out.
		for(Map.Entry<String, CommentFeed> e : outCommentsFeed.entrySet())
			LOG.info(String.format("postId: %s : [%d/%d] comment(s) collected",e.getKey(), 
					e.getValue().data.size(), e.getValue().summary==null?0:e.getValue().summary.total_count));
	}

	private void genereteBatchLikeRequests(List<String> inputPostIds, List<LikeFeed> inputLikeFeed,
			LinkedHashMap<String, LikeFeed> outLikeFeed, List<String> outProfileIds,
			LinkedHashMap<String, BatchRequest> outLikesBatch) {

		// Same paging scheme as the comment version above, but every like's profile id is appended
		// without a duplicate check and no type split is done here.
		outLikesBatch.clear();
		//concat prev fetched data to current data
		String postId;
		LikeFeed lf;
		for(int i=0; i<inputPostIds.size(); i++) {
			postId = inputPostIds.get(i);
			lf = inputLikeFeed.get(i);

			if(lf.data !=null) {
				if(outLikeFeed.containsKey(postId)) {
					//merge
					LikeFeed old = outLikeFeed.get(postId);
					old.data.addAll(lf.data);
					old.paging = lf.paging;
				}
				else
					//new add
					outLikeFeed.put(postId, lf);

				for(Profile p : lf.data)
					outProfileIds.add(p.id);

				if(lf.paging!=null && lf.paging.next != null && lf.paging.cursors.after != null) {
					String likesQry = new StringBuilder(postId).append("/likes?").append("summary=true&limit=200&filter=stream")
							.toString();

					likesQry += "&after=" + lf.paging.cursors.after;
					outLikesBatch.put(postId, new BatchRequest("GET", likesQry, null, false));
				}
			}
			else{
				LOG.warn("LikeFeed.data is null for postId: {}", postId);
			}


		}

		for(Map.Entry<String, LikeFeed> e : outLikeFeed.entrySet())
			LOG.info(String.format("postId: %s : [%d/%d] like(s) collected",e.getKey(), 
					e.getValue().data.size(), e.getValue().summary==null?0:e.getValue().summary.total_count));

	}

	/**
	 * Builds one post document per post kept, then one document per comment and one per like.
	 * Comment and like documents carry parentDocKey equal to their post's docKey. Posts or
	 * comments without an author id are collected and logged as ignored. If no post document is
	 * produced, the method returns early and comments and likes are not built.
	 */
	private List<IRSCommon> getScommon(long pageId, int appId, List<Post> posts, Map<String, CommentFeed> comments, Map<String, LikeFeed> likes,
			Map<String, Profile> profiles, List<String> allPageIds, Boolean likesFetched) {
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		String pageIdStr = Long.toString(pageId), collectionName ="FbGroup", verb ="Akka";

		//posts 
		Profile pr;
		List<String> userNotFoundPosts = new ArrayList<String>();
		for(Post p : posts)
		{
			// This catches every story containing "on their own", which is wider than the feed
			// filter that removes only "commented on their own".
			if(!Utility.isNullOrEmptyStr(p.story) && p.story.contains("on their own"))
				continue;

			IRSCommon doc = new IRSCommon();
			doc.pageId = pageId;
			// Post ids are stored with the group prefix. For group 123, "123_456" is kept as is
			// and "456" becomes "123_456".
			if(p.id.startsWith(pageIdStr))
				doc.postId = p.id;
			else
				doc.postId = new StringBuilder(pageIdStr).append("_").append(p.id).toString();

			if(p.from==null || p.from.id==null)
			{
				userNotFoundPosts.add(p.id);
				continue;
			}
			
			// Long.parseLong throws on a non-numeric author id. That exception ends the whole
			// message through processMessageEntry's generic catch.
			doc.facebookId = Long.parseLong(p.from.id);
			pr = profiles.get(p.from.id);
			if(pr==null)
			{
				doc.fbUserName = p.from.name;
				if(allPageIds.contains(p.from.id))
					doc.sex = "U"; //either “U” (undefined) or null
				else
					doc.sex = "";

			}
			else
			{
				doc.fbUserName = pr.name;
				doc.googleplusId = pr.username;

				if(pr.picture!=null && pr.picture.data!=null)
					doc.profilePicUrl = pr.picture.data.url;

				if(allPageIds.contains(p.from.id))
					doc.sex = "U"; //either “U” (undefined) or null
				else
					doc.sex = pr.gender==null?"":pr.gender.trim().substring(0, 1).toUpperCase();
			}

			//post attachment
			doc.image = p.picture;
			if(Utility.isNullOrEmptyStr(p.link))
				doc.postLink =  new StringBuilder("https://www.facebook.com/").append(doc.postId.replaceFirst("_", "/posts/")).toString();
			else
			{
				if(TypesUtil.ObjectType.event.equals(p.type) && p.link.startsWith("/events"))
					doc.postLink = new StringBuilder("https://www.facebook.com").append(p.link).toString();
				else
					doc.postLink = p.link;
			}

			if(!Utility.isNullOrEmptyStr(p.description))
				doc.description = p.description;
			else if(TypesUtil.ObjectType.status.equals(p.type) && p.story!=null)
				doc.description = p.story;
			else
				doc.description = "";

			doc.title = p.name;
			doc.caption = p.caption;
			doc.icon = p.icon;

			doc.message = p.message!=null?p.message:"";

			//meta
			doc.postType = p.type.toString();
			doc.createdOnGMTDate = p.created_time;
			doc.updatedOnGMTDate = p.updated_time;


			//counts
			doc.listedCnt = p.shares!=null?p.shares.count:0;
			//comments
			doc.commentsCnt = (comments.containsKey(p.id) && comments.get(p.id).summary!=null)?
					comments.get(p.id).summary.total_count : 0;
			//likes
			if(Boolean.TRUE.equals(likesFetched))
				doc.likesCnt = (likes.containsKey(p.id) && likes.get(p.id).summary!=null)?
						likes.get(p.id).summary.total_count : 0;
			else
				doc.likesCnt = (p.likes!=null && p.likes.summary!=null)?
						p.likes.summary.total_count : 0;

			if(p.to!=null)
				doc.url1 = new Gson().toJson(p.to);
			if(p.message_tags!=null)
				doc.url2 = new Gson().toJson(p.message_tags);

			doc.collectionName = collectionName;
			doc.twtScreenName = p.object_id;

			////Key params	
			doc.sourceId = "fg";
			// The key combines source, app and prefixed post id. For app 7 and post "123_456" it
			// is "fg_7_123_456", which is the same string comment and like documents build as
			// their parentDocKey.
			doc.docKey = new StringBuilder("fg_").append(appId).append("_").append(doc.postId).toString();

			//search text
			doc.searchText = new StringBuilder((doc.caption==null?"":new StringBuilder(doc.caption).append(" ").toString())).append(doc.description).append(" ")
					.append(doc.message).toString();

			doc.verb = verb;
			doc.appId = Integer.toString(appId);
			docs.add(doc);
		}

		if(userNotFoundPosts.size()>0)
			LOG.warn("Ignoring posts..Profile details not found for postIds: [{}]", StringUtils.join(userNotFoundPosts, ","));

		if(docs.size()==0)
		{
			LOG.warn("No solr doc could be generated out of {} posts", posts.size());
			return docs;
		}

		//comments
		String[] pTokens, cTokens;
		String postid, cmtid;
		List<String> userNotFoundCmnts = new ArrayList<String>();
		for(Map.Entry<String, CommentFeed> e : comments.entrySet())
		{
			// Keys and comment ids are reduced to their last underscore part. With post key
			// "123_456" and comment "456_789", postid is "456" and cmtid "789". That gives postId
			// "123_456_789", docKey "fgc_7_123_456_789" and parentDocKey "fg_7_123_456".
			pTokens = e.getKey().split("_");
			postid = pTokens[pTokens.length-1];

			CommentFeed f = e.getValue();
			for(Comment c : f.data)
			{
				IRSCommon doc = new IRSCommon();
				if (c.message == null)
					c.message = "";
				cTokens = c.id.split("_");
				cmtid = cTokens[cTokens.length-1];

				doc.pageId = pageId;
				doc.postId = new StringBuilder().append(pageId).append("_").append(postid).append("_").append(cmtid).toString();

				doc.message = c.message != null ? c.message : "";
				doc.likesCnt = c.like_count;
				doc.commentsCnt = c.comment_count;
				// Comments carry only a creation time, so it also serves as the update time.
				doc.createdOnGMTDate = doc.updatedOnGMTDate = c.created_time;

				if(c.from==null || c.from.id==null)
				{
					userNotFoundCmnts.add(doc.postId);
					continue;	
				}

				doc.facebookId = Long.parseLong(c.from.id);
				pr = profiles.get(c.from.id);
				if(pr==null)
				{
					doc.fbUserName = c.from.name;
					if(allPageIds.contains(c.from.id))
						doc.sex = "U"; //either “U” (undefined) or null
					else
						doc.sex = "";

				}
				else
				{
					doc.fbUserName = pr.name;
					doc.googleplusId = pr.username;

					if(pr.picture!=null && pr.picture.data!=null)
						doc.profilePicUrl = pr.picture.data.url; 

					if(allPageIds.contains(c.from.id))
						doc.sex = "U"; //either “U” (undefined) or null
					else
						doc.sex = pr.gender==null?"":pr.gender.trim().substring(0, 1).toUpperCase();
				}

				//attachements
				if(c.attachment!=null)
				{
					doc.postType = c.attachment.type;
					doc.description = c.attachment.description;
					doc.title = c.attachment.title;
					doc.url1 = c.attachment.url;
					if(c.attachment.media!=null && c.attachment.media.image!=null)
						doc.image = c.attachment.media.image.src;
					else if(!"share".equalsIgnoreCase(c.attachment.type)) //pics
						LOG.warn("Attachment image url not found for comment id: {} attachment.type: {}", c.id, c.attachment.type);
				}

				//message tags
				if(c.message_tags!=null)
					doc.url2 = new Gson().toJson(c.message_tags);

				doc.collectionName = collectionName;

				////Key params	
				doc.sourceId = "fgc";
				doc.docKey = new StringBuilder("fgc_").append(appId).append("_").append(doc.postId).toString();
				doc.parentDocKey = new StringBuilder("fg_").append(appId).append("_").append(pageId).append("_").append(postid).toString();

				//object id::part of post id which will be cmnt id normally, except for comment on photos and 
				//object id will have photo id and postid as parent id
				if(c.object!=null && c.object.id!=null)
					doc.twtScreenName = c.id;

				//parent id
				if(c.parent!=null && c.parent.id!=null)
				{
					String parentId;
					if(c.object!=null && c.object.id!=null)
						//if object id is present then parent id has objectid if post id, so making it as post id
						parentId = c.parent.id.replaceAll(c.object.id, postid); 
					else
						//else same as parent id
						parentId = c.parent.id;

					doc.parentScreenName = parentId;
				}

				doc.searchText = doc.message;
				doc.verb = verb;
				doc.appId = Integer.toString(appId);
				docs.add(doc);
			}
		}

		//likes
		List<String> userNotFoundLikes = new ArrayList<String>();
		for(Map.Entry<String, LikeFeed> f : likes.entrySet())
		{
			postid = f.getKey();
			for(Profile l : f.getValue().data)
			{
				IRSCommon doc = new IRSCommon();

				doc.pageId = pageId;
				if(postid.startsWith(pageIdStr))
					doc.postId = postid;
				else
					doc.postId = new StringBuilder(pageIdStr).append("_").append(postid).toString();

				if(l.id==null)
				{
					userNotFoundLikes.add(doc.postId);
					continue;
				}
				
				// Like ids are numeric profile ids, used both as facebookId and as the last part
				// of the like's key.
				doc.facebookId = Long.parseLong(l.id);
				pr = profiles.get(l.id);
				if(pr==null)
				{
					doc.fbUserName = l.name;
					if(allPageIds.contains(l.id))
						doc.sex = "U"; //either “U” (undefined) or null
					else
						doc.sex = "";
				}
				else
				{
					doc.fbUserName = pr.name;
					doc.googleplusId = pr.username;

					if(pr.picture!=null && pr.picture.data!=null)
						doc.profilePicUrl = pr.picture.data.url;


					if(allPageIds.contains(l.id))
						doc.sex = "U"; //either “U” (undefined) or null
					else
						doc.sex = pr.gender==null?"":pr.gender.trim().substring(0, 1).toUpperCase();
				}

				// Likes come with no timestamp, so the time of processing is used for both dates.
				doc.createdOnGMTDate = doc.updatedOnGMTDate = new Date();

				////Key params
				doc.sourceId = "fgl";
				// Each user can like a post once, so the key "fgl_7_123_456_<facebookId>" is
				// unique per post and user.
				doc.docKey = new StringBuilder("fgl_").append(appId).append("_").append(doc.postId).append("_").append(doc.facebookId).toString();
				doc.parentDocKey = new StringBuilder("fg_").append(appId).append("_").append(doc.postId).toString();
				
				doc.collectionName = collectionName;

				doc.searchText = "";
				doc.verb = verb;
				doc.appId = Integer.toString(appId);
				docs.add(doc);
			}
		}

		if(userNotFoundCmnts.size()>0)
			LOG.warn("Ignoring comments..Profile details not found for commentIds: [{}]", StringUtils.join(userNotFoundCmnts, ","));
		
		if(userNotFoundLikes.size()>0)
			LOG.warn("Ignoring likes..Profile details not found for likes of posts: [{}]", StringUtils.join(userNotFoundLikes, ","));
		

		return docs;
	}

	/**
	 * Sends the docs' texts to the text analysis service and writes the per-document results back
	 * by position. This relies on each service returning exactly one result per input in input
	 * order. Language, sentiment, topics and age are set for every document, and gender only for
	 * documents whose sex is still empty.
	 */
	private void analyzeText(List<IRSCommon> docs) throws Exception
	{
		List<String> text = new ArrayList<String>();
		for(IRSCommon doc : docs)
		{
			// Null or empty search text becomes "" so the text list keeps one entry per document
			// for index alignment.
			if(Utility.isNullOrEmptyStr(doc.searchText))
				text.add("");
			else
				text.add(doc.searchText); 
		}

		LOG.info("Doing language analysis");
		List<String> language = Arrays.asList(srvUtil.getLanguage(text));

		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);

		List<String> ageText = new ArrayList<String>();
		for(IRSCommon doc : docs)
			ageText.add(doc.searchText);

		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(ageText);

		List<String> names = new ArrayList<String>();
		for(IRSCommon doc : docs)
			if(Utility.isNullOrEmptyStr(doc.sex))
				names.add(doc.fbUserName);


		LOG.info("Doing gender analysis");
		char[] gender = srvUtil.getGender(names);


		LOG.info("Finding topics");
		List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);
		int i=0;

		for(IRSCommon doc : docs)
		{
			doc.lang = language.get(i);
			doc.sentiment = sentiments[i];
			doc.topics = topics.get(i).getTopicsSlashDelimited();
			i++;
		}	

		i=0;
		for(IRSCommon doc : docs)
			doc.age = age[i++];

		i=0;
		for(IRSCommon doc : docs)
			if(Utility.isNullOrEmptyStr(doc.sex))
				doc.sex = String.valueOf(gender[i++]);

	}

	/**
	 * Analyses and indexes the docs in consecutive slices. With 12000 docs and a chunkSize of
	 * 5000, maxCount is 3 and the slices are [0,5000), [5000,10000) and [10000,12000). Each slice
	 * is analysed before it is indexed, so an indexing failure leaves earlier slices already
	 * stored.
	 */
	private void analyzeAndIndex(List<IRSCommon> docs, int chunkSize) throws Exception
	{
		if(docs.size()==0)
			return;
		
		int fromIncl=0, toExcl=0;
		int maxCount = (int) Math.ceil((float)docs.size()/chunkSize);

		for(int i=1; i<=maxCount; i++){
			fromIncl = toExcl; //< compute next set based on previous range
			// The end index is capped at docs.size(), so the last slice may be shorter than
			// chunkSize.
			toExcl = (toExcl + chunkSize) <= docs.size() ? (toExcl + chunkSize) : docs.size();

			List<IRSCommon> chunk = docs.subList(fromIncl, toExcl);
			
			LOG.info(String.format("[AnalyzeIndex]Part: %d/%d w/ size: %d", i,maxCount,chunk.size()));
			analyzeText(chunk);

			indexInSolr(chunk);
		}
	}

	private void indexInSolr(List<IRSCommon> docs) throws Exception
	{
		// Tries the index up to SolrIndexRetryCount times, sleeping SolrIndexRetrySleepSecs after
		// each Solr failure, and throws after the last one. Any exception other than the two Solr
		// types skips the retry and propagates at once.
		int tries=1;

		solr_label:
		while(tries<=config.SolrIndexRetryCount)
		{
			try{
				// Timestamps set on an earlier try are cleared so that IRSCommon.indexSolr assigns
				// fresh ones on the retry.
				if(tries>1) //set it null so that new times will be generated 
					for(IRSCommon doc : docs)
						doc.timestamp = null;

				IRSCommon.indexSolr(docs, cmnSolr, tagUtil, null, scoreUtil, idgen, firstIndexed);
				break solr_label;
			}
			catch(SolrServerException|HttpSolrServer.RemoteSolrException sx)
			{
				LOG.error(String.format("[TRY%d]Got SolrError: %s",tries, Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
				Thread.sleep(config.SolrIndexRetrySleepSecs*1000);

				// The sleep also happens after the final failed try, before the wrapping exception
				// is thrown.
				if(tries==config.SolrIndexRetryCount)
					throw new SolrServerException("Could not index in solr even after "+tries+" tries", sx);
			}
			finally{
				tries++;
			}
		}
	}

	//generate a new list out of source list for data if already found, also if anything goes wrong with user data fetch
	//it is fine to ignore and continue the flow
	public void populateFbProfilesFromCache(List<String> inOutIds, Map<String, Profile> outAllProfiles) throws Exception
	{
		if(inOutIds.size()==0)
			return;

		//already present in batch
		int profIdsSize = inOutIds.size(), foundCnt=0;
		for(int i=0; i< inOutIds.size(); i++)
			if(outAllProfiles.containsKey(inOutIds.get(i))) {
				// Removing at i and stepping back keeps the element that shifts into the removed
				// slot from being skipped.
				inOutIds.remove(i);
				i--;
				foundCnt++;
			}

		LOG.info("{}/{} profile(s) available locally", foundCnt, profIdsSize);
		try{
			Map<String, Profile> foundInCache = getFbProfilesFromCache(inOutIds);
			LOG.info("{}/{} profile(s) found in cache", foundInCache.size(), inOutIds.size());
			outAllProfiles.putAll(foundInCache);
			// The cache result is keyed by the userId stored in Solr, so removal only works when
			// those ids match the request ids exactly.
			inOutIds.removeAll(foundInCache.keySet()); //remove found from search list
		}
		catch(Exception ex){
			String err = new StringBuilder("Could not fetch user data from cache solr: ").append(Utility.stringifyException(ex)).toString();
			LOG.error(err);
			processForInternalAlert(err, IRAlertLevel.NORMAL);
		}
	}

	//get fb profiles from cache solr
	Map<String, Profile> getFbProfilesFromCache(List<String> ids) throws Exception
	{
		Map<String, Profile> profiles = new LinkedHashMap<String, Profile>();

		if(ids.size()==0)
			return profiles;

		int chunkSize = 1000, fromIncl, toExcl;
		int maxHits = (int) Math.ceil((double)ids.size()/chunkSize);

		for(int i=0; i<maxHits; i++) {
			fromIncl = i * chunkSize;
			toExcl = ((i+1) * chunkSize) < ids.size()? ((i+1) * chunkSize) : ids.size(); 

			LOG.info("[CACHE]Profile req chunk no.: [{}/{}]", (i+1), maxHits);

			List<String> chunk = ids.subList(fromIncl, toExcl);
			// Ids are OR-ed inside one userId clause, and the row limit equals the chunk size,
			// which is enough for one cached document per id.
			String qry = String.format("sourceId:fb AND userId:(%s) AND timestamp:[%s TO *]", 
					StringUtils.join(chunk, " OR "), Utility.toSolrDate(new DateTime().minusHours(config.FbPageUsersSolrDataMaxOlderByHours).toDate()));

			QueryResponse resp = userSolr.getResult(qry, chunk.size());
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

					//pic
					if(u.profilePicUrl!=null)
					{
						TypesUtil.ProfilePicFeed f = new TypesUtil.ProfilePicFeed();
						f.data = new TypesUtil.ProfilePic();
						f.data.url = u.profilePicUrl;
						p.picture = f;
					}

					//likes int
					if(u.followersCnt!=null)
						p.likes = (u.followersCnt>Integer.MAX_VALUE?
								Integer.MAX_VALUE : (int)u.followersCnt.longValue());

					//talking_about_count int
					if(u.listedCnt!=null)
						p.talking_about_count = (u.listedCnt>Integer.MAX_VALUE?
								Integer.MAX_VALUE : (int)u.listedCnt.longValue());

					profiles.put(p.id,p);
				}
			}
		}

		return profiles;
	}

	/**
	 * Splits the profiles into consecutive slices of chunkSize and saves each one with the
	 * two-argument overload, using the same slice arithmetic as analyzeAndIndex.
	 */
	private void saveUsersInCacheSolr(List<Profile> profiles, int appId, int chunkSize) throws Exception
	{
		if(profiles.size()==0)
			return;
		
		int fromIncl=0, toExcl=0;
		int maxCount = (int) Math.ceil((float)profiles.size()/chunkSize);

		for(int i=1; i<=maxCount; i++){
			fromIncl = toExcl; //< compute next set based on previous range
			toExcl = (toExcl + chunkSize) <= profiles.size() ? (toExcl + chunkSize) : profiles.size();

			List<Profile> chunk = profiles.subList(fromIncl, toExcl);
			
			LOG.info(String.format("[UserSolrIndex]Part: %d/%d w/ size: %d", i,maxCount,chunk.size()));
			
			saveUsersInCacheSolr(chunk, appId);
		}
	}

	/**
	 * Maps each profile to a user Solr document keyed "fb_<userId>" and indexes them in one call.
	 * Profiles with no id are skipped, and an indexing failure is logged and alerted but not
	 * thrown.
	 */
	public void saveUsersInCacheSolr(List<Profile> profiles, int appId)
	{
		List<IRSUsers> docs = new ArrayList<IRSUsers>();
		// nowMs is taken once in UTC and then advanced by one millisecond per document, so
		// documents in one call get distinct, increasing timestamps.
		long nowMs = new DateTime(DateTimeZone.UTC).getMillis();

		for(Profile p : profiles)
		{
			IRSUsers doc = new IRSUsers();
			if(Utility.isNullOrEmptyStr(p.id)){
				LOG.warn("Profile id null");
				continue;
			}
			
			doc.sourceId = "fb";
			doc.userId = p.id;

			if(!Utility.isNullOrEmptyStr(p.username))
				doc.userName = p.username;

			doc.name = p.name;
			doc.firstName = p.first_name;
			doc.lastName = p.last_name;

			if(p.age_range!=null)
			{
				doc.minAge = p.age_range.min;
				doc.maxAge = p.age_range.max;
			}

			doc.gender = p.gender;
			doc.bio = p.bio;

			if(p.timezone!=null)
				doc.timeZone = String.valueOf(p.timezone);	

			if(p.picture!=null && p.picture.data!=null)
				doc.profilePicUrl = p.picture.data.url;

			if(p.likes!=null)
				doc.followersCnt = (long) p.likes.intValue(); //likes -->followers count
			if(p.talking_about_count!=null)
				doc.listedCnt = (long) p.talking_about_count.intValue(); //talking_about_count-->listed count

			doc.appId = Integer.toString(appId);
			doc.collectionName = "AkkaFbGroup";
			
			////Key params	
			doc.docKey = new StringBuilder(doc.sourceId).append("_").append(doc.userId).toString();
			doc.timestamp =  new Date(nowMs++); //new timestamp
			
			docs.add(doc);
		}

		if(docs.size()==0)
			return;

		try {
			LOG.info("Saving user data in cache solr");
			IRSUsers.indexSolr(docs, userSolr);//to cache in solr
		}
		catch(Exception ex){
			String err = new StringBuilder("Could not save user data in cache solr: ").append(Utility.stringifyException(ex)).toString();
			LOG.error(err);
			processForInternalAlert(err, IRAlertLevel.NORMAL);	
		}
	}

	/**
	 * Sends an alert tagged with the local host name, the "IRFbGroupAkka" component name, the
	 * working directory, the level and the current time. Both a thrown error and a response with
	 * success false end in the same catch, so alert failures are only logged and never reach the
	 * caller.
	 */
	public void processForInternalAlert(String msg, IRAlertLevel alertLevel)
	{
		try{
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert(msg, 
					InetAddress.getLocalHost().getHostName(), "IRFbGroupAkka", new File(System.getProperty("user.dir")).getCanonicalPath(),
					alertLevel, new Date());

			if(!resp.success)
				throw new Exception(resp.error);
		}
		catch(Exception iex){
			LOG.error(new StringBuilder("[IntrnalAlertFailed]Reason: ").append(Utility.stringifyException(iex)).toString());
		}
	}

}
