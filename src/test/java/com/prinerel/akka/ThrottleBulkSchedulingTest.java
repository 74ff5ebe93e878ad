package com.prinerel.akka;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.prinerel.bms.service.BMBulkScheduling;
import com.prinerel.stubs.TwitterStandIn;
import com.prinerel.testutil.TwitterTestHosts;
import com.prinerel.utils.db.IRDal;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * The throttle rules through the bulk scheduling pair, joined and started by BMBulkScheduling on
 * MariaDB: BulkSchedulingProducer re-pushes each pending bulk message every second, and each of the
 * two consumers sends one message per account per pass to a local server standing in for the
 * Twitter API, which holds every request for 2 s and then refuses it; a message sent through the
 * Twitter stand-in (data: twitter-standin.json) reaches the user it names.
 */
public class ThrottleBulkSchedulingTest {
	static final int Org = 9301, User = 9301, Comp = 9301, App = 9301;
	static final long TwitterId = 9301;
	static final List<String> sentTo = Collections.synchronizedList(new ArrayList<String>());
	static String holdingServer;

	@BeforeClass
	public static void startService() throws Exception {
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket s = server.accept();
					new Thread(() -> hold(s)).start();
				} catch (Exception ex) {
					return;
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
		holdingServer = "http://127.0.0.1:" + server.getLocalPort() + "/1.1/";
		TwitterTestHosts.pointTwitter4jAt(holdingServer);

		BMBulkScheduling service = new BMBulkScheduling("BMBulkSchedulingTest.properties");
		cleanup();
		db("insert into t_twitter_accts(twitterId, orgId, userId, active, twtOauthToken, twtOauthTokenSecret, updatedOn) values (?,?,?,1,'t','ts',now())",
				TwitterId, Org, User);
		db("insert into t_user_org_rel(userId, compId, orgId) values (?,?,?)", User, Comp, Org);
		db("insert into t_company(compId, appId, active) values (?,?,1)", Comp, App);
		db("insert into t_appdetails(auto_id, tw_consumerKey, tw_consumerSecret) values (?,'ck','cs')", App);
		service.runOnceImpl();
	}

	// Reads one request, records whom the status is addressed to, and answers 503 after 2 s.
	static void hold(Socket s) {
		try (Socket sock = s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8));
			int len = 0;
			for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine())
				if (line.toLowerCase().startsWith("content-length:"))
					len = Integer.parseInt(line.substring(15).trim());
			char[] body = new char[len];
			for (int n = 0; n < len;)
				n += in.read(body, n, len - n);
			String status = URLDecoder.decode(new String(body), "UTF-8");
			sentTo.add(status.replaceAll("(?s).*status=@(\\w+).*", "$1"));
			Thread.sleep(2000);
			sock.getOutputStream().write("HTTP/1.1 503 Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
		} catch (Exception ex) {
		}
	}


	// The message row last: the running producer must not see the message before all its users.
	static void addMessage(int bulkId, String... users) throws Exception {
		db("insert into t_bulk_mess_accts(bulkId, accountId, active) values (?,?,1)", bulkId, String.valueOf(TwitterId));
		for (String u : users)
			db("insert into t_bulk_mess_users(bulkId, name, socialId, sent, triggered, active) values (?,?,?,0,0,1)",
					bulkId, u, u.startsWith("broken") ? null : 1L);
		db("insert into t_bulk_messages(bulkId, orgId, status, GMTstartDate, GMTendDate, active, message) "
				+ "values (?,?,'RUNNING',now() - interval 1 day, now() + interval 1 day,1,'Hi')", bulkId, Org);
	}

	static void waitUntil(int expectedSends, int ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end && sentTo.size() < expectedSends;)
			Thread.sleep(200);
		Thread.sleep(3000); // any extra, duplicate send would arrive meanwhile
	}

	@After
	public void clearMessages() throws Exception {
		db("delete from t_bulk_messages where orgId=?", Org);
		db("delete from t_bulk_mess_accts where accountId=?", String.valueOf(TwitterId));
		db("delete from t_bulk_mess_users where bulkId between 9301 and 9399");
		sentTo.clear();
	}

	@AfterClass
	public static void cleanup() throws Exception {
		new ThrottleBulkSchedulingTest().clearMessages();
		db("delete from t_twitter_accts where twitterId=?", TwitterId);
		db("delete from t_user_org_rel where userId=?", User);
		db("delete from t_company where compId=?", Comp);
		db("delete from t_appdetails where auto_id=?", App);
	}

	// A message still being handled is pushed again every second: the push is refused, so each user
	// is sent to once. Each completion frees the message for the next pass, up to the last user.
	@Test
	public void eachItemHandledOnceAndFreedOnCompletion() throws Exception {
		addMessage(9301, "ann", "bob", "cid");
		addMessage(9302, "dan");
		waitUntil(4, 30000);
		List<String> sent = new ArrayList<String>(sentTo);
		Collections.sort(sent);
		assertEquals("[ann, bob, cid, dan]", sent.toString());
		assertEquals(2, new IRDal().read("select * from t_bulk_messages where orgId=? and status='COMPLETED'", Org).rows.size());
	}

	// Messages whose users can't be read make handleData throw on every pass; both consumers keep
	// taking work, so the good message is still sent.
	@Test
	public void consumerKeepsRunningAfterHandleDataThrows() throws Exception {
		addMessage(9311, "broken1");
		addMessage(9312, "broken2");
		Thread.sleep(4000);
		addMessage(9313, "eve");
		waitUntil(1, 30000);
		assertEquals("[eve]", sentTo.toString());
	}

	// Through the Twitter stand-in the account tweets "@fay Hi", which fay sees among her mentions,
	// and fay is marked sent.
	@Test
	public void messageIsTweetedToTheUser() throws Exception {
		TwitterStandIn twitter = TwitterTestHosts.start();
		try {
			addMessage(9321, "fay");
			for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(200))
				if (Boolean.TRUE.equals(new IRDal().read("select sent from t_bulk_mess_users where bulkId=9321").rows.get(0).getBoolean("sent")))
					break;
			assertEquals(Boolean.TRUE, new IRDal().read("select sent from t_bulk_mess_users where bulkId=9321").rows.get(0).getBoolean("sent"));
			Twitter fay = new TwitterFactory().getInstance();
			fay.setOAuthConsumer("ck", "cs");
			fay.setOAuthAccessToken(new AccessToken("t9311", "ts"));
			Status tweet = fay.getMentionsTimeline().get(0);
			assertEquals("@fay Hi/brand9301", tweet.getText() + "/" + tweet.getUser().getScreenName());
		} finally {
			twitter.stop();
			TwitterTestHosts.pointTwitter4jAt(holdingServer);
		}
	}
}
