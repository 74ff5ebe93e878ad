/*
 * The test inserts a customer, app keys and an active account 9951 whose twitterId equals its id.
 * It points FbJobSupport's hosts at BMTwMentionsTest.properties and runs one pass. It then checks
 * the common core and mentionsLastFetched. cleanup deletes the rows and stops both the Twitter
 * server and the hosts.
 */
package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.TwitterStandIn;
import com.prinerel.testutil.TwitterTestHosts;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;

import org.junit.After;
import org.junit.Test;

/**
 * BMTwMentions: one cycle reads the mentions timeline of a due Twitter account (keys of its app)
 * from the Twitter stand-in (data: twitter-standin.json), indexes the mentions written by protected users into the common
 * core and records the fetch on the account.
 */
public class BMTwMentionsTest {
	static final int Id = 9951;
	/**
	 * Provides the in-process Solr (hosts.solr) and applies the settings file.
	 */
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


	@Test
	public void protectedMentionsAreIndexedAndTheFetchRecorded() throws Exception {
		hosts = new FbJobSupport("unused");
		twitter = TwitterTestHosts.start();
		FbJobSupport.insertCustomer(Id);
		DbTestSupport.db("insert into t_appdetails(auto_id, tw_consumerKey, tw_consumerSecret) values (?,'ck','cs')", Id);
		DbTestSupport.db("insert into t_twitter_accts(id, twitterId, screenName, orgId, userId, active, twtOauthToken, twtOauthTokenSecret) "
				+ "values (?,?,'brand9951',?,?,1,'t9951','ts')", Id, (long) Id, Id, Id);
		hosts.useSettings("BMTwMentionsTest.properties");

		new BMTwMentions("BMTwMentionsTest.properties").runOnceImpl();

		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		// The commit makes newly added docs visible to the queries that follow.
		cmn.solr.commit();
		// Exactly one doc with a tw_997 prefix is indexed, tw_9971.
		assertEquals(1, cmn.getResult("docKey:tw_997*", 10).getResults().size());
		IRSCommon doc = new IRSCommon(cmn.getResult("docKey:tw_9971", 1).getResults().get(0));
		assertEquals("@brand9951 my bill is wrong", doc.message);
		// twitterId is the mention's author, 9961, not the account's 9951.
		assertEquals(Long.valueOf(9961), doc.twitterId);
		assertEquals("Web", doc.sourceStripped);
		// A non-null mentionsLastFetched is the record of the fetch on the account.
		assertNotNull(new IRDal().read("select mentionsLastFetched from t_twitter_accts where id=?", Id).rows.get(0).getDate("mentionsLastFetched"));
	}
}
