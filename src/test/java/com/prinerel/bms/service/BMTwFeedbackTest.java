/*
 * The test seeds a customer through FbJobSupport, app keys, a Twitter account with a set
 * twfLastEventCreatedAt, and two feedback rows, h4f1 and h4f2, for the account's twitter id. It
 * then runs one pass. The consumer writes its results after runOnceImpl returns, so the test polls
 * the account row for up to 30 seconds until twfLastConsumed is set, and only then asserts.
 * cleanup deletes the rows and stops the Twitter server.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinerel.stubs.TwitterStandIn;
import com.prinerel.testutil.TwitterTestHosts;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Test;

/**
 * BMTwFeedback: its producer and consumer take an account with pending feedback, fetch the feedback
 * events since the account's last event from the Twitter stand-in (data: twitter-standin.json), write
 * the latest update of each feedback onto its row and keep the last event's time as the resume point.
 */
public class BMTwFeedbackTest {
	/**
	 * Id is used as org, user, app and account id; TwitterId is both the account's twitterId and
	 * the fromUserId of the feedback rows.
	 */
	static final int Id = 64002, TwitterId = 64001;
	TwitterStandIn twitter;

	@After
	public void cleanup() throws Exception {
		db("delete from t_twitter_feedback_details where orgId=?", Id);
		db("delete from t_twitter_accts where id=?", Id);
		db("delete from t_appdetails where auto_id=?", Id);
		FbJobSupport.deleteCustomer(Id);
		twitter.stop();
	}

	@Test
	public void latestUpdateOfEachFeedbackIsStored() throws Exception {
		DbTestSupport.init();
		twitter = TwitterTestHosts.start();
		FbJobSupport.insertCustomer(Id);
		db("insert into t_appdetails(auto_id, tw_consumerKey, tw_consumerSecret) values (?,'ck','cs')", Id);
		db("insert into t_twitter_accts(id, twitterId, screenName, orgId, userId, active, twtOauthToken, twtOauthTokenSecret, twfLastEventCreatedAt) "
				+ "values (?,?,'h4brand',?,?,1,'t64001','ts','2026-12-15 09:00:00')", Id, (long) TwitterId, Id, Id);
		for (String request : new String[] { "h4f1", "h4f2" })
			db("insert into t_twitter_feedback_details(fromUserId, orgId, requestId) values (?,?,?)", TwitterId, Id, request);

		new BMTwFeedback("BMTwFeedback.properties").runOnceImpl();

		IRRow acc = null;
		// The loop ends once twfLastConsumed is set or 30 s have passed; on timeout acc holds the
		// last read, and the assertions below fail on it.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(500)) {
			acc = new IRDal().read("select * from t_twitter_accts where id=?", Id).rows.get(0);
			if (acc.getDate("twfLastConsumed") != null)
				break;
		}
		assertNull(acc.getString("twfLastError"));
		SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The resume point moves two hours past its seeded value, to the time of the last event
		// fetched.
		assertEquals("2026-12-15 11:00", at.format(acc.getDate("twfLastEventCreatedAt")));
		IRRow f1 = new IRDal().read("select * from t_twitter_feedback_details where orgId=? and requestId='h4f1'", Id).rows.get(0);
		// Score, text and externalId all come from the latest update of h4f1.
		assertEquals("4/solved, thanks/case-h4f1", f1.getInt("score") + "/" + f1.getString("text") + "/" + f1.getString("externalId"));
		// h4f2 has a row but its score stays null.
		assertNull(new IRDal().read("select * from t_twitter_feedback_details where orgId=? and requestId='h4f2'", Id).rows.get(0).getInt("score"));
	}
}
