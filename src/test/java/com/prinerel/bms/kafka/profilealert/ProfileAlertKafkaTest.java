package com.prinerel.bms.kafka.profilealert;

import static org.junit.Assert.assertNotNull;

import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kafka.admin.AdminUtils;
import kafka.server.KafkaServerStartable;
import kafka.utils.ZKStringSerializer$;
import kafka.utils.ZkUtils;

import org.I0Itec.zkclient.ZkClient;
import org.apache.zookeeper.server.NIOServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.Test;

/**
 * ZooKeeper and a Kafka 0.8 broker in this JVM; the profile alert producer and consumer run through
 * their mains on ProfileAlertKafkaTest.properties, pointed at them. A due alert is produced, sent
 * over the topic and consumed: the consumer marks it lastConsumed.
 */
public class ProfileAlertKafkaTest {

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void producedAlertIsConsumed() throws Exception {
		DbTestSupport.init();
		File tmp = Files.createTempDirectory("kafkatest").toFile();
		int zkPort = freePort(), brokerPort = freePort();
		String zkConnect = "127.0.0.1:" + zkPort, topic = "profilealert-test"; // as in the settings

		NIOServerCnxnFactory zkFactory = new NIOServerCnxnFactory();
		zkFactory.configure(new InetSocketAddress("127.0.0.1", zkPort), 20);
		zkFactory.startup(new ZooKeeperServer(new File(tmp, "zk"), new File(tmp, "zk"), 2000));
		Properties bp = new Properties();
		bp.put("broker.id", "0");
		bp.put("host.name", "127.0.0.1");
		bp.put("advertised.host.name", "127.0.0.1");
		bp.put("port", "" + brokerPort);
		bp.put("zookeeper.connect", zkConnect);
		bp.put("log.dirs", new File(tmp, "kafka").getPath());
		bp.put("num.partitions", "1");
		bp.put("default.replication.factor", "1");
		bp.put("offsets.topic.replication.factor", "1");
		bp.put("controlled.shutdown.enable", "false");
		KafkaServerStartable broker = new KafkaServerStartable(new kafka.server.KafkaConfig(bp));
		broker.startup();
		ZkClient zk = new ZkClient(zkConnect, 10000, 10000, ZKStringSerializer$.MODULE$);
		AdminUtils.createTopic(zk, topic, 1, 1, new Properties());
		while (!ZkUtils.getLeaderForPartition(zk, topic, 0).isDefined())
			Thread.sleep(100);

		Map<String, String> values = new HashMap<>();
		values.put("db", DbTestSupport.URL);
		values.put("zk", zkConnect);
		values.put("broker", "127.0.0.1:" + brokerPort);
		values.put("cmn", SolrTestServer.get().url("common"));
		values.put("alerts", SolrTestServer.get().url("alerts"));
		ClassLoader cl = TestSettings.loader("ProfileAlertKafkaTest.properties", values);

		IRDal dal = new IRDal();
		int profileId = dal.writeWithId("insert into t_brand_profiles (profileName, status, active) values (?, 'RUNNING', true)", "kafka-test");
		int ruleId = dal.writeWithId("insert into t_profile_rules (profileId, fullQuery, active) values (?, 'description:kafka', true)", profileId);
		int alertId = dal.writeWithId("insert into t_profile_alerts_new (alertName, createdOn, profileId, frequency, mincount, ruleId, compId, active, status)"
				+ " values ('kafka-test', now(), ?, 0, 1, ?, 1, true, 'RUNNING')", profileId, ruleId);

		String[] args = { "ProfileAlertKafkaTest.properties" };
		Thread consumer = new Thread(() -> IRProfileAlertKafkaConsumer.main(args));
		Thread producer = new Thread(() -> IRProfileAlertKafkaProducer.main(args));
		try {
			consumer.setContextClassLoader(cl);
			producer.setContextClassLoader(cl);
			consumer.setDaemon(true);
			producer.setDaemon(true);
			consumer.start();
			Thread.sleep(5000); // the consumer joins the group before anything is sent
			producer.start();
			Object consumed = null;
			for (int i = 0; i < 60 && consumed == null; i++) {
				Thread.sleep(500);
				consumed = dal.read("select lastConsumed from t_profile_alerts_new where alertId=?", alertId).rows.get(0).getObject("lastConsumed");
			}
			assertNotNull(dal.read("select lastProduced from t_profile_alerts_new where alertId=?", alertId).rows.get(0).getObject("lastProduced"));
			assertNotNull(consumed);
		} finally {
			producer.interrupt();
			consumer.interrupt();
			producer.join(10000);
			consumer.join(10000);
			dal.write("delete from t_profile_alerts_new where alertId=?", alertId);
			dal.write("delete from t_profile_rules where ruleId=?", ruleId);
			dal.write("delete from t_brand_profiles where id=?", profileId);
			zk.close();
			broker.shutdown();
			broker.awaitShutdown();
			zkFactory.shutdown();
		}
	}
}
