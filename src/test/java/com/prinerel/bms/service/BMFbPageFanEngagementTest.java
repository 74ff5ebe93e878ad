package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * BMFbPageFanEngagement built as BMMain builds it, on MariaDB and the in-process Solr (common):
 * the posts, comments and likes of users on ADMIN page 9840 (read in chunks of two) become one fan
 * row per user with their counts; the page's own posts and other apps' docs are left out; the page
 * is not read again within its cycle.
 */
public class BMFbPageFanEngagementTest {
	static final int Page = 9840;
	FbJobSupport fb;

	static void index(String docKey, String sourceId, String appId, long facebookId, Integer sentiment, long ageMs) throws Exception {
		IRSCommon d = new IRSCommon();
		d.docKey = docKey;
		d.sourceId = sourceId;
		d.appId = appId;
		d.pageId = (long) Page;
		d.facebookId = facebookId;
		d.fbUserName = "user" + facebookId;
		d.sentiment = sentiment;
		d.createdOnGMTDate = new Date(System.currentTimeMillis() - ageMs);
		IRSolrServer s = new IRSolrServer(com.prinerel.testutil.SolrTestServer.get().url("common"));
		IRSCommon.indexSolr(Collections.singletonList(d), s);
		s.solr.commit();
	}

	static List<String> fans() throws Exception {
		List<String> rows = new ArrayList<>();
		for (IRRow r : new IRDal().read("select * from t_fb_page_fan_engagement where pageId=? order by facebookId", Page).rows)
			rows.add(r.getLong("facebookId") + ":" + r.getString("name") + " p" + r.getInt("postsCnt") + " c" + r.getInt("commentsCnt")
					+ " l" + r.getInt("likesCnt") + " +" + r.getInt("sentiPosCnt") + " -" + r.getInt("sentiNegCnt"));
		return rows;
	}

	@After
	public void cleanup() throws Exception {
		if (fb != null)
			fb.stop();
		DbTestSupport.db("delete from t_fb_page_fan_engagement where pageId=?", Page);
		FbJobSupport.deletePage(Page);
		com.prinerel.testutil.SolrTestServer.get().clear("common");
	}

	@Test
	public void pageUsersBecomeFans() throws Exception {
		fb = new FbJobSupport("t98token");
		fb.useSettings("BMFbPageFanEngagementTest.properties");
		BMFbPageFanEngagement service = new BMFbPageFanEngagement("BMFbPageFanEngagementTest.properties");
		DbTestSupport.db("delete from t_fb_page_fan_engagement where pageId=?", Page);
		FbJobSupport.insertAdminPage(Page, "t98token");
		index("t98_fan_1", "fb", "9840", 9841, 1, 4 * 3600000L);
		index("t98_fan_2", "fbc", "9840", 9841, -1, 3 * 3600000L);
		index("t98_fan_3", "fbl", "9840", 9842, null, 2 * 3600000L);
		index("t98_fan_4", "fb", "9840", Page, 1, 3600000L); // the page's own post
		index("t98_fan_5", "fbc", "1", 9843, 1, 3600000L); // another app's
		index("t98_fan_6", "tw", "9840", 9844, 1, 3600000L);

		service.runOnceImpl();
		assertEquals("[9841:user9841 p1 c1 l0 +1 -1, 9842:user9842 p0 c0 l1 +0 -0]", fans().toString());
		IRRow page = new IRDal().read("select * from t_fb_pages where id=?", Page).rows.get(0);
		assertNull(page.getString("pageFanLastError"));
		Date newest = (Date) new IRSolrServer(fb.solr.url("common")).solr
				.query(new org.apache.solr.client.solrj.SolrQuery("docKey:t98_fan_3")).getResults().get(0).getFieldValue("createdOnGMTDate");
		assertEquals(Utility.toSolrDate(newest), page.getString("pageFanLastCreatedDt"));

		// within FbPageFanFetchCycleMins the page is not read again
		index("t98_fan_7", "fbl", "9840", 9842, null, 0);
		service.runOnceImpl();
		assertEquals("[9841:user9841 p1 c1 l0 +1 -1, 9842:user9842 p0 c0 l1 +0 -0]", fans().toString());
	}
}
