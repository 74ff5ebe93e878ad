/*
 * setUp builds a TumblrApiStandIn from JSON with one API key, two blogs and 25 posts, and
 * publishes its port through the tumblr.url system property. It then points ApiJobHosts at
 * BMTumblrTest.properties. cleanup stops both servers and deletes every h7-prefixed or 67000-67999
 * row; setUp calls it first, so stale rows go before seeding. Each test inserts accounts or a
 * tracked word and sets the matching Last...UpdatedOnDt variable far in the past so they are
 * picked up. It then runs one pass and checks the common core and the schedule tables.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.TumblrApiStandIn;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * BMTumblrBlog and BMTumblrWordSearch against TumblrApiStandIn: new blog accounts and tracked words
 * enter their schedules, each due blog's or word's posts reach the common core (blog posts with the
 * likes and reblogs of their notes), and the schedule rows keep the newest post's date.
 */
public class BMTumblrTest {
	ApiJobHosts hosts;
	TumblrApiStandIn tumblr;

	/**
	 * age_seconds is (id - 67000) * 3600, so post 67001 is 3600 s old and 67025 is 90000 s old,
	 * which makes the lowest id the newest. more is spliced inside the object, so it must begin
	 * with a comma.
	 */
	static String post(long id, String blog, String tags, String more) {
		return "{\"blog_name\":\"" + blog + "\",\"id\":" + id + ",\"post_url\":\"http://" + blog + "/" + id + "\",\"type\":\"text\",\"age_seconds\":" + (id - 67000) * 3600
				+ ",\"reblog_key\":\"k" + id + "\",\"tags\":[" + tags + "],\"title\":\"Post " + id + "\",\"body\":\"<p>About <b>shoes</b></p>\"" + more + "}";
	}

	@Before
	public void setUp() throws Exception {
		hosts = new ApiJobHosts();
		cleanup();
		// Adds 22 posts by ann, ids 67004-67025, all tagged h7shoes; together with 67001 and 67003
		// that makes 24 tagged posts.
		String older = "";
		for (long id = 67004; id <= 67025; id++)
			older += "," + post(id, "ann", "\"h7shoes\"", "");
		// The notes of 67001 hold a like by ann, a reblog by raj and a reblog by h7brand itself.
		// The test expects 1 like and 1 resharer, so the blog's own reblog is not counted, while
		// favCnt takes note_count 3.
		tumblr = new TumblrApiStandIn(JsonParser.parseString("{\"apiKeys\":[\"h7-tumblr\"],\"blogs\":[{\"name\":\"h7brand\"},{\"name\":\"h7other\"}],\"posts\":["
				+ post(67001, "h7brand", "\"h7shoes\"", ",\"note_count\":3,\"notes\":[{\"type\":\"like\",\"blog_name\":\"ann\"},{\"type\":\"reblog\",\"blog_name\":\"raj\"},"
						+ "{\"type\":\"reblog\",\"blog_name\":\"h7brand\"}]") + "," + post(67002, "h7brand", "\"store\"", "") + ","
				+ post(67003, "ann", "\"H7Shoes\"", "") + older + "]}").getAsJsonObject());
		// Set in setUp, so it is in place before any test constructs a job.
		System.setProperty("tumblr.url", "http://127.0.0.1:" + tumblr.start(0));
		hosts.useSettings("BMTumblrTest.properties");
	}

	@After
	public void cleanup() throws Exception {
		// tumblr is null on the first call from setUp, before anything has started; hosts is
		// stopped only together with it.
		if (tumblr != null) {
			tumblr.stop();
			hosts.stop();
		}
		System.clearProperty("tumblr.url");
		db("delete from t_tumblr_accts where id between 67000 and 67999");
		db("delete from t_tumblr_tracking_schedule where blog_name like 'h7%'");
		db("delete from t_word_to_track where id between 67000 and 67999");
		db("delete from t_tumblr_word_tracking_schedule where word like 'h7%'");
		db("delete from t_user_org_rel where userId between 67000 and 67999");
		db("delete from t_company where compId between 67000 and 67999");
		db("delete from t_appdetails where auto_id between 67000 and 67999");
	}

	/** A blog account whose org's company has an app with the given Tumblr key. */
	static void account(int id, String blog, String key) throws Exception {
		// One number serves as app, company, user and org id, linking account to org to company to
		// the app holding the key; the company is active and expires a day ahead.
		db("insert into t_appdetails(auto_id, app_name, tumblr_Consumer_Key) values (?, 'h7', ?)", id, key);
		db("insert into t_company(compId, appId, active, expiresOn) values (?, ?, 1, now() + interval 1 day)", id, id);
		db("insert into t_user_org_rel(userId, compId, orgId) values (?, ?, ?)", id, id, id);
		db("insert into t_tumblr_accts(id, active, blogName, orgId, userId, updatedOn) values (?, 1, ?, ?, ?, now())", id, blog, id, id);
	}

	// The second blog's only key is refused (401), which deactivates its schedule row.
	@Test
	public void blogPostsAreIndexedAndAnUnauthorizedBlogIsDeactivated() throws Exception {
		// h7brand's key is the server's only configured apiKey; h7other's key is not, which
		// produces the 401.
		account(67021, "h7brand", "h7-tumblr");
		account(67022, "h7other", "revoked");
		hosts.setVariable("LastTumblrBlogUpdatedOnDt", "2000-01-01 00:00:00");

		new BMTumblrBlog("BMTumblrTest.properties").runOnceImpl();

		IRSolrServer cmn = hosts.common();
		// Only h7brand's two posts, 67001 and 67002, are indexed.
		assertEquals(2, cmn.getResult("docKey:tm_*", 10).getResults().size());
		IRSCommon post = new IRSCommon(cmn.getResult("docKey:tm_67001", 1).getResults().get(0));
		// The HTML markup of the body is stripped to plain text.
		assertEquals("About shoes", post.message);
		assertEquals(Integer.valueOf(3), post.favCnt);
		assertEquals(Integer.valueOf(1), post.likesCnt);
		assertEquals(Integer.valueOf(1), post.resharersCnt);
		List<IRRow> rows = new IRDal().read("select * from t_tumblr_tracking_schedule where blog_name like 'h7%' order by blog_name").rows;
		// Ordering by blog_name puts h7brand first and h7other second; the dates are compared in
		// whole seconds.
		assertEquals(post.createdOnGMTDate.getTime() / 1000, rows.get(0).getDate("latest_published").getTime() / 1000);
		assertEquals(false, rows.get(1).getBoolean("active"));
		assertTrue(rows.get(1).getString("why_inactive").startsWith("All tokens were unauthorized"));
	}

	// The stored date moves past the accounts just scheduled, so the next pass does not read them again.
	@Test
	public void scheduledBlogAccountsAreNotReadAgain() throws Exception {
		account(67021, "h7brand", "h7-tumblr");
		hosts.setVariable("LastTumblrBlogUpdatedOnDt", "2000-01-01 00:00:00");

		new BMTumblrBlog("BMTumblrTest.properties").runOnceImpl();

		// One row back means the account's updatedOn is at or below the value now stored in the
		// variable.
		assertEquals(1, new IRDal().read("select 1 from t_tumblr_accts a, t_variables v where a.id=67021 "
				+ "and v.name='LastTumblrBlogUpdatedOnDt' and a.updatedOn <= v.value").rows.size());
	}

	// 24 tagged posts of the last 7 days (TumblrWordSearchFirstFetchOlderDataDays) take two pages of 20.
	@Test
	public void postsTaggedWithATrackedWordAreIndexed() throws Exception {
		// The word is h7-prefixed, so cleanup's schedule delete also removes its row.
		db("insert into t_word_to_track(id, userId, orgId, compId, matchType, word, active, tumblr, updatedOn) values (67021, 67021, 67021, 67021, 0, 'h7shoes', 1, 1, now())");
		hosts.setVariable("LastTumblrWordUpdatedOnDt", "2000-01-01 00:00:00");

		new BMTumblrWordSearch("BMTumblrTest.properties").runOnceImpl();

		IRSolrServer cmn = hosts.common();
		// 67002 lacks the tag, while 67003's "H7Shoes" is counted, so the tag match ignores case.
		assertEquals(24, cmn.getResult("word:h7shoes", 0).getResults().getNumFound());
		IRSCommon newest = new IRSCommon(cmn.getResult("docKey:tm_67001", 1).getResults().get(0));
		assertNotNull(cmn.getResult("docKey:tm_67003", 1).getResults().get(0));
		IRRow row = new IRDal().read("select latest_published from t_tumblr_word_tracking_schedule where word='h7shoes'").rows.get(0);
		// 67001 is the youngest post (3600 s), so its date becomes the schedule's
		// latest_published.
		assertEquals(newest.createdOnGMTDate.getTime() / 1000, row.getDate("latest_published").getTime() / 1000);
	}
}
