/*
 * Seeds one recent video post in the common core and three insight metrics on that post's insights
 * edge, registers the page as an ADMIN page, runs a single BMFbVideoInsights cycle and reads back
 * what landed in t_fb_object_insights and on the page row. The expected rows show the stored type
 * as metric name joined to period, a plain number kept under an empty keyName and a map value
 * split into one row per key, while the day-period metric yields no row.
 */
package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.common.SolrInputDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMFbVideoInsights: one cycle takes a due ADMIN page's recent video posts from the common core,
 * reads each video's insights from the Graph API stand-in and keeps the metric types of
 * fb-video-insights.conf in t_fb_object_insights.
 */
public class BMFbVideoInsightsTest {
	static final int Id = 9603;
	static final String Token = "fbvideo-9603";
	FbJobSupport hosts;

	@After
	public void cleanup() throws Exception {
		DbTestSupport.db("delete from t_fb_object_insights where pageId=?", (long) Id);
		FbJobSupport.deletePage(Id);
		hosts.stop();
	}

	@Test
	public void videoMetricsListedInTheConfAreSaved() throws Exception {
		hosts = new FbJobSupport(Token);
		HttpSolrServer cmn = new HttpSolrServer(hosts.solr.url("common"));
		SolrInputDocument video = new SolrInputDocument();
		video.addField("docKey", "fb_9603_9603_7");
		video.addField("sourceId", "fb");
		video.addField("pageId", (long) Id);
		video.addField("appId", "9603");
		video.addField("postId", "9603_7");
		video.addField("postType", "video");
		// Created an hour ago so the post falls inside the window of recent posts the cycle looks
		// at.
		video.addField("createdOnGMTDate", new Date(System.currentTimeMillis() - 3600000L));
		cmn.add(video);
		cmn.commit();
		hosts.graph.addToEdge("9603_7", "insights",
				"{\"name\":\"post_video_views_organic\",\"period\":\"lifetime\",\"values\":[{\"value\":50}]}",
				"{\"name\":\"post_video_views_paid\",\"period\":\"lifetime\",\"values\":[{\"value\":{\"IN\":3,\"US\":2.7}}]}",
				"{\"name\":\"post_video_views\",\"period\":\"day\",\"values\":[{\"value\":9}]}");
		// Clears rows left by an earlier failed run, since the assertion compares the full list of
		// rows for the page.
		DbTestSupport.db("delete from t_fb_object_insights where pageId=?", (long) Id);
		FbJobSupport.insertAdminPage(Id, Token);
		hosts.useSettings("BMFbVideoInsightsTest.properties");

		new BMFbVideoInsights("BMFbVideoInsightsTest.properties").runOnceImpl();

		List<String> saved = new ArrayList<String>();
		// Ordering by type then keyName keeps the list stable, with IN before US within the paid
		// metric.
		for (IRRow r : new IRDal().read("select * from t_fb_object_insights where pageId=? order by type, keyName", (long) Id).rows)
			saved.add(r.getString("objectId") + "/" + r.getString("objectType") + "/" + r.getString("type") + "/" + r.getString("keyName") + "/"
					+ r.getInt("value"));
		// The paid US value 2.7 is read back through getInt, so the expected string holds 2.
		assertEquals("[9603_7/video/post_video_views_organic_lifetime//50, 9603_7/video/post_video_views_paid_lifetime/IN/3, "
				+ "9603_7/video/post_video_views_paid_lifetime/US/2]", saved.toString());
		IRRow page = new IRDal().read("select * from t_fb_pages where id=?", Id).rows.get(0);
		assertNotNull(page.getDate("videoInsightsLastProcessed"));
		assertNull(page.getString("videoInsightsLastError"));
	}
}
