/*
 * Starts the Google+ keyword producer and consumer in a local actor system against a
 * GooglePlusApiStandIn serving example data, waits for the keyword row to record a newest post
 * time, then lists every gp-sourced doc in the common core. The expected list holds one post,
 * tagged with the query built from word and anyWord, and one comment whose parentDocKey points at
 * that post and whose word is null.
 */
package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.gpsearch.IRGPSearchAkkaConsumer;
import com.prinerel.bms.akka.gpsearch.IRGPSearchAkkaProducer;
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
 * BMGPSearch: its producer and consumer, joined as BMGPSearch.startSystem joins them (in an actor
 * system this test shuts down again), take a due Google+ keyword, search the Google+ stand-in
 * (example data) with the app's key for its words (word AND anyWord), index the posts found and
 * their comments into the common core and record the newest commented post in
 * t_brand_keyword_combination.
 */
public class BMGPSearchTest {
	/**
	 * One id serves as customer, company, user, profile and keyword id, so the rows link up and
	 * cleanup can remove them all by it.
	 */
	static final int Id = 68051;
	GoogleJobSupport hosts;
	ActorSystem system;

	@After
	public void cleanup() throws Exception {
		// system is still null when the test failed before creating it.
		if (system != null)
			system.terminate();
		DbTestSupport.db("delete from t_brand_keyword_combination where id=?", Id);
		DbTestSupport.db("delete from t_brand_profiles where id=?", Id);
		GoogleJobSupport.deleteCustomer(Id);
		hosts.stop();
	}

	@Test
	public void postsOfTheKeywordsQueryAndTheirCommentsAreIndexed() throws Exception {
		hosts = new GoogleJobSupport(new GooglePlusApiStandIn(GoogleJobSupport.exampleData(GooglePlusApiStandIn.class)), "gplus.url");
		GoogleJobSupport.insertCustomer(Id, "local-google-key", null, null);
		DbTestSupport.db("insert into t_brand_profiles(id, compId, status, active, googleplus, profileName) values (?,?,'RUNNING',1,1,'h8')", Id, Id);
		// word rocket with anyWord battery yields the query (((\"rocket\")) AND ((\"battery\")))
		// that the expected post doc carries in its word field.
		DbTestSupport.db("insert into t_brand_keyword_combination(id, userId, profileId, active, word, anyWord) values (?,?,?,1,'rocket','battery')", Id, Id, Id);
		hosts.useSettings("BMGPSearchTest.properties");
		BMGPSearch service = new BMGPSearch("BMGPSearchTest.properties");

		system = ActorSystem.create("gpsearch-test-system", ConfigFactory.load("akka-local"));
		ActorRef producer = system.actorOf(Props.create(IRGPSearchAkkaProducer.class, AkkaConfig.GPSearchAkkaQueueRefillCycleMs, service.conf,
				"gpsearch-producer"), "gpsearch-producer");
		// The consumer is handed the producer's ActorRef, which is where it takes due keywords
		// from.
		system.actorOf(Props.create(IRGPSearchAkkaConsumer.class, producer, service.conf, "gpsearch-consumer"), "gpsearch-consumer1");
		// Blocks until gpLastPostTime is set on the keyword row, which the test uses as its signal
		// that the consumer finished the keyword.
		IRRow row = DbTestSupport.awaitRow("t_brand_keyword_combination", "id", Id, "gpLastPostTime");
		assertEquals(1797271200000L, row.getDate("gpLastPostTime").getTime());

		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		List<String> found = new ArrayList<String>();
		// Sorted by docKey ascending, so gp_ posts come before gpc_ comments.
		for (SolrDocument d : cmn.getResult("sourceId:gp*", "docKey", SolrQuery.ORDER.asc, 10).getResults())
			found.add(d.getFieldValue("docKey") + "/" + d.getFieldValue("parentDocKey") + "/" + d.getFieldValue("word"));
		assertEquals("[gp_h8act3/null/(((\"rocket\")) AND ((\"battery\"))), gpc_h8cmt3/gp_h8act3/null]", found.toString());
	}
}
