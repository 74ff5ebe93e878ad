/*
 * Seeds one circle, workbasket and open workflow row dated noon IST yesterday, plus the lead that
 * the row reaches through a Twitter social account. It sets the processed-day cursor to the day
 * before yesterday, runs the job on its own thread and polls t_variables until the cursor reaches
 * yesterday. The existing cursor value is saved first and put back by cleanup, which also runs
 * before seeding to clear leftover rows.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;

/**
 * BMMicsFeedGen built as BMMain builds it, on MariaDB and the in-process Solr: once the IST day after
 * VilMicsLastProcessedIST has ended, its open conversations (t_workflow_dtls of the feed's profile) are
 * written, circle-wise, to <prefix>/landing/BMS/BMS_<ccdCode>/<ccdCode>_BMS_OPEN_CONVS_DATA_<day>.csv with
 * a .cmp flag, and the day is marked processed. runOnce then sleeps a minute: it runs on a thread that is
 * interrupted once the outcome is there.
 */
public class BMMicsFeedGenTest {
	/**
	 * All days here are computed in IST, so the day the job treats as ended matches yesterday in
	 * the file name and cursor checks.
	 */
	static final ZoneId IST = ZoneId.of("Asia/Kolkata");
	File dir;
	Object savedDay;


	@After
	public void cleanup() throws Exception {
		if (dir != null)
			FileUtils.deleteDirectory(dir);
		db("delete from t_workflow_dtls where id between 10000 and 10099");
		db("delete from t_workbasket where basketId between 10000 and 10099");
		db("delete from t_circle where circleId='10001'");
		db("delete from t_lead_social_accts where leadId=10001");
		db("delete from t_lead where leadId=10001");
		db("delete from t_variables where name='VilMicsLastProcessedIST'");
		if (savedDay != null)
			db("insert into t_variables(name, value) values ('VilMicsLastProcessedIST', ?)", savedDay);
	}

	@Test
	public void endedDayIsWrittenToCircleFeedFiles() throws Exception {
		DbTestSupport.init();
		List<IRRow> old = new IRDal().read("select value from t_variables where name='VilMicsLastProcessedIST'").rows;
		// A null savedDay means no cursor row existed, so cleanup only deletes it and does not
		// insert one back.
		savedDay = old.isEmpty() ? null : old.get(0).getObject("value");
		cleanup();
		dir = Files.createTempDirectory("mics").toFile();
		String solr = SolrTestServer.get().url("");
		Map<String, String> values = new HashMap<>();
		values.put("dir", dir.getAbsolutePath());
		// Drops the last character of the Solr base URL before it fills the solr setting.
		values.put("solr", solr.substring(0, solr.length() - 1));
		BMMicsFeedGen service = TestSettings.build("BMMicsFeedGenTest.properties", values, () -> new BMMicsFeedGen("BMMicsFeedGenTest.properties"));
		LocalDate yesterday = LocalDate.now(IST).minusDays(1);
		// Yesterday is the next day after the cursor, and it has ended in IST, so it is the day
		// the run should process.
		db("replace into t_variables(name, value) values ('VilMicsLastProcessedIST', ?)", yesterday.minusDays(1).toString());
		db("insert into t_circle(circleId, ccdCode) values ('10001', 'C10001')");
		db("insert into t_workbasket(basketId, name, circleId) values (10001, 'Billing', '10001')");
		// Noon IST lies inside yesterday's IST day whatever the JVM's own zone is.
		Date msgOn = Date.from(yesterday.atTime(LocalTime.NOON).atZone(IST).toInstant());
		// userChannelId '10011' matches the socialId seeded below, which links the row to lead
		// 10001 and its phone 9810010001.
		db("insert into t_workflow_dtls(id, profileId, orgId, msgId, channel, toBasketId, currentlyActive, dataSource, action, "
				+ "msgCreatedOn, createdOn, updatedOn, actionStartDate, userChannelId) values (10001, 10000, 10000, 'mics_10001', 1, 10001, 1, 'SOLR', 1, ?, ?, ?, ?, '10011')",
				msgOn, msgOn, msgOn, msgOn);
		db("insert into t_lead(leadId, phone) values (10001, '9810010001')");
		db("insert into t_lead_social_accts(socialId, orgId, type, leadId) values (10011, 10000, 'TWITTER', 10001)");

		// runOnceImpl sleeps a minute after its work. The interrupt that ends the sleep arrives as
		// InterruptedException, which is swallowed so the thread simply ends.
		Thread run = new Thread(() -> {
			try {
				service.runOnceImpl();
			} catch (InterruptedException e) {
				// stopped by the test once the files are there
			}
		});
		run.start();
		String name = "C10001_BMS_OPEN_CONVS_DATA_" + yesterday.format(DateTimeFormatter.BASIC_ISO_DATE);
		File feed = new File(dir, "landing/BMS/BMS_C10001/" + name + ".csv");
		long until = System.currentTimeMillis() + 30000;
		// Polls every 200 ms for up to 30 s. The cursor turning to yesterday is taken as the sign
		// that the files are written.
		while (System.currentTimeMillis() < until && !yesterday.toString().equals(
				new IRDal().read("select value from t_variables where name='VilMicsLastProcessedIST'").rows.get(0).getString("value")))
			Thread.sleep(200);
		run.interrupt();
		// The join is bounded so a thread that ignores the interrupt cannot hang the test.
		run.join(10000);

		assertEquals(yesterday.toString(), new IRDal().read("select value from t_variables where name='VilMicsLastProcessedIST'").rows.get(0).getString("value"));
		String text = FileUtils.readFileToString(feed, StandardCharsets.UTF_8);
		// The phone comes from t_lead through the social account, and C10001 from t_circle through
		// the workbasket's circleId.
		assertTrue(text, text.contains("\"100001000010001\"|\"10001\"|\"9810010001\"|") && text.contains("|\"CUSTOMER\"|\"C10001\""));
		assertTrue(new File(dir, "landing/BMS/BMS_C10001/" + name + ".cmp").isFile());
	}
}
