package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.fbrealtime.IRFbRealtimeAkkaLocalConsumer;
import com.prinerel.bms.akka.fbrealtime.IRFbRealtimeAkkaLocalProducer;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import org.junit.After;
import org.junit.Test;

/**
 * BMFbRealtime: its local producer and consumer, joined as BMFbRealtime.startSystem joins them (in
 * an actor system this test shuts down again), read t_fb_rt_data rows from the stored
 * LastFbRtDataId on, fetch the changed posts and comments from the Graph API stand-in with the
 * token of the page's ADMIN row, index them into the common core and mark each row's outcome.
 */
public class BMFbRealtimeTest {
	static final int Id = 9901;
	static final String Token = "fbrt-9901";
	FbJobSupport hosts;
	ActorSystem system;
	String lastId;

	@After
	public void cleanup() throws Exception {
		if (system != null)
			system.terminate();
		DbTestSupport.db("delete from t_fb_rt_data where id between 9900 and 9999");
		DbTestSupport.db("delete from t_variables where name='LastFbRtDataId'");
		if (lastId != null)
			DbTestSupport.db("insert into t_variables(name, value) values ('LastFbRtDataId', ?)", lastId);
		FbJobSupport.deletePage(Id);
		hosts.stop();
	}

	/** Starts the pair from row 9900 on and waits until the rows are marked; gives the rows. */
	IRRow[] runPair(int... rowIds) throws Exception {
		hosts.useSettings("BMFbRealtimeTest.properties");
		BMFbRealtime service = new BMFbRealtime("BMFbRealtimeTest.properties");
		for (IRRow r : new IRDal().read("select value from t_variables where name='LastFbRtDataId'").rows)
			lastId = r.getString("value");
		DbTestSupport.db("replace into t_variables(name, value) values ('LastFbRtDataId', '9900')");
		system = ActorSystem.create("fbrealtime-test-system", ConfigFactory.load("akka-local"));
		ActorRef producer = system.actorOf(Props.create(IRFbRealtimeAkkaLocalProducer.class, AkkaConfig.FbRealtimeAkkaQueueRefillCycleMs,
				service.conf, "fbrealtime-producer"), "fbrealtime-producer");
		system.actorOf(Props.create(IRFbRealtimeAkkaLocalConsumer.class, producer, service.conf, 1, "fbrealtime-consumer-1"), "fbrealtime-consumer-1");
		IRRow[] rows = new IRRow[rowIds.length];
		for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end; Thread.sleep(500)) {
			for (int i = 0; i < rowIds.length; i++)
				rows[i] = new IRDal().read("select success, errMsg from t_fb_rt_data where id=?", rowIds[i]).rows.get(0);
			if (rows[rowIds.length - 1].getBoolean("success") != null)
				break;
		}
		return rows;
	}

	static void insertRow(int id, int page, String changes) throws Exception {
		DbTestSupport.db("insert into t_fb_rt_data(id, appId, pageId, changes, receivedAt) values (?,?,?,?,now())", id, page, "" + page, changes);
	}

	@Test
	public void changedPostAndCommentAreIndexed() throws Exception {
		hosts = new FbJobSupport(Token);
		String t = FbJobSupport.graphDate(new java.util.Date(System.currentTimeMillis() - 3600000L));
		hosts.graph.putObject("9901_5", "{\"id\":\"9901_5\",\"type\":\"status\",\"created_time\":\"" + t + "\",\"updated_time\":\"" + t
				+ "\",\"message\":\"Where is my order\",\"from\":{\"id\":\"9911\",\"name\":\"Ann\"},\"comments\":{\"data\":[],\"summary\":{\"total_count\":1}}}");
		hosts.graph.putObject("5_7", "{\"id\":\"5_7\",\"message\":\"Sorry, we will check\",\"created_time\":\"" + t
				+ "\",\"from\":{\"id\":\"9901\",\"name\":\"Page\"}}");
		// a comment of a deleted user comes without "from": skipped, the rest of the row is indexed
		hosts.graph.putObject("5_8", "{\"id\":\"5_8\",\"message\":\"gone\",\"created_time\":\"" + t + "\"}");
		FbJobSupport.insertAdminPage(Id, Token);
		insertRow(9901, Id, "[{\"field\":\"feed\",\"value\":{\"item\":\"status\",\"verb\":\"add\",\"post_id\":\"9901_5\"}},"
				+ "{\"field\":\"feed\",\"value\":{\"item\":\"comment\",\"verb\":\"add\",\"comment_id\":\"5_7\",\"parent_id\":\"9901_5\",\"post_id\":\"9901_5\"}},"
				+ "{\"field\":\"feed\",\"value\":{\"item\":\"comment\",\"verb\":\"add\",\"comment_id\":\"5_8\",\"parent_id\":\"9901_5\",\"post_id\":\"9901_5\"}}]");

		IRRow row = runPair(9901)[0];
		assertEquals(row.getString("errMsg"), true, row.getBoolean("success"));

		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		assertEquals(2, cmn.getResult("docKey:*_9901_9901_5*", 10).getResults().size());
		IRSCommon post = new IRSCommon(cmn.getResult("docKey:fb_9901_9901_5", 1).getResults().get(0));
		assertEquals("Where is my order", post.message);
		assertEquals(Integer.valueOf(1), post.commentsCnt);
		assertEquals("FbRealtime", post.collectionName);
		IRSCommon comment = new IRSCommon(cmn.getResult("docKey:fbc_9901_9901_5_7", 1).getResults().get(0));
		assertEquals("fb_9901_9901_5", comment.parentDocKey);
		assertEquals("Sorry, we will check", comment.message);
	}

	// A row of a page without an ADMIN token fails with that reason; a row whose changes are all to be
	// ignored (a removal, another page's post) succeeds without a fetch.
	@Test
	public void rowsWithoutTokenOrWithoutFetchableChanges() throws Exception {
		hosts = new FbJobSupport(Token);
		insertRow(9902, 9902, "[{\"value\":{\"item\":\"status\",\"verb\":\"add\",\"post_id\":\"9902_1\"}}]");
		insertRow(9903, Id, "[{\"value\":{\"item\":\"status\",\"verb\":\"remove\",\"post_id\":\"9901_2\"}},"
				+ "{\"value\":{\"item\":\"post\",\"verb\":\"add\",\"post_id\":\"9999_3\"}},{\"value\":{\"item\":\"like\",\"verb\":\"add\"}}]");

		IRRow[] rows = runPair(9902, 9903);
		assertEquals(false, rows[0].getBoolean("success"));
		assertTrue(rows[0].getString("errMsg"), rows[0].getString("errMsg").startsWith("[CUSTOM]accessToken was not found for pageId: 9902"));
		assertEquals(true, rows[1].getBoolean("success"));
		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		assertEquals(0, cmn.getResult("docKey:*_9901_*", 10).getResults().size());
	}
}
