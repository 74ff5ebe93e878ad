/*
 * Starts the Facebook realtime pipeline as two Akka actor systems. The producer system holds a
 * single producer actor, and the consumer system holds AkkaConfig.FbRealtimeAkkaTotalConsumers
 * consumers, each given the producer's ActorRef. runOnce calls startSystem once and then marks the
 * service STOPPED, while the actors keep running on the Akka systems' own threads.
 */
package com.prinerel.bms.service;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.fbrealtime.IRFbRealtimeAkkaLocalConsumer;
import com.prinerel.bms.akka.fbrealtime.IRFbRealtimeAkkaLocalProducer;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class BMFbRealtime extends BMServiceBase {

	final static Logger LOG = LoggerFactory.getLogger(BMFbRealtime.class);
	public BMConfig conf;

	public BMFbRealtime(String config) throws Exception {
		conf = new BMConfig(config);

		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = conf.ConnectionString;
		}
	}

	@Override
	void runOnce() throws InterruptedException {
		try {
			startSystem();
		} catch (Exception ex) {
			LOG.error("While starting BMFbMessage system: {}",
					Utility.stringifyException(ex));
		}

		// The state becomes STOPPED whether startup succeeded or failed, so this start happens
		// only once.
		state = BMServiceBase.State.STOPPED;
	}

	private void startSystem() {
		LOG.info("======================[START]New Facebook Realtime service started=======================");
		MDC.put("name", "fbrealtime-main");

		try {

			String akkaconf = "akka-local";
			LOG.info("Using akka conf file: {}.conf", akkaconf);

			// The file is checked on the system class loader first, so a missing akka-local.conf
			// throws before any actor system is created.
			URL config = ClassLoader.getSystemClassLoader().getResource(
					akkaconf + ".conf");

			if (config == null) {
				throw new Exception("Config file was not found: "
						+ "akka-local.conf");
			}

			Config cfg = ConfigFactory.load(akkaconf);

			ActorSystem system = ActorSystem.create(
					"fbrealtime-producer-system", cfg);

			String akkaProducerName = "fbrealtime-producer";
			ActorRef producer = system.actorOf(Props.create(
					IRFbRealtimeAkkaLocalProducer.class,
					AkkaConfig.FbRealtimeAkkaQueueRefillCycleMs, conf,
					akkaProducerName), akkaProducerName);

			LOG.info("Started Producer: {}", akkaProducerName);

			LOG.info("Total: {} consumer(s) to start",
					AkkaConfig.FbRealtimeAkkaTotalConsumers);
			ActorSystem consumersystem = ActorSystem.create(
					"fbrealtime-consumer-system", cfg);
			// Consumers are numbered from 1 up to the total inclusive: a total of 3 starts
			// fbrealtime-consumer-1 to fbrealtime-consumer-3. Each name is also the actor name,
			// which must be unique within the system.
			for (int i = 1; i <= AkkaConfig.FbRealtimeAkkaTotalConsumers; i++) {
				String akkaConsumerName = "fbrealtime-consumer-" + i;
				consumersystem
						.actorOf(Props.create(
								IRFbRealtimeAkkaLocalConsumer.class, producer,
								conf, i, akkaConsumerName), akkaConsumerName);
				LOG.info("Started Consumer: {}", akkaConsumerName);

			}

		} catch (Exception ex) {
			LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
		} catch (Error er) {
			LOG.error("Top level error :: {}", Utility.stringifyException(er));
		}
	}
}
