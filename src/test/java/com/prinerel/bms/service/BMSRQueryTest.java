package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.prinerel.stubs.EaiStandIn;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * BMSRQuery on MariaDB: tickets of t_siebel_sr_ticketId_details created 5 to 60 minutes ago are queried on
 * the EAI SRQuery API (the EAI stand-in) with the Siebel code of their circle; the SRs returned are stored
 * in t_srid_dtls_siebel (with field rows and a t_sr_type_dtls row), and each ticket records that it was
 * processed and why it failed.
 */
public class BMSRQueryTest {
	static final String Eai = "{'channels':['BMS'],'serviceRequests':["
			+ "{'circleId':'S62005','SRNumber':'SR-H2-62001','customerRefNumber':'TK62001','status':'Open',"
			+ "'account':'Acme Retail Pvt Ltd','priority':'High','fielddetails':{'fielddetail':[{'fieldname':'Reason','fieldvalue':'Billing'}]}},"
			+ "{'circleId':'S62002','SRNumber':'SR-H2-62003','customerRefNumber':'TK62003','status':'Open'}]}";
	EaiStandIn eai = new EaiStandIn(JsonParser.parseString(Eai).getAsJsonObject());
	InternalApiStandIn alerts = new InternalApiStandIn();
	Map<String, String> hosts = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		DbTestSupport.init();
		cleanup();
		hosts.put("eai", "http://127.0.0.1:" + eai.start(0));
		hosts.put("api", "http://127.0.0.1:" + alerts.start(0));
		db("insert into t_circle(circleId, siebelCode) values ('62005', 'S62005')");
	}

	@After
	public void cleanup() throws Exception {
		if (!hosts.isEmpty()) {
			eai.stop();
			alerts.stop();
		}
		db("delete from t_siebel_sr_ticketId_details where id between 62000 and 62009");
		db("delete from t_circle where circleId='62005'");
		db("delete from t_srid_dtls_siebel where sRNumber like 'SR-H2-%'");
		db("delete from t_srid_dtls_siebel_fields where sRNumber like 'SR-H2-%'");
		db("delete from t_sr_type_dtls where workId between 62000 and 62009");
	}

	static void ticket(int id, String ticketId, String circle, int minutesAgo) throws Exception {
		db("insert into t_siebel_sr_ticketId_details(id, ticketId, circle, workId, parentWorkId, userId, profileId, orgId, processed, createdOn) "
				+ "values (?, ?, ?, ?, 62000, ?, 62000, 62000, 0, now() - interval ? minute)", id, ticketId, circle, id, id, minutesAgo);
	}

	static IRRow tckt(int id) throws Exception {
		return new IRDal().read("select * from t_siebel_sr_ticketId_details where id=?", id).rows.get(0);
	}

	void run() throws Exception {
		TestSettings.build("BMSRQueryTest.properties", hosts, () -> new BMSRQuery("BMSRQueryTest.properties")).runOnceImpl();
	}

	@Test
	public void ticketSrIsQueriedAndStored() throws Exception {
		ticket(62001, "TK62001", "62005", 30);

		run();

		IRRow sr = new IRDal().read("select * from t_srid_dtls_siebel where sRNumber='SR-H2-62001'").rows.get(0);
		assertEquals(62001, (int) sr.getInt("workId"));
		assertEquals(62000, (int) sr.getInt("work_parentId"));
		assertEquals(62001, (int) sr.getInt("userId"));
		assertEquals("Acme Retail Pvt Ltd", sr.getString("account"));
		assertEquals("High", sr.getString("priority"));
		assertEquals("Reason=Billing", new IRDal().read("select concat(fieldname, '=', fieldvalue) as f from t_srid_dtls_siebel_fields "
				+ "where sRNumber='SR-H2-62001'").rows.get(0).getString("f"));
		IRRow type = new IRDal().read("select * from t_sr_type_dtls where workId=62001").rows.get(0);
		assertEquals("SIEBEL", type.getString("type"));
		assertEquals(String.valueOf(sr.getInt("id")), type.getString("requestId"));
		assertTrue(tckt(62001).getBoolean("processed"));
		assertNull(tckt(62001).getString("reason"));
	}

	// A circle with no Siebel code fails before the call (and raises an internal alert); the EAI's error
	// code for a ticket it doesn't know (here: an SR of another circle) and an HTTP error (no ticket id,
	// a bad request) are recorded as the ticket's reason; a ticket under 5 minutes old waits.
	@Test
	public void failedQueriesAreRecordedOnTheTicket() throws Exception {
		ticket(62002, "TK62001", "62099", 30);
		ticket(62003, "TK62003", "62005", 30);
		ticket(62004, null, "62005", 30);
		ticket(62005, "TK62001", "62005", 2);

		run();

		assertTrue(tckt(62002).getString("reason").contains("SiebelCode not found for circleId: 62099"));
		assertTrue(alerts.alerts().toString(), new Gson().toJson(alerts.alerts()).contains("SiebelCode not found for circleId: 62099"));
		assertTrue(tckt(62003).getString("reason").contains("Response contains error code: VEAI000001E"));
		assertTrue(tckt(62004).getString("reason").startsWith("EAI sends HTTP error code: 400, message: bad request"));
		for (int id = 62002; id <= 62004; id++)
			assertTrue(tckt(id).getBoolean("processed"));
		assertEquals(0, new IRDal().read("select id from t_srid_dtls_siebel where sRNumber like 'SR-H2-%'").rows.size());
		assertEquals(false, tckt(62005).getBoolean("processed"));
		assertNull(tckt(62005).getDate("processedOn"));
	}
}
