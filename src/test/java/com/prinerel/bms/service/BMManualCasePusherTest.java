/*
 * Seeds a customer with Twitter app keys, an active Twitter account holding OAuth tokens, and a
 * pushed tw case, all under one id. It then runs the pusher once and checks both the tweet doc in
 * Solr and the updated case row.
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
import com.prinerel.utils.db.IRRow;

import org.junit.After;
import org.junit.Test;

/**
 * BMManualCasePusher: one cycle takes a new tw case from t_socialdata_push, fetches the tweet from the
 * Twitter stand-in (data: twitter-standin.json) with the keys of the user's account, indexes it into the common core and records
 * the outcome and the doc key on the case.
 */
public class BMManualCasePusherTest {
	/**
	 * One value serves as the customer, app-details, account and case id, and channelId on the
	 * case is its string form.
	 */
	static final int Id = 10102;
	FbJobSupport hosts;
	TwitterStandIn twitter;
	IRSolrServer cmn;

	@After
	public void cleanup() throws Exception {
		DbTestSupport.db("delete from t_socialdata_push where id=?", Id);
		DbTestSupport.db("delete from t_twitter_accts where id=?", Id);
		DbTestSupport.db("delete from t_appdetails where auto_id=?", Id);
		FbJobSupport.deleteCustomer(Id);
		// The tweet doc goes into the shared common core, so it is removed by its key and
		// committed so later tests do not see it.
		cmn.solr.deleteByQuery("docKey:tw_10132");
		cmn.solr.commit();
		twitter.stop();
		hosts.stop();
	}

	@Test
	public void twCaseIsFetchedIndexedAndRecorded() throws Exception {
		hosts = new FbJobSupport("unused");
		cmn = new IRSolrServer(hosts.solr.url("common"));
		twitter = TwitterTestHosts.start();
		FbJobSupport.insertCustomer(Id);
		DbTestSupport.db("insert into t_appdetails(auto_id, tw_consumerKey, tw_consumerSecret) values (?,'ck','cs')", Id);
		DbTestSupport.db("insert into t_twitter_accts(id, twitterId, screenName, orgId, userId, active, twtOauthToken, twtOauthTokenSecret) "
				+ "values (?,?,'brand10102',?,?,1,'t10102','ts')", Id, (long) Id, Id, Id);
		DbTestSupport.db("insert into t_socialdata_push(id, sourceId, channelId, postId, userId, isAdmin, createdOn) values (?,'tw',?,'10132',?,1,now())",
				Id, "" + Id, Id);
		hosts.useSettings("BMManualCasePusherTest.properties");

		new BMManualCasePusher("BMManualCasePusherTest.properties").runOnceImpl();

		cmn.solr.commit();
		IRSCommon doc = new IRSCommon(cmn.getResult("docKey:tw_10132", 1).getResults().get(0));
		assertEquals("@brand10102 my bill is wrong/10142/tw", doc.message + "/" + doc.twitterId + "/" + doc.sourceId);
		IRRow c = new IRDal().read("select * from t_socialdata_push where id=?", Id).rows.get(0);
		// Expected outcome: success true, docKeysCsv is "tw_" plus the post id, and errMsg is
		// null.
		assertEquals("true/tw_10132/null", c.getBoolean("success") + "/" + c.getString("docKeysCsv") + "/" + c.getString("errMsg"));
		assertNotNull(c.getDate("processedOn"));
	}
}
