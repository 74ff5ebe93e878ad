/*
 * Finds accounts whose mention fetch is due and reads each one's mentions timeline through
 * twitter4j, using that account's own OAuth credentials. Mentions from protected users are then
 * indexed into the common Solr collection. runOnce selects the accounts, calls
 * processSingleAccount for each and records the fetch status. processSingleAccount converts
 * statuses with statusToSCommon, runs text analysis over the batch and passes it to
 * IRSCommon.indexSolr along with the optional helpers built in the constructor. Those helpers stay
 * null when their config switch is off, and indexSolr receives them as they are.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.tw.TwitterAccts;
import com.prinerel.bms.util.IRTwCommonUtil;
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
import com.prinerel.utils.db.table.IRIdGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import twitter4j.MediaEntity;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.UserMentionEntity;
import twitter4j.auth.AccessToken;

public class BMTwMentions extends BMServiceBase {
	static final Logger LOG = LoggerFactory.getLogger(BMTwMentions.class);
	BMConfig conf;
	IRSolrServer cmnSolr;
	IRSrvUtil srvUtil;
	IRScoreUtil scoreUtil;
	IRInternalAlertUtil internalAlert;
	IRTagUtil tagUtil;
	IRIdGenerator idgen;
	IRFirstIndexedUtil firstIndexed;

	/**
	 * The shared default connection string is set only when none exists yet, so an earlier value
	 * is kept. scoreUtil, tagUtil, idgen and firstIndexed are created only when their config
	 * entries enable them and are otherwise null.
	 */
	public BMTwMentions(String config) throws Exception {
		conf = new BMConfig(config);
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = conf.ConnectionString;
		cmnSolr = new IRSolrServer(conf.CmnSolrUrl);
		srvUtil = new IRSrvUtil(conf.TextAnalysisServerUrl,
				conf.TextAnalysisServerUrlJava, conf.BmApiReadTimeOutMs);
		if (!Utility.isNullOrEmptyStr(conf.PriorityScoreApiEndPoint))
			scoreUtil = new IRScoreUtil(conf.PriorityScoreApiEndPoint);
		internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);
		if (conf.UseTagUpdateApi)
			tagUtil = new IRTagUtil(20000, conf.TagGetUpdateApiEndPoint, conf.TagPutUpdateApiEndPoint);
		if (conf.UseSolrDocId)
			idgen = new IRIdGenerator();
		if (conf.FirstIndexedEnabled)
			firstIndexed = new IRFirstIndexedUtil(conf.FirstIndexedGetUpdatesApi, conf.FirstIndexedPutUpdatesApi, conf.DocIdEnabled);
	}

	@Override
	void runOnce() throws InterruptedException {
		
		try {
			// The cutoff is now minus the fetch cycle. For example, a 15-minute cycle subtracts
			// 15*60*1000 = 900000 ms; the cutoff is passed along with 20.
			Date olderThan = new Date(System.currentTimeMillis()
					- (conf.TwMentionsFetchCycleMins * 60 * 1000));
			List<TwitterAccts> accs = TwitterAccts.getAccountsForMentions(
					olderThan, 20);
			LOG.info("Got {} accounts to process", accs.size());
			for (TwitterAccts acc : accs) {
				try {
					// The timestamp is set before processing, so updateMentionStatus below stores
					// it whether the account succeeds or fails. Only an interrupt skips that
					// store, because it is rethrown first.
					acc.mentionsLastFetched = new Date();
					processSingleAccount(acc);
				} catch (InterruptedException iex) {
					// Interrupts are rethrown so the service can stop; any other error is logged
					// for this account and the loop moves on.
					throw iex;
				} catch (Exception ex) {
					LOG.error(
							"Got error processing account:{}, {}, exception: {}",
							acc.id, acc.screenName,
							Utility.stringifyException(ex));
				}
				acc.updateMentionStatus();
			}
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Got top level exception: {}",
					Utility.stringifyException(ex));
		}
		// The 10 s pause runs after every pass, including one that ended in a top-level error.
		Thread.sleep(10000);
	}

	void processSingleAccount(TwitterAccts acc) throws Exception {
		LOG.info("Processing for mentions: {}, {}", acc.id, acc.screenName);
		// A new client is built per account so each request carries that account's consumer key
		// and access token.
		TwitterFactory factory = new TwitterFactory();
		Twitter twitter = factory.getInstance();
		twitter.setOAuthConsumer(acc.tw_consumerKey, acc.tw_consumerSecret);
		twitter.setOAuthAccessToken(new AccessToken(acc.twtOauthToken,
				acc.twtOauthTokenSecret));
		LOG.info("Key/Secret/Token/TokenSecret set for account: {}", acc.id);

		ResponseList<Status> mentions = twitter.getMentionsTimeline();
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		for (Status m : mentions) {
			// Only mentions whose author has a protected account are kept.
			if(m.getUser().isProtected()) {
				docs.add(statusToSCommon(m));
			}
		}

		// Text analysis and indexing are skipped when no mention qualified.
		if (docs.size() > 0) {
			IRTwCommonUtil.analyzeText(docs, srvUtil);
			IRSCommon.indexSolr(docs, cmnSolr, tagUtil, null, scoreUtil,
					idgen, firstIndexed);
		}
		LOG.info("Completed for mentions: {}, {}", acc.id, acc.screenName);
	}

	/**
	 * Maps one status and its author onto an IRSCommon document in the ProtectedMentions
	 * collection, keyed by "tw_" plus the status id (id 123 gives "tw_123").
	 */
	public static IRSCommon statusToSCommon(Status obj) throws Exception
	{
		IRSCommon doc = new IRSCommon();

		doc.postId = obj.getId() + "";
		String appendUrls = null;
		if (obj.getMediaEntities() != null) {
			List<String> links = new ArrayList<String>();
			for (MediaEntity m : obj.getMediaEntities()) {
				links.add(m.getExpandedURL());
			}
			doc.links = StringUtils.join(links, " ");
			appendUrls = doc.links;
		}

		doc.collectionName = "ProtectedMentions";
		if (obj.getSource() != null) {
			doc.source = obj.getSource();
			// Tags are removed non-greedily, so "<a href=\"x\">App</a>" becomes "App".
			doc.sourceStripped = obj.getSource().replaceAll("<.*?>", "");
		}

		doc.message = doc.searchText = obj.getText();
		if (obj.getInReplyToScreenName() != null) {
			doc.parentStatusId = obj.getInReplyToStatusId();
			doc.parentScreenName = obj.getInReplyToScreenName();
			doc.parentUserId = obj.getInReplyToUserId();
		}

		if (obj.isRetweet()) {
			doc.retweetedStatus = "1";
			if (obj.getRetweetedStatus() != null) {
				doc.retweetId = obj.getRetweetedStatus().getId();
				doc.retweetUserId = obj.getRetweetedStatus().getUser().getId();
				// A retweet that is not also a reply takes the retweeted status as its parent, so
				// parentDocKey below points at the original status.
				if (doc.parentStatusId == null) {
					doc.parentStatusId = doc.retweetId;
					doc.parentUserId = doc.retweetUserId;
				}
				doc.rtUsrProfilePicUrl = obj.getRetweetedStatus().getUser()
						.getProfileImageURL();
				// For retweets the count is stored as the parent's retweet count; plain statuses
				// store it as their own retweetCount.
				doc.parentRetweetCount = obj.getRetweetCount();
			}
			doc.statusRetweeted = true;
		} else {
			doc.retweetCount = obj.getRetweetCount();
		}
		doc.twtScreenName = obj.getUser().getScreenName();
		doc.twitterId = obj.getUser().getId();
		if (obj.getUser().getLocation() != null)
			doc.userLocation = obj.getUser().getLocation();

		doc.name = obj.getUser().getName();
		doc.bio = obj.getUser().getDescription();
		doc.url1 = obj.getUser().getURL();
		doc.timeZone = obj.getUser().getTimeZone();
		doc.frenCnt = obj.getUser().getFriendsCount();
		doc.follCnt = obj.getUser().getFollowersCount();
		doc.statusCnt = obj.getUser().getStatusesCount();
		// String concatenation yields Date.toString() output, or "null" when the date is missing.
		doc.usrCreatedDate = obj.getUser().getCreatedAt() + "";
		doc.listedCnt = obj.getUser().getListedCount();
		if (obj.getUserMentionEntities() != null) {
			List<String> mens = new ArrayList<String>();
			for (UserMentionEntity entity : obj.getUserMentionEntities()) {
				mens.add(entity.getScreenName());
			}
			// Mentioned screen names are joined with commas, whereas media links are joined with
			// spaces.
			doc.mentions = StringUtils.join(mens, ",");
		}
		doc.profilePicUrl = obj.getUser().getProfileImageURL();
		if (doc.profilePicUrl == null)
			doc.profilePicUrl = "https://si0.twimg.com/sticky/default_profile_images/default_profile_4_normal.png";
		doc.createdOnGMTDate = doc.updatedOnGMTDate = obj.getCreatedAt();
		doc.sourceId = "tw";
		doc.docKey = "tw_" + doc.postId;
		if (doc.parentStatusId != null) {
			doc.parentDocKey = "tw_" + doc.parentStatusId;
		}
		// Media URLs are appended to searchText after a space so they are searchable, while
		// message keeps the plain status text.
		if (appendUrls != null) {
			String searchText = doc.searchText;
			doc.searchText = searchText + " " + appendUrls;
		}
		return doc;
	}
}
