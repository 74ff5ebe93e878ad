/*
 * Starts an Akka producer/consumer setup. The constructor loads the config and seeds the shared
 * connection string. runOnce then creates one producer actor and a configured number of consumer
 * actors from akka-local.conf, and returns once they exist. Each consumer gets the producer's
 * ActorRef, so work passes between the two actor systems through that reference.
 */
package com.prinerel.bms.service;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.gplus.IRGPlusAkkaConsumer;
import com.prinerel.bms.akka.gplus.IRGPlusAkkaProducer;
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

public class BMGPlusPage extends BMServiceBase {
	final static Logger LOG = LoggerFactory.getLogger(BMGPlusPage.class);
	public BMConfig conf;
	
	public BMGPlusPage(String config) 
			throws Exception 
	{
		conf = new BMConfig(config);
		
		// IRDal.DefaultConnStr is static and shared, so the first service constructed in the
		// process sets it and later ones keep that value.
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = conf.ConnectionString;
	}

	@Override
	void runOnce() throws InterruptedException {
		try {
			startSystem();

		} catch (Exception ex) {
			LOG.error("While starting BMGPlusPage system: {}",
					Utility.stringifyException(ex));
		}

		// Startup only spawns actors and returns, so the service is marked STOPPED at once, even
		// after a failure, while the actor systems keep running on their own threads.
		this.state = State.STOPPED;
	}

	private void startSystem() {

		LOG.info("======================[START]New google plus pages service started=======================");

		MDC.put("name", "gpluspage-main");

		try {
			String akkaconf = "akka-local";

			LOG.info("Using akka conf file: {}.conf", akkaconf);
			URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf + ".conf");

			// Checked before loading, so a missing akka-local.conf ends startup with a logged
			// exception before any actor system is created.
			if (config == null) {
				throw new Exception("Config file was not found: akka-local.conf");
			}

			Config cfg = ConfigFactory.load(akkaconf);
			ActorSystem system = ActorSystem.create("gpluspage-producer-system", cfg);
			String akkaProducerName = "gpluspage-producer";
			ActorRef producer = system
					.actorOf(Props.create(IRGPlusAkkaProducer.class, AkkaConfig.GPlusPageAkkaQueueRefillCycleMs, conf, akkaProducerName), akkaProducerName);
			
			LOG.info("Started Producer: {}", akkaProducerName);
			LOG.info("Total: {} consumer(s) to start", AkkaConfig.GPlusPageAkkaTotalConsumers);

			ActorSystem consumersystem = ActorSystem.create("gpluspage-consumer-system", cfg);
			String akkaConsumerPrefix = "gpluspage-consumer";
			
			// Names run from gpluspage-consumer1 to gpluspage-consumerN, and a total of zero or
			// less starts none. Each consumer is passed the unnumbered prefix, not its own name.
			for(int i=1; i<=AkkaConfig.GPlusPageAkkaTotalConsumers; i++) {
				consumersystem.actorOf(Props.create(IRGPlusAkkaConsumer.class, producer, conf, akkaConsumerPrefix), 
						akkaConsumerPrefix + i);
				LOG.info("Started Consumer: {}", akkaConsumerPrefix + i); 
			}
			
		} catch (Exception ex) {
			LOG.error("Top level exception :: {}", Utility.stringifyException(ex));

		} catch (Error er) {
			LOG.error("Top level error :: {}", Utility.stringifyException(er));
		}

	}
}
