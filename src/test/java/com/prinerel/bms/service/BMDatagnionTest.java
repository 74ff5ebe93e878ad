package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.google.gson.JsonParser;
import com.prinerel.bms.datagnion.IRDatagnionAkkaConsumer;
import com.prinerel.bms.datagnion.IRDatagnionAkkaProducer;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.DatagnionStandIn;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.testutil.KeywordProfiles;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMDatagnion's producer and consumer, built from its settings and joined as its runOnce joins them
 * (in actor systems this test shuts down again), on MariaDB, the in-process Solr, the internal-API
 * stand-in and the Datagnion stand-in (datagnion.url): the posts that hold the news profile's word,
 * and their comments, are indexed into common as fb and fbc docs, and the newest post's indexed_at
 * becomes the keyword row's dgLastPostTime.
 */
public class BMDatagnionTest {
	/**
	 * The second post's id has no page prefix, yet its expected docKey fb_1_1002_2002 carries page
	 * id 1002. The third post has the latest indexed_at but never mentions Acme, so it affects
	 * neither the result count nor dgLastPostTime.
	 */
	static final String Posts = "{apikeys:['h6key'], posts:["
			+ "{id:'1001_2001', indexed_at:'2026-12-15T09:00:00.000Z', post:{created_at:'2026-12-15T08:00:00.000Z', type:'status',"
			+ " message:'The acme phone is out', author:{id:'1001', name:'Acme', type:'page'}, page:{id:'1001', name:'Acme', username:'acme'},"
			+ " comments:[{id:'3001', comment:{created_at:'2026-12-15T08:30:00.000Z', message:'Nice', author:{id:'4001', name:'Ivy', type:'user'}}}]}},"
			+ "{id:'2002', indexed_at:'2026-12-16T09:00:00.000Z', post:{created_at:'2026-12-16T08:00:00.000Z', type:'status',"
			+ " message:'Queue at the store', author:{id:'4002', name:'Jon', type:'user'}, page:{id:'1002', name:'Shops', username:'shops'}},"
			+ " enrichments:{attached_link_info:{title:'Acme store', description:'opening day'}, social_stats:{likes:{count:5}}}},"
			+ "{id:'1003_2003', indexed_at:'2026-12-16T10:00:00.000Z', post:{created_at:'2026-12-16T09:30:00.000Z', type:'status',"
			+ " message:'Lunch menu', author:{id:'1003', name:'Cafe', type:'page'}, page:{id:'1003', name:'Cafe', username:'cafe'}}}]}";
	DatagnionStandIn datagnion = new DatagnionStandIn(JsonParser.parseString(Posts).getAsJsonObject());
	ApiJobHosts hosts;
	ActorSystem producers, consumers;

	@After
	public void cleanup() throws Exception {
		if (producers != null)
			producers.terminate();
		if (consumers != null)
			consumers.terminate();
		datagnion.stop();
		hosts.stop();
		System.clearProperty("datagnion.url");
		KeywordProfiles.delete(66002);
		SolrTestServer.get().clear("common");
	}

	@Test(timeout = 60000)
	public void postsAndCommentsOfTheWordAreIndexed() throws Exception {
		datagnion.start(0);
		System.setProperty("datagnion.url", datagnion.url());
		KeywordProfiles.insert(66002, "news", "Acme");
		hosts = new ApiJobHosts();
		SolrTestServer solr = hosts.solr;
		BMDatagnion service = TestSettings.build("BMDatagnionTest.properties", hosts.values, () -> new BMDatagnion("BMDatagnionTest.properties"));

		// Producer and consumer live in two separate actor systems on the akka-local config. The
		// producer gets the queue refill cycle and the service's conf; the consumer gets the
		// producer's ref and the same conf.
		producers = ActorSystem.create("datagenion-producer-system", ConfigFactory.load("akka-local"));
		ActorRef producer = producers.actorOf(Props.create(IRDatagnionAkkaProducer.class, AkkaConfig.DatagenionAkkaQueueRefillCycleMs,
				service.conf, "datagenion-producer"), "datagenion-producer");
		consumers = ActorSystem.create("datagenion-consumer-system", ConfigFactory.load("akka-local"));
		consumers.actorOf(Props.create(IRDatagnionAkkaConsumer.class, producer, service.conf, 1, "datagenion-consumer-1"), "datagenion-consumer-1");
		IRDal dal = new IRDal();
		IRSolrServer common = new IRSolrServer(solr.url("common"));
		List<IRRow> row = null;
		// Polls every 500 ms for up to 40 s until the job stamps dgLastFetched on row 66002, which
		// marks a finished pass. The 60 s test timeout leaves room for the checks that follow.
		for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end; Thread.sleep(500)) {
			row = dal.read("select dgLastPostTime, dgLastResults, dgLastError from t_brand_keyword_combination where id=66002 and dgLastFetched is not null").rows;
			if (!row.isEmpty())
				break;
		}
		// The commit makes the docs the consumer indexed visible to the query below.
		common.solr.commit();
		List<String> found = new ArrayList<>();
		// Sorting by docKey fixes the order of the joined string: fb_ sorts before fbc_, and page
		// 1001 before 1002.
		for (SolrDocument d : common.solr.query(new SolrQuery("collectionName:Datagnion").setSort("docKey", SolrQuery.ORDER.asc)).getResults()) {
			IRSCommon doc = new IRSCommon(d);
			found.add(doc.docKey + "/" + doc.pageId + "/" + doc.facebookId + "/" + doc.message + "/" + doc.word + "/" + doc.parentDocKey);
		}
		// Each entry is docKey/pageId/facebookId/message/word/parentDocKey. facebookId is the
		// author's id (4002 for Jon, not page 1002), and the comment's parentDocKey is its post's
		// docKey.
		assertEquals("[fb_1_1001_2001/1001/1001/The acme phone is out/h6kw66002/null, fb_1_1002_2002/1002/4002/Queue at the store/h6kw66002/null, "
				+ "fbc_1_1001_2001_3001/1001/4001/Nice/h6kw66002/fb_1_1001_2001]", found.toString());
		// dgLastPostTime is the latest indexed_at among the matched posts: 09:00 on the 16th from
		// the second post, not 10:00 from the unmatched third.
		assertEquals(Instant.parse("2026-12-16T09:00:00Z"), row.get(0).getDate("dgLastPostTime").toInstant());
		// Two posts match; the comment doc is not counted in dgLastResults.
		assertEquals(2, (int) row.get(0).getInt("dgLastResults"));
		assertNull(row.get(0).getString("dgLastError"));
	}
}
