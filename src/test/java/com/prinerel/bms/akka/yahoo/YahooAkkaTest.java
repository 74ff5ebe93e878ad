package com.prinerel.bms.akka.yahoo;

import static org.junit.Assert.assertEquals;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.google.gson.JsonParser;
import com.prinerel.bms.kafka.yahoo.YahooKafkaTest;
import com.prinerel.stubs.YahooBossStandIn;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.util.List;

import org.apache.solr.common.SolrDocument;
import org.junit.Test;

/**
 * The yahoo producer and consumer joined as IRYahooMain joins them (producer, one consumer), on
 * MariaDB, the in-process Solr, the internal-API stand-in and the Yahoo BOSS stand-in (yahoo.url):
 * the query of news profile 65003 (YahooKafkaTest's words and articles) goes through the producer's
 * queue to the consumer, which indexes the one matching article of the last 10 days as a YAHOO doc
 * marked Akka and records the count on the keyword row.
 */
public class YahooAkkaTest {
	static final int Id = 65003;

	@Test
	public void profileQueryQueuedSearchedAndIndexed() throws Exception {
		YahooKafkaTest.addProfile(Id);
		ApiJobHosts hosts = new ApiJobHosts();
		YahooBossStandIn yahoo = new YahooBossStandIn(JsonParser.parseString(YahooKafkaTest.Data).getAsJsonObject());
		System.setProperty("yahoo.url", "http://127.0.0.1:" + yahoo.start(0));
		hosts.values.put("db", DbTestSupport.URL);
		ClassLoader settings = TestSettings.loader("YahooNewsQueueTest.properties", hosts.values);
		ActorSystem system = ActorSystem.create("yahoo-producer-system", ConfigFactory.load("akka-local"), settings);
		ActorRef producer = system.actorOf(Props.create(IRYahooAkkaProducer.class, 1000, "YahooNewsQueueTest.properties", "yahoo-producer"), "yahoo-producer");
		ActorSystem consumers = ActorSystem.create("yahoo-consumer-system", ConfigFactory.load("akka-local"), settings);
		consumers.actorOf(Props.create(IRYahooAkkaConsumer.class, producer, "YahooNewsQueueTest.properties", 1, "yahoo-consumer-1"), "yahoo-consumer-1");
		try {
			IRRow[] row = new IRRow[1];
			List<SolrDocument> docs = YahooKafkaTest.awaitResults(Id, row);
			assertEquals(1, (int) row[0].getInt("ynLastResults"));
			assertEquals(1, docs.size());
			assertEquals("http://h5.test/k1/Akka", docs.get(0).getFieldValue("postLink") + "/" + docs.get(0).getFieldValue("verb"));
		} finally {
			system.shutdown();
			consumers.shutdown();
			YahooKafkaTest.removeProfile(Id);
			SolrTestServer.get().clear("common");
			yahoo.stop();
			hosts.stop();
		}
	}
}
