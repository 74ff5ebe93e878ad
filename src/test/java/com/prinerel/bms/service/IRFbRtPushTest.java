/*
 * Seeds two Graph API posts, an admin page, a FBPAGE push profile and one t_fb_rt_data row that
 * names both posts. It then points the stored data-id cursor just below that row and starts the
 * producer and a consumer that is handed the producer's reference. The test polls the push target
 * until a row for the profile appears and checks that only the post with a sender arrived. Cleanup
 * puts the cursor back to the value saved before the test.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.airtel.fbr.IRFbRtPushConsumer;
import com.prinerel.bms.airtel.fbr.IRFbRtPushProducer;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The realtime push (IRFbRtPushMain's producer and consumer, joined as its main joins them) on MariaDB
 * standing in for the push target: a t_fb_rt_data row of a page that a push profile follows is
 * fetched from the Graph API stand-in and written to dbo.EuroRawData (push-target-schema.sql) for
 * that profile, with its push-log row.
 */
public class IRFbRtPushTest {
	static final int Id = 9921;
	static final String Token = "fbrtpush-9921";
	FbJobSupport hosts;
	ActorSystem system;
	/**
	 * Rows read from t_variables before the cursor is overwritten; an empty list means no cursor
	 * existed, so cleanup leaves it deleted.
	 */
	List<IRRow> lastId;

	@After
	public void cleanup() throws Exception {
		if (system != null)
			system.terminate();
		db("delete from t_fb_rt_data where id=?", Id);
		FbJobSupport.deletePushProfile(Id);
		// The backslashes make each underscore literal in LIKE, so only push-log keys beginning
		// fb_9921_ are removed.
		db("delete from t_rt_push_log where docKey like 'fb\\_9921\\_%'");
		// Deleting and then re-inserting the saved value restores the cursor as it was before the
		// test, whether or not the job moved it.
		db("delete from t_variables where name='AirtelLastFbRtDataId'");
		if (lastId != null && !lastId.isEmpty())
			db("insert into t_variables(name, value) values ('AirtelLastFbRtDataId', ?)", lastId.get(0).getString("value"));
		FbJobSupport.deletePage(Id);
		hosts.stop();
	}

	@Test
	public void followedPagePostIsPushed() throws Exception {
		hosts = new FbJobSupport(Token);
		String t = FbJobSupport.graphDate(new java.util.Date(System.currentTimeMillis() - 3600000L));
		hosts.graph.putObject("9921_5", "{\"id\":\"9921_5\",\"type\":\"status\",\"created_time\":\"" + t + "\",\"updated_time\":\"" + t
				+ "\",\"message\":\"Network down again\",\"from\":{\"id\":\"9931\",\"name\":\"Ann\"}}");
		// a post of a deleted user comes without "from": ignored, the rest of the row is pushed
		hosts.graph.putObject("9921_6", "{\"id\":\"9921_6\",\"type\":\"status\",\"created_time\":\"" + t + "\",\"updated_time\":\"" + t
				+ "\",\"message\":\"Still down\"}");
		FbJobSupport.insertAdminPage(Id, Token);
		FbJobSupport.insertPushProfile(Id, "FBPAGE");
		lastId = new IRDal().read("select value from t_variables where name='AirtelLastFbRtDataId'").rows;
		// Cursor 9920 is one below the row id 9921 inserted next, so that row lies just past the
		// cursor.
		db("replace into t_variables(name, value) values ('AirtelLastFbRtDataId', ?)", "" + (Id - 1));
		db("insert into t_fb_rt_data(id, appId, pageId, changes, receivedAt) values (?,?,?,?,now())", Id, Id, "" + Id,
				"[{\"field\":\"feed\",\"value\":{\"item\":\"status\",\"verb\":\"add\",\"post_id\":\"9921_5\"}},"
				+ "{\"field\":\"feed\",\"value\":{\"item\":\"status\",\"verb\":\"add\",\"post_id\":\"9921_6\"}}]");

		hosts.useSettings("IRFbRtPushTest.properties");
		BMConfig conf = new BMConfig("IRFbRtPushTest.properties");
		system = ActorSystem.create("fbrtpush-test-system", ConfigFactory.load("akka-local"));
		ActorRef producer = system.actorOf(Props.create(IRFbRtPushProducer.class, AkkaConfig.FbRtPushAkkaQueueRefillCycleMs, conf), "fbrtpush-producer");
		system.actorOf(Props.create(IRFbRtPushConsumer.class, producer, conf), "fbrtpush-consumer-1");
		List<IRRow> pushed = null;
		// Polls every 500 ms for up to 40 s; the first check always runs, so pushed is never null
		// at the assertions.
		for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end && (pushed == null || pushed.isEmpty()); Thread.sleep(500))
			pushed = new IRDal().read("select * from dbo.EuroRawData where profileId=?", Id).rows;

		// One row, not two: post 9921_6 has no from field and yields nothing in the target.
		assertEquals(1, pushed.size());
		assertEquals("fb_9921_5/Network down again/Ann", pushed.get(0).getString("docKey") + "/" + pushed.get(0).getString("message") + "/"
				+ pushed.get(0).getString("fromUser"));
		assertEquals(1, new IRDal().read("select * from t_rt_push_log where docKey='fb_9921_5'").rows.size());
	}
}
