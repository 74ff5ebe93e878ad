package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;

/**
 * BMCustomRss built as BMMain builds it, on MariaDB, the in-process Solr (crawl core customsite,
 * target core common), the internal-API stand-in and the CRSS site API stand-in: the crawled page of
 * site 62021 is cut into posts by the site's html rule from the API, the posts are indexed into
 * common, and the site's position in the crawl core is stored in t_site_map. Site 62022, which the
 * API doesn't know, is set Pending.
 */
public class BMCustomRssTest {
	static final String Rule = "{\"PostRule\":{"
			+ "\"DocumentRule\":{\"data\":[{\"type\":1,\"regexRule\":{\"regex\":\"<div class=.post.>(.*?)</div>\",\"singleMatch\":true}}]},"
			+ "\"TitleRule\":{\"data\":[{\"type\":1,\"regexRule\":{\"regex\":\"<h2>(.*?)</h2>\",\"singleMatch\":true}}]},"
			+ "\"ContentRule\":{\"data\":[{\"type\":1,\"regexRule\":{\"regex\":\"<p>(.*?)</p>\",\"singleMatch\":true}}]}}}";
	CrssSiteApiStandIn crss;
	ApiJobHosts hosts;

	static JsonObject sites() {
		JsonObject site = new JsonObject();
		site.addProperty("siteId", 62021);
		site.addProperty("profileName", "h2site");
		site.addProperty("siteName", "h2.example");
		site.addProperty("type", 1);
		site.addProperty("htmlFilterRule", Rule);
		JsonObject data = new JsonObject();
		data.add("sites", new JsonArray());
		data.getAsJsonArray("sites").add(site);
		return data;
	}

	@After
	public void cleanup() throws Exception {
		hosts.stop();
		if (crss != null)
			crss.stop();
		new IRDal().write("delete from t_site_map where siteId between 62021 and 62022");
		SolrTestServer.get().clear("customsite", "common");
	}

	/** A crawled page of site h2site (62021) at url. */
	static SolrInputDocument page(String url, String html) {
		SolrInputDocument page = new SolrInputDocument();
		page.addField("id", "62021");
		page.addField("path", "h2site");
		page.addField("URL", url);
		page.addField("title", "H2 page");
		page.addField("timestamp", new Date());
		page.addField("file_content", html);
		return page;
	}

	/** Runs one pass of the job; the posts of site 62021 in the common core. */
	List<SolrDocument> runAndFindPosts() throws Exception {
		BMCustomRss service = TestSettings.build("BMCustomRssTest.properties", hosts.values, () -> new BMCustomRss("BMCustomRssTest.properties"));
		service.runOnceImpl();
		IRSolrServer common = new IRSolrServer(hosts.solr.url("common"));
		common.solr.commit();
		return common.solr.query(new SolrQuery("siteId:62021")).getResults();
	}

	@Test(timeout = 60000)
	public void crawledPagesBecomePostsOfTheSite() throws Exception {
		crss = new CrssSiteApiStandIn(sites());
		hosts = new ApiJobHosts();
		hosts.values.put("crss", "http://127.0.0.1:" + crss.start(0));
		new IRDal().write("delete from t_site_map where siteId between 62021 and 62022");
		for (int siteId = 62021; siteId <= 62022; siteId++)
			new IRDal().write("insert into t_site_map(siteId, status, numFound, lastVersion, createdOn) values (?, 'Active', 0, 0, now())", siteId);
		IRSolrServer crawl = new IRSolrServer(hosts.solr.url("customsite"));
		crawl.solr.add(page("http://h2.example/a", "<html><div class=\"post\"><h2>H2 post</h2><p>Great service at h2</p></div></html>"));
		crawl.solr.commit();

		List<SolrDocument> docs = runAndFindPosts();
		assertEquals(1, docs.size());
		SolrDocument post = docs.get(0);
		assertEquals("cs", post.getFieldValue("sourceId"));
		assertEquals("H2 post", post.getFieldValue("title"));
		assertEquals("Great service at h2", post.getFieldValue("description"));
		assertEquals("http://h2.example/a", post.getFieldValue("postLink"));
		IRRow site = new IRDal().read("select * from t_site_map where siteId=62021").rows.get(0);
		assertNotNull(site.getDate("lastFetched"));
		assertEquals(1, (int) site.getInt("numFound"));
		assertEquals(crawl.solr.query(new SolrQuery("id:62021")).getResults().get(0).getFieldValue("_version_"), site.getLong("lastVersion"));
		assertEquals("Pending", new IRDal().read("select status from t_site_map where siteId=62022").rows.get(0).getString("status"));
	}

	/** The posts indexed from one crawled page of site 62021 whose rule reads the post's date from its span. */
	List<SolrDocument> postWithDate(String url, String date) throws Exception {
		JsonObject data = sites();
		data.getAsJsonArray("sites").get(0).getAsJsonObject().addProperty("htmlFilterRule", Rule.replace("\"TitleRule\"",
				"\"DateRule\":{\"data\":[{\"type\":1,\"regexRule\":{\"regex\":\"<span>(.*?)</span>\",\"singleMatch\":true}}]},\"TitleRule\""));
		crss = new CrssSiteApiStandIn(data);
		hosts = new ApiJobHosts();
		hosts.values.put("crss", "http://127.0.0.1:" + crss.start(0));
		new IRDal().write("delete from t_site_map where siteId between 62021 and 62022");
		new IRDal().write("insert into t_site_map(siteId, status, numFound, lastVersion, createdOn) values (62021, 'Active', 0, 0, now())");
		IRSolrServer crawl = new IRSolrServer(hosts.solr.url("customsite"));
		crawl.solr.add(page(url, "<html><div class=\"post\"><h2>H2 post</h2><span>" + date + "</span><p>Great service at h2</p></div></html>"));
		crawl.solr.commit();

		return runAndFindPosts();
	}

	@Test(timeout = 60000)
	public void aPostWhoseDateMatchesNoFormatIsStillIndexed() throws Exception {
		List<SolrDocument> docs = postWithDate("http://h2.example/b", "17.12.2026");
		assertEquals(1, docs.size());
		assertEquals("Great service at h2", docs.get(0).getFieldValue("description"));
	}

	// A month-name date followed by a PM time: the post's date keeps the time, in the afternoon.
	@Test(timeout = 60000)
	public void aPostDateWithATimeKeepsTheTime() throws Exception {
		List<SolrDocument> docs = postWithDate("http://h2.example/c", "Mar 5, 2020 10:30 PM");
		assertEquals(1, docs.size());
		assertEquals(new DateTime(2020, 3, 5, 22, 30).toDate(), docs.get(0).getFieldValue("createdOnGMTDate"));
	}
}
