/*
 * Sets up a company, a running brand profile whose fullQuery matches docKey:t95_dp_* and an active
 * tracking row for it, then indexes three docs into the common and common2 cores. One service
 * cycle must copy only the two matching docs, one from each core, and leave a lastVersion and no
 * lastError on the tracking row. After the pushed rows are cleared and one more doc is indexed, a
 * second cycle must push that doc alone.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * BMProfileDataPush built as BMMain builds it, on MariaDB and the in-process Solr (common and its
 * second shard common2): the docs of profile 9510's query are copied into t_profile_message, and
 * the next cycle resumes after the Solr versions stored in t_profile_datapush_tracking.
 */
public class BMProfileDataPushTest {
	/**
	 * Profile, company and tracking rows share this one key, and cleanup deletes by it, so the
	 * test can be rerun on the same database.
	 */
	static final int Profile = 9510, Comp = 9510, Entry = 9510;

	/**
	 * Each key becomes a "tw" doc with a fixed twitterId, a message built from the key and the
	 * current time, all written to the core at the given URL in one indexing call.
	 */
	static void index(String core, String... docKeys) throws Exception {
		List<IRSCommon> docs = new ArrayList<>();
		for (String k : docKeys) {
			IRSCommon d = new IRSCommon();
			d.docKey = k;
			d.sourceId = "tw";
			d.twitterId = 9510L;
			d.message = "text of " + k;
			d.createdOnGMTDate = new Date();
			docs.add(d);
		}
		IRSolrServer s = new IRSolrServer(core);
		IRSCommon.indexSolr(docs, s);
		// The commit makes the docs visible to the service's query in the following cycle.
		s.solr.commit();
	}


	/**
	 * Sorting makes the comparison independent of the order in which the service inserted rows.
	 */
	static List<String> pushed() throws Exception {
		List<String> keys = new ArrayList<>();
		for (IRRow r : new IRDal().read("select docKey from t_profile_message where profileId=?", Profile).rows)
			keys.add(r.getString("docKey"));
		Collections.sort(keys);
		return keys;
	}

	/**
	 * Deletes messages and tracking before the profile and company they point to.
	 */
	@After
	public void cleanup() throws Exception {
		db("delete from t_profile_message where profileId=?", Profile);
		db("delete from t_profile_datapush_tracking where id=?", Entry);
		db("delete from t_brand_profiles where id=?", Profile);
		db("delete from t_company where compId=?", Comp);
	}

	@Test
	public void pushesProfileDocsAndResumes() throws Exception {
		SolrTestServer solr = SolrTestServer.get();
		String base = solr.url("");
		// Drops the last character of the URL returned for the empty core name before passing it
		// as the solr setting.
		BMProfileDataPush service = TestSettings.build("BMProfileDataPushTest.properties",
				Collections.singletonMap("solr", base.substring(0, base.length() - 1)),
				() -> new BMProfileDataPush("BMProfileDataPushTest.properties"));
		// Runs before the inserts as well, so rows left by an aborted earlier run cannot collide
		// with the fixed ids.
		cleanup();
		db("insert into t_company(compId, expiresOn, active) values (?, now() + interval 1 day, 1)", Comp);
		db("insert into t_brand_profiles(id, compId, status, active, createdOn, fullQuery) values (?,?,'RUNNING',1,now(),'docKey:t95_dp_*')",
				Profile, Comp);
		db("insert into t_profile_datapush_tracking(id, profileId, active, startTimestamp) values (?,?,1,now() - interval 1 hour)", Entry, Profile);
		// t95_other_1 sits in the same core but misses the profile's query, so it must not appear
		// in the pushed list.
		index(solr.url("common"), "t95_dp_1", "t95_other_1");
		index(solr.url("common2"), "t95_dp_2");

		service.runOnceImpl();
		assertEquals(Arrays.asList("t95_dp_1", "t95_dp_2"), pushed());
		IRRow entry = new IRDal().read("select * from t_profile_datapush_tracking where id=?", Entry).rows.get(0);
		assertNotNull(entry.getString("lastVersion"));
		assertNull(entry.getString("lastError"));

		// the next cycle starts after the stored versions: only the new doc is pushed
		db("delete from t_profile_message where profileId=?", Profile);
		// t95_dp_1 and t95_dp_2 are still in Solr, so seeing only t95_dp_3 shows the stored
		// versions kept them out.
		index(solr.url("common2"), "t95_dp_3");
		service.runOnceImpl();
		assertEquals(Arrays.asList("t95_dp_3"), pushed());
	}
}
