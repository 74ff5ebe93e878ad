package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.prinerel.stubs.EaiStandIn;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;

/**
 * BMSRMigrate on MariaDB: each row of a '|' dump in its data folder is queried on the EAI SRQuery API (the
 * EAI stand-in) by its Siebel SR number and circle; the Siebel SR is stored under the Oracle SR's work item,
 * the Oracle SR is marked migrated, and the dump moves to the success folder. A row the EAI answers with an
 * error (an SR it doesn't know) is skipped.
 */
public class BMSRMigrateTest {
	EaiStandIn eai = new EaiStandIn(JsonParser.parseString("{'channels':['BMS'],'serviceRequests':["
			+ "{'circleId':'0001','SRNumber':'H2M62011','status':'Closed','account':'Acme Retail Pvt Ltd'}]}").getAsJsonObject());
	File dir;

	@After
	public void cleanup() throws Exception {
		if (dir != null) {
			eai.stop();
			FileUtils.deleteDirectory(dir);
		}
		db("delete from t_srid_dtls where id between 62010 and 62019");
		db("delete from t_srid_dtls_siebel where sRNumber like 'H2M%'");
		db("delete from t_srid_dtls_siebel_fields where sRNumber like 'H2M%'");
		db("delete from t_sr_type_dtls where workId between 62010 and 62019");
	}

	@Test
	public void dumpRowsAreMigratedAndFileMoved() throws Exception {
		DbTestSupport.init();
		cleanup();
		int port = eai.start(0);
		dir = Files.createTempDirectory("srmigrate").toFile();
		new File(dir, "data").mkdirs();
		new File(dir, "success").mkdirs();
		new File(dir, "failure").mkdirs();
		Map<String, String> values = new HashMap<>();
		values.put("dir", dir.getAbsolutePath());
		values.put("eai", "http://127.0.0.1:" + port);
		BMSRMigrate service = TestSettings.build("BMSRMigrateTest.properties", values, () -> new BMSRMigrate("BMSRMigrateTest.properties"));
		for (int id = 62011; id <= 62012; id++)
			db("insert into t_srid_dtls(id, workId, work_parentId, userId, SR_NUMBER, migrated) values (?, ?, 62010, ?, ?, 0)", id, id, id, "O-" + id);
		FileUtils.writeStringToFile(new File(dir, "data/dump1.csv"), "OracelSRrNumber|SiebelSRNumber|MSISDN|CircleCode|Type|Area|SubArea|CreatedOn\n"
				+ "O-62011|H2M62011|9162000011|0001|Complaint|Billing|Wrong charge|2026-01-01\n"
				+ "O-62012|H2M62012|9162000012|0001|Complaint|Billing|Wrong charge|2026-01-01\n", StandardCharsets.UTF_8);

		service.runOnceImpl();

		IRRow sr = new IRDal().read("select * from t_srid_dtls_siebel where sRNumber='H2M62011'").rows.get(0);
		assertEquals(62011, (int) sr.getInt("workId"));
		assertEquals(62010, (int) sr.getInt("work_parentId"));
		assertEquals("Acme Retail Pvt Ltd", sr.getString("account"));
		IRRow type = new IRDal().read("select * from t_sr_type_dtls where workId=62011").rows.get(0);
		assertEquals("SIEBEL", type.getString("type"));
		assertEquals(String.valueOf(sr.getInt("id")), type.getString("requestId"));
		assertTrue(new IRDal().read("select migrated from t_srid_dtls where id=62011").rows.get(0).getBoolean("migrated"));
		// the row the EAI rejected is neither stored nor marked migrated
		assertEquals(false, new IRDal().read("select migrated from t_srid_dtls where id=62012").rows.get(0).getBoolean("migrated"));
		assertEquals(0, new IRDal().read("select id from t_srid_dtls_siebel where sRNumber='H2M62012'").rows.size());
		assertEquals(0, new File(dir, "data").list().length);
		assertTrue(new File(dir, "success/dump1.csv").isFile());
	}
}
