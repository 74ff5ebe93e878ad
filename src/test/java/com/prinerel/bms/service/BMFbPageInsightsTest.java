package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;

/**
 * BMFbPageInsights: one cycle reads a due ADMIN page's insights and details from the Graph API
 * stand-in and keeps the metric types of fb-page-insights.conf in t_fb_insights_datatable, the raw
 * answer in t_fb_insights, and the run in t_fb_pages.
 */
public class BMFbPageInsightsTest {
	static final int Id = 9602;
	static final String Token = "fbinsights-9602";
	FbJobSupport hosts;

	@After
	public void cleanup() throws Exception {
		DbTestSupport.db("delete from t_fb_insights_datatable where page_id=?", (long) Id);
		DbTestSupport.db("delete from t_fb_insights where page_id=?", (long) Id);
		FbJobSupport.deletePage(Id);
		hosts.stop();
	}

	// The lifetime fan count of today comes from the page's likes; a fan value below 1 dated after
	// it is dropped, and so are a point without value and a metric not listed in the conf.
	@Test
	public void listedMetricsAndTheRawAnswerAreSaved() throws Exception {
		hosts = new FbJobSupport(Token);
		Date yesterday = new DateTime().minusDays(1).withTimeAtStartOfDay().toDate();
		String y = FbJobSupport.graphDate(yesterday), tomorrow = FbJobSupport.graphDate(new DateTime().plusDays(1).toDate());
		hosts.graph.putObject("9602", "{\"id\":\"9602\",\"likes\":120}");
		hosts.graph.addToEdge("9602", "insights",
				"{\"name\":\"page_fans\",\"period\":\"lifetime\",\"values\":[{\"end_time\":\"" + y + "\"},{\"value\":100,\"end_time\":\"" + y + "\"},"
						+ "{\"value\":0,\"end_time\":\"" + tomorrow + "\"}]}",
				"{\"name\":\"page_views\",\"period\":\"day\",\"values\":[{\"value\":5,\"end_time\":\"" + y + "\"}]}");
		DbTestSupport.db("delete from t_fb_insights_datatable where page_id=?", (long) Id);
		FbJobSupport.insertAdminPage(Id, Token);
		hosts.useSettings("BMFbPageInsightsTest.properties");

		new BMFbPageInsights("BMFbPageInsightsTest.properties").runOnceImpl();

		List<String> saved = new ArrayList<String>();
		for (IRRow r : new IRDal().read("select * from t_fb_insights_datatable where page_id=? order by date", (long) Id).rows)
			saved.add(r.getString("type") + "/" + r.getString("keyname") + "/" + r.getInt("value"));
		assertEquals("[page_fans_lifetime//100, page_fans_lifetime//120]", saved.toString());
		assertEquals(new DateTime().withTimeAtStartOfDay().toDate(),
				new IRDal().read("select max(date) d from t_fb_insights_datatable where page_id=?", (long) Id).rows.get(0).getDate("d"));
		assertTrue(new IRDal().read("select full_data from t_fb_insights where page_id=?", (long) Id).rows.get(0).getString("full_data")
				.contains("page_views"));
		IRRow page = new IRDal().read("select * from t_fb_pages where id=?", Id).rows.get(0);
		assertNotNull(page.getDate("pageInsightsLastProcessed"));
		assertNull(page.getString("pageInsightsLastError"));
	}
}
