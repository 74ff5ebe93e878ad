/*
 * Polls Tumblr blogs and indexes their posts in Solr. Each cycle (runOnce to processingTumblrBlog)
 * first copies newly added accounts into the tracking schedule, at most once per
 * TumblrBlogScheduleIntervalMinutes, and then takes up to 10 schedule entries to fetch. For each
 * entry, ProcessTumblrBlog tries the blog's active accounts in turn until one consumer key fetches
 * successfully. fetchPostsAndIndex pages through the posts API, getScommonFromPosts maps each post
 * to an IRSCommon document, analyzeText fills in the text-analysis fields, and indexInSolr writes
 * the documents with retries. The entry's active, why_inactive, latest_published and last_fetched
 * fields are changed along the way and handed to updateStats at the end.
 */
package com.prinerel.bms.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinerel.bms.db.Variables;
import com.prinerel.bms.db.tumblr.TumblrAccts;
import com.prinerel.bms.db.tumblr.TumblrTrackingSchedule;
import com.prinerel.bms.socialmedia.tumblr.BlogPosts;
import com.prinerel.bms.socialmedia.tumblr.Note;
import com.prinerel.bms.socialmedia.tumblr.Photo;
import com.prinerel.bms.socialmedia.tumblr.Player;
import com.prinerel.bms.socialmedia.tumblr.TumblrPost;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.Appdetails;
import com.prinerel.utils.db.table.IRIdGenerator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMTumblrBlog extends BMServiceBase
{
	final static Logger LOG = LoggerFactory.getLogger(BMTumblrBlog.class);
	private BMConfig config;
	
	//util classes
	private IRSrvUtil srvUtil;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;

	private IRSolrServer httpsolr;

	/**
	 * Watermark read from Variables at the start of each cycle; addNewBlogs passes it to
	 * TumblrAccts.getEntriesAfter.
	 */
	Date lastTumblrBlogUpdatedOnDt;
	private Variables variables;
	/**
	 * Replaced on every page request in fetchPostsAndIndex by a Gson instance that has a date
	 * format set.
	 */
	Gson gson = new Gson();
	/**
	 * Maps compId to app details, including the Tumblr consumer key; ProcessTumblrBlog reloads it
	 * on every call.
	 */
	HashMap<Integer, Appdetails> AppSetting = new HashMap<Integer, Appdetails>();
	
	/**
	 * IRDal.DefaultConnStr is set only when still null, so in one process the first config loaded
	 * wins. tagUtil, idgen and firstIndexed stay null when their flags are off, and are passed to
	 * IRSCommon.indexSolr as null.
	 */
	public BMTumblrBlog(String configFile) throws Exception
	{
		config = new BMConfig(configFile);
		if(IRDal.DefaultConnStr == null) 
			IRDal.DefaultConnStr = config.ConnectionString;

		if (config.UseTagUpdateApi) {
			tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
		}
		
		if (config.UseSolrDocId) {
			idgen = new IRIdGenerator();
		}
		if (config.FirstIndexedEnabled) {
			firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
		}
			
		httpsolr = new IRSolrServer(config.CmnSolrUrl);
		// A 300000 ms (five minute) read timeout for Solr requests.
		httpsolr.setReadTimeoutMs(300000);
		srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
		
		//var
		variables = new Variables();
	}

	/**
	 * Exactly one argument, the config path, is required; that check throws, while failures in
	 * construction or run are only logged.
	 */
	public static void main(String[] args) throws Exception {
		if(args.length != 1)
			throw new Exception("Config file not provided");
		try{
			new BMTumblrBlog(args[0]).run();	
		}catch(Exception ex){
			LOG.error(new StringBuilder("Exception :: " ).append(Utility.stringifyException(ex)).toString());	
		}	
	}

	@Override
	void cleanup() {
		LOG.info("Cleaning up");
	}

	/**
	 * InterruptedException is rethrown so the generic catch does not swallow a stop request; any
	 * other failure is logged and the loop continues after a 5 second pause.
	 */
	@Override
	void runOnce() throws InterruptedException {
		try
		{
			processingTumblrBlog();
		}
		catch(InterruptedException iex) {
			throw iex;
		}
		catch (Exception ex) {
			LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
		}
		Thread.sleep(5000);
	}
	
	/**
	 * Starts at the epoch so the first cycle always runs the account-to-schedule step.
	 */
	Date TumblrBlogLastTableInitializedOn = new Date(0);

	/**
	 * If reading the watermark fails it returns at once, skipping the TumblrBlogSleepSeconds
	 * sleep. Every later path, including the early return when nothing is due, passes through the
	 * finally block and sleeps.
	 */
	void processingTumblrBlog() throws InterruptedException
	{
		try {
			lastTumblrBlogUpdatedOnDt = variables.getLastTumblrBlogUpdatedOnDt();
		}
		catch(Exception ex ) {
			LOG.error("Highest level Error. Exception at reading data from t_variables table: {}", Utility.stringifyException(ex));
			return;
		}
		
		LOG.info("lastTumblrBlogUpdatedOnDt: {}", lastTumblrBlogUpdatedOnDt);
		
		try
		{
			//add new blog accounts to tumblr_tracking_schedule
			if(new DateTime().minusMinutes(config.TumblrBlogScheduleIntervalMinutes).toDate().getTime() > TumblrBlogLastTableInitializedOn.getTime())
			{
				Date blogsQueriedOn = new DateTime().toDate();
				if(addNewBlogs())
					variables.setLastTumblrBlogUpdatedOnDt(blogsQueriedOn);
				TumblrBlogLastTableInitializedOn = new DateTime().toDate();		
			}
						
			List<TumblrTrackingSchedule> fetch_entries = TumblrTrackingSchedule.getBlogEntries(10, new Date(new DateTime().minusSeconds(config.TumblrBlogFetchIntervalSeconds).toDate().getTime()));
			LOG.info("{}", new Date(new DateTime().minusSeconds(config.TumblrBlogFetchIntervalSeconds).toDate().getTime()));
			LOG.info("Got: {} entrie(s) from t_tumblr_tracking_schedule to fetch.", fetch_entries.size());
			if(fetch_entries.size() == 0) return;
			
			for(TumblrTrackingSchedule entry: fetch_entries) {
				try
				{
					LOG.info("Processing tumblr blog_name: {}.", entry.blog_name);
					ProcessTumblrBlog(entry);
				}
				catch (Exception ex) {
					LOG.error("Got Error: {}", Utility.stringifyException(ex));	
				}
				finally
				{
					// This runs whether or not processing threw, so the active and why_inactive
					// changes made by ProcessTumblrBlog reach updateStats together with the new
					// last_fetched.
					entry.last_fetched = new DateTime().toDate();
					entry.updateStats();
				}				
			}			
		}
		catch(Exception ex ) {
			LOG.error("[TumblrTracker.TumblrBlogMain] Top level exception: {}", Utility.stringifyException(ex));
		}
		finally
		{
			Thread.sleep(config.TumblrBlogSleepSeconds * 1000);
		}		
	}
	
	/**
	 * Returns true whenever the query returned any accounts, even if every insert failed. Single
	 * insert failures are logged and skipped, while a failure of the query itself propagates.
	 */
	boolean addNewBlogs() throws SQLException  {
		List<TumblrAccts> lst = TumblrAccts.getEntriesAfter(lastTumblrBlogUpdatedOnDt);
		LOG.info(String.format("Got: %d blog account(s) from t_tumblr to add into schedule", lst.size()));
		for(TumblrAccts t : lst) {
			try {
				TumblrTrackingSchedule schedule = new TumblrTrackingSchedule();
				schedule.blog_name = t.blogName;
				schedule.active = t.active;					
				schedule.Insert();
				LOG.info("Added 1 blog account into t_tumblr_tracking_schedule: {}.", t.blogName);
			}
			catch(Exception ex) {
				LOG.error(String.format("Problem inserting new blog account into t_tumblr_tracking_schedule: %s %s", 
						t.blogName, Utility.stringifyException(ex)));
			}
		}
		if(lst.size() == 0)
			return false;
		else
			return true;		
	}
	
	/**
	 * With no active accounts the entry is deactivated. Otherwise accounts are tried in order and
	 * the first success stops the loop. Accounts skipped for missing data leave the flags
	 * unchanged.
	 */
	public void ProcessTumblrBlog(TumblrTrackingSchedule entry) throws SQLException {
		{
			AppSetting = Appdetails.getCompIdAppsMap();
			List<TumblrAccts> tumblrs = TumblrAccts.getActiveEntriesByBlogName(entry.blog_name);
			LOG.info("Got: {} tumblr blog accounts for blog_name: {}.", tumblrs.size(), entry.blog_name);
			if(tumblrs.size() == 0) {
				String err = String.format("No active tumblr account found for: %s.", entry.blog_name);
				LOG.info("Deactivating schedule entry. Reason: {}", err);
				entry.active = false;
				entry.why_inactive = err;
				return;
			}
			
			// Only the last failed attempt decides deactivation. Example: account A fails with 401
			// and B times out, so the entry stays active; if A times out and B fails with 401, it
			// is deactivated.
			boolean deactiveFinal = false;
			String whyDeactivated = null;
			for(int i=0; i < tumblrs.size(); i++) {
				TumblrAccts t = tumblrs.get(i);
				try {
					if(t.compId == null) {
						LOG.warn("CompId was null for t_tumblr_accts.id: {}.", t.id);
						continue;
					}						
					Appdetails appDetails = AppSetting.get(t.compId);
					if(appDetails == null) {
						LOG.warn("AppDetails was null for t_tumblr_accts.id: {}, compId: {}", t.id, t.compId);
						continue;
					}
					//to implement failover
					if(appDetails.tumblr_Consumer_Key == null) {
						LOG.warn("t_appdetails.tumblr_Consumer_Key was null for t_tumblr_accts.id: {}, compId: {}", t.id, t.compId);
						continue;
					}
					String oauthConsumerKey = appDetails.tumblr_Consumer_Key;
					
					LOG.info(String.format("[%d/%d]Fetching posts for tumblr blog: %s, auto_id: %d using t_tumblr_accts.id: %d.", 
							i+1, tumblrs.size(), entry.blog_name, entry.auto_id, t.id));
					fetchPostsAndIndex(entry, t, oauthConsumerKey);
					deactiveFinal = false;
					whyDeactivated = null;
					break;						
				}
				catch(Exception ex) {
					LOG.error(String.format("Got error while fetching/indexing posts for blog: %s   : %s", t.blogName, Utility.stringifyException(ex)));	
					// Unauthorized is detected only by the text "401" appearing in the exception
					// message.
					if(ex.getMessage() != null && ex.getMessage().contains("401")) {
						deactiveFinal = true;
						whyDeactivated = new StringBuilder("All tokens were unauthorized. Exception: ").append(ex.getMessage()).toString();
					}	
					else
					{
						deactiveFinal = false;
						whyDeactivated = null;
					}
				}
			}
			if(deactiveFinal)
			{
				entry.active = false;
				entry.why_inactive = whyDeactivated;
			}
		}		
	}
	
	/**
	 * Collects up to maxHit pages of 20 posts, then converts, analyzes and indexes them.
	 * latest_published is set to the first post of the offset 0 page, and only after indexing
	 * succeeds, since indexInSolr throws after its final retry.
	 */
	public void fetchPostsAndIndex(TumblrTrackingSchedule entry, TumblrAccts tumblr, String oauthConsumerKey) throws  Exception {			
		String req_uri;
		String rsp_json;
		String filter = "text";
		int limit = 20;
		int offset = 0;
		List<TumblrPost> posts = new ArrayList<TumblrPost>();
		
		// Example: TumblrBlogTotalNumberOfPostsPerFetch = 50 gives ceil(50 / 20) = 3 requests, so
		// up to 60 posts.
		int maxHit = (int)Math.ceil((double)config.TumblrBlogTotalNumberOfPostsPerFetch / limit);
		int hitCounter;
		for(hitCounter = 1; hitCounter <= maxHit; hitCounter++) {
			
			// The API's scheme and host: the system property tumblr.url, http://api.tumblr.com by default.
			req_uri = System.getProperty("tumblr.url", "http://api.tumblr.com") + String.format("/v2/blog/%s.tumblr.com/posts?api_key=%s&offset=%d&filter=%s&limit=%d&reblog_info=true&notes_info=true"
					, entry.blog_name, oauthConsumerKey, offset, filter, limit);
			// Waits 500 ms before every request, including the first.
			Thread.sleep(500L);
			//api key is masked in the log
			LOG.info("Making api request. hitCounter:{}. Uri: {}.", hitCounter, req_uri.replace("api_key=" + oauthConsumerKey, "api_key=***"));
			rsp_json = new IRHttpUtility().get(req_uri);
		
	        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss zzz").create();
	        BlogPosts blogPosts = gson.fromJson(rsp_json,BlogPosts.class);
	        
	        // A missing response or an empty page ends paging; posts from earlier pages are kept.
	        if(blogPosts.response == null 
	        		|| blogPosts.response.posts == null || blogPosts.response.posts.size() == 0) {
	        	LOG.info("No posts found in response Json: {}", rsp_json);
	        	break;	//failed or no posts found
	        }
	        
	        posts.addAll(blogPosts.response.posts);
	        // A page shorter than limit is the last one, so no further request is made.
	        if(blogPosts.response.posts.size() < limit) {
	        	LOG.info("Got only {} results at hit number: {}. Reason: Reached bottom of the response stack.", blogPosts.response.posts.size(), hitCounter);
        		break;  //reached bottom of the response stack
	        }
	           	
	        offset += limit;
		}
		
		LOG.info("Total posts: {}.", posts.size());
		// With no posts the entry's latest_published is left untouched.
		if(posts.size() == 0) return;
		
		LOG.info("Converting to scommon.");
		List<IRSCommon> docs = getScommonFromPosts(posts);
		
		LOG.info("Analyzing text.");
		analyzeText(docs, srvUtil);

		//now index in solr
		indexInSolr(docs, entry);
		
		//record latest publish date
		entry.latest_published = posts.get(0).date;
	}
	
	/**
	 * Joins with commas by prefixing each item and then dropping the first character. Example:
	 * ["a","b"] becomes ",a,b" and then "a,b"; an empty list gives "".
	 */
	public String join(List<String> list) {
		String join = "";
	    for(String lst : list)
	        join += "," + lst;
	    if(join.length() > 0)
	    	join = join.substring(1);
	    
	    return join;
	}
	
	/**
	 * Returns one document per post, in the same order, which analyzeText relies on to line
	 * results up by index. Type-specific values are stored in generic IRSCommon fields; for
	 * example, audio artist goes into twtScreenName. Post types not handled here get only the
	 * common fields.
	 */
	public List<IRSCommon> getScommonFromPosts(List<TumblrPost> posts)
	{
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		for(TumblrPost post: posts) {
			IRSCommon doc = new IRSCommon();
			doc.name = post.blog_name;
			doc.postId = post.id.toString();
			doc.postLink = post.post_url;
			doc.a_url = "tumblr.com";
			doc.postType = post.type;
			doc.createdOnGMTDate = doc.updatedOnGMTDate = post.date;
			doc.retweetedStatus = post.reblog_key;
			doc.mentions = join(post.tags);
			if(post.featured_in_tag != null)
				doc.hashtag = join(post.featured_in_tag);
			
			if("text".equals(post.type))
			{
				doc.title = post.title;
				doc.message = post.body;				
			}
			else if("photo".equals(post.type))
			{
				doc.message = post.caption;
				doc.links = post.link_url;
				doc.image = post.image_permalink;	//main photo url
				if(post.photos != null) {
					List<String> urls = new ArrayList<String>();
					for(Photo p: post.photos) {
						if(p.original_size == null) continue;
						urls.add(p.original_size.url);
					}
					doc.url1 = join(urls);	//main photo url + other photo urls
				}
			}
			else if("quote".equals(post.type))
			{
				doc.message = post.text;
				doc.source = post.source;
			}
			else if("link".equals(post.type))
			{
				doc.title = post.title;
				doc.message = post.description;
				doc.url1 = post.url;				
			}
			else if("chat".equals(post.type))
			{
				doc.title = post.title;
				doc.message = post.body;				
			}
			else if("audio".equals(post.type))
			{
				doc.message = post.caption;				
				doc.url1 = post.audio_url;
				doc.image = post.album_art;
				doc.twtScreenName = post.artist;
				doc.sourceStripped = post.album;
				doc.fbUserName = post.track_name;
				doc.frenCnt = post.track;
				doc.follCnt = post.plays;
				// Audio posts carry the player taken from getPlayerFromAudio in url2.
				doc.url2 = post.getPlayerFromAudio();
			}
			else if("video".equals(post.type))
			{
				doc.message = post.caption;
				doc.url1 = post.permalink_url;
				doc.image = post.thumbnail_url;
				Player[] players = post.getPlayerFromVideo(); 
				// Video posts keep only the embed code of the first player.
				if(players != null && players.length > 0)
					doc.url2 = players[0].embed_code;
			}
			
			// Example: tags [x, y], title "T" and a null message give "x,y T".
			doc.searchText = doc.mentions;
			if(doc.hashtag != null) doc.searchText = doc.searchText + " " + doc.hashtag;
			if(doc.title != null) doc.searchText = doc.searchText + " " + doc.title;
			if(doc.message != null) doc.searchText = doc.searchText + " " + doc.message;
			
			doc.sourceId = "tm";
			// docKey is "tm_" plus the post id; urlMD5 is the hash of the post link.
			doc.docKey = "tm_" + doc.postId;	
			doc.urlMD5 = Utility.getMD5Hash(doc.postLink);
			
			// favCnt takes the total note_count, while likes and reblogs are counted only from the
			// notes included in the response.
			doc.favCnt = post.note_count;
			//count likes and reblogs from the notes
			doc.likesCnt = 0;
			doc.resharersCnt = 0;
			if(post.notes != null) {
				for(Note n : post.notes) {
					if(n.type == null) continue;
					if("like".equals(n.type))
						doc.likesCnt = doc.likesCnt + 1;
					else if("reblog".equals(n.type)) {
						// Reblog notes made by the post's own blog are not counted as resharers.
						if(n.blog_name.equals(post.blog_name)) continue;	//duplicate reblog post
						doc.resharersCnt = doc.resharersCnt + 1;
					}	
				}
			}		
	
			//Tumblr Re-Blog 
			if(post.reblogged_root_url != null) {
				// A non-null reblogged_root_url marks the document as reshared and records the
				// root blog's URL and name.
				doc.statusRetweeted = true;
				doc.rtUsrProfilePicUrl = post.reblogged_root_url;
				doc.parentScreenName = post.reblogged_root_name;
			}
			
			docs.add(doc);			
		}
		return docs;
	}
	
	/**
	 * Makes four batch calls: language, sentiment and age from searchText, and gender from the
	 * blog name. Each result is read by position, so each call must return one value per input, in
	 * input order.
	 */
	public void analyzeText(List<IRSCommon> docs, IRSrvUtil srvUtil) throws Exception
	{
		List<String> text = new ArrayList<String>();
		for(IRSCommon doc: docs)
		{
			text.add(doc.searchText);
		}
		
		LOG.info("Doing language analysis");
		List<String> language = Arrays.asList(srvUtil.getLanguage(text));
		
		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);
		
		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(text);
		
		List<String> names = new ArrayList<String>();
		for(IRSCommon doc: docs)	names.add(doc.name);
		LOG.info("Doing gender analysis");
		char[] gender = srvUtil.getGender(names);		
		
		for (int i = 0; i < docs.size(); i++)
		{
			IRSCommon doc = docs.get(i);
			doc.lang = language.get(i);
			doc.sentiment = sentiments[i];
			doc.age = age[i];
			doc.sex = String.valueOf(gender[i]);
		}
	}

	/**
	 * Makes up to 5 tries with a 30 second sleep after each SolrServerException. Other exceptions
	 * propagate at once. If all 5 tries fail, it sleeps 5 × 30 = 150 s in total and then throws a
	 * wrapping SolrServerException.
	 */
	private void indexInSolr(List<IRSCommon> docs, TumblrTrackingSchedule entry) throws Exception
	{
		int maxTries = 5;
		int solrRetrySleepSec = 30;
		int tries = 1;
		while(tries <= maxTries)
		{
			try 
			{
				// From the second try on, every document's timestamp is set to null before it is
				// sent again.
				if(tries > 1)
				{
					for (IRSCommon doc : docs)
						doc.timestamp = null;
				}
				LOG.info(String.format("[TRY%d]Indexing in solr for entry id: %d", tries, entry.auto_id));	
				IRSCommon.indexSolr(docs, httpsolr, tagUtil, null, null, idgen, firstIndexed);
				break;
			}
			catch(org.apache.solr.client.solrj.SolrServerException sx)
			{
				LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} secs because of solr error", solrRetrySleepSec);
				Thread.sleep(solrRetrySleepSec * 1000);
				// The sleep also happens after the final failure, before the exception is thrown.
				if(tries == maxTries)
					throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
			}	
			tries++;	
		}
	}
}
