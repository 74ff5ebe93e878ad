/*
 * Runs IRSolrServer against the common core of the shared in-process SolrTestServer, which is
 * emptied before each test. Docs built by doc() go in through IRSCommon.indexSolr and can be seen
 * only after the explicit commit. They are read back through getResult, getResultNumFound and the
 * IRSCommon(SolrDocument) constructor. One test covers the sort order, the row limit, facet counts
 * and a start offset; the other covers an atomic set through updateFields.
 */
package com.prinerel.solrutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.testutil.SolrTestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.junit.Before;
import org.junit.Test;

public class IRSolrServerTest {
	IRSolrServer solr;

	@Before
	public void setUp() throws Exception {
		SolrTestServer s = SolrTestServer.get();
		s.clear("common");
		solr = new IRSolrServer(s.url("common"), 5000, 30000);
	}

	static IRSCommon doc(String sourceId, String postId, Date createdOn) {
		IRSCommon d = new IRSCommon();
		d.sourceId = sourceId;
		d.postId = postId;
		// The key is sourceId_postId, for example tw_2, and the queries and assertions look docs
		// up by it.
		d.docKey = sourceId + "_" + postId;
		d.createdOnGMTDate = d.updatedOnGMTDate = createdOn;
		d.searchText = d.message = "brand mention " + postId;
		d.likesCnt = 3;
		d.listedCnt = 7;
		d.twitterId = 42L;
		return d;
	}

	@Test
	public void indexThenFacetSortAndPage() throws Exception {
		IRSCommon.indexSolr(Arrays.asList(doc("tw", "1", new Date(1000)), doc("tw", "2", new Date(3000)),
				doc("fb", "3", new Date(2000))), solr);
		// Without this commit, the query that follows would find no docs.
		solr.solr.commit();

		// Sorting createdOnGMTDate descending over dates 3000 (tw_2), 2000 (fb_3) and 1000 (tw_1)
		// with 2 rows returns tw_2 then fb_3. numFound and the sourceId facet still count all 3
		// matches: fb 1, tw 2.
		QueryResponse resp = solr.getResult("searchText:brand", "createdOnGMTDate", SolrQuery.ORDER.desc, 2, "sourceId", -1);
		assertEquals(3, resp.getResults().getNumFound());
		assertEquals("tw_2", new IRSCommon(resp.getResults().get(0)).docKey);
		assertEquals("fb_3", resp.getResults().get(1).getFieldValue("docKey"));
		FacetField f = resp.getFacetField("sourceId");
		assertEquals("[fb (1), tw (2)]", f.getValues().toString());

		// paging with start, and no facets asked
		resp = solr.getResult("*:*", "createdOnGMTDate", SolrQuery.ORDER.desc, 2, null, null, 2);
		assertEquals("tw_1", resp.getResults().get(0).getFieldValue("docKey"));
		assertNull(resp.getFacetFields());
		assertEquals(2, solr.getResultNumFound("sourceId:tw"));

		// the doc read back keeps its types; indexSolr stamped a timestamp
		IRSCommon back = new IRSCommon(solr.getResult("docKey:tw_1", 1).getResults().get(0));
		assertEquals(Integer.valueOf(7), back.getListedCnt());
		assertEquals(Long.valueOf(42), back.getTwitterId());
		assertEquals(new Date(1000), back.getCreatedOnGMTDate());
		assertEquals(true, back.getTimestamp() != null);
	}

	@Test
	public void atomicSetKeepsOtherFields() throws Exception {
		IRSCommon.indexSolr(Arrays.asList(doc("tw", "9", new Date(1000))), solr);
		solr.solr.commit();

		IRSolrServer.DocUpdateEntry e = new IRSolrServer.DocUpdateEntry();
		e.fields.add(new IRSolrServer.FieldUpdateEntry("docKey", "tw_9"));
		// The value is set as the String "5" but comes back as Integer 5, and docId comes back as
		// Long 77. The entry without a type only names the doc by its docKey.
		e.fields.add(new IRSolrServer.FieldUpdateEntry("retweetCount", IRSolrServer.FieldUpdateType.set, "5"));
		e.fields.add(new IRSolrServer.FieldUpdateEntry("docId", IRSolrServer.FieldUpdateType.set, 77L));
		List<IRSolrServer.DocUpdateEntry> updates = new ArrayList<>();
		updates.add(e);
		solr.updateFields(updates);
		solr.solr.commit();

		IRSCommon back = new IRSCommon(solr.getResult("docKey:tw_9", 1).getResults().get(0));
		assertEquals(Integer.valueOf(5), back.retweetCount);
		assertEquals(Long.valueOf(77), back.docId);
		// The untouched message and a count of 1 show that the doc was changed in place, not
		// replaced or duplicated.
		assertEquals("brand mention 9", back.getMessage());
		assertEquals(1, solr.getResultNumFound("*:*"));
	}
}
