/*
 * Starts the CRM integration pipeline: a producer actor in one actor system and
 * AkkaConfig.CrmIntgAkkaTotalConsumers consumer actors in a second system. Each consumer receives
 * the producer's ActorRef, the config and its own 1-based index. The constructor loads BMConfig
 * and sets IRDal's shared default connection string only when it is still null. runOnce makes one
 * startup attempt and then sets the state to STOPPED.
 */
package com.prinerel.bms.service;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.crmintegration.IRCrmIntgAkkaConsumer;
import com.prinerel.bms.crmintegration.IRCrmIntgAkkaProducer;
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

public class BMCrmIntegration extends BMServiceBase {
	final static Logger LOG = LoggerFactory.getLogger(BMCrmIntegration.class);
	public BMConfig conf;

	public BMCrmIntegration(String config) throws Exception {
		this.conf = new BMConfig(config);
		if (IRDal.DefaultConnStr == null) {
			// if this is not overriden
			IRDal.DefaultConnStr = conf.ConnectionString;
		}
	}

	@Override
	void runOnce() throws InterruptedException {
		try {
			startSystem();
		} catch (Exception ex) {
			LOG.error("While starting BMCrmIntegration system: {}",
					Utility.stringifyException(ex));
		}
		// This line is reached after a successful start too, and the actors keep running in their
		// own systems, which nothing here terminates.
		this.state = State.STOPPED;
	}

	private void startSystem() {
		LOG.info("======================[START]New Crm Integration service started=======================");
		// Log lines from this thread carry the name crmintg-main through the SLF4J mapped
		// diagnostic context.
		MDC.put("name", "crmintg-main");
		try {

			String akkaconf = "akka-local";
			LOG.info("Using akka conf file: {}.conf", akkaconf);
			URL config = ClassLoader.getSystemClassLoader().getResource(
					akkaconf + ".conf");
			if (config == null) {
				throw new Exception("Config file was not found: akka-local.conf");
			}
			Config cfg = ConfigFactory.load(akkaconf);
			// start producer
			ActorSystem system = ActorSystem.create(
					"crmintg-producer-system", cfg);
			String akkaProducerName = "crmintg-producer";
			// The producer receives the refill-cycle constant, the config and its own name, and
			// the same string is also used as the actor's name.
			ActorRef producer = system.actorOf(
					Props.create(IRCrmIntgAkkaProducer.class,
							AkkaConfig.CrmIntgAkkaQueueRefillCycleMs,
							conf, akkaProducerName), akkaProducerName);
			LOG.info("Started Producer: {}", akkaProducerName);
			// start consumer
			LOG.info("Total: {} consumer(s) to start",
					AkkaConfig.CrmIntgAkkaTotalConsumers);
			ActorSystem consumersystem = ActorSystem.create(
					"crmintg-consumer-system", cfg);
			for (int i = 1; i <= AkkaConfig.CrmIntgAkkaTotalConsumers; i++) {
				String akkaConsumerName = "crmintg-consumer-" + i;
				// Each consumer also receives i, its 1-based number, so with a total of 4 the
				// names run from crmintg-consumer-1 to crmintg-consumer-4.
				consumersystem.actorOf(Props.create(
						IRCrmIntgAkkaConsumer.class, producer, conf, i,
						akkaConsumerName), akkaConsumerName);
				LOG.info("Started Consumer: {}", akkaConsumerName);
			}
		} catch (Exception ex) {
			LOG.error("Top level exception :: {}",
					Utility.stringifyException(ex));
		} catch (Error er) {
			LOG.error("Top level error :: {}", Utility.stringifyException(er));
		}
	}

}
