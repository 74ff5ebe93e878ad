package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.prinerel.bms.db.Variables;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;

import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * BMInternalAlertMailer on MariaDB and a GreenMail server: alerts of the last 6 hours after the stored
 * lastInternalAlertId that an active t_internal_alert_config row covers are mailed, as an HTML table, to the
 * config's addresses or else to the configured top-level ones; mailed rows get mailSentAt.
 */
public class BMInternalAlertMailerTest {
	GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
	int savedCursor;

	@Before
	public void setUp() throws Exception {
		DbTestSupport.init();
		savedCursor = new Variables().getLastInternalAlertId();
		cleanup();
		smtp.withConfiguration(GreenMailConfiguration.aConfig().withUser("alerts9400@bm.test", "alerts9400", "secret9400"));
		smtp.start();
		new Variables().setLastInternalAlertId(9400);
		db("insert into t_internal_alert_config(id, server, service, emailIds, active) values "
				+ "(9400, 'srv9400', 'svcA', 'ops9400@bm.test', 1), (9401, 'srv9400', 'svcB', null, 1), (9402, 'srv9400', 'svcC', 'x9400@bm.test', 0)");
	}

	@After
	public void cleanup() throws Exception {
		smtp.stop();
		db("delete from t_internal_alert where id between 9400 and 9499");
		db("delete from t_internal_alert_config where id between 9400 and 9499");
		new Variables().setLastInternalAlertId(savedCursor);
	}


	static void alert(int id, String service, int hoursAgo, String message, String file) throws Exception {
		db("insert into t_internal_alert(id, server, service, path, alertLevel, timestamp, message, fileString) "
				+ "values (?, 'srv9400', ?, '/p', 'IMMEDIATE', now() - interval ? hour, ?, ?)", id, service, hoursAgo, message, file);
	}

	/** Recipient -> the mail it got (one each). */
	Map<String, MimeMessage> mails() throws Exception {
		Map<String, MimeMessage> m = new TreeMap<String, MimeMessage>();
		for (MimeMessage mail : smtp.getReceivedMessages())
			for (javax.mail.Address a : mail.getAllRecipients())
				if (a.toString().endsWith("9400@bm.test"))
					m.put(a.toString(), mail);
		return m;
	}

	// svcA goes to its config's address with the row's file as alert.xlsx; svcB's config names no one, so it
	// goes to both top-level addresses; svcC's config is inactive, and 9404 is older than 6 hours.
	@Test
	public void mailsCoveredAlertsToTheirRecipients() throws Exception {
		alert(9401, "svcA", 0, "disk full", Base64.getEncoder().encodeToString("xlsx-bytes".getBytes()));
		alert(9402, "svcB", 0, "queue stuck", null);
		alert(9403, "svcC", 0, "ignored", null);
		alert(9404, "svcA", 7, "too old", null);

		TestSettings.build("BMInternalAlertMailerTest.properties", Collections.singletonMap("smtp", String.valueOf(smtp.getSmtp().getPort())),
				() -> new BMInternalAlertMailer("BMInternalAlertMailerTest.properties")).runOnceImpl();

		Map<String, MimeMessage> mails = mails();
		assertEquals("[lead9400@bm.test, oncall9400@bm.test, ops9400@bm.test]", mails.keySet().toString());
		MimeMessage ops = mails.get("ops9400@bm.test");
		assertEquals("Internal alert | 1 entries found", ops.getSubject());
		Multipart parts = (Multipart) ops.getContent();
		assertTrue(GreenMailUtil.getBody(parts.getBodyPart(0)).contains("disk full"));
		assertEquals("alert.xlsx", parts.getBodyPart(1).getFileName());
		assertEquals("xlsx-bytes", IOUtils.toString(parts.getBodyPart(1).getInputStream(), "UTF-8"));
		String lead = GreenMailUtil.getBody(mails.get("lead9400@bm.test"));
		assertTrue(lead.contains("queue stuck") && !lead.contains("disk full") && !lead.contains("ignored"));
		assertNotNull(mailSentAt(9401));
		assertNotNull(mailSentAt(9402));
		assertNull(mailSentAt(9403));
		assertNull(mailSentAt(9404));
		assertTrue(new Variables().getLastInternalAlertId() >= 9403);
	}

	// A pass while the SMTP server is down mails nothing; the next pass, with it up, mails the alert.
	@Test
	public void alertIsMailedOnTheNextPassWhenTheServerWasDown() throws Exception {
		alert(9401, "svcB", 0, "queue stuck", null);
		int port = smtp.getSmtp().getPort();
		BMInternalAlertMailer mailer = TestSettings.build("BMInternalAlertMailerTest.properties",
				Collections.singletonMap("smtp", String.valueOf(port)), () -> new BMInternalAlertMailer("BMInternalAlertMailerTest.properties"));
		smtp.stop();
		mailer.runOnceImpl();
		assertNull(mailSentAt(9401));

		smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"))
				.withConfiguration(GreenMailConfiguration.aConfig().withUser("alerts9400@bm.test", "alerts9400", "secret9400"));
		smtp.start();
		mailer.runOnceImpl();
		assertEquals("[lead9400@bm.test, oncall9400@bm.test]", mails().keySet().toString());
		assertTrue(GreenMailUtil.getBody(mails().get("lead9400@bm.test")).contains("queue stuck"));
		assertNotNull(mailSentAt(9401));
	}

	static Object mailSentAt(int id) throws Exception {
		return new IRDal().read("select mailSentAt from t_internal_alert where id=?", id).rows.get(0).getDate("mailSentAt");
	}

	// Messages over 40 chars are cut with "..."; a trailing "Additional Data: " part is kept whole in
	// italics, after the text before it (or after the first 40 chars when it starts later).
	@Test
	public void longMessagesAreCutKeepingAdditionalData() throws Exception {
		String pad = "0123456789012345678901234567890123456789";
		alert(9401, "svcB", 0, pad + "tail", null);
		alert(9402, "svcB", 0, "short text Additional Data: " + pad, null);
		alert(9403, "svcB", 0, pad + "more Additional Data: extra", null);

		TestSettings.build("BMInternalAlertMailerTest.properties", Collections.singletonMap("smtp", String.valueOf(smtp.getSmtp().getPort())),
				() -> new BMInternalAlertMailer("BMInternalAlertMailerTest.properties")).runOnceImpl();

		String body = GreenMailUtil.getBody(mails().get("lead9400@bm.test"));
		assertTrue(body, body.contains("<td>" + pad + "...</td>"));
		assertTrue(body, body.contains("<td>short text <p><i>Additional Data: " + pad + "</i></p></td>"));
		assertTrue(body, body.contains("<td>" + pad + "...<p><i>Additional Data: extra</i></p></td>"));
	}
}
