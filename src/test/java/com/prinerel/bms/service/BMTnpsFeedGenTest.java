/*
 * The single test seeds one CSAT survey response and one common-core Solr doc. The rows span the
 * circle, basket, workflow, lead, social account, respondent, survey, question, response and SR
 * tables, all keyed on 9500001. It then calls pushTnpsFeed over a four-hour window and reads the
 * circle file back. cleanup runs at the start of the test and again after it, deleting those rows
 * and the Solr doc and removing the output directory. The service's settings are filled from a map
 * that holds the output directory and the Solr base URL.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.prinerel.bms.vil.DbIntf;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;
import org.apache.solr.common.SolrInputDocument;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;

/**
 * BMTnpsFeedGen built as BMMain builds it, on MariaDB and the in-process Solr; what it runs at a
 * trigger hour (pushTnpsFeed) is called directly: the CSAT responses of the feed's profile in the
 * window are written per circle to BMS_<cirAbbr>_<hour>.txt (answers, SR, decrypted lead name, the
 * poster from Solr) with a .OK flag holding the count.
 */
public class BMTnpsFeedGenTest {
	/**
	 * Null until the test creates it, because cleanup also runs before the directory exists.
	 */
	File dir;

	@After
	public void cleanup() throws Exception {
		if (dir != null)
			FileUtils.deleteDirectory(dir);
		// Each entry names a table and its key column, and appending "=9500001" completes the
		// condition, e.g. "delete from t_circle where circleId=9500001".
		for (String t : new String[] { "t_workflow_dtls where id", "t_workbasket where basketId", "t_circle where circleId", "t_lead where leadId",
				"t_lead_social_accts where leadId", "t_respondents where surveyId", "t_surveys where surveyId", "t_survey_questions where surveyId",
				"t_survey_responses where surveyId", "t_srid_dtls where workId" })
			db("delete from " + t + "=9500001");
		new IRSolrServer(SolrTestServer.get().url("common")).solr.deleteByQuery("docKey:t95tnps_1");
	}

	@Test
	public void csatResponsesOfTheWindowAreWrittenToTheirCircleFile() throws Exception {
		DbTestSupport.init();
		// Clears what an earlier failed run may have left before inserting.
		cleanup();
		dir = Files.createTempDirectory("tnps").toFile();
		String solr = SolrTestServer.get().url("");
		Map<String, String> values = new HashMap<>();
		values.put("dir", dir.getAbsolutePath());
		values.put("solr", solr.substring(0, solr.length() - 1));
		BMTnpsFeedGen service = TestSettings.build("BMTnpsFeedGenTest.properties", values, () -> new BMTnpsFeedGen("BMTnpsFeedGenTest.properties"));
		// The lead's firstName is stored as Base64 of AES ciphertext, yet the feed row must show
		// the plain name Asha, so the service decrypts it with the matching key.
		Cipher aes = Cipher.getInstance("AES");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("tnps95tnps95tnps".getBytes(StandardCharsets.UTF_8), "AES"));
		String name = Base64.getEncoder().encodeToString(aes.doFinal("Asha".getBytes(StandardCharsets.UTF_8)));
		// The trigger hour is at UTC+5:30. The response was sent 3 hours before it and answered 2
		// hours before, both inside the window that opens 4 hours before, which gives the 15:00:00
		// and 16:00:00 values expected below.
		DateTime hour = new DateTime(2026, 3, 1, 18, 0, DateTimeZone.forOffsetHoursMinutes(5, 30));
		Date sent = hour.minusHours(3).toDate(), resp = hour.minusHours(2).toDate();
		db("insert into t_circle(circleId, cirAbbr) values ('9500001', 'C95')");
		db("insert into t_workbasket(basketId, circleId) values (9500001, '9500001')");
		db("insert into t_workflow_dtls(id, profileId, orgId, msgId, channel, toBasketId, userChannelId, surveyid, actionStartDate, csatSentDate, "
				+ "csatRespDate, csatResponse) values (9500001, 9500000, 95, 't95tnps_1', 1, 9500001, '9500011', 9500001, ?, ?, ?, '1')", sent, sent, resp);
		db("insert into t_lead(leadId, phone, firstName, customerType) values (9500001, '9810095001', ?, 'CUSTOMER')", name);
		db("insert into t_lead_social_accts(socialId, type, leadId) values (9500011, 'TWITTER', 9500001)");
		db("insert into t_respondents(surveyId, respondentId, objid, respondentsrcid, type) values (9500001, 'r95', '9500001', '9500011', '2')");
		db("insert into t_surveys(surveyId, surveyType) values (9500001, 'CSAT')");
		db("insert into t_survey_questions(questionCode, sortOrder, questionId, surveyId) values ('Q1','1','q1',9500001),('Q4','4','q4',9500001)");
		db("insert into t_survey_responses(freeText, surveyId, respondentId, questionId) values ('9',9500001,'r95','q1'),('slow|\nfix',9500001,'r95','q4')");
		db("insert into t_srid_dtls(workId, srType, srSubType, SR_NUMBER) values (9500001, 'Complaint', 'Billing', 'SR95')");
		SolrInputDocument doc = new SolrInputDocument();
		doc.addField("docKey", "t95tnps_1");
		doc.addField("sourceId", "tw");
		doc.addField("twtScreenName", "asha95");
		IRSolrServer common = new IRSolrServer(SolrTestServer.get().url("common"));
		common.solr.add(doc);
		common.solr.commit();

		// The window runs from four hours before the trigger hour to the hour itself, which also
		// names the file; the circles come from the database and include C95.
		service.pushTnpsFeed(hour.minusHours(4).toDate(), hour.toDate(), hour, DbIntf.getCircles());

		String at = "01/03/2026 ";
		// get(1) skips the file's first line. The fields are the workflow id, the action start,
		// then profileId, orgId and workflow id joined (9500000 + 95 + 9500001 gives
		// 9500000959500001). Next come the SR number, the decrypted name, the phone, the Q1 answer
		// 9, the Q4 answer with its pipe dropped and newline escaped, the Solr screen name, the
		// sent and response times, and the SR type and subtype.
		assertEquals(String.join("|", "9500001", at + "15:00:00", "9500000959500001", "SR95", "Asha", "", "9810095001", "9", "", "", "slow\\nfix",
				"asha95", "", at + "15:00:00", at + "16:00:00", "Complaint", "Billing"),
				FileUtils.readLines(new File(dir, "BMS_C95_01032026180000.txt"), StandardCharsets.UTF_8).get(1));
		// The .OK file holds only the number of responses written, here 1.
		assertEquals("1", FileUtils.readFileToString(new File(dir, "BMS_C95_01032026180000.OK"), StandardCharsets.UTF_8));
	}
}
