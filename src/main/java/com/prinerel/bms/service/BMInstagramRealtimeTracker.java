/*
 * Processes Instagram realtime notifications stored as ig_rt rows and indexes the affected media
 * into Solr. Each pass reads up to 20 rows after the last processed id, parses each row's JSON
 * into updates, and for every media change on a user fetches that media through one of the user's
 * active admin accounts. The post and its comments become IRSCommon documents that are
 * text-analysed and indexed with retries. The last processed id is kept in memory and also saved
 * through Variables after every row, so a restart resumes after it.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.Variables;
import com.prinerel.bms.socialmedia.instagram.Comment;
import com.prinerel.bms.socialmedia.instagram.CommonUtils;
import com.prinerel.bms.socialmedia.instagram.Instagram;
import com.prinerel.bms.socialmedia.instagram.PostData;
import com.prinerel.bms.socialmedia.instagram.RtUpdate;
import com.prinerel.bms.socialmedia.instagram.RtUpdateFeed;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.db.table.instagram.IgRtData;
import com.prinerel.utils.db.table.instagram.InstagramAccountCommon;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMInstagramRealtimeTracker extends BMServiceBase {
	static final Logger LOG = LoggerFactory
			.getLogger(BMInstagramRealtimeTracker.class);
	private BMConfig config;
	private Variables variables;
	private IRSolrServer solr;
	private IRSrvUtil srvUtil;
	/**
	 * Loaded from Variables at start and advanced after every row, failed or not.
	 */
	private int lastIgRtId;
	private IRTagUtil tagUtil = null;
	private IRScoreUtil scoreUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;

	public BMInstagramRealtimeTracker(String configFile) throws Exception {
		config = new BMConfig(configFile);
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = config.ConnectionString;
		}
		variables = new Variables();
		lastIgRtId = variables.getLastInstagramRealtimeId();
		LOG.info("lastIgRtId: {}", lastIgRtId);
		solr = new IRSolrServer(config.CmnSolrUrl);
		solr.setReadTimeoutMs(5*60*1000);
		srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl,config.TextAnalysisServerUrlJava, 
				config.BmApiReadTimeOutMs);
		if (config.UseTagUpdateApi) {
			tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
		}
		if (!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint)) {
			scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint);
		}
		if (config.UseSolrDocId) {
			this.idgen = new IRIdGenerator();
		}
		if (config.FirstIndexedEnabled) {
			this.firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
		}
	}
	
	@Override
	void cleanup() {
		LOG.info("Cleaning up");
		LOG.info("Clean up complete");
	}
	
	@Override
	void runOnce() throws InterruptedException {
		try {
			process();
		} catch(InterruptedException iex) {
			throw iex;
		} catch(Exception ex) {
			LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
		}
		// Sleeps 2 seconds after every pass, even when the pass failed.
		Thread.sleep(2000);
	}

	public void process() throws InterruptedException, SQLException {
		List<IgRtData> newRows = IgRtData.getRowsAfter(lastIgRtId, 20);
		LOG.info("Got: {} ig_rt row(s) to process", newRows.size());
		// No rows means nothing to record, so the pass ends at once.
		if (newRows.size() == 0)
			return;
		for (IgRtData newRow : newRows) {
			try {
				LOG.info("Processing ig_rt id: {}", newRow.id);
				newRow.err = !processRow(newRow);
			} catch (Exception exc) {
				String err = Utility.stringifyException(exc);
				LOG.error("Error while processing account id: {} :: {}",
						newRow.id, err);
				newRow.err = true;
			}
			// The id advances even when the row failed, so a failed row is marked with err and not
			// retried by this loop.
			lastIgRtId = newRow.id;
			variables.setLastInstagramRealtimeId(lastIgRtId);
			newRow.processedAt = new Date();
			newRow.updateStats();
		}
	}

	/**
	 * Returns the outcome of the last update that had accounts to try; an update with no matching
	 * accounts leaves the flag as it was, and a later success can hide an earlier failure.
	 */
	public boolean processRow(IgRtData entry) throws SQLException {
		boolean success = true;
		List<RtUpdate> updates = RtUpdateFeed.getObjFromJson(entry.json);
		for (RtUpdate update : updates) {
			// Only media changes on a user object are handled; any other update is logged and
			// skipped.
			if (!"media".equals(update.changed_aspect)
					|| !"user".equals(update.object)) {
				LOG.info(String
						.format("[Required changed_aspect,object are: media,user but found: %s,%s at ig_rt row id: %d] Skipping..",
								update.changed_aspect, update.object, entry.id));
			} else {
				List<InstagramAccountCommon> accts = InstagramAccountCommon
						.getActiveAcctsByInstagramId(update.object_id,
								InstagramAccountCommon.AccountType.ADMIN);
				LOG.info("Got: {} acct(s) for instagramId: {}", accts.size(),
						update.object_id);
				// Accounts are tried in order until one fetches and indexes the media; the rest
				// are skipped after the first success.
				for (InstagramAccountCommon acct : accts) {
					try {
						processUpdate(update.data.media_id, acct);
						success = true;
						break;
					} catch (Exception ex) {
						success = false;
						LOG.error(String
								.format("Error while trying to fetch/process media: %s with account Id: %s :: %s",
										update.data.media_id, acct.id,
										Utility.stringifyException(ex)));
					}
				}
			}
		}
		return success;
	}

	public void processUpdate(String mediaId, InstagramAccountCommon acct)
			throws Exception {
		Instagram instagram = new Instagram();
		PostData data = instagram.getMediaById(mediaId, acct.accessToken);
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		// The post doc is built first because each comment doc carries the post's docKey and link.
		IRSCommon p = CommonUtils.getScommonFromPost(data, acct.instagramId,
				null, "IgRealtime");
		List<IRSCommon> c = new ArrayList<IRSCommon>();
		if (data.comments != null && data.comments.data != null) {
			for (Comment cmt : data.comments.data) {
				c.add(CommonUtils.getScommonFromComment(cmt,
						acct.instagramId, null, data.link, p.docKey,
						"IgRealtime"));
			}
		}
		// The post comes first in the list, followed by its comments in the order Instagram
		// returned them.
		docs.add(p);
		docs.addAll(c);
		CommonUtils.analyzeText(docs, srvUtil);
		indexInSolr(docs, acct.id);
	}

	private void indexInSolr(List<IRSCommon> docs, int accountId)
			throws Exception {
		// Only SolrServerException is retried, up to the configured count, sleeping the configured
		// seconds after each failure, the last included; a count below 1 indexes nothing and
		// raises no error.
		for (int tries = 1; tries <= config.InstagramRealtimeSolrIndexRetryCount; tries++) {
			try {
				// Retries resend the same docs with their timestamp cleared.
				if (tries > 1) {
					for (IRSCommon doc : docs) {
						doc.timestamp = null;
					}
				}
				LOG.info(String.format("[TRY%d]Indexing in solr for account id: %d",
						tries, accountId));
				// Unlike the Google Play tracker, no Alexa util is passed here.
				IRSCommon.indexSolr(docs, this.solr, this.tagUtil, null, this.scoreUtil, this.idgen, this.firstIndexed);
				break;
			} catch (SolrServerException sx) {
				LOG.error(String.format("[TRY%d]Got solr error: %s", tries, Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} seconds",
						config.InstagramRealtimeSolrIndexRetrySleepSecs);
				Thread.sleep(config.InstagramRealtimeSolrIndexRetrySleepSecs * 1000);
				if (tries == config.InstagramRealtimeSolrIndexRetryCount)
					throw new SolrServerException(
							"Could not index in solr even after " + tries
									+ " tries", sx);
			}
		}
	}

	public static void main(String[] args) {
		// The only argument is the path of the config file that the constructor loads.
		if (args.length < 1) {
			LOG.error("Provide confFile at args[0]");
			return;
		}
		try {
			BMInstagramRealtimeTracker instagram = new BMInstagramRealtimeTracker(
					args[0]);
			instagram.run();
		} catch (Exception ex) {
			LOG.error("Top level error :: " + Utility.stringifyException(ex));
		}
	}
}
