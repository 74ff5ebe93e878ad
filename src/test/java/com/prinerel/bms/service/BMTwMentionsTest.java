package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.testutil.TwitterStandIn;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;

import org.junit.After;
import org.junit.Test;

/**
 * BMTwMentions: one cycle reads the mentions timeline of a due Twitter account (keys of its app)
 * from a local Twitter stand-in, indexes the mentions written by protected users into the common
 * core and records the fetch on the account.
 */
public class BMTwMentionsTest {
	static final int Id = 9951;
	FbJobSupport hosts;
	TwitterStandIn twitter;

	@After
	public void cleanup() throws Exception {
		DbTestSupport.db("delete from t_twitter_accts where id=?", Id);
		DbTestSupport.db("delete from t_appdetails where auto_id=?", Id);
		FbJobSupport.deleteCustomer(Id);
		twitter.stop();
		hosts.stop();
	}

	static String status(long id, long userId, boolean isProtected, String text) {
		return "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"text\":\"" + text + "\",\"created_at\":\"Wed Dec 16 10:00:00 +0000 2026\","
				+ "\"source\":\"<a href=\\\"http://x\\\">Web</a>\",\"user\":{\"id\":" + userId + ",\"screen_name\":\"u" + userId
				+ "\",\"name\":\"User\",\"protected\":" + isProtected + ",\"created_at\":\"Mon Jan 05 10:00:00 +0000 2015\"}}";
	}

	@Test
	public void protectedMentionsAreIndexedAndTheFetchRecorded() throws Exception {
		hosts = new FbJobSupport("unused");
		twitter = new TwitterStandIn();
		twitter.answer("statuses/mentions_timeline.json",
				"[" + status(9971, 9961, true, "@brand my bill is wrong") + "," + status(9972, 9962, false, "@brand hello") + "]");
		FbJobSupport.insertCustomer(Id);
		DbTestSupport.db("insert into t_appdetails(auto_id, tw_consumerKey, tw_consumerSecret) values (?,'ck','cs')", Id);
		DbTestSupport.db("insert into t_twitter_accts(id, twitterId, screenName, orgId, userId, active, twtOauthToken, twtOauthTokenSecret) "
				+ "values (?,?,'brand',?,?,1,'t','ts')", Id, (long) Id, Id, Id);
		hosts.useSettings("BMTwMentionsTest.properties");

		new BMTwMentions("BMTwMentionsTest.properties").runOnceImpl();

		assertEquals("[/1.1/statuses/mentions_timeline.json]", twitter.requested.toString());
		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		assertEquals(1, cmn.getResult("docKey:tw_997*", 10).getResults().size());
		IRSCommon doc = new IRSCommon(cmn.getResult("docKey:tw_9971", 1).getResults().get(0));
		assertEquals("@brand my bill is wrong", doc.message);
		assertEquals(Long.valueOf(9961), doc.twitterId);
		assertEquals("Web", doc.sourceStripped);
		assertNotNull(new IRDal().read("select mentionsLastFetched from t_twitter_accts where id=?", Id).rows.get(0).getDate("mentionsLastFetched"));
	}
}
