/*
 * The test attaches a WriterAppender, which writes only message text, to the BMTwUserStream
 * logger, inserts an account with userStream=1 and runs one scan. It then polls the captured log
 * for the friends list sent when the stream opens. Only after that wait succeeds does it post a
 * tweet naming the account as a second user through twitter4j, so the tweet arrives while the
 * stream is open, and it polls again for that tweet's onStatus line. cleanup detaches the
 * appender, deletes the rows and stops the server.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertTrue;

import com.prinerel.stubs.TwitterStandIn;
import com.prinerel.testutil.TwitterTestHosts;
import com.prinerel.utils.db.DbTestSupport;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Test;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * BMTwUserStream: one scan starts the user stream of an account marked for streaming on the Twitter
 * stand-in (data: twitter-standin.json); its listener logs the friends list it is sent and a tweet
 * that names the account, posted after the stream opened.
 */
public class BMTwUserStreamTest {
	static final int Id = 64003;
	TwitterStandIn twitter;
	/**
	 * Holds the captured log text, which logged reads while holding the writer's monitor.
	 */
	final StringWriter log = new StringWriter();
	/**
	 * The "%m%n" layout writes just the message and a newline, so expected lines can be matched
	 * verbatim.
	 */
	final WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);

	@After
	public void cleanup() throws Exception {
		Logger.getLogger(BMTwUserStream.class).removeAppender(appender);
		db("delete from t_twitter_accts where id=?", Id);
		db("delete from t_appdetails where auto_id=?", Id);
		FbJobSupport.deleteCustomer(Id);
		twitter.stop();
	}

	/**
	 * Polls every 200 ms for up to 20 s, returning true as soon as the text appears and false on
	 * timeout.
	 */
	boolean logged(String line) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(200))
			synchronized (log) {
				if (log.toString().contains(line))
					return true;
			}
		return false;
	}

	@Test
	public void streamedFriendsAndMentionAreLogged() throws Exception {
		DbTestSupport.init();
		twitter = TwitterTestHosts.start();
		Logger.getLogger(BMTwUserStream.class).addAppender(appender);
		FbJobSupport.insertCustomer(Id);
		db("insert into t_appdetails(auto_id, tw_consumerKey, tw_consumerSecret) values (?,'ck','cs')", Id);
		db("insert into t_twitter_accts(id, twitterId, screenName, twtUsrName, orgId, userId, active, userStream, twtOauthToken, twtOauthTokenSecret) "
				+ "values (?,?,'h4brand','h4brand',?,?,1,1,'t64001','ts')", Id, (long) Id, Id, Id);

		new BMTwUserStream("BMTwUserStream.properties").runOnceImpl();
		// Friend id 64012 follows onFriendList on its own line.
		assertTrue(logged("onFriendList\n64012\n"));

		// A second user with the same consumer keys but a different access token; its screen name
		// h4ann shows up in the onStatus line.
		Twitter ann = new TwitterFactory().getInstance();
		ann.setOAuthConsumer("ck", "cs");
		ann.setOAuthAccessToken(new AccessToken("t64011", "ts"));
		ann.updateStatus("@h4brand where is my refund?");
		assertTrue(logged("onStatus @h4ann - @h4brand where is my refund?"));
	}
}
