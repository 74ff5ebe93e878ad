package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinerel.bms.kafka.fbpage.IRFbPageKafkaConsumer;
import com.prinerel.bms.kafka.fbpage.IRFbPageKafkaProducer;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.testutil.KafkaTestBroker;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRRow;

import java.util.Date;
import java.util.Map;

import org.junit.Test;

/**
 * The Kafka fbpage producer and consumer run through their mains on FbPageKafkaTest.properties: the
 * producer sends the due ADMIN page row over an in-process broker, the consumer fetches the page's
 * feed and comments from the Graph API stand-in, indexes them into the common core and records the
 * fetch in the row's kafka columns.
 */
public class FbPageKafkaTest {
	static final int Id = 10301;
	static final String Token = "fbpage-kafka-10301";

	@Test
	public void duePagePostsAreSentFetchedAndIndexed() throws Exception {
		FbJobSupport hosts = new FbJobSupport(Token);
		Date posted = new Date(System.currentTimeMillis() / 1000 * 1000 - 3600000L);
		String t = FbJobSupport.graphDate(posted);
		String page = "{\"id\":\"10301\",\"name\":\"Page\",\"category\":\"Brand\"}", bob = "{\"id\":\"10311\",\"name\":\"Bob\",\"first_name\":\"Bob\"}";
		String post = "{\"id\":\"10301_1\",\"type\":\"status\",\"created_time\":\"" + t + "\",\"message\":\"Great service, thanks\",\"from\":" + page + "}";
		hosts.graph.putObject("10301", page);
		hosts.graph.putObject("10311", bob);
		hosts.graph.putObject("10301_1", post); // a post without likes is still a known object
		hosts.graph.addToEdge("10301", "feed", post);
		hosts.graph.addToEdge("10301_1", "comments", "{\"id\":\"1_11\",\"message\":\"bad\",\"created_time\":\"" + t + "\",\"from\":" + bob + "}");
		KafkaTestBroker kafka = new KafkaTestBroker();
		kafka.createTopic("fbpage-test"); // as in the settings
		Map<String, String> values = kafka.settings();
		values.put("solr", hosts.values.get("solr"));
		values.put("api", hosts.values.get("api"));
		ClassLoader cl = TestSettings.loader("FbPageKafkaTest.properties", values);
		FbJobSupport.insertAdminPage(Id, Token);

		String[] args = { "FbPageKafkaTest.properties" };
		Thread consumer = new Thread(() -> IRFbPageKafkaConsumer.main(args));
		Thread producer = new Thread(() -> IRFbPageKafkaProducer.main(args));
		try {
			KafkaTestBroker.startPair(cl, consumer, producer);
			IRRow row = DbTestSupport.awaitRow("t_fb_pages", "id", Id, "kafkaLastConsumed");
			assertNull(row.getString("kafkaLastError"));
			assertEquals(posted, row.getDate("kafkaLastPosttime"));

			IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
			cmn.solr.commit();
			assertEquals(2, cmn.getResult("docKey:*_10301_1*", 10).getResults().getNumFound());
			IRSCommon comment = new IRSCommon(cmn.getResult("docKey:fbc_10301_1_11", 1).getResults().get(0));
			assertEquals("bad/fbc/fb_10301_1", comment.message + "/" + comment.sourceId + "/" + comment.parentDocKey);
		} finally {
			producer.interrupt();
			consumer.interrupt();
			producer.join(10000);
			consumer.join(10000);
			FbJobSupport.deletePage(Id);
			hosts.solr.clear("common", "users");
			hosts.stop();
			kafka.close();
		}
	}
}
