/*
 * Both tests start ZendeskStandIn, RenvovelStandIn and InternalApiStandIn on local ports and build
 * BMCrmIntegration with the internal API's URL. They save the LastCrmTicketDtlsId cursor, set it
 * below ticket ids 63000 onward, and start the Akka actors themselves. The first runs producer and
 * consumer over six tickets on three CRM configs and checks every answer; the second runs the
 * producer alone and checks where it moves the cursor. Cleanup stops everything, deletes ids 63000
 * to 63099 and restores the cursor.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.google.gson.JsonParser;
import com.prinerel.bms.crmintegration.IRCrmIntgAkkaConsumer;
import com.prinerel.bms.crmintegration.IRCrmIntgAkkaProducer;
import com.prinerel.bms.db.Variables;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.stubs.RenvovelStandIn;
import com.prinerel.stubs.ZendeskStandIn;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;

/**
 * BMCrmIntegration: its producer and consumer, joined as BMCrmIntegration.startSystem joins them,
 * push each new ticket of t_crm_ticket_dtls (after the LastCrmTicketDtlsId cursor) to the CRM of its
 * config and write the answer back on the ticket: a zendesk ticket is POSTed to the Zendesk stand-in
 * (201 and the created ticket, or a refusal's code and error body); an olazendesk ticket without a
 * ticket id (crmRespId2) is created there and one with it updated, the answered request_id kept; a
 * renvovel ticket creates the contact and then the interaction for it on the Renvovel SOAP stand-in
 * (ids in crmRespId2 / crmRespId), and an interaction for an unknown contact gets the service's error.
 */
public class BMCrmIntegrationTest {
	/**
	 * This agent's email and password match the userName and password of configs 63000 and 63002;
	 * the Renvovel username and password match config 63001.
	 */
	ZendeskStandIn zendesk = new ZendeskStandIn(JsonParser.parseString("{\"agents\":[{\"email\":\"h3agent@example.com\",\"password\":\"secret\"}]}").getAsJsonObject());
	RenvovelStandIn renvovel = new RenvovelStandIn(JsonParser.parseString("{\"username\":\"h3agent\",\"password\":\"secret\"}").getAsJsonObject());
	InternalApiStandIn api = new InternalApiStandIn();
	ActorSystem system;
	/**
	 * Null when t_variables had no LastCrmTicketDtlsId row, in which case cleanup deletes the row
	 * instead of writing a value back.
	 */
	Integer savedCursor;

	static IRRow ticket(int id) throws Exception {
		return new IRDal().read("select * from t_crm_ticket_dtls where id=?", id).rows.get(0);
	}

	@After
	public void cleanup() throws Exception {
		if (system != null)
			system.terminate();
		zendesk.stop();
		renvovel.stop();
		api.stop();
		// Each entry ends in its id column, so concatenation yields e.g. "delete from
		// t_crm_ticket_dtls where id between 63000 and 63099".
		for (String t : new String[] { "t_crm_ticket_dtls where id", "t_crm_integration_subconfigs where id", "t_crm_integration_configs where id" })
			db("delete from " + t + " between 63000 and 63099");
		if (savedCursor != null)
			new Variables().setLastCrmTicketDtlsId(savedCursor);
		else
			db("delete from t_variables where name='LastCrmTicketDtlsId'");
	}

	@Test
	public void ticketsArePushedToTheCrmsAndTheAnswersWrittenBack() throws Exception {
		DbTestSupport.init();
		String zendeskUrl = "http://127.0.0.1:" + zendesk.start(0), renvovelUrl = "http://127.0.0.1:" + renvovel.start(0);
		BMCrmIntegration service = TestSettings.build("BMCrmIntegrationTest.properties",
				Collections.singletonMap("api", "http://127.0.0.1:" + api.start(0)), () -> new BMCrmIntegration("BMCrmIntegrationTest.properties"));
		if (!new IRDal().read("select value from t_variables where name='LastCrmTicketDtlsId'").rows.isEmpty())
			savedCursor = new Variables().getLastCrmTicketDtlsId();
		// With the cursor at 62999, tickets 63000 to 63005 inserted below are the first ones after
		// it.
		new Variables().setLastCrmTicketDtlsId(62999);
		db("insert into t_crm_integration_configs(id, active, crmType, userName, password) values (63000, 1, 'zendesk', 'h3agent@example.com', 'secret'), (63001, 1, 'renvovel', 'h3agent', 'secret'), "
				+ "(63002, 1, 'olazendesk', 'h3agent@example.com', 'secret')");
		db("insert into t_crm_integration_subconfigs(id, configId, active, crmSubType, url, actionUrl) values (63000, 63000, 1, 'create_ticket', ?, null), "
				+ "(63001, 63001, 1, 'CreateContact', ?, 'http://www.renvovel.com/CreateContact'), (63002, 63001, 1, 'CreateInteraction', ?, 'http://www.renvovel.com/CreateInteraction'), "
				+ "(63003, 63002, 1, 'create_ticket', ?, null), (63004, 63002, 1, 'update_ticket', ?, null)",
				zendeskUrl + "/api/v2/tickets.json", renvovelUrl + "/Contact.asmx?wsdl", renvovelUrl + "/Interaction.asmx?wsdl",
				zendeskUrl + "/ola/create_ticket", zendeskUrl + "/ola/update_ticket");
		// Indexed 0 to 5 these become tickets 63000 to 63005: a valid Zendesk ticket, one without
		// a comment, a contact plus interaction, an interaction for unknown contact 5, an Ola
		// create, and an Ola update of request 2.
		String[] pushData = { "{\"ticket\":{\"subject\":\"Router down\",\"comment\":{\"body\":\"No signal since noon\"}}}",
				"{\"ticket\":{\"subject\":\"No text\"}}",
				"{\"createcontact\":{\"name\":\"Asha Rao\",\"email\":\"asha@example.com\",\"city\":\"Pune\"},\"createinteraction\":{\"subject\":\"Router down\",\"simplify360DocKey\":\"doc-63002\",\"messageType\":\"TWEET\"}}",
				"{\"createinteraction\":{\"contactId\":5,\"subject\":\"Bill\"}}",
				"{\"subject\":\"Safety Ticket from Social Media\",\"description\":\"Driver was rude\",\"status\":\"open\"}",
				"{\"id\":2,\"comment\":{\"body\":\"Driver called back\",\"public\":false}}" };
		// configId follows the index: i=0,1 go to 63000 (zendesk), i=2,3 to 63001 (renvovel),
		// i=4,5 to 63002 (olazendesk); only i=5 gets crmRespId2 "2", making ticket 63005 an
		// update.
		for (int i = 0; i < pushData.length; i++)
			db("insert into t_crm_ticket_dtls(id, workId, compId, configId, crmRespId2, active, ignored, dataFormat, pushData, createdOn) values (?,?,63000,?,?,1,0,'json',?,now())",
					63000 + i, 63000 + i, i < 2 ? 63000 : i < 4 ? 63001 : 63002, i == 5 ? "2" : null, pushData[i]);

		system = ActorSystem.create("crmintg-test-system", ConfigFactory.load("akka-local"));
		ActorRef producer = system.actorOf(Props.create(IRCrmIntgAkkaProducer.class, 1000, service.conf, "crmintg-producer"), "crmintg-producer");
		system.actorOf(Props.create(IRCrmIntgAkkaConsumer.class, producer, service.conf, 1, "crmintg-consumer-1"), "crmintg-consumer-1");
		// Polls every 250 ms for up to 60 s until ticket 63005 has processedOn; the checks below
		// expect the earlier tickets done by then, and on timeout they simply fail.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && ticket(63005).getDate("processedOn") == null;)
			Thread.sleep(250);

		IRRow ok = ticket(63000);
		assertTrue(ok.getBoolean("success"));
		assertEquals(201, (int) ok.getInt("responseCode"));
		assertEquals("No signal since noon", JsonParser.parseString(ok.getString("responseData")).getAsJsonObject().getAsJsonObject("ticket").get("description").getAsString());
		IRRow refused = ticket(63001);
		assertFalse(refused.getBoolean("success"));
		assertEquals(422, (int) refused.getInt("responseCode"));
		assertTrue(refused.getString("responseData").startsWith("{\"error\":\"RecordInvalid\""));
		IRRow created = ticket(63002);
		assertTrue(created.getBoolean("success"));
		assertEquals("1", created.getString("crmRespId2"));
		assertEquals("1", created.getString("crmRespId"));
		// Contact and interaction outputs are stored together; contactID 1 and interactionId 1
		// match the two ids read above.
		assertEquals("{\"createContactOutput\":{\"createContactResult\":1,\"contactID\":1,\"error\":\"\"},"
				+ "\"createInteractionOutput\":{\"createInteractionResult\":1,\"interactionId\":1,\"evtId\":1,\"error\":\"\",\"contactPreviouslyUnblocked\":false}}",
				created.getString("responseData"));
		IRRow unknown = ticket(63003);
		// With no createcontact part, createContactOutput stays empty and the interaction's -1
		// result carries the error text.
		assertEquals("{\"createContactOutput\":{},\"createInteractionOutput\":{\"createInteractionResult\":-1,\"interactionId\":0,\"evtId\":0,"
				+ "\"error\":\"Contact 5 was not found\",\"contactPreviouslyUnblocked\":false}}", unknown.getString("responseData"));
		IRRow olaCreated = ticket(63004), olaUpdated = ticket(63005);
		// The Ola create's request_id 2 lands in crmRespId2, the same id ticket 63005 was inserted
		// with.
		assertEquals("{\"request_id\":2}", olaCreated.getString("responseData"));
		assertEquals("2", olaCreated.getString("crmRespId2"));
		assertTrue(olaUpdated.getBoolean("success"));
		assertEquals("2", olaUpdated.getString("crmRespId"));
	}

	// Tickets still queued when the job stops are read again after a restart: the stored cursor stays
	// just below the queue's head.
	@Test
	public void cursorStaysBelowTheQueuedTickets() throws Exception {
		DbTestSupport.init();
		zendesk.start(0);
		renvovel.start(0);
		BMCrmIntegration service = TestSettings.build("BMCrmIntegrationTest.properties",
				Collections.singletonMap("api", "http://127.0.0.1:" + api.start(0)), () -> new BMCrmIntegration("BMCrmIntegrationTest.properties"));
		if (!new IRDal().read("select value from t_variables where name='LastCrmTicketDtlsId'").rows.isEmpty())
			savedCursor = new Variables().getLastCrmTicketDtlsId();
		// 62990 is below the inserted ids 63000 to 63002, so any change shows the producer stored
		// its own cursor.
		new Variables().setLastCrmTicketDtlsId(62990);
		for (int id = 63000; id < 63003; id++)
			db("insert into t_crm_ticket_dtls(id, workId, compId, configId, active, ignored, dataFormat, pushData, createdOn) values (?,?,63000,63000,1,0,'json','{}',now())",
					id, id);

		// With no consumer started, the tickets the producer reads stay queued.
		system = ActorSystem.create("crmintg-test-system", ConfigFactory.load("akka-local"));
		system.actorOf(Props.create(IRCrmIntgAkkaProducer.class, 1000, service.conf, "crmintg-producer"), "crmintg-producer");
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && new Variables().getLastCrmTicketDtlsId() == 62990;)
			Thread.sleep(250);

		// The queue's head is 63000, so the stored cursor is 63000 - 1 = 62999, not 63002, the
		// last id read.
		assertEquals(62999, new Variables().getLastCrmTicketDtlsId());
	}
}
