package com.prinerel.solrutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.solr.common.SolrDocument;
import org.junit.Test;

public class IRSolrStreamTest {

	static void index(IRSolrServer solr, String... keys) throws Exception {
		List<IRSCommon> docs = new ArrayList<>();
		for (String k : keys) {
			IRSCommon d = new IRSCommon();
			d.docKey = k;
			d.sourceId = k.substring(0, 2);
			docs.add(d);
		}
		IRSCommon.indexSolr(docs, solr);
		solr.solr.commit();
	}

	static List<String> keys(List<SolrDocument> docs) {
		List<String> lst = new ArrayList<>();
		for (SolrDocument d : docs)
			lst.add((String) d.getFieldValue("docKey"));
		return lst;
	}

	@Test
	public void pagesTwoShardsAndResumes() throws Exception {
		SolrTestServer s = SolrTestServer.get();
		s.clear("common", "common2");
		IRSolrServer shard1 = new IRSolrServer(s.url("common"));
		IRSolrServer shard2 = new IRSolrServer(s.url("common2"));
		// the first shard lists a core that is down before the one that answers
		String[][] cores = { { "http://127.0.0.1:1/solr/common", s.url("common") }, { s.url("common2") } };

		assertTrue(IRSolrStream.getMaxVersions(cores).nodocsfound);
		index(shard1, "tw_1");
		index(shard2, "fb_2");
		Date between = new Date(System.currentTimeMillis() + 5);
		Thread.sleep(20);
		index(shard1, "tw_3");
		index(shard2, "fb_4", "fb_5");
		IRSolrStream.LastDocInfo upto = IRSolrStream.getMaxVersions(cores);
		assertFalse(upto.nodocsfound);
		index(shard1, "tw_6");

		// from the start, up to the versions taken before tw_6, in _version_ order across shards
		IRSolrStream st = new IRSolrStream(cores, null, null).setUpto(upto.versions).setQueryChunkSize(10);
		assertEquals(Arrays.asList("tw_1", "fb_2", "tw_3"), keys(st.getNext(3)));
		assertEquals(2, st.getTotalNumFound());
		String pos = st.getLastId();
		assertEquals(2, Utility.base64DecodeLongArr(pos).length);

		// a new stream resumes from the returned position, with a query
		st = new IRSolrStream(cores, pos, "timestamp").setUpto(upto.versions).setQuery("sourceId:fb");
		assertEquals(Arrays.asList("fb_4", "fb_5"), keys(st.getNext(3)));
		assertEquals(0, st.getNext(3).size());

		// versions from a time start after the docs stamped before it
		IRSolrStream.LastDocInfo fromTs = IRSolrStream.getVersionsFromTs(cores, between);
		assertFalse(fromTs.nodocsfound);
		assertEquals(Arrays.asList("tw_3", "fb_4", "fb_5", "tw_6"), keys(new IRSolrStream(cores, fromTs.versions, null).getNext(10)));
		assertTrue(IRSolrStream.getVersionsFromTs(cores, new Date(System.currentTimeMillis() + 60000)).nodocsfound);

		// the last matching doc after a position, per shard; a shard without one keeps its position
		IRSolrStream.LastDocInfo q = IRSolrStream.getVersionsFromQuery(cores, "sourceId:tw", pos, null);
		assertFalse(q.nodocsfound);
		assertEquals(Arrays.asList("tw_6"), keys(new IRSolrStream(cores, pos, null).setUpto(q.versions).setQuery("sourceId:tw").getNext(10)));
		assertEquals(Utility.base64DecodeLongArr(pos)[1], Utility.base64DecodeLongArr(q.versions)[1]);
		assertTrue(IRSolrStream.getVersionsFromQuery(cores, "sourceId:yt", pos, null).nodocsfound);
	}
}
