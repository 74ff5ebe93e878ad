package com.prinerel.solrutils.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.types.TagRequestResource;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class IRSCommonIndexTest {
	static InternalApiStandIn api;
	static String base;

	@BeforeClass
	public static void start() throws Exception {
		DbTestSupport.init();
		api = new InternalApiStandIn();
		// The port returned by start(0) goes into base, and every helper's URL is built from base.
		base = "http://127.0.0.1:" + api.start(0);
	}

	@AfterClass
	public static void stop() {
		api.stop();
	}

	static IRSCommon doc(String docKey) {
		IRSCommon d = new IRSCommon();
		d.docKey = docKey;
		d.sourceId = "tw";
		d.searchText = "hello @brand";
		// Both docs get the same postLink host, search text and follCnt, so they differ only in
		// docKey.
		d.postLink = "http://news.example.org/a/" + docKey;
		d.follCnt = 1000;
		return d;
	}

	/** Tags, ranks and scores from the APIs go into the docs; new docs get a docId, known ones keep their first info. */
	@Test
	public void helpersFillDocsAndNewDocsAreRecorded() throws Exception {
		SolrTestServer s = SolrTestServer.get();
		s.clear("common");
		IRSolrServer solr = new IRSolrServer(s.url("common"));
		IRTagUtil tagUtil = new IRTagUtil(5000, base + "/tag/get", base + "/tag/put");
		IRFirstIndexedUtil first = new IRFirstIndexedUtil(base + "/firstindexed/get", base + "/firstindexed/put", true);
		tagUtil.putTagUpdates(new TagRequestResource(new String[] { "tw_new" },
				new TagRequestResource.Action[] { new TagRequestResource.Action(TagRequestResource.ActionType.ADD, "5"),
						new TagRequestResource.Action(TagRequestResource.ActionType.ADD, "7") },
				TagRequestResource.NameType.TAG));
		IRFirstIndexedUtil.FirstIndexed known = new IRFirstIndexedUtil.FirstIndexed();
		known.docKey = "tw_known";
		known.firstIndexedMs = 1000;
		known.docId = 55L;
		first.putFirstIndexed(Collections.singletonList(known));
		// Read before indexing: the new doc should take this id and move the counter up by one,
		// for example 100 to 101. tw_known takes no id because its seeded record already gives 55.
		long nextId = new IRDal().read("select nextDocId from t_docid_gen where id=1").rows.get(0).getLong("nextDocId");

		IRSCommon.indexSolr(Arrays.asList(doc("tw_new"), doc("tw_known")), solr, tagUtil,
				new IRSiteAlexaUtil(base + "/sitealexa", 5000, 5000), new IRScoreUtil(base + "/score"), new IRIdGenerator(), first);
		solr.solr.commit();

		IRSCommon n = new IRSCommon(solr.getResult("docKey:tw_new", 1).getResults().get(0));
		IRSCommon k = new IRSCommon(solr.getResult("docKey:tw_known", 1).getResults().get(0));
		assertEquals("/5/7/", n.tags);
		assertNotNull(n.a_arank);
		assertEquals(n.a_arank, k.a_arank);
		// A loose check only: the new doc's priorityScore must exceed half of the known doc's
		// influenceScore.
		assertTrue(n.priorityScore > k.influenceScore * 0.5);
		// A new doc's firstIndexedOn equals its index timestamp, while the known doc keeps the
		// 1000 ms from its seeded record.
		assertEquals(n.getTimestamp(), n.firstIndexedOn);
		assertEquals(Long.valueOf(nextId), n.docId);
		assertEquals(new Date(1000), k.firstIndexedOn);
		assertEquals(Long.valueOf(55), k.docId);
		assertEquals(nextId + 1, (long) new IRDal().read("select nextDocId from t_docid_gen where id=1").rows.get(0).getLong("nextDocId"));
		List<String> keys = Arrays.asList("tw_new");
		// The id given to the new doc was also recorded in the first-indexed service.
		assertEquals(nextId, (long) first.getFirstIndexed(keys).get("tw_new").docId);
	}
}
