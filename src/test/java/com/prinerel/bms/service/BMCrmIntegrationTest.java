package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.crmintegration.IRCrmIntgAkkaConsumer;
import com.prinerel.bms.crmintegration.IRCrmIntgAkkaProducer;
import com.prinerel.bms.db.Variables;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.sun.net.httpserver.HttpServer;
import com.typesafe.config.ConfigFactory;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;

/**
 * BMCrmIntegration: its producer and consumer, joined as BMCrmIntegration.startSystem joins them,
 * push each new ticket of t_crm_ticket_dtls (after the LastCrmTicketDtlsId cursor) of a zendesk
 * config as an authenticated POST to the config's create_ticket url (a local HTTP server here), and
 * write the answer back on the ticket: 201 and its body, or a refusal's code and error body.
 */
public class BMCrmIntegrationTest {
	HttpServer crm;
	InternalApiStandIn api = new InternalApiStandIn();
	ActorSystem system;
	Integer savedCursor;
	final List<String> posts = new CopyOnWriteArrayList<>();


	static IRRow ticket(int id) throws Exception {
		return new IRDal().read("select * from t_crm_ticket_dtls where id=?", id).rows.get(0);
	}

	@After
	public void cleanup() throws Exception {
		if (system != null)
			system.terminate();
		if (crm != null)
			crm.stop(0);
		api.stop();
		for (String t : new String[] { "t_crm_ticket_dtls where id", "t_crm_integration_subconfigs where id", "t_crm_integration_configs where id" })
			db("delete from " + t + " between 9700 and 9799");
		if (savedCursor != null)
			new Variables().setLastCrmTicketDtlsId(savedCursor);
		else
			db("delete from t_variables where name='LastCrmTicketDtlsId'");
	}

	@Test
	public void ticketsArePostedAndTheAnswerWrittenBack() throws Exception {
		DbTestSupport.init();
		crm = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		crm.createContext("/api/v2/tickets.json", ex -> {
			String body = IOUtils.toString(ex.getRequestBody(), StandardCharsets.UTF_8);
			posts.add(ex.getRequestHeaders().getFirst("Authorization") + " " + ex.getRequestHeaders().getFirst("Content-Type") + " " + body);
			boolean refuse = body.contains("refuse");
			byte[] answer = (refuse ? "{\"error\":\"RecordInvalid\"}" : "{\"ticket\":{\"id\":555}}").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(refuse ? 422 : 201, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		crm.start();
		BMCrmIntegration service = TestSettings.build("BMCrmIntegrationTest.properties",
				Collections.singletonMap("api", "http://127.0.0.1:" + api.start(0)), () -> new BMCrmIntegration("BMCrmIntegrationTest.properties"));
		if (!new IRDal().read("select value from t_variables where name='LastCrmTicketDtlsId'").rows.isEmpty())
			savedCursor = new Variables().getLastCrmTicketDtlsId();
		new Variables().setLastCrmTicketDtlsId(9699);
		db("insert into t_crm_integration_configs(id, active, crmType, userName, password) values (9700, 1, 'zendesk', 'agent', 'secret')");
		db("insert into t_crm_integration_subconfigs(id, configId, active, crmSubType, url) values (9700, 9700, 1, 'create_ticket', ?)",
				"http://127.0.0.1:" + crm.getAddress().getPort() + "/api/v2/tickets.json");
		for (int id : new int[] { 9700, 9701 })
			db("insert into t_crm_ticket_dtls(id, workId, compId, configId, active, ignored, dataFormat, pushData, createdOn) values (?,?,9700,9700,1,0,'json',?,now())",
					id, id, "{\"ticket\":{\"subject\":\"" + (id == 9700 ? "Router down" : "refuse") + "\"}}");

		system = ActorSystem.create("crmintg-test-system", ConfigFactory.load("akka-local"));
		ActorRef producer = system.actorOf(Props.create(IRCrmIntgAkkaProducer.class, 1000, service.conf, "crmintg-producer"), "crmintg-producer");
		system.actorOf(Props.create(IRCrmIntgAkkaConsumer.class, producer, service.conf, 1, "crmintg-consumer-1"), "crmintg-consumer-1");
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && ticket(9701).getDate("processedOn") == null;)
			Thread.sleep(250);

		String auth = "Basic " + Base64.getEncoder().encodeToString("agent:secret".getBytes(StandardCharsets.UTF_8));
		assertEquals(auth + " application/json {\"ticket\":{\"subject\":\"Router down\"}}", posts.get(0));
		assertEquals(2, posts.size());
		IRRow ok = ticket(9700);
		assertTrue(ok.getBoolean("success"));
		assertEquals(201, (int) ok.getInt("responseCode"));
		assertEquals("{\"ticket\":{\"id\":555}}", ok.getString("responseData"));
		assertNull(ok.getString("error"));
		IRRow refused = ticket(9701);
		assertFalse(refused.getBoolean("success"));
		assertEquals(422, (int) refused.getInt("responseCode"));
		assertEquals("{\"error\":\"RecordInvalid\"}", refused.getString("responseData"));
	}
}
