/*
 * Exercises the internal-API clients against InternalApiStandIn, which is started once for the
 * class on a free port and shared by every test, so state one test leaves stays visible to the
 * next. The tests cover tag updates, first-indexed times, alerts, per-text language and sentiment,
 * and how IRHttpUtility reports an HTTP error. Each client is given full endpoint URLs built on
 * base, and "/none" paths serve as endpoints that fail.
 */
package com.prinerel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;
import com.prinerel.utils.types.TagRequestResource;
import com.prinerel.utils.types.TagRequestResource.Action;
import com.prinerel.utils.types.TagRequestResource.ActionType;
import com.prinerel.utils.types.TagRequestResource.NameType;

/**
 * The internal-API clients against the in-process stand-in on 127.0.0.1.
 */
public class InternalApiClientsTest {

	static InternalApiStandIn standIn;
	static String base;

	@BeforeClass
	public static void start() throws Exception {
		standIn = new InternalApiStandIn();
		// start(0) binds a free port and returns it, which base is built on.
		base = "http://127.0.0.1:" + standIn.start(0);
	}

	@AfterClass
	public static void stop() {
		standIn.stop();
	}

	/**
	 * Builds one request that ADDs value under the given name type to every listed doc key.
	 */
	static TagRequestResource tagRequest(NameType name, String value, String... docKeys) {
		return new TagRequestResource(docKeys, new Action[] { new Action(ActionType.ADD, value) }, name);
	}

	@Test
	public void tagUpdatesPutAreGotBackPerDocKey() throws Exception {
		// d1 gets tag 5 twice and tag 9, so expecting [5, 9] shows a repeated value is kept once
		// per doc key and name type, in first-put order.
		IRTagUtil tags = new IRTagUtil(5000, base + "/tag/get", base + "/tag/put");
		assertTrue(tags.putTagUpdates(tagRequest(NameType.TAG, "5", "d1", "d2")).isSuccess());
		assertTrue(tags.putTagUpdates(tagRequest(NameType.CAMPAIGN, "7", "d1")).isSuccess());
		assertTrue(tags.putTagUpdates(tagRequest(NameType.TAG, "5", "d1")).isSuccess());
		assertTrue(tags.putTagUpdates(tagRequest(NameType.TAG, "9", "d1")).isSuccess());

		Map<String, Map<String, List<String>>> got = tags.getTagUpdates(Arrays.asList("d1", "d2", "d3"));
		assertEquals(Arrays.asList("5", "9"), got.get("d1").get("TAG"));
		assertEquals(Arrays.asList("7"), got.get("d1").get("CAMPAIGN"));
		assertEquals(Arrays.asList("5"), got.get("d2").get("TAG"));
		// A doc key that was never put is absent from the map, not mapped to an empty one.
		assertFalse(got.containsKey("d3"));

		// an unreachable API is an unsuccessful answer, not an exception
		IRTagUtil down = new IRTagUtil(5000, base + "/none", base + "/none");
		assertFalse(down.putTagUpdates(tagRequest(NameType.ASSIGN, "3~A", "d1")).isSuccess());
	}

	@Test
	public void firstIndexedKeepsTheFirstPut() throws Exception {
		IRFirstIndexedUtil fi = new IRFirstIndexedUtil(base + "/firstindexed/get", base + "/firstindexed/put", true);
		// f1 is put with 1000 and then with 2000; expecting 1000 shows a later put never
		// overwrites, while f2, new in the second call, is stored.
		fi.putFirstIndexed(Arrays.asList(info("f1", 1000L)));
		fi.putFirstIndexed(Arrays.asList(info("f1", 2000L), info("f2", 3000L)));
		Map<String, IRFirstIndexedUtil.FirstIndexed> got = fi.getFirstIndexed(Arrays.asList("f1", "f2", "f3"));
		assertEquals(1000L, got.get("f1").firstIndexedMs);
		assertEquals(3000L, got.get("f2").firstIndexedMs);
		assertFalse(got.containsKey("f3"));
	}

	static IRFirstIndexedUtil.FirstIndexed info(String docKey, long ms) {
		IRFirstIndexedUtil.FirstIndexed f = new IRFirstIndexedUtil.FirstIndexed();
		f.docKey = docKey;
		f.firstIndexedMs = ms;
		return f;
	}

	@Test
	public void alertIsRecordedAndFailureIsAnAnswer() {
		int before = standIn.alerts().size();
		IRAlertResponse resp = new IRInternalAlertUtil(base + "/alert").sendAlert("Disk full", "host1", "IRTwStreamKafkaConsumer",
				"/opt/bms", IRAlertLevel.IMMEDIATE, new Date(5000));
		assertTrue(resp.success);
		IRInternalAlertUtil.Alert a = standIn.alerts().get(before);
		assertEquals("Disk full", a.message);
		assertEquals("IRTwStreamKafkaConsumer", a.service);
		assertEquals(IRAlertLevel.IMMEDIATE, a.alertLevel);
		// new Date(5000) is recorded as 5000 milliseconds.
		assertEquals(5000L, a.timestamp);

		// A failing endpoint yields success false with an error set instead of an exception.
		resp = new IRInternalAlertUtil(base + "/none").sendAlert("x", "h", "s", "p", IRAlertLevel.NORMAL, new Date());
		assertFalse(resp.success);
		assertNotNull(resp.error);
	}

	@Test
	public void textAnalysisAnswersPerTextInOrder() throws Exception {
		IRSrvUtil srv = new IRSrvUtil(base + "/nlpapi/request", base + "/nlpapi/java", 5000);
		List<String> texts = Arrays.asList("This is a great phone and I love it", "El servicio es muy lento y no funciona",
				"यह बहुत अच्छा है", "The network is terrible and slow");
		// Both arrays line up with texts index by index, so the answer order must follow the input
		// order.
		assertArrayEquals(new String[] { "en", "es", "hi", "en" }, srv.getLanguage(texts));
		assertArrayEquals(new int[] { 1, 0, 0, -1 }, srv.getSentiment(texts));
	}

	@Test
	public void httpErrorAnswerSetsCodeAndErrorAndThrows() throws Exception {
		// code and error are kept on the instance for the last call: the 400 both throws and sets
		// them, and the following get resets them to 200 and null.
		IRHttpUtility http = new IRHttpUtility();
		try {
			http.post(base + "/tag/put", "nodata=1");
			fail("a 400 answer must throw");
		} catch (IOException ex) {
			assertEquals(400, http.code);
			assertTrue(http.error, http.error.contains("data is missing"));
		}
		http.get(base + "/alert");
		assertEquals(200, http.code);
		assertNull(http.error);
	}
}
