/*
 * Seeds the common Solr core with a tweet and one reply to it. It also inserts the campaign,
 * scheduled-message, account and customer rows that tie campaign 10201 to tweet 10210. It then
 * starts the producer and consumer actors and blocks until the campaign row shows it was consumed,
 * before reading back the stats row, the replier row and the run record. Cleanup terminates both
 * actor systems, deletes the rows and the tw_1021* documents, and stops the Solr client and the
 * hosts.
 */
package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.campaign.IRCampaignStatsConsumer;
import com.prinerel.bms.akka.campaign.IRCampaignStatsProducer;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.util.Date;

import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.common.SolrInputDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMCampaignStats: its producer and consumer, joined as BMCampaignStats.startSystem joins them (in
 * actor systems this test shuts down again), take one due RUNNING campaign, find the tweet of its
 * scheduled message in the common core, store the tweet's stats for today in t_campaign_stats_dev,
 * the user who replied to it in t_camp_social_users_dev, and record the run on the campaign.
 */
public class BMCampaignStatsTest {
	/**
	 * One id serves as campaign, company, org, scheduled message, schedule account and customer,
	 * and as the twitterId of the campaign's own tweet, so every cleanup delete keys on it.
	 */
	static final int Id = 10201;
	FbJobSupport hosts;
	HttpSolrServer cmn;
	ActorSystem producers, consumers;

	@After
	public void cleanup() throws Exception {
		if (producers != null)
			producers.terminate();
		if (consumers != null)
			consumers.terminate();
		DbTestSupport.db("delete from t_camp_social_users_dev where campId=?", String.valueOf(Id));
		DbTestSupport.db("delete from t_campaign_stats_dev where postId='10210'");
		DbTestSupport.db("delete from t_sch_messages_camp_rel where campaignId=?", Id);
		DbTestSupport.db("delete from t_sch_mess_accts where schId=?", Id);
		DbTestSupport.db("delete from t_sch_messages where schMsgId=?", Id);
		DbTestSupport.db("delete from t_campaign_new where campaignId=?", Id);
		FbJobSupport.deleteCustomer(Id);
		// The wildcard covers both the post tw_10210 and the reply tw_10211.
		cmn.deleteByQuery("docKey:tw_1021*");
		cmn.commit();
		cmn.shutdown();
		hosts.stop();
	}

	/**
	 * Builds a minimal tweet document whose createdOnGMTDate and timestamp are now, so the tweet
	 * falls on today, the day whose stats the job stores.
	 */
	static SolrInputDocument tw(long id, long author) {
		SolrInputDocument d = new SolrInputDocument();
		d.addField("docKey", "tw_" + id);
		d.addField("sourceId", "tw");
		d.addField("postId", String.valueOf(id));
		d.addField("twitterId", author);
		d.addField("twtScreenName", "u" + author);
		d.addField("createdOnGMTDate", new Date());
		d.addField("timestamp", new Date());
		return d;
	}

	@Test
	public void campaignTweetStatsAndRepliersAreStored() throws Exception {
		hosts = new FbJobSupport("unused");
		cmn = new HttpSolrServer(hosts.solr.url("common"));
		SolrInputDocument post = tw(10210, Id);
		post.addField("follCnt", 500);
		post.addField("retweetCount", 4);
		cmn.add(post);
		SolrInputDocument reply = tw(10211, 10261);
		// parentStatusId points the reply at the post, and sentiment -1 makes the replier
		// negative, which gives twReplies 1 on the stats row and sentiNegCnt 1 on the fan row.
		reply.addField("parentStatusId", 10210L);
		reply.addField("sentiment", -1);
		cmn.add(reply);
		cmn.commit();
		FbJobSupport.insertCustomer(Id);
		DbTestSupport.db("insert into t_campaign_new(campaignId, compId, orgId, active, status) values (?,?,?,1,'RUNNING')", Id, Id, Id);
		DbTestSupport.db("insert into t_sch_messages(schMsgId, compId, orgId, messageType) values (?,?,?,'new')", Id, Id, Id);
		DbTestSupport.db("insert into t_sch_messages_camp_rel(schMsgId, campaignId) values (?,?)", Id, Id);
		// postId '10210' links the scheduled message's account to the tweet in Solr; the account
		// id is the campaign id as a string.
		DbTestSupport.db("insert into t_sch_mess_accts(schId, schMsgId, accountType, accountId, postId, status, active) values (?,?,1,?,'10210','1',1)",
				Id, Id, String.valueOf(Id));
		hosts.useSettings("BMCampaignStatsTest.properties");
		BMCampaignStats service = new BMCampaignStats("BMCampaignStatsTest.properties");

		// Producer and consumer run in separate actor systems; the consumer is given the
		// producer's ActorRef to take campaigns from it.
		producers = ActorSystem.create("campaignstats-producer-system", ConfigFactory.load("akka-local"));
		ActorRef producer = producers.actorOf(Props.create(IRCampaignStatsProducer.class, AkkaConfig.CampaignStatsAkkaQueueRefillCycleMs,
				service.conf, "campaignstats-producer"), "campaignstats-producer");
		consumers = ActorSystem.create("campaignstats-consumer-system", ConfigFactory.load("akka-local"));
		consumers.actorOf(Props.create(IRCampaignStatsConsumer.class, producer, service.conf, "campaignstats-consumer-1"), "campaignstats-consumer-1");
		// Waits for lastCampConsumed, set once the consumer has finished the campaign;
		// lastCampProduced and lastCampError are filled by then.
		IRRow camp = DbTestSupport.awaitRow("t_campaign_new", "campaignId", Id, "lastCampConsumed");
		assertNotNull(camp.getDate("lastCampProduced"));
		assertEquals("schId_10201_socialstats=success, schMsgId_10201_schIds_[[10201]]_bitlystats=success", camp.getString("lastCampError"));

		IRRow stats = new IRDal().read("select * from t_campaign_stats_dev where postId='10210' and type=1").rows.get(0);
		assertEquals("500/4/1", stats.getInt("twFollowerCnt") + "/" + stats.getInt("twRtCnt") + "/" + stats.getInt("twReplies"));
		IRRow fan = new IRDal().read("select * from t_camp_social_users_dev where campId=?", String.valueOf(Id)).rows.get(0);
		// The key joins the campaign id, 1 and the replier's twitterId 10261.
		assertEquals("10201_1_10261", fan.getString("key"));
		// Replies 1, retweets 0 and one negative reply all come from the single reply with
		// sentiment -1.
		assertEquals("1/0/1", fan.getString("replies") + "/" + fan.getString("retweets") + "/" + fan.getInt("sentiNegCnt"));
	}
}
