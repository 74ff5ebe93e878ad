package com.prinerel.bms.akka.lnc;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.google.gson.JsonParser;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.LinkedInApiStandIn;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * akka/lnc: its producer and consumer, joined as IRLnCompanyMain joins them (in actor systems this
 * test shuts down again), fetch each due company page's updates from LinkedInApiStandIn with the
 * page's token, the comments beyond the ones the update carries through their own call, index them
 * into the common core and stamp the page; a page the token may not read keeps the API's error.
 */
public class IRLnCompanyTest {
	ApiJobHosts hosts;
	LinkedInApiStandIn linkedIn;
	ActorSystem producers, consumers;

	/**
	 * Returns a JSON fragment without braces, so callers can wrap it as a comment or a like; for i
	 * = 1 the timestamp is 1765800000001 and the person is p1, F1 L1.
	 */
	static String person(int i) {
		return "\"timestamp\":176580000000" + i + ",\"person\":{\"id\":\"p" + i + "\",\"firstName\":\"F" + i + "\",\"lastName\":\"L" + i + "\"}";
	}

	@After
	public void cleanup() throws Exception {
		// Each resource is checked for null because the test may fail before creating it.
		if (producers != null)
			producers.terminate();
		if (consumers != null)
			consumers.terminate();
		if (linkedIn != null)
			linkedIn.stop();
		hosts.stop();
		System.clearProperty("linkedin.url");
		db("delete from t_linkedin_comp_pages where id between 67000 and 67999");
	}

	@Test
	public void updatesWithTheirCommentsAndLikesAreIndexed() throws Exception {
		hosts = new ApiJobHosts();
		String comments = "", likes = "";
		// Builds comments c1 to c4, comma-joined, with the text "comment i"; the likes below reuse
		// persons 1 and 2.
		for (int i = 1; i <= 4; i++)
			comments += (i > 1 ? "," : "") + "{\"id\":\"c" + i + "\",\"comment\":\"comment " + i + "\"," + person(i) + "}";
		for (int i = 1; i <= 2; i++)
			likes += (i > 1 ? "," : "") + "{" + person(i) + "}";
		// The only update belongs to 67031, and 67032 is not listed under h7-ln, so reading that
		// page with the shared token is refused.
		linkedIn = new LinkedInApiStandIn(JsonParser.parseString("{\"accessTokens\":{\"h7-ln\":[67031]},\"companies\":[{\"id\":67031},{\"id\":67032}],"
				+ "\"updates\":[{\"updateKey\":\"UPDATE-67031-1\",\"updateType\":\"CMPY\",\"age_seconds\":60,\"updateContent\":{\"company\":{\"id\":67031,"
				+ "\"name\":\"H7\"},\"companyStatusUpdate\":{\"share\":{\"id\":\"s1\",\"comment\":\"New shoes\",\"content\":{\"title\":\"Shoes\"}}}},"
				+ "\"comments\":[" + comments + "],\"likes\":[" + likes + "]}]}").getAsJsonObject());
		System.setProperty("linkedin.url", "http://127.0.0.1:" + linkedIn.start(0));
		db("insert into t_linkedin_comp_pages(id, active, compPageId, oauth2AccessToken, orgId, userId) values (67031, 1, 67031, 'h7-ln', 67031, 67031), (67032, 1, 67032, 'h7-ln', 67031, 67031)");
		hosts.useSettings("IRLnCompanyTest.properties");

		producers = ActorSystem.create("ln-company-system", ConfigFactory.load("akka-local"));
		ActorRef producer = producers.actorOf(Props.create(IRLnCompanyAkkaProducer.class, AkkaConfig.LncAkkaQueueRefillCycleMs,
				"IRLnCompanyTest.properties", "ln-company-producer"), "ln-company-producer");
		consumers = ActorSystem.create("ln-consumer-system", ConfigFactory.load("akka-local"));
		// The consumer gets the producer's ActorRef, so it draws its pages from that producer
		// across the two actor systems.
		consumers.actorOf(Props.create(IRLnCompanyAkkaConsumer.class, producer, "IRLnCompanyTest.properties", "lnc-consumer-1"), "lnc-consumer-1");
		List<IRRow> pages = null;
		// Polls every 500 ms for at most 40 s; pages keeps the last read, which the assertions
		// below use even if the wait timed out.
		for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end; Thread.sleep(500)) {
			pages = new IRDal().read("select lastConsumed, lastError from t_linkedin_comp_pages where id between 67031 and 67032 order by id").rows;
			if (pages.get(0).getDate("lastConsumed") != null && pages.get(1).getDate("lastConsumed") != null)
				break;
		}

		IRSolrServer cmn = hosts.common();
		IRSCommon post = new IRSCommon(cmn.getResult("docKey:lnc_UPDATE-67031-1", 1).getResults().get(0));
		assertEquals("New shoes", post.message);
		assertEquals("Shoes", post.title);
		// commentsCnt counts all four comments built above, not just the ones fetched.
		assertEquals(Integer.valueOf(4), post.commentsCnt);
		// Comments are indexed with sourceId lncc and likes with lncl, and both link back to the
		// update through parentDocKey.
		assertEquals(4, cmn.getResult("sourceId:lncc AND parentDocKey:lnc_UPDATE-67031-1", 10).getResults().size());
		assertEquals(2, cmn.getResult("sourceId:lncl AND parentDocKey:lnc_UPDATE-67031-1", 10).getResults().size());
		assertEquals("comment 4", new IRSCommon(cmn.getResult("docKey:lncc_c4", 1).getResults().get(0)).message);
		assertNull(pages.get(0).getString("lastError"));
		assertNotNull(pages.get(1).getString("lastError"));
		// The failure message shows the actual lastError text when "Code: 403" is missing.
		assertTrue(pages.get(1).getString("lastError"), pages.get(1).getString("lastError").contains("Code: 403"));
	}
}
