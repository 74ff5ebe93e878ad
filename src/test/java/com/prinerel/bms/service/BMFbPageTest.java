/*
 * Runs the Facebook page job end to end on one ADMIN page whose feed holds a status post with two
 * comments and a link post. The local producer and consumer actors are started on that data, then
 * the page's recorded fetch and the three docs in the common core are checked. Cleanup stops the
 * actors, deletes the page and stops the hosts.
 */
package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.fbpage.IRFbPageAkkaLocalConsumer;
import com.prinerel.bms.akka.fbpage.IRFbPageAkkaLocalProducer;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.util.Date;
import java.util.List;

import org.apache.solr.common.SolrDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMFbPage: its local producer and consumer, joined as BMFbPage.startSystem joins them (in an actor
 * system this test shuts down again), take one due ADMIN page, fetch its feed and the comments of
 * its posts from the Graph API stand-in, index them into the common core and record the fetch in
 * t_fb_pages.
 */
public class BMFbPageTest {
	static final int Id = 9601;
	static final String Token = "fbpage-9601";
	FbJobSupport hosts;
	ActorSystem system;

	@After
	public void cleanup() throws Exception {
		if (system != null)
			system.terminate();
		FbJobSupport.deletePage(Id);
		hosts.stop();
	}

	@Test
	public void pagePostsAndCommentsAreIndexedAndTheFetchRecorded() throws Exception {
		hosts = new FbJobSupport(Token);
		// Cut to whole seconds and moved an hour back; the assertEquals on fbpageLastPosttime
		// compares against this exact Date, so a leftover millisecond part would fail it.
		Date posted = new Date(System.currentTimeMillis() / 1000 * 1000 - 3600000L);
		String t = FbJobSupport.graphDate(posted);
		hosts.graph.addToEdge("9601", "feed",
				"{\"id\":\"9601_1\",\"type\":\"status\",\"created_time\":\"" + t + "\",\"updated_time\":\"" + t
						+ "\",\"message\":\"Great service, thanks\",\"from\":{\"id\":\"9601\",\"name\":\"Page\"},\"shares\":{\"count\":3}}",
				// a plain link post is not collected
				"{\"id\":\"9601_2\",\"type\":\"link\",\"created_time\":\"" + t + "\",\"from\":{\"id\":\"9601\",\"name\":\"Page\"}}");
		// These two comments on 9601_1 give the post doc its commentsCnt of 2 and make two of the
		// three docs found below.
		hosts.graph.addToEdge("9601_1", "comments",
				"{\"id\":\"1_11\",\"message\":\"love it\",\"created_time\":\"" + t + "\",\"from\":{\"id\":\"9611\",\"name\":\"Ann\"}}",
				"{\"id\":\"1_12\",\"message\":\"bad\",\"created_time\":\"" + t + "\",\"from\":{\"id\":\"9612\",\"name\":\"Bob\"}}");
		hosts.useSettings("BMFbPageTest.properties");
		BMFbPage service = new BMFbPage("BMFbPageTest.properties");
		FbJobSupport.insertAdminPage(Id, Token);

		system = ActorSystem.create("fbpage-test-system", ConfigFactory.load("akka-local"));
		// Unlike the group pair, this producer and consumer each also take their own actor name as
		// the last constructor argument.
		ActorRef producer = system.actorOf(Props.create(IRFbPageAkkaLocalProducer.class, AkkaConfig.FbPageAkkaQueueRefillCycleMs,
				service.conf, "fbpage-producer"), "fbpage-producer");
		system.actorOf(Props.create(IRFbPageAkkaLocalConsumer.class, producer, service.conf, 1, "fbpage-consumer-1"), "fbpage-consumer-1");
		// The asserts after this read the error and post time from the row returned here, so it
		// must already hold the consumer's result.
		IRRow row = DbTestSupport.awaitRow("t_fb_pages", "id", Id, "fbpageLastConsumed");
		assertNull(row.getString("fbpageLastError"));
		assertEquals(posted, row.getDate("fbpageLastPosttime"));

		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		// The pattern matches the post's fb_ key and both fbc_ comment keys; the link post 9601_2
		// adds none, giving 3.
		List<SolrDocument> found = cmn.getResult("docKey:*_9601_9601_*", 10).getResults();
		assertEquals(3, found.size());
		IRSCommon post = new IRSCommon(cmn.getResult("docKey:fb_9601_9601_1", 1).getResults().get(0));
		assertEquals("fb", post.sourceId);
		assertEquals(Integer.valueOf(2), post.commentsCnt);
		// appId holds the page id as text.
		assertEquals("9601", post.appId);
		IRSCommon comment = new IRSCommon(cmn.getResult("docKey:fbc_9601_9601_1_12", 1).getResults().get(0));
		assertEquals("fbc", comment.sourceId);
		// A comment's parentDocKey is its post's docKey, and its own key appends the comment id
		// 1_12 to that post's key part.
		assertEquals("fb_9601_9601_1", comment.parentDocKey);
		assertEquals("bad", comment.message);
	}
}
