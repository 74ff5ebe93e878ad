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
 * BMFbScoreCalculator: one cycle ranks the fans of a due page from its fb posts and fbc comments
 * in the common core, weighted by the page's likes from the Graph API stand-in, and stores the
 * ranking for the last 7 days, 30 days and all time in t_widget_fan_rank.
 */
public class BMFbScoreCalculatorTest {
	static final int Id = 9904;
	FbJobSupport hosts;

	@After
	public void cleanup() throws Exception {
		DbTestSupport.db("delete from t_widget_fan_rank where pageId=?", (long) Id);
		FbJobSupport.deletePage(Id);
		hosts.stop();
	}

	static SolrInputDocument doc(String docKey, String sourceId, long author, String name, int daysAgo, int comments, int likes) {
		SolrInputDocument d = new SolrInputDocument();
		d.addField("docKey", docKey);
		d.addField("sourceId", sourceId);
		d.addField("pageId", (long) Id);
		d.addField("appId", "" + Id);
		d.addField("facebookId", author);
		d.addField("fbUserName", name);
		d.addField("createdOnGMTDate", new Date(System.currentTimeMillis() - daysAgo * 86400000L));
		d.addField("commentsCnt", comments);
		d.addField("likesCnt", likes);
		return d;
	}

	// Page likes 200, alpha2 0.5, alpha3 1, alpha4 0.5, all posts on the first post page (recency 1):
	// a post scores likes * (alpha2 + alpha3 * comments + alpha4 * likes) for its author, a comment
	// alpha3 * likes for its writer; the page's own posts and comments score nothing.
	@Test
	public void fansAreRankedPerSpan() throws Exception {
		hosts = new FbJobSupport("fbscore-9904");
		hosts.graph.putObject("9904", "{\"id\":\"9904\",\"name\":\"Page\",\"likes\":200}");
		FbJobSupport.insertAdminPage(Id, "fbscore-9904");
		DbTestSupport.db("delete from t_widget_fan_rank where pageId=?", (long) Id);
		HttpSolrServer cmn = new HttpSolrServer(hosts.solr.url("common"));
		cmn.add(doc("fb_9904_9904_1", "fb", 9941, "Ann Lee", 2, 2, 0));
		SolrInputDocument c1 = doc("fbc_9904_9904_1_1", "fbc", 9942, "Bob", 2, 0, 0), c2 = doc("fbc_9904_9904_1_2", "fbc", Id, "Page", 2, 0, 0);
		c1.addField("parentDocKey", "fb_9904_9904_1");
		c2.addField("parentDocKey", "fb_9904_9904_1");
		cmn.add(c1);
		cmn.add(c2);
		cmn.add(doc("fb_9904_9904_2", "fb", Id, "Page", 10, 0, 0));
		cmn.add(doc("fb_9904_9904_3", "fb", 9942, "Bob", 40, 0, 4));
		cmn.commit();
		cmn.shutdown();
		hosts.useSettings("BMFbScoreCalculatorTest.properties");

		new BMFbScoreCalculator("BMFbScoreCalculatorTest.properties").runOnceImpl();

		List<String> ranks = new ArrayList<String>();
		for (IRRow r : new IRDal().read("select * from t_widget_fan_rank where pageId=? order by spanDays is null, spanDays, `rank`", (long) Id).rows)
			ranks.add(r.getInt("spanDays") + ":" + r.getLong("fbId") + "/" + r.getInt("rank") + "/" + r.getObject("score") + "/" + r.getInt("posts") + "p"
					+ r.getInt("comments") + "c");
		assertEquals("[7:9941/1/500.0/1p0c, 7:9942/2/200.0/0p1c, 30:9941/1/500.0/1p0c, 30:9942/2/200.0/0p1c, null:9942/1/700.0/1p1c, null:9941/2/500.0/1p0c]",
				ranks.toString());
		IRRow fan = new IRDal().read("select * from t_widget_fan_rank where pageId=? and fbId=9941 limit 1", (long) Id).rows.get(0);
		assertEquals("Ann/Lee/" + Id, fan.getString("firstName") + "/" + fan.getString("lastName") + "/" + fan.getInt("appId"));
		IRRow page = new IRDal().read("select * from t_fb_pages where id=?", Id).rows.get(0);
		assertNotNull(page.getDate("lastScored"));
		assertNull(page.getString("lastScoredError"));
	}
}
