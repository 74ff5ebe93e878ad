package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.BingNewsStandIn;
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
 * BMBingSearch built as BMMain builds it, on MariaDB, the in-process Solr, the internal-API stand-in
 * and the Bing stand-in (bing.datamarket.url, bing.cognitive.url): the words of news profile 65001
 * become one query, and the stand-in's articles that match it are indexed as BING docs of the
 * profile, through the DataMarket v1 form and through the Cognitive Services v5 form; an unknown key's
 * error answer is recorded on the keyword row.
 */
public class BMBingSearchTest {
	static final int Id = 65001;
	/**
	 * The keyword words are acme and big co, so only the first two articles match: "Acme opens a
	 * plant" and "Trucks for Big Co". The Globex one is left out. Only h5-key appears under keys,
	 * which is why other-key gets an error answer.
	 */
	static final String Data = "{'keys':{'h5-key':100},'articles':["
			+ "{'title':'Acme opens a plant','description':'In Ohio','url':'http://h5.test/1','source':'H5 Daily','image':'http://h5.test/1.jpg','minutesAgo':20},"
			+ "{'title':'Trucks for Big Co','description':'A fleet order','url':'http://h5.test/2','source':'H5 Wire','minutesAgo':90},"
			+ "{'title':'Globex scooter','description':'City mobility','url':'http://h5.test/3','source':'H5 Wire','minutesAgo':5}]}";
	BingNewsStandIn bing = new BingNewsStandIn(JsonParser.parseString(Data).getAsJsonObject());
	ApiJobHosts hosts;

	@After
	public void cleanup() throws Exception {
		bing.stop();
		hosts.stop();
		// Each table string ends in its key column, so appending =? completes the where clause;
		// rows that depend on others are deleted first.
		for (String t : new String[] { "t_brand_keyword_combination where profileId", "t_brand_profiles where id", "t_company where compId" })
			db("delete from " + t + "=?", Id);
		SolrTestServer.get().clear("common");
	}

	/** Runs one pass with the given key and returns the BING docs of the profile. */
	List<SolrDocument> search(boolean cognitive, String key) throws Exception {
		hosts = new ApiJobHosts();
		db("insert into t_company(compId, expiresOn, active) values (?, now() + interval 1 day, 1)", Id);
		db("insert into t_brand_profiles(id, compId, status, active, news, profileName) values (?,?,'RUNNING',1,1,'h5 acme')", Id, Id);
		db("insert into t_brand_keyword_combination(id, profileId, userId, word) values (?,?,?,'acme, big co')", Id, Id, Id);
		System.setProperty("bing.datamarket.url", "http://127.0.0.1:" + bing.start(0));
		System.setProperty("bing.cognitive.url", bing.url());
		hosts.values.put("db", DbTestSupport.URL);
		hosts.values.put("cognitive", "" + cognitive);
		hosts.values.put("key", key);
		BMBingSearch service = TestSettings.build("BMBingSearchTest.properties", hosts.values, () -> new BMBingSearch("BMBingSearchTest.properties"));

		service.process();
		SolrQuery q = new SolrQuery("word:profile-" + Id + " AND collectionName:BING").setSort("postLink", SolrQuery.ORDER.asc);
		IRSolrServer common = new IRSolrServer(SolrTestServer.get().url("common"));
		// The commit makes the docs indexed by the pass visible to the query.
		common.solr.commit();
		return common.solr.query(q).getResults();
	}

	static IRRow keywordRow() throws Exception {
		return new IRDal().read("select * from t_brand_keyword_combination where id=?", Id).rows.get(0);
	}

	static void assertArticles(List<SolrDocument> docs) throws Exception {
		// A successful pass sets the fetch time and leaves the error column null.
		assertNotNull(keywordRow().getDate("bingNLastFetched"));
		assertNull(keywordRow().getString("bingNLastError"));
		assertEquals(2, docs.size());
		assertEquals("Acme opens a plant/In Ohio/http://h5.test/1/H5 Daily", docs.get(0).getFieldValue("title") + "/" + docs.get(0).getFieldValue("description")
				+ "/" + docs.get(0).getFieldValue("postLink") + "/" + docs.get(0).getFieldValue("source"));
		assertEquals("http://h5.test/2", docs.get(1).getFieldValue("postLink"));
	}

	@Test
	public void dataMarketNewsIndexed() throws Exception {
		assertArticles(search(false, "h5-key"));
	}

	@Test
	public void unknownKeyRecordedOnProfile() throws Exception {
		// With an unknown key, nothing is indexed, yet the fetch time is still set and the error
		// answer's text is stored on the keyword row.
		assertEquals(0, search(false, "other-key").size());
		assertNotNull(keywordRow().getDate("bingNLastFetched"));
		assertTrue(keywordRow().getString("bingNLastError").contains("HTTP_error: The account key supplied is not valid"));
	}

	@Test
	public void cognitiveNewsIndexedWithImage() throws Exception {
		List<SolrDocument> docs = search(true, "h5-key");
		assertArticles(docs);
		// Only the Cognitive form is checked for an image; docs.get(0) is article 1, the only
		// article with one.
		assertEquals("http://h5.test/1.jpg", docs.get(0).getFieldValue("image"));
	}
}
