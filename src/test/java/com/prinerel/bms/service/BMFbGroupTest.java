/*
 * Runs the Facebook group job end to end on one group row, one customer, a feed holding a group
 * post and another object's post, and one comment. The producer and consumer actors are started on
 * that data, then the row's recorded fetch and the docs in the common core are checked. Cleanup
 * stops the actors, removes the rows and stops the hosts.
 */
package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.fbgroup.IRFbGroupAkkaConsumer;
import com.prinerel.bms.akka.fbgroup.IRFbGroupAkkaProducer;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.util.Date;

import org.junit.After;
import org.junit.Test;

/**
 * BMFbGroup: its producer and consumer, joined as BMFbGroup.startSystem joins them (in an actor
 * system this test shuts down again), take one due t_fb_group row, read the group's feed and the
 * comments of its posts from the Graph API stand-in, index them into the common core and record the
 * fetch on the row.
 */
public class BMFbGroupTest {
	/**
	 * One id serves as the group row's id, the customer, and both userId and groupId, so the feed
	 * edge and every expected docKey carry 9903.
	 */
	static final int Id = 9903;
	FbJobSupport hosts;
	ActorSystem system;

	@After
	public void cleanup() throws Exception {
		// Null when the test failed before the actor system was made; the actors are asked to stop
		// before the rows they read are deleted.
		if (system != null)
			system.terminate();
		DbTestSupport.db("delete from t_fb_group where id=?", Id);
		FbJobSupport.deleteCustomer(Id);
		hosts.stop();
	}

	@Test
	public void groupPostsAndCommentsAreIndexedAndTheFetchRecorded() throws Exception {
		hosts = new FbJobSupport("fbgroup-9903");
		// Milliseconds are cut off, then an hour is taken away: for now = 1700000000123 ms this
		// gives 1700000000000 - 3600000 = 1699996400000. The assertEquals on fbgLastPosttime
		// compares against this exact Date.
		Date posted = new Date(System.currentTimeMillis() / 1000 * 1000 - 3600000L);
		String t = FbJobSupport.graphDate(posted);
		hosts.graph.addToEdge("9903", "feed",
				"{\"id\":\"9903_1\",\"type\":\"status\",\"created_time\":\"" + t + "\",\"updated_time\":\"" + t
						+ "\",\"message\":\"Is the network down?\",\"from\":{\"id\":\"9931\",\"name\":\"Cy Doe\"}}",
				// a post of another object in the feed is not collected
				"{\"id\":\"9999_2\",\"type\":\"status\",\"created_time\":\"" + t + "\",\"message\":\"elsewhere\",\"from\":{\"id\":\"9932\",\"name\":\"Di\"}}");
		// The comment hangs on post id 9903_1, so its docKey below ends in 9903_1_31 and its
		// parent is that post's doc.
		hosts.graph.addToEdge("9903_1", "comments",
				"{\"id\":\"1_31\",\"message\":\"Same here\",\"created_time\":\"" + t + "\",\"from\":{\"id\":\"9933\",\"name\":\"Ed\"}}");
		hosts.useSettings("BMFbGroupTest.properties");
		BMFbGroup service = new BMFbGroup("BMFbGroupTest.properties");
		FbJobSupport.insertCustomer(Id);
		DbTestSupport.db("insert into t_fb_group(id, userId, groupId, groupName, active, accessToken, fetchLikes) values (?,?,?,'Group',1,?,0)",
				Id, (long) Id, (long) Id, "fbgroup-9903");

		system = ActorSystem.create("fbgroup-test-system", ConfigFactory.load("akka-local"));
		ActorRef producer = system.actorOf(Props.create(IRFbGroupAkkaProducer.class, AkkaConfig.FbGroupAkkaQueueRefillCycleMs, service.conf),
				"fbg-producer");
		system.actorOf(Props.create(IRFbGroupAkkaConsumer.class, producer, service.conf, 1), "fbg-consumer-1");
		// The asserts after this read fbgLastError and fbgLastPosttime from the row returned here,
		// which must already hold the consumer's result for the one collected post.
		IRRow row = DbTestSupport.awaitRow("t_fb_group", "id", Id, "fbgLastConsumed");
		assertNull(row.getString("fbgLastError"));
		assertEquals(posted, row.getDate("fbgLastPosttime"));

		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		// Two docs, post 9903_1 and comment 1_31; a third would mean the post of object 9999 was
		// collected.
		assertEquals(2, cmn.getResult("appId:9903", 10).getResults().size());
		IRSCommon post = new IRSCommon(cmn.getResult("docKey:fg_9903_9903_1", 1).getResults().get(0));
		assertEquals("Is the network down?", post.message);
		assertEquals("FbGroup", post.collectionName);
		IRSCommon comment = new IRSCommon(cmn.getResult("docKey:fgc_9903_9903_1_31", 1).getResults().get(0));
		assertEquals("fg_9903_9903_1", comment.parentDocKey);
		assertEquals("Same here", comment.message);
	}
}
