package com.prinerel.bms.socialmedia.webhose;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.prinerel.stubs.WebhoseStandIn;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Webhose.getPostFeed on the Webhose stand-in (webhose.url), the rules the webhose jobs rest on: a
 * 401 for an unknown token ends the fetch with its status and error and is no API hit; maxResults
 * stops the paging once reached, the feed still telling how many more there are.
 */
public class WebhoseSearchTest {
	static final String Posts = "{tokens:['h6token'], pageSize:1, posts:["
			+ "{uuid:'a', url:'https://n.example/1', title:'Acme one', text:'', crawled:'2026-12-14T08:00:00.000Z', thread:{site_type:'news'}},"
			+ "{uuid:'b', url:'https://n.example/2', title:'Acme two', text:'', crawled:'2026-12-15T08:00:00.000Z', thread:{site_type:'news'}}]}";
	WebhoseStandIn webhose = new WebhoseStandIn(JsonParser.parseString(Posts).getAsJsonObject());
	List<String> news = Arrays.asList("news");

	@After
	public void cleanup() {
		webhose.stop();
		System.clearProperty("webhose.url");
	}

	@Test
	public void unauthorizedIsNoHitAndMaxResultsEndsThePaging() throws Exception {
		webhose.start(0);
		System.setProperty("webhose.url", webhose.url());
		Webhose unknown = new Webhose("other", null, null);
		PostFeed feed = unknown.getPostFeed("(\"acme\")", news, null, null);
		assertEquals(401, feed.statusCode);
		assertEquals("{\"error\":\"Unauthorized: invalid or missing token\"}", feed.error);
		assertEquals(0, feed.posts.size());
		assertEquals(0, unknown.getApiHitCount());

		Webhose known = new Webhose("h6token", null, null);
		feed = known.getPostFeed("(\"acme\")", news, null, 1);
		assertEquals("Acme one", feed.posts.get(0).title);
		assertEquals(1, feed.posts.size());
		assertEquals(1, (int) feed.moreResultsAvailable);
		assertEquals(1, known.getApiHitCount());
	}
}
