package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.prinerel.stubs.YouTubeApiStandIn;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.common.SolrInputDocument;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;

/**
 * BMYouTubeVideoAnalyticsInsights: one cycle takes a due ADMIN channel's recent videos from the
 * common core, asks the YouTube Analytics stand-in (example data) for each video's metrics with the
 * channel's access token, and saves one row a metric in t_fb_object_insights.
 */
public class BMYouTubeVideoAnalyticsInsightsTest {
	static final int Id = 68021;
	static final String Channel = "UCh8AcmeChannel";
	GoogleJobSupport hosts;

	@After
	public void cleanup() throws Exception {
		DbTestSupport.db("delete from t_fb_object_insights where channelId=?", Channel);
		DbTestSupport.db("delete from t_youtube_accts where id=?", Id);
		GoogleJobSupport.deleteCustomer(Id);
		hosts.stop();
	}

	/** The common-core doc of a video of the channel, uploaded ageMs ago. */
	static SolrInputDocument video(String videoId, long ageMs) {
		SolrInputDocument video = new SolrInputDocument();
		video.addField("docKey", "yt_" + videoId);
		video.addField("sourceId", "yt");
		video.addField("postId", videoId);
		video.addField("channelid", Channel);
		video.addField("createdOnGMTDate", new Date(System.currentTimeMillis() - ageMs));
		return video;
	}

	/** Starts the stand-ins with the channel's account and indexes its video h8vid1, uploaded a day ago. */
	HttpSolrServer start() throws Exception {
		// The example data's analytics days, moved into the last 30 days (ytVideoInsightsLastNDays); the third lies after today.
		JsonObject data = GoogleJobSupport.exampleData(YouTubeApiStandIn.class);
		int[] daysAgo = { 20, 10, -1 };
		for (int i = 0; i < daysAgo.length; i++)
			data.getAsJsonObject("analytics").getAsJsonArray("days").get(i).getAsJsonObject().addProperty("day",
					new DateTime().minusDays(daysAgo[i]).toString("yyyy-MM-dd"));
		hosts = new GoogleJobSupport(new YouTubeApiStandIn(data), "youtube.url");
		GoogleJobSupport.insertCustomer(Id, "local-google-key", null, null);
		DbTestSupport.db("insert into t_youtube_accts(id, userId, orgId, active, youtubeid, accesstoken) values (?,?,?,1,'h8AcmeChannel','h8-yt-oauth')", Id, Id, Id);
		DbTestSupport.db("delete from t_fb_object_insights where channelId=?", Channel);
		HttpSolrServer cmn = new HttpSolrServer(hosts.solr.url("common"));
		cmn.add(video("h8vid1", 86400000L));
		cmn.commit();
		hosts.useSettings("BMYouTubeVideoAnalyticsInsightsTest.properties");
		return cmn;
	}

	List<String> saved() throws Exception {
		List<String> saved = new ArrayList<String>();
		for (IRRow r : new IRDal().read("select * from t_fb_object_insights where channelId=? and metricsType in "
				+ "('views','likes','averageViewDuration','dislikes') order by metricsType", Channel).rows)
			saved.add(r.getString("videoId") + "/" + r.getString("metricsType") + "/" + r.getInt("value"));
		return saved;
	}

	@Test
	public void eachRecentVideosMetricsAreSaved() throws Exception {
		start();

		new BMYouTubeVideoAnalyticsInsights("BMYouTubeVideoAnalyticsInsightsTest.properties").runOnceImpl();

		assertEquals("[h8vid1/averageViewDuration/120, h8vid1/dislikes/0, h8vid1/likes/10, h8vid1/views/160]", saved().toString());
	}

	// A video uploaded an hour ago has no analytics rows yet; it is passed over and the older video's metrics are saved.
	@Test
	public void aVideoWithoutAnalyticsRowsIsPassedOver() throws Exception {
		HttpSolrServer cmn = start();
		cmn.add(video("h8vid9", 3600000L));
		cmn.commit();

		new BMYouTubeVideoAnalyticsInsights("BMYouTubeVideoAnalyticsInsightsTest.properties").runOnceImpl();

		assertEquals("[h8vid1/averageViewDuration/120, h8vid1/dislikes/0, h8vid1/likes/10, h8vid1/views/160]", saved().toString());
	}
}
