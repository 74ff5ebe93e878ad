/*
 * Starts Twitter feedback processing as two Akka actor systems from the akka-local config. One
 * holds a producer actor given the queue refill cycle and the service config. The other holds
 * AkkaConfig.TwFeedbackAkkaTotalConsumers consumer actors, each given the producer's reference,
 * the config and a 1-based index. runOnce starts them once and marks the service STOPPED; the
 * actor systems keep running and are not shut down here.
 */
package com.prinerel.bms.service;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.twfeedback.IRTwFeedbackAkkaConsumer;
import com.prinerel.bms.twfeedback.IRTwFeedbackAkkaProducer;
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

public class BMTwFeedback extends BMServiceBase {
	static final Logger LOG = LoggerFactory.getLogger(BMTwFeedback.class);
	public BMConfig conf;

	public BMTwFeedback(String config) throws Exception {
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
			LOG.error("While starting BMTwFeedback system: {}",
					Utility.stringifyException(ex));
		}
		// Set even when startup failed, so startup is attempted only in this one cycle.
		this.state = State.STOPPED;
	}

	private void startSystem() {
		LOG.info("======================[START]New Twitter Feedback service started=======================");
		MDC.put("name", "twf-main");

		try {
			String akkaconf = "akka-local";

			LOG.info("Using akka conf file: {}.conf", akkaconf);
			// Checking the classpath first makes a missing file stop startup with a named error,
			// before ConfigFactory.load reads it.
			URL config = ClassLoader.getSystemClassLoader().getResource(
					akkaconf + ".conf");
			if (config == null) {
				throw new Exception(
						"Config file was not found: akka-local.conf");
			}
			Config cfg = ConfigFactory.load(akkaconf);
			ActorSystem system = ActorSystem.create("twf-producer-system", cfg);
			String akkaProducerName = "twf-producer";
			ActorRef producer = system.actorOf(Props.create(
					IRTwFeedbackAkkaProducer.class,
					AkkaConfig.TwFeedbackAkkaQueueRefillCycleMs, conf),
					akkaProducerName);

			LOG.info("Started Producer: {}", akkaProducerName);

			LOG.info("Total: {} consumer(s) to start",
					AkkaConfig.TwFeedbackAkkaTotalConsumers);
			ActorSystem consumersystem = ActorSystem.create(
					"twf-consumer-system", cfg);
			// Consumers are numbered from 1, giving names twf-consumer-1 up to twf-consumer-N.
			for (int i = 1; i <= AkkaConfig.TwFeedbackAkkaTotalConsumers; ++i) {
				String akkaConsumerName = "twf-consumer-" + i;
				consumersystem.actorOf(Props.create(
						IRTwFeedbackAkkaConsumer.class, producer, conf, i),
						akkaConsumerName);

				LOG.info("Started Consumer: {}", akkaConsumerName);
			}

		} catch (Exception ex) {
			LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
		} catch (Error er) {
			LOG.error("Top level error :: {}", Utility.stringifyException(er));
		}
	}

}
