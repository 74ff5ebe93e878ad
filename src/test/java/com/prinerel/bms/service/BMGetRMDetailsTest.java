package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.ixvoza.eai.getrmdetails.RequestWrapper;
import com.prinerel.bms.vil.job.IRGetRMDetailsJob;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import it.sauronsoftware.cron4j.Scheduler;
import it.sauronsoftware.cron4j.TaskExecutor;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;

/**
 * BMGetRMDetails' job (IRGetRMDetailsJob built from the service's settings and launched on a cron4j
 * scheduler, as the service schedules it) on MariaDB: SIEBEL leads updated after the LastRMLeadUpdatedOn
 * cursor are queried on the EAI GetRMDetails API (a local server answering from the request) with the
 * Siebel code of their circle; the RM returned is stored in t_rm_details and the cursor moves on.
 */
public class BMGetRMDetailsTest {
	HttpServer eai;
	List<String> calls = Collections.synchronizedList(new ArrayList<>());
	Object savedCursor;


	@After
	public void cleanup() throws Exception {
		if (eai != null)
			eai.stop(0);
		db("delete from t_lead where leadId between 10000 and 10099");
		db("delete from t_circle where circleId='10001'");
		db("delete from t_rm_details where msISDN like '910001000%'");
		db("delete from t_variables where name='LastRMLeadUpdatedOn'");
		if (savedCursor != null)
			db("insert into t_variables(name, value) values ('LastRMLeadUpdatedOn', ?)", savedCursor);
	}

	/** Records "MSISDN@circle" and answers RM "RM-<MSISDN>". */
	void answer(HttpExchange ex) throws java.io.IOException {
		RequestWrapper req = new Gson().fromJson(IOUtils.toString(ex.getRequestBody(), StandardCharsets.UTF_8), RequestWrapper.class);
		String msisdn = req.getRMDetailsRequest.SRVgetRMDetailsRequest.MSISDN;
		calls.add(msisdn + "@" + req.getRMDetailsRequest.MetaInfo.ConsumerReqInfo.circleId);
		byte[] body = ("{\"getRMDetailsResponse\":{\"MetaInfo\":{\"StatusInfo\":{\"errorCode\":\"VEAI000000I\"}},"
				+ "\"SRVgetRMDetailsResponse\":{\"RMID\":\"RM-" + msisdn + "\",\"FirstName\":\"Asha\",\"LastName\":\"Rao\","
				+ "\"MSISDN\":\"" + msisdn + "\",\"emailID\":\"rm@example.test\"}}}").getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	@Test
	public void siebelLeadsGetTheirRmStored() throws Exception {
		DbTestSupport.init();
		List<IRRow> old = new IRDal().read("select value from t_variables where name='LastRMLeadUpdatedOn'").rows;
		savedCursor = old.isEmpty() ? null : old.get(0).getObject("value");
		cleanup();
		eai = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		eai.createContext("/eai/getrmdetails", this::answer);
		eai.start();
		BMGetRMDetails service = TestSettings.build("BMGetRMDetailsTest.properties",
				Collections.singletonMap("eai", "http://127.0.0.1:" + eai.getAddress().getPort()),
				() -> new BMGetRMDetails("BMGetRMDetailsTest.properties"));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		db("replace into t_variables(name, value) values ('LastRMLeadUpdatedOn', ?)", f.format(new Date(System.currentTimeMillis() - 3600_000)));
		db("insert into t_circle(circleId, siebelCode) values ('10001', 'S10001')");
		Date updated = f.parse(f.format(new Date(System.currentTimeMillis() - 600_000)));
		db("insert into t_lead(leadId, addType, phone, circle, orgId, userId, active, updatedOn) values (10001, 'SIEBEL', '9100010001', '10001', 10000, 10000, 1, ?)", updated);
		db("insert into t_lead(leadId, addType, phone, circle, orgId, userId, active, updatedOn) values (10002, 'OTHER', '9100010002', '10001', 10000, 10000, 1, ?)", updated);

		Scheduler scheduler = new Scheduler();
		scheduler.start();
		try {
			TaskExecutor run = scheduler.launch(new IRGetRMDetailsJob(service.conf));
			run.join();
		} finally {
			scheduler.stop();
		}

		assertEquals(Collections.singletonList("9100010001@S10001"), calls);
		IRRow rm = new IRDal().read("select * from t_rm_details where msISDN like '910001000%'").rows.get(0);
		assertEquals("RM-9100010001", rm.getString("rmId"));
		assertEquals("rm@example.test", rm.getString("rmEmail"));
		assertEquals(10000, (int) rm.getInt("orgId"));
		assertEquals(f.format(updated), new IRDal().read("select value from t_variables where name='LastRMLeadUpdatedOn'").rows.get(0).getString("value"));
	}
}
