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

import java.net.ServerSocket;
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
			+ "{'circleId':'S62002','MSISDN':'9162000022','RMID':'RM-62022','FirstName':'Ravi','LastName':'Iyer','emailID':'ravi.iyer@example.test'},"
			+ "{'circleId':'S62002','MSISDN':'9162000023','RMID':'RM-62023','FirstName':'Meena','LastName':'Das','emailID':'meena.das@example.test'}]}")
			.getAsJsonObject());
	Object savedCursor;
	boolean started;
	SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@After
	public void cleanup() throws Exception {
		if (started)
			eai.stop();
		clearRows();
	}

	void clearRows() throws Exception {
		db("delete from t_lead where leadId between 62020 and 62029");
		db("delete from t_circle where circleId='62002'");
		db("delete from t_rm_details where msISDN like '916200002%'");
		db("delete from t_variables where name='LastRMLeadUpdatedOn'");
		if (savedCursor != null)
			db("insert into t_variables(name, value) values ('LastRMLeadUpdatedOn', ?)", savedCursor);
	}

	/** The service for the EAI on port, with the cursor an hour back and circle 62002 (Siebel S62002). */
	BMGetRMDetails setUp(int port) throws Exception {
		DbTestSupport.init();
		List<IRRow> old = new IRDal().read("select value from t_variables where name='LastRMLeadUpdatedOn'").rows;
		savedCursor = old.isEmpty() ? null : old.get(0).getObject("value");
		clearRows();
		BMGetRMDetails service = TestSettings.build("BMGetRMDetailsTest.properties",
				Collections.singletonMap("eai", "http://127.0.0.1:" + port),
				() -> new BMGetRMDetails("BMGetRMDetailsTest.properties"));
		db("replace into t_variables(name, value) values ('LastRMLeadUpdatedOn', ?)", f.format(new Date(System.currentTimeMillis() - 3600_000)));
		db("insert into t_circle(circleId, siebelCode) values ('62002', 'S62002')");
		return service;
	}

	void lead(int leadId, String addType, String phone, Date updated) throws Exception {
		db("insert into t_lead(leadId, addType, phone, circle, orgId, userId, active, updatedOn) values (?, ?, ?, '62002', 62000, 62000, 1, ?)",
				leadId, addType, phone, updated);
	}

	/** Runs the job once; with lateEaiPort > 0 the EAI is started on that port 2 s into the run. */
	void runJob(BMGetRMDetails service, int lateEaiPort) throws Exception {
		Scheduler scheduler = new Scheduler();
		scheduler.start();
		try {
			TaskExecutor run = scheduler.launch(new IRGetRMDetailsJob(service.conf));
			if (lateEaiPort > 0) {
				Thread.sleep(2000);
				eai.start(lateEaiPort);
				started = true;
			}
			run.join();
		} finally {
			scheduler.stop();
		}
	}

	List<IRRow> storedRms() throws Exception {
		return new IRDal().read("select * from t_rm_details where msISDN like '916200002%' order by msISDN").rows;
	}

	@Test
	public void siebelLeadsGetTheirRmStored() throws Exception {
		BMGetRMDetails service = setUp(eai.start(0));
		started = true;
		Date updated = f.parse(f.format(new Date(System.currentTimeMillis() - 600_000)));
		// the second lead is no SIEBEL lead, so its RM is not asked for
		lead(62021, "SIEBEL", "9162000021", updated);
		lead(62022, "OTHER", "9162000022", updated);

		runJob(service, 0);

		List<IRRow> rms = storedRms();
		assertEquals(1, rms.size());
		assertEquals("RM-62021", rms.get(0).getString("rmId"));
		assertEquals("9162000021", rms.get(0).getString("msISDN"));
		assertEquals("asha.rao@example.test", rms.get(0).getString("rmEmail"));
		assertEquals(62000, (int) rms.get(0).getInt("orgId"));
		assertEquals(f.format(updated), new IRDal().read("select value from t_variables where name='LastRMLeadUpdatedOn'").rows.get(0).getString("value"));
	}

	@Test
	public void leadsSharingOneUpdatedOnPastABatchAreAllRead() throws Exception {
		BMGetRMDetails service = setUp(eai.start(0));
		started = true;
		service.conf.GetRMDetailsRows = 2;
		Date updated = f.parse(f.format(new Date(System.currentTimeMillis() - 600_000)));
		// three leads with one updatedOn, read in batches of two
		lead(62021, "SIEBEL", "9162000021", updated);
		lead(62022, "SIEBEL", "9162000022", updated);
		lead(62023, "SIEBEL", "9162000023", updated);

		runJob(service, 0);

		List<IRRow> rms = storedRms();
		assertEquals(3, rms.size());
		assertEquals("RM-62023", rms.get(2).getString("rmId"));
	}

	@Test
	public void leadIsRetriedWhenTheEaiAnswersOnlyAfterAFailedConnect() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		BMGetRMDetails service = setUp(port);
		// nothing listens on the port when the job posts; the EAI comes up before the 5 s retry
		lead(62021, "SIEBEL", "9162000021", f.parse(f.format(new Date(System.currentTimeMillis() - 600_000))));

		runJob(service, port);

		List<IRRow> rms = storedRms();
		assertEquals(1, rms.size());
		assertEquals("RM-62021", rms.get(0).getString("rmId"));
	}
}
