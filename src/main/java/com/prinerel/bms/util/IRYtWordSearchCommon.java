/*
 * Polls keyword rows that are due for a YouTube search, finds recent videos matching each row's
 * comma-separated words, adds statistics and channel data, and indexes the resulting documents
 * into Solr. processPaid and processFree each load up to 50 rows and decide per row whether this
 * is a refetch, which uses a wider day and video window. They then call processKeyword, which
 * builds a YouTube client, runs pipe-joined query parts through paged search, fetches video
 * statistics, copies the search snippets onto the videos, and analyzes and indexes the documents
 * in chunks with retries. Unless the thread is interrupted, every row's fetch times and error text
 * are saved through updateStatstForYoutube after processing.
 */
package com.prinerel.bms.util;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.prinerel.bms.db.BrandKeywordCombination;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.table.IRIdGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRYtWordSearchCommon {

	static final Logger LOG = LoggerFactory.getLogger(IRYtWordSearchCommon.class);

	/**
	 * Collaborators set once by the constructor. Only the analysis and indexing steps use srvUtil,
	 * solrCmn, tagUtil, idgen and firstIndexed.
	 */
	private BMConfig conf = null;
	private IRSolrServer solrCmn = null;
	private IRSrvUtil srvUtil = null;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;

	public IRYtWordSearchCommon(BMConfig conf, IRSolrServer solrCmn, IRSrvUtil srvUtil, IRTagUtil tagUtil, IRIdGenerator idgen, IRFirstIndexedUtil firstIndexed) {
		this.conf = conf;
		this.solrCmn = solrCmn;
		this.srvUtil = srvUtil;
		this.tagUtil = tagUtil;
		this.idgen = idgen;
		this.firstIndexed = firstIndexed;
	}

	public void processPaid() throws Exception {
		LOG.info("[PAID]Strting new cycle");
		// The cutoff passed to the row query is now minus conf.YtWordFetchCycleMinsPaid, and the
		// batch limit is 50.
		List<BrandKeywordCombination> words = BrandKeywordCombination.getYoutubeSearchWordsForPaid(new DateTime().minusMinutes(conf.YtWordFetchCycleMinsPaid).toDate(), 50);
		LOG.info("Got: {} keyword row(s) to process", words.size());

		for (BrandKeywordCombination kw : words) {
			boolean isRefetch = false;
			// A row is a refetch if it was never refetched, or if its last refetch plus
			// YtWordReFetchCycleMins is in the past. For example, with 1440 minutes, a row last
			// refetched 25 hours ago is refetched.
			if (kw.ytLastReFetched != null)
				isRefetch = new DateTime(kw.ytLastReFetched.getTime()).plusMinutes(conf.YtWordReFetchCycleMins).isBeforeNow();
			else
				isRefetch = true;

			LOG.info("Processing keyword id: {}, isRefetch: {}", kw.id, isRefetch);

			try {
				processKeyword(kw, isRefetch);
				kw.ytLastError = null;
				if (isRefetch)
					kw.ytLastReFetched = kw.ytLastFetched = new Date();
				else
					kw.ytLastFetched = new Date();
			} catch (InterruptedException iex) {
				// Rethrown so an interrupt ends the whole cycle; this row's stats are then not
				// saved.
				throw iex;
			} catch (Exception ex) {

				String err = new StringBuilder("Processing error :: ").append(Utility.stringifyException(ex))
						.toString();
				LOG.error(err);
				// On failure the error text is stored and ytLastFetched still moves forward, while
				// ytLastReFetched is left unchanged.
				kw.ytLastError = err;
				kw.ytLastFetched = new Date();
			}

			LOG.info("Updating stats");
			// Reached after both success and a caught failure, so each row's outcome is saved
			// before the next row starts.
			kw.updateStatstForYoutube();
			LOG.info("Completed processing");
		}
	}

	/**
	 * Same flow as processPaid, but the cutoff uses conf.YtWordFetchCycleMinsFree and the log tag
	 * differs.
	 */
	public void processFree() throws Exception {
		LOG.info("[FREE]Strting new cycle");
		List<BrandKeywordCombination> words = BrandKeywordCombination
				.getYoutubeSearchWordsForFree(new DateTime().minusMinutes(conf.YtWordFetchCycleMinsFree).toDate(), 50);
		LOG.info("Got: {} keyword row(s) to process", words.size());

		for (BrandKeywordCombination kw : words) {
			boolean isRefetch = false;
			if (kw.ytLastReFetched != null)
				isRefetch = new DateTime(kw.ytLastReFetched.getTime()).plusMinutes(conf.YtWordReFetchCycleMins).isBeforeNow();
			else
				isRefetch = true;

			LOG.info("Processing keyword id: {}, isRefetch: {}", kw.id, isRefetch);

			try {
				processKeyword(kw, isRefetch);
				kw.ytLastError = null;
				if (isRefetch)
					kw.ytLastReFetched = kw.ytLastFetched = new Date();
				else
					kw.ytLastFetched = new Date();
			} catch (InterruptedException iex) {
				throw iex;
			} catch (Exception ex) {

				String err = new StringBuilder("Processing error :: ").append(Utility.stringifyException(ex))
						.toString();
				LOG.error(err);
				kw.ytLastError = err;
				kw.ytLastFetched = new Date();
			}

			LOG.info("Updating stats");
			kw.updateStatstForYoutube();
			LOG.info("Completed processing");
		}
	}

	private void processKeyword(BrandKeywordCombination kw, boolean isRefetch) throws Exception {

		// A missing API key throws here, before any request is made; the caller records the
		// message in ytLastError.
		if (Utility.isNullOrEmptyStr(kw.googleApiKey))
			throw new IllegalArgumentException(
					new StringBuilder("[CUSTOM]googleApiKey was not found for appId: ").append(kw.appId).toString());

		DateTime now = new DateTime();

		long newerThanMs;
		int lastNVideos;

		// A refetch looks further back, using the ReFetch day and video limits in place of the
		// normal fetch limits.
		if (isRefetch) {
			newerThanMs = now.minusDays(conf.YtWordReFetchLastXDays).getMillis();
			lastNVideos = conf.YtWordReFetchLastXVideos;
			LOG.info("[REFEATCH]For newerThanMs: {}, lastNVideos: {}", newerThanMs, lastNVideos);
		} else {
			newerThanMs = now.minusDays(conf.YtWordFetchLastXDays).getMillis();
			lastNVideos = conf.YtWordFetchLastXVideos;
			LOG.info("[NORMALFETCH]For newerThanMs: {}, lastNVideos: {}", newerThanMs, lastNVideos);
		}

		HttpTransport TRANSPORT = new NetHttpTransport();
		com.google.api.client.json.JsonFactory JSON_FACTORY = new JacksonFactory();
		// The credential carries no token; each request is authorized by the API key passed to
		// setKey.
		GoogleCredential credential = new GoogleCredential.Builder().setTransport(TRANSPORT)
				.setJsonFactory(JSON_FACTORY).build();

		YouTube youtube = new YouTube.Builder(TRANSPORT, JSON_FACTORY, credential)
				.setRootUrl(System.getProperty("youtube.url", YouTube.DEFAULT_ROOT_URL))
				.setApplicationName(
						new StringBuilder("youtube-word-tracker-").append(kw.serviceType).toString())
				.build();

		List<String> queryParts = breakConvertWordsIntoParts(kw.word, 200);
		LOG.info("Keywords spilited into: {} part(s)", queryParts.size());

		Map<String, SearchResult> searchresults = new HashMap<String, SearchResult>();
		for (String q : queryParts) {
			// Merging into one map keyed by video id removes duplicates across query parts. A
			// later part overwrites an earlier part's result for the same id.
			searchresults.putAll(getSearchResults(youtube, "snippet", q, kw.googleApiKey, lastNVideos, newerThanMs));
		}

		Set<String> videoIds = searchresults.keySet();
		// With no hits the method returns early, so ytPublishedAtMs keeps its previous value.
		if (videoIds.size() == 0) {
			LOG.info("No videos to fetch");
			return;
		}

		// Only the statistics part is requested, so these videos arrive without a snippet.
		List<Video> videos = IRYtCommonUtil.getVideos(youtube, "statistics", new ArrayList<String>(videoIds),
				kw.googleApiKey);
		LOG.info(String.format("%d/%d video(s) collected, videoIds: %s", videos.size(), videoIds.size(),
				videoIds.toString()));

		Set<String> authorChannelIds = new HashSet<String>();
		for (Video v : videos) {
			// This must run before the channel id is read on the next line, because it installs
			// the snippet that the search result supplied for this video id.
			mapSnippet(v, searchresults.get(v.getId()));
			authorChannelIds.add(v.getSnippet().getChannelId());
		}

		Map<String, Channel> authorChannels = IRYtCommonUtil.getAuthorChannels(new ArrayList<String>(authorChannelIds),
				youtube, "snippet,contentDetails,statistics", kw.googleApiKey);
		List<IRSCommon> docs = IRYtCommonUtil.getScommonForVideos(videos, authorChannels, null, null);
		for (IRSCommon doc : docs) {
			// The channel id, less a leading "UC", becomes both collectionName and fbUserName. For
			// example, "UCabc" becomes "abc", and an id without that prefix is kept whole.
			doc.collectionName = doc.fbUserName = StringUtils.startsWith(doc.channelid, "UC")
					? StringUtils.removeStart(doc.channelid, "UC")
					: doc.channelid;
			doc.word = kw.word;
		}

		analyzeAndIndex(docs, 2000);

		kw.ytLastError = null;
		// ytPublishedAtMs comes from the first video, in list order, that has a publish date.
		for (Video v : videos) {
			if (v.getSnippet() != null && v.getSnippet().getPublishedAt() != null) {
				kw.ytPublishedAtMs = v.getSnippet().getPublishedAt().getValue();
				break;
			}
		}
	}

	/**
	 * Splits on commas, trims, and drops empty tokens, then joins tokens with "|" into parts. A
	 * token starts a new part when adding it plus one would exceed queryLength. With a limit of 5,
	 * "ab,cd,ef" gives "ab|cd" and "ef". A token longer than the limit becomes its own part
	 * unsplit.
	 */
	private List<String> breakConvertWordsIntoParts(String word, int queryLength) {
		List<String> parts = new ArrayList<String>();
		if (Utility.isNullOrEmptyStr(word))
			return parts;

		StringBuilder sb = new StringBuilder();
		String[] tokens = word.split(",");
		for (int i = 0; i < tokens.length; i++) {
			String token = StringUtils.trim(tokens[i]);
			if (!token.isEmpty()) {
				if (sb.length() + token.length() + 1 > queryLength) {
					if (sb.length() > 0)
						parts.add(sb.toString());
					sb = new StringBuilder();
					sb.append(token);
				} else {
					if (sb.length() == 0)
						sb.append(token);
					else {
						sb.append("|");
						sb.append(token);
					}
				}
			}
		}

		if (sb.length() > 0)
			parts.add(sb.toString());
		return parts;
	}

	/**
	 * Copies the listed snippet fields from the search hit into a new snippet on the video. The
	 * search hit and its snippet must be non-null.
	 */
	private void mapSnippet(Video out, SearchResult in) {
		VideoSnippet vs = new VideoSnippet();
		vs.setPublishedAt(in.getSnippet().getPublishedAt());
		vs.setChannelId(in.getSnippet().getChannelId());
		vs.setTitle(in.getSnippet().getTitle());
		vs.setDescription(in.getSnippet().getDescription());
		vs.setThumbnails(in.getSnippet().getThumbnails());
		vs.setChannelTitle(in.getSnippet().getChannelTitle());
		vs.setLiveBroadcastContent(in.getSnippet().getLiveBroadcastContent());

		out.setSnippet(vs);
	}

	/**
	 * Requests date-ordered pages of 50. maxIteration is ceil(totalResults/50), so 120 gives 3
	 * pages. Paging stops at an empty page, a missing next token, the totalResults limit, or the
	 * first item published at or before newerThanMs.
	 */
	private Map<String, SearchResult> getSearchResults(YouTube youtube, String part, String query, String apiKey,
			int totalResults, Long newerThanMs) throws IOException {
		Map<String, SearchResult> items = new HashMap<String, SearchResult>();
		int chunkSize = 50;
		int maxIteration = (int) Math.ceil((double) totalResults / chunkSize);

		String nextPgToken = null;

		for (int i = 0; i < maxIteration; i++) {
			LOG.info(String.format("Search-list request: [%d/%d] for query: %s", i + 1, maxIteration, query));

			SearchListResponse resp = youtube.search().list(part).setOrder("date").setQ(query)
					.setMaxResults((long) chunkSize).setPageToken(nextPgToken).setKey(apiKey).execute();

			if (resp.getItems() == null || resp.getItems().size() <= 0)
				break;

			boolean isExit = false;
			for (SearchResult item : resp.getItems()) {
				if (item.getSnippet() != null && item.getSnippet().getPublishedAt() != null
						&& item.getSnippet().getPublishedAt().getValue() <= newerThanMs) {
					LOG.info("Reached bottom newerThanMs: {} for query: {}", newerThanMs, query);
					isExit = true;
					break;
				}

				// Hits without a video id are skipped and not counted toward totalResults.
				if (item.getId().getVideoId() != null)
					items.put(item.getId().getVideoId(), item);

				if (items.size() >= totalResults) {
					LOG.info("Already collected: {} top playList item(s) for query: {}", totalResults, query);
					isExit = true;
					break;
				}
			}

			if (isExit || Utility.isNullOrEmptyStr(resp.getNextPageToken()))
				break;
			nextPgToken = resp.getNextPageToken();
		}

		return items;
	}

	private void analyzeAndIndex(List<IRSCommon> docs, int perChunk) throws Exception {

		LOG.info("[Analyze/index]docs.size(): {}", docs.size());

		if (docs.size() == 0)
			return;

		// Slices docs into consecutive subList views of perChunk items. For example, 4500 docs at
		// 2000 give [0,2000), [2000,4000) and [4000,4500).
		int fromIncl = 0, toExcl = 0, maxCount = (int) Math.ceil((float) docs.size() / perChunk);
		for (int i = 1; i <= maxCount; i++) {
			fromIncl = toExcl;
			toExcl = (toExcl + perChunk) <= docs.size() ? (toExcl + perChunk) : docs.size();

			List<IRSCommon> chunk = docs.subList(fromIncl, toExcl);
			LOG.info(String.format("[AnalyzeIndex]Part: %d/%d w/ size: %d", i, maxCount, chunk.size()));

			// Each chunk is analyzed before it is indexed; a failure in either step stops the
			// remaining chunks.
			analyzeTry(chunk);
			indexTry(chunk);
		}
	}

	private void analyzeTry(List<IRSCommon> docs) throws Exception {
		// Up to five attempts. Any exception causes a 60-second sleep, including after the fifth
		// attempt, which then rethrows.
		for (int i = 1; i <= 5; i++) {
			try {
				LOG.info("[TA]Try {}", i);
				IRYtCommonUtil.analyze(docs, srvUtil);
				break;
			} catch (Exception ex) {
				LOG.error("[TA_ERROR]Sleeping 60 secs: {}", Utility.stringifyException(ex));
				Thread.sleep(60 * 1000);

				if (i == 5)
					throw ex;
			}
		}
	}

	private void indexTry(List<IRSCommon> docs) throws Exception {
		// Only Solr exceptions are retried; any other exception escapes at once. If
		// SolrIndexRetryCount is zero or less, the loop body never runs and nothing is indexed.
		for (int tries = 1; tries <= conf.SolrIndexRetryCount; tries++) {
			try {

				if (tries > 1) {
					// Clear timestamps before retrying
					for (IRSCommon doc : docs) {
						doc.timestamp = null;
					}
				}

				IRSCommon.indexSolr(docs, solrCmn, tagUtil, null, null, idgen, firstIndexed);
				break;
			} catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
				LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} secs because of solr error", conf.SolrIndexRetrySleepSecs);
				Thread.sleep(conf.SolrIndexRetrySleepSecs * 1000);
				// After the last attempt and its sleep, the Solr error is wrapped in a message
				// that carries the attempt count.
				if (tries == conf.SolrIndexRetryCount)
					throw new SolrServerException(
							new StringBuilder("Could not index in solr even after ").append(tries).append(" tries")
									.toString(),
							sx);
			}
		}
	}
}
