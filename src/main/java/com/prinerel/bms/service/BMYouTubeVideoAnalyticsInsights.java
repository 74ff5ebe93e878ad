/*
 * Collects per-video YouTube Analytics metrics for admin channels and stores them as one database
 * row per metric. process loads up to 20 ADMIN accounts through getAccountForComments using the
 * fetch-cycle minutes. processChannel skips accounts without an access token, asks common Solr for
 * the channel's newest videos within the last N days, builds an Analytics client from the token
 * and queries each video's metrics over that same window. saveData pairs metric names with the
 * first result row by position and saves them in one batch, stamped with the start of today and
 * the current time. runOnce logs any failure and does not sleep.
 */
package com.prinerel.bms.service;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtubeAnalytics.YouTubeAnalytics;
import com.google.api.services.youtubeAnalytics.model.ResultTable;
import com.prinerel.bms.db.youtube.AccountType;
import com.prinerel.bms.db.youtube.YoutubeAcctsCommon;
import com.prinerel.bms.db.youtube.YtVideoInsights;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMYouTubeVideoAnalyticsInsights extends BMServiceBase {
	static final Logger LOG = LoggerFactory
			.getLogger(BMYouTubeVideoAnalyticsInsights.class);

	private BMConfig conf;

	private IRSolrServer cmnSolr;
	private YoutubeAcctsCommon ysc;
	/**
	 * Being static, this client is shared by all instances, and processChannel rebuilds it for
	 * each channel's token.
	 */
	private static YouTubeAnalytics analytics;
	private static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
	private static final JsonFactory JSON_FACTORY = new JacksonFactory();
	
	/**
	 * The time part uses hyphens rather than colons, so midnight formats with "00-00-00" at the
	 * end.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
	

	public BMYouTubeVideoAnalyticsInsights(String config)
			throws Exception {
		conf = new BMConfig(config);
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = conf.ConnectionString;
		cmnSolr = new IRSolrServer(conf.CmnSolrUrl, 60000, 300000);
	}

	@Override
	void runOnce() throws InterruptedException {
		try {
			// Any exception from one channel ends the whole cycle here, so the remaining channels
			// wait for the next runOnce.
			process();
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Top level exception, trace: {}",
					Utility.stringifyException(ex));
		}
	}

	public void process() throws Exception {
		LOG.info("Strting new cycle");
		List<YoutubeAcctsCommon> channels = YoutubeAcctsCommon
				.getAccountForComments(AccountType.ADMIN, new Date(),
						conf.ytVideoInsightsFetchCycleMins, 20);
		LOG.info("Got: {} ADMIN channels", channels.size());
		for (YoutubeAcctsCommon ch : channels) {
			LOG.info("Processing ADMIN channelId: {}, appId: {}", "UC"
					+ ch.youtubeid, ch.appId);
			processChannel(ch);
			LOG.info("Completed processing ADMIN channelId: {}, appId: {}",
					"UC" + ch.youtubeid, ch.appId);
		}
	}

	private void processChannel(YoutubeAcctsCommon ch) throws Exception {
		if (Utility.isNullOrEmptyStr(ch.accesstoken)) {
			LOG.warn("[CUSTOM]accessToken was not found for channelId: {}", "UC" + ch.youtubeid);
			return;
		}
		
		// The brace makes the cutoff exclusive, so with ytVideoInsightsLastNDays of 7 it matches
		// videos created after now minus 7 days; results are newest first, at most
		// ytVideoInsightsLastNPosts.
		String q = String
				.format("channelid:%s AND createdOnGMTDate:{%s TO *]",
						"UC" + ch.youtubeid, Utility
								.toSolrDate(new DateTime().minusDays(
										conf.ytVideoInsightsLastNDays).toDate()));
		QueryResponse resp = cmnSolr
				.getResult(q, "createdOnGMTDate", SolrQuery.ORDER.desc,
						conf.ytVideoInsightsLastNPosts);
		if(resp.getResults().size()==0){
			LOG.warn("No videos to process");
		}else{
			LOG.info("Total: {} vodeo(s) to process", resp.getResults().size());
		}
		List<String> videoIds = new ArrayList<>();
		for (SolrDocument s : resp.getResults()) {
			// The Solr postId field is used as the video id and must hold a String for the cast.
			videoIds.add((String) s.getFieldValue("postId"));
		}
			
		String token = ch.accesstoken;
		GoogleCredential credential = new GoogleCredential()
				.setAccessToken(token);
		analytics = new YouTubeAnalytics.Builder(HTTP_TRANSPORT, JSON_FACTORY,
				credential).setRootUrl(System.getProperty("youtube.url", YouTubeAnalytics.DEFAULT_ROOT_URL))
				.setApplicationName(
				"youtube-analytics-api-report-example").build();
		// The order of names matters: saveData pairs name i with column i of the returned row, and
		// the split trims spaces around commas.
		String metr = "views,estimatedMinutesWatched,averageViewDuration,averageViewPercentage,comments,likes,dislikes,shares,subscribersGained,subscribersLost,videosAddedToPlaylists,videosRemovedFromPlaylists,annotationImpressions,annotationClicks,annotationClickableImpressions,annotationClickThroughRate,annotationCloses,annotationClosableImpressions,annotationCloseRate";
		List<String> metrics = Arrays.asList(metr.split("\\s*,\\s*"));
		for (String v : videoIds) {
			// One API call per video, covering LastNDays ago through today as yyyy-MM-dd and
			// filtered to that single video.
			ResultTable result = analytics
					.reports()
					.query("channel==" + "UC"+ ch.youtubeid, new DateTime().minusDays(
							conf.ytVideoInsightsLastNDays).toString("yyyy-MM-dd"),
							new DateTime().toString("yyyy-MM-dd"),metr).setFilters("video==" + v)
					.execute();
			LOG.info("Experimenting : " + result.getRows());
			if (result.getRows() == null || result.getRows().isEmpty()) {
				LOG.warn("No analytics rows for video: {}", v);
				continue;
			}
			// Only the first row is saved; any further rows are ignored.
			List<Object> values = result.getRows().get(0);
			saveData(metrics, values, "UC"+ ch.youtubeid, v);
		}
	}

	public void saveData(List<String> metrics, List<Object> values,
			String channelId, String videoId) throws SQLException {
		List<YtVideoInsights> insights = new ArrayList<YtVideoInsights>();
		Date now = new Date();
		// date is the start of the current day. updatedOn is
		// the current time.
		Date date = new DateTime(now).withTimeAtStartOfDay().toDate();
		String updatedOn = formatter.format(now);
		// Both stamps use the same pattern, so the date column holds the start-of-day time as
		// text.
		String sqlDate = formatter.format(date);
		// values must have at least as many entries as metrics, or get(i) throws.
		for (int i = 0; i < metrics.size(); i++) {
			YtVideoInsights tempoInsights = new YtVideoInsights();
			tempoInsights.channelId = channelId;
			tempoInsights.videoId = videoId;
			tempoInsights.date = sqlDate;
			tempoInsights.metricsType = metrics.get(i);
			tempoInsights.value = values.get(i);
			tempoInsights.updatedOn = updatedOn;
			insights.add(tempoInsights);
		}
		if (!insights.isEmpty())
			YtVideoInsights.saveBatch(insights);
	}

}
