package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixvoza.eai.srquery.CLSMetaStatusInfo;
import com.ixvoza.eai.srquery.CLSSRQueryResponse;
import com.ixvoza.eai.srquery.CLSserviceRequests;
import com.ixvoza.eai.srquery.Fielddetails;
import com.ixvoza.eai.srquery.RequestWrapper;
import com.ixvoza.eai.srquery.ResponseWrapper;
import com.ixvoza.eai.srquery.SRQueryResponse;
import com.ixvoza.eai.srquery.ServiceRequest;
import com.ixvoza.eai.srquery.Srdetails;
import com.ixvoza.eai.srquery.UDHMetaInfoResp;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;

/**
 * BMSRMigrate on MariaDB: each row of a '|' dump in its data folder is queried on the EAI SRQuery API (a local
 * server answering from the request); the Siebel SR is stored under the Oracle SR's work item, the Oracle SR
 * is marked migrated, and the dump moves to the success folder. A row the EAI answers with an error is skipped.
 */
public class BMSRMigrateTest {
	HttpServer eai;
	File dir;


	@After
	public void cleanup() throws Exception {
		if (eai != null)
			eai.stop(0);
		if (dir != null)
			FileUtils.deleteDirectory(dir);
		db("delete from t_srid_dtls where id between 10000 and 10099");
		db("delete from t_srid_dtls_siebel where sRNumber like 'SRM100%'");
		db("delete from t_srid_dtls_siebel_fields where sRNumber like 'SRM100%'");
		db("delete from t_sr_type_dtls where workId between 10000 and 10099");
	}

	/** Answers SR "SRM<requested number>"; requested numbers ERR* get an EAI error code. */
	void answer(HttpExchange ex) throws java.io.IOException {
		RequestWrapper req = new Gson().fromJson(IOUtils.toString(ex.getRequestBody(), StandardCharsets.UTF_8), RequestWrapper.class);
		String number = req.SRQueryRequest.getSRVSRQueryRequest().getSRNumber();
		SRQueryResponse resp = new SRQueryResponse();
		resp.setMetaInfo(new UDHMetaInfoResp());
		resp.getMetaInfo().setStatusInfo(new CLSMetaStatusInfo());
		resp.getMetaInfo().getStatusInfo().setErrorCode(number.startsWith("ERR") ? "VEAI000001E" : "VEAI000000I");
		ServiceRequest sr = new ServiceRequest();
		sr.setSRNumber("SRM" + number);
		sr.setFielddetails(new Fielddetails());
		sr.setSrdetails(new Srdetails());
		resp.setSRVSRQueryResponse(new CLSSRQueryResponse());
		resp.getSRVSRQueryResponse().setServiceRequests(new CLSserviceRequests());
		resp.getSRVSRQueryResponse().getServiceRequests().getServiceRequest().add(sr);
		ResponseWrapper wrap = new ResponseWrapper();
		wrap.SRQueryResponse = resp;
		byte[] body = new Gson().toJson(wrap).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	@Test
	public void dumpRowsAreMigratedAndFileMoved() throws Exception {
		DbTestSupport.init();
		cleanup();
		eai = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		eai.createContext("/eai/srquery", this::answer);
		eai.start();
		dir = Files.createTempDirectory("srmigrate").toFile();
		new File(dir, "data").mkdirs();
		new File(dir, "success").mkdirs();
		new File(dir, "failure").mkdirs();
		Map<String, String> values = new HashMap<>();
		values.put("dir", dir.getAbsolutePath());
		values.put("eai", "http://127.0.0.1:" + eai.getAddress().getPort());
		BMSRMigrate service = TestSettings.build("BMSRMigrateTest.properties", values, () -> new BMSRMigrate("BMSRMigrateTest.properties"));
		for (int id = 10001; id <= 10002; id++)
			db("insert into t_srid_dtls(id, workId, work_parentId, userId, SR_NUMBER, migrated) values (?, ?, 10000, ?, ?, 0)", id, id, id, "O-" + id);
		FileUtils.writeStringToFile(new File(dir, "data/dump1.csv"), "OracelSRrNumber|SiebelSRNumber|MSISDN|CircleCode|Type|Area|SubArea|CreatedOn\n"
				+ "O-10001|10001|9999900001|0001|Complaint|Billing|Wrong charge|2026-01-01\n"
				+ "O-10002|ERR10002|9999900002|0001|Complaint|Billing|Wrong charge|2026-01-01\n", StandardCharsets.UTF_8);

		service.runOnceImpl();

		IRRow sr = new IRDal().read("select * from t_srid_dtls_siebel where sRNumber='SRM10001'").rows.get(0);
		assertEquals(10001, (int) sr.getInt("workId"));
		assertEquals(10000, (int) sr.getInt("work_parentId"));
		IRRow type = new IRDal().read("select * from t_sr_type_dtls where workId=10001").rows.get(0);
		assertEquals("SIEBEL", type.getString("type"));
		assertEquals(String.valueOf(sr.getInt("id")), type.getString("requestId"));
		assertTrue(new IRDal().read("select migrated from t_srid_dtls where id=10001").rows.get(0).getBoolean("migrated"));
		// the row the EAI rejected is neither stored nor marked migrated
		assertEquals(false, new IRDal().read("select migrated from t_srid_dtls where id=10002").rows.get(0).getBoolean("migrated"));
		assertEquals(0, new IRDal().read("select id from t_srid_dtls_siebel where sRNumber='SRMERR10002'").rows.size());
		assertEquals(0, new File(dir, "data").list().length);
		assertTrue(new File(dir, "success/dump1.csv").isFile());
	}
}
