/*
 * An Akka actor that handles one FbMailMsg at a time. For each message it loads the admin Facebook
 * page row and fetches that page's conversation threads since the last saved post time. It pages
 * in further messages per thread through Graph batch calls, then resolves sender profiles from a
 * Solr user cache before asking the API for the rest. Finally it turns the messages into common
 * Solr documents, adds text-analysis results and indexes them. The call chain runs onReceive,
 * processMessageEntry, processPageMessages, then fetchThreaFeed, the profile steps, getScommon,
 * analyzeText and indexInSolr. Errors are recorded in the page row's fbmLastError, and some also
 * raise an internal alert.
 */
package com.prinerel.bms.akka.fbmessage;

import akka.actor.UntypedActor;

import com.google.gson.Gson;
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
import com.prinerel.bms.akka.message.FbMailMsg;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.bms.util.IRHttpException;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.solrutils.types.IRSUsers;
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

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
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
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRAkkaFbMessageWorker extends UntypedActor {
	
	final static Logger LOG = LoggerFactory.getLogger(IRAkkaFbMessageWorker.class);

	/**
	 * These three helpers stay null unless their config flag is on, and indexInSolr passes them to
	 * IRSCommon.indexSolr either way.
	 */
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;
	
	private final KafkaConfig config;
	private IRSolrServer cmnSolr;
	private IRSolrServer userSolr;
	private IRSrvUtil srvUtil;
	private IRInternalAlertUtil internalAlert;
	
	/**
	 * Builds every client from the config file. The static IRDal.DefaultConnStr is only filled
	 * while it is still null, so a value already set in the process is kept.
	 */
	public IRAkkaFbMessageWorker(String configFile)
			throws Exception {

		config = new KafkaConfig(configFile);
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = config.BmConnectionString;
		}
		cmnSolr = new IRSolrServer(config.CmnSolrUrl);
		userSolr = new IRSolrServer(config.UserSolrUrl);
		srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
		internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
		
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

	/**
	 * Any other message type goes to unhandled. A page row that is not found raises
	 * InvalidParameterException, which the generic catch logs. InterruptedException is rethrown,
	 * while every other exception is logged and swallowed so the actor keeps receiving. Each
	 * handled message is followed by a 200 ms pause.
	 */
	@Override
	public void onReceive(Object msg) throws Exception {

		if (msg == null || !(msg instanceof FbMailMsg)) {
			LOG.warn("msg is not instanceof FbMailMsg");
			unhandled(msg);
		} else {
			try {
				
				FbMailMsg m = (FbMailMsg)msg; 
				LOG.info(String.format("Msg received: %s", m.getJsonString()));
				FbPageCommon page = FbPageCommon.getRow(PageType.ADMIN, m.rowId); 
				if (page == null) {
					String err = String.format("rowId: %d was not found in amdin fb pages", m.rowId);
					throw new InvalidParameterException(err);
				}
				boolean success = processMessageEntry(page);
				LOG.info("Processed message with success: {}", success);
				// Runs after processMessageEntry whether or not it succeeded, because that method
				// records its own errors on the row instead of throwing them.
				page.fbmLastProcessed = new Date();
				page.updateFbmLastProcessedStats();
			}
			catch (InterruptedException iex) {
				throw iex;
			}
			catch (Exception ex) {
				LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
			}
			Thread.sleep(200);
		}
	}

	/**
	 * Returns true only when processPageMessages finishes without throwing, and in that case
	 * fbmLastError is cleared. An IRHttpException, including the missing-token case raised with
	 * code 400, stores only its message. Any other exception stores a prefixed stack trace, sends
	 * an internal alert and pauses 5 seconds before the usual 200 ms pause.
	 */
	public boolean processMessageEntry(FbPageCommon entry) throws Exception {
		
		boolean success = false;
		
		try {
			if (Utility.isNullOrEmptyStr(entry.accessToken)) {
				throw new IRHttpException("[CUSTOM]accessToken was not found", 400);
			}
						
			processPageMessages(entry);
			entry.fbmLastError = null;
			success = true;
		}
		catch (IRHttpException hex) {
			String err = hex.getMessage();		
			entry.fbmLastError = err;
			LOG.error(err);
		}
		catch (Exception ex) {
			String err = "[FB_PAGE_ERROR]Error while processing :: " + Utility.stringifyException(ex);
			entry.fbmLastError = err;
			LOG.error(err);
			processForInternalAlert(err);
			Thread.sleep(5000);
		}
		
		Thread.sleep(200);
		return success;
	}

	
	/**
	 * The since time is fbmLastPostTime when it is set. Otherwise it is the current UTC time minus
	 * FbmDefaultSinceLastXDaysFirstFetch days, so a value of 7 reaches back one week on the first
	 * fetch.
	 */
	public void processPageMessages (FbPageCommon entry) throws Exception{
		String pageIdStr = Long.toString(entry.pageId);
		java.util.Date sinceUtc = entry.fbmLastPostTime != null ? entry.fbmLastPostTime : new DateTime(DateTimeZone.UTC).minusDays(config.FbmDefaultSinceLastXDaysFirstFetch).toDate();
		
		ConversationThreadFeed allThreads = fetchThreaFeed(entry.accessToken, pageIdStr, sinceUtc);
		if(allThreads != null && allThreads.data != null ){
			// A set is used so that a participant appearing in several threads is looked up only
			// once.
			Set<String> senderIds = new HashSet<String>();
			for (ConversationThread t : allThreads.data) {
				for(Profile p : t.participants.data)
					if(!Utility.isNullOrEmptyStr(p.id))
						senderIds.add(p.id);
			}
			
			Map<String, Profile> allProfiles = new HashMap<String, Profile>();
			// This call removes every cached id from senderIds, so the batch built below only asks
			// the API for ids missing from the cache.
			populateFbProfilesFromCache(senderIds, allProfiles);
			
			List<BatchRequest> profilesBatch = new ArrayList<BatchRequest>();
			//non cached profiles
			profilesBatch.addAll(FacebookUtils.generateProfileQuery(new ArrayList<String>(senderIds), TypesUtil.ProfileType.user));
			List<Profile> profilesToCache = new ArrayList<Profile>();
			
			if (profilesBatch.size() > 0) {
				LOG.info("From fb api for profiles");
				List<BatchResponse> resp = FacebookUtils.makeBatchCall(profilesBatch, entry.accessToken, true);
				
				int index = -1;
				// Responses are matched to requests by position, so index points at the request
				// that produced br.
				for (BatchResponse br : resp) {
					index++;
					
					if (br.code != HttpURLConnection.HTTP_OK) {
						LOG.warn(String.format("[ProfileBatchError] request:%s code:%d resp:%s", profilesBatch.get(index), br.code, br.body));
					} 
					else {
						Map<String, Profile> map = br.getMappedProfileFeedFromBody();
						
						allProfiles.putAll(map);
						profilesToCache.addAll(map.values());
					}
				}
			}
			
			if (profilesToCache.size() > 0) {
				saveUsersInCacheSolr(profilesToCache);
			}
			// The document steps run in order: build, analyze, index. fbmLastPostTime advances
			// only after indexInSolr returns, so a failed run starts again from the same since
			// time.
			List<IRSCommon> docs = getScommon(allThreads, allProfiles, entry.pageId);
			analyzeText(docs);
			indexInSolr(docs);
			// The next run's cursor is the updated_time of the first thread in the merged list.
			entry.fbmLastPostTime = allThreads.data.get(0).updated_time;
		}
		else{
			LOG.info("No conversation thread found");
		}


	}
	
	/**
	 * The first loop requests conversation pages with the thread limit, the per-thread message
	 * limit and the field list. An API error becomes an IRHttpException carrying its status code.
	 * The loop stops on an empty page or on one shorter than FbmDefaultFetchLastXThreads. The
	 * second phase fetches further message pages for threads whose embedded page was full, round
	 * after round, and appends them to each thread.
	 */
	private ConversationThreadFeed fetchThreaFeed (String accessToken, String pageIdStr, java.util.Date sinceUtc) throws Exception{
		final Facebook fb = new Facebook(accessToken);
		ConversationThreadFeed allThreads = new ConversationThreadFeed(); 
		
		while(true){
			ConversationThreadFeed threadFeed = fb.getPageConversations(pageIdStr, null, sinceUtc, config.FbmDefaultFetchLastXThreads, config.FbmDefaultFetchLastXMsgsPerThread,
					"id,snippet,updated_time,message_count,unread_count,tags,participants,senders,can_reply,is_subscribed,link,messages{id,created_time,tags,from,to,message,attachments,shares}");
			
			if (threadFeed.error != null) {
				String err = "[FbmApiError]: " + new Gson().toJson(threadFeed.error);
			
				throw new IRHttpException(err, threadFeed.statusCode);
			}
			
			if (threadFeed.data == null || threadFeed.data.size() == 0) {
				break;
			}
			
			if (allThreads.data == null) {
				allThreads.data = threadFeed.data;
			}
			else {
				allThreads.data.addAll(threadFeed.data);
			}
			
			if (allThreads.paging == null) {
				allThreads.paging = threadFeed.paging;
			}
			else {
				// Keeps the first page's paging object but moves its next link forward to the
				// latest page.
				allThreads.paging.next = threadFeed.paging.next;
			}
			
			if (threadFeed.data.size() < config.FbmDefaultFetchLastXThreads) { 
				LOG.info("Reached bottom of response stack");
				break;
			}
		}

		if (allThreads.data == null || allThreads.data.size() == 0) {
			return allThreads;
		}
		
		// threadIds and messageBatch are parallel lists: entry i of each describes the same
		// request, and generateBatchRequest always appends to both together.
		List<String> threadIds = new ArrayList<String>();
		List<BatchRequest> messageBatch = new ArrayList<BatchRequest>();
		
		for (ConversationThread ctf : allThreads.data) {
			generateBatchRequest(ctf.messages, ctf.id, threadIds, messageBatch);
		}

		HashMap<String, ConversationMessageFeed> newMsgFeed = new HashMap<String, ConversationMessageFeed>();
		while (messageBatch.size() != 0) {
			// A copy is sent because messageBatch is cleared further down, while
			// messageBatch.get(i) is still read in the warning below.
			List<BatchResponse> batchResp = FacebookUtils.makeBatchCall(new ArrayList<BatchRequest>(messageBatch), accessToken, false);

			LinkedHashMap<String, ConversationMessageFeed> msgFeedTemp = new LinkedHashMap<String, ConversationMessageFeed>();
			for (int i = 0; i < batchResp.size(); i++) {

				BatchResponse br = batchResp.get(i);				
				int code = br.code;
				if (code != HttpURLConnection.HTTP_OK) {
					LOG.warn(String.format("[MessageBatchError] request:%s code:%d resp:%s", messageBatch.get(i), code, br.body));
					continue;
				}
				ConversationMessageFeed cmf = br.getMessageFeedFromBody();
				if (cmf == null || cmf.data == null) {
					continue;
				}
				
				// Assumes batch responses come back in request order, so response i belongs to
				// threadIds entry i.
				String threadId = threadIds.get(i);

				// The first extra page for a thread becomes the accumulator; later pages append
				// their data and replace its next link.
				if (!newMsgFeed.containsKey(threadId)) {
					newMsgFeed.put(threadId, cmf);
				} else {
					newMsgFeed.get(threadId).data.addAll(cmf.data);
					newMsgFeed.get(threadId).paging.next = cmf.paging != null ? cmf.paging.next : null;
				}

				// msgFeedTemp holds only this round's page per thread, and only those pages drive
				// the next round's requests.
				msgFeedTemp.put(threadId, cmf);
			}

			threadIds.clear();
			messageBatch.clear();

			// With a per-thread limit of 20, a returned page of 20 messages that has a next link
			// queues one more request. A page of 12 ends that thread's paging.
			for (java.util.Map.Entry<String, ConversationMessageFeed> e : msgFeedTemp.entrySet()) {
				String key = e.getKey();
				generateBatchRequest(e.getValue(), key, threadIds, messageBatch);
			}
		}

		// Extra pages are appended after the messages already embedded in each thread.
		for (ConversationThread f : allThreads.data) {
			if (newMsgFeed.containsKey(f.id)) {
				f.messages.data.addAll(newMsgFeed.get(f.id).data);
				f.messages.paging.next = newMsgFeed.get(f.id).paging != null ? newMsgFeed.get(f.id).paging.next : null;
			}
		}
		
		return allThreads;
		
		
		
	}
	
	/**
	 * Queues a request only when the page is full, meaning at least
	 * FbmDefaultFetchLastXMsgsPerThread messages, and has a next link. The request is the relative
	 * path "<threadId>/messages?" followed by the query string of that next link, so its cursor
	 * and parameters carry over. A next link that is not a valid URL throws MalformedURLException.
	 */
	private void generateBatchRequest(ConversationMessageFeed inMsgFeed, String inThreadId, List<String> outThreadIds,
			List<BatchRequest> outMessageBatch) throws MalformedURLException {

		if (inMsgFeed == null || inMsgFeed.data == null || inMsgFeed.data.size() < config.FbmDefaultFetchLastXMsgsPerThread
				|| inMsgFeed.paging == null || Utility.isNullOrEmptyStr(inMsgFeed.paging.next)) {
			return;
		}

		String qry = String.format("%s/messages?%s", inThreadId,
				new URL(inMsgFeed.paging.next).getQuery());

		outMessageBatch.add(new BatchRequest ("GET", qry, null, false));
		outThreadIds.add(inThreadId); 
	}
	
	
	/**
	 * inOutIds is both input and output: ids found in the cache are removed, leaving only the ones
	 * still to fetch. A cache failure is logged and alerted but not rethrown, so every id remains
	 * for the API call.
	 */
	public void populateFbProfilesFromCache(Set<String> inOutIds,
			Map<String, Profile> outAllProfiles) throws Exception {

		if (inOutIds.size() == 0) {
			return;
		}
		
		//cached profiles
		try {
			Map<String, Profile> foundInCache = getFbProfilesFromCache(new ArrayList<String> (inOutIds));
			LOG.info("{}/{} profile(s) found in cache", foundInCache.size(), inOutIds.size());
			outAllProfiles.putAll(foundInCache);
			//remove cached ones
			for (String id : foundInCache.keySet()) {
				inOutIds.remove(id);
			}
		}
		catch (Exception ex) {
			String err = "Could not fetch user data from cache solr: " + Utility.stringifyException(ex);
			LOG.error(err);
			processForInternalAlert(err);
		}
	}
	
	/**
	 * Queries Solr in chunks of up to 1000 ids, closing a chunk when it reaches 1000 or at the
	 * last id. For example, 2500 ids give the ranges 0–1000, 1000–2000 and 2000–2500. Only fb
	 * users whose timestamp is within FbmUsersSolrDataMaxOlderByHours hours count as cached, so
	 * older entries are treated as missing. An empty list returns an empty map.
	 */
	private Map<String, Profile> getFbProfilesFromCache(List<String> ids) throws Exception {
		Map<String, Profile> profiles = new LinkedHashMap<String, Profile>();
		
		int idsChunk = 1000;
		int lastIndex = 0;
		for (int i = 0; i < ids.size(); i++) {
			
			if ((i + 1 - lastIndex == idsChunk) || (ids.size() - i == 1)) {
				List<String> chunk = ids.subList(lastIndex, i+1);
				
				String qry = String.format("sourceId:fb AND userId:(%s) AND timestamp:[%s TO *]", StringUtils.join(chunk, " OR "), Utility.toSolrDate(new DateTime().minusHours(config.FbmUsersSolrDataMaxOlderByHours).toDate()));
				QueryResponse resp = userSolr.getResult(qry, chunk.size());
				
				if (resp.getResults() != null) {
					for (SolrDocument doc : resp.getResults()) {
						Profile p = new Profile();
						IRSUsers u = new IRSUsers(doc);
						p.id = u.userId;
						p.name = u.name;
						p.first_name = u.firstName;
						p.last_name = u.lastName;
						TypesUtil.AgeRange a = new TypesUtil.AgeRange();
						a.max = u.maxAge;
						a.min = u.minAge;
						p.age_range = a;
						p.gender = u.gender;
						p.bio = u.bio;
						if (u.timeZone != null) { 
							p.timezone = Float.parseFloat(u.timeZone);
						}
						if (u.profilePicUrl != null) {
							TypesUtil.ProfilePicFeed f = new TypesUtil.ProfilePicFeed();
							f.data = new TypesUtil.ProfilePic();
							f.data.url = u.profilePicUrl;
							p.picture = f;
						}
						// followersCnt and listedCnt carry likes and talking_about_count,
						// mirroring saveUsersInCacheSolr. Values above Integer.MAX_VALUE are
						// clamped before the cast.
						if (u.followersCnt != null) {
							p.likes = (int)(u.followersCnt > Integer.MAX_VALUE ? Integer.MAX_VALUE : u.followersCnt);  
						}
						
						if (u.listedCnt != null) {
							p.talking_about_count = (int)(u.listedCnt > Integer.MAX_VALUE ? Integer.MAX_VALUE : u.listedCnt);  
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
	 * Maps each profile with an id to an IRSUsers document keyed "fb_<id>", stored under sourceId
	 * "fb" and collection "AkkaFbm". Indexing failures are logged and alerted, not rethrown.
	 */
	public void saveUsersInCacheSolr(List<Profile> profiles) throws SolrServerException, IOException {
				
		List<IRSUsers> docs = new ArrayList<IRSUsers>();
		// Each timestamp starts at the current UTC time and rises 1 ms per document.
		// getFbProfilesFromCache compares this field against its freshness window.
		long now = new DateTime(DateTimeZone.UTC).getMillis();
		for (Profile p : profiles) {
			IRSUsers doc = new IRSUsers();
			
			if (Utility.isNullOrEmptyStr(p.id)) {
				continue;
			}
			doc.sourceId = "fb";
			doc.userId = p.id;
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
				doc.followersCnt = Long.valueOf(p.likes); 
			}
			if (p.talking_about_count != null) {
				doc.listedCnt = Long.valueOf(p.talking_about_count);  
			}
			
			doc.docKey = doc.sourceId + "_" + doc.userId;
			doc.timestamp = new java.util.Date(now++); //distinct timestamp per doc
			doc.collectionName = "AkkaFbm";
			
			docs.add(doc);
		}
		
		try {
			LOG.info("Saving user data in cache solr");
			IRSUsers.indexSolr(docs, userSolr);
		}
		catch (Exception ex) {
			String err = "Could not save user data in cache solr: " + Utility.stringifyException(ex);
			LOG.error(err);
			processForInternalAlert(err);
		}
	}

	/**
	 * Creates one IRSCommon per message across all threads. Colons in message and thread ids
	 * become "_col_", and docKey is built as "fbm_<thread>_<message>". Recipient and sender ids go
	 * through Long.parseLong, so a non-numeric id throws NumberFormatException out of the whole
	 * run.
	 */
	private List<IRSCommon> getScommon(ConversationThreadFeed allThreads, Map<String, Profile> allProfiles, long pageId) {
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		String pageIdStr = Long.toString(pageId);
		String collectionName = "FbMessage";
		String verb = "Akka";
		for (ConversationThread t : allThreads.data) {
			for (ConversationMessage m : t.messages.data) {
				IRSCommon doc = new IRSCommon();
				doc.pageId = pageId;
				doc.message = m.message;
				doc.createdOnGMTDate = doc.updatedOnGMTDate = m.created_time;
				
				if (m.attachments != null) {
					doc.url1 = m.attachments.toString();
				}
				if (m.shares != null) {
					doc.url2 = m.shares.toString();
				}
				
				doc.postId = m.id.replaceAll(":", "_col_");
				doc.parentDocKey = t.id.replaceAll(":", "_col_");
				
				if (m.tags != null) {
					doc.source = m.tags.toString();
				}
				
				//recipient: first one in m.to.data that is not the page itself
				for (Profile recp : m.to.data) {
					if (pageIdStr.equals(recp.id)) {
						continue;
					}
					
					doc.parentUserId = Long.parseLong(recp.id);
					doc.parentScreenName = recp.name;
					doc.rtUsrProfilePicUrl = recp.email;
					break;
				}
				
				//sender
				if (m.from != null) {
					doc.facebookId = Long.parseLong(m.from.id);
					doc.fbUserName = m.from.name;
					doc.email = m.from.email;
					
					Profile pr = allProfiles.get(m.from.id);
					if (pr != null) {
						// A gender of "female" becomes "F". Page profiles without a gender get
						// "U", and any other profile without one gets "", which analyzeText later
						// fills from the name.
						if (pr.gender != null) {
							doc.sex = pr.gender.trim().substring(0, 1).toUpperCase();
						}
						else if (TypesUtil.ProfileType.page.equals(pr.getProfileType())) {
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
				doc.docKey = "fbm_" + doc.parentDocKey + "_" + doc.postId;
				doc.searchText = "";
				
				doc.collectionName = collectionName;
				doc.verb = verb;
				
				docs.add(doc);
			}
		}
		return docs;
	}
	
	/**
	 * Only documents with a non-empty message are sent to the text services, in document order,
	 * and the results come back as arrays aligned with that list. The assignment loop skips the
	 * same documents so i stays in step. For docs A "hi", B "" and C "ok", the text is
	 * ["hi","ok"], A takes index 0, C takes index 1, and B keeps no analysis fields.
	 */
	private void analyzeText(List<IRSCommon> docs) throws Exception{
		
		List<String> text = new ArrayList<String>();
		for(IRSCommon doc : docs){
			if(Utility.isNullOrEmptyStr(doc.message))
				continue;
			text.add(doc.message);
		}
		
		LOG.info("Doing language analysis");
		String[] language = srvUtil.getLanguage(text);
		
		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);
		
		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(text);
		
		// Collects the names of documents whose sex is still null or empty. Gender results are
		// then applied by a separate counter in the same order.
		List<String> names = new ArrayList<String>();
		for(IRSCommon doc : docs){
			if(Utility.isNullOrEmptyStr(doc.sex))
				names.add(doc.fbUserName);
		}
		LOG.info("Doing gender analysis");
		char[] gender = srvUtil.getGender(names);
		
		LOG.info("Finding topics");
		List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);
		
		
		int i = 0;
		for(IRSCommon doc : docs){
			if(Utility.isNullOrEmptyStr(doc.message))
				continue;
			doc.lang = language[i];
			doc.sentiment = sentiments[i];
			doc.age = age[i];
			doc.topics = topics.get(i).getTopicsSlashDelimited();
			i++;
		}
		
		i = 0;
		for(IRSCommon doc : docs){
			if(Utility.isNullOrEmptyStr(doc.sex)){
				doc.sex = String.valueOf(gender[i]);
				i++;
			}
		}
		
	}
	
	/**
	 * Makes up to SolrIndexRetryCount attempts. After a Solr error it sleeps
	 * SolrIndexRetrySleepSecs seconds, and the last failed attempt is wrapped in a
	 * SolrServerException. Every retry clears each document's timestamp first. Other exceptions
	 * propagate at once, and a count of zero or less means the loop body never runs.
	 */
	private void indexInSolr(List<IRSCommon> docs) throws Exception{
		for (int tries = 1; tries <= config.SolrIndexRetryCount; tries++) {
			try {
				if(tries > 1){
					for(IRSCommon doc : docs){
						doc.timestamp = null;
					}
				}
				
				IRSCommon.indexSolr(docs, cmnSolr, tagUtil, null, null, idgen, firstIndexed);
				LOG.info("Indexed {} docs", docs.size());
				break;
			}
			catch (HttpSolrServer.RemoteSolrException | SolrServerException sx) {
				String err = String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx));
				LOG.error(err);
				
				LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
				Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);
				
				if (tries == config.SolrIndexRetryCount) {
					String str ="Could not index in solr even after " + tries + " tries"; 
					throw new SolrServerException(str, sx);
				}
				continue;
			}
		}
	}

	/**
	 * Sends the message with the local host name, the actor name, the working directory and NORMAL
	 * level. A failed response or exception is only logged, so callers carry on.
	 */
	public void processForInternalAlert (String msg) {
		
		try {
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(), "IRAkkaFbMessageWorker", new File(System.getProperty("user.dir")).getCanonicalPath(), IRAlertLevel.NORMAL, new Date());
			
			if (!resp.success) {
				throw new Exception(resp.error);
			}
		}
		catch (Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}
	}	
}
