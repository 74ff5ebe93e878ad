package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonParser;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.FlickrApiStandIn;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import org.junit.After;
import org.junit.Test;

/**
 * BMFlickrSearch against FlickrApiStandIn, signing with the keys of t_appdetails row 1: a brand word
 * "#h7shoes, store opening" is searched as a tag and as text; the matching photos, with their page
 * link and comment count, and their comments reach the common core, and the word's flLastFetched and
 * the lastFlickrUpdatedOnDt schedule are stamped.
 */
public class BMFlickrSearchTest {
	ApiJobHosts hosts;
	FlickrApiStandIn flickr;
	/**
	 * True only when this test filled in the keys itself, so cleanup nulls them only then and
	 * leaves keys the row already had.
	 */
	boolean keysSet;

	static String photo(String id, String title, String tags, String comments) {
		return "{\"id\":\"" + id + "\",\"owner\":\"" + id + "@N01\",\"title\":\"" + title + "\",\"description\":{\"_content\":\"about " + title
				+ "\"},\"dateupload\":\"1765800000\",\"lastupdate\":\"1765800000\",\"datetaken\":\"2025-12-15 10:00:00\",\"ownername\":\"o" + id
				+ "\",\"views\":\"4\",\"tags\":\"" + tags + "\",\"latitude\":\"0\",\"longitude\":\"0\",\"urls\":[{\"type\":\"photopage\",\"_content\":\"http://fl/"
				+ id + "\"}],\"comments\":[" + comments + "]}";
	}

	@After
	public void cleanup() throws Exception {
		if (flickr != null)
			flickr.stop();
		hosts.stop();
		System.clearProperty("flickr.url");
		if (keysSet)
			db("update t_appdetails set fl_API_KEY=null, fl_SECRET_KEY=null where auto_id=1");
		db("delete from t_brand_keyword_combination where id between 67000 and 67999");
		db("delete from t_brand_profiles where id between 67000 and 67999");
	}

	@Test
	public void photosOfTheTagAndTextSearchesAndTheirCommentsAreIndexed() throws Exception {
		hosts = new ApiJobHosts();
		db("insert ignore into t_appdetails (auto_id, app_name) values (1, 'local')");
		keysSet = new IRDal().write("update t_appdetails set fl_API_KEY='h7-flickr-key', fl_SECRET_KEY='h7-flickr-secret' where auto_id=1 and fl_API_KEY is null") > 0;
		IRRow app = new IRDal().read("select fl_API_KEY, fl_SECRET_KEY from t_appdetails where auto_id=1").rows.get(0);
		// Photo 67001 carries the h7shoes tag and one comment, 67002 has the title Store opening,
		// and 67003 matches neither the tag nor the text.
		flickr = new FlickrApiStandIn(JsonParser.parseString("{\"apps\":[{\"api_key\":\"" + app.getString("fl_API_KEY") + "\",\"secret\":\""
				+ app.getString("fl_SECRET_KEY") + "\"}],\"photos\":[" + photo("67001", "Run", "h7shoes running",
						"{\"id\":\"67001-1\",\"authorname\":\"raj\",\"datecreate\":\"1765801000\",\"_content\":\"Nice shoes\"}") + ","
				+ photo("67002", "Store opening", "store", "") + "," + photo("67003", "Sunset", "sunset", "") + "]}").getAsJsonObject());
		System.setProperty("flickr.url", "http://127.0.0.1:" + flickr.start(0));
		db("insert into t_brand_profiles(id, active, flickr, status, profileName) values (67011, 1, 1, 'RUNNING', 'h7 flickr')");
		// The comma splits the word into the hashtag part and the phrase store opening.
		db("insert into t_brand_keyword_combination(id, profileId, userId, active, word) values (67011, 67011, 67011, 1, '#h7shoes , store opening')");
		// A schedule far in the past makes the keyword due on this run.
		hosts.setVariable("lastFlickrUpdatedOnDt", "2000-01-01 00:00:00");
		hosts.useSettings("BMFlickrSearchTest.properties");

		new BMFlickrSearch("BMFlickrSearchTest.properties").runOnceImpl();

		IRSolrServer cmn = hosts.common();
		assertEquals(3, cmn.getResult("collectionName:FlickrSearch", 10).getResults().size());
		IRSCommon run = new IRSCommon(cmn.getResult("docKey:fl_67001", 1).getResults().get(0));
		assertEquals("about Run", run.message);
		assertEquals("http://fl/67001", run.postLink);
		assertEquals(Integer.valueOf(1), run.commentsCnt);
		IRSCommon comment = new IRSCommon(cmn.getResult("docKey:flc_67001-1", 1).getResults().get(0));
		assertEquals("Nice shoes", comment.message);
		assertEquals("fl_67001", comment.parentDocKey);
		assertEquals("Store opening", new IRSCommon(cmn.getResult("docKey:fl_67002", 1).getResults().get(0)).title);
		assertNotNull(new IRDal().read("select flLastFetched from t_brand_keyword_combination where id=67011").rows.get(0).getDate("flLastFetched"));
	}
}
