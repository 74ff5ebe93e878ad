/*
 * Creates a company valid for one more day, a RUNNING profile and one keyword, and adds one
 * matching and one non-matching doc to the customcrawl core. It then starts BMMain and polls the
 * common core until the matching doc and a tracking row with csNumFound above zero have both
 * appeared. The test's 60 s timeout bounds that loop.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.utils.db.IRDal;

import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrInputDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMCustomRssDeprecated started by BMMain, on MariaDB, the in-process Solr (crawl core customcrawl, target
 * core common) and the internal-API stand-in: the keyword combination of a running profile becomes a
 * t_rk_tracking query, the crawled docs whose searchText matches it are indexed into common with their
 * typed fields, and the query's count and cursor are stored.
 */
public class BMCustomRssDeprecatedTest {
	ApiJobHosts hosts;

	@After
	public void cleanup() throws Exception {
		hosts.stop();
		deleteRows();
	}

	/**
	 * Also run before the test, so rows and Solr docs left by an earlier run cannot end the
	 * polling loop early.
	 */
	static void deleteRows() throws Exception {
		db("delete from t_company where compId=62031");
		db("delete from t_brand_profiles where id=62031");
		db("delete from t_brand_keyword_combination where id=62031");
		db("delete from t_rk_tracking where profileId=62031");
		SolrTestServer.get().clear("customcrawl", "common");
	}

	/**
	 * Fills the fields later read back from common with fixed values (siteId 62003, sentiment 2,
	 * isComment false), so each can be checked after the copy.
	 */
	static SolrInputDocument crawled(String docKey, String text, Date at) {
		SolrInputDocument d = new SolrInputDocument();
		d.addField("docKey", docKey);
		d.addField("searchText", text);
		d.addField("title", text);
		d.addField("sourceId", "cs");
		d.addField("timestamp", at);
		d.addField("createdOnGMTDate", at);
		d.addField("siteId", 62003);
		d.addField("classified", 1);
		d.addField("sentiment", 2);
		d.addField("a_grank", 3);
		d.addField("a_arank", 4);
		d.addField("isComment", false);
		d.addField("a_fromexcel", false);
		return d;
	}

	@Test(timeout = 60000)
	public void crawledDocsMatchingAKeywordReachCommon() throws Exception {
		hosts = new ApiJobHosts();
		deleteRows();
		SolrTestServer solr = hosts.solr;
		db("insert into t_company(compId, expiresOn) values (62031, now() + interval 1 day)");
		db("insert into t_brand_profiles(id, compId, profileName, active, status) values (62031, 62031, 'h2profile', 1, 'RUNNING')");
		db("insert into t_brand_keyword_combination(id, profileId, word, active) values (62031, 62031, '\"acmewidget\"', 1)");
		// Whole seconds, one hour ago; with no milliseconds the same Date can compare equal to the
		// values read back from Solr and from csLastTimestamp.
		Date at = new Date(System.currentTimeMillis() / 1000 * 1000 - 3600_000);
		IRSolrServer crawl = new IRSolrServer(solr.url("customcrawl"));
		crawl.solr.add(crawled("h2crawl-1", "h2 acmewidget broke again", at));
		// This text lacks acmewidget, so exactly one doc should reach common.
		crawl.solr.add(crawled("h2crawl-2", "h2 unrelated zzqx", at));
		crawl.solr.commit();
		hosts.startBMMain("BMCustomRssDeprecatedTest-services.properties", "BMCustomRssDeprecatedTest.properties");
		IRSolrServer common = new IRSolrServer(solr.url("common"));
		List<SolrDocument> docs;
		do {
			Thread.sleep(500);
			// Committing makes the docs the job added visible to the query below.
			common.solr.commit();
			docs = common.solr.query(new SolrQuery("sourceId:cs")).getResults();
		} while (docs.isEmpty() || new IRDal().read("select * from t_rk_tracking where profileId=62031 and csNumFound>0").rows.isEmpty());

		assertEquals(1, docs.size());
		SolrDocument doc = docs.get(0);
		assertEquals("h2 acmewidget broke again", doc.getFieldValue("title"));
		assertEquals(at, doc.getFieldValue("createdOnGMTDate"));
		assertEquals(62003, doc.getFieldValue("siteId"));
		assertEquals(2, doc.getFieldValue("sentiment"));
		assertEquals(false, doc.getFieldValue("isComment"));
		// csLastTimestamp equal to the matched doc's time shows the stored cursor is the newest
		// matched document's timestamp.
		assertEquals(at, new IRDal().read("select csLastTimestamp from t_rk_tracking where profileId=62031").rows.get(0).getDate("csLastTimestamp"));
	}
}
