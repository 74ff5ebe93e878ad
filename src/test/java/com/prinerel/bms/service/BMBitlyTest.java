package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinerel.stubs.BitlyApiStub;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * BMBitly on MariaDB: the short links of scheduled posts (t_sch_messages_url with their t_bitly_accts
 * token) are looked up on the bitly API, here BitlyApiStub, and their clicks stored in t_bitly_stats as
 * TOTAL, TOTAL_DAY, TOTAL_COUNTRY and TOTAL_REFERER rows; each link records when and how it was fetched.
 */
public class BMBitlyTest {
	BitlyApiStub bitly = new BitlyApiStub("tok9400");
	long today = System.currentTimeMillis() / 1000 / 86400 * 86400; // start of today (UTC), in seconds

	@Before
	public void setUp() throws Exception {
		DbTestSupport.init();
		cleanup();
		System.setProperty("bitly.api.url", bitly.start());
		db("insert into t_bitly_accts(id, accessToken) values (9400, 'tok9400'), (9401, 'revoked')");
	}

	@After
	public void cleanup() throws Exception {
		try {
			bitly.stop();
		} catch (Exception ex) {
		}
		System.clearProperty("bitly.api.url");
		db("delete from t_bitly_stats where code like 'c94__'");
		db("delete from t_sch_messages_url where id between 9400 and 9499");
		db("delete from t_bitly_accts where id between 9400 and 9499");
	}


	static void link(int id, int accId, String updated, String fetched, boolean isFetched) throws Exception {
		db("insert into t_sch_messages_url(id, accId, code, shortUrl, type, active, updatedOn, lastFetched, isFetched) "
				+ "values (?, ?, ?, ?, 'bitly', 1, " + updated + ", " + fetched + ", ?)", id, accId, "c" + id, "http://bit.ly/c" + id, isFetched);
	}

	static IRRow url(int id) throws Exception {
		return new IRDal().read("select * from t_sch_messages_url where id=?", id).rows.get(0);
	}

	static List<String> stats(String code) throws Exception {
		List<String> out = new ArrayList<String>();
		for (IRRow r : new IRDal().read("select * from t_bitly_stats where code=? and count > 0 order by keyname, count desc", code).rows)
			out.add(r.getString("keyname") + ":" + r.getString("countryCode") + r.getString("refDomain") + "=" + r.getLong("count"));
		return out;
	}

	@Test
	public void clicksOfScheduledLinksAreStored() throws Exception {
		link(9401, 9400, "now() - interval 1 day", "null", false);
		bitly.click("http://bit.ly/c9401", today + 1, "IN", "https://t.co/abc");
		bitly.click("http://bit.ly/c9401", today + 2, "IN", "https://t.co/def");
		bitly.click("http://bit.ly/c9401", today - 2 * 86400, "US", null);

		new BMBitly("BMBitlyTest.properties").runOnceImpl();

		assertEquals("[TOTAL:=3, TOTAL_COUNTRY:IN=2, TOTAL_COUNTRY:US=1, TOTAL_DAY:=2, TOTAL_DAY:=1, TOTAL_REFERER:t.co=2, TOTAL_REFERER:direct=1]",
				stats("c9401").toString());
		assertEquals(30, new IRDal().read("select id from t_bitly_stats where code='c9401' and keyname='TOTAL_DAY'").rows.size());
		IRRow u = url(9401);
		assertTrue(u.getBoolean("isFetched"));
		assertNotNull(u.getDate("lastFetched"));
		assertNull(u.getString("error"));
	}

	// Two referring domains whose names have the same String hashCode ("Aa" and "BB") are stored as two rows.
	@Test
	public void referrersWithLikeHashedNamesAreBothStored() throws Exception {
		link(9405, 9400, "now() - interval 1 day", "null", false);
		bitly.click("http://bit.ly/c9405", today + 1, "IN", "https://Aa.example/x");
		bitly.click("http://bit.ly/c9405", today + 2, "IN", "https://Aa.example/y");
		bitly.click("http://bit.ly/c9405", today + 3, "IN", "https://BB.example/z");

		new BMBitly("BMBitlyTest.properties").runOnceImpl();

		assertEquals("[TOTAL:=3, TOTAL_COUNTRY:IN=3, TOTAL_DAY:=3, TOTAL_REFERER:Aa.example=2, TOTAL_REFERER:BB.example=1]",
				stats("c9405").toString());
	}

	// A link whose token the API refuses is marked fetched with the error and gets no stats; a link fetched
	// within the last hour, or last updated over 7 days ago, is not fetched again.
	@Test
	public void refusedAndNotDueLinksAreHandled() throws Exception {
		link(9402, 9401, "now() - interval 1 day", "null", false);
		link(9403, 9400, "now() - interval 1 day", "now() - interval 10 minute", true);
		link(9404, 9400, "now() - interval 8 day", "null", false);
		for (String code : new String[] { "c9402", "c9403", "c9404" })
			bitly.click("http://bit.ly/" + code, today + 1, "IN", null);

		new BMBitly("BMBitlyTest.properties").runOnceImpl();

		IRRow u = url(9402);
		assertTrue(u.getBoolean("isFetched"));
		assertNotNull(u.getDate("lastFetched"));
		assertEquals("bitly error 500: INVALID_ACCESS_TOKEN", u.getString("error"));
		assertEquals("[]", stats("c9402").toString());
		assertEquals("[]", stats("c9403").toString());
		assertEquals("[]", stats("c9404").toString());
		assertNull(url(9404).getDate("lastFetched"));
	}
}
