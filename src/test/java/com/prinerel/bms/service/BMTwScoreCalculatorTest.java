/*
 * The test adds 13 tw docs, tw_10101_1 to 13, to the common core, each n hours old, so all of them
 * fall inside the 30-day window. Docs 1-6 are mentions of brand10101 by four distinct names, 7-10
 * are the account's own tweets, and 11-13 retweet it. It then runs one pass and reads both scores
 * from the account row and from the iscore and escore history tables. cleanup deletes those rows
 * and docs by the same ids, then shuts down the Solr client and both servers.
 */
package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prinerel.stubs.TwitterStandIn;
import com.prinerel.testutil.TwitterTestHosts;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.Date;

import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.common.SolrInputDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMTwScoreCalculator: one cycle scores a due Twitter account from its profile (Twitter stand-in, data:
 * twitter-standin.json)
 * and its last 30 days of tw docs in the common core, and stores the engagement and influence
 * scores on the account and in the score history.
 */
public class BMTwScoreCalculatorTest {
	/**
	 * One number serves as account id, twitterId, org, user, app and docKey prefix.
	 */
	static final int Id = 10101;
	FbJobSupport hosts;
	TwitterStandIn twitter;
	HttpSolrServer cmn;

	@After
	public void cleanup() throws Exception {
		DbTestSupport.db("delete from t_tw_accts_iscore where twitterId=?", (long) Id);
		DbTestSupport.db("delete from t_tw_accts_escore where twitterId=?", (long) Id);
		DbTestSupport.db("delete from t_twitter_accts where id=?", Id);
		DbTestSupport.db("delete from t_appdetails where auto_id=?", Id);
		FbJobSupport.deleteCustomer(Id);
		cmn.deleteByQuery("docKey:tw_10101_*");
		cmn.commit();
		cmn.shutdown();
		twitter.stop();
		hosts.stop();
	}

	/**
	 * Doc n is dated n hours ago, so doc 13 is 13 hours old.
	 */
	static SolrInputDocument tw(int n, long author, String screenName) {
		SolrInputDocument d = new SolrInputDocument();
		d.addField("docKey", "tw_10101_" + n);
		d.addField("sourceId", "tw");
		d.addField("twitterId", author);
		d.addField("twtScreenName", screenName);
		Date at = new Date(System.currentTimeMillis() - n * 3600000L);
		d.addField("createdOnGMTDate", at);
		d.addField("timestamp", at);
		return d;
	}

	// Profile: 3000 followers, 1000 following, 60 lists. Docs: 6 mentions by 4 people, 2 replies and
	// 2 other tweets of the account, 3 retweets of it.
	// e = (2 + 1 + 2 + 4 [2/6] + 10 [4/6]) * 20 / 10 = 38;
	// i = (30*3 + 20*6 [ratio 3] + 20*3 + 10*1 [6 mentions] + 10*3 [3/4 retweets per tweet] + 10*1) / 10 = 32.
	@Test
	public void scoresAreStoredForTheDueAccount() throws Exception {
		hosts = new FbJobSupport("unused");
		cmn = new HttpSolrServer(hosts.solr.url("common"));
		twitter = TwitterTestHosts.start();
		FbJobSupport.insertCustomer(Id);
		DbTestSupport.db("insert into t_appdetails(auto_id, tw_consumerKey, tw_consumerSecret) values (?,'ck','cs')", Id);
		DbTestSupport.db("insert into t_twitter_accts(id, twitterId, screenName, orgId, userId, active, twtOauthToken, twtOauthTokenSecret) "
				+ "values (?,?,'brand10101',?,?,1,'t10101','ts')", Id, (long) Id, Id, Id);
		// Six mentions by four distinct names, with ann and bob twice, giving the 4/6 share in the
		// engagement formula.
		String[] mentioners = { "ann", "bob", "cid", "dan", "ann", "bob" };
		for (int n = 1; n <= 6; n++) {
			// Authors 10151-10156, none equal to the account's id.
			SolrInputDocument m = tw(n, 10150 + n, mentioners[n - 1]);
			m.addField("mentions", "brand10101");
			cmn.add(m);
		}
		for (int n = 7; n <= 10; n++) {
			SolrInputDocument own = tw(n, Id, "brand10101");
			// Docs 7 and 8 carry a parent status and are the two replies; 9 and 10 are the two
			// other tweets.
			if (n <= 8)
				own.addField("parentStatusId", 10190L + n);
			cmn.add(own);
		}
		for (int n = 11; n <= 13; n++) {
			// Retweets of the account: statusRetweeted is set and the parent screen name is
			// brand10101.
			SolrInputDocument rt = tw(n, 10150 + n, "rt" + n);
			rt.addField("parentScreenName", "brand10101");
			rt.addField("parentStatusId", 10180L);
			rt.addField("statusRetweeted", true);
			cmn.add(rt);
		}
		cmn.commit();
		hosts.useSettings("BMTwScoreCalculatorTest.properties");

		new BMTwScoreCalculator("BMTwScoreCalculatorTest.properties").runOnceImpl();

		IRRow acc = new IRDal().read("select * from t_twitter_accts where id=?", Id).rows.get(0);
		// Both values match the formula worked out above the test, 38 and 32.
		assertEquals("38/32", acc.getInt("engagementScore") + "/" + acc.getInt("influenceScore"));
		assertNotNull(acc.getDate("last_scored"));
		assertEquals(Integer.valueOf(32), new IRDal().read("select score from t_tw_accts_iscore where twitterId=?", (long) Id).rows.get(0).getInt("score"));
		assertEquals(Integer.valueOf(38), new IRDal().read("select score from t_tw_accts_escore where twitterId=?", (long) Id).rows.get(0).getInt("score"));
	}
}
