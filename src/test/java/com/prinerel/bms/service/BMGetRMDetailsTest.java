package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.prinerel.bms.vil.job.IRGetRMDetailsJob;
import com.prinerel.stubs.EaiStandIn;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import it.sauronsoftware.cron4j.Scheduler;
import it.sauronsoftware.cron4j.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * BMGetRMDetails' job (IRGetRMDetailsJob built from the service's settings and launched on a cron4j
 * scheduler, as the service schedules it) on MariaDB: SIEBEL leads updated after the LastRMLeadUpdatedOn
 * cursor are queried on the EAI GetRMDetails API (the EAI stand-in) with the Siebel code of their circle;
 * the RM the EAI has for the lead's number is stored in t_rm_details and the cursor moves on.
 */
public class BMGetRMDetailsTest {
	EaiStandIn eai = new EaiStandIn(JsonParser.parseString("{'channels':['BMS'],'relationshipManagers':["
			+ "{'circleId':'S62002','MSISDN':'9162000021','RMID':'RM-62021','FirstName':'Asha','LastName':'Rao','emailID':'asha.rao@example.test'},"
			+ "{'circleId':'S62002','MSISDN':'9162000022','RMID':'RM-62022','FirstName':'Ravi','LastName':'Iyer','emailID':'ravi.iyer@example.test'}]}")
			.getAsJsonObject());
	Object savedCursor;
	boolean started;

	@After
	public void cleanup() throws Exception {
		if (started)
			eai.stop();
		db("delete from t_lead where leadId between 62020 and 62029");
		db("delete from t_circle where circleId='62002'");
		db("delete from t_rm_details where msISDN like '916200002%'");
		db("delete from t_variables where name='LastRMLeadUpdatedOn'");
		if (savedCursor != null)
			db("insert into t_variables(name, value) values ('LastRMLeadUpdatedOn', ?)", savedCursor);
	}

	@Test
	public void siebelLeadsGetTheirRmStored() throws Exception {
		DbTestSupport.init();
		List<IRRow> old = new IRDal().read("select value from t_variables where name='LastRMLeadUpdatedOn'").rows;
		savedCursor = old.isEmpty() ? null : old.get(0).getObject("value");
		cleanup();
		started = true;
		BMGetRMDetails service = TestSettings.build("BMGetRMDetailsTest.properties",
				Collections.singletonMap("eai", "http://127.0.0.1:" + eai.start(0)),
				() -> new BMGetRMDetails("BMGetRMDetailsTest.properties"));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		db("replace into t_variables(name, value) values ('LastRMLeadUpdatedOn', ?)", f.format(new Date(System.currentTimeMillis() - 3600_000)));
		db("insert into t_circle(circleId, siebelCode) values ('62002', 'S62002')");
		Date updated = f.parse(f.format(new Date(System.currentTimeMillis() - 600_000)));
		// the second lead is no SIEBEL lead, so its RM is not asked for
		db("insert into t_lead(leadId, addType, phone, circle, orgId, userId, active, updatedOn) values (62021, 'SIEBEL', '9162000021', '62002', 62000, 62000, 1, ?)", updated);
		db("insert into t_lead(leadId, addType, phone, circle, orgId, userId, active, updatedOn) values (62022, 'OTHER', '9162000022', '62002', 62000, 62000, 1, ?)", updated);

		Scheduler scheduler = new Scheduler();
		scheduler.start();
		try {
			TaskExecutor run = scheduler.launch(new IRGetRMDetailsJob(service.conf));
			run.join();
		} finally {
			scheduler.stop();
		}

		List<IRRow> rms = new IRDal().read("select * from t_rm_details where msISDN like '916200002%'").rows;
		assertEquals(1, rms.size());
		assertEquals("RM-62021", rms.get(0).getString("rmId"));
		assertEquals("9162000021", rms.get(0).getString("msISDN"));
		assertEquals("asha.rao@example.test", rms.get(0).getString("rmEmail"));
		assertEquals(62000, (int) rms.get(0).getInt("orgId"));
		assertEquals(f.format(updated), new IRDal().read("select value from t_variables where name='LastRMLeadUpdatedOn'").rows.get(0).getString("value"));
	}
}
