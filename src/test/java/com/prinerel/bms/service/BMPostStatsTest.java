/*
 * Seeds a Facebook page, a YouTube channel and a Twitter account, plus Solr posts and an insights
 * row, then runs BMPostStats once and reads t_stats_total back through totals. The first test
 * covers all three sources together. The second uses a competitor channel in t_youtube_open_accts
 * with view counts past the int range. The third places a post exactly at midnight. cleanup
 * removes rows by the fixed ids, and twitter is started only in the first test, hence its null
 * check.
 */
package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.prinerel.stubs.TwitterStandIn;
import com.prinerel.stubs.YouTubeApiStandIn;
import com.prinerel.testutil.TwitterTestHosts;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.common.SolrInputDocument;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;

/**
 * BMPostStats: one cycle writes a stats-enabled Facebook page's daily totals (its admin and user
 * posts and their like, share and comment sums in the common core, its organic video views from
 * t_fb_object_insights) and a stats-enabled YouTube channel's per-video and channel totals (from
 * the YouTube stand-in, example data) into t_stats_total and t_stats_yt_posts, and a stats-enabled
 * Twitter account's tweet count (user lookup through twitter4j on the Twitter stand-in). A
 * competitor channel's stats fetch time goes to its own row in t_youtube_open_accts.
 */
public class BMPostStatsTest {
	/**
	 * Each source has its own id, so its rows and totals do not mix with the others'.
	 */
	static final int Page = 68031, Yt = 68032, Tw = 68033;
	static final String Channel = "UCh8AcmeChannel";
	GoogleJobSupport hosts;
	TwitterStandIn twitter;

	@After
	public void cleanup() throws Exception {
		// '64020' is the Twitter account's twitterId, which is the channelId its TwNumTweets row
		// is stored under.
		DbTestSupport.db("delete from t_stats_total where channelId in (?,?,'64020')", String.valueOf(Page), Channel);
		DbTestSupport.db("delete from t_twitter_accts where id=?", Tw);
		DbTestSupport.db("delete from t_appdetails where auto_id=?", Tw);
		FbJobSupport.deleteCustomer(Tw);
		if (twitter != null)
			twitter.stop();
		DbTestSupport.db("delete from t_stats_yt_posts where channelId=?", Channel);
		DbTestSupport.db("delete from t_fb_object_insights where pageId=?", (long) Page);
		DbTestSupport.db("delete from t_youtube_accts where id=?", Yt);
		DbTestSupport.db("delete from t_youtube_open_accts where id=?", Yt);
		GoogleJobSupport.deleteCustomer(Yt);
		FbJobSupport.deletePage(Page);
		hosts.stop();
	}

	/**
	 * Builds a fb post doc of the page dated noon yesterday in the JVM's default zone. Shares go
	 * into listedCnt.
	 */
	static SolrInputDocument post(String docKey, long facebookId, int likes, int shares, int comments) {
		SolrInputDocument d = new SolrInputDocument();
		d.addField("docKey", docKey);
		d.addField("sourceId", "fb");
		d.addField("pageId", (long) Page);
		d.addField("facebookId", facebookId);
		d.addField("createdOnGMTDate", new LocalDate().minusDays(1).toDateTimeAtStartOfDay().plusHours(12).toDate());
		d.addField("likesCnt", likes);
		d.addField("listedCnt", shares);
		d.addField("commentsCnt", comments);
		return d;
	}

	@Test
	public void pageAndChannelTotalsAreWritten() throws Exception {
		hosts = new GoogleJobSupport(new YouTubeApiStandIn(GoogleJobSupport.exampleData(YouTubeApiStandIn.class)), "youtube.url");
		FbJobSupport.insertAdminPage(Page, "h8-fb-token");
		DbTestSupport.db("update t_fb_pages set enableStats=1 where id=?", Page);
		// 55 organic video views dated yesterday, which become FbVideoViews.
		DbTestSupport.db("insert into t_fb_object_insights(pageId, appId, type, date, value) values (?,?,'post_video_views_organic_lifetime',?,55)",
				(long) Page, Page, new LocalDate().minusDays(1).toDate());
		HttpSolrServer cmn = new HttpSolrServer(hosts.solr.url("common"));
		// facebookId equal to the page id makes this an admin post, while 777 below makes the
		// second one a user post.
		cmn.add(post("fb_68031_68031_1", Page, 5, 2, 3));
		cmn.add(post("fb_68031_68031_2", 777, 1, 0, 4));
		cmn.commit();
		GoogleJobSupport.insertCustomer(Yt, "local-google-key", null, null);
		DbTestSupport.db("insert into t_youtube_accts(id, userId, orgId, active, enableStats, youtubeid, channelId, channelName) "
				+ "values (?,?,?,1,1,'h8AcmeChannel',?,'Acme')", Yt, Yt, Yt, Channel);
		twitter = TwitterTestHosts.start();
		FbJobSupport.insertCustomer(Tw);
		DbTestSupport.db("insert into t_appdetails(auto_id, tw_consumerKey, tw_consumerSecret) values (?, 'ck', 'cs')", Tw);
		DbTestSupport.db("insert into t_twitter_accts(id, twitterId, screenName, orgId, userId, active, enableStats, twtOauthToken, "
				+ "twtOauthTokenSecret) values (?, 64020, 'h4stats', ?, ?, 1, 1, 't64020', 'ts')", Tw, Tw, Tw);
		hosts.useSettings("BMPostStatsTest.properties");

		new BMPostStats("BMPostStatsTest.properties").runOnceImpl();

		// The sums come from both posts: likes 5+1=6, shares 2+0=2, comments 3+4=7, with one admin
		// post and one user post.
		assertEquals("[FbAdminPosts/1, FbChannelComments/7, FbChannelLikes/6, FbChannelShares/2, FbUserPosts/1, FbVideoViews/55]",
				totals(String.valueOf(Page)));
		assertEquals("[YtAggComments/2, YtAggDislikes/4, YtAggFavCount/0, YtAggLikes/92, YtAggViews/1500, YtChannelViews/5400, "
				+ "YtSubscribers/320, YtVideoPosts/2]", totals(Channel));
		List<String> videos = new ArrayList<String>();
		// Ordering by videoId keeps the expected list stable.
		for (IRRow r : new IRDal().read("select * from t_stats_yt_posts where channelId=? order by videoId", Channel).rows)
			videos.add(r.getString("videoId") + "/" + r.getInt("likesCnt") + "/" + r.getInt("viewsCnt"));
		assertEquals("[h8vid1/80/1200, h8vid2/12/300]", videos.toString());
		assertNull(new IRDal().read("select * from t_youtube_accts where id=?", Yt).rows.get(0).getString("lastStatsError"));
		// The count column is read as BigDecimal, and intValueExact throws if the value has a
		// fraction or exceeds int.
		assertEquals(120, new IRDal().read("select count from t_stats_total where channelId='64020' and statName='TwNumTweets'")
				.rows.get(0).getBigDecimal("count").intValueExact());
	}

	@Test
	public void aCompetitorChannelGetsItsStatsFetchTime() throws Exception {
		// The channel's views, and its two videos' summed views, lie past the int range.
		JsonObject data = GoogleJobSupport.exampleData(YouTubeApiStandIn.class);
		// 3000000000 is above Integer.MAX_VALUE (2147483647).
		data.getAsJsonArray("channels").get(0).getAsJsonObject().getAsJsonObject("statistics").addProperty("viewCount", "3000000000");
		// Each video's 2000000000 fits in an int, but their sum of 4000000000 does not.
		for (int i = 0; i < 2; i++)
			data.getAsJsonArray("videos").get(i).getAsJsonObject().getAsJsonObject("statistics").addProperty("viewCount", "2000000000");
		hosts = new GoogleJobSupport(new YouTubeApiStandIn(data), "youtube.url");
		GoogleJobSupport.insertCustomer(Yt, "local-google-key", null, null);
		DbTestSupport.db("insert into t_youtube_open_accts(id, userId, orgId, active, enableStats, youtubeid, channelId, channelName) "
				+ "values (?,?,?,1,1,'h8AcmeChannel',?,'Acme')", Yt, Yt, Yt, Channel);
		hosts.useSettings("BMPostStatsTest.properties");

		new BMPostStats("BMPostStatsTest.properties").runOnceImpl();

		assertNotNull(new IRDal().read("select * from t_youtube_open_accts where id=?", Yt).rows.get(0).getDate("lastStatsFetched"));
		// Views past the int range are stored whole.
		assertEquals("[YtAggComments/2, YtAggDislikes/4, YtAggFavCount/0, YtAggLikes/92, YtAggViews/4000000000, YtChannelViews/3000000000, "
				+ "YtSubscribers/320, YtVideoPosts/2]", totals(Channel));
	}

	// A post at today's midnight belongs to today, so yesterday's range leaves it out.
	@Test
	public void aPostAtMidnightIsNotCountedInTheDayBefore() throws Exception {
		hosts = new GoogleJobSupport(new YouTubeApiStandIn(GoogleJobSupport.exampleData(YouTubeApiStandIn.class)), "youtube.url");
		FbJobSupport.insertAdminPage(Page, "h8-fb-token");
		DbTestSupport.db("update t_fb_pages set enableStats=1 where id=?", Page);
		SolrInputDocument d = post("fb_68031_68031_3", Page, 5, 2, 3);
		// Midnight at the start of today in the default zone, the first instant after yesterday's
		// range.
		d.setField("createdOnGMTDate", new LocalDate().toDate());
		HttpSolrServer cmn = new HttpSolrServer(hosts.solr.url("common"));
		cmn.add(d);
		cmn.commit();
		hosts.useSettings("BMPostStatsTest.properties");

		new BMPostStats("BMPostStatsTest.properties").runOnceImpl();

		// With no post in yesterday's range, the counts are zero and no like, share or comment
		// totals are written.
		assertEquals("[FbAdminPosts/0, FbUserPosts/0, FbVideoViews/0]", totals(String.valueOf(Page)));
	}

	/**
	 * Lists statName/count pairs ordered by name. longValue keeps counts past the int range.
	 */
	static String totals(String channelId) throws Exception {
		List<String> found = new ArrayList<String>();
		for (IRRow r : new IRDal().read("select * from t_stats_total where channelId=? order by statName", channelId).rows)
			found.add(r.getString("statName") + "/" + r.getBigDecimal("count").longValue());
		return found.toString();
	}
}
