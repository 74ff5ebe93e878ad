package com.prinerel.bms.kafka.yahoo;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.YahooBossStandIn;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.testutil.KafkaTestBroker;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.junit.After;
import org.junit.Test;

/**
 * The yahoo producer and consumer run through their mains on YahooNewsQueueTest.properties, pointed
 * at an in-process broker, Solr, the internal-API stand-in and the Yahoo BOSS stand-in (yahoo.url):
 * the producer sends the query made of news profile 65002's words (h5brand, none of: recall), and the
 * consumer indexes the one article of the last 10 days that it matches as a YAHOO doc and records the
 * count on the keyword row.
 */
public class YahooKafkaTest {
	static final int Id = 65002, ServiceId = 9400001;
	public static final String Data = "{'consumers':{'h5-key':'h5-secret'},'articles':["
			+ "{'title':'H5brand opens a plant','description':'In Ohio','url':'http://h5.test/k1','source':'H5 Daily','minutesAgo':20},"
			+ "{'title':'H5brand heater recall','description':'20,000 units','url':'http://h5.test/k2','source':'H5 Wire','minutesAgo':30},"
			+ "{'title':'H5brand yearly report','description':'Sales up','url':'http://h5.test/k3','source':'H5 Wire','minutesAgo':20000},"
			+ "{'title':'Globex scooter','description':'City mobility','url':'http://h5.test/k4','source':'H5 Wire','minutesAgo':5}]}";

	/** News profile id with the words h5brand, none of: recall. */
	public static void addProfile(int id) throws Exception {
		DbTestSupport.init();
		removeProfile(id);
		db("insert into t_company(compId, expiresOn, active) values (?, now() + interval 1 day, 1)", id);
		db("insert into t_brand_profiles(id, compId, status, active, news, profileName) values (?,?,'RUNNING',1,1,'h5 brand')", id, id);
		db("insert into t_brand_keyword_combination(id, profileId, userId, word, noneWord) values (?,?,?,'H5brand','recall')", id, id, id);
	}

	public static void removeProfile(int id) throws Exception {
		for (String t : new String[] { "t_brand_keyword_combination where profileId", "t_brand_profiles where id", "t_company where compId" })
			db("delete from " + t + "=?", id);
	}

	/** The keyword row of profile id once a consumer recorded its results (30 s at most), and the YAHOO docs. */
	public static List<SolrDocument> awaitResults(int id, IRRow[] row) throws Exception {
		for (int i = 0; i < 60 && (row[0] = new IRDal().read("select * from t_brand_keyword_combination where id=?", id).rows.get(0)).getInt("ynLastResults") == null; i++)
			Thread.sleep(500);
		IRSolrServer common = new IRSolrServer(SolrTestServer.get().url("common"));
		common.solr.commit();
		return common.solr.query(new SolrQuery("collectionName:YAHOO")).getResults();
	}

	ApiJobHosts hosts;
	KafkaTestBroker kafka;
	YahooBossStandIn yahoo = new YahooBossStandIn(JsonParser.parseString(Data).getAsJsonObject());
	Thread consumer, producer;

	/** The profile, the broker with the settings' topic and the stand-ins; the settings values filled in. */
	void start(int id) throws Exception {
		addProfile(id);
		hosts = new ApiJobHosts();
		kafka = new KafkaTestBroker();
		kafka.createTopic("yahoo-test"); // as in the settings
		System.setProperty("yahoo.url", "http://127.0.0.1:" + yahoo.start(0));
		hosts.values.putAll(kafka.settings());
	}

	@After
	public void stop() throws Exception {
		for (Thread t : new Thread[] { producer, consumer })
			if (t != null)
				t.interrupt();
		if (consumer != null)
			consumer.join(10000);
		hosts.stop();
		removeProfile(Id);
		removeProfile(ServiceId);
		SolrTestServer.get().clear("common");
		yahoo.stop();
		kafka.close();
	}

	@Test
	public void profileQuerySentSearchedAndIndexed() throws Exception {
		start(Id);
		String[] args = { "YahooNewsQueueTest.properties" };
		consumer = new Thread(() -> IRYahooKafkaConsumer.main(args));
		producer = new Thread(() -> IRYahooKafkaProducer.main(args));
		KafkaTestBroker.startPair(TestSettings.loader(args[0], hosts.values), consumer, producer);
		IRRow[] row = new IRRow[1];
		List<SolrDocument> docs = awaitResults(Id, row);
		assertEquals(1, (int) row[0].getInt("ynLastResults"));
		assertEquals(1, docs.size());
		assertEquals("(((\"h5brand\"))-(\"recall\"))/http://h5.test/k1/H5brand opens a plant", docs.get(0).getFieldValue("word") + "/"
				+ docs.get(0).getFieldValue("postLink") + "/" + docs.get(0).getFieldValue("title"));
	}

	// BMYahooKafkaConsumer, then BMYahooKafkaProducer, each started by BMMain: the query is searched once
	// and not again in the producer's cycle (YahooNewsProducerCycleMins, 15), though the service runs
	// the producer every 10 s.
	@Test
	public void servicesSearchTheQueryOncePerProducerCycle() throws Exception {
		start(ServiceId);
		hosts.startBMMain("YahooKafkaTest-consumer.properties", "YahooNewsQueueTest.properties");
		Thread.sleep(5000); // the consumer joins its group before anything is sent
		hosts.startBMMain("YahooKafkaTest-producer.properties", "YahooNewsQueueTest.properties");
		IRRow[] row = new IRRow[1];
		assertEquals(1, awaitResults(ServiceId, row).size());
		Thread.sleep(12000);
		assertEquals(row[0].getDate("ynLastFetched"), new IRDal().read("select ynLastFetched from t_brand_keyword_combination where id=?", ServiceId).rows.get(0).getDate("ynLastFetched"));
	}

	// The consumer service on a Globex query (indexed and committed), then an h5brand query read while
	// the text-analysis stand-in is down, then a Globex query with it up again: the failed query is
	// processed again, so its article is indexed too.
	@Test
	public void queryFailingOnceIsIndexedAfterALaterOne() throws Exception {
		start(ServiceId);
		int api = Integer.parseInt(hosts.values.get("api").replaceAll(".*:", ""));
		String settings = "YahooNewsQueueTest.properties";
		hosts.startBMMain("YahooKafkaTest-consumer.properties", settings);
		Thread.sleep(5000); // the consumer joins its group before anything is sent
		db("update t_brand_keyword_combination set word='Globex' where id=?", ServiceId);
		new IRYahooKafkaProducer(settings).process();
		awaitResults(ServiceId, new IRRow[1]);
		hosts.internal.stop();
		db("update t_brand_keyword_combination set word='H5brand' where id=?", ServiceId);
		new IRYahooKafkaProducer(settings).process();
		Thread.sleep(3000);
		hosts.internal.start(api);
		db("update t_brand_keyword_combination set word='Globex' where id=?", ServiceId);
		new IRYahooKafkaProducer(settings).process();
		List<SolrDocument> docs = null;
		for (int i = 0; i < 40 && (docs = awaitResults(ServiceId, new IRRow[1])).size() < 2; i++)
			Thread.sleep(500);
		assertEquals(2, docs.size()); // k4 of the Globex queries and k1 of the h5brand one
	}
}
