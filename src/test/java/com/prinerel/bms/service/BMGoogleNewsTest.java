package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.GoogleNewsStandIn;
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
 * BMGoogleNews built as BMMain builds it, on MariaDB, the in-process Solr, the internal-API stand-in
 * and the Google News stand-in (google.news.url): word 65001 is searched in the news of the last
 * hour, and the one article of that hour that matches is indexed as a GOOGLE doc of the word, with
 * the article's link taken from the news redirect.
 */
public class BMGoogleNewsTest {
	static final int Id = 65001;
	static final String Data = "{'articles':["
			+ "{'title':'Acme opens a plant','description':'In Ohio','url':'http://h5.test/1','source':'H5 Daily','minutesAgo':20},"
			+ "{'title':'Acme yearly report','description':'Sales up','url':'http://h5.test/2','source':'H5 Wire','minutesAgo':300},"
			+ "{'title':'Globex scooter','description':'City mobility','url':'http://h5.test/3','source':'H5 Wire','minutesAgo':5}]}";
	GoogleNewsStandIn google = new GoogleNewsStandIn(JsonParser.parseString(Data).getAsJsonObject());
	ApiJobHosts hosts;

	@After
	public void cleanup() throws Exception {
		google.stop();
		hosts.stop();
		db("delete from t_bing_word where id=?", Id);
		SolrTestServer.get().clear("common");
	}

	@Test
	public void wordNewsOfTheHourIndexed() throws Exception {
		hosts = new ApiJobHosts();
		db("insert into t_bing_word(id, word, active) values (?, 'acme', b'1')", Id);
		System.setProperty("google.news.url", "http://127.0.0.1:" + google.start(0));
		hosts.values.put("db", DbTestSupport.URL);
		BMGoogleNews service = TestSettings.build("BMGoogleNewsTest.properties", hosts.values, () -> new BMGoogleNews("BMGoogleNewsTest.properties"));

		service.runOnceImpl();
		IRRow word = new IRDal().read("select * from t_bing_word where id=?", Id).rows.get(0);
		assertNotNull(word.getDate("lastFetchedGNews"));
		assertNull(word.getString("errorGNews"));
		IRSolrServer common = new IRSolrServer(SolrTestServer.get().url("common"));
		common.solr.commit();
		List<SolrDocument> docs = common.solr.query(new SolrQuery("word:acme AND collectionName:GOOGLE")).getResults();
		assertEquals(1, docs.size());
		assertEquals("Acme opens a plant - H5 Daily/In Ohio/http://h5.test/1", docs.get(0).getFieldValue("title") + "/"
				+ docs.get(0).getFieldValue("description") + "/" + docs.get(0).getFieldValue("postLink"));
	}
}
