/*
 * Turns a campaign-stats message into database rows. For each scheduled message account of the
 * campaign, it finds the newest matching Solr post and writes a daily CampaignStats row. It also
 * writes daily Bitly click rows for each scheduled message. It then pages Solr for comments,
 * likes, replies and retweets on those posts to build per-user engagement records and segment
 * detail rows, and finally tags the touched documents with the campaign id. processMessage fixes
 * the order: processSchRowSocial fills the parent-id map and doc-key set that genUserQuery,
 * saveCampaignFans and fillCampaignId consume afterwards. Each stage catches its own failures into
 * a status list that is stored on the campaign with the consumption time, and SQL errors also
 * raise an immediate internal alert when an alert URL is configured.
 */
package com.prinerel.bms.akka.campaign;

import akka.actor.ActorRef;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.SchMessAccts;
import com.prinerel.bms.db.bitly.BitlyStats;
import com.prinerel.bms.db.campaign.CampSocialUsers;
import com.prinerel.bms.db.campaign.Campaign;
import com.prinerel.bms.db.campaign.CampaignSegmentRelation;
import com.prinerel.bms.db.campaign.CampaignStats;
import com.prinerel.bms.db.campaign.UserSegmentDetail;
import com.prinerel.bms.db.campaign.UserSegmentDetailLog;
import com.prinerel.bms.db.fb.FbInsightsDatatable;
import com.prinerel.bms.db.fb.FbObjectInsights;
import com.prinerel.bms.types.BitlyKeyname;
import com.prinerel.bms.types.SocialAccountType;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;
import com.prinerel.utils.types.TagRequestResource;
import com.prinerel.utils.types.TagResponseResource;
import com.mysql.jdbc.exceptions.MySQLSyntaxErrorException;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Consumes campaign stats data
 * and fills data in db
 */
public class IRCampaignStatsConsumer extends ThrottleConsumer {
	static final Logger LOG = LoggerFactory.getLogger(IRCampaignStatsConsumer.class);
	/**
	 * Settings read throughout processing: Solr URL, the fan paging and insert chunk sizes, the
	 * document cap and the campaign-id tagging flag.
	 */
	private BMConfig config;
	/**
	 * One Solr client serves both the single-post lookups and the paged engagement queries.
	 */
	private IRSolrServer cmnSolr;
	/**
	 * Stays null when no alert URL is configured, which turns processForInternalAlert into a
	 * no-op.
	 */
	private IRInternalAlertUtil internalAlert = null;
	private IRTagUtil tagUtil;
	/**
	 * Used only to log the stats object as JSON before it is saved.
	 */
	Gson gson = new Gson();
	
	/**
	 * Any failure while loading the config or building the clients ends the JVM with exit status 1
	 * instead of reaching the caller, unlike the constructor that takes a ready BMConfig.
	 */
	public IRCampaignStatsConsumer(ActorRef producer, String configFile, String nameToLog){
		super(producer);
		this.MDCPrefix = "campaign-stats-consumer";
		try {
			this.config = new BMConfig(configFile);
			// DefaultConnStr is a static shared by all IRDal users, so only the first consumer
			// built in the process sets it; later configs with another connection string are
			// ignored here.
			if (IRDal.DefaultConnStr == null) {
				IRDal.DefaultConnStr = config.ConnectionString;
			}
			this.cmnSolr = new IRSolrServer(config.CmnSolrUrl);
			if (!Utility.isNullOrEmptyStr(config.InternalAlertPutApiUrl))
				this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
			this.tagUtil = new IRTagUtil(10000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
		}catch (Exception ex) {
			LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}
	
	/**
	 * Same setup as the file-based constructor, but construction errors propagate to the caller
	 * instead of exiting the process.
	 */
	public IRCampaignStatsConsumer(ActorRef producer, BMConfig conf, String nameToLog) throws Exception {
		super(producer);
		this.MDCPrefix = "campaign-stats-consumer";
		this.config = conf;
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = config.ConnectionString;
		}
		this.cmnSolr = new IRSolrServer(config.CmnSolrUrl);
		if (!Utility.isNullOrEmptyStr(config.InternalAlertPutApiUrl))
			this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
		this.tagUtil = new IRTagUtil(10000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
	}
		
	@Override
	public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
		try {
			CampaignStatsData msg = (CampaignStatsData)data;
			LOG.info("New msg received: {}", msg.getJsonString());
			processMessage(msg);
			LOG.info(String.format("Processed messageId: %d, schedule msg acc schId: %d", msg.messageId, msg.campaignId));
		} catch(InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			String err = new StringBuilder("Error while processing mesage :: ").append(Utility.stringifyException(ex)).toString();
			LOG.error(err);
			if (ex instanceof SQLException || ex instanceof MySQLSyntaxErrorException) {
				// this is most likely db down or db error, alert immediately
				processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
			}
		}
	}
	
	public void processMessage(CampaignStatsData msg) throws Exception {
		// Without rows there is nothing to fetch, so the error text is saved on the campaign as
		// its last-consumed error and processing stops.
		List<SchMessAccts> rows = SchMessAccts.getRowsByCampaignId(msg.campaignId);
		List<String> statuses = new ArrayList<>();
		if (rows.size() == 0) {
			String err = new StringBuilder("No valid rows found for campaignId: ").append(msg.campaignId).toString();
			LOG.warn(err);
			Campaign.updateCampLastConsumedError(new Date(), err, msg.campaignId);
			return;
		}
		
		LOG.info("Found: {} sch_mess_accts row(s)", rows.size());
		// Keys are "fb", "tw" or "yt"; the sets hold the ids genUserQuery needs to find child
		// interactions for each network.
		HashMap<String, Set<String>> parentIds = new HashMap<>(); // key= sourceId/accountType string, value=list of ids
		// Groups schIds by schMsgId so Bitly stats are fetched once per scheduled message even
		// when several accounts share it; rows (schMsgId 7, schId 1) and (7, 2) give {7: [1, 2]}.
		HashMap<Integer, List<Integer>> schMsgIds = new HashMap<>(); 
		// Shared with saveCampaignFans, which adds the engaged child doc keys, so the final
		// tagging step covers both posts and interactions.
		Set<String> outCampaignDocKeys = new HashSet<>();
		
		for(SchMessAccts row : rows) {
			if (schMsgIds.containsKey(row.schMsgId)) {
				schMsgIds.get(row.schMsgId).add(new Integer(row.schId));
			} else {
				List<Integer> schids = new ArrayList<>();
				schids.add(row.schId);
				schMsgIds.put(row.schMsgId, schids);
			}
			// A failing row is recorded as failed and the loop continues, so one bad account does
			// not block the others or the Bitly pass.
			try {
				String s = processSchRowSocial(row, parentIds, outCampaignDocKeys);
				statuses.add(new StringBuilder("schId_").append(row.schId).append("_socialstats=").append(s).toString());
			}catch(Exception ex) {
				String err = String.format("While processing schId: %s :: %s", row.schId, Utility.stringifyException(ex));
				statuses.add(new StringBuilder("[schId_").append(row.schId).append("_socialstats=failed]").toString());
				LOG.error(err);
				if (ex instanceof SQLException || ex instanceof MySQLSyntaxErrorException) {
					// this is most likely db down or db error, alert immediately
					processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
				}
			}
		}
		// Runs after the social pass, but it does not depend on that pass's output; it only needs
		// the grouped schMsgIds.
		for(Map.Entry<Integer, List<Integer>> s : schMsgIds.entrySet()) {
			LOG.info("Processing bitly stats for schMsgId: {} /schIds: {}", s.getKey(), s.getValue());
			try {
				processSchRowBitly(s.getKey());
				statuses.add(new StringBuilder("schMsgId_").append(s.getKey()).append("_schIds_[").append(s.getValue()).append("]_bitlystats=success").toString());
			} catch(Exception ex) {
				String err = String.format("While processing schMsgId: %s /schIds: %s :: %s", s.getKey(), s.getValue(), Utility.stringifyException(ex));
				statuses.add(new StringBuilder("schMsgId_").append(s.getKey()).append("_schIds_[").append(s.getValue()).append("]_bitlystats=failed]").toString());
				LOG.error(err);
				if (ex instanceof SQLException || ex instanceof MySQLSyntaxErrorException) {
					// this is most likely db down or db error, alert immediately
					processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
				}
			}
		}
		// The fan pass runs only when at least one post was found and stored, because an empty map
		// would produce an empty Solr query.
		if (parentIds.size() > 0) {
			try {
				String qry = genUserQuery(parentIds);
				saveCampaignFans(qry, msg.campaignId, outCampaignDocKeys);
			} catch(Exception ex) {
				String err = String.format("While processing campaign fans:: %s", Utility.stringifyException(ex));
				statuses.add(new StringBuilder("[campaignfans=failed, error: ").append(err).append("]").toString());
				LOG.error(err);
				if (ex instanceof SQLException || ex instanceof MySQLSyntaxErrorException) {
					// this is most likely db down or db error, alert immediately
					processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
				}
			}
		}
		// Tagging runs last so it sees doc keys added both by the social pass and by
		// saveCampaignFans.
		if (config.CampaignStatsUpdateCampaignIdInDoc && outCampaignDocKeys.size() > 0) {
			try {
				fillCampaignId(new ArrayList<>(outCampaignDocKeys), msg.campaignId);
			} catch(Exception ex) {
				String err = String.format("While putting campaignids:: %s", Utility.stringifyException(ex));
				statuses.add(new StringBuilder("[putcampaignids=failed, error: ").append(err).append("]").toString());
				LOG.error(err);
				if (ex instanceof SQLException || ex instanceof MySQLSyntaxErrorException) {
					// this is most likely db down or db error, alert immediately
					processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
				}
			}
		}
		// Every outcome string, success or failure, is joined with ", " and stored with the
		// current time; the null branch covers an empty list.
		Campaign.updateCampLastConsumedError(new Date(), statuses.size() == 0 ? null : StringUtils.join(statuses, ", "), msg.campaignId);
	}
	
	/**
	 * puts campaignId in dockeys in tag
	 * @param dockeys
	 * @param campaignId
	 * @throws Exception 
	 */
	public void fillCampaignId(List<String> dockeys, int campaignId) throws Exception {
		// Sends tag updates in chunks of 500 keys; for 1201 keys, maxIteration is ceil(2.402) = 3,
		// giving ranges [0,500), [500,1000) and [1000,1201).
		int chunkSize = 500;
		int maxIteration = (int)Math.ceil((double)dockeys.size() / chunkSize);
		for(int i=0; i < maxIteration; i++) {
			int fromIncl = i * chunkSize;
			// The last chunk is cut at the list size so subList never runs past the end.
			int toExcl = ((i + 1) * chunkSize) < dockeys.size() ? (i + 1) * chunkSize : dockeys.size(); 
			LOG.info(String.format("Campaignid putupdate request: [%d/%d]", (i+1), maxIteration));
			TagRequestResource.Action[] actions = { new TagRequestResource.Action(TagRequestResource.ActionType.ADD, Integer.toString(campaignId)) };
			TagRequestResource request = new TagRequestResource(
					dockeys.subList(fromIncl, toExcl).toArray(new String[0]),
					actions, TagRequestResource.NameType.CAMPAIGN);

			TagResponseResource resp = tagUtil.putTagUpdates(request);
			// A failed response is only logged, with the endpoint and encoded request rebuilt for
			// reproduction; remaining chunks are still sent and nothing is thrown.
			if (!resp.isSuccess()) {
				LOG.error("Put campaignid error: {}, full req: {}",
						resp.error, new StringBuilder(String.valueOf(tagUtil.getPutUpdatesApiEndPoint())).append("?").append(tagUtil.generateRequest(request)).toString());
			}
		}
	}
	
	/**
	 * processes social stats for specific schedule msg account
	 * @param row - message account id to process
	 * @param outParentIds - map of sourceId to parent ids (fb docKeys, tw postIds, yt screen names)
	 * @param outCampaignDocKeys - hash of filled docKeys
	 * @return update statuses
	 * @throws SolrServerException 
	 * @throws SQLException 
	 */
	public String processSchRowSocial(SchMessAccts row, HashMap<String, Set<String>> outParentIds,
			Set<String> outCampaignDocKeys) throws SolrServerException, SQLException {
		// Expected skips return a message instead of throwing, so processMessage records them as
		// the row's status text rather than as a failure.
		if (Utility.isNullOrEmptyStr(row.postId)) {
			String err = new StringBuilder("PostId was empty for schId: ").append(row.schId).toString();
			LOG.warn(err);
			return err;
		}
		Date now = new Date();
		// The stats row is stamped with the start of the current day in the JVM's default time
		// zone, so runs on the same day share one day value.
		Date nowMidNight = (new DateTime(now.getTime())).withTimeAtStartOfDay().toDate();
		SocialAccountType accountType = SocialAccountType.getValFromInt(row.accountType);
		String sourceId = accountTypeToSourceId(accountType);
		// Only Twitter, FBPages and YouTube accounts map to a source id; other types stop here
		// before Solr is queried.
		if (sourceId == null) {
			String err = new StringBuilder("AccountType: ").append(row.accountType).append(" for schId: ")
					.append(row.schId).append(" could not be handled").toString();
			LOG.warn(err);
			return err;
		}
		String qry;
		if (sourceId.equals("fb")) {
			String postId = row.postId;
			// Facebook post ids are queried in accountId_postId form; accountId "123" and postId
			// "456" give "123_456", while an id already starting with the account id is kept as
			// is.
			if (!postId.startsWith(row.accountId)) {
				postId = new StringBuilder().append(row.accountId).append("_").append(postId).toString();
			}
			qry = new StringBuilder("postId:\"").append(postId)
					.append("\" AND sourceId:fb AND appId:").append(row.appId)
					.toString();
		} else {
			qry = new StringBuilder("postId:\"").append(row.postId)
					.append("\" AND sourceId:").append(sourceId).toString();
		}
		// Only the newest document by timestamp is read, so duplicates of the same post do not
		// multiply the stats.
		QueryResponse resp = cmnSolr.getResult(qry, "timestamp", SolrQuery.ORDER.desc, 1);
		if (resp.getResults().size() == 0) {
			String err = String.format("No doc found for schId:%d, accountType:%d, appId:%d, qry: %s", 
					row.schId, row.accountType, row.appId, qry);
			LOG.warn(err);
			return err;
		}
		
		IRSCommon doc = new IRSCommon(resp.getResults().get(0));
		CampaignStats stats = new CampaignStats();
		stats.postId = row.postId;
		stats.type = row.accountType;
		stats.day = nowMidNight;
		LOG.info("Processing docKey: {}", doc.docKey);
		if ("fb".equals(doc.sourceId)) {
			stats.fbLikes = doc.likesCnt;
			stats.fbComments = doc.commentsCnt;
			// The Facebook share count is taken from the listedCnt field, not from a share field.
			stats.fbShares = doc.listedCnt; // is listedCnt!
			stats.appId = row.appId;
			// The fan count comes from the latest page_fans_lifetime insight row of the post's
			// page; with no such row it is 0.
			FbInsightsDatatable pageViews = FbInsightsDatatable.getLatestRow(doc.pageId, "page_fans_lifetime", "");
			if (pageViews != null) {
				stats.fbFanCnt = pageViews.value;
			} else {
				stats.fbFanCnt = 0;
			}
			// Video insights are fetched only for posts whose postType is "video".
			if("video".equals(doc.postType)) {
				LOG.info("Fetching video insights");
				fillFbVideoStats(stats, doc, row.appId, nowMidNight);
			}
		} else if ("tw".equals(doc.sourceId)) {
			stats.twFriendCnt = doc.frenCnt;
			stats.twFollowerCnt = doc.follCnt;
			stats.twListedCnt = doc.listedCnt;
			stats.twRtCnt = doc.retweetCount;
			// Replies are counted as Twitter docs whose parentStatusId is this post and that are
			// not retweets; the Solr match count is narrowed to int.
			String repCntQry = new StringBuilder("sourceId:tw AND -statusRetweeted:true AND parentStatusId:").append(doc.postId).toString();
			stats.twReplies = new Long(cmnSolr.getResultNumFound(repCntQry)).intValue();
			stats.twLikes = doc.likesCnt;
		} else if ("yt".equals(doc.sourceId)) {
			stats.ytViews = doc.views;
			stats.ytLikes = doc.likesCnt;
			stats.ytDislikes = doc.disLikesCnt;
			stats.ytComments = doc.commentsCnt;
			stats.ytFavCnt = doc.favCnt;
		} else {
			String err = new StringBuilder("SourceId: ").append(doc.sourceId).append(" could not be handled").toString();
			LOG.warn(err);
			return err;
		}
		stats.createdOn = stats.updatedOn = new Date();
		LOG.info("Stats to insert: {}", gson.toJson(stats));
		// The row is written before the parent ids are recorded, so a post that fails later in
		// processing still has its stats saved.
		stats.deleteAndInsert();

		// Records the id each network's children point back to: the Facebook docKey, the Twitter
		// postId or the YouTube twtScreenName. These match the parentDocKey, parentStatusId and
		// twtScreenName clauses built by genUserQuery.
		if (doc.sourceId.equals("fb")) {
			if (!outParentIds.containsKey("fb")) {
				outParentIds.put("fb", new HashSet<>());
			}
			outParentIds.get("fb").add(doc.docKey);
			outCampaignDocKeys.add(doc.docKey);
		} else if (doc.sourceId.equals("tw")) {
			if (!outParentIds.containsKey("tw")) {
				outParentIds.put("tw", new HashSet<>());
			}
			outParentIds.get("tw").add(doc.postId);
			outCampaignDocKeys.add(doc.docKey);
		} else if (doc.sourceId.equals("yt")) {
			if (!outParentIds.containsKey("yt")) {
				outParentIds.put("yt", new HashSet<>());
			}
			outParentIds.get("yt").add(doc.twtScreenName);
			outCampaignDocKeys.add(doc.docKey);
		}
		return "success";
	}
	
	/**
	 * it sets video insights data in CampaignStats object
	 * @param stats - return value
	 * @param doc - current fb post_video doc
	 * @param appId 
	 * @param nowMidNight
	 * @throws SQLException 
	 */
	public void fillFbVideoStats(CampaignStats stats, IRSCommon doc, Integer appId, Date nowMidNight) throws SQLException {
		// Reads nine lifetime video metrics for the post on the given day; any metric missing from
		// the result leaves its stats field untouched.
		List<String> metrics = new ArrayList<>(); 
		metrics.add("post_video_views_paid_unique_lifetime");
		metrics.add("post_video_views_organic_unique_lifetime");
		metrics.add("post_video_avg_time_watched_lifetime");
		metrics.add("post_video_views_organic_lifetime");
		metrics.add("post_video_views_paid_lifetime");
		metrics.add("post_video_complete_views_organic_lifetime");
		metrics.add("post_video_complete_views_organic_unique_lifetime");
		metrics.add("post_video_complete_views_paid_lifetime");
		metrics.add("post_video_complete_views_paid_unique_lifetime");
		Map<String, FbObjectInsights> insights = FbObjectInsights.getRows(doc.pageId, appId, doc.postId, metrics, nowMidNight);
		LOG.info("{} insight metrics found", insights.size());
		if (insights != null && insights.size() > 0) {
			FbObjectInsights insight = insights.get("post_video_views_paid_unique_lifetime");
			if (insight != null) {
				stats.fbViewsPaidUnique = insight.value;
			}
			insight = insights.get("post_video_views_organic_unique_lifetime");
			if (insight != null) {
				stats.fbViewsOrganicUnique = insight.value;
			}
			// The unique total adds paid and organic unique views when both are present; paid 40
			// and organic 60 give 100, and only one present gives that value.
			if (stats.fbViewsPaidUnique != null) {
				stats.fbViewsUniqueTotal = stats.fbViewsPaidUnique;
			}
			if (stats.fbViewsOrganicUnique != null) {
				stats.fbViewsUniqueTotal = stats.fbViewsUniqueTotal == null ? stats.fbViewsOrganicUnique
						: stats.fbViewsUniqueTotal + stats.fbViewsOrganicUnique;
			}
			insight = insights.get("post_video_avg_time_watched_lifetime");
			if (insight != null) {
				stats.fbAvgTimeWatched = insight.value;
			}
			insight = insights.get("post_video_views_organic_lifetime");
			if (insight != null) {
				stats.fbViewsOrganic = insight.value;
			}
			insight = insights.get("post_video_views_paid_lifetime");
			if (insight != null) {
				stats.fbViewsPaid = insight.value;
			}
			insight = insights.get("post_video_complete_views_organic_lifetime");
			if (insight != null) {
				stats.fbCompleteViewsOrganic = insight.value;
			}
			insight = insights.get("post_video_complete_views_organic_unique_lifetime");
			if (insight != null) {
				stats.fbCompleteViewsOrganicUnique = insight.value;
			}
			insight = insights.get("post_video_complete_views_paid_lifetime");
			if (insight != null) {
				stats.fbCompleteViewsPaid = insight.value;
			}
			insight = insights.get("post_video_complete_views_paid_unique_lifetime");
			if (insight != null) {
				stats.fbCompleteViewsPaidUnique = insight.value;
			}
		}
	}
	
	/**
	 * Writes one Bitly CampaignStats row per TOTAL stats row of the scheduled message, using the
	 * short code as postId and the click count narrowed to int, then saves them as one batch.
	 */
	public void processSchRowBitly(Integer schMsgId) throws SQLException {
		Date now = new Date();
		Date nowMidNight = (new DateTime(now.getTime())).withTimeAtStartOfDay().toDate();
		List<BitlyStats> bitlyStats = BitlyStats.getRowsOnSchMsgId(schMsgId, BitlyKeyname.TOTAL);
		LOG.info("Found: {} bitly stats for schMsgId: {}", bitlyStats.size(), schMsgId);
		// With no Bitly rows the batch call is skipped entirely.
		if (bitlyStats.size() == 0)
			return;
		List<CampaignStats> stats = new ArrayList<>();
		for(BitlyStats b : bitlyStats) {
			CampaignStats s = new CampaignStats();
			s.postId = b.code;
			s.type = SocialAccountType.Bitly.getIntVal();
			s.day = nowMidNight;
			s.btClicks = new Long(b.count).intValue();
			s.createdOn = s.updatedOn = new Date();
			stats.add(s);
		}
		CampaignStats.deleteAndInsertBatch(stats);
	}

	/**
	 * this calculates all interacters on the campaign posts
	 * it gets parent ids in hash, and returns solr query
	 * @param parentIds
	 * @return
	 */
	public String genUserQuery(HashMap<String, Set<String>> parentIds) {
		// Builds an OR of per-network clauses. Fb ids {a, b} and tw ids {9} give "(sourceId:(fbc
		// OR fbl) AND parentDocKey:(a OR b)) OR (sourceId:(tw) AND parentStatusId:(9))". An empty
		// map gives "". Ids are joined without quoting.
		StringBuilder qry = new StringBuilder();
		Set<String> ids = parentIds.get("fb");
		if (ids != null && ids.size() > 0) {
			qry.append("(sourceId:(fbc OR fbl) AND parentDocKey:(");
			qry.append(StringUtils.join(ids, " OR "));
			qry.append("))");
		}
		ids = parentIds.get("tw");
		if (ids != null && ids.size() > 0) {
			// The " OR " separator is added only when an earlier clause exists, so the query never
			// starts with OR.
			if (qry.length() > 0) {
				qry.append(" OR ");
			}
			qry.append("(sourceId:(tw) AND parentStatusId:(");
			qry.append(StringUtils.join(ids, " OR "));
			qry.append("))");
		}
		ids = parentIds.get("yt"); // youtube
		if (ids != null && ids.size() > 0) {
			if (qry.length() > 0) {
				qry.append(" OR ");
			}
			qry.append("(sourceId:(ytc) AND twtScreenName:(");
			qry.append(StringUtils.join(ids, " OR "));
			qry.append("))");
		}
		return qry.toString();
	}

	/**
	 * This gets all users engaged on this campaign and saves them with their segment details
	 * @param solrQry - generated query for the engaged users of the campaign posts
	 * @param campaignId - campaign id
	 * @param outDocKeysEngaged - target docKeys found from this
	 * @return created date of the first doc found
	 * @throws Exception 
	 */
	public Date saveCampaignFans(String solrQry, int campaignId, Set<String> outDocKeysEngaged) throws Exception {
		// Pages through the engagement docs, merges them into one fan per user key, saves the fans
		// in chunks, then writes segment detail and log rows for every configured segment of the
		// campaign.
		LOG.info("Processing campaign fans/users for campaignId:{}", campaignId);
		Map<String, CampSocialUsers> fans = new HashMap<>();
		int start = 0;
		int limit = this.config.CampaignStatsSolrQueryChunkSize;
		// Caps the total docs read. With a cap of 2500 and a chunk of 1000 there are 3 pages with
		// limits 1000, 1000 and 500, following the recalculation below.
		int maxIteration = (int) Math.ceil((double) this.config.CampaignStatsMaxDocsToProcess / limit);
		Date latestDocCreatedDt = null;
		boolean finished = false;
		for (int i = 1; i <= maxIteration; i++) {
			LOG.info("Top iteration: [{}/{}]", i, maxIteration);
			QueryResponse resp = getDataFromSolr(solrQry, start, limit);
			LOG.info("Docs found: {}", resp.getResults().size());
			for (SolrDocument d : resp.getResults()) {
				IRSCommon doc = new IRSCommon(d);
				// Docs arrive newest-first by timestamp, so the first doc's creation date is the
				// one returned.
				if (latestDocCreatedDt == null) {
					latestDocCreatedDt = doc.createdOnGMTDate;
				}
				SocialAccountType accountType = sourceIdToAccountType(doc.sourceId);
				// Only docs with a handled account type add their keys, and the set is the
				// caller's campaign doc-key set, so they get tagged later.
				boolean updated = updateFan(fans, doc, campaignId, accountType);
				if (updated) {
					outDocKeysEngaged.add(doc.docKey);
				}
			}
			// A short page means Solr has no more matches, so the loop stops before the iteration
			// cap.
			if (resp.getResults().size() < limit) {
				// we have probably reached the bottom, end
				LOG.info("Reached bottom of response stack");
				finished = true;
			}
			start += limit;
			// Shrinks the next page so start plus limit never exceeds the cap; after page 2 in the
			// example, start is 2000 and limit becomes 2500 - 2000 = 500.
			limit = (start + limit) < this.config.CampaignStatsMaxDocsToProcess ? limit : this.config.CampaignStatsMaxDocsToProcess - start;
			if (finished) {
				break;
			}
		}
		LOG.info("Total: {} fan(s) found, inserting to db; campId:{}", fans.size(), campaignId);
		// All fans are held in memory until paging ends, so a user seen on several pages is stored
		// once with accumulated counts.
		insertFansInChunk(new ArrayList<>(fans.values()), this.config.CampaignStatsDbInsertChunkSize);

		Integer orgId = SchMessAccts.getOrgId(campaignId);
		// Fans are already saved at this point; only the segment rows are skipped when the
		// campaign has no org.
		if (orgId == null) {
			LOG.error("OrgId not found for campaignId: {}", campaignId);
			return latestDocCreatedDt;
		}
		List<Integer> segmentIds = CampaignSegmentRelation.getSegments(campaignId);
		LOG.info("Got {} segmentIds, campId:{}", segmentIds.size(), campaignId);
		List<UserSegmentDetail> usg = new ArrayList<>();
		List<UserSegmentDetailLog> usgLog = new ArrayList<>();
		fillSegmentDetail(orgId, fans, segmentIds, usg, usgLog);
		LOG.info("Inserting/Updating {} t_user_segment_detail", usg.size());
		UserSegmentDetail.insertUpdateLst(usg);
		LOG.info("Inserting {} t_user_segment_detail_log", usgLog.size());
		UserSegmentDetailLog.insertLst(usgLog);
		LOG.info("Saved campaign fans");
		return latestDocCreatedDt;
	}

	/**
	 * Produces one detail row and one log row for every fan and segment pair, so 3 fans and 2
	 * segments give 6 of each. A fan with no Twitter or Facebook id adds nothing.
	 */
	void fillSegmentDetail(
		Integer orgId,
		Map<String, CampSocialUsers> fans,
		List<Integer> segmentIds,
		List<UserSegmentDetail> usg, 
		List<UserSegmentDetailLog> usgLog) {
		for(Map.Entry<String, CampSocialUsers> entry : fans.entrySet()) {
			CampSocialUsers user = entry.getValue();
			for(Integer segmentId : segmentIds) {
				UserSegmentDetail seg = new UserSegmentDetail();
				// The Twitter id is checked first. The Twitter count is replies plus retweets, and
				// the Facebook count is likes plus comments.
				if (user.twitterId != null) {
					seg.socialId = new StringBuilder().append(user.twitterId).toString();
					seg.type = SocialAccountType.Twitter.getIntVal();
					seg.segmentCount = user.replies + user.retweets;
				} else if (user.facebookId != null) {
					seg.socialId = new StringBuilder().append(user.facebookId).toString();
					seg.type = SocialAccountType.Facebook.getIntVal();
					seg.segmentCount = user.likesCnt + user.commentsCnt;
				} else {
					LOG.warn("Ignored Unhandled fan type key: {}", user.key);
					continue;
				}
				seg.name = user.name;
				seg.screenName = user.twtScreenName;
				seg.gender = user.sex;
				seg.ageGroup = new StringBuilder().append(user.age).toString();
				seg.city = user.city;
				seg.state = user.state;
				seg.country = user.country;
				seg.segmentId = segmentId;
				seg.orgId = orgId;
				seg.active = true;
				seg.createdOn = seg.updatedOn = new Date();
				usg.add(seg);

				/* add entry in t_user_segment_detail_log table */
				UserSegmentDetailLog seglog = new UserSegmentDetailLog();
				seglog.addFrom = "CAMPAIGNRESPONSE";
				// Marks these rows as added from campaign responses, with -1 as the adder.
				seglog.addBy = -1;
				seglog.sourceId = new StringBuilder().append(user.campId).toString();
				// A missing sentiment is logged as 0.
				seglog.sentiment = user.sentiment == null ? 0 : user.sentiment;
				seglog.active = true;
				seglog.createdOn = seglog.updatedOn = new Date();
				// Links the log row to its detail row through the id the detail object reports.
				seglog.segmentDtlId = seg.id();
				usgLog.add(seglog);
			}
		}
	}

	/**
	 * updates fan in Map, which later goes to db
	 * @param fans - overall fans map
	 * @param doc - current doc
	 */
	private boolean updateFan(Map<String, CampSocialUsers> fans, IRSCommon doc, Integer campaignId, SocialAccountType accountType) throws Exception {
		// Merges one doc into the fans map by a key built from campaign, account type and user id.
		// A new fan gets zeroed counters before the doc is counted, and its profile fields come
		// from the first doc seen, which is the newest. A repeat doc only adds counts.
		if (SocialAccountType.FBPages.equals(accountType)) {
			String key = CampSocialUsers.genKey(campaignId, accountType.getIntVal(), doc.facebookId);
			CampSocialUsers fan;
			if (fans.containsKey(key)) {
				fan = fans.get(key);
				fan = updateFbStats(doc, fan);
			} else {
				fan = new CampSocialUsers();
				fan.campId = campaignId;
				// Facebook fans are stored with the Facebook account type, while their key is
				// built from the FBPages value.
				fan.accountType = SocialAccountType.Facebook.getIntVal();
				fan.facebookId = doc.facebookId;
				fan.key = key;
				fan.name = doc.fbUserName;
				fan.sex = doc.sex;
				fan.commentsCnt = 0;
				fan.likesCnt = 0;
				fan.sentiPosCnt = fan.sentiNeuCnt = fan.sentiNegCnt = 0;
				fan = updateFbStats(doc, fan);
				fan.profilePicUrl = doc.profilePicUrl;
				fan.country = doc.country;
				fan.state = doc.state;
				fan.city = doc.city;
				fan.sentiment = doc.sentiment;
				fan.age = doc.age;
				fans.put(key, fan);
			}
		} else if (SocialAccountType.Twitter.equals(accountType)) {
			String key = CampSocialUsers.genKey(campaignId, accountType.getIntVal(), doc.twitterId); //TODO create key from twittername if userid found NULL
			CampSocialUsers fan;
			if (fans.containsKey(key)) {
				fan = fans.get(key);
				fan = updateTwStats(doc, fan);
			} else {
				fan = new CampSocialUsers();
				fan.campId = campaignId;
				fan.accountType = accountType.getIntVal();
				fan.twitterId = doc.twitterId;
				fan.key = key;
				
				fan.twtScreenName = doc.twtScreenName;
				fan.name = doc.name;
				fan.sex = doc.sex;
				fan.twFrenCnt = doc.frenCnt;
				fan.twFollCnt = doc.follCnt;
				fan.twListedCnt = doc.listedCnt;
				fan.twFavCnt = doc.favCnt;
				fan.twStatusCnt = doc.statusCnt;
				
				fan.replies = fan.retweets = 0;
				fan.sentiPosCnt = fan.sentiNeuCnt = fan.sentiNegCnt = 0;
				fan = updateTwStats(doc, fan);
				fan.profilePicUrl = doc.profilePicUrl;
				fan.country = doc.country;
				fan.state = doc.state;
				fan.city = doc.city;
				fans.put(key, fan);
			}
		} else if (SocialAccountType.YouTube.equals(accountType)) {
			// YouTube users are keyed by channel id, falling back to the Google+ id when the
			// channel id is null.
			String key = CampSocialUsers.genKey(campaignId, accountType.getIntVal(), (doc.channelid != null ? doc.channelid : doc.googleplusId));
			CampSocialUsers fan;
			if (fans.containsKey(key)) {
				fan = fans.get(key);
				fan = updateYtStats(doc, fan);
			} else {
				fan = new CampSocialUsers();
				fan.campId = campaignId;
				fan.accountType = accountType.getIntVal();
				fan.ytChannelId = doc.channelid;
				fan.key = key;
				fan.googleplusId = doc.googleplusId;
				fan.name = doc.name;
				fan.sex = doc.sex;
				fan.commentsCnt = 0;
				fan.sentiPosCnt = fan.sentiNeuCnt = fan.sentiNegCnt = 0;
				fan = updateYtStats(doc, fan);
				fan.ytVideoCnt = doc.statusCnt;
				fan.ytViewsCnt = doc.resharersCnt;
				fan.ytFollCnt = doc.follCnt;
				fan.profilePicUrl = doc.profilePicUrl;
				fan.country = doc.country;
				fan.state = doc.state;
				fan.city = doc.city;
				fans.put(key, fan);
			}
		}else {
			LOG.warn("Unhandled accountType: {}", accountType);
			// Returning false keeps docs of unmapped source types out of the doc-key set the
			// caller tags.
			return false;
		}
		return true;
	}
	
	private CampSocialUsers updateFbStats(IRSCommon doc, CampSocialUsers fan) {
		// A comment adds to the count, interaction dates and sentiment, while a like adds only to
		// the like count; other source ids change nothing.
		if (doc.sourceId.equals("fbc")) {
			fan.commentsCnt += 1;
			fan = updateInteractionDate(doc.createdOnGMTDate, fan);
			fan = updateSentiment(doc.sentiment, fan);
		} else if (doc.sourceId.equals("fbl")) {
			fan.likesCnt += 1;
		}
		return fan;
	}
	
	private CampSocialUsers updateTwStats(IRSCommon doc, CampSocialUsers fan) {
		// Only docs with a parent status count: retweets when statusRetweeted is true, replies
		// otherwise, and both update dates and sentiment.
		if (doc.sourceId.equals("tw") && doc.parentStatusId != null) {
			if (Boolean.TRUE.equals(doc.statusRetweeted)) {
				fan.retweets += 1;
			} else {
				fan.replies += 1;
			}
			fan = updateInteractionDate(doc.createdOnGMTDate, fan);
			fan = updateSentiment(doc.sentiment, fan);
		}
		return fan;
	}
	
	private CampSocialUsers updateYtStats(IRSCommon doc, CampSocialUsers fan) {
		// Only YouTube comment docs (ytc) change the fan; they add to the count, dates and
		// sentiment.
		if (doc.sourceId.equals("ytc")) {
			fan.commentsCnt += 1;
			fan = updateInteractionDate(doc.createdOnGMTDate, fan);
			fan = updateSentiment(doc.sentiment, fan);
		}
		return fan;
	}
	
	/**
	 * Widens the fan's first and last interaction range to include the doc date; a null date
	 * leaves both untouched.
	 */
	private CampSocialUsers updateInteractionDate(Date createdOnGMTDate, CampSocialUsers fan) {
		if (createdOnGMTDate != null) {
			if (fan.firstInteractedOn == null) {
				fan.firstInteractedOn = createdOnGMTDate;
			} else if (createdOnGMTDate.before(fan.firstInteractedOn)){
				fan.firstInteractedOn = createdOnGMTDate;
			}
			if (fan.lastInteractedOn == null) {
				fan.lastInteractedOn = createdOnGMTDate;
			} else if(createdOnGMTDate.after(fan.lastInteractedOn)) {
				fan.lastInteractedOn = createdOnGMTDate;
			}
		}
		return fan;
	}

	/**
	 * Counts 1 as positive, -1 as negative and 0 as neutral; null and any other value are ignored.
	 */
	private CampSocialUsers updateSentiment(Integer sentiment, CampSocialUsers fan) {
		if (sentiment != null) {
			if (sentiment.equals(1)) {
				fan.sentiPosCnt += 1;
			} else if (sentiment.equals(-1)) {
				fan.sentiNegCnt += 1;
			} else if (sentiment.equals(0)) {
				fan.sentiNeuCnt += 1;
			}
		}
		return fan;
	}

	/**
	 * tries up to 5 times
	 * @param qry
	 * @param start
	 * @param limit
	 * @return
	 * @throws InterruptedException
	 * @throws IOException 
	 */
	private QueryResponse getDataFromSolr(String qry, int start, int limit) throws InterruptedException, IOException {
		// Makes up to 5 attempts, waiting 2 minutes after each Solr error; after the fifth failure
		// it throws an IOException wrapping the last error. Other exception types propagate at
		// once without retry.
		for(int i=1; i <= 5; i++) {
			try {
				LOG.info("[TRY {}/5]Getting docs from solr", i);
				return cmnSolr.getResult(qry, "timestamp", SolrQuery.ORDER.desc, limit, null, null, start);
			} catch(SolrException | SolrServerException sx) {
				LOG.error("[SOLR_ERROR]Could not fetch docs:: {}", Utility.stringifyException(sx));
				LOG.info("Will try again in 2 minutes");
				Thread.sleep(120000);
				if (i == 5) {
					throw new IOException("Could not fetch data even after 5 tries", sx);
				}
			}
		}
		return null;
	}

	/**
	 * Splits the fans into sublist views of at most chunkSize; 250 fans with chunk 100 give
	 * ceil(2.5) = 3 parts: [0,100), [100,200) and [200,250).
	 */
	private void insertFansInChunk(List<CampSocialUsers> fans, int chunkSize) throws Exception {
		if (fans.size() == 0)
			return;
		int fromIncl = 0, toExcl = 0;
		int maxCount = (int) Math.ceil((float) fans.size() / chunkSize);
		for (int i = 1; i <= maxCount; i++) {
			fromIncl = toExcl;
			toExcl = (toExcl + chunkSize) <= fans.size() ? toExcl + chunkSize : fans.size();
			List<CampSocialUsers> chunk = fans.subList(fromIncl, toExcl);
			LOG.info(String.format("[CampaignUserDbIndex]Part: %d/%d w/ size: %d", i, maxCount, chunk.size()));
			insertFans(chunk);
		}
	}

	private void insertFans(Collection<CampSocialUsers> fans) throws Exception {
		if (fans.size() == 0) {
			LOG.info("No fans to save in db");
			return;
		}
		// Every fan in the batch gets the same creation and update time.
		Date now = new Date();
		for(CampSocialUsers f : fans) {
			f.updatedOn = now;
			f.createdOn = now;
		}
		for(int i=1; i <= 5; i++) {
			try {
				LOG.info("[TRY {}/5]Inserting page fans into db", i);
				CampSocialUsers.insertUpdateBatch(fans);
				break;
			} catch(SQLException sqx) {
				throw sqx;
			} catch(Exception ex) {
				LOG.error("Could not insert/update fans engaged:: {}", Utility.stringifyException(ex));
				Thread.sleep(2000);
				if (i == 5) {
					throw new Exception("Could not sava fans data even after 5 tries", ex);
				}
			}
		}
	}
	
	/**
	 * @param accountType
	 * @return sourceId
	 */
	public String accountTypeToSourceId(SocialAccountType accountType) {
		if (SocialAccountType.Twitter.equals(accountType)) {
			return "tw";
		} else if (SocialAccountType.FBPages.equals(accountType)) {
			return "fb";
		} else if (SocialAccountType.YouTube.equals(accountType)) {
			return "yt";
		} else {
			return null;
		}
	}
	
	/**
	 * The reverse mapping also accepts the child source ids fbc, fbl and ytc, so interaction docs
	 * resolve to their network; anything else gives null, which updateFan logs and skips.
	 */
	public SocialAccountType sourceIdToAccountType(String sourceId) {
		if ("tw".equals(sourceId)) {
			return SocialAccountType.Twitter;
		} else if("fb".equals(sourceId) || "fbc".equals(sourceId)
				|| "fbl".equals(sourceId)) {
			return SocialAccountType.FBPages;
		} else if("yt".equals(sourceId) || "ytc".equals(sourceId)) { // only searching on id yt or ytc
			return SocialAccountType.YouTube;
		} else {
			return null;
		}
	}
	
	/**
	 * Sends the message with the host name, a fixed component name, the working directory path,
	 * the level and the current time. A failed send, or an unsuccessful response, is only logged,
	 * so alerting never disturbs processing.
	 */
	public void processForInternalAlert(String msg, IRAlertLevel lavel) {
		if (this.internalAlert != null) {
			try {
				LOG.info("Sending internal alert");
				IRAlertResponse resp = this.internalAlert.sendAlert(
						msg, 
						InetAddress.getLocalHost().getHostName(), 
						"IRCampaignStats", 
						new File(System.getProperty("user.dir")).getCanonicalPath(), 
						lavel, 
						new Date());
				if (!resp.success) {
					throw new Exception(resp.error);
				}
			} catch(Exception iex) {
				LOG.error(new StringBuilder("[IntrnalAlertFailed]Reason: ").append(Utility.stringifyException(iex)).toString());
			}
		}
	}
}
