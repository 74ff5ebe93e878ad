/*
 * Registers support account 10301 with an IMAP host and port taken from a live GreenMail server,
 * runs one service cycle and locates the thread it started by its name. A mail is delivered three
 * seconds later, and the test polls the common core until the mail's doc appears. Deactivating the
 * account and running another cycle must end that thread within ten seconds. The finally block
 * repeats the deactivation and cycle before removing the rows and the channel's Solr docs, so a
 * failed assertion does not leave the listener running.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.DbTestSupport;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * BMSupportEmailRealtime: a cycle starts a listener thread for the active support account 10301; a
 * mail arriving in its GreenMail IMAP inbox afterwards is indexed into the common core. Making the
 * account inactive and running another cycle stops the listener.
 */
public class BMSupportEmailRealtimeTest {
	static final int Id = 10301;
	static final String Box = "support10301@bm.test";


	@Test
	public void mailArrivingAfterTheListenerStartsIsIndexed() throws Exception {
		DbTestSupport.init();
		SolrTestServer solr = SolrTestServer.get();
		// Port 0 with dynamicPort lets GreenMail pick a free port, which is read back with
		// getImap().getPort() when t_appdetails is filled.
		GreenMail imap = new GreenMail(new ServerSetup(0, "127.0.0.1", "imap").dynamicPort());
		InternalApiStandIn api = new InternalApiStandIn();
		imap.start();
		GreenMailUser user = imap.setUser(Box, Box, "pw10301");
		Map<String, String> values = new HashMap<>();
		// The regex strips a trailing slash from the base URL, if there is one.
		values.put("solr", solr.url("").replaceAll("/$", ""));
		values.put("api", "http://127.0.0.1:" + api.start(0));
		values.put("attachments", Files.createTempDirectory("eml10301").toString());
		BMSupportEmailRealtime service = TestSettings.build("BMSupportEmailRealtimeTest.properties", values,
				() -> new BMSupportEmailRealtime("BMSupportEmailRealtimeTest.properties"));
		db("insert into t_appdetails(auto_id, supportEmailImapHost, supportEmailImapPort, supportEmailSSL) values (?,'127.0.0.1',?,0)", Id,
				imap.getImap().getPort());
		db("insert into t_company(compId, appId, expiresOn, active) values (?,?, now() + interval 1 day, 1)", Id, Id);
		db("insert into t_user(userId, emailId, active) values (?,'agent10301@bm.test',1)", Id);
		db("insert into t_user_org_rel(userId, compId, orgId) values (?,?,?)", Id, Id, Id);
		db("insert into t_support_email_accts(id, userId, active, emailId, password, frequencyMins, createdOn) values (?,?,1,?,'pw10301',0,now())",
				Id, Id, Box);
		IRSolrServer cmn = new IRSolrServer(solr.url("common"));
		Thread listener = null;
		try {
			service.runOnceImpl(); // starts the listener thread, named after the account
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getName().equals(Id + "-" + Box))
					listener = t;
			Thread.sleep(3000); // the listener has opened the inbox; only mail arriving from now on is pushed
			MimeMessage m = new MimeMessage((javax.mail.Session) null);
			m.setFrom(new InternetAddress("ann10301@bm.test", "Ann"));
			m.setRecipient(Message.RecipientType.TO, new InternetAddress(Box, "Support"));
			m.setSubject("Router down");
			m.setText("My router has been down since Monday");
			user.deliver(m);
			String key = "docKey:eml_" + Utility.getMD5Hash(Box + 1);
			// At most 60 rounds of 500 ms, about 30 seconds; each round commits so docs the
			// listener added become searchable.
			for (int i = 0; i < 60 && cmn.getResult(key, 1).getResults().isEmpty(); i++) {
				Thread.sleep(500);
				cmn.solr.commit();
			}
			assertEquals(1, cmn.getResult(key, 1).getResults().getNumFound());
			IRSCommon doc = new IRSCommon(cmn.getResult(key, 1).getResults().get(0));
			// Joining source, title and sender into one string checks all three fields with one
			// assertion.
			assertEquals("eml/Router down/ann10301@bm.test", doc.sourceId + "/" + doc.title + "/" + doc.fbUserName);

			db("update t_support_email_accts set active=0 where id=?", Id);
			service.runOnceImpl(); // signals the listener of the now inactive account to exit
			// join returns after the thread ends or after 10 seconds, and isAlive tells those two
			// cases apart.
			listener.join(10000);
			assertFalse(listener.isAlive());
		} finally {
			db("update t_support_email_accts set active=0 where id=?", Id);
			service.runOnceImpl();
			if (listener != null)
				listener.join(10000);
			imap.stop();
			api.stop();
			for (String t : new String[] { "t_support_email_accts where id", "t_user_org_rel where userId", "t_user where userId",
					"t_company where compId", "t_appdetails where auto_id" })
				db("delete from " + t + "=?", Id);
			// Docs are found by channelid, which holds the mailbox address.
			cmn.solr.deleteByQuery("channelid:\"" + Box + "\"");
			cmn.solr.commit();
		}
	}
}
