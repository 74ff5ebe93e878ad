package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.GooglePlayReviewsStandIn;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMGooglePlay: one cycle pages through a due app's reviews on the Google Play stand-in (example
 * data, two a page) with the store token of the settings, indexes each review with its stars and
 * author into the common core and records the newest and oldest review dates in t_gplay_account.
 */
public class BMGooglePlayTest {
	static final int Id = 68061;
	GoogleJobSupport hosts;

	@After
	public void cleanup() throws Exception {
		DbTestSupport.db("delete from t_gplay_account where id=?", Id);
		hosts.stop();
	}

	@Test
	public void reviewsOfAllPagesAreIndexedAndTheirDatesRecorded() throws Exception {
		JsonObject data = GoogleJobSupport.exampleData(GooglePlayReviewsStandIn.class);
		data.addProperty("perPage", 2);
		hosts = new GoogleJobSupport(new GooglePlayReviewsStandIn(data), "googleplay.url");
		DbTestSupport.db("delete from t_gplay_account where id=?", Id);
		DbTestSupport.db("insert into t_gplay_account(id, active, gplayId) values (?,1,'com.h8.acme')", Id);
		hosts.useSettings("BMGooglePlayTest.properties");

		new BMGooglePlay("BMGooglePlayTest.properties").runOnceImpl();

		IRRow acc = new IRDal().read("select * from t_gplay_account where id=?", Id).rows.get(0);
		assertEquals("2026-12-14/2026-12-10", acc.getDate("latestReviewDt").toInstant().toString().substring(0, 10) + "/"
				+ acc.getDate("firstReviewDt").toInstant().toString().substring(0, 10));
		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		List<String> found = new ArrayList<String>();
		for (SolrDocument d : cmn.getResult("sourceId:gs", "postId", SolrQuery.ORDER.asc, 10).getResults())
			found.add(d.getFieldValue("postId") + "/" + d.getFieldValue("rating") + "/" + d.getFieldValue("name") + "/" + d.getFieldValue("message"));
		assertEquals("[h8rev1/5.0/Rita/Booking a service took one minute, h8rev2/2.0/Sam/It closes when I open my orders, "
				+ "h8rev3/3.0/Ann/Works but the login is slow]", found.toString());
	}
}
