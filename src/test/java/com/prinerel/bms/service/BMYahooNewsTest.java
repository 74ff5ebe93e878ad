package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.YahooBossStandIn;
import com.prinerel.testutil.ApiJobHosts;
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
 * BMYahooNews built as BMMain builds it, on MariaDB, the in-process Solr, the internal-API stand-in
 * and the Yahoo BOSS stand-in (yahoo.url), which checks the OAuth signature: word 65001 is searched
 * over the last 10 days, and the one article of that window that matches is indexed as a YAHOO doc
 * of the word.
 */
public class BMYahooNewsTest {
	static final int Id = 65001;
	/**
	 * Ten days is 14400 minutes. The first article (20 minutes old, mentions Acme) falls in the
	 * window. The second (20000 minutes, about 13.9 days) falls outside it. The third is recent
	 * but is about Globex, so it does not match acme.
	 */
	static final String Data = "{'consumers':{'h5-key':'h5-secret'},'articles':["
			+ "{'title':'Acme opens a plant','description':'In Ohio','url':'http://h5.test/1','source':'H5 Daily','minutesAgo':20},"
			+ "{'title':'Acme yearly report','description':'Sales up','url':'http://h5.test/2','source':'H5 Wire','minutesAgo':20000},"
			+ "{'title':'Globex scooter','description':'City mobility','url':'http://h5.test/3','source':'H5 Wire','minutesAgo':5}]}";
	YahooBossStandIn yahoo = new YahooBossStandIn(JsonParser.parseString(Data).getAsJsonObject());
	ApiJobHosts hosts;

	@After
	public void cleanup() throws Exception {
		yahoo.stop();
		hosts.stop();
		db("delete from t_bing_word where id=?", Id);
		SolrTestServer.get().clear("common");
	}

	@Test
	public void wordNewsOfTenDaysIndexed() throws Exception {
		hosts = new ApiJobHosts();
		db("insert into t_bing_word(id, word, active) values (?, 'acme', b'1')", Id);
		System.setProperty("yahoo.url", "http://127.0.0.1:" + yahoo.start(0));
		// Points the service's database setting at the test database.
		hosts.values.put("db", DbTestSupport.URL);
		BMYahooNews service = TestSettings.build("BMYahooNewsTest.properties", hosts.values, () -> new BMYahooNews("BMYahooNewsTest.properties"));

		service.runOnceImpl();
		IRRow word = new IRDal().read("select * from t_bing_word where id=?", Id).rows.get(0);
		assertNotNull(word.getDate("lastFetchedYNews"));
		assertNull(word.getString("errorYNews"));
		IRSolrServer common = new IRSolrServer(SolrTestServer.get().url("common"));
		// The commit makes the indexed document visible to the query below.
		common.solr.commit();
		List<SolrDocument> docs = common.solr.query(new SolrQuery("word:acme AND collectionName:YAHOO")).getResults();
		assertEquals(1, docs.size());
		// Only the 20-minute-old Acme article is found, with its description, link and source
		// carried into the document.
		assertEquals("Acme opens a plant/In Ohio/http://h5.test/1/H5 Daily", docs.get(0).getFieldValue("title") + "/"
				+ docs.get(0).getFieldValue("description") + "/" + docs.get(0).getFieldValue("postLink") + "/" + docs.get(0).getFieldValue("source"));
	}
}
