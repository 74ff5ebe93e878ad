/*
 * Starts the whole fbm service in one process. It loads akka-local.conf and creates a producer
 * actor system holding one IRFbmAkkaProducer. It then creates a separate consumer actor system
 * with AkkaConfig.FbmAkkaTotalConsumers IRFbmAkkaConsumer actors. Each consumer receives the
 * producer's ActorRef, the config path from args[0], its 1-based index and its name.
 */
package com.prinerel.bms.akka.fbmessage;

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

public class IRFbmMain {
	
	static final Logger LOG = LoggerFactory.getLogger(IRFbmMain.class);
	
	public static void main(String[] args) {
		
		LOG.info("======================[START]New fbm (facebook messages) service started=======================");
		
		MDC.put("name","fbm-main"); //set log prefix for this event
		
		if (args == null || args.length < 1) {
			LOG.error("Provide kafka confFile at args[0]");
			return;
		}
		
		try {
			String akkaconf = "akka-local";
			LOG.info("Using akka conf file: {}.conf", akkaconf);
			
			// The explicit classpath lookup turns a missing akka-local.conf into an error here,
			// before any actor system is created.
			URL config = ClassLoader
					.getSystemClassLoader()
					.getResource(akkaconf + ".conf");
			if (config == null) {
				throw new Exception("Config file was not found: akka-local.conf");
			}
			
			Config cfg = ConfigFactory.load(akkaconf);
			
			//start producer
			ActorSystem system = ActorSystem.create("fbm-producer-system", cfg);
			
			String akkaProducerName = "fbm-producer";
			// These arguments match the three-argument constructor, so a failure reading the
			// config is raised from the actor's construction instead of exiting the JVM.
			ActorRef  producer = system.actorOf(Props.create(IRFbmAkkaProducer.class,
					AkkaConfig.FbmAkkaQueueRefillCycleMs,
					args[0], //conffile
					akkaProducerName),
					akkaProducerName);
			
			LOG.info("Started Producer: {}", akkaProducerName);
			
			//start consumers
			LOG.info("Total: {} consumer(s) to start", AkkaConfig.FbmAkkaTotalConsumers);
			ActorSystem consumersystem = ActorSystem.create("fbm-consumer-system", cfg);

			// Consumers are numbered from 1 up to the configured total; a total of zero starts
			// none.
			for (int i = 1; i <= AkkaConfig.FbmAkkaTotalConsumers; i++) {
				String akkaConsumerName = "fbm-consumer-" + i;
				
				consumersystem.actorOf(Props.create(IRFbmAkkaConsumer.class,
						producer, //producer actor
						args[0], //conffile
						i, //idx
						akkaConsumerName),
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
