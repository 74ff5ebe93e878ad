package com.prinerel.bms.kafka.fb;

import static org.junit.Assert.assertEquals;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.testutil.KafkaTestBroker;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/**
 * The fb producer and consumer run through their mains on FbKafkaTest.properties, pointed at an
 * in-process broker, Solr and internal-API stand-in: the producer sends the line of a .gz file in its
 * DataDir (a DataSift Facebook feed of two interactions) and the consumer indexes both as fb docs.
 */
public class FbKafkaTest {

	static String interaction(int id, String message, String createdAt) {
		return "{\"interaction\":{\"type\":\"facebook\",\"hashtags\":[\"#brand\"],\"link\":\"http://fb.test/p/" + id + "\"},"
				+ "\"facebook\":{\"author\":{\"type\":\"user\",\"name\":\"User " + id + "\",\"id\":" + (id + 50) + ",\"avatar\":\"http://fb.test/a.png\"},"
				+ "\"created_at\":\"" + createdAt + "\",\"message\":\"" + message + "\",\"id\":\"" + id + "\",\"type\":\"status\"}}";
	}

	@Test
	public void feedLinesAreSentAndIndexed() throws Exception {
		DbTestSupport.init();
		File dir = Files.createTempDirectory("fbdata").toFile();
		try (Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(new File(dir, "feed.gz"))), StandardCharsets.UTF_8)) {
			String at = "Thu, 01 May 2014 02:49:03 +0000";
			w.write("{\"id\":\"ds-test\",\"count\":3,\"interactions\":[" + interaction(10301, "I love this brand", at)
					+ "," + interaction(10303, "no date", "1st of May") + "," + interaction(10302, "worst service ever", at) + "]}\n");
		}
		KafkaTestBroker kafka = new KafkaTestBroker();
		kafka.createTopic("fb-test"); // as in the settings
		ApiJobHosts hosts = new ApiJobHosts();
		hosts.values.putAll(kafka.settings());
		hosts.values.put("dir", dir.getAbsolutePath());
		ClassLoader cl = TestSettings.loader("FbKafkaTest.properties", hosts.values);
		IRSolrServer cmn = new IRSolrServer(SolrTestServer.get().url("common"));

		String[] args = { "FbKafkaTest.properties" };
		Thread consumer = new Thread(() -> IRFbKafkaConsumer.main(args));
		Thread producer = new Thread(() -> IRFbKafkaProducer.main(args));
		try {
			KafkaTestBroker.startPair(cl, consumer, producer);
			long found = 0;
			for (int i = 0; i < 60 && found < 2; i++) {
				Thread.sleep(500);
				cmn.solr.commit();
				found = cmn.getResult("docKey:fb_1030*", 10).getResults().getNumFound();
			}
			Thread.sleep(1000);
			cmn.solr.commit();
			assertEquals(2, cmn.getResult("docKey:fb_1030*", 10).getResults().getNumFound());
			IRSCommon doc = new IRSCommon(cmn.getResult("docKey:fb_10302", 1).getResults().get(0));
			assertEquals("worst service ever/User 10302/10352/fb/FBDATASIFT",
					doc.message + "/" + doc.fbUserName + "/" + doc.facebookId + "/" + doc.sourceId + "/" + doc.collectionName);
		} finally {
			// run() swallows an interrupt in its 10 s pause; with the file gone the next pass sleeps
			// in process(), where an interrupt ends main
			new File(dir, "feed.gz").delete();
			for (int i = 0; i < 100 && producer.isAlive(); i++) {
				producer.interrupt();
				producer.join(200);
			}
			consumer.interrupt();
			consumer.join(10000);
			cmn.solr.deleteByQuery("docKey:fb_1030*");
			cmn.solr.commit();
			hosts.stop();
			kafka.close();
			dir.delete();
		}
	}
}
