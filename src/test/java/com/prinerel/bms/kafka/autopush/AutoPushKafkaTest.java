package com.prinerel.bms.kafka.autopush;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prinerel.bms.db.autopush.ProfileRules;
import com.prinerel.testutil.KafkaTestBroker;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import kafka.api.PartitionOffsetRequestInfo;
import kafka.common.TopicAndPartition;
import kafka.javaapi.OffsetRequest;
import kafka.javaapi.consumer.SimpleConsumer;

import org.junit.Test;

/**
 * The autopush producer and consumer run through their mains on AutoPushKafkaTest.properties, pointed
 * at an in-process broker: a due rule (lastProduced past the producer's bound) is sent once, its
 * lastProduced moves to the send, and the consumer, not in flush mode, marks it lastConsumed.
 */
public class AutoPushKafkaTest {
	static final String Topic = "autopush-test"; // as in the settings

	/** The settings' values for kafka, whose topic is made. */
	static Map<String, String> settings(KafkaTestBroker kafka) throws Exception {
		kafka.createTopic(Topic);
		Map<String, String> values = kafka.settings();
		values.put("cmn", SolrTestServer.get().url("common"));
		return values;
	}

	@Test
	public void dueRuleIsProducedOnceAndConsumed() throws Exception {
		DbTestSupport.init();
		KafkaTestBroker kafka = new KafkaTestBroker();
		Map<String, String> values = settings(kafka);
		ClassLoader cl = TestSettings.loader("AutoPushKafkaTest.properties", values);
		db("insert into t_company(compId, expiresOn, active) values (9650, now() + interval 1 day, 1)");
		db("insert into t_brand_profiles(id, compId, status, active) values (9650, 9650, 'RUNNING', 1)");
		db("insert into t_profile_rules(ruleId, profileId, active, fullQuery, lastProduced) values (9650, 9650, 1, 'refund', now() + interval 2 hour)");

		String[] args = { "AutoPushKafkaTest.properties" };
		Thread consumer = new Thread(() -> IRAutoPushKafkaConsumer.main(args));
		Thread producer = new Thread(() -> IRAutoPushKafkaProducer.main(args));
		long started = System.currentTimeMillis() - 1000;
		try {
			KafkaTestBroker.startPair(cl, consumer, producer);
			IRRow rule = null;
			for (int i = 0; i < 60 && (rule == null || rule.getDate("lastConsumed") == null); i++) {
				Thread.sleep(500);
				rule = new IRDal().read("select lastProduced, lastConsumed from t_profile_rules where ruleId=9650").rows.get(0);
			}
			Thread.sleep(3000); // three more producer cycles
			assertNotNull(rule.getDate("lastConsumed"));
			assertTrue(rule.getDate("lastProduced").getTime() >= started && rule.getDate("lastProduced").before(new Date()));
			String[] hostPort = kafka.brokerList.split(":");
			SimpleConsumer sc = new SimpleConsumer(hostPort[0], Integer.parseInt(hostPort[1]), 10000, 64 * 1024, "count");
			TopicAndPartition tp = new TopicAndPartition(Topic, 0);
			// time -1: the latest offset, i.e. how many messages the topic holds; request version 0
			long[] end = sc.getOffsetsBefore(new OffsetRequest(Collections.singletonMap(tp, new PartitionOffsetRequestInfo(-1L, 1)),
					(short) 0, "count")).offsets(Topic, 0);
			sc.close();
			assertEquals(1, end[0]);
		} finally {
			producer.interrupt();
			consumer.interrupt();
			producer.join(10000);
			consumer.join(10000);
			db("delete from t_profile_rules where ruleId=9650");
			db("delete from t_brand_profiles where id=9650");
			db("delete from t_company where compId=9650");
			kafka.close();
		}
	}

	// A message for rule 9651 read while the database is unreachable, then one for rule 9652 with it
	// back: once 9652 is consumed, 9651 is consumed too.
	@Test
	public void messageFailingOnADatabaseErrorIsConsumedOnceItIsBack() throws Exception {
		DbTestSupport.init();
		KafkaTestBroker kafka = new KafkaTestBroker();
		Map<String, String> values = settings(kafka);
		String[] args = { "AutoPushKafkaTest.properties" };
		IRAutoPushKafkaProducer producer = TestSettings.build(args[0], values, () -> new IRAutoPushKafkaProducer(args[0]));
		Thread consumer = new Thread(() -> IRAutoPushKafkaConsumer.main(args));
		ProfileRules rule = new ProfileRules();
		try {
			for (int id : new int[] { 9651, 9652 })
				db("insert into t_profile_rules(ruleId) values (?)", id);
			KafkaTestBroker.startPair(TestSettings.loader(args[0], values), consumer, new Thread()); // the test sends
			rule.ruleId = 9651;
			IRDal.DefaultConnStr = "jdbc:mysql://127.0.0.1:1/none"; // nothing listens there
			producer.sendMessage(rule);
			Thread.sleep(2000);
			DbTestSupport.init();
			rule.ruleId = 9652;
			producer.sendMessage(rule);
			DbTestSupport.awaitRow("t_profile_rules", "ruleId", 9652, "lastConsumed");
			assertNotNull("9651 consumed", new IRDal().read("select lastConsumed from t_profile_rules where ruleId=?", 9651).rows.get(0).getDate("lastConsumed"));
		} finally {
			consumer.interrupt();
			consumer.join(10000);
			DbTestSupport.init();
			db("delete from t_profile_rules where ruleId in (?, ?)", 9651, 9652);
			kafka.close();
		}
	}
}
