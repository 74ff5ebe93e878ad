/*
 * Starts the Twitter stream pipeline: one IRTwStreamAkkaProducer in its own actor system and
 * AkkaConfig.TwStreamAkkaTotalConsumers IRTwStreamAkkaConsumer actors in a second system, each
 * given the config path from args[0]. Every consumer receives the producer's ActorRef in its
 * Props. main returns once the actors are created, and the two actor systems keep the process
 * running.
 */
package com.prinerel.bms.akka.twstream;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.utils.Utility;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class IRTwStreamMain {

	final static Logger LOG = LoggerFactory.getLogger(IRTwStreamMain.class);

	public static void main(String[] args) {

		LOG.info("======================[START]New twitter stream service started=======================");

		MDC.put("name", "twstream-main");

		if (args == null || args.length < 1) {
			LOG.error("Provide kafka confFile at args[0]");
			return;
		}

		try {
			String akkaconf = "akka-local";
			LOG.info("Using akka conf file: {}.conf", akkaconf);
			// Checking the classpath first turns a missing akka-local.conf into an exception
			// caught below, before any actor system is created.
			URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf + ".conf");
			if (config == null)
				throw new Exception("Config file was not found: akka-local.conf");

			Config cfg = ConfigFactory.load(akkaconf);

			ActorSystem system = ActorSystem.create("twstream-producer-system", cfg);
			String akkaProducerName = "twstream-producer";

			// The Props argument order has to match the producer constructor: refill cycle in ms,
			// config path, name.
			ActorRef producer = system.actorOf(Props.create(IRTwStreamAkkaProducer.class,
					new Object[] { AkkaConfig.TwStreamAkkaQueueRefillCycleMs, args[0], akkaProducerName }),
					akkaProducerName);

			LOG.info("Started Producer: {}", akkaProducerName);

			LOG.info("Total: {} consumer(s) to start", AkkaConfig.TwStreamAkkaTotalConsumers);

			ActorSystem consumersystem = ActorSystem.create("twstream-consumer-system", cfg);

			// Consumers are numbered from 1 inclusive, which keeps each actor name unique within
			// the consumer system.
			for (int i = 1; i <= AkkaConfig.TwStreamAkkaTotalConsumers; i++) {
				String akkaConsumerName = "twstream-consumer-" + i;
				consumersystem.actorOf(Props.create(IRTwStreamAkkaConsumer.class,
						new Object[] { producer, args[0], i, akkaConsumerName }), akkaConsumerName);

				LOG.info("Started Consumer: {}", akkaConsumerName);
			}

		} catch (Exception ex) {
			LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
		} catch (Error er) {
			LOG.error("Top level error :: {}", Utility.stringifyException(er));
		}
	}
}
