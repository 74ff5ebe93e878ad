/*
 * Polls keyword combinations that are due for an Instagram hashtag search, fetches recent tagged
 * posts and their comments for each hashtag, sends them for text analysis and indexes them in
 * Solr. process loads the rows, findCurrentHashTagDetails pairs each hashtag with its saved last
 * tag id, fetchPostsAndUpdateStats tries the user's admin access tokens through processTag, and
 * updateStats writes those cursors back as JSON. The constructor sets IRDal.DefaultConnStr only if
 * it is still null; the tag, score, id and first-indexed helpers stay null unless enabled in
 * config and are passed to indexing as they are.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.BrandKeywordCombination;
import com.prinerel.bms.socialmedia.instagram.Comment;
import com.prinerel.bms.socialmedia.instagram.CommonUtils;
import com.prinerel.bms.socialmedia.instagram.IgTagDetails;
import com.prinerel.bms.socialmedia.instagram.IgTagFetchDetails;
import com.prinerel.bms.socialmedia.instagram.Instagram;
import com.prinerel.bms.socialmedia.instagram.PostData;
import com.prinerel.bms.socialmedia.instagram.RecentTaggedMediaFeed;
import com.prinerel.bms.util.IRHttpException;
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
import java.util.HashSet;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Fetch posts based on keywords/hashtags in BMS word search
public class BMInstagramSearch extends BMServiceBase
{
	static final Logger LOG = LoggerFactory.getLogger(BMInstagramSearch.class);

	private BMConfig config;
	private IRSolrServer solr;
	private IRSrvUtil srvUtil;
	private IRTagUtil tagUtil = null;;
	private IRScoreUtil scoreUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;


	public BMInstagramSearch(String configFile) throws Exception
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
			this.tagUtil = new IRTagUtil(20000, this.config.TagGetUpdateApiEndPoint, this.config.TagPutUpdateApiEndPoint);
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
		// InterruptedException is rethrown so the service can stop; any other failure is only
		// logged, so one bad pass does not end the service, and a 5-second sleep follows either
		// way.
		try {
			process();
		} catch (InterruptedException iex) {
			throw iex;
		}catch (Exception ex) {
			LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
		}

		Thread.sleep(5 * 1000);
	}

	public void process() throws InterruptedException, SQLException
	{
		DateTime now = DateTime.now();
		// Passes a cutoff of now minus InstagramWordSearchFetchDelayMinutes and a limit of 20;
		// getInstagramSearchWords decides which rows qualify.
		List<BrandKeywordCombination> words = BrandKeywordCombination.getInstagramSearchWords(
				now.minusMinutes(this.config.InstagramWordSearchFetchDelayMinutes).toDate(), 
				20
				);

		LOG.info("Got: {} rows to process", words.size());
		if(words.size() == 0)
			return;

		for(BrandKeywordCombination kw : words)
		{
			try
			{
				// get hashtags
				HashSet<String> hashTags = kw.getHashtagsFromWord(false);
				// A word with no hashtags is skipped without calling updateStats, so its fetch
				// stats are left as they were.
				if(hashTags.size() == 0)
				{
					LOG.info("No hashtags found in word in brand_keyword_combination id: {}", kw.id);
					continue;
				}

				// fetch posts for each hashtag
				IgTagFetchDetails tagDetails = IgTagFetchDetails.getObjFromJson(kw.igLastPostDetails);
				// tagDetails may be null, and findCurrentHashTagDetails treats that as no saved
				// cursors.
				List<IgTagDetails> currentTags = findCurrentHashTagDetails(hashTags, tagDetails); // get hash tags and latest tag ids
				fetchPostsAndUpdateStats(kw, currentTags);

			} catch (InterruptedException iex)
			{
				throw iex;
			} catch (Exception ex)
			{
				LOG.error("Exception while processing kw id: {}, trace: {}", kw.id, Utility.stringifyException(ex));								
			}
		}		
	}

	/**
	 * For each hashtag, finds the saved entry with an exactly equal tagName, or creates one with a
	 * null latest tag id. Saved tags that are no longer in the word are dropped, because only
	 * current hashtags are returned and updateStats saves this list. Example: hashtags {a, b} with
	 * saved [a:100, c:50] gives [a:100, b:null].
	 */
	public List<IgTagDetails> findCurrentHashTagDetails(HashSet<String> hashTags, IgTagFetchDetails tagDetails)
	{
		List<IgTagDetails> currentTags = new ArrayList<IgTagDetails>();
		for(String ht : hashTags)
		{
			IgTagDetails foundDetails = null;
			if(tagDetails != null && tagDetails.tags != null)
			{
				for(int i=0; i<tagDetails.tags.size(); i++)
				{
					if(ht.equals((tagDetails.tags.get(i).tagName)))
					{
						foundDetails = tagDetails.tags.get(i);
						break;
					}
				}
			}

			if(foundDetails == null)
				foundDetails = new IgTagDetails(ht, null);

			currentTags.add(foundDetails);
		}

		return currentTags;
	}

	/**
	 * Stats are saved after each hashtag, writing the whole list each time. Progress on earlier
	 * hashtags is therefore kept if a later one fails with SQLException.
	 */
	public void fetchPostsAndUpdateStats(BrandKeywordCombination kw, List<IgTagDetails> currentTags) throws SQLException, InterruptedException
	{
		// get access tokens
		LOG.info("{} hashtag(s) to process for kw combination id: {}", currentTags.size(), kw.id);
		// With no active admin token nothing is fetched, but updateStats still runs, so
		// igLastFetched moves to now and the saved cursors are kept.
		List<String> accTokens = InstagramAccountCommon.getActiveAccessTokensByUserId(kw.userId, InstagramAccountCommon.AccountType.ADMIN);
		if(accTokens.size() == 0)
		{
			LOG.warn("No access_token found for userId: {}", kw.userId);
			updateStats(kw, currentTags);
			return;
		}

		// now process each hash tag, fetch/process/index data and update stats
		for(IgTagDetails td : currentTags)
		{
			LOG.info("Processing hashtag: {}", td.tagName);

			// used access tokens while fetching pages data, remove the token from accTokens if status code is between 400-500
			for(int i=0; i<accTokens.size(); i++)
			{
				String accToken = accTokens.get(i);

				try
				{
					Long newLatestTagId = processTag(td, accToken);
					// Null means no posts came back, so the old cursor stays.
					if(newLatestTagId != null)
						td.latestTagId = newLatestTagId;
					break;
				}
				catch(InterruptedException iex)
				{
					throw iex;
				}
				catch(IRHttpException httpex)
				{
					LOG.info("Removing access token: {}", accToken);
					accTokens.remove(i);
					i--;
				}
				catch(Exception ex)
				{
					LOG.error("Exception while fetching/processing/indexing data: " + Utility.stringifyException(ex));
				}
			}

			// update stats in table
			updateStats(kw, currentTags);
		}
	}

	/**
	 * Serializes every current tag, changed or not, into igLastPostDetails, sets igLastFetched to
	 * now and saves the row.
	 */
	public void updateStats(BrandKeywordCombination kw, List<IgTagDetails> currentTags) throws SQLException
	{
		kw.igLastFetched = new Date();
		kw.igLastPostDetails = IgTagFetchDetails.getJsonFromObj(new IgTagFetchDetails(currentTags));
		kw.updateInstagramWordSearchStats();

		LOG.info("Stats updated");
	}

	// returns the created time of the newest post, or null if no posts were fetched
	public Long processTag(IgTagDetails tag, String accessToken) throws Exception
	{
		Instagram instagram = new Instagram();
		// latestTagId is the cursor, and it is null for a hashtag never fetched before. At most
		// InstagramWordSearchDefaultMaxResults posts are requested.
		RecentTaggedMediaFeed postsFeed = instagram.getRecentMediaByTag(tag.tagName, tag.latestTagId, accessToken, config.InstagramWordSearchDefaultMaxResults); // get the recent posts		
		// A 4xx meta code becomes an IRHttpException, which fetchPostsAndUpdateStats takes as a
		// reason to drop this access token.
		if(postsFeed.meta != null && (postsFeed.meta.code>=400 && postsFeed.meta.code<500))
			throw new IRHttpException(postsFeed.meta.error_message, postsFeed.meta.code);

		LOG.info("Total: {} post(s) collected", postsFeed.data == null ? 0 : postsFeed.data.size());

		if(postsFeed == null || postsFeed.data == null || postsFeed.data.size()==0)
			return null;

		// group post with comments
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		// Each post document is followed directly by its comment documents. Each comment carries
		// the post link and p.docKey to tie it to its post.
		for(PostData pd : postsFeed.data)
		{
			IRSCommon p = CommonUtils.getScommonFromPost(pd, null, tag.tagName, "IgSearch");
			List<IRSCommon> c = new ArrayList<IRSCommon>();
			if(pd.comments != null && pd.comments.data != null)
			{
				for(Comment cmt : pd.comments.data)
				{
					c.add(CommonUtils.getScommonFromComment(cmt, null, tag.tagName, pd.link, p.docKey, "IgSearch"));
				}
			}

			docs.add(p);
			docs.addAll(c);
		}

		// send to text analysis server
		CommonUtils.analyzeText(docs, srvUtil);

		// index in core solr
		this.indexInSolr(docs, tag.tagName);			

		// The first post's created_time becomes the caller's next latestTagId.
		return postsFeed.data.get(0).created_time;
	}

	/**
	 * Only SolrServerException is retried, up to InstagramWordSearchSolrIndexRetryCount attempts,
	 * and any other exception propagates at once. Example: count 3 and sleep 10 gives at most
	 * three attempts. Each failure sleeps 10 s, the third failure then throws, and so up to 30 s
	 * are spent sleeping. If the count is 0 or less, the loop never runs and nothing is indexed.
	 */
	private void indexInSolr(List<IRSCommon> docs, String tagWord) throws Exception
	{		
		for(int tries=1; tries<=this.config.InstagramWordSearchSolrIndexRetryCount; tries++)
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

				LOG.info(String.format("[TRY%d]Indexing in solr for hashtag word: %s", tries, tagWord));
				IRSCommon.indexSolr(docs, this.solr, this.tagUtil, null, this.scoreUtil, this.idgen, this.firstIndexed);
				// if success, break from the loop
				break;			
			} catch(SolrServerException sx)
			{
				LOG.error(String.format("[TRY%d]Got solr error: %s", tries, Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} seconds", this.config.InstagramWordSearchSolrIndexRetrySleepSecs);
				Thread.sleep(this.config.InstagramWordSearchSolrIndexRetrySleepSecs * 1000);							

				if(tries == this.config.InstagramWordSearchSolrIndexRetryCount)
				{
					// The final failure is wrapped with the attempt count, so processTag fails.
					// The caller logs it and tries the next token.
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
			BMInstagramSearch instagram = new BMInstagramSearch(args[0]);
			instagram.run();
		} catch(Exception ex)
		{
			LOG.error("Top level error :: " + Utility.stringifyException(ex));
		}		
	}

}
