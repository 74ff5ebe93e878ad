package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.gplus.IRGPlusAkkaConsumer;
import com.prinerel.bms.akka.gplus.IRGPlusAkkaProducer;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.GooglePlusApiStandIn;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMGPlusPage: its producer and consumer, joined as BMGPlusPage.startSystem joins them (in an actor
 * system this test shuts down again), take a due Google+ page, get an access token for the app's
 * client and the page's refresh token, fetch the page's posts and their comments from the Google+
 * stand-in (example data), index them into the common core and record the run in t_gp_pages.
 */
public class BMGPlusPageTest {
	static final int Id = 68041;
	GoogleJobSupport hosts;
	ActorSystem system;

	@After
	public void cleanup() throws Exception {
		if (system != null)
			system.terminate();
		DbTestSupport.db("delete from t_gp_pages where id=?", Id);
		GoogleJobSupport.deleteCustomer(Id);
		hosts.stop();
	}

	@Test
	public void pagePostsAndCommentsAreIndexedAndTheRunRecorded() throws Exception {
		hosts = new GoogleJobSupport(new GooglePlusApiStandIn(GoogleJobSupport.exampleData(GooglePlusApiStandIn.class)), "gplus.url");
		GoogleJobSupport.insertCustomer(Id, null, "h8-gp-client", "h8-gp-secret");
		DbTestSupport.db("insert into t_gp_pages(id, userId, compId, active, pageId, pageName, pageType, refreshToken) "
				+ "values (?,?,?,1,'h8page1','Acme','ADMIN','h8-gp-refresh')", Id, Id, Id);
		hosts.useSettings("BMGPlusPageTest.properties");
		BMGPlusPage service = new BMGPlusPage("BMGPlusPageTest.properties");

		system = ActorSystem.create("gpluspage-test-system", ConfigFactory.load("akka-local"));
		ActorRef producer = system.actorOf(Props.create(IRGPlusAkkaProducer.class, AkkaConfig.GPlusPageAkkaQueueRefillCycleMs, service.conf,
				"gpluspage-producer"), "gpluspage-producer");
		system.actorOf(Props.create(IRGPlusAkkaConsumer.class, producer, service.conf, "gpluspage-consumer"), "gpluspage-consumer1");
		IRRow row = DbTestSupport.awaitRow("t_gp_pages", "id", Id, "lastConsumed");
		assertNull(row.getString("lastError"));
		assertEquals(1797415200000L, row.getDate("lastPostTime").getTime());

		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		List<String> found = new ArrayList<String>();
		for (SolrDocument d : cmn.getResult("sourceId:gp*", "docKey", SolrQuery.ORDER.asc, 10).getResults())
			found.add(d.getFieldValue("docKey") + "/" + d.getFieldValue("likesCnt") + "/" + d.getFieldValue("parentDocKey"));
		assertEquals("[gp_h8act1/14/null, gp_h8act2/2/null, gpc_h8cmt1/1/gp_h8act1, gpc_h8cmt2/0/gp_h8act1]", found.toString());
	}
}
