package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinerel.bms.airtel.RtPushProfiles;
import com.prinerel.bms.airtel.twm.IRTwMentionPush;
import com.prinerel.stubs.StandInServer;
import com.prinerel.stubs.TwitterStandIn;
import com.prinerel.testutil.TwitterTestHosts;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * IRTwMentionPush (its main on config.properties) on MariaDB standing in for the push target: the
 * mentions of a push profile's Twitter account, read from the Twitter stand-in (twitter-standin.json),
 * are written to dbo.EuroRawData for the profile with their push-log rows, and the newest mention's id
 * is stored as the account's cursor.
 */
public class IRTwMentionPushTest {
	static final int Id = 9300001;
	TwitterStandIn twitter;

	@After
	public void cleanup() throws Exception {
		twitter.stop();
		FbJobSupport.deletePushProfile(Id);
		FbJobSupport.deleteCustomer(Id);
		db("delete from t_twitter_accts where id=?", Id);
		db("delete from t_appdetails where auto_id=?", Id);
		db("delete from t_rt_push_log where docKey in ('tw_9300011', 'tw_9300012') or docKey between 'tw_9300100' and 'tw_9300299'");
	}

	/** Account 9300001 of app 9300001, pushed by its push profile. */
	static void insertAccount() throws Exception {
		FbJobSupport.insertCustomer(Id);
		db("insert into t_appdetails(auto_id, tw_consumerKey, tw_consumerSecret) values (?,'ck','cs')", Id);
		db("insert into t_twitter_accts(id, twitterId, orgId, userId, active, twtOauthToken, twtOauthTokenSecret) values (?,?,?,?,1,'t9300001','ts')",
				Id, (long) Id, Id, Id);
		FbJobSupport.insertPushProfile(Id, "TWITTER");
	}

	/** Runs the job's main until the account's cursor is stored and, when until is given, holds it. */
	static String push(String until) throws Exception {
		Thread push = new Thread(() -> IRTwMentionPush.main(new String[] { "config.properties" }));
		push.start();
		String cursor = null;
		for (; cursor == null || (until != null && !cursor.contains(until)); Thread.sleep(500))
			cursor = new IRDal().read("select twMentionLastIds from t_rt_push_profiles where profileId=?", Id).rows.get(0).getString("twMentionLastIds");
		push.interrupt();
		push.join();
		return cursor;
	}

	@Test(timeout = 60000)
	public void mentionsArePushedAndTheCursorMoved() throws Exception {
		DbTestSupport.init();
		twitter = TwitterTestHosts.start();
		insertAccount();

		String cursor = push(null);

		List<IRRow> pushed = new IRDal().read("select docKey, hashtag from dbo.EuroRawData where profileId=? order by docKey", Id).rows;
		assertEquals("tw_9300011/null tw_9300012/outage,pune", pushed.get(0).getString("docKey") + "/" + pushed.get(0).getString("hashtag") + " "
				+ pushed.get(1).getString("docKey") + "/" + pushed.get(1).getString("hashtag"));
		assertEquals(2, new IRDal().read("select * from t_rt_push_log where docKey in ('tw_9300011', 'tw_9300012')").rows.size());
		assertEquals(Long.valueOf(9300012), RtPushProfiles.getMapFromTwMentionLastIds(cursor).get((long) Id));
	}

	// more new mentions since the account's cursor than one page of 200: the older ones are pushed too
	@Test(timeout = 60000)
	public void mentionsBeyondOnePageAreAllPushed() throws Exception {
		DbTestSupport.init();
		JsonObject data = StandInServer.load(TwitterTestHosts.class.getResource("/twitter-standin.json").getPath());
		for (int i = 9300100; i < 9300300; i++)
			data.getAsJsonArray("statuses").add(JsonParser.parseString("{\"id\": " + i + ", \"user_id\": 9300002, \"text\": \"@brand9300001 hello\","
					+ " \"created_at\": \"Wed Dec 16 12:00:00 +0000 2026\", \"source\": \"<a href=\\\"http://x\\\">Web</a>\"}"));
		twitter = TwitterTestHosts.start(data);
		insertAccount();
		db("update t_rt_push_profiles set twMentionLastIds=? where profileId=?", "{\"" + Id + "\":9300010}", Id);

		push("9300299");

		assertEquals(202, new IRDal().read("select docKey from dbo.EuroRawData where profileId=?", Id).rows.size());
	}
}
