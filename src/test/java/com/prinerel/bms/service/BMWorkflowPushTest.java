/*
 * Tests the workflow push pipeline end to end. A local HttpServer on a free port records each body
 * POSTed to /push. The test indexes one Solr document and inserts two workflows with their push
 * data rows: 9710 names the indexed document and 9711 names one never indexed. It then starts the
 * producer and consumer actors and polls the config row until lastConsumed is set. cleanup
 * terminates the actor system and the receiver, then deletes ids 9710 to 9719 from the three
 * tables and every t97_wp_ document.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinerel.bms.wipro.IRWorkflowPushConsumer;
import com.prinerel.bms.wipro.IRWorkflowPushProducer;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.sun.net.httpserver.HttpServer;
import com.typesafe.config.ConfigFactory;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;

/**
 * BMWorkflowPush: its producer and consumer, joined as BMWorkflowPush.startSystem joins them, send
 * the new t_workflow_push_data rows of profile 9710 (each a workflow with the Solr doc it names) as
 * one JSON POST to the pushUrl of t_workflow_push_config row 9710 (a local HTTP server here); a
 * workflow whose doc is not in Solr is left out. The rows are stamped pushed and the config keeps
 * the last data id.
 */
public class BMWorkflowPushTest {
	static final int Id = 9710;
	HttpServer receiver;
	InternalApiStandIn api = new InternalApiStandIn();
	ActorSystem system;
	/**
	 * The receiver's handler adds to this list while the test thread reads it, hence a thread-safe
	 * list.
	 */
	final List<String> posts = new CopyOnWriteArrayList<>();


	@After
	public void cleanup() throws Exception {
		if (system != null)
			system.terminate();
		if (receiver != null)
			receiver.stop(0);
		api.stop();
		// Each string ends with its id column, so the loop builds, for example, "delete from
		// t_workflow_push_config where id between 9710 and 9719".
		for (String t : new String[] { "t_workflow_push_config where id", "t_workflow_push_data where dataId", "t_workflow_dtls where id" })
			db("delete from " + t + " between 9710 and 9719");
		new IRSolrServer(SolrTestServer.get().url("common")).solr.deleteByQuery("docKey:t97_wp_*");
	}

	@Test
	public void workflowsWithTheirDocsArePushedOnce() throws Exception {
		DbTestSupport.init();
		SolrTestServer solr = SolrTestServer.get();
		receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		receiver.createContext("/push", ex -> {
			posts.add(IOUtils.toString(ex.getRequestBody(), StandardCharsets.UTF_8));
			// The length 2 matches the two bytes of "ok" written next.
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
			ex.close();
		});
		receiver.start();
		Map<String, String> values = new HashMap<>();
		// Drops the trailing slash of the Solr base URL.
		values.put("solr", solr.url("").replaceAll("/$", ""));
		values.put("api", "http://127.0.0.1:" + api.start(0));
		BMWorkflowPush service = TestSettings.build("BMWorkflowPushTest.properties", values, () -> new BMWorkflowPush("BMWorkflowPushTest.properties"));
		IRSCommon d = new IRSCommon();
		d.docKey = "t97_wp_1";
		d.sourceId = "tw";
		d.message = "my router is down";
		d.createdOnGMTDate = new Date();
		IRSolrServer cmn = new IRSolrServer(solr.url("common"));
		IRSCommon.indexSolr(Collections.singletonList(d), cmn);
		cmn.solr.commit();
		for (int i : new int[] { 0, 1 }) {
			// With i = 0, workflow 9710 names t97_wp_1, which was indexed above. With i = 1,
			// workflow 9711 names t97_wp_missing, which is never indexed. Both belong to profile
			// 9710.
			db("insert into t_workflow_dtls(id, msgId, profileId, orgId, fromOrgId, fromUserId, toUserId, tatValue, active, createdOn) values (?,?,?,9710,9710,0,0,0,1,now())",
					Id + i, i == 0 ? "t97_wp_1" : "t97_wp_missing", Id);
			// Each push data row reuses its workflow's id, so dataIds are 9710 and 9711.
			db("insert into t_workflow_push_data(dataId, workflowDtlsId, dataCreatedOn) values (?,?,now())", Id + i, Id + i);
		}
		db("insert into t_workflow_push_config(id, active, profileId, pushUrl, createdOn) values (?,1,?,?,now())", Id, Id,
				"http://127.0.0.1:" + receiver.getAddress().getPort() + "/push");

		system = ActorSystem.create("workflow-push-test-system", ConfigFactory.load("akka-local"));
		// The producer is created first because the consumer is given its ActorRef.
		ActorRef producer = system.actorOf(Props.create(IRWorkflowPushProducer.class, 1000, service.conf), "workflow-push-producer");
		system.actorOf(Props.create(IRWorkflowPushConsumer.class, producer, service.conf, "workflow-push-consumer-1"), "workflow-push-consumer-1");
		IRRow config = null;
		// Polls every 250 ms for up to 30 s. If lastConsumed is never set, config keeps the last
		// row read and the assertions below fail.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(250)) {
			config = new IRDal().read("select * from t_workflow_push_config where id=?", Id).rows.get(0);
			if (config.getDate("lastConsumed") != null)
				break;
		}
		assertNull(config.getString("lastError"));
		// lastDataId reaches 9711 even though that workflow's document was missing, so a left-out
		// row still advances the cursor.
		assertEquals(Id + 1, (int) config.getInt("lastDataId"));
		// Both rows were sent in a single POST.
		assertEquals(1, posts.size());
		JsonArray data = JsonParser.parseString(posts.get(0)).getAsJsonObject().getAsJsonArray("data");
		// Only workflow 9710 is in the payload, because the other workflow's document is not in
		// Solr.
		assertEquals(1, data.size());
		JsonObject pushed = data.get(0).getAsJsonObject();
		assertEquals("t97_wp_1", pushed.getAsJsonObject("message").get("docKey").getAsString());
		assertEquals("my router is down", pushed.getAsJsonObject("message").get("message").getAsString());
		assertEquals(Id, pushed.getAsJsonObject("workflow").get("id").getAsInt());
		// Both data rows are stamped, including the one whose workflow was left out.
		for (IRRow r : new IRDal().read("select dataPushedOn from t_workflow_push_data where dataId between 9710 and 9711").rows)
			assertNotNull(r.getDate("dataPushedOn"));
	}
}
