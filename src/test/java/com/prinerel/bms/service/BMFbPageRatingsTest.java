package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.solr.common.SolrDocument;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * BMFbPageRatings: one cycle reads a due ADMIN page's ratings from the Graph API stand-in, indexes
 * one doc per reviewer into the common core and keeps the newest rating's time in t_fb_pages as
 * the next cycle's lower bound.
 */
public class BMFbPageRatingsTest {
	static final int Id = 9604;
	static final String Token = "fbratings-9604";
	FbJobSupport hosts;
	Date oneDayAgo = new Date(System.currentTimeMillis() / 1000 * 1000 - 86400000L);

	@Before
	public void setUp() throws Exception {
		hosts = new FbJobSupport(Token);
		hosts.graph.addToEdge("9604", "ratings",
				"{\"rating\":3,\"created_time\":\"" + FbJobSupport.graphDate(new Date()) + "\"}",
				"{\"rating\":5,\"review_text\":\"great app \",\"created_time\":\"" + FbJobSupport.graphDate(oneDayAgo)
						+ "\",\"reviewer\":{\"id\":\"9641\",\"name\":\"Ann\"}}",
				"{\"rating\":1,\"created_time\":\"" + FbJobSupport.graphDate(new DateTime().minusDays(5).toDate())
						+ "\",\"reviewer\":{\"id\":\"9642\",\"name\":\"Bob\"}}");
		FbJobSupport.insertAdminPage(Id, Token);
		hosts.useSettings("BMFbPageRatingsTest.properties");
	}

	@After
	public void cleanup() throws Exception {
		FbJobSupport.deletePage(Id);
		hosts.stop();
	}

	List<String> ratingDocs() throws Exception {
		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		List<String> keys = new ArrayList<String>();
		for (SolrDocument d : cmn.getResult("docKey:fb_9604_*", "docKey", null, 10).getResults()) {
			IRSCommon doc = new IRSCommon(d);
			keys.add(doc.docKey + "/" + doc.postType + "/" + doc.rating + "/" + doc.sourceId + "/" + doc.message);
		}
		return keys;
	}

	// A rating without a reviewer is skipped; the newest indexed rating's time is kept.
	@Test
	public void ratingsBecomeDocsAndTheLatestTimeIsKept() throws Exception {
		new BMFbPageRatings("BMFbPageRatingsTest.properties").runOnceImpl();

		assertEquals("[fb_9604_9604_9641/rating/5.0/fb/great app, fb_9604_9604_9642/rating/1.0/fb/]", ratingDocs().toString());
		IRRow page = new IRDal().read("select * from t_fb_pages where id=?", Id).rows.get(0);
		assertEquals(oneDayAgo, page.getDate("pageRatingsLatestCeatedDt"));
		assertNotNull(page.getDate("pageRatingsLastProcessed"));
		assertNull(page.getString("pageRatingsLastError"));
	}

	// The gender of a rating's doc comes from its reviewer's name.
	@Test
	public void theReviewerNameGivesTheGender() throws Exception {
		hosts.graph.addToEdge("9604", "ratings", "{\"rating\":4,\"created_time\":\"" + FbJobSupport.graphDate(oneDayAgo)
				+ "\",\"reviewer\":{\"id\":\"9643\",\"name\":\"Priya Shah\"}}");

		new BMFbPageRatings("BMFbPageRatingsTest.properties").runOnceImpl();

		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		assertEquals("F", new IRSCommon(cmn.getResult("docKey:fb_9604_9604_9643", "docKey", null, 1).getResults().get(0)).sex);
	}

	// Once a time is kept, ratings older than it are not fetched again, however many days
	// FbPageRatingsLastNDays allows.
	@Test
	public void theKeptTimeIsTheNextLowerBound() throws Exception {
		DbTestSupport.db("update t_fb_pages set pageRatingsLatestCeatedDt=? where id=?", new DateTime().minusDays(3).toDate(), Id);

		new BMFbPageRatings("BMFbPageRatingsTest.properties").runOnceImpl();

		assertEquals("[fb_9604_9604_9641/rating/5.0/fb/great app]", ratingDocs().toString());
	}
}
