package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinerel.bms.db.filedump.SRDumpRow;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * BMCrmDumpProcessor on MariaDB and a temp folder tree: SR dumps (csv) update t_srid_dtls by SR_NUMBER with
 * an ACTUAL_TAT from the circle of the file name and t_holiday_calendar; RM dumps ('|') set the RM email on
 * t_lead by phone; each file is moved to its success or failure folder, a failure with a .err file.
 */
public class BMCrmDumpProcessorTest {
	static final File ROOT = new File("/tmp/bms-test-9400/crmdump");
	static final String[] COLS = SRDumpRow.getColNameSequence();
	TimeZone saved;

	@Before
	public void setUp() throws Exception {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
		DbTestSupport.init();
		cleanup();
		for (String d : new String[] { "sr/data", "sr/success", "sr/failure", "rm/data", "rm/success", "rm/failure" })
			new File(ROOT, d).mkdirs();
		for (int id = 9401; id <= 9404; id++)
			db("insert into t_srid_dtls(id, SR_NUMBER, workId) values (?,?,?)", id, "T9400-" + id, id);
	}

	@After
	public void cleanup() throws Exception {
		TimeZone.setDefault(saved);
		db("delete from t_srid_dtls where id between 9400 and 9499");
		db("delete from t_lead where leadId between 9400 and 9499");
		db("delete from t_holiday_calendar where id between 9400 and 9499");
		FileUtils.deleteDirectory(ROOT.getParentFile());
	}


	static IRRow sr(int id) throws Exception {
		return new IRDal().read("select * from t_srid_dtls where id=?", id).rows.get(0);
	}

	/** An SR dump: the header line, then one line per row of "SR_NUMBER;SR_STATUS;CREATION_DATE;LAST_UPDATION_DATE". */
	static void srFile(String name, String... rows) throws Exception {
		StringBuilder sb = new StringBuilder(String.join(",", COLS)).append('\n');
		for (String row : rows) {
			String[] v = row.split(";", -1);
			Map<String, String> m = new java.util.HashMap<String, String>();
			m.put("SR_NUMBER", v[0]); m.put("SR_STATUS", v[1]); m.put("CREATION_DATE", v[2]); m.put("LAST_UPDATION_DATE", v[3]);
			m.put("DFF1", v.length > 4 ? v[4] : "d1");
			for (int i = 0; i < COLS.length; i++)
				sb.append(i == 0 ? "" : ",").append('"').append(m.getOrDefault(COLS[i], "")).append('"');
			sb.append('\n');
		}
		FileUtils.writeStringToFile(new File(ROOT, "sr/data/" + name), sb.toString(), StandardCharsets.UTF_8);
	}

	// Saturday 2019-03-09 is a holiday of circle 0001 only. An SR closed Fri 17:00 -> Sat 10:00 counts Friday's
	// last office hour for circle 0001, and also Saturday from 09:00:00 to 10:00:00 (end included) for circle 0002.
	@Test
	public void srAndRmDumpsUpdateRowsAndMoveFiles() throws Exception {
		db("insert into t_holiday_calendar(id, day, `0001`, `0002`, `0003`, `0004`, `0005`, `0006`, `0007`, `0008`, `0009`, `0010`, `0011`, `0012`, "
				+ "`0013`, `0014`, `0015`, `0016`, `0017`, `0018`, `0019`, `0020`, `0021`, `0022`, `0023`, NONCS, Pennywise) "
				+ "values (9400, '2019-03-09', 1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0)");
		srFile("SOC_CRM_SRV_REQ_CL_R_C_E_0001_20190310.csv", "T9400-9401;Closed;08-03-2019 17:00:00;09-03-2019 10:00:00",
				"T9400-9402;Open;08-03-2019 17:00:00;09-03-2019 10:00:00", " ;Closed;08-03-2019 17:00:00;09-03-2019 10:00:00");
		srFile("SOC_CRM_SRV_REQ_CL_R_C_E_0002_20190310.csv", "T9400-9403;Closed;08-03-2019 17:00:00;09-03-2019 10:00:00");
		db("insert into t_lead(leadId, phone) values (9401, '919400000001'), (9402, '919400000002')");
		FileUtils.writeStringToFile(new File(ROOT, "rm/data/RM_9400.csv"),
				"PHONE_NUMBER|EMAIL_ID\n 919400000001 | rm1@bm.test\n919400000002|not-an-email\n", StandardCharsets.UTF_8);

		new BMCrmDumpProcessor("BMCrmDumpProcessorTest.properties").runOnceImpl();

		assertEquals("3600000", sr(9401).getString("ACTUAL_TAT"));
		assertEquals("0001", sr(9401).getString("Circle_ID"));
		assertNotNull(sr(9401).getDate("closedOn"));
		assertEquals("SOC_CRM_SRV_REQ_CL_R_C_E_0001_20190310.csv", sr(9401).getString("dumpFileName"));
		assertEquals("0", sr(9402).getString("ACTUAL_TAT"));
		assertEquals("Open", sr(9402).getString("SR_STATUS"));
		assertNull(sr(9402).getDate("closedOn"));
		assertEquals("7200001", sr(9403).getString("ACTUAL_TAT"));
		assertEquals("[SOC_CRM_SRV_REQ_CL_R_C_E_0001_20190310.csv, SOC_CRM_SRV_REQ_CL_R_C_E_0002_20190310.csv]",
				new java.util.TreeSet<String>(java.util.Arrays.asList(new File(ROOT, "sr/success").list())).toString());
		assertEquals(0, new File(ROOT, "sr/data").list().length);

		assertEquals("rm1@bm.test", new IRDal().read("select rmEmailId from t_lead where leadId=9401").rows.get(0).getString("rmEmailId"));
		assertNull(new IRDal().read("select rmEmailId from t_lead where leadId=9402").rows.get(0).getString("rmEmailId"));
		assertTrue(new File(ROOT, "rm/success/RM_9400.csv").isFile());
		assertEquals(0, new File(ROOT, "rm/data").list().length);
	}

	// A row the database refuses (DFF1 longer than a TEXT column) fails the whole file: it goes to the
	// failure folder with a .err file beside it. A second failed file of the same name is kept as .1 next to
	// the first.
	@Test
	public void refusedSrFileGoesToFailureFolderWithErrFile() throws Exception {
		String tooLong = new String(new char[70000]).replace('\0', 'x');
		String name = "SOC_CRM_SRV_REQ_CL_R_C_E_0001_20190311.csv";
		srFile(name, "T9400-9401;Open;08-03-2019 17:00:00;09-03-2019 10:00:00", "T9400-9402;Open;08-03-2019 17:00:00;09-03-2019 10:00:00;" + tooLong);
		BMCrmDumpProcessor service = new BMCrmDumpProcessor("BMCrmDumpProcessorTest.properties");
		service.runOnceImpl();
		srFile(name, "T9400-9401;Open;08-03-2019 17:00:00;09-03-2019 10:00:00;" + tooLong);
		service.runOnceImpl();

		File failed = new File(ROOT, "sr/failure/" + name);
		assertTrue(failed.isFile());
		assertTrue(FileUtils.readFileToString(new File(failed.getPath() + ".err"), StandardCharsets.UTF_8).contains("[SR_DUMP_PROCESSING"));
		assertTrue(new File(failed.getPath() + ".1").isFile());
		assertTrue(new File(failed.getPath() + ".1.err").isFile());
		assertFalse(new File(ROOT, "sr/success/" + name).exists());
		assertEquals(0, new File(ROOT, "sr/data").list().length);
	}
}
