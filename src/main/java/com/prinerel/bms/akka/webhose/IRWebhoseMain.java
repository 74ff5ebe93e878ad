/*
 * Starts the Webhose pipeline: checks that the local Akka config is on the classpath and loads it,
 * then creates one actor system with a single producer and a second one with the configured number
 * of consumers. Each consumer gets the producer's ref and the config path from args[0]. Startup
 * failures are only logged, and actors already created keep running.
 */
package com.prinerel.bms.akka.webhose;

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

public class IRWebhoseMain {

	static final Logger LOG = LoggerFactory.getLogger(IRWebhoseMain.class);

	public static void main(String[] args) {
		LOG.info("======================[START]New webhose news service started=======================");
		MDC.put("name", "webhose-main");
		if (args == null || args.length < 1) {
			LOG.error("Provide kafka confFile at args[0]");
		} else {
			String akkaconf = "akka-local";
			try {
				LOG.info("Using akka conf file: {}.conf", akkaconf);
				// Checked first so that a missing file fails with a clear message instead of
				// loading a configuration without it.
				URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf + ".conf");
				if (config == null)
					throw new Exception("Config file was not found: akka-local.conf");

				Config cfg = ConfigFactory.load(akkaconf);
				ActorSystem system = ActorSystem.create("webhose-producer-system", cfg);
				String akkaProducerName = "webhose-producer";
				ActorRef producer = system.actorOf(Props.create(IRWebhoseAkkaProducer.class,
						AkkaConfig.WebhoseAkkaQueueRefillCycleMs, args[0], akkaProducerName), akkaProducerName);

				LOG.info("Started Producer: {}", akkaProducerName);
				LOG.info("Total: {} consumer(s) to start", AkkaConfig.WebhoseAkkaTotalConsumers);
				ActorSystem consumersystem = ActorSystem.create("webhose-consumer-system", cfg);
				// Consumers are numbered from 1, so their actor names run webhose-consumer-1
				// upward and stay unique within the system.
				for (int i = 1; i <= AkkaConfig.WebhoseAkkaTotalConsumers; i++) {
					String akkaConsumerName = "webhose-consumer-" + i;
					consumersystem.actorOf(Props.create(IRWebhoseAkkaConsumer.class, producer, args[0], i, akkaConsumerName),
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
}
