/*
 * Drives one pass of BMDocIdUpdate over two queued docKeys and checks what it writes to Solr,
 * t_first_indexed_info, t_new_dockeys and the LastNewDocKeyId cursor. Set-up pins the cursor at
 * 9800 and queues rows 9801 and 9802, saving the cursor's prior value so cleanup can restore or
 * delete it. The success test indexes both docs first, so the job has something to update. The
 * failure test points the job at a dead Solr port and checks that only the rows' error text and
 * one alert change.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.prinerel.utils.types.IRAlertLevel;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * BMDocIdUpdate built as BMMain builds it, on MariaDB, the in-process Solr (common) and the
 * internal-API stand-in: the new docKeys of t_new_dockeys rows 9801-9802 get consecutive ids from
 * t_docid_gen, set in Solr and kept in t_first_indexed_info, and the position moves past them.
 */
public class BMDocIdUpdateTest {
	/**
	 * Keys[i] is queued as row 9801 + i with firstIndexedMs 1700000000000 + i, so tw_9812 becomes
	 * row 9802 with 1700000000001.
	 */
	static final String[] Keys = { "tw_9811", "tw_9812" };
	InternalApiStandIn api = new InternalApiStandIn();
	String lastId;


	/**
	 * Returns the first row, or null when the query finds none; this lets the failure test assert
	 * that no t_first_indexed_info row exists.
	 */
	static IRRow row(String sql, Object... params) throws Exception {
		List<IRRow> rows = new IRDal().read(sql, params).rows;
		return rows.isEmpty() ? null : rows.get(0);
	}

	BMDocIdUpdate service(String solr) throws Exception {
		Map<String, String> values = new HashMap<>();
		values.put("solr", solr);
		values.put("api", "http://127.0.0.1:" + api.start(0));
		return TestSettings.build("BMDocIdUpdateTest.properties", values, () -> new BMDocIdUpdate("BMDocIdUpdateTest.properties"));
	}

	@Before
	public void setUp() throws Exception {
		DbTestSupport.init();
		// The cursor is saved before it is overwritten. A null here means there was no row, so
		// cleanup deletes the row instead of writing null back.
		IRRow v = row("select value from t_variables where name='LastNewDocKeyId'");
		lastId = v == null ? null : v.getString("value");
		// replace works whether or not the row exists. With 9800 stored, the next rows the job
		// reads are 9801 and 9802.
		db("replace into t_variables(name, value) values ('LastNewDocKeyId', '9800')");
		db("delete from t_new_dockeys where id between 9800 and 9899");
		for (int i = 0; i < Keys.length; i++)
			db("insert into t_new_dockeys(id, docKey, firstIndexedMs) values (?,?,?)", 9801 + i, Keys[i], 1700000000000L + i);
	}

	@After
	public void cleanup() throws Exception {
		api.stop();
		if (lastId == null)
			db("delete from t_variables where name='LastNewDocKeyId'");
		else
			db("update t_variables set value=? where name='LastNewDocKeyId'", lastId);
		db("delete from t_new_dockeys where id between 9800 and 9899");
		// The cast hands the two keys to the two placeholders as the varargs array itself.
		db("delete from t_first_indexed_info where docKey in (?,?)", (Object[]) Keys);
		SolrTestServer.get().clear("common");
	}

	@Test
	public void newDocKeysGetConsecutiveDocIds() throws Exception {
		SolrTestServer solr = SolrTestServer.get();
		IRSolrServer common = new IRSolrServer(solr.url("common"));
		for (String k : Keys) {
			IRSCommon d = new IRSCommon();
			d.docKey = k;
			// Each doc gets a sourceId, so the later check can show the job's update kept fields
			// it did not set.
			d.sourceId = "tw";
			d.createdOnGMTDate = new Date();
			IRSCommon.indexSolr(Arrays.asList(d), common);
		}
		common.solr.commit();
		BMDocIdUpdate service = service(solr.url("common"));

		service.runOnceImpl();
		common.solr.commit();
		long first = -1;
		for (int i = 0; i < Keys.length; i++) {
			SolrDocument doc = common.solr.query(new SolrQuery("docKey:" + Keys[i])).getResults().get(0);
			long docId = ((Number) doc.getFieldValue("docId")).longValue();
			// first takes the docId of Keys[0], and each later key must be exactly one higher; for
			// example, 500 for tw_9811 requires 501 for tw_9812.
			first = i == 0 ? docId : first;
			assertEquals(first + i, docId);
			// firstIndexedOn is the queued row's firstIndexedMs turned into a date.
			assertEquals(new Date(1700000000000L + i), doc.getFieldValue("firstIndexedOn"));
			assertEquals("tw", doc.getFieldValue("sourceId")); // an atomic update keeps the rest of the doc
			assertEquals(docId, (long) row("select docId from t_first_indexed_info where docKey=?", Keys[i]).getLong("docId"));
			IRRow r = row("select * from t_new_dockeys where id=?", 9801 + i);
			assertNotNull(r.getDate("processedOn"));
			assertNull(r.getString("error"));
		}
		// The cursor ends at the id of the last processed row.
		assertEquals("9802", row("select value from t_variables where name='LastNewDocKeyId'").getString("value"));
	}

	// Solr unreachable: the reserved ids are given back, the rows carry the error, the position
	// stays, and an immediate internal alert goes out.
	@Test
	public void solrFailureRollsBackAndMarksRows() throws Exception {
		// Read before the run. If nextDocId is unchanged after the failed pass, the ids the job
		// reserved were given back.
		long next = row("select nextDocId from t_docid_gen where id=1").getLong("nextDocId");
		// Port 1 on localhost is expected to refuse connections, so every Solr call in the pass
		// fails.
		BMDocIdUpdate service = service("http://127.0.0.1:1/solr/common");

		service.runOnceImpl();
		assertNull(row("select * from t_first_indexed_info where docKey in (?,?)", (Object[]) Keys));
		assertNotNull(row("select error from t_new_dockeys where id=9801").getString("error"));
		assertNotNull(row("select error from t_new_dockeys where id=9802").getString("error"));
		assertEquals("9800", row("select value from t_variables where name='LastNewDocKeyId'").getString("value"));
		assertEquals(1, api.alerts().size());
		assertEquals(IRAlertLevel.IMMEDIATE, api.alerts().get(0).alertLevel);
		assertEquals(next, (long) row("select nextDocId from t_docid_gen where id=1").getLong("nextDocId"));
	}
}
