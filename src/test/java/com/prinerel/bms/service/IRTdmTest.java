/*
 * Inserts a customer, the app's consumer key and secret and an active account row. It then starts
 * the producer and one consumer in two separate actor systems, with the consumer holding the
 * producer's reference. The test waits for the account's tdmLastConsumed to be set and checks the
 * stored message ids and the indexed docs. Cleanup terminates both systems and removes the rows
 * and the tdm_1023* docs.
 */
package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.tdm.IRTdmAkkaConsumer;
import com.prinerel.bms.akka.tdm.IRTdmAkkaProducer;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.TwitterStandIn;
import com.prinerel.testutil.TwitterTestHosts;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import org.junit.After;
import org.junit.Test;

/**
 * akka/tdm: its producer and consumer, joined as IRTdmMain joins them (in actor systems this test
 * shuts down again), take one due Twitter account, fetch its received and sent direct messages from
 * the Twitter stand-in (data: twitter-standin.json), index them as tdm docs into the common core and record the fetch (last
 * message ids, last consumed) on the account.
 */
public class IRTdmTest {
	static final int Id = 10202;
	FbJobSupport hosts;
	TwitterStandIn twitter;
	/**
	 * Kept in fields so cleanup can terminate whichever systems the test got as far as creating.
	 */
	ActorSystem producers, consumers;

	@After
	public void cleanup() throws Exception {
		if (producers != null)
			producers.terminate();
		if (consumers != null)
			consumers.terminate();
		DbTestSupport.db("delete from t_twitter_accts where id=?", Id);
		DbTestSupport.db("delete from t_appdetails where auto_id=?", Id);
		FbJobSupport.deleteCustomer(Id);
		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.deleteByQuery("docKey:tdm_1023*");
		cmn.solr.commit();
		twitter.stop();
		hosts.stop();
	}



	@Test
	public void directMessagesAreIndexedAndTheFetchRecorded() throws Exception {
		hosts = new FbJobSupport("unused");
		twitter = TwitterTestHosts.start();
		FbJobSupport.insertCustomer(Id);
		DbTestSupport.db("insert into t_appdetails(auto_id, tw_consumerKey, tw_consumerSecret) values (?,'ck','cs')", Id);
		// b'0' is a MySQL bit literal setting tdmPriority to zero.
		DbTestSupport.db("insert into t_twitter_accts(id, twitterId, screenName, orgId, userId, active, twtOauthToken, twtOauthTokenSecret, tdmPriority) "
				+ "values (?,?,'brand10202',?,?,1,'t10202','ts',b'0')", Id, (long) Id, Id, Id);
		hosts.useSettings("IRTdmTest.properties");

		producers = ActorSystem.create("tdm-producer-system", ConfigFactory.load("akka-local"));
		ActorRef producer = producers.actorOf(Props.create(IRTdmAkkaProducer.class, AkkaConfig.TdmAkkaQueueRefillCycleMs, "IRTdmTest.properties",
				"tdm-producer"), "tdm-producer");
		consumers = ActorSystem.create("tdm-consumer-system", ConfigFactory.load("akka-local"));
		consumers.actorOf(Props.create(IRTdmAkkaConsumer.class, producer, "IRTdmTest.properties", 1, "tdm-consumer-1"), "tdm-consumer-1");
		// Blocks until the account row has tdmLastConsumed set, and returns that row.
		IRRow acc = DbTestSupport.awaitRow("t_twitter_accts", "id", Id, "tdmLastConsumed");
		assertNull(acc.getString("tdmLastError"));
		// 10231 is the received message's id and 10232 the sent one's, stored in last_dm_id and
		// last_dm_sent_id respectively.
		assertEquals("10231/10232", acc.getLong("last_dm_id") + "/" + acc.getLong("last_dm_sent_id"));

		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		// Commit first so docs the consumer added are visible to the query.
		cmn.solr.commit();
		assertEquals(2, cmn.getResult("docKey:tdm_1023*", 10).getResults().size());
		IRSCommon received = new IRSCommon(cmn.getResult("docKey:tdm_10231", 1).getResults().get(0));
		assertEquals("tdm", received.sourceId);
		assertEquals("my order is late", received.message);
		assertEquals(Long.valueOf(10261), received.twitterId);
	}
}
