/*
 * Polls Instagram accounts that are due for a refresh and fetches their posts from the last
 * InstagramUserPostFetchUptoDays days, plus comments. It runs text analysis on them and indexes
 * them in Solr, recording lastFetched and any error on each account. runOnce handles ADMIN
 * accounts, then COMPETITOR accounts when InstagramUserPostNonAdminEnabled is set. Each account
 * type is wrapped on its own, so a failure with one type does not skip the other. Construction
 * matches the hashtag search service: it sets the connection string only if unset and leaves the
 * optional helpers null unless enabled.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.socialmedia.instagram.Comment;
import com.prinerel.bms.socialmedia.instagram.CommonUtils;
import com.prinerel.bms.socialmedia.instagram.Instagram;
import com.prinerel.bms.socialmedia.instagram.PostData;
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
import com.prinerel.utils.db.table.instagram.InstagramAccountCommon;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Track recent posts and comments of Instagram accounts and index them in solr.
public class BMInstagramUserPostTracker extends BMServiceBase
{
	static final Logger LOG = LoggerFactory.getLogger(BMInstagramUserPostTracker.class);

	private BMConfig config;
	private IRSolrServer solr;
	private IRSrvUtil srvUtil;
	private IRTagUtil tagUtil = null;;
	private IRScoreUtil scoreUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;


	public BMInstagramUserPostTracker(String configFile) throws Exception
	{
		this.config = new BMConfig(configFile);
		if(IRDal.DefaultConnStr == null)
		{
			IRDal.DefaultConnStr = this.config.ConnectionString;			
		}

		this.solr = new IRSolrServer(config.CmnSolrUrl);
		// 300000 ms gives Solr reads a five-minute timeout.
		this.solr.setReadTimeoutMs(300000);
		this.srvUtil = new IRSrvUtil(this.config.TextAnalysisServerUrl, this.config.TextAnalysisServerUrlJava, this.config.BmApiReadTimeOutMs);

		// tag api version
		if(this.config.UseTagUpdateApi)
		{
			this.tagUtil = new IRTagUtil(20000,this.config.TagGetUpdateApiEndPoint, this.config.TagPutUpdateApiEndPoint);
		}

		if(!Utility.isNullOrEmptyStr(this.config.PriorityScoreApiEndPoint))
		{
			this.scoreUtil = new IRScoreUtil(this.config.PriorityScoreApiEndPoint);
		}

		if(this.config.UseSolrDocId)
		{
			this.idgen = new IRIdGenerator();
		}

		if(this.config.FirstIndexedEnabled)
		{
			this.firstIndexed = new IRFirstIndexedUtil(this.config.FirstIndexedGetUpdatesApi, this.config.FirstIndexedPutUpdatesApi, this.config.DocIdEnabled);			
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
			// InterruptedException is rethrown so the service can stop; other failures are logged
			// per account type.
			process(InstagramAccountCommon.AccountType.ADMIN);
		} catch (InterruptedException iex) {
			throw iex;
		}catch (Exception ex) {
			LOG.error("[ADMIN]Top level exception, trace: {}", Utility.stringifyException(ex));
		}

		if(this.config.InstagramUserPostNonAdminEnabled)
		{
			try {
				process(InstagramAccountCommon.AccountType.COMPETITOR);
			} catch (InterruptedException iex) {
				throw iex;
			}catch (Exception ex) {
				LOG.error("[COMPETITOR]Top level exception, trace: {}", Utility.stringifyException(ex));
			}
		}

		Thread.sleep(5 * 1000);
	}

	public void process(InstagramAccountCommon.AccountType accountType) throws InterruptedException, SQLException
	{
		// Passes a cutoff of now minus InstagramUserPostFetchDelayMins, a limit of 20 and the
		// account type; getAccts decides which accounts qualify.
		List<InstagramAccountCommon> accts = InstagramAccountCommon.getAccts(
				new DateTime().minusMinutes(this.config.InstagramUserPostFetchDelayMins).toDate(),
				20, 
				accountType
				);

		LOG.info("Got: {} {} account(s) to process", accts.size(), accountType);

		for(InstagramAccountCommon acct : accts)
		{
			try
			{
				LOG.info("Processing: {} account id: {}", accountType, acct.id);
				// On success the stored error is cleared. On failure it holds the stack trace
				// text, and the loop goes on to the next account.
				processAccount(acct);
				acct.error = null;				
			} catch (Exception exc)
			{
				String err = Utility.stringifyException(exc);
				LOG.error("Error while processing: {} account id: {} :: {}", accountType, acct.id, err);
				acct.error = err;				
			}

			// update stats
			acct.lastFetched = new Date();
			// This call is outside the try. An SQLException here ends the pass for the remaining
			// accounts and is logged in runOnce.
			acct.updateStats();
		}		
	}

	public void processAccount(InstagramAccountCommon acct) throws Exception
	{
		Instagram instagram = new Instagram();
		// Epoch seconds for now minus the configured days; for example, 7 days gives the instant
		// one week ago divided by 1000.
		long minTimestampSec = new DateTime().minusDays(this.config.InstagramUserPostFetchUptoDays).getMillis() / 1000;
		List<PostData> postDataList = instagram.getUsersRecentMedia(acct.instagramId, minTimestampSec, acct.accessToken);
		LOG.info("Total: {} post(s) collected", postDataList.size());

		if(postDataList.size() == 0)
			return;

		// fetch comments for each post
		LOG.info("Fetching comments per post");
		for(PostData pd : postDataList)
		{
			// Comments are fetched separately, up to 500, only when the post reports a positive
			// count but came back with no embedded comments.
			if(pd.comments != null && pd.comments.count>0 && (pd.comments.data == null || pd.comments.data.size() == 0))
			{
				// get the comments & replies of a post
				pd.comments.data = instagram.getMediaComments(pd.id, acct.accessToken, 500);
				LOG.info("Found: {} comment(s) for postId: {}", pd.comments.data == null ? 0 : pd.comments.data.size(), pd.id);
			}
		}

		// convert post and comments data to scommon type
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		for(PostData pd : postDataList)
		{
			// The account's Instagram id is passed as owner and the tag name is null, with source
			// "IgPage". The hashtag search does the reverse, with source "IgSearch".
			IRSCommon p = CommonUtils.getScommonFromPost(pd, acct.instagramId, null, "IgPage");
			List<IRSCommon> c = new ArrayList<IRSCommon>();
			if(pd.comments != null && pd.comments.data != null)
			{
				for(Comment cmt : pd.comments.data)
				{
					c.add(CommonUtils.getScommonFromComment(cmt, Long.valueOf(acct.instagramId), null, pd.link, p.docKey, "IgPage"));
				}
			}

			docs.add(p);
			docs.addAll(c);			
		}

		// send to text analysis server
		CommonUtils.analyzeText(docs, this.srvUtil);
		// index in core solr
		this.indexInSolr(docs, acct.id);		
	}

	/**
	 * Same retry rule as the hashtag search, with the account id used only in the logs. Only
	 * SolrServerException is retried, up to InstagramUserPostSolrIndexRetryCount attempts with a
	 * sleep after each failure. The last failure is rethrown and stored as the account's error.
	 */
	private void indexInSolr(List<IRSCommon> docs, int accountId) throws Exception
	{		
		for(int tries=1; tries<=this.config.InstagramUserPostSolrIndexRetryCount; tries++)
		{
			try
			{
				// added for second try and above, 'timestamp' field needs to be removed so that solr
				// updates the timestamp to current time
				if(tries > 1)
				{
					for(IRSCommon doc : docs)
						doc.timestamp = null;
				}

				LOG.info(String.format("[TRY%d]Indexing in solr for account id: %d", tries, accountId));
				IRSCommon.indexSolr(docs, this.solr, this.tagUtil, null, this.scoreUtil, this.idgen, this.firstIndexed);
				// if success, break from the loop
				break;			
			} catch(SolrServerException sx)
			{
				LOG.error(String.format("[TRY%d]Got solr error: %s", tries, Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} seconds", this.config.InstagramUserPostSolrIndexRetrySleepSecs);
				Thread.sleep(this.config.InstagramUserPostSolrIndexRetrySleepSecs * 1000);							

				if(tries == this.config.InstagramUserPostSolrIndexRetryCount)
				{
					throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);					
				}

				continue;
			}
		}
	}

	/**
	 * args[0] is the config file path. Constructor or run failures are logged, and main then
	 * returns.
	 */
	public static void main(String[] args) 
	{
		if(args.length < 1)
		{
			LOG.error("Provide confFile at args[0]");
			return;
		}

		try
		{
			BMInstagramUserPostTracker instagram = new BMInstagramUserPostTracker(args[0]);
			instagram.run();
		} catch(Exception ex)
		{
			LOG.error("Top level error :: " + Utility.stringifyException(ex));
		}		
	}

}
