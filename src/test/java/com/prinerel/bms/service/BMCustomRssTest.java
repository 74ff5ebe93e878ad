package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrInputDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMCustomRss built as BMMain builds it, on MariaDB, the in-process Solr (crawl core customsite,
 * target core common), the internal-API stand-in and a local CRSS site API: the crawled page of
 * site 9801 is cut into posts by the site's html rule from the API, the posts are indexed into
 * common, and the site's position in the crawl core is stored in t_site_map.
 */
public class BMCustomRssTest {
	static final String Rule = "{\"PostRule\":{"
			+ "\"DocumentRule\":{\"data\":[{\"type\":1,\"regexRule\":{\"regex\":\"<div class=.post.>(.*?)</div>\",\"singleMatch\":true}}]},"
			+ "\"TitleRule\":{\"data\":[{\"type\":1,\"regexRule\":{\"regex\":\"<h2>(.*?)</h2>\",\"singleMatch\":true}}]},"
			+ "\"ContentRule\":{\"data\":[{\"type\":1,\"regexRule\":{\"regex\":\"<p>(.*?)</p>\",\"singleMatch\":true}}]}}}";
	ServerSocket crss;
	InternalApiStandIn api = new InternalApiStandIn();
	final List<String> asked = Collections.synchronizedList(new ArrayList<>());

	static String siteList() {
		Map<String, Object> site = new HashMap<>();
		site.put("siteId", 9801);
		site.put("profileName", "t98site");
		site.put("siteName", "t98.example");
		site.put("type", 1);
		site.put("htmlFilterRule", Rule);
		return new Gson().toJson(Collections.singletonMap("data", Collections.singletonList(site)));
	}

	@After
	public void cleanup() throws Exception {
		api.stop();
		if (crss != null)
			crss.close();
		new IRDal().write("delete from t_site_map where siteId=9801");
		SolrTestServer.get().clear("customsite", "common");
	}

	@Test(timeout = 60000)
	public void crawledPagesBecomePostsOfTheSite() throws Exception {
		// The site ids go into the URL as raw JSON, which a strict HTTP server refuses: the API here
		// reads the request line as it comes.
		crss = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread siteApi = new Thread(() -> {
			while (!crss.isClosed())
				try (Socket c = crss.accept()) {
					String line = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).readLine();
					asked.add(line.split(" ")[1]);
					byte[] answer = siteList().getBytes(StandardCharsets.UTF_8);
					OutputStream out = c.getOutputStream();
					out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + answer.length + "\r\n\r\n")
							.getBytes(StandardCharsets.UTF_8));
					out.write(answer);
					out.flush();
				} catch (Exception e) {
				}
		});
		siteApi.start();
		SolrTestServer solr = SolrTestServer.get();
		String base = solr.url("");
		Map<String, String> values = new HashMap<>();
		values.put("solr", base.substring(0, base.length() - 1));
		values.put("api", "http://127.0.0.1:" + api.start(0));
		values.put("crss", "http://127.0.0.1:" + crss.getLocalPort());
		DbTestSupport.init();
		new IRDal().write("delete from t_site_map where siteId=9801");
		new IRDal().write("insert into t_site_map(siteId, status, numFound, lastVersion, createdOn) values (9801, 'Active', 0, 0, now())");
		IRSolrServer crawl = new IRSolrServer(solr.url("customsite"));
		SolrInputDocument page = new SolrInputDocument();
		page.addField("id", "9801");
		page.addField("path", "t98site");
		page.addField("URL", "http://t98.example/a");
		// no <title> in the page, so the crawl stored none (see the report on the multi-valued title)
		page.addField("timestamp", new Date());
		page.addField("file_content", "<html><div class=\"post\"><h2>T98 post</h2><p>Great service at t98</p></div></html>");
		crawl.solr.add(page);
		crawl.solr.commit();
		BMCustomRss service = TestSettings.build("BMCustomRssTest.properties", values, () -> new BMCustomRss("BMCustomRssTest.properties"));

		service.runOnceImpl();
		assertEquals("/crss/sites?siteIds={\"siteId\":[9801]}", asked.get(0));
		IRSolrServer common = new IRSolrServer(solr.url("common"));
		common.solr.commit();
		List<SolrDocument> docs = common.solr.query(new SolrQuery("siteId:9801")).getResults();
		assertEquals(1, docs.size());
		SolrDocument post = docs.get(0);
		assertEquals("cs", post.getFieldValue("sourceId"));
		assertEquals("T98 post", post.getFieldValue("title"));
		assertEquals("Great service at t98", post.getFieldValue("description"));
		assertEquals("http://t98.example/a", post.getFieldValue("postLink"));
		IRRow site = new IRDal().read("select * from t_site_map where siteId=9801").rows.get(0);
		assertNotNull(site.getDate("lastFetched"));
		assertEquals(1, (int) site.getInt("numFound"));
		assertEquals(crawl.solr.query(new SolrQuery("id:9801")).getResults().get(0).getFieldValue("_version_"), site.getLong("lastVersion"));
	}
}
