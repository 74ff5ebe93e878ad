/*
 * Each test seeds t_tags_retry rows with ids in 9400-9499 and builds a BMTagRetry from
 * BMTagRetryTest.properties, with its "api" host pointing at a fresh InternalApiStandIn. It then
 * runs one pass through runOnceImpl and checks two things: the tags the API now holds (read
 * through tagsOf) and the row's success, error and processedOn columns. setUp and cleanup both
 * delete that id range, so rows left by a failed run never reach the next one. The API server is
 * started on a free port for each test, and the static hosts map, which TestSettings.build and
 * tagsOf both read, carries that port.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * BMTagRetry on MariaDB: t_tags_retry rows not yet sent are posted again ("data=" + row data) to the tag
 * update API, here the internal API stand-in, and each row records success or the error.
 */
public class BMTagRetryTest {
	/**
	 * JUnit creates one instance per test method, so each test starts and stops its own server.
	 */
	InternalApiStandIn api = new InternalApiStandIn();
	/**
	 * Static because the static helper tagsOf reads it; setUp overwrites the "api" entry with the
	 * current port.
	 */
	static Map<String, String> hosts = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		DbTestSupport.init();
		db("delete from t_tags_retry where id between 9400 and 9499");
		hosts.put("api", "http://127.0.0.1:" + api.start(0));
	}

	@After
	public void cleanup() throws Exception {
		api.stop();
		db("delete from t_tags_retry where id between 9400 and 9499");
	}


	/**
	 * created and processed are SQL expressions spliced into the statement text rather than bound,
	 * so callers pass "now() - interval 1 hour" or "null". refId is always "ref" + id, the prefix
	 * that the error text of a refused row carries.
	 */
	static void row(int id, String data, String created, String processed) throws Exception {
		db("insert into t_tags_retry(id, refId, data, createdOn, processedOn) values (?, ?, ?, " + created + ", " + processed + ")",
				id, "ref" + id, data);
	}

	/**
	 * Reads one row back; rows.get(0) throws when the id is absent, which fails the test.
	 */
	static IRRow stored(int id) throws Exception {
		return new IRDal().read("select * from t_tags_retry where id=?", id).rows.get(0);
	}

	/**
	 * The returned JSON text is used both as the assertion subject and as its failure message.
	 */
	static String tagsOf(String docKey) throws Exception {
		return new IRHttpUtility().post(hosts.get("api") + "/tag/get", IRHttpUtility.formData(new String[] { docKey }));
	}

	/**
	 * tagPut("tw_9401", "vip") yields an update that adds the TAG value vip to docKey tw_9401.
	 */
	static String tagPut(String docKey, String tag) {
		return "{\"docKeys\":[\"" + docKey + "\"],\"actions\":[{\"action\":\"ADD\",\"value\":\"" + tag + "\"}],\"name\":\"TAG\"}";
	}

	@Test
	public void pendingTagUpdateIsResentAndMarkedSent() throws Exception {
		row(9401, tagPut("tw_9401", "vip"), "now() - interval 1 hour", "null");

		// The hosts map fills the api URL into the settings before the service is constructed.
		TestSettings.build("BMTagRetryTest.properties", hosts, () -> new BMTagRetry("BMTagRetryTest.properties")).runOnceImpl();

		assertTrue(tagsOf("tw_9401"), tagsOf("tw_9401").contains("\"tw_9401\":{\"TAG\":[\"vip\"]}"));
		IRRow r = stored(9401);
		assertTrue(r.getBoolean("success"));
		assertNull(r.getString("error"));
		assertNotNull(r.getDate("processedOn"));
	}

	// A payload the API refuses is recorded as failed with the refId, code and answer; rows created in the
	// last 5 minutes, tried in the last 10 minutes, or already sent are left alone.
	@Test
	public void refusedUpdateRecordsErrorAndRowsOutsideTheWindowsWait() throws Exception {
		// Not valid JSON, so the API answers 400 and the row gets the error text checked below.
		row(9402, "{not json", "now() - interval 1 hour", "null");
		row(9403, tagPut("tw_9403", "new"), "now() - interval 2 minute", "null");
		row(9404, tagPut("tw_9404", "recent"), "now() - interval 1 hour", "now() - interval 1 minute");
		row(9405, tagPut("tw_9405", "old"), "now() - interval 2 day", "null");
		row(9406, tagPut("tw_9406", "done"), "now() - interval 1 hour", "null");
		// success=1 marks the row as already sent while its processedOn stays null.
		db("update t_tags_retry set success=1 where id=9406");

		TestSettings.build("BMTagRetryTest.properties", hosts, () -> new BMTagRetry("BMTagRetryTest.properties")).runOnceImpl();

		IRRow r = stored(9402);
		assertFalse(r.getBoolean("success"));
		assertTrue(r.getString("error"), r.getString("error").startsWith("[ref9402]Req failed, resp code: 400, error message: {"));
		// An empty updates map for each of 9403-9406 shows that none of those payloads reached the
		// API.
		for (int id = 9403; id <= 9406; id++)
			assertTrue(tagsOf("tw_" + id), tagsOf("tw_" + id).contains("\"updates\":{}"));
		assertNull(stored(9403).getDate("processedOn"));
		assertNull(stored(9405).getDate("processedOn"));
		assertNull(stored(9406).getDate("processedOn"));
		// 9404 was tried a minute ago and is not tried again, so its success stays null.
		assertEquals(null, stored(9404).getBoolean("success"));
	}
}
