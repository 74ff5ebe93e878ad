/*
 * Runs the direct-message pipeline: one throttled producer actor and
 * AkkaConfig.TdmAkkaTotalConsumers consumer actors, each built with the config path from args[0],
 * with consumers holding the producer's ActorRef. After the actors start, the main thread stays in
 * startDMPrio, which every five minutes matches a set of per-account polling threads against
 * TwitterAccts.getAccountsForDmFetchPrio. Each polling thread keeps feeding one fixed TdmAkkaData
 * to its own TdmWorkerClass and sleeps TdmPrioritySleepSecs between rounds. The static
 * kafkaConfFile must be set before startDMPrio reads it.
 */
package com.prinerel.bms.akka.tdm;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.db.tw.TwitterAccts;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class IRTdmMain {

	final static Logger LOG = LoggerFactory.getLogger(IRTdmMain.class);

	private static String kafkaConfFile = "kafka.properties";

	public static void main(String[] args) {

		LOG.info("======================[START]New twitter direct messages service started=======================");

		MDC.put("name", "tdm-main");

		// args[0] is needed by both actor constructors and by the priority threads, so nothing is
		// started without it.
		if (args == null || args.length < 1) {
			LOG.error("Provide kafka confFile at args[0]");
			return;
		}

		try {
			String akkaconf = "akka-local";
			LOG.info("Using akka conf file: {}.conf", akkaconf);
			// Checking the classpath first turns a missing akka-local.conf into an exception
			// caught below, so no actor system is created.
			URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf + ".conf");
			if (config == null)
				throw new Exception("Config file was not found: akka-local.conf");

			Config cfg = ConfigFactory.load(akkaconf);

			ActorSystem system = ActorSystem.create("tdm-producer-system", cfg);
			String akkaProducerName = "tdm-producer";

			// The Props argument order has to match the producer constructor: refill cycle in ms,
			// config path, name.
			ActorRef producer = system.actorOf(
					Props.create(IRTdmAkkaProducer.class, new Object[] { AkkaConfig.TdmAkkaQueueRefillCycleMs, args[0], akkaProducerName }),
					akkaProducerName);

			LOG.info("Started Producer: {}", akkaProducerName);

			LOG.info("Total: {} consumer(s) to start", AkkaConfig.TdmAkkaTotalConsumers);

			ActorSystem consumersystem = ActorSystem.create("tdm-consumer-system", cfg);

			// Consumers are numbered 1 to TdmAkkaTotalConsumers inclusive, which keeps actor names
			// unique inside the consumer system.
			for (int i = 1; i <= AkkaConfig.TdmAkkaTotalConsumers; i++) {
				String akkaConsumerName = "tdm-consumer-" + i;
				consumersystem.actorOf(
						Props.create(IRTdmAkkaConsumer.class, new Object[] { producer, args[0], i, akkaConsumerName }), akkaConsumerName);

				LOG.info("Started Consumer: {}", akkaConsumerName);
			}

			LOG.info("Starting priority DM threads");

			kafkaConfFile = args[0];
			// startDMPrio loops forever. The catch blocks below therefore only see failures from
			// actor setup or from building KafkaConfig.
			startDMPrio();

		} catch (Exception ex) {
			LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
		} catch (Error er) {
			LOG.error("Top level error :: {}", Utility.stringifyException(er));
		}
	}

	static class TwitterDMPrio implements Runnable {

		public TwitterAccts acc;
		TdmAkkaData data;
		IRTdmAkkaConsumer.TdmWorkerClass worker;
		/**
		 * volatile, so a flag set by the startDMPrio thread is seen here; the thread stops only
		 * after its current fetch and sleep finish.
		 */
		public volatile boolean terminate = false;
		public boolean terminated = false;
		KafkaConfig config;

		public TwitterDMPrio(KafkaConfig config,TwitterAccts account) throws Exception {
			this.acc = account;
			this.data = new TdmAkkaData();
			this.data.rowId = this.acc.id;
			// Every round reuses this same data: rowId is the account id, messageId is -1, and
			// publishedAt is fixed at construction.
			this.data.messageId = -1;
			this.data.publishedAt = new Date();
			this.config = config;
			this.worker = new IRTdmAkkaConsumer.TdmWorkerClass(config);
			
		}

		public void run() {
			MDC.put("name", "tdm-prio-" + acc.twitterId + "-" + acc.id);

			while (!terminate) {
				try {
					LOG.info("Starting next fetch cycle");
					runOnce();
				} catch (Exception ex) {
					LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
				}

				try {
					// The sleep runs even after a failed round, so errors don't cause a tight
					// loop. An interrupt is swallowed and the loop goes on until terminate is set.
					Thread.sleep(config.TdmPrioritySleepSecs * 1000);
				} catch (Exception eex) {
				}
			}

			LOG.info("Terminating thread");
			terminated = true;
		}

		void runOnce() throws Exception {
			worker.processMessage(data);
		}
	}

	static void startDMPrio() throws Exception {
		KafkaConfig config = new KafkaConfig(kafkaConfFile);
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = config.BmConnectionString;

		HashMap<Integer, TwitterDMPrio> curSet = new HashMap<Integer, TwitterDMPrio>();

		while (true) {
			try {
				HashMap<Integer, TwitterAccts> accts = TwitterAccts.getAccountsForDmFetchPrio();
				int started = 0;
				int closed = 0;

				// Removal goes through the iterator so curSet can be changed while it is walked.
				// Flagged threads are not joined; they exit on their own.
				for (Iterator<Integer> it = curSet.keySet().iterator(); it.hasNext();) {
					Integer id = it.next();
					if (!accts.containsKey(id)) {
						curSet.get(id).terminate = true;
						it.remove();
						closed++;
					}
				}

				// Example: curSet {1,2} and accts {2,3} flag and remove 1, start 3, and leave a
				// total of 2.
				for (Integer id : accts.keySet()) {
					if (!curSet.containsKey(id)) {
						TwitterAccts a = accts.get(id);
						// If this throws, the catch below ends the pass. Accounts not yet started
						// are picked up in a later cycle.
						TwitterDMPrio obj = new TwitterDMPrio(config,a);
						Thread tPrioDm = new Thread(obj);
						tPrioDm.start();
						curSet.put(id, obj);
						started++;
					}
				}

				LOG.info("Started: {} prio threads, closed: {}; total: {}", started, closed, curSet.size());

			} catch (Exception ex) {
				LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
			}

			try {
				Thread.sleep(5 * 60 * 1000); // sleep: 5 mins
			} catch (Exception eex) {
			}
		}
	}
}
