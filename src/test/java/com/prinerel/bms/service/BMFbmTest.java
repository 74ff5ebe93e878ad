package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.fbmessage.IRFbmAkkaLocalConsumer;
import com.prinerel.bms.akka.fbmessage.IRFbmAkkaLocalProducer;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.util.Date;

import org.junit.After;
import org.junit.Test;

/**
 * BMFbm: its local producer and consumer, joined as BMFbm.startSystem joins them (in an actor system
 * this test shuts down again), take one due ADMIN page, read its conversations from the Graph API
 * stand-in (further message pages through batch calls), index each message as an fbm doc in the
 * common core and record the fetch in t_fb_pages.
 */
public class BMFbmTest {
	static final int Id = 9902;
	FbJobSupport hosts;
	ActorSystem system;

	@After
	public void cleanup() throws Exception {
		if (system != null)
			system.terminate();
		FbJobSupport.deletePage(Id);
		hosts.stop();
	}

	IRRow runPair(String pageToken) throws Exception {
		hosts.useSettings("BMFbmTest.properties");
		BMFbm service = new BMFbm("BMFbmTest.properties");
		FbJobSupport.insertAdminPage(Id, pageToken);
		system = ActorSystem.create("fbm-test-system", ConfigFactory.load("akka-local"));
		ActorRef producer = system.actorOf(Props.create(IRFbmAkkaLocalProducer.class, AkkaConfig.FbmAkkaQueueRefillCycleMs, service.conf,
				"fbm-producer"), "fbm-producer");
		system.actorOf(Props.create(IRFbmAkkaLocalConsumer.class, producer, service.conf, 1, "fbm-consumer-1"), "fbm-consumer-1");
		return DbTestSupport.awaitRow("t_fb_pages", "id", Id, "fbmLastProcessed");
	}

	// One message comes with the thread (FbmDefaultFetchLastXMsgsPerThread=1), the other through the
	// thread's next link.
	@Test
	public void conversationMessagesAreIndexedAndTheFetchRecorded() throws Exception {
		hosts = new FbJobSupport("fbm-9902");
		Date updated = new Date(System.currentTimeMillis() / 1000 * 1000 - 600000L);
		String t = FbJobSupport.graphDate(updated), t0 = FbJobSupport.graphDate(new Date(updated.getTime() - 60000L));
		String ask = "{\"id\":\"m:1\",\"created_time\":\"" + t0 + "\",\"message\":\"My bill is wrong\",\"from\":{\"id\":\"9921\",\"name\":\"Ann\"},"
				+ "\"to\":{\"data\":[{\"id\":\"9902\",\"name\":\"Page\"}]}}";
		String reply = "{\"id\":\"m:2\",\"created_time\":\"" + t + "\",\"message\":\"We will fix it\",\"from\":{\"id\":\"9902\",\"name\":\"Page\"},"
				+ "\"to\":{\"data\":[{\"id\":\"9921\",\"name\":\"Ann\"}]}}";
		hosts.graph.addToEdge("t_9902", "messages", reply, ask);
		hosts.graph.addToEdge("9902", "conversations", "{\"id\":\"t_9902\",\"updated_time\":\"" + t
				+ "\",\"participants\":{\"data\":[{\"id\":\"9902\",\"name\":\"Page\"},{\"id\":\"9921\",\"name\":\"Ann\"}]},\"messages\":{\"data\":["
				+ reply + "],\"paging\":{\"next\":\"" + hosts.graph.url() + "/t_9902/messages?limit=1&after=1\"}}}");
		hosts.graph.putObject("9921", "{\"id\":\"9921\",\"name\":\"Ann\",\"gender\":\"female\"}");

		IRRow row = runPair("fbm-9902");
		assertNull(row.getString("fbmLastError"));
		assertEquals(updated, row.getDate("fbmLastPostTime"));

		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		assertEquals(2, cmn.getResult("docKey:fbm_9902_*", 10).getResults().size());
		IRSCommon ask1 = new IRSCommon(cmn.getResult("docKey:fbm_9902_t_9902_m_col_1", 1).getResults().get(0));
		assertEquals("My bill is wrong", ask1.message);
		assertEquals("F", ask1.sex);
		assertEquals("t_9902", ask1.parentDocKey);
		IRSCommon reply1 = new IRSCommon(cmn.getResult("docKey:fbm_9902_t_9902_m_col_2", 1).getResults().get(0));
		assertEquals(Long.valueOf(9921), reply1.parentUserId);
	}

	// A Graph API error (here a token it refuses) is recorded on the page and nothing is indexed.
	@Test
	public void apiErrorIsRecordedOnThePage() throws Exception {
		hosts = new FbJobSupport("fbm-9902");
		IRRow row = runPair("expired-token");
		assertTrue(row.getString("fbmLastError"), row.getString("fbmLastError").startsWith("[FbmApiError]"));
		assertNull(row.getDate("fbmLastPostTime"));
		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		assertEquals(0, cmn.getResult("docKey:fbm_9902_*", 10).getResults().size());
	}
}
