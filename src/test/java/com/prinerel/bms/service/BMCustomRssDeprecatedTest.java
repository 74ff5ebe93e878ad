package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.prinerel.bms.BMMain;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;

import java.lang.management.ManagementFactory;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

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
	InternalApiStandIn api = new InternalApiStandIn();

	@After
	public void cleanup() throws Exception {
		api.stop();
		deleteRows();
	}

	static void deleteRows() throws Exception {
		db("delete from t_company where compId=62031");
		db("delete from t_brand_profiles where id=62031");
		db("delete from t_brand_keyword_combination where id=62031");
		db("delete from t_rk_tracking where profileId=62031");
		SolrTestServer.get().clear("customcrawl", "common");
	}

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
		DbTestSupport.init();
		deleteRows();
		SolrTestServer solr = SolrTestServer.get();
		String base = solr.url("");
		Map<String, String> values = new HashMap<>();
		values.put("solr", base.substring(0, base.length() - 1));
		values.put("api", "http://127.0.0.1:" + api.start(0));
		db("insert into t_company(compId, expiresOn) values (62031, now() + interval 1 day)");
		db("insert into t_brand_profiles(id, compId, profileName, active, status) values (62031, 62031, 'h2profile', 1, 'RUNNING')");
		db("insert into t_brand_keyword_combination(id, profileId, word, active) values (62031, 62031, '\"acmewidget\"', 1)");
		Date at = new Date(System.currentTimeMillis() / 1000 * 1000 - 3600_000);
		IRSolrServer crawl = new IRSolrServer(solr.url("customcrawl"));
		crawl.solr.add(crawled("h2crawl-1", "h2 acmewidget broke again", at));
		crawl.solr.add(crawled("h2crawl-2", "h2 unrelated zzqx", at));
		crawl.solr.commit();
		// BMMain registers its MBean under one name per JVM: another test's start may have left it there,
		// and this one takes it away again for the next
		MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
		ObjectName bmMain = new ObjectName(BMMain.myname);
		if (mbeans.isRegistered(bmMain))
			mbeans.unregisterMBean(bmMain);

		TestSettings.build("BMCustomRssDeprecatedTest.properties", values, () -> {
			BMMain.main(new String[] { "BMCustomRssDeprecatedTest-services.properties" });
			return null;
		});
		IRSolrServer common = new IRSolrServer(solr.url("common"));
		List<SolrDocument> docs;
		try {
			do {
				Thread.sleep(500);
				common.solr.commit();
				docs = common.solr.query(new SolrQuery("sourceId:cs")).getResults();
			} while (docs.isEmpty() || new IRDal().read("select * from t_rk_tracking where profileId=62031 and csNumFound>0").rows.isEmpty());
		} finally {
			new BMMain().stop();
			mbeans.unregisterMBean(bmMain);
		}

		assertEquals(1, docs.size());
		SolrDocument doc = docs.get(0);
		assertEquals("h2 acmewidget broke again", doc.getFieldValue("title"));
		assertEquals(at, doc.getFieldValue("createdOnGMTDate"));
		assertEquals(62003, doc.getFieldValue("siteId"));
		assertEquals(2, doc.getFieldValue("sentiment"));
		assertEquals(false, doc.getFieldValue("isComment"));
		assertEquals(at, new IRDal().read("select csLastTimestamp from t_rk_tracking where profileId=62031").rows.get(0).getDate("csLastTimestamp"));
	}
}
