/*
 * Saves the existing KafkaLastMstrId cursor, sets it to 10100, inserts two keyword tweets just
 * above it, and runs both mains on their own threads until Solr holds both docs. The test then
 * checks one doc's fields and that the cursor has moved. The finally block stops the threads and
 * removes the tweet rows and Solr docs. It restores the cursor row to its saved state, or deletes
 * it if it did not exist before.
 */
package com.prinerel.bms.kafka.tw;

import static org.junit.Assert.assertEquals;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.testutil.KafkaTestBroker;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.List;

import org.junit.Test;

/**
 * The tw stream producer and consumer run through their mains on TwStreamKafkaTest.properties, pointed
 * at an in-process broker, Solr and internal-API stand-in: the keyword tweets after the KafkaLastMstrId
 * cursor are sent over the topic, the consumer indexes them as tw docs and the producer moves the cursor.
 */
public class TwStreamKafkaTest {

	@Test
	public void keywordTweetsAreSentAndIndexed() throws Exception {
		DbTestSupport.init();
		IRDal dal = new IRDal();
		// Read before the replace below so cleanup can restore it; an empty list means no row
		// existed, so cleanup deletes the row instead.
		List<IRRow> cursor = dal.read("select value from t_variables where name='KafkaLastMstrId'").rows;
		KafkaTestBroker kafka = new KafkaTestBroker();
		kafka.createTopic("twstream-test"); // as in the settings
		ApiJobHosts hosts = new ApiJobHosts();
		hosts.values.putAll(kafka.settings());
		ClassLoader cl = TestSettings.loader("TwStreamKafkaTest.properties", hosts.values);
		IRSolrServer cmn = new IRSolrServer(SolrTestServer.get().url("common"));

		// REPLACE inserts the row or overwrites an existing one, so the cursor is 10100 either
		// way.
		dal.write("replace into t_variables(name, value) values ('KafkaLastMstrId', '10100')");
		// i=1 gives id 10101, tweetId 10111, twitterId 10121 and screen name u1; i=2 gives 10102,
		// 10112, 10122 and u2. The docKeys queried below are tw_ plus the tweetId, not the row id.
		for (int i = 1; i <= 2; i++)
			dal.write("insert into t_keyword_tweets(id, tweetId, twtText, source, twitterId, screenName, name, createdAt, mentions, statusRetweeted)"
					+ " values (?, ?, ?, '<a href=\"http://x\">Web</a>', ?, ?, 'User', now() - interval 1 hour, 'brand', 0)",
					10100 + i, 10110L + i, "@brand tweet " + i, 10120L + i, "u" + i);

		String[] args = { "TwStreamKafkaTest.properties" };
		Thread consumer = new Thread(() -> IRTwStreamKafkaConsumer.main(args));
		Thread producer = new Thread(() -> IRTwStreamKafkaProducer.main(args));
		try {
			KafkaTestBroker.startPair(cl, consumer, producer);
			long found = 0;
			for (int i = 0; i < 60 && found < 2; i++) {
				Thread.sleep(500);
				// Committing before each count makes docs added since the last poll visible; the
				// loop gives up after 60 polls of 500 ms.
				cmn.solr.commit();
				found = cmn.getResult("docKey:tw_1011*", 10).getResults().getNumFound();
			}
			// If the polls ran out, found is below 2 and this fails.
			assertEquals(2, found);
			IRSCommon doc = new IRSCommon(cmn.getResult("docKey:tw_10112", 1).getResults().get(0));
			assertEquals("@brand tweet 2/u2/10122/tw", doc.message + "/" + doc.twtScreenName + "/" + doc.twitterId + "/" + doc.sourceId);
			// The cursor is expected at the highest row id sent, 10102.
			assertEquals("10102", dal.read("select value from t_variables where name='KafkaLastMstrId'").rows.get(0).getString("value"));
		} finally {
			producer.interrupt();
			consumer.interrupt();
			producer.join(10000);
			consumer.join(10000);
			dal.write("delete from t_keyword_tweets where id between 10101 and 10102");
			// Puts the cursor back to its saved state.
			if (cursor.isEmpty())
				dal.write("delete from t_variables where name='KafkaLastMstrId'");
			else
				dal.write("update t_variables set value=? where name='KafkaLastMstrId'", cursor.get(0).getString("value"));
			// Removes the docs by the same prefix the polls counted.
			cmn.solr.deleteByQuery("docKey:tw_1011*");
			cmn.solr.commit();
			hosts.stop();
			kafka.close();
		}
	}
}
