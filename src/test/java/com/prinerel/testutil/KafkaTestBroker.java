package com.prinerel.testutil;

import com.prinerel.utils.db.DbTestSupport;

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

/**
 * ZooKeeper and a Kafka 0.8 broker in this JVM, on free ports of 127.0.0.1, for the Kafka
 * producer/consumer tests. close() stops both.
 */
public class KafkaTestBroker implements AutoCloseable {
	public final String zkConnect, brokerList;
	final NIOServerCnxnFactory zkFactory = new NIOServerCnxnFactory();
	final KafkaServerStartable broker;
	final ZkClient zk;

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	public KafkaTestBroker() throws Exception {
		File tmp = Files.createTempDirectory("kafkatest").toFile();
		int zkPort = freePort(), brokerPort = freePort();
		zkConnect = "127.0.0.1:" + zkPort;
		brokerList = "127.0.0.1:" + brokerPort;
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
		broker = new KafkaServerStartable(new kafka.server.KafkaConfig(bp));
		broker.startup();
		zk = new ZkClient(zkConnect, 10000, 10000, ZKStringSerializer$.MODULE$);
	}

	/** Creates the topic (one partition) and waits until it has a leader. */
	public void createTopic(String topic) throws Exception {
		AdminUtils.createTopic(zk, topic, 1, 1, new Properties());
		while (!ZkUtils.getLeaderForPartition(zk, topic, 0).isDefined())
			Thread.sleep(100);
	}

	/** Settings values (TestSettings) naming the test database and this broker: db, zk, broker. */
	public Map<String, String> settings() {
		Map<String, String> values = new HashMap<String, String>();
		values.put("db", DbTestSupport.URL);
		values.put("zk", zkConnect);
		values.put("broker", brokerList);
		return values;
	}

	/**
	 * Starts the consumer's and the producer's main as daemon threads that find their settings
	 * through cl, the consumer first: it joins its group before anything is sent.
	 */
	public static void startPair(ClassLoader cl, Thread consumer, Thread producer) throws InterruptedException {
		for (Thread t : new Thread[] { consumer, producer }) {
			t.setContextClassLoader(cl);
			t.setDaemon(true);
		}
		consumer.start();
		Thread.sleep(5000);
		producer.start();
	}

	@Override
	public void close() {
		zk.close();
		broker.shutdown();
		broker.awaitShutdown();
		zkFactory.shutdown();
	}
}
