package com.prinerel.bms.kafka.yahoo;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.stubs.YahooBossStandIn;
import com.prinerel.testutil.KafkaTestBroker;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.junit.Test;

/**
 * The yahoo producer and consumer run through their mains on YahooNewsQueueTest.properties, pointed
 * at an in-process broker, Solr, the internal-API stand-in and the Yahoo BOSS stand-in (yahoo.url):
 * the producer sends the query made of news profile 65002's words (h5brand, none of: recall), and the
 * consumer indexes the one article of the last 10 days that it matches as a YAHOO doc and records the
 * count on the keyword row.
 */
public class YahooKafkaTest {
	static final int Id = 65002;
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

	@Test
	public void profileQuerySentSearchedAndIndexed() throws Exception {
		addProfile(Id);
		KafkaTestBroker kafka = new KafkaTestBroker();
		kafka.createTopic("yahoo-test"); // as in the settings
		InternalApiStandIn api = new InternalApiStandIn();
		YahooBossStandIn yahoo = new YahooBossStandIn(JsonParser.parseString(Data).getAsJsonObject());
		System.setProperty("yahoo.url", "http://127.0.0.1:" + yahoo.start(0));
		Map<String, String> values = kafka.settings();
		values.put("solr", SolrTestServer.get().url("").replaceAll("/$", ""));
		values.put("api", "http://127.0.0.1:" + api.start(0));
		ClassLoader cl = TestSettings.loader("YahooNewsQueueTest.properties", values);

		String[] args = { "YahooNewsQueueTest.properties" };
		Thread consumer = new Thread(() -> IRYahooKafkaConsumer.main(args));
		Thread producer = new Thread(() -> IRYahooKafkaProducer.main(args));
		try {
			KafkaTestBroker.startPair(cl, consumer, producer);
			IRRow[] row = new IRRow[1];
			List<SolrDocument> docs = awaitResults(Id, row);
			assertEquals(1, (int) row[0].getInt("ynLastResults"));
			assertEquals(1, docs.size());
			assertEquals("(((\"h5brand\"))-(\"recall\"))/http://h5.test/k1/H5brand opens a plant", docs.get(0).getFieldValue("word") + "/"
					+ docs.get(0).getFieldValue("postLink") + "/" + docs.get(0).getFieldValue("title"));
		} finally {
			producer.interrupt();
			consumer.interrupt();
			consumer.join(10000);
			removeProfile(Id);
			SolrTestServer.get().clear("common");
			yahoo.stop();
			api.stop();
			kafka.close();
		}
	}
}
