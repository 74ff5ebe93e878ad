package com.prinerel.bms.emailnotif;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.solr.common.SolrDocument;
import org.junit.After;
import org.junit.Test;

/**
 * The notification-reply pair joined as IRNotifReplyMain joins it, on MariaDB, the in-process Solr and
 * a GreenMail IMAP box of app 9701: a reply quoting the encrypted id of workflow 9701, sent by a user
 * of the workflow's org, becomes a WORKFLOW note (t_user_notes) and a note doc in the common core.
 * Replies from a stranger, or naming no workflow, are skipped; the last UID moves past all of them.
 */
public class NotifReplyTest {
	static final int Id = 9701;
	static final String Box = "reply9701@bm.test";
	GreenMail imap = new GreenMail(new ServerSetup(0, "127.0.0.1", "imap").dynamicPort());
	InternalApiStandIn api = new InternalApiStandIn();
	ActorSystem system;


	static String ref(int workflowId) throws Exception {
		Cipher c = Cipher.getInstance("AES");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.UTF_8), "AES"));
		return Base64.getEncoder().encodeToString(c.doFinal(String.valueOf(workflowId).getBytes(StandardCharsets.UTF_8)));
	}

	static void reply(GreenMailUser box, String from, int workflowId, String text) throws Exception {
		MimeMessage m = new MimeMessage((javax.mail.Session) null);
		m.setFrom(new InternetAddress(from));
		m.setRecipients(MimeMessage.RecipientType.TO, Box);
		m.setSubject("RE: Case assigned");
		m.setText(text + "\n\n-----Original Message-----\nA case was assigned to you.\nRef: " + ref(workflowId) + "\n");
		box.deliver(m);
	}

	@After
	public void cleanup() throws Exception {
		if (system != null)
			system.terminate();
		imap.stop();
		api.stop();
		deleteRows();
		new IRSolrServer(SolrTestServer.get().url("common")).solr.deleteByQuery("channelid:\"" + Box + "\"");
	}

	static void deleteRows() throws Exception {
		db("delete from t_user_notes where refType='WORKFLOW' and refId between '9700' and '9799'");
		for (String t : new String[] { "t_appdetails_notif_reply where appId", "t_workflow_dtls where id", "t_user where userId",
				"t_user_org_rel where userId" })
			db("delete from " + t + " between 9700 and 9799");
	}

	/** Workflow 9701 of org 9701, whose user 9702 (agent9702@bm.test, Ann Lee) replies. */
	static void workflowOfAgent9702() throws Exception {
		deleteRows();
		db("insert into t_workflow_dtls(id, msgId, profileId, orgId, fromOrgId, fromUserId, toUserId, tatValue, active) values (?,'tw_9701',9701,9701,9701,9703,9702,0,1)", Id);
		db("insert into t_user(userId, emailId, active, firstName, lastName) values (9702,'agent9702@bm.test',1,'Ann','Lee')");
		db("insert into t_user_org_rel(userId, compId, orgId) values (9702,9701,9701)");
	}

	/** Starts the pair as IRNotifReplyMain does on app 9701's box; the app row once the consumer has read the box. */
	IRRow consume() throws Exception {
		Map<String, String> values = new HashMap<>();
		values.put("solr", SolrTestServer.get().url("").replaceAll("/$", ""));
		values.put("api", "http://127.0.0.1:" + api.start(0));
		BMConfig conf = TestSettings.build("NotifReplyTest.properties", values, () -> new BMConfig("NotifReplyTest.properties"));
		db("insert into t_appdetails_notif_reply(appId, notifReplyEmailId, notifReplyPassword, notifReplyImapHost, notifReplyImapPort, notifReplySSL) "
				+ "values (?,?,'pw9701','127.0.0.1',?,0)", Id, Box, imap.getImap().getPort());
		system = ActorSystem.create("notifreply-test-system", ConfigFactory.load("akka-local"));
		ActorRef producer = system.actorOf(Props.create(IRNotifReplyProducer.class, 1000, conf), "notifreply-producer");
		system.actorOf(Props.create(IRNotifReplyConsumer.class, producer, conf, 1), "notifreply-consumer-1");
		return DbTestSupport.awaitRow("t_appdetails_notif_reply", "appId", Id, "lastConsumed");
	}

	@Test
	public void replyOfAnOrgUserBecomesAWorkflowNote() throws Exception {
		DbTestSupport.init();
		SolrTestServer solr = SolrTestServer.get();
		imap.start();
		GreenMailUser box = imap.setUser(Box, Box, "pw9701");
		reply(box, "agent9702@bm.test", Id, "Called the customer back, issue fixed.");
		reply(box, "stranger@bm.test", Id, "Not a user of the org");
		reply(box, "agent9702@bm.test", 9799, "No such workflow");
		workflowOfAgent9702();
		IRRow app = consume();
		assertNull(app.getString("lastError"));
		assertEquals(Long.valueOf(3), app.getLong("lastUID"));
		List<IRRow> notes = new IRDal().read("select * from t_user_notes where refType='WORKFLOW' and refId='9701'").rows;
		assertEquals(1, notes.size());
		assertEquals("Called the customer back, issue fixed.", notes.get(0).getString("message"));
		assertEquals("tw_9701", notes.get(0).getString("msgId"));
		assertEquals(9703, (int) notes.get(0).getInt("userId")); // the workflow's sender, not the mail's
		assertEquals(9701, (int) notes.get(0).getInt("orgId"));

		IRSolrServer cmn = new IRSolrServer(solr.url("common"));
		cmn.solr.commit();
		List<SolrDocument> found = cmn.getResult("channelid:\"" + Box + "\"", 10).getResults();
		assertEquals(1, found.size());
		IRSCommon doc = new IRSCommon(found.get(0));
		assertEquals("notes", doc.sourceId);
		assertEquals("Ann Lee", doc.name);
		assertEquals("Called the customer back, issue fixed.", doc.message);
	}

	// A run with Solr down still moves the last UID, so the next run, with Solr up, does not store the note again.
	@Test
	public void replyIsStoredOnceWhenSolrWasDown() throws Exception {
		DbTestSupport.init();
		SolrTestServer solr = SolrTestServer.get();
		imap.start();
		reply(imap.setUser(Box, Box, "pw9701"), "agent9702@bm.test", Id, "Called the customer back.");
		workflowOfAgent9702();
		solr.jetty.stop();
		IRRow app;
		try {
			app = consume();
		} finally {
			solr.jetty.start();
		}
		assertNotNull(app.getString("lastError"));

		db("update t_appdetails_notif_reply set lastProduced=null, lastConsumed=null where appId=?", Id);
		app = DbTestSupport.awaitRow("t_appdetails_notif_reply", "appId", Id, "lastConsumed");
		assertNull(app.getString("lastError"));
		assertEquals(Long.valueOf(1), app.getLong("lastUID"));
		assertEquals(1, new IRDal().read("select * from t_user_notes where refType='WORKFLOW' and refId=?", String.valueOf(Id)).rows.size());
	}

	// A mail that is no reply (no quoted notification, so no reference id) is skipped; the last UID moves past it.
	@Test
	public void mailWithoutReferenceIdIsSkipped() throws Exception {
		DbTestSupport.init();
		imap.start();
		MimeMessage m = new MimeMessage((javax.mail.Session) null);
		m.setFrom(new InternetAddress("agent9702@bm.test"));
		m.setRecipients(MimeMessage.RecipientType.TO, Box);
		m.setSubject("Out of office");
		m.setText("I am out of office until Monday.\n");
		imap.setUser(Box, Box, "pw9701").deliver(m);
		deleteRows();
		IRRow app = consume();
		assertNull(app.getString("lastError"));
		assertEquals(Long.valueOf(1), app.getLong("lastUID"));
	}
}
