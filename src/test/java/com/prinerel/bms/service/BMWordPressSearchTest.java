package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.WordPressSearchStandIn;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.testutil.KeywordProfiles;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMWordPressSearch built as BMMain builds it, on MariaDB, the in-process Solr, the internal-API
 * stand-in and the WordPress search stand-in (wordpress.url): the posts of the blogs profile's word,
 * paged two to a page, are indexed into common, every page asked is counted in the month's rate
 * limit row and the keyword row is stamped.
 */
public class BMWordPressSearchTest {
	/**
	 * Four posts, two to a page, so pages 1 and 2 hold them all. Their epoch_time values fall one
	 * day (86400 s) apart, newest first. Three posts carry "acme" in the title or content; Garden
	 * carries none and is expected to be left out.
	 */
	static final String Posts = "{pageSize:2, posts:["
			+ "{title:'Acme one', link:'https://b.example/1', epoch_time:'1765872000', author:'Ann', guid:'g1', content:'first'},"
			+ "{title:'Other', link:'https://b.example/2', epoch_time:'1765785600', author:'Bob', guid:'g2', content:'an acme post'},"
			+ "{title:'Acme three', link:'https://b.example/3', epoch_time:'1765699200', author:'Cy', guid:'g3', content:'third'},"
			+ "{title:'Garden', link:'https://b.example/4', epoch_time:'1765612800', author:'Dan', guid:'g4', content:'no brand'}]}";
	WordPressSearchStandIn wordpress = new WordPressSearchStandIn(JsonParser.parseString(Posts).getAsJsonObject());
	ApiJobHosts hosts;
	BMWordPressSearch job;

	@After
	public void cleanup() throws Exception {
		wordpress.stop();
		hosts.stop();
		System.clearProperty("wordpress.url");
		KeywordProfiles.delete(66001);
		// The rate limit key comes from the job, so the job must have been built before this runs.
		new IRDal().write("delete from t_api_ratelimit where keyname=?", job.wordPressRateLimitKey());
		SolrTestServer.get().clear("common");
	}

	@Test(timeout = 60000)
	public void postsOfTheWordAreIndexedAndThePagesCounted() throws Exception {
		wordpress.start(0);
		System.setProperty("wordpress.url", wordpress.url());
		KeywordProfiles.insert(66001, "blogs", "Acme");
		hosts = new ApiJobHosts();
		SolrTestServer solr = hosts.solr;
		job = TestSettings.build("BMWordPressSearchTest.properties", hosts.values, () -> new BMWordPressSearch("BMWordPressSearchTest.properties"));
		// Clears any count left from an earlier run, so the page count asserted below starts from
		// zero.
		new IRDal().write("delete from t_api_ratelimit where keyname=?", job.wordPressRateLimitKey());

		job.runOnce();
		IRSolrServer common = new IRSolrServer(solr.url("common"));
		// The commit makes the documents indexed by the cycle visible to the query below.
		common.solr.commit();
		List<String> found = new ArrayList<>();
		// Sorting by createdOnGMTDate descending gives the same order as the epoch_time values in
		// Posts.
		for (SolrDocument d : common.solr.query(new SolrQuery("collectionName:WORDPRESS").setSort("createdOnGMTDate", SolrQuery.ORDER.desc)).getResults()) {
			IRSCommon doc = new IRSCommon(d);
			// getTime() is in milliseconds, so dividing by 1000 gives back the epoch seconds
			// written in Posts, for example 1765872000.
			found.add(doc.title + "/" + doc.postLink + "/" + doc.name + "/" + doc.createdOnGMTDate.getTime() / 1000 + "/" + doc.word + "/" + doc.sourceId);
		}
		// The word is the profile id joined to the lowercased keyword, and every document gets
		// sourceId rs. Garden is absent because it never mentions acme.
		assertEquals("[Acme one/https://b.example/1/Ann/1765872000/profile-66001-acme/rs, "
				+ "Other/https://b.example/2/Bob/1765785600/profile-66001-acme/rs, "
				+ "Acme three/https://b.example/3/Cy/1765699200/profile-66001-acme/rs]", found.toString());
		// pages 1 and 2 hold the three posts, page 3 is empty: WPApiCallLimit=3 requests
		assertEquals(3, (int) new IRDal().read("select value from t_api_ratelimit where keyname=?", job.wordPressRateLimitKey()).rows.get(0).getInt("value"));
		// A set wpLastFetched with a null wpLastError shows the cycle stamped the keyword and
		// finished without error.
		IRRow row = new IRDal().read("select wpLastFetched, wpLastError from t_brand_keyword_combination where id=66001").rows.get(0);
		assertNotNull(row.getDate("wpLastFetched"));
		assertNull(row.getString("wpLastError"));
	}
}
