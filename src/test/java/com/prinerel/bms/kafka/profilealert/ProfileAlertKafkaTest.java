/*
 * Links a profile, a rule and an alert through the ids the inserts return, fills the settings with
 * the broker's values and two Solr cores, then runs both mains on their own threads. The test
 * polls the alert row until lastConsumed is set and then checks lastProduced. Cleanup in finally
 * stops both threads, deletes the three rows and closes the broker.
 */
package com.prinerel.bms.kafka.profilealert;

import static org.junit.Assert.assertNotNull;

import com.prinerel.testutil.KafkaTestBroker;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;

import java.util.Map;

import org.junit.Test;

/**
 * ZooKeeper and a Kafka 0.8 broker in this JVM (KafkaTestBroker); the profile alert producer and consumer run through
 * their mains on ProfileAlertKafkaTest.properties, pointed at them. A due alert is produced, sent
 * over the topic and consumed: the consumer marks it lastConsumed.
 */
public class ProfileAlertKafkaTest {

	@Test
	public void producedAlertIsConsumed() throws Exception {
		DbTestSupport.init();
		String topic = "profilealert-test"; // as in the settings
		KafkaTestBroker kafka = new KafkaTestBroker();
		kafka.createTopic(topic);

		Map<String, String> values = kafka.settings();
		values.put("cmn", SolrTestServer.get().url("common"));
		values.put("alerts", SolrTestServer.get().url("alerts"));
		ClassLoader cl = TestSettings.loader("ProfileAlertKafkaTest.properties", values);

		IRDal dal = new IRDal();
		// The returned profile id goes into the rule insert, and the profile and rule ids both go
		// into the alert insert, so the alert belongs to this profile and rule.
		int profileId = dal.writeWithId("insert into t_brand_profiles (profileName, status, active) values (?, 'RUNNING', true)", "kafka-test");
		int ruleId = dal.writeWithId("insert into t_profile_rules (profileId, fullQuery, active) values (?, 'description:kafka', true)", profileId);
		int alertId = dal.writeWithId("insert into t_profile_alerts_new (alertName, createdOn, profileId, frequency, mincount, ruleId, compId, active, status)"
				+ " values ('kafka-test', now(), ?, 0, 1, ?, 1, true, 'RUNNING')", profileId, ruleId);

		String[] args = { "ProfileAlertKafkaTest.properties" };
		Thread consumer = new Thread(() -> IRProfileAlertKafkaConsumer.main(args));
		Thread producer = new Thread(() -> IRProfileAlertKafkaProducer.main(args));
		try {
			KafkaTestBroker.startPair(cl, consumer, producer);
			Object consumed = null;
			// Polls at most 60 times, 500 ms apart, for about 30 s, and stops at the first
			// non-null lastConsumed; if none comes, consumed stays null and the assertNotNull
			// below fails.
			for (int i = 0; i < 60 && consumed == null; i++) {
				Thread.sleep(500);
				consumed = dal.read("select lastConsumed from t_profile_alerts_new where alertId=?", alertId).rows.get(0).getObject("lastConsumed");
			}
			assertNotNull(dal.read("select lastProduced from t_profile_alerts_new where alertId=?", alertId).rows.get(0).getObject("lastProduced"));
			assertNotNull(consumed);
		} finally {
			// Both threads are interrupted before either join, so one join never has to wait out
			// the other; each join is capped at 10 s.
			producer.interrupt();
			consumer.interrupt();
			producer.join(10000);
			consumer.join(10000);
			// Deletes in the reverse order of the inserts: alert, then rule, then profile.
			dal.write("delete from t_profile_alerts_new where alertId=?", alertId);
			dal.write("delete from t_profile_rules where ruleId=?", ruleId);
			dal.write("delete from t_brand_profiles where id=?", profileId);
			kafka.close();
		}
	}
}
