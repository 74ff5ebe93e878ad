/*
 * Saves the current KafkaLastMstrId cursor, sets it to 10240 and inserts keyword tweets 10241 and
 * 10242, then runs the producer and one consumer in separate actor systems. The test commits and
 * polls the common core until both tw docs appear. It then checks the fields copied from the
 * second tweet and that the cursor now holds the last row's id. Cleanup restores the saved cursor
 * and removes the rows and docs.
 */
package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.twstream.IRTwStreamAkkaConsumer;
import com.prinerel.bms.akka.twstream.IRTwStreamAkkaProducer;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * akka/twstream: its producer and consumer, joined as IRTwStreamMain joins them (in actor systems
 * this test shuts down again), read the keyword tweets after the KafkaLastMstrId cursor, index them
 * as tw docs into the common core and move the cursor past them.
 */
public class IRTwStreamTest {
	FbJobSupport hosts;
	ActorSystem producers, consumers;
	/**
	 * The cursor rows as they were before the test; the list is empty when no cursor existed.
	 */
	List<IRRow> cursor;

	@After
	public void cleanup() throws Exception {
		if (producers != null)
			producers.terminate();
		if (consumers != null)
			consumers.terminate();
		IRDal dal = new IRDal();
		dal.write("delete from t_keyword_tweets where id between 10241 and 10242");
		// Without a prior cursor the row is deleted; otherwise its saved value is written back.
		if (cursor.isEmpty())
			dal.write("delete from t_variables where name='KafkaLastMstrId'");
		else
			dal.write("update t_variables set value=? where name='KafkaLastMstrId'", cursor.get(0).getString("value"));
		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		// tw_1025* matches the docs of tweets 10251 and 10252 inserted by the test.
		cmn.solr.deleteByQuery("docKey:tw_1025*");
		cmn.solr.commit();
		hosts.stop();
	}

	@Test
	public void keywordTweetsAreIndexedAndTheCursorMoved() throws Exception {
		hosts = new FbJobSupport("unused");
		IRDal dal = new IRDal();
		cursor = dal.read("select value from t_variables where name='KafkaLastMstrId'").rows;
		dal.write("replace into t_variables(name, value) values ('KafkaLastMstrId', '10240')");
		// For i = 2 this inserts id 10242, tweetId 10252, twitterId 10262, screen name u2 and text
		// '@brand tweet 2 #promo', created an hour ago.
		for (int i = 1; i <= 2; i++)
			dal.write("insert into t_keyword_tweets(id, tweetId, twtText, source, twitterId, screenName, name, createdAt, mentions, statusRetweeted)"
					+ " values (?, ?, ?, '<a href=\"http://x\">Web</a>', ?, ?, 'User', now() - interval 1 hour, 'brand', 0)",
					10240 + i, 10250L + i, "@brand tweet " + i + " #promo", 10260L + i, "u" + i);
		hosts.useSettings("IRTwStreamTest.properties");

		producers = ActorSystem.create("twstream-producer-system", ConfigFactory.load("akka-local"));
		ActorRef producer = producers.actorOf(Props.create(IRTwStreamAkkaProducer.class, AkkaConfig.TwStreamAkkaQueueRefillCycleMs,
				"IRTwStreamTest.properties", "twstream-producer"), "twstream-producer");
		consumers = ActorSystem.create("twstream-consumer-system", ConfigFactory.load("akka-local"));
		consumers.actorOf(Props.create(IRTwStreamAkkaConsumer.class, producer, "IRTwStreamTest.properties", 1, "twstream-consumer-1"),
				"twstream-consumer-1");
		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		long found = 0;
		// Polls every 500 ms for up to 40 s, committing before each count so newly added docs are
		// counted.
		for (long end = System.currentTimeMillis() + 40000; found < 2 && System.currentTimeMillis() < end; Thread.sleep(500)) {
			cmn.solr.commit();
			found = cmn.getResult("docKey:tw_1025*", 10).getResults().getNumFound();
		}
		assertEquals(2, found);
		IRSCommon doc = new IRSCommon(cmn.getResult("docKey:tw_10252", 1).getResults().get(0));
		assertEquals("@brand tweet 2 #promo/u2/10262/tw", doc.message + "/" + doc.twtScreenName + "/" + doc.twitterId + "/" + doc.sourceId);
		// The hashtag field holds promo, taken from #promo in the text without its '#'.
		assertEquals("promo", doc.hashtag);
		// The cursor ends at 10242, the id of the last inserted row, not at a tweetId.
		assertEquals("10242", dal.read("select value from t_variables where name='KafkaLastMstrId'").rows.get(0).getString("value"));
	}
}
