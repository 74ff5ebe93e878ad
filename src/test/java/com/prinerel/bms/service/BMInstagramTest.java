package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.InstagramApiStandIn;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The three Instagram jobs against InstagramApiStandIn, with the ADMIN account 67001 (its own posts:
 * one a day old with two comments, one ten days old) and a brand word "#h7shoes": each job's posts and
 * comments reach the common core under its collection, and its bookkeeping rows are written.
 */
public class BMInstagramTest {
	ApiJobHosts hosts;
	InstagramApiStandIn instagram;

	static String post(String id, long user, long age, String tag, String comments) {
		return "{\"id\":\"" + id + "\",\"type\":\"image\",\"age_seconds\":" + age + ",\"user\":{\"id\":" + user + ",\"username\":\"u" + user
				+ "\",\"full_name\":\"User " + user + "\"},\"tags\":[\"" + tag + "\"],\"caption\":{\"text\":\"#" + tag + " post " + id
				+ "\"},\"link\":\"http://ig/" + id + "\",\"likes\":{\"count\":3},\"comments\":{\"count\":1,\"data\":[" + comments + "]}}";
	}

	@Before
	public void setUp() throws Exception {
		hosts = new ApiJobHosts();
		cleanup();
		// Account 67001 owns 67001_1 (86400 s, one day old, with a comment by 67002) and 67001_2
		// (864000 s, ten days old, tagged sale). User 67002 owns 67001's sibling 67002_1, one hour
		// old and tagged h7shoes.
		instagram = new InstagramApiStandIn(JsonParser.parseString("{\"accessTokens\":[\"h7-ig\"],\"media\":["
				+ post("67001_1", 67001, 86400, "h7shoes", "{\"id\":\"67001_1_c\",\"created_time\":1765900000,\"text\":\"Love them\",\"from\":{\"id\":67002,\"full_name\":\"Ann\"}}") + ","
				+ post("67001_2", 67001, 864000, "sale", "") + "," + post("67002_1", 67002, 3600, "h7shoes", "") + "]}").getAsJsonObject());
		System.setProperty("instagram.url", "http://127.0.0.1:" + instagram.start(0));
		hosts.useSettings("BMInstagramTest.properties");
		db("insert into t_instagram_accounts(id, active, userId, instagramId, accessToken) values (67001, 1, 67001, 67001, 'h7-ig')");
	}

	@After
	public void cleanup() throws Exception {
		// instagram is null only on setUp's own call to cleanup, and hosts is stopped in the same
		// branch.
		if (instagram != null) {
			instagram.stop();
			hosts.stop();
		}
		System.clearProperty("instagram.url");
		db("delete from t_instagram_accounts where id between 67000 and 67999");
		db("delete from t_brand_keyword_combination where id between 67000 and 67999");
		db("delete from t_brand_profiles where id between 67000 and 67999");
		db("delete from t_company where compId between 67000 and 67999");
		db("delete from t_ig_rt_data where id between 67000 and 67999");
	}

	/**
	 * Takes the first hit for the key. get(0) throws when no doc has that key, so a missing doc
	 * fails the test there.
	 */
	static IRSCommon doc(IRSolrServer cmn, String key) throws Exception {
		return new IRSCommon(cmn.getResult("docKey:" + key, 1).getResults().get(0));
	}

	// The account's posts of the last InstagramUserPostFetchUptoDays (7) days and their comments.
	@Test
	public void userPostTrackerIndexesTheAccountsRecentPosts() throws Exception {
		new BMInstagramUserPostTracker("BMInstagramTest.properties").runOnceImpl();

		IRSolrServer cmn = hosts.common();
		// The two docs are post 67001_1 and its comment. 67001_2, at ten days old, lies past the
		// seven-day limit.
		assertEquals(2, cmn.getResult("collectionName:IgPage", 10).getResults().size());
		IRSCommon post = doc(cmn, "ig_67001_1");
		assertEquals(Long.valueOf(67001), post.pageId);
		assertEquals("#h7shoes post 67001_1", post.message);
		assertEquals(Integer.valueOf(3), post.likesCnt);
		// A comment's docKey is "igc_" plus the comment id, and parentDocKey ties it to its post's
		// "ig_" key.
		assertEquals("ig_67001_1", doc(cmn, "igc_67001_1_c").parentDocKey);
		IRRow acct = new IRDal().read("select lastFetched, error from t_instagram_accounts where id=67001").rows.get(0);
		assertNotNull(acct.getDate("lastFetched"));
		assertNull(acct.getString("error"));
	}

	// The posts tagged with the word's hashtag, whoever posted them; the newest post's time is kept for the next fetch.
	@Test
	public void searchIndexesTheHashtagsPostsAndKeepsTheNewestTime() throws Exception {
		// The company must not have expired yet, and its profile must be RUNNING with instagram
		// on, for the word to be searched.
		db("insert into t_company(compId, active, expiresOn) values (67001, 1, now() + interval 1 day)");
		db("insert into t_brand_profiles(id, compId, active, instagram, status, profileName) values (67001, 67001, 1, 1, 'RUNNING', 'h7 profile')");
		// The assertions below look for word h7shoes, the lowercase of the #H7Shoes entry in this
		// word list.
		db("insert into t_brand_keyword_combination(id, profileId, userId, active, word) values (67001, 67001, 67001, 1, 'shoes, #H7Shoes')");

		new BMInstagramSearch("BMInstagramTest.properties").runOnceImpl();

		IRSolrServer cmn = hosts.common();
		// The three docs are 67001_1, its comment and 67002_1. 67001_2 carries only the tag sale.
		assertEquals(3, cmn.getResult("collectionName:IgSearch AND word:h7shoes", 10).getResults().size());
		assertEquals("ig_67001_1", doc(cmn, "igc_67001_1_c").parentDocKey);
		IRRow kw = new IRDal().read("select igLastFetched, igLastPostDetails from t_brand_keyword_combination where id=67001").rows.get(0);
		// 67002_1, at one hour old, is the newest tagged post, so its creation time in seconds is
		// the expected latestTagId.
		long newest = doc(cmn, "ig_67002_1").createdOnGMTDate.getTime() / 1000;
		assertEquals("{\"tags\":[{\"tagName\":\"h7shoes\",\"latestTagId\":" + newest + "}]}", kw.getString("igLastPostDetails"));
	}

	// Each realtime row names a changed post of the account; a post the API does not know marks its row as failed.
	@Test
	public void realtimeTrackerIndexesTheChangedPost() throws Exception {
		// With the cursor at 67000, both rows 67001 and 67002 lie after it.
		hosts.setVariable("LastInstagramRealtimeId", "67000");
		String update = "[{\"changed_aspect\":\"media\",\"object\":\"user\",\"object_id\":67001,\"data\":{\"media_id\":\"%s\"}}]";
		db("insert into t_ig_rt_data(id, json, receivedAt) values (67001, ?, now()), (67002, ?, now())",
				String.format(update, "67001_1"), String.format(update, "67001_9"));

		new BMInstagramRealtimeTracker("BMInstagramTest.properties").runOnceImpl();

		IRSolrServer cmn = hosts.common();
		assertEquals("IgRealtime", doc(cmn, "ig_67001_1").collectionName);
		assertEquals("ig_67001_1", doc(cmn, "igc_67001_1_c").parentDocKey);
		List<IRRow> rows = new IRDal().read("select err, processedAt from t_ig_rt_data where id between 67001 and 67002 order by id").rows;
		// Row 67001 named 67001_1, which exists, so err is false. Row 67002 named the unknown
		// 67001_9, so err is true, and it still gets processedAt.
		assertEquals(false, rows.get(0).getBoolean("err"));
		assertEquals(true, rows.get(1).getBoolean("err"));
		assertTrue(rows.get(1).getDate("processedAt") != null);
	}
}
