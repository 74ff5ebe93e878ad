/*
 * Starts one producer and one consumer actor, given the service's conf, on an inbox that already
 * holds one mail, then waits for the account row to record a consumption. It checks the stored UID
 * and the indexed doc, delivers a second mail and clears emlLastProduced so a second fetch
 * happens. It then waits for a consumption time later than the first and expects UID 2 and two
 * docs for the mailbox. cleanup terminates the actor system, stops both servers and deletes the
 * account's rows and Solr docs.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.prinerel.bms.supportemail.IRSupportEmailAkkaConsumer;
import com.prinerel.bms.supportemail.IRSupportEmailAkkaProducer;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;

/**
 * BMSupportEmail: its producer and consumer, joined as BMSupportEmail.startSystem joins them (in an
 * actor system this test shuts down), read the inbox of support account 9700 from a GreenMail IMAP
 * server named by the account's app (t_appdetails 9700), index each mail into the common core and
 * keep the last UID read; the next fetch starts after it.
 */
public class BMSupportEmailTest {
	static final int Id = 9700;
	static final String Box = "support9700@bm.test";
	/**
	 * GreenMail listens on loopback at a free port, which the test later writes into t_appdetails.
	 */
	GreenMail imap = new GreenMail(new ServerSetup(0, "127.0.0.1", "imap").dynamicPort());
	InternalApiStandIn api = new InternalApiStandIn();
	/**
	 * Stays null until the test creates it; cleanup checks for null so a failure before creation
	 * still runs the other steps.
	 */
	ActorSystem system;


	/**
	 * Reads the single account row; rows.get(0) throws if the row is gone.
	 */
	static IRRow account() throws Exception {
		return new IRDal().read("select * from t_support_email_accts where id=?", Id).rows.get(0);
	}

	/**
	 * Polls the account every 250 ms for up to 30 seconds until emlLastConsumed is later than t
	 * milliseconds; t = 0 accepts any stored time. On timeout the current row is returned anyway,
	 * and the caller's assertions report the failure.
	 */
	static IRRow waitConsumedAfter(long t) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(250)) {
			IRRow r = account();
			if (r.getDate("emlLastConsumed") != null && r.getDate("emlLastConsumed").getTime() > t)
				return r;
		}
		return account();
	}

	/**
	 * The message is built without a mail session and placed straight into the user's inbox, with
	 * no SMTP step.
	 */
	void deliver(GreenMailUser user, String subject, String text) throws Exception {
		MimeMessage m = new MimeMessage((javax.mail.Session) null);
		m.setFrom(new InternetAddress("ann9700@bm.test", "Ann"));
		m.setRecipient(Message.RecipientType.TO, new InternetAddress(Box, "Support"));
		m.setSubject(subject);
		m.setText(text);
		user.deliver(m);
	}

	@After
	public void cleanup() throws Exception {
		if (system != null)
			system.terminate();
		imap.stop();
		api.stop();
		for (String t : new String[] { "t_support_email_accts where id", "t_user_org_rel where userId", "t_user where userId",
				"t_company where compId", "t_appdetails where auto_id" })
			db("delete from " + t + "=?", Id);
		// Removes every doc indexed for the mailbox, found by its channelid.
		new IRSolrServer(SolrTestServer.get().url("common")).solr.deleteByQuery("channelid:\"" + Box + "\"");
	}

	@Test
	public void inboxMailIsIndexedAndTheNextFetchResumesAfterTheLastUid() throws Exception {
		DbTestSupport.init();
		SolrTestServer solr = SolrTestServer.get();
		imap.start();
		GreenMailUser user = imap.setUser(Box, Box, "pw9700");
		// Delivered before any actor exists, so the first fetch finds it waiting, with UID 1.
		deliver(user, "Router down", "My router has been down since Monday");
		Map<String, String> values = new HashMap<>();
		values.put("solr", solr.url("").replaceAll("/$", ""));
		values.put("api", "http://127.0.0.1:" + api.start(0));
		values.put("attachments", Files.createTempDirectory("eml9700").toString());
		BMSupportEmail service = TestSettings.build("BMSupportEmailTest.properties", values,
				() -> new BMSupportEmail("BMSupportEmailTest.properties"));
		db("insert into t_appdetails(auto_id, supportEmailImapHost, supportEmailImapPort, supportEmailSSL) values (?,'127.0.0.1',?,0)", Id,
				imap.getImap().getPort());
		db("insert into t_company(compId, appId, expiresOn, active) values (?,?, now() + interval 1 day, 1)", Id, Id);
		db("insert into t_user(userId, emailId, active) values (?,'agent9700@bm.test',1)", Id);
		db("insert into t_user_org_rel(userId, compId, orgId) values (?,?,?)", Id, Id, Id);
		db("insert into t_support_email_accts(id, userId, active, emailId, password, frequencyMins, createdOn) values (?,?,1,?,'pw9700',0,now())",
				Id, Id, Box);

		system = ActorSystem.create("eml-test-system", ConfigFactory.load("akka-local"));
		// The producer's ActorRef is handed to the consumer so the consumer is wired to it.
		ActorRef producer = system.actorOf(Props.create(IRSupportEmailAkkaProducer.class, 1000, service.conf), "eml-producer");
		system.actorOf(Props.create(IRSupportEmailAkkaConsumer.class, producer, service.conf, 1), "eml-consumer-1");
		// A threshold of 0 accepts the first consumption recorded.
		IRRow acc = waitConsumedAfter(0);
		assertNull(acc.getString("emlLastError"));
		assertEquals(Long.valueOf(1), acc.getLong("emlLastUID"));
		IRSolrServer cmn = new IRSolrServer(solr.url("common"));
		// The commit makes the consumer's doc searchable before the lookups that follow.
		cmn.solr.commit();
		// The doc key hashes the mailbox followed by the UID, so this is the doc for UID 1.
		IRSCommon doc = new IRSCommon(cmn.getResult("docKey:eml_" + Utility.getMD5Hash(Box + 1), 1).getResults().get(0));
		assertEquals("eml", doc.sourceId);
		assertEquals("Router down", doc.title);
		assertEquals("ann9700@bm.test", doc.fbUserName);
		// searchText is the subject, a space, then the body text.
		assertEquals("Router down My router has been down since Monday", doc.searchText);

		// a second mail: the next fetch reads only UID 2
		deliver(user, "Still down", "No change");
		// The first consumption time becomes the threshold, so the wait below only ends on a later
		// consumption.
		long first = acc.getDate("emlLastConsumed").getTime();
		// Clearing emlLastProduced is what the test relies on to get a second fetch from the
		// producer.
		db("update t_support_email_accts set emlLastProduced=null where id=?", Id);
		acc = waitConsumedAfter(first);
		assertNull(acc.getString("emlLastError"));
		assertEquals(Long.valueOf(2), acc.getLong("emlLastUID"));
		cmn.solr.commit();
		// Both mails must now be in the core under this mailbox's channelid.
		assertEquals(2, cmn.getResult("channelid:\"" + Box + "\"", 10).getResults().size());
		assertEquals("Still down", new IRSCommon(cmn.getResult("docKey:eml_" + Utility.getMD5Hash(Box + 2), 1).getResults().get(0)).title);
	}
}
