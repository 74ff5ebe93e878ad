/*
 * Creates the whole chain under the key 9530: app details pointing at GreenMail's port, a company,
 * a brand profile matching docKey:t95_*, a rule on searchText:outage, a user, a recipient and the
 * alert row. It then indexes three docs into the common core, two of which contain "outage". The
 * producer (1000 ms cycle) and the consumer run in two actor systems that share one settings class
 * loader. Each pass is observed through the alert's lastConsumed, and a second pass is forced by
 * clearing lastProduced.
 */
package com.prinerel.bms.akka.profilealert;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.typesafe.config.ConfigFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;

/**
 * The profile alert pair joined as IRProfileAlertMain joins it (producer, one consumer), on MariaDB,
 * the in-process Solr (common, alerts) and a GreenMail SMTP server named by the company's app
 * (t_appdetails 9530): alert 9530 of profile 9530 mails its new docs once to its recipient, and
 * records them in the alerts core, so a later pass over the same docs sends nothing.
 */
public class ProfileAlertTest {
	static final int Id = 9530;


	/**
	 * A null lastConsumed is read as 0, so waitConsumedAfter(0) waits for the first stamp.
	 */
	static long lastConsumed() throws Exception {
		Date d = new IRDal().read("select lastConsumed from t_profile_alerts_new where alertId=?", Id).rows.get(0).getDate("lastConsumed");
		return d == null ? 0 : d.getTime();
	}

	/**
	 * Polls every 250 ms for at most 30 s and returns quietly on timeout, leaving the assertions
	 * to fail.
	 */
	static void waitConsumedAfter(long t) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && lastConsumed() <= t;)
			Thread.sleep(250);
	}

	@After
	public void cleanup() throws Exception {
		// Each entry is a table plus its key column, completed with "=?" and bound to the same Id.
		for (String t : new String[] { "t_profile_alerts_new where alertId", "t_profile_alerts_to where alertId", "t_profile_alert_mail where alertId",
				"t_user where userId", "t_profile_rules where ruleId", "t_brand_profiles where id", "t_company where compId", "t_appdetails where auto_id" })
			db("delete from " + t + "=?", Id);
	}

	@Test
	public void newDocsMailedOnce() throws Exception {
		DbTestSupport.init();
		SolrTestServer solr = SolrTestServer.get();
		// The alerts core is emptied so records from an earlier run cannot suppress the mail.
		solr.clear("alerts");
		// Port 0 with dynamicPort picks a free port, which is read back for t_appdetails below.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		smtp.start();
		// Run before the inserts so rows left by an interrupted earlier run do not clash.
		cleanup();
		db("insert into t_appdetails(auto_id, app_name, notif_MailServer, notif_Port, notif_DefaultSendingAddr, notif_enableSSL, notif_implicitMode) "
				+ "values (?,'BM','127.0.0.1',?,'alerts@bm.test',0,0)", Id, smtp.getSmtp().getPort());
		db("insert into t_company(compId, appId, expiresOn, active) values (?,?, now() + interval 1 day, 1)", Id, Id);
		db("insert into t_brand_profiles(id, compId, status, active, profileName, fullQuery) values (?,?,'RUNNING',1,'Brand','docKey:t95_*')", Id, Id);
		db("insert into t_profile_rules(ruleId, profileId, active, fullQuery) values (?,?,1,'searchText:outage')", Id, Id);
		db("insert into t_user(userId, emailId, timeZone, active) values (?,'ops@bm.test','GMT',1)", Id);
		db("insert into t_profile_alerts_to(alertId, userId) values (?,?)", Id, Id);
		db("insert into t_profile_alerts_new(alertId, alertName, createdOn, profileId, frequency, mincount, ruleId, userId, orgId, compId, active, status) "
				+ "values (?,'Outages', now() - interval 1 hour,?,0,1,?,?,?,?,1,'RUNNING')", Id, Id, Id, Id, Id, Id);
		List<IRSCommon> docs = new ArrayList<>();
		// The first word becomes the docKey and the whole string is the search text; for example,
		// "t95_pa_1 outage in town" gives docKey t95_pa_1.
		for (String k : new String[] { "t95_pa_1 outage in town", "t95_pa_2 outage again", "t95_pa_3 all fine" }) {
			IRSCommon d = new IRSCommon();
			d.docKey = k.split(" ")[0];
			d.sourceId = "tw";
			d.searchText = d.message = k;
			d.createdOnGMTDate = d.updatedOnGMTDate = new Date();
			docs.add(d);
		}
		IRSolrServer cmn = new IRSolrServer(solr.url("common"));
		IRSCommon.indexSolr(docs, cmn);
		// Committed so the docs are searchable before the producer's first pass.
		cmn.solr.commit();

		Map<String, String> values = new HashMap<>();
		// The trailing slash is removed from the Solr base URL.
		values.put("solr", solr.url("").replaceAll("/$", ""));
		values.put("api", "http://127.0.0.1:" + new InternalApiStandIn().start(0));
		// FreeMarker's default loader reads paths under the working folder (the project root)
		File ftl = new File(ProfileAlertTest.class.getResource("/freemarker/alertmail/mailBody.ftl").toURI()).getParentFile();
		// The template folder is given relative to user.dir, for example
		// src/test/resources/freemarker/alertmail when the classes are read from there.
		values.put("ftl", new File(System.getProperty("user.dir")).toPath().relativize(ftl.toPath()).toString());
		// Both actor systems get this loader, so producer and consumer read the same filled-in
		// settings.
		ClassLoader settings = TestSettings.loader("ProfileAlertTest.properties", values);
		ActorSystem system = ActorSystem.create("profile-alert-system", ConfigFactory.load("akka-local"), settings);
		ActorRef producer = system.actorOf(Props.create(IRProfileAlertAkkaProducer.class, 1000, "ProfileAlertTest.properties", "profile-alert-producer"),
				"profile-alert-producer");
		ActorSystem consumers = ActorSystem.create("profile-alert-consumer-system", ConfigFactory.load("akka-local"), settings);
		consumers.actorOf(Props.create(IRProfileAlertAkkaConsumer.class, producer, "ProfileAlertTest.properties", 1, "profile-alert-consumer-1"),
				"profile-alert-consumer-1");
		try {
			waitConsumedAfter(0);
			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals(1, mails.length);
			assertEquals("ops@bm.test", mails[0].getAllRecipients()[0].toString());
			// The count of 2 is the two "outage" docs; "all fine" does not match the rule.
			assertEquals("Outages | 2 messages received", mails[0].getSubject()); // the two docs matching the rule
			assertEquals(1, new IRDal().read("select * from t_profile_alert_mail where alertId=? and status=1", Id).rows.size());

			// produced again over the same docs: they are in the alerts core, so no second mail
			long first = lastConsumed();
			// Clearing lastProduced makes the alert due again on the producer's next fill.
			db("update t_profile_alerts_new set lastProduced=null where alertId=?", Id);
			waitConsumedAfter(first);
			// Confirms that the second pass really ran, so the unchanged mail count proves no
			// resend.
			assertTrue(lastConsumed() > first);
			assertEquals(1, smtp.getReceivedMessages().length);
		} finally {
			// Shut down in finally so the actor systems and the SMTP port are released even when
			// an assertion fails.
			system.shutdown();
			consumers.shutdown();
			smtp.stop();
		}
	}
}
