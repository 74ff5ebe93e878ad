package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.prinerel.bms.db.Variables;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * BMEmailNotification on MariaDB: t_message rows after the stored LastEmailMessageId are mailed, when the
 * user's or the default notification config says so, through the company's SMTP settings (t_appdetails) to a
 * GreenMail server; each row gets emailflag/result and the cursor moves past it.
 */
public class BMEmailNotificationTest {
	GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
	Long savedCursor;

	@Before
	public void setUp() throws Exception {
		DbTestSupport.init();
		savedCursor = new IRDal().read("select value from t_variables where name='LastEmailMessageId'").rows.isEmpty() ? null
				: new Variables().getLastEmailMessageId();
		cleanup();
		smtp.start();
		new Variables().setLastEmailMessageId(9400);
		db("insert into t_company(compId, appId, active, expiresOn) values (9400, 9400, 1, now() + interval 1 year), (9401, null, 1, now() + interval 1 year)");
		db("insert into t_appdetails(auto_id, notif_MailServer, notif_Port, notif_DefaultSendingAddr) values (9400, '127.0.0.1', ?, 'noreply9400@bm.test')",
				smtp.getSmtp().getPort());
		db("insert into t_appdetails_notif_reply(appId, notifReplyEmailId) values (9400, 'reply9400@bm.test')");
		db("insert into t_notification_config(id, notTempId, email, userId, updatedOn) values (9400, 9401, 1, 0, now())");
	}

	@After
	public void cleanup() throws Exception {
		smtp.stop();
		for (String t : new String[] { "t_message where id", "t_message_content where messageId", "t_user where userId",
				"t_user_org_rel where userId", "t_company where compId", "t_appdetails where auto_id", "t_appdetails_notif_reply where appId",
				"t_notification_config where id" })
			db("delete from " + t + " between 9400 and 9499");
		if (savedCursor != null)
			new Variables().setLastEmailMessageId(savedCursor);
		else
			db("delete from t_variables where name='LastEmailMessageId'");
	}


	/** A message to user id (toId = id), with the user's address and company, and optional content row. */
	static void message(int id, Integer compId, boolean verified, int configId, String content) throws Exception {
		db("insert into t_user(userId, emailId, emailVerified) values (?,?,?)", id, "u" + id + "@bm.test", verified);
		if (compId != null)
			db("insert into t_user_org_rel(userId, compId, orgId) values (?,?,?)", id, compId, id);
		db("insert into t_message(id, sender, subject, htmlBody, configId, toId, timeStamp) values (?,1,?,?,?,?,now())",
				id, "Subject " + id, "<p>body " + id + "</p>", configId, id);
		if (content != null)
			db("insert into t_message_content(messageId, htmlContent, replyFlag) values (?,?,1)", String.valueOf(id), content);
	}

	static IRRow row(int id) throws Exception {
		return new IRDal().read("select emailflag, result from t_message where id=?", id).rows.get(0);
	}

	List<String> recipients() throws Exception {
		List<String> to = new ArrayList<String>();
		for (MimeMessage m : smtp.getReceivedMessages())
			to.add(m.getAllRecipients()[0].toString());
		return to;
	}

	// 9401 follows the default config (mail on) and has a content row asking for replies; 9402's own
	// config turns mail off.
	@Test
	public void mailsMessagesTheConfigAllowsAndAdvancesCursor() throws Exception {
		message(9401, 9400, true, 9401, "<p>Hello</p>");
		message(9402, 9400, true, 9401, null);
		db("insert into t_notification_config(id, notTempId, email, userId, updatedOn) values (9402, 9401, 0, 9402, now())");

		new BMEmailNotification("BMEmailNotificationTest.properties").runOnceImpl();

		assertEquals("[u9401@bm.test]", recipients().toString());
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("Subject 9401", mail.getSubject());
		assertEquals("<p>Hello</p>", mail.getContent());
		assertEquals("noreply9400@bm.test", ((InternetAddress) mail.getFrom()[0]).getAddress());
		assertEquals("reply9400@bm.test", ((InternetAddress) mail.getReplyTo()[0]).getAddress());
		assertEquals(1, (int) row(9401).getInt("emailflag"));
		assertEquals("SENT", row(9401).getString("result"));
		assertEquals(0, (int) row(9402).getInt("emailflag"));
		assertEquals(9402, new Variables().getLastEmailMessageId());
	}

	// Messages that are not mailed, each with its reason: an unverified address, a config id with no
	// default, a user of no company, a company with no app. A message with no content row is sent with its
	// html body and no reply-to. A refused send is recorded (password masked) and not retried.
	@Test
	public void messagesNotMailedAreRecordedWithTheirReason() throws Exception {
		message(9403, 9400, false, 9401, null);
		message(9404, 9400, true, 9499, null);
		message(9405, null, true, 9401, null);
		message(9406, 9401, true, 9401, null);
		message(9407, 9400, true, 9401, null);
		db("insert into t_company(compId, appId, active, expiresOn) values (9402, 9402, 1, now() + interval 1 year)");
		db("insert into t_appdetails(auto_id, notif_MailServer, notif_Port, notif_Username, notif_Password, notif_DefaultSendingAddr) "
				+ "values (9402, '127.0.0.1', 1, 'u', 'secret9402', 'noreply9402@bm.test')");
		message(9408, 9402, true, 9401, null);

		new BMEmailNotification("BMEmailNotificationTest.properties").runOnceImpl();

		assertEquals("[u9407@bm.test]", recipients().toString());
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("<p>body 9407</p>", mail.getContent());
		assertEquals("noreply9400@bm.test", ((InternetAddress) mail.getReplyTo()[0]).getAddress());
		assertEquals(0, (int) row(9403).getInt("emailflag"));
		assertTrue(row(9404).getString("result").startsWith("WARN: Notification configId doesn't exist:9499"));
		assertEquals("Comp id null", row(9405).getString("result"));
		assertEquals("no app settings", row(9406).getString("result"));
		assertTrue(row(9408).getString("result"), row(9408).getString("result").startsWith("ERROR:"));
		assertTrue(row(9408).getString("result").contains("****") && !row(9408).getString("result").contains("secret9402"));
		assertEquals(1, (int) row(9408).getInt("emailflag"));
		assertEquals(9408, new Variables().getLastEmailMessageId());
	}
}
