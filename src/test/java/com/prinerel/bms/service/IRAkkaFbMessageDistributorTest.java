package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.fbmessage.IRAkkaFbMessageDistributor;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.db.DbTestSupport;
import com.typesafe.config.ConfigFactory;

import java.util.Date;

import org.junit.Test;

/**
 * The older fbm distributor, built and sent a cycle as its main does (in an actor system this test
 * shuts down again): it routes the due ADMIN page to a worker, which indexes the page's conversation
 * messages from the Graph API stand-in, and marks the page distributed so later cycles skip it.
 */
public class IRAkkaFbMessageDistributorTest {
	static final int Id = 9100001;

	@Test
	public void duePageIsFetchedAndMarkedDistributed() throws Exception {
		FbJobSupport hosts = new FbJobSupport("fbm-9100001");
		String t = FbJobSupport.graphDate(new Date(System.currentTimeMillis() - 600000L)), ann = "{\"id\":\"9100011\",\"name\":\"Ann\"}";
		hosts.graph.putObject("9100011", ann);
		hosts.graph.addToEdge("9100001", "conversations", "{\"id\":\"t_9100001\",\"updated_time\":\"" + t + "\",\"participants\":{\"data\":[" + ann
				+ "]},\"messages\":{\"data\":[{\"id\":\"m:1\",\"created_time\":\"" + t + "\",\"message\":\"Where is my order?\",\"from\":" + ann + ",\"to\":{\"data\":[]}}]}}");
		FbJobSupport.insertAdminPage(Id, "fbm-9100001");
		hosts.useSettings("BMFbmTest.properties");
		ActorSystem system = ActorSystem.create("fbm-distributor-test", ConfigFactory.load("akka-local"));
		try {
			system.actorOf(Props.create(IRAkkaFbMessageDistributor.class, "BMFbmTest.properties"), "MainActor").tell("", ActorRef.noSender());
			assertNotNull(DbTestSupport.awaitRow("t_fb_pages", "id", Id, "fbmLastProcessed").getDate("fbmLastDistributed"));
			assertEquals("Where is my order?", new IRSCommon(hosts.common().getResult("docKey:fbm_t_9100001_*", 10).getResults().get(0)).message);
		} finally {
			system.terminate();
			FbJobSupport.deletePage(Id);
			hosts.stop();
		}
	}
}
