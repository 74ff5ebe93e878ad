package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * BMProfileInfluencer built as BMMain builds it, on MariaDB and the in-process Solr (common): the
 * Twitter docs of profile 9830's query become one fan row per user with the user's sentiment
 * counts (read in chunks of two), and the next cycle starts after the newest doc, so nothing is
 * counted twice.
 */
public class BMProfileInfluencerTest {
	static final int Profile = 9830, Comp = 9830;
	static final long Hour = 3600 * 1000L;

	static void index(String docKey, String sourceId, long twitterId, int sentiment, long ageMs) throws Exception {
		IRSCommon d = new IRSCommon();
		d.docKey = docKey;
		d.sourceId = sourceId;
		d.twitterId = twitterId;
		d.twtScreenName = "user" + twitterId;
		d.sentiment = sentiment;
		d.createdOnGMTDate = new Date(System.currentTimeMillis() - ageMs);
		IRSolrServer s = new IRSolrServer(SolrTestServer.get().url("common"));
		IRSCommon.indexSolr(Collections.singletonList(d), s);
		s.solr.commit();
	}


	static List<String> fans() throws Exception {
		List<String> rows = new ArrayList<>();
		for (IRRow r : new IRDal().read("select * from t_tw_fan_engagement where profileId=? order by twitterId", Profile).rows)
			rows.add(r.getLong("twitterId") + ":" + r.getString("twtScreenName") + " +" + r.getInt("sentiPosCnt") + " -"
					+ r.getInt("sentiNegCnt") + " =" + r.getInt("sentiNeuCnt"));
		return rows;
	}

	@After
	public void cleanup() throws Exception {
		db("delete from t_tw_fan_engagement where profileId=?", Profile);
		db("delete from t_brand_profiles where id=?", Profile);
		db("delete from t_company where compId=?", Comp);
		SolrTestServer.get().clear("common");
	}

	/** The service as BMMain builds it, with profile 9830 running on the docs t98_inf_*. */
	BMProfileInfluencer start() throws Exception {
		String base = SolrTestServer.get().url("");
		BMProfileInfluencer service = TestSettings.build("BMProfileInfluencerTest.properties",
				Collections.singletonMap("solr", base.substring(0, base.length() - 1)),
				() -> new BMProfileInfluencer("BMProfileInfluencerTest.properties"));
		cleanup();
		db("insert into t_company(compId, appId, expiresOn, active) values (?, 9830, now() + interval 1 day, 1)", Comp);
		db("insert into t_brand_profiles(id, compId, userId, orgId, profileName, active, status, createdOn, finalQuery)"
				+ " values (?,?,9830,9830,'t98 influencers',1,'RUNNING',now() - interval 1 day,'docKey:t98_inf_*')", Profile, Comp);
		return service;
	}

	@Test
	public void twitterUsersBecomeFansOnce() throws Exception {
		BMProfileInfluencer service = start();
		index("t98_inf_1", "tw", 9831, 1, 3 * Hour);
		index("t98_inf_2", "tw", 9831, -1, 2 * Hour);
		index("t98_inf_3", "tw", 9832, 0, Hour);
		index("t98_inf_4", "fb", 9833, 1, Hour);

		service.runOnceImpl();
		assertEquals("[9831:user9831 +1 -1 =0, 9832:user9832 +0 -0 =1]", fans().toString());
		IRRow p = new IRDal().read("select * from t_brand_profiles where id=?", Profile).rows.get(0);
		assertNull(p.getString("twFanLastError"));
		String cursor = p.getString("twFanLastCreatedDt");
		IRSolrServer common = new IRSolrServer(SolrTestServer.get().url("common"));
		Object newest = common.solr.query(new org.apache.solr.client.solrj.SolrQuery("docKey:t98_inf_3")).getResults().get(0).getFieldValue("createdOnGMTDate");
		assertEquals(Utility.toSolrDate((Date) newest), cursor);

		// only the doc after the stored date is counted the next time
		index("t98_inf_5", "tw", 9832, 1, 0);
		service.runOnceImpl();
		assertEquals("[9831:user9831 +1 -1 =0, 9832:user9832 +1 -0 =1]", fans().toString());
	}

	// More new docs than FbPageFanMaxDocsToProcess (100): the rest are read by the next cycle.
	@Test
	public void docsBeyondTheCapAreReadNextCycle() throws Exception {
		BMProfileInfluencer service = start();
		for (int i = 1; i <= 101; i++)
			index("t98_inf_" + i, "tw", 9834, 1, (102 - i) * 60000L);

		service.runOnceImpl();
		service.runOnceImpl();
		assertEquals("[9834:user9834 +101 -0 =0]", fans().toString());
	}
}
