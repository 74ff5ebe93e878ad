/*
 * Starts the profile alert service, which needs the Kafka config path in args[0] and the
 * akka-local.conf resource. It creates one actor system for the producer and a second for the
 * consumers, both from the same config. Every consumer receives the producer's ActorRef, the
 * config path and its index, so the path given on the command line reaches all actors.
 */
package com.prinerel.bms.akka.profilealert;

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

public class IRProfileAlertMain {
	static final Logger LOG = LoggerFactory.getLogger(IRProfileAlertMain.class);

	public static void main(String[] args) {
		LOG.info("======================[START]New profile alert service started=======================");
		MDC.put("name", "profile-alert-main");
		if (args == null || args.length < 1) {
			LOG.error("Provide kafka confFile at args[0]");
			return;
		}
		try {
			String akkaconf = "akka-local";
			LOG.info("Using akka conf file: {}.conf", akkaconf);
			// Startup goes ahead only when akka-local.conf is found on the classpath; otherwise an
			// exception is thrown and logged by the catch below.
			URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf + ".conf");
			if (config != null) { // conf File exists only then start
				Config cfg = ConfigFactory.load(akkaconf);
				ActorSystem system = ActorSystem.create("profile-alert-system", cfg);

				String akkaProducerName = "profile-alert-producer";
				ActorRef producer = system.actorOf(
						Props.create(IRProfileAlertAkkaProducer.class, 
								AkkaConfig.ProfileAlertAkkaQueueRefillCycleMs, 
								args[0],
								akkaProducerName),
						akkaProducerName);
				LOG.info("Started Producer: {}", akkaProducerName);
				LOG.info("Total: {} consumer(s) to start", AkkaConfig.ProfileAlertAkkaTotalConsumers);

				ActorSystem consumersystem = ActorSystem.create("profile-alert-consumer-system", cfg);

				int i = 0;

				// Consumers are numbered from 1, so a total of 3 gives profile-alert-consumer-1 to
				// profile-alert-consumer-3; a total of 0 or less starts none.
				while (i < AkkaConfig.ProfileAlertAkkaTotalConsumers) {
					i++;
					String akkaConsumerName = "profile-alert-consumer-" + i;
					consumersystem.actorOf(Props.create(IRProfileAlertAkkaConsumer.class, producer, args[0], i, akkaConsumerName), akkaConsumerName);
					LOG.info("Started Consumer: {}", akkaConsumerName);
				}
			} else {
				throw new Exception("Config file was not found: akka-local.conf");
			}
		} catch (Exception ex) {
			LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
		} catch (Error er) {
			LOG.error("Top level error :: {}", Utility.stringifyException(er));
		}

	}
}
