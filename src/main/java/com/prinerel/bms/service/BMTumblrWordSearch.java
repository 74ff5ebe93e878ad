/*
 * Polls a schedule of tracked words and, for each word that is due, pages backwards through the
 * Tumblr tagged-posts API. It turns the posts into common search documents, adds language,
 * sentiment, age and gender from the text analysis service, and indexes them in Solr. Each runOnce
 * cycle first copies newly tracked words into the schedule, at most once per schedule interval,
 * then asks the schedule for up to 10 entries whose last fetch is older than the fetch interval.
 * processTumblrSearch moves an entry's latest_published forward, and the caller then saves
 * last_fetched whether or not the fetch worked.
 */
package com.prinerel.bms.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinerel.bms.db.Variables;
import com.prinerel.bms.db.WordToTrack;
import com.prinerel.bms.db.tumblr.TumblrWordTrackingSchedule;
import com.prinerel.bms.socialmedia.tumblr.Photo;
import com.prinerel.bms.socialmedia.tumblr.Player;
import com.prinerel.bms.socialmedia.tumblr.TaggedPosts;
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
import com.prinerel.utils.db.table.IRIdGenerator;

import java.net.URLEncoder;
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

public class BMTumblrWordSearch extends BMServiceBase {
	static final Logger LOG = LoggerFactory
			.getLogger(BMTumblrWordSearch.class);

	private BMConfig config;
	private IRSrvUtil srvUtil;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;
	private IRSolrServer httpsolr;

	Date lastTumblrWordUpdatedOnDt;
	private Variables variables;
	Gson gson = new Gson();

	/**
	 * IRDal.DefaultConnStr is a shared static, set here only if still null, so the first service
	 * built in the process decides the connection. tagUtil, idgen and firstIndexed stay null when
	 * their flags are off and are passed to IRSCommon.indexSolr as they are.
	 */
	public BMTumblrWordSearch(String configFile) throws Exception {
		config = new BMConfig(configFile);
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = config.ConnectionString;
		}

		if (config.UseTagUpdateApi) {
			tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint,
					config.TagPutUpdateApiEndPoint);
		}

		if (config.UseSolrDocId) {
			idgen = new IRIdGenerator();
		}

		if (config.FirstIndexedEnabled) {
			firstIndexed = new IRFirstIndexedUtil(
					config.FirstIndexedGetUpdatesApi,
					config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
		}

		httpsolr = new IRSolrServer(config.CmnSolrUrl);
		// 300000 ms is a five-minute read timeout, for large batch index requests.
		httpsolr.setReadTimeoutMs(300000);
		srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl,
				config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);

		variables = new Variables();

	}

	/**
	 * Takes exactly one argument, the config file path. Errors during construction or run are
	 * logged, not rethrown.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			throw new Exception("Config file not provided");
		}

		try {
			BMTumblrWordSearch tumblrWordSearch;
			tumblrWordSearch = new BMTumblrWordSearch(args[0]);

			tumblrWordSearch.run();
		} catch (Exception ex) {
			LOG.error("Exception :: " + Utility.stringifyException(ex));
		}

	}

	@Override
	void cleanup() {
		LOG.info("Cleaning up");
	}

	/**
	 * InterruptedException is passed on so the service can stop, while any other error is only
	 * logged so the next cycle still runs. The 5 s sleep adds to the TumblrWordSearchSleepSeconds
	 * sleep inside processTumblrWordSearch.
	 */
	@Override
	void runOnce() throws InterruptedException {

		try {
			processTumblrWordSearch();
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Top level exception, trace: {}",
					Utility.stringifyException(ex));
		}

		Thread.sleep(5000);
	}

	/**
	 * Starts at the epoch, so the first cycle always copies new words into the schedule.
	 */
	Date TumblrWordSearchLastTableInitializedOn = new Date(0);

	protected void processTumblrWordSearch() throws InterruptedException {
		try {
			lastTumblrWordUpdatedOnDt = variables
					.getLastTumblrWordUpdatedOnDt();
		} catch (Exception ex) {
			LOG.error("Highest level Error. "
					+ "Exception at reading data from t_variables table: {}",
					Utility.stringifyException(ex));
			// This early return comes before the second try, so its finally sleep is skipped and
			// only runOnce's 5 s pause applies.
			return;
		}

		LOG.info(" lastTumblrWordUpdatedOnDt: {}", lastTumblrWordUpdatedOnDt);

		try {

			// update the t_tumblr_word_tracking_schedule table with new words
			// from
			// t_word_to_track
			if (new DateTime()
					.minusMinutes(config.TumblrWordSearchScheduleIntervalMinutes)
					.toDate().getTime() > TumblrWordSearchLastTableInitializedOn
					.getTime()) {
				// Taken before the read, so the saved mark cannot pass words that are stored while
				// the copy runs.
				Date wordsReadOn = new DateTime().toDate();
				boolean resultFromAddNewWords = addNewWords();
				// The mark moves only when at least one word was found. Words whose insert failed
				// still count as found.
				if (resultFromAddNewWords) {
					variables
							.setLastTumblrWordUpdatedOnDt(wordsReadOn);
				}
				// Example with a 60-minute interval and a last copy at 10:00: at 10:59 the cutoff
				// is 9:59, not later than 10:00, so the copy is skipped; at 11:01 it runs again.
				TumblrWordSearchLastTableInitializedOn = new DateTime()
						.toDate();
			}

			// select fetchable words from t_tumblr_word_tracking_schedule
			List<TumblrWordTrackingSchedule> fetch_entries = TumblrWordTrackingSchedule
					.getWords(
							10,
							new DateTime()
									.minusSeconds(
											config.TumblrWordSearchFetchIntervalSeconds)
									.toDate());

			LOG.info(
					"Got {} entries from t_tumblr_tracking_schedule for fetch.",
					fetch_entries.size());

			// Returning here still goes through the finally below, so the cycle sleeps.
			if (fetch_entries.size() == 0) {
				return;
			}

			// Fetch each and insert into solr
			for (TumblrWordTrackingSchedule entry : fetch_entries) {
				try {
					processTumblrSearch(entry);
				} catch (Exception ex) {
					LOG.error("Got Error: {}", Utility.stringifyException(ex));
				} finally {
					// This is updated irrespective of success or fail
					entry.last_fetched = new DateTime().toDate();
					entry.updateStats();
				}
			}
		} catch (Exception ex) {
			LOG.error(
					"[TumblrTracker.TumblrWordSearchMain] Top level exception: {}",
					Utility.stringifyException(ex));
		} finally {
			// Runs on every exit from the second try: no entries, success or error.
			Thread.sleep(config.TumblrWordSearchSleepSeconds * 1000);
		}
	}

	// add new words from t_word_to_track to
	// t_tumblr_word_tracking_schedule
	boolean addNewWords() throws SQLException {
		// Keyed by word, so duplicate rows collapse. put overwrites, so the last row returned for
		// a word supplies its active flag.
		HashMap<String, WordToTrack> lst = new HashMap<String, WordToTrack>();
		for (WordToTrack entry : WordToTrack
				.getWordAfter(lastTumblrWordUpdatedOnDt)) {
			if (!lst.containsKey(entry.word)) {
			}
			lst.put(entry.word, entry);
		}

		LOG.info("Got {} words from t_word_to_track to add into Schedule",
				lst.size());
		for (WordToTrack wt : lst.values()) {
			// Each word is inserted on its own, so one failed insert is logged and the rest still
			// go in.
			try {
				TumblrWordTrackingSchedule schedule = new TumblrWordTrackingSchedule();
				schedule.word = wt.word;
				schedule.active = wt.active;
				schedule.insert();
				LOG.info(
						"Added 1 word into t_tumblr_word_tracking_schedule: {}.",
						wt.word);

			} catch (Exception ex) {
				LOG.error(
						"Problem inserting new word into t_tumblr_word_tracking_schedule word: {}  ,{}",
						wt.word, Utility.stringifyException(ex));
			}
		}

		if (lst.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Pages backwards from before = 0. After each page, before becomes the timestamp of that
	 * page's last post. Paging stops on an empty response, when the page's last post is older than
	 * after, when a first-time fetch has enough posts, or on a page of fewer than 20. Posts older
	 * than after in the final page are still kept and indexed.
	 */
	public void processTumblrSearch(TumblrWordTrackingSchedule wordEntry)
			throws Exception {
		LOG.info("Fetching word {}.", wordEntry.word);

		String word = wordEntry.word;
		long before = 0;
		String filter = "text";
		int limit = 20;
		long after;
		// The lower bound is the newest post date from the previous fetch. A word never fetched
		// goes back TumblrWordSearchFirstFetchOlderDataDays days. In epoch seconds, as the posts'
		// timestamp.
		if (wordEntry.latest_published != null) {
			// Date milliseconds divided by 1000 give epoch seconds, e.g. 1700000000123 ms becomes
			// 1700000000.
			after = wordEntry.latest_published.getTime() / 1000;
		} else {
			after = new DateTime()
					.minusDays(
							config.TumblrWordSearchFirstFetchOlderDataDays)
					.toDate().getTime() / 1000;
		}

		// Keyed by post id, so a post that shows up on two pages is indexed once. The first copy
		// seen is kept.
		HashMap<Long, TumblrPost> idPostList = new HashMap<Long, TumblrPost>();

		int hitCounter = 1;
		// The API's scheme and host: the system property tumblr.url, http://api.tumblr.com by default.
		String api = System.getProperty("tumblr.url", "http://api.tumblr.com");
		while (true) {
			String req_uri = api + String
					.format("/v2/tagged?tag=%s&api_key=%s&before=%d&filter=%s&limit=%d",
							URLEncoder.encode(word, "UTF-8"),
							config.TumblrWordSearchApiKey, before, filter, 20);
			// Same request with the api key masked, for logging
			String log_uri = api + String
					.format("/v2/tagged?tag=%s&api_key=%s&before=%d&filter=%s&limit=%d",
							URLEncoder.encode(word, "UTF-8"),
							"***", before, filter, 20);
			// Pauses 500 ms before every request, the first one included, to space out API calls.
			Thread.sleep(500);
			LOG.info("Making api request. hitCounter:{}. Uri: {}.", hitCounter,
					log_uri);
			String resp = new IRHttpUtility().get(req_uri);
			// This pattern is what lets Gson parse each post's date string into a Date.
			gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss zzz")
					.create();
			TaggedPosts taggedPosts = gson.fromJson(resp, TaggedPosts.class);
			if (taggedPosts.response == null
					|| taggedPosts.response.size() == 0) {
				LOG.info("No posts found in response Json: {}", resp);
				break;
			}
			for (int i = 0; i < taggedPosts.response.size(); i++) {
				TumblrPost post = taggedPosts.response.get(i);

				if (!idPostList.containsKey(post.id)) {
					idPostList.put(post.id, post);
				}
				before = post.timestamp;
			}
			// Break here if we have reached the bottom of the older
			// limit
			if (taggedPosts.response.get(taggedPosts.response.size() - 1).timestamp < after) {
				LOG.info("Reached bottom level of fetchable timestamp: {}.",
						after);
				break;
			}

			// Break here if the word is new to us and we have collected
			// minimum number of
			// fetches enough for first time fetch
			if (wordEntry.latest_published == null
					&& idPostList.size() >= config.TumblrWordSearchFirstFetchOlderDataNumberOfPosts) {
				LOG.info(
						"Collected {} results at first time fetch for word: {}.",
						idPostList.size(), word);
				break;
			}
			// A page of fewer than the 20 requested is taken to be the last one available.
			if (taggedPosts.response.size() < 20) {
				LOG.info(
						"Got only {} results at hit number: {}. Reason: Reached bottom of the response stack.",
						taggedPosts.response.size(), hitCounter);
				break;
			}
			hitCounter++;
		}
		LOG.info("Total posts: {}.", idPostList.size());

		//Convert into List
		List<TumblrPost> posts = new ArrayList<TumblrPost>(idPostList.values());
		List<IRSCommon> docs = ConvertToScommonList(posts,
				wordEntry.word);

		// Analysis and indexing both come before latest_published is updated. If either throws,
		// the mark stays where it was, so the next fetch covers the same range again.
		analyzeText(docs, srvUtil);
		indexInSolr(docs,wordEntry);

		// The new mark is the newest post date among all collected posts. With no posts it is left
		// unchanged. The next fetch's lower bound is therefore taken from post.date, while paging
		// compares against post.timestamp.
		if (posts.size() > 0) {
			long max = posts.get(0).date.getTime();
			for (int i = 1; i < posts.size(); i++) {
				if (posts.get(i).date.getTime() > max) {
					max = posts.get(i).date.getTime();
				}
			}
			wordEntry.latest_published = new Date(max);
		}
	}
	/**
	 * Builds ",a,b" and then drops the leading comma, so ["a","b"] gives "a,b" and an empty list
	 * gives "". The list must be non-null.
	 */
	public String join(List<String> list) {
		String join = "";
	    for(String lst : list){
	    	String s = lst;
	        join += "," + s;
	    }

	    if ( join.length() > 0 ) {
	        join = join.substring(1);
	    }

	    return join;
	}
	/**
	 * Fields common to every post are filled first, then type-specific ones. A post of any other
	 * type keeps only the common fields. Audio metadata such as artist, album, track name, track
	 * number and plays is stored in IRSCommon fields named for other sources, so code that reads
	 * the index must use the same mapping.
	 */
	List<IRSCommon> ConvertToScommonList(
			List<TumblrPost> posts, String word) {
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		for (TumblrPost post : posts) {
			IRSCommon doc = new IRSCommon();
			doc.word = word;
			
			doc.name = post.blog_name;
			doc.postId = post.id.toString();
			doc.postLink = post.post_url;
			doc.a_url = "tumblr.com";
			doc.postType = post.type;
			doc.createdOnGMTDate = post.date;
			doc.updatedOnGMTDate = post.date;
			doc.retweetedStatus = post.reblog_key;
			doc.mentions = join(post.tags);
			if(post.featured_in_tag!=null)
			{
				doc.hashtag=join(post.featured_in_tag);
			}
			 if("text".equals(post.type))
			 {
				 doc.title = post.title;
				 doc.message = post.body;
				 
			 }else if("photo".equals(post.type)) {
				 doc.message = post.caption;
				 doc.links = post.link_url;
				 
				 doc.image = post.image_permalink;	
					// Photos without original_size are skipped. The other photos' original URLs
					// are joined with commas into url1.
					if(post.photos!=null)
					{
						List<String> urls=new ArrayList<String>();
						for(Photo p : post.photos)
						{
							if(p.original_size==null)
							{
								continue;
							}
							urls.add(p.original_size.url);

						}
						doc.url1 = join(urls);
					}
				
			}else if("quote".equals(post.type)) {
				doc.message=post.text;
				doc.source=post.source;
			}else if("link".equals(post.type)) {
				doc.title=post.title;
				doc.message=post.description;
				doc.url1=post.url;
			}else if("chat".equals(post.type)) {
				doc.title=post.title;
				doc.message=post.body;
			}else if("audio".equals(post.type)) {
			doc.message=post.caption;
			doc.url1 = post.audio_url;
			doc.image=post.album_art;
			doc.twtScreenName=post.artist;
			doc.sourceStripped=post.album;
			doc.fbUserName=post.track_name;
			doc.frenCnt=post.track;
			doc.follCnt=post.plays;
			doc.url2=post.getPlayerFromAudio();
			}
			else if("video".equals(post.type)) {
				doc.message=post.caption;
				doc.url1=post.permalink_url;
				doc.image=post.thumbnail_url;
				Player[] players=post.getPlayerFromVideo();

				// Only the first player's embed code is kept.
				if(players!=null && players.length > 0)
				{
					doc.url2=players[0].embed_code;
				}
			}
			
			doc.favCnt=post.note_count;
			// Combines tags, then hashtag, title and message, each present one after a space.
			// Example: tags [cat,dog] and title "Hi" give "cat,dog Hi".
			doc.searchText=doc.mentions;
			if(doc.hashtag!=null)
			{
				doc.searchText+=" " + doc.hashtag;
		    }
			if(doc.title!=null)
			{
				doc.searchText+=" " + doc.title;
		    }
			if(doc.message!=null)
			{
				doc.searchText+=" " + doc.message;
		    }
			
			doc.sourceId= "tm";
			// Post 123 gets "tm_123", so fetching the same post again produces the same key.
			doc.docKey = "tm_" + doc.postId;

			doc.urlMD5 = Utility.getMD5Hash(doc.postLink);
			docs.add(doc);
		}
		return docs;

	}
	
	
	/**
	 * Makes four batched service calls over docs in their list order: language, sentiment and age
	 * from searchText, and gender from blog names. The results are assigned back by index, so each
	 * returned array must match docs in length and order.
	 */
	public void analyzeText(List<IRSCommon> docs, IRSrvUtil srvUtil)
			throws Exception {
		// Get the list of text
		List<String> text = new ArrayList<String>();
		for (IRSCommon doc : docs) {
			text.add(doc.searchText);
		}
		LOG.info("Doing language analysis");
		List<String> language = Arrays.asList(srvUtil.getLanguage(text));
		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);
		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(text);

		// Get the list of screen names
		List<String> names = new ArrayList<String>();
		for (IRSCommon doc : docs) {
			names.add(doc.name);
		}
		LOG.info("Doing gender analysis");
		char[] gender = srvUtil.getGender(names);

		// Assign the values back to docs
		for (int i = 0; i < docs.size(); ++i) {
			IRSCommon doc = docs.get(i);
			doc.lang = language.get(i);
			doc.sentiment = sentiments[i];
			doc.age = age[i];
			doc.sex = String.valueOf(gender[i]);
		}
	}


		

	// Try to index the messages in solr. If there's an error, then retry few
	// times
	private void indexInSolr(List<IRSCommon> docs, TumblrWordTrackingSchedule word)
			throws Exception {
		int maxTries = 5; // TODO move to config
		int solrRetrySleepSec = 30; // TODO move to config
		for (int tries = 1; tries <= maxTries; ++tries) {
			try {
				if (tries > 1) {
					for (IRSCommon doc : docs) {
						doc.timestamp = null;
					}
				}

				// Index in solr
				LOG.info(String.format("[TRY%d]Indexing in solr for word: %s id: %d", tries, word.word, word.auto_id));
				IRSCommon.indexSolr(docs, httpsolr, tagUtil, null, null, idgen,
						firstIndexed);
				break;
			} catch (SolrServerException sx) {
				LOG.error(String.format("[TRY%d]Got SolrError: %s", tries,
						Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} secs because of solr error",
						solrRetrySleepSec);
				Thread.sleep(solrRetrySleepSec * 1000);
				if (tries < maxTries) {
					continue;
				} else {
					throw new SolrServerException(
							"Could not index in solr even after " + tries
									+ " tries", sx);
				}
			}
		}
	}
}
