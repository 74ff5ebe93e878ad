/*
 * Handles queued search jobs one message at a time: it loads the keyword-combination row named by
 * the message, builds Google Plus query strings from its word lists, fetches matching activities
 * and their comments, runs them through text analysis and indexes them in Solr. handleData calls
 * processMessage, which calls fetchAndIndex; that uses getSearchPhrese, then indexInSolr once per
 * query. The row's gpLastPostTime advances in memory to the newest post seen. The Solr,
 * text-analysis and optional tag, id and first-indexed helpers are built once in the constructor
 * and shared by all messages.
 */
package com.prinerel.bms.akka.gpsearch;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.BrandKeywordCombination;
import com.prinerel.bms.socialmedia.gplus.GPPageActivityObj;
import com.prinerel.bms.socialmedia.gplus.GPPageCommentObj;
import com.prinerel.bms.socialmedia.gplus.GooglePlusPage;
import com.prinerel.bms.util.IRGPPageCommonUtil;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRGPSearchAkkaConsumer extends ThrottleConsumer {
	
	static final Logger LOG = LoggerFactory.getLogger(IRGPSearchAkkaConsumer.class);
	private BMConfig config;
	private IRSolrServer cmnSolr;
	private IRSrvUtil srvUtil;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null; 
    private String[] onBehalfOfPageIds;
    
	/**
	 * Any exception during setup is logged and ends the process with exit status 1. The static
	 * IRDal.DefaultConnStr is set only while still null, so the first consumer or producer built
	 * in the JVM decides it. tagUtil, idgen and firstIndexed stay null when their flags are off
	 * and are handed to indexing as null.
	 */
	public IRGPSearchAkkaConsumer(ActorRef producer, String configFile, String logPrefix) {
        super(producer);
		this.MDCPrefix = logPrefix;
		try {			
			this.config = new BMConfig(configFile);
			if (IRDal.DefaultConnStr == null) {
				IRDal.DefaultConnStr = config.ConnectionString;
			}
			
			this.cmnSolr = new IRSolrServer(config.CmnSolrUrl);
			this.srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl,config.TextAnalysisServerUrlJava,config.BmApiReadTimeOutMs);
			if(config.UseTagUpdateApi) {
				this.tagUtil = new IRTagUtil(20000 ,config.TagGetUpdateApiEndPoint,config.TagPutUpdateApiEndPoint);				
			}
			
			if(config.UseSolrDocId) {
				this.idgen = new IRIdGenerator();
			}
			
			if(config.FirstIndexedEnabled) {
				this.firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
			}			
			// A null CSV throws here and exits the process; an empty one yields a single empty id,
			// which getRandomPageId then returns.
			onBehalfOfPageIds = config.GPSearchOnBehalfOfPageIdsCsv.split(",");
		}
		catch(Exception ex) {
			LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}



	public IRGPSearchAkkaConsumer(ActorRef producer, BMConfig conf,	String logPrefix) {
        super(producer);
		this.MDCPrefix = logPrefix;
		try {			
			this.config = conf;
			if (IRDal.DefaultConnStr == null) {
				IRDal.DefaultConnStr = config.ConnectionString;
			}
			
			this.cmnSolr = new IRSolrServer(config.CmnSolrUrl);
			this.srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl,config.TextAnalysisServerUrlJava,config.BmApiReadTimeOutMs);
			if(config.UseTagUpdateApi) {
				this.tagUtil = new IRTagUtil(20000 ,config.TagGetUpdateApiEndPoint,config.TagPutUpdateApiEndPoint);				
			}
			
			if(config.UseSolrDocId) {
				this.idgen = new IRIdGenerator();
			}
			
			if(config.FirstIndexedEnabled) {
				this.firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
			}			
			onBehalfOfPageIds = config.GPSearchOnBehalfOfPageIdsCsv.split(",");
			
		}
		catch(Exception ex) {
			LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}

	/**
	 * Only InterruptedException escapes; any other error, including a failed cast when the data is
	 * not a GPSearchAkkaData, is logged and swallowed, so the message counts as handled.
	 */
	@Override
	public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
		try {
			GPSearchAkkaData gpMsg = (GPSearchAkkaData)data;						
			LOG.info("New msg received: {}", gpMsg.getJsonString());
			processMessage(gpMsg);
			LOG.info(String.format("Processed messageId: %d, t_brand_keyword_combination row id: %d", gpMsg.messageId, gpMsg.kwRowId));
		}
		catch(InterruptedException iex) {
			throw iex;
		}
		catch(Exception ex) {
			LOG.error(new StringBuilder("Error while processing mesage :: ").append(Utility.stringifyException(ex)).toString());
		}		
	}
	
	/**
	 * A missing row ends the job with only a warning. Errors from fetchAndIndex are logged rather
	 * than thrown, so updateLastFetchedStatsForGPSearch runs after both success and failure.
	 */
	public void processMessage(GPSearchAkkaData gpMsg) throws Exception {
		BrandKeywordCombination keyword = BrandKeywordCombination.getRowsById(gpMsg.kwRowId);
		if(keyword == null) {
			String err = new StringBuilder("No valid t_brand_keyword_combination found for row id: ").append(gpMsg.kwRowId).toString();
			LOG.warn(err);
			return;
		}
		
		try {
			fetchAndIndex(keyword);
		}
		catch(Exception ex) {
			String err = String.format("While processing row id: %d :: %s", keyword.id, Utility.stringifyException(ex));
			LOG.error(err);
		}
		keyword.updateLastFetchedStatsForGPSearch();
	}

	/**
	 * Runs the sub-queries in order with one client built from the row's API key, indexing each
	 * query's posts and comments before the next starts. latestPostDt takes the newest published
	 * time across all queries, but only from activities with at least one reply, and replaces
	 * kw.gpLastPostTime only when strictly later. Any exception thrown outside the comment retry
	 * loop stops the remaining queries and leaves gpLastPostTime unchanged.
	 */
	public void fetchAndIndex(BrandKeywordCombination kw) throws Exception {
		List<String> queries = getSearchPhrese(kw);
		GooglePlusPage gp = new GooglePlusPage(kw.googleApiKey);
		
		Date latestPostDt = null;
		for (int i = 0; i < queries.size(); i++) {
			String searchPhrase = queries.get(i);
			LOG.info("[{}/{}]Procesing query: {}", i+1, queries.size(), searchPhrase);
			
			// Get all posts that were posted after last published post time from that keyword
			List<GPPageActivityObj> activities = gp.getAllActivitiesByWord(searchPhrase, kw.gpLastPostTime, config.GPSearchLastNPosts);
			
			LOG.info("{} activitie(s) collected", activities.size());
			List<GPPageCommentObj> comments =  new ArrayList<GPPageCommentObj>();
			int activityNo = 0;
			
			for (GPPageActivityObj activity : activities) {
				activityNo ++;
				// Fetch comments only if replies exist
				if(activity.object != null && activity.object.replies != null && activity.object.replies.totalItems >= 1) {
					// Try 5 time to fetch comments, 5 secs gap b/w two retry
					for(int tryNo = 1; tryNo <= 5; tryNo++) {							
						// At most five tries, each on behalf of a randomly chosen page id: an
						// IOException sleeps five seconds and retries, any other exception gives
						// up on this activity, and success adds the comments and leaves the loop.
						// After five IOExceptions the comments are skipped without error.
						LOG.info(String.format("[%d/%d][TRY%d]Fetching comments of activityId: %s", activityNo, activities.size(), tryNo, activity.id));
						try {
							List<GPPageCommentObj> cmntsPerPost = gp.getAllCommentsByActivityId(activity.id, getRandomPageId(), "ascending");
							LOG.info("Total: {} comment(s) collected for activityId: {}",cmntsPerPost.size(),activity.id);
							comments.addAll(cmntsPerPost);							
							break;
						}
						catch(IOException ioex){
							LOG.error("IOException while fetching comments, retrying in 5 secs :: {}", Utility.stringifyException(ioex));
							Thread.sleep(5000);														
							continue;
						}
						catch(Exception ex) {
							LOG.error("Could not fetch comments, skipping :: {}", Utility.stringifyException(ex));
							break;
						}				
					}					
					// Checked after the retry loop, so the post's time counts even when its
					// comments could not be fetched.
					if(activity.published != null && (latestPostDt == null || activity.published.after(latestPostDt))) {
						latestPostDt = activity.published;
					}
				}
				else {
					LOG.info("ActivityId: {} does not have comments", activity.id);
				}				
			}
			
			// Every activity of the query is indexed, with or without replies, followed by the
			// gathered comments; only activity documents get the query text.
			List<IRSCommon> docs = new ArrayList<IRSCommon>();
			for(GPPageActivityObj activity: activities) {
				docs.add(IRGPPageCommonUtil.getSCommon(activity, null, searchPhrase));
			}
			
			for(GPPageCommentObj comment: comments) {
				docs.add(IRGPPageCommonUtil.getSCommon(comment, null));
			}
			
			// When there is nothing to index, moves on to the next sub-query.
			if(docs.size() == 0) {
				LOG.info("No docs to index");
				continue;
			}
			
			// Run it through text analytics service
			IRGPPageCommonUtil.analyzeWithTry(docs, srvUtil);
			
			indexInSolr(docs);
		}
		
		if(latestPostDt != null && (kw.gpLastPostTime == null || latestPostDt.after(kw.gpLastPostTime)))	{
			kw.gpLastPostTime = latestPostDt;
		}				
	}
	
	/**
	 * Prunes the word lists first: allWord and noneWord terms leave anyWord, a term in both
	 * allWord and noneWord leaves both, and noneWord terms leave word; noneWord itself is never
	 * written into the query. With word empty, no queries are returned. Example: word {acme},
	 * anyWord {phone}, allWord {new} gives one query ((("acme")) AND (("phone")) AND ("new"));
	 * term order follows HashSet iteration.
	 */
	List<String> getSearchPhrese(BrandKeywordCombination kw) {
		List<String> subQueries = new ArrayList<String>();
		HashSet<String> word = kwString2Array(kw.word);
		HashSet<String> anyWord = kwString2Array(kw.anyWord);
		HashSet<String> allWord = kwString2Array(kw.allWord);
		HashSet<String> noneWord = kwString2Array(kw.noneWord);
		
		// Cross check words one by one
		for(String term: allWord) {
			if(anyWord.contains(term)) {				
				anyWord.remove(term);
			}
		}
		
		for(String term: noneWord) {
			if(anyWord.contains(term)) {
				anyWord.remove(term);
			}
		}
		
		// Iterates a copy because allWord is modified inside the loop, which would otherwise throw
		// ConcurrentModificationException.
		for(String term: new ArrayList<String>(allWord)) {
			if(noneWord.contains(term)) {
				allWord.remove(term);
				noneWord.remove(term);
			}
		}
		
		for(String term: noneWord) {
			if(word.contains(term)) {
				word.remove(term);
			}
		}
		
		StringBuilder qry = new StringBuilder();
		if(word.size() > 0) {
			qry.append(new StringBuilder("((\"").append(StringUtils.join(word, "\") OR (\"")).append("\"))").toString());
		}
		else {
			LOG.warn("Ignoring profile as word size is 0");
			return subQueries;
		}
		
		if(anyWord.size() > 0) {
			qry.append(new StringBuilder(" AND ((\"").append(StringUtils.join(anyWord, "\") OR (\"")).append("\"))").toString());
		}
		
		if(allWord.size() > 0) {
			qry.append(new StringBuilder(" AND (\"").append(StringUtils.join(allWord, "\") AND (\"")).append("\")").toString());
		}
		
		// Over 300 characters, anyWord and allWord are dropped and word terms are split into
		// OR-joined chunks. A chunk closes once it reaches 300 characters, so it can run past 300
		// by its last term; a shorter leftover becomes the final sub-query.
		if(qry.length() > 300) {
			LOG.warn("Taking word and ignoring anyWord, allWord, noneWord as query length already reached 300 chars");
			qry = new StringBuilder();
			for(String w: word) {
				if(qry.length() > 0) {
					qry.append(" OR (\"");
				}
				else {
					qry.append("(\"");
				}
				qry.append(w).append("\")"); 
				if(qry.length() >= 300) {
					subQueries.add(new StringBuilder("(").append(qry.toString()).append(")").toString());
					qry = new StringBuilder();
				}				
			}
			if(qry.length() > 0) {
				subQueries.add(new StringBuilder("(").append(qry.toString()).append(")").toString());
			}
		}
		else {
			subQueries.add(new StringBuilder("(").append(qry.toString()).append(")").toString());
		}
		return subQueries;
	}
	
	/**
	 * Splits on commas, trims, strips one leading and one trailing double quote, deletes CR and
	 * LF, and lower-cases; empty results are dropped and duplicates merge. For "Acme, \"Phone\",,"
	 * the set is {acme, phone}; null gives an empty set.
	 */
	public static HashSet<String> kwString2Array(String text) {
		HashSet<String> ret = new HashSet<String>();
		if(text == null) {
			return ret;
		}
		
		for(String w: text.split(",")) {
			if(w.equals("")) {
				continue;
			}
			
			w = w.trim();
			w = StringUtils.removeStart(w, "\"");
            w = StringUtils.removeEnd(w, "\"");
            w = Pattern.compile("[\r\n]").matcher(w).replaceAll("");
                
            if (!w.equals("")) {
            	ret.add(w.toLowerCase());
            }
		}
		
		return ret;
	}
	
	Random rnd = new Random();
	/**
	 * Picks a configured page id uniformly at random and trims surrounding spaces.
	 */
	private String getRandomPageId() {
		int randomIndex = rnd.nextInt(onBehalfOfPageIds.length);
		return onBehalfOfPageIds[randomIndex].trim();
	}

	
	/**
	 * Sends the whole batch in one indexSolr call, retrying up to SolrIndexRetryCount times on
	 * Solr server or remote errors, sleeping between tries and even after the last before
	 * throwing; other exceptions propagate at once. With a count of zero or less nothing is sent.
	 */
	private void indexInSolr(List<IRSCommon> docs) throws Exception {
		int tries = 1;
		while(tries <= config.SolrIndexRetryCount) {
			try {
				// From the second try on, every document's timestamp is cleared before resending.
				if(tries > 1) {
					for(IRSCommon doc: docs) {
						doc.timestamp = null;
					}
				}
				IRSCommon.indexSolr(docs, cmnSolr, tagUtil, null, null, idgen, firstIndexed);
			}
			catch(SolrServerException | HttpSolrServer.RemoteSolrException sx) {
				LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
				Thread.sleep(config.SolrIndexRetrySleepSecs*1000);
				if(tries == config.SolrIndexRetryCount) {
					throw new SolrServerException(new StringBuilder("Could not index in solr even after ").append(tries).append(" tries").toString(), sx);
				}
				tries++;
				continue;
			}
			break;
		}		
	}
}
