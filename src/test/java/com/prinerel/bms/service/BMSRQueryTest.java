package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixvoza.eai.srquery.CLSMetaStatusInfo;
import com.ixvoza.eai.srquery.CLSSRQueryResponse;
import com.ixvoza.eai.srquery.CLSserviceRequests;
import com.ixvoza.eai.srquery.Fielddetail;
import com.ixvoza.eai.srquery.Fielddetails;
import com.ixvoza.eai.srquery.RequestWrapper;
import com.ixvoza.eai.srquery.ResponseWrapper;
import com.ixvoza.eai.srquery.SRQueryResponse;
import com.ixvoza.eai.srquery.ServiceRequest;
import com.ixvoza.eai.srquery.Srdetails;
import com.ixvoza.eai.srquery.UDHMetaInfoResp;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * BMSRQuery on MariaDB: tickets of t_siebel_sr_ticketId_details created 5 to 60 minutes ago are queried on
 * the EAI SRQuery API (a local server answering from the request) with the Siebel code of their circle; the
 * SRs returned are stored in t_srid_dtls_siebel (with field rows and a t_sr_type_dtls row), and each ticket
 * records that it was processed and why it failed.
 */
public class BMSRQueryTest {
	HttpServer eai;
	InternalApiStandIn alerts = new InternalApiStandIn();
	Map<String, String> hosts = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		DbTestSupport.init();
		cleanup();
		eai = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		eai.createContext("/eai/srquery", this::answer);
		eai.start();
		hosts.put("eai", "http://127.0.0.1:" + eai.getAddress().getPort());
		hosts.put("api", "http://127.0.0.1:" + alerts.start(0));
		db("insert into t_circle(circleId, siebelCode) values ('9401', 'S9401')");
	}

	@After
	public void cleanup() throws Exception {
		if (eai != null) {
			eai.stop(0);
			alerts.stop();
		}
		db("delete from t_siebel_sr_ticketId_details where id between 9400 and 9499");
		db("delete from t_circle where circleId='9401'");
		db("delete from t_srid_dtls_siebel where sRNumber like 'SR-TK94%'");
		db("delete from t_srid_dtls_siebel_fields where sRNumber like 'SR-TK94%'");
		db("delete from t_sr_type_dtls where workId between 9400 and 9499");
	}

	/** One Open SR "SR-<ref>-<siebel circle>" per request; refs ERR* get an EAI error code, HTTP* a 500. */
	void answer(HttpExchange ex) throws java.io.IOException {
		RequestWrapper req = new Gson().fromJson(IOUtils.toString(ex.getRequestBody(), StandardCharsets.UTF_8), RequestWrapper.class);
		String ref = req.SRQueryRequest.getSRVSRQueryRequest().getCustomerRefNumber();
		String circle = req.SRQueryRequest.getMetaInfo().getConsumerReqInfo().getCircleId();
		SRQueryResponse resp = new SRQueryResponse();
		resp.setMetaInfo(new UDHMetaInfoResp());
		resp.getMetaInfo().setStatusInfo(new CLSMetaStatusInfo());
		resp.getMetaInfo().getStatusInfo().setErrorCode(ref.startsWith("ERR") ? "VEAI000001E" : "VEAI000000I");
		ServiceRequest sr = new ServiceRequest();
		sr.setSRNumber("SR-" + ref + "-" + circle);
		sr.setStatus("Open");
		sr.setFielddetails(new Fielddetails());
		Fielddetail f = new Fielddetail();
		f.setFieldname("Reason");
		f.setFieldvalue("Billing");
		sr.getFielddetails().getFielddetail().add(f);
		sr.setSrdetails(new Srdetails());
		resp.setSRVSRQueryResponse(new CLSSRQueryResponse());
		resp.getSRVSRQueryResponse().setServiceRequests(new CLSserviceRequests());
		resp.getSRVSRQueryResponse().getServiceRequests().getServiceRequest().add(sr);
		ResponseWrapper wrap = new ResponseWrapper();
		wrap.SRQueryResponse = resp;
		byte[] body = (ref.startsWith("HTTP") ? "gateway down" : new Gson().toJson(wrap)).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(ref.startsWith("HTTP") ? 500 : 200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}


	static void ticket(int id, String ticketId, String circle, int minutesAgo) throws Exception {
		db("insert into t_siebel_sr_ticketId_details(id, ticketId, circle, workId, parentWorkId, userId, profileId, orgId, processed, createdOn) "
				+ "values (?, ?, ?, ?, 9400, ?, 9400, 9400, 0, now() - interval ? minute)", id, ticketId, circle, id, id, minutesAgo);
	}

	static IRRow tckt(int id) throws Exception {
		return new IRDal().read("select * from t_siebel_sr_ticketId_details where id=?", id).rows.get(0);
	}

	@Test
	public void ticketSrIsQueriedAndStored() throws Exception {
		ticket(9401, "TK9401", "9401", 30);

		TestSettings.build("BMSRQueryTest.properties", hosts, () -> new BMSRQuery("BMSRQueryTest.properties")).runOnceImpl();

		IRRow sr = new IRDal().read("select * from t_srid_dtls_siebel where sRNumber='SR-TK9401-S9401'").rows.get(0);
		assertEquals(9401, (int) sr.getInt("workId"));
		assertEquals(9400, (int) sr.getInt("work_parentId"));
		assertEquals(9401, (int) sr.getInt("userId"));
		assertEquals("Reason=Billing", new IRDal().read("select concat(fieldname, '=', fieldvalue) as f from t_srid_dtls_siebel_fields "
				+ "where sRNumber='SR-TK9401-S9401'").rows.get(0).getString("f"));
		IRRow type = new IRDal().read("select * from t_sr_type_dtls where workId=9401").rows.get(0);
		assertEquals("SIEBEL", type.getString("type"));
		assertEquals(String.valueOf(sr.getInt("id")), type.getString("requestId"));
		assertTrue(tckt(9401).getBoolean("processed"));
		assertNull(tckt(9401).getString("reason"));
	}

	// A circle with no Siebel code fails before the call (and raises an internal alert); an EAI error code
	// and an HTTP error are recorded as the ticket's reason; a ticket under 5 minutes old waits.
	@Test
	public void failedQueriesAreRecordedOnTheTicket() throws Exception {
		ticket(9402, "TK9402", "9499", 30);
		ticket(9403, "ERR9403", "9401", 30);
		ticket(9404, "HTTP9404", "9401", 30);
		ticket(9405, "TK9405", "9401", 2);

		TestSettings.build("BMSRQueryTest.properties", hosts, () -> new BMSRQuery("BMSRQueryTest.properties")).runOnceImpl();

		assertTrue(tckt(9402).getString("reason").contains("SiebelCode not found for circleId: 9499"));
		assertTrue(alerts.alerts().toString(), new Gson().toJson(alerts.alerts()).contains("SiebelCode not found for circleId: 9499"));
		assertTrue(tckt(9403).getString("reason").contains("Response contains error code: VEAI000001E"));
		assertTrue(tckt(9404).getString("reason").startsWith("EAI sends HTTP error code: 500, message: gateway down"));
		for (int id = 9402; id <= 9404; id++)
			assertTrue(tckt(id).getBoolean("processed"));
		assertEquals(0, new IRDal().read("select id from t_srid_dtls_siebel where sRNumber like 'SR-ERR9403%' or sRNumber like 'SR-HTTP9404%'").rows.size());
		assertEquals(false, tckt(9405).getBoolean("processed"));
		assertNull(tckt(9405).getDate("processedOn"));
	}
}
