package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.CrssSiteApiStandIn;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrInputDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMCustomRssHostModel built as BMMain builds it, on MariaDB, the in-process Solr (crawl core customsite,
 * target core common), the internal-API stand-in and the CRSS site API stand-in: the crawled pages of
 * site 62011's host whose URL matches one of the site's regexes are cut into posts by the site's html
 * rule, the posts are indexed into common under the host, and the count is stored in t_site_map.
 */
public class BMCustomRssHostModelTest {
	CrssSiteApiStandIn crss = new CrssSiteApiStandIn(JsonParser.parseString("{'sites':[{'siteId':62011,'profileName':'h2host',"
			+ "'hostname':'h2host.example','matchRegex':['^http://h2host.example/forum/'],'type':1,'htmlFilterRule':'"
			+ BMCustomRssTest.Rule.replace("'", "\\'") + "'}]}").getAsJsonObject());
	ApiJobHosts hosts;

	@After
	public void cleanup() throws Exception {
		hosts.stop();
		crss.stop();
		new IRDal().write("delete from t_site_map where siteId=62011");
		SolrTestServer.get().clear("customsite", "common");
	}

	static SolrInputDocument page(String url, String title) {
		SolrInputDocument page = new SolrInputDocument();
		page.addField("id", url);
		page.addField("host", "h2host.example");
		page.addField("url", url);
		page.addField("indextime", new Date());
		page.addField("rawcontent", "<html><div class=\"post\"><h2>" + title + "</h2><p>" + title + " at h2host</p></div></html>");
		return page;
	}

	/** The crawl core of new hosts, with site 62011 active and not yet read. */
	IRSolrServer crawlCore() throws Exception {
		hosts = new ApiJobHosts();
		hosts.values.put("crss", "http://127.0.0.1:" + crss.start(0));
		new IRDal().write("delete from t_site_map where siteId=62011");
		new IRDal().write("insert into t_site_map(siteId, status, numFound, lastVersion, createdOn) values (62011, 'Active', 0, 0, now())");
		return new IRSolrServer(hosts.solr.url("customsite"));
	}

	/** Runs one pass of the job; the posts in the common core that q finds. */
	List<SolrDocument> runAndFind(String q) throws Exception {
		BMCustomRssHostModel service = TestSettings.build("BMCustomRssHostModelTest.properties", hosts.values,
				() -> new BMCustomRssHostModel("BMCustomRssHostModelTest.properties"));
		service.runOnceImpl();
		IRSolrServer common = new IRSolrServer(hosts.solr.url("common"));
		common.solr.commit();
		return common.solr.query(new SolrQuery(q)).getResults();
	}

	@Test(timeout = 60000)
	public void crawledPagesOfTheHostBecomePosts() throws Exception {
		IRSolrServer crawl = crawlCore();
		crawl.solr.add(page("http://h2host.example/forum/1", "Forum post"));
		// outside the site's regexes: skipped
		crawl.solr.add(page("http://h2host.example/about", "About us"));
		crawl.solr.commit();

		List<SolrDocument> docs = runAndFind("siteId:62011");
		assertEquals(1, docs.size());
		assertEquals("Forum post", docs.get(0).getFieldValue("title"));
		assertEquals("h2host.example", docs.get(0).getFieldValue("collectionName"));
		assertEquals("http://h2host.example/forum/1", docs.get(0).getFieldValue("postLink"));
		IRRow site = new IRDal().read("select * from t_site_map where siteId=62011").rows.get(0);
		assertEquals(1, (int) site.getInt("numFound"));
	}

	// A page without a title after a titled one: the post of the untitled page, whose heading is empty, stays
	// without a title instead of taking the page title read before it.
	@Test(timeout = 60000)
	public void untitledPageDoesNotTakeTheTitleOfThePageBefore() throws Exception {
		IRSolrServer crawl = crawlCore();
		SolrInputDocument titled = page("http://h2host.example/forum/1", "Forum post");
		titled.addField("title", "Forum page");
		crawl.solr.add(titled);
		crawl.solr.commit();
		crawl.solr.add(page("http://h2host.example/forum/2", ""));
		crawl.solr.commit();

		List<SolrDocument> docs = runAndFind("postLink:\"http://h2host.example/forum/2\"");
		assertEquals(1, docs.size());
		assertNull(docs.get(0).getFieldValue("title"));
	}
}
