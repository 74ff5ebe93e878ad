package com.prinerel.apiclient.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinerel.stubs.GraphApiStandIn;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FacebookTest {
	static final String TOKEN = "token-1";
	static GraphApiStandIn api;

	@BeforeClass
	public static void start() throws Exception {
		api = new GraphApiStandIn(TOKEN);
		System.setProperty("facebook.graph.url", api.url());
		api.putObject("1_2", "{\"id\":\"1_2\"}");
		for (int i = 0; i < 250; i++)
			api.addToEdge("1_2", "comments", "{\"id\":\"2_" + i + "\",\"message\":\"m" + i + "\"}");
		for (int i = 0; i < 5; i++)
			api.addToEdge("1", "conversations", "{\"id\":\"t_" + i + "\",\"updated_time\":\"2020-01-0" + (9 - i) + "T10:00:00+0000\"}");
		api.addToEdge("1", "ratings", "{\"rating\":5,\"created_time\":\"2020-01-03T10:00:00+0000\",\"reviewer\":{\"id\":\"7\"}}",
				"{\"rating\":4,\"created_time\":\"2020-01-02T10:00:00+0000\",\"reviewer\":{\"id\":\"8\"}}",
				"{\"rating\":1,\"created_time\":\"2020-01-01T10:00:00+0000\",\"reviewer\":{\"id\":\"9\"}}");
		api.putObject("u1", "{\"id\":\"u1\",\"name\":\"U\",\"metadata\":{\"type\":\"user\"}}");
		api.putObject("p1", "{\"id\":\"p1\",\"name\":\"P\",\"metadata\":{\"type\":\"page\"}}");
		api.addToEdge("v1", "insights", "{\"name\":\"views\",\"period\":\"day\",\"values\":[{\"value\":5},{\"value\":{\"a\":3}},{\"value\":1.5}]}");
	}

	@AfterClass
	public static void stop() {
		api.stop();
		System.clearProperty("facebook.graph.url");
	}

	@Test
	public void feedsArePagedToTheEndOrToMaxOrSince() throws Exception {
		Facebook fb = new Facebook(TOKEN);
		// The max of 2000 is above the 250 comments, so paging runs to the end of the feed, and a
		// null paging.next shows that the last page was reached.
		CommentFeed all = fb.getObjectComments("1_2", 2000);
		assertEquals(250, all.data.size());
		assertEquals("2_249", all.data.get(249).id);
		assertNull(all.paging.next);
		// A max of 150 stops paging partway through the same 250 comments.
		assertEquals(150, fb.getObjectComments("1_2", 150).data.size());

		// ratings older than since are dropped
		RatingFeed ratings = fb.getPageRatings("1", new DateTime(2020, 1, 2, 0, 0, DateTimeZone.UTC).toDate(), 10);
		// Since is 2020-01-02 00:00 UTC: the rating of 1, created on 2020-01-01, is dropped, while
		// the rating of 4, created on 2020-01-02 at 10:00, is kept.
		assertEquals(Arrays.asList(5, 4), Arrays.asList(ratings.data.get(0).rating, ratings.data.get(1).rating));

		// each call on the same object goes on from the last one, as IRAkkaFbMessageWorker pages threads
		fb.setCoversationThreadLimit(2);
		int[] sizes = new int[4];
		for (int i = 0; i < 4; i++)
			sizes[i] = fb.getPageConversations("1", null, null, 2, 10, "id,messages{id}").data.size();
		// With a thread limit of 2 and five threads, each call resumes after the previous one: 2,
		// 2, then the last 1, and the fourth call finds none left.
		assertEquals("[2, 2, 1, 0]", Arrays.toString(sizes));
	}

	@Test
	public void threadsTrimmedToMaxFromALastPageComeInTheNextCall() throws Exception {
		Facebook fb = new Facebook(TOKEN).setCoversationThreadLimit(2);
		int[] sizes = new int[3];
		for (int i = 0; i < 3; i++)
			sizes[i] = fb.getPageConversations("1", null, null, 3, 10, "id,messages{id}").data.size();
		// With pages of 2 and a max of 3, the first call's second page (t_2, t_3) is cut to 3
		// threads, and the trimmed t_3 comes back in the second call together with t_4, giving 3,
		// 2, 0 with all five threads seen.
		assertEquals("[3, 2, 0]", Arrays.toString(sizes));
	}

	@Test
	public void batchGivesOneAnswerPerRequestInOrder() throws Exception {
		List<BatchRequest> reqs = FacebookUtils.generateProfileQuery(Arrays.asList("u1", "p1"), null);
		reqs.add(new BatchRequest("GET", "?ids=nope&fields=id", null, false));
		List<BatchResponse> resp = FacebookUtils.makeBatchCall(reqs, TOKEN, 1, true);
		// Both profile ids share one generated request, so two requests give two answers, in
		// request order.
		assertEquals(2, resp.size());
		assertEquals(200, resp.get(0).code);
		Map<String, Profile> profiles = resp.get(0).getMappedProfileFeedFromBody();
		assertEquals(TypesUtil.ProfileType.user, profiles.get("u1").getProfileType());
		assertEquals(TypesUtil.ProfileType.page, profiles.get("p1").getProfileType());
		// The unknown id "nope" fails on its own with 400 and a GraphMethodException, without
		// affecting the first answer.
		assertEquals(400, resp.get(1).code);
		assertTrue(resp.get(1).body.contains("GraphMethodException"));

		// a batch call refused as a whole gives its answer to every request
		resp = FacebookUtils.makeBatchCall(reqs, "bad", true);
		assertEquals(2, resp.size());
		assertTrue(resp.get(1).code == 400 && resp.get(1).body.contains("OAuthException"));
	}

	@Test
	public void apiErrorsComeBackInTheObjectAndConnectionFailuresThrow() throws Exception {
		// A rejected token does not throw; the 400, the OAuthException type and code 190 are read
		// from the returned Post.
		Post p = new Facebook("bad").getPost("1_2", "id");
		assertEquals(400, p.statusCode);
		assertEquals("OAuthException", p.error.type);
		assertEquals(190, p.error.code);
		assertNull(p.error.error_subcode);

		Comment c = new Facebook(TOKEN).getComment("nope", "id");
		assertEquals(400, c.statusCode);
		assertEquals(100, c.error.code);

		// untyped insight values keep integers as Integer, which BMFbVideoInsights relies on
		List<InsightDataPoint> values = new Facebook(TOKEN).getInsights("v1", null).data.get(0).values;
		assertEquals(Integer.valueOf(5), values.get(0).value);
		assertEquals(Integer.valueOf(3), ((Map<?, ?>) values.get(1).value).get("a"));
		assertEquals(Double.valueOf(1.5), values.get(2).value);

		// The port is taken from a socket that is closed right away, so nothing listens on it and
		// the client's connection is refused.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("facebook.graph.url", "http://127.0.0.1:" + port);
		try {
			new Facebook(TOKEN).getPost("1_2", "id");
			// This line is reached only when getPost returns instead of throwing the expected
			// IOException.
			throw new AssertionError("no IOException");
		} catch (IOException expected) {
		} finally {
			System.setProperty("facebook.graph.url", api.url());
		}
	}
}
