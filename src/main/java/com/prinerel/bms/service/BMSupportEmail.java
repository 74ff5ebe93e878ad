/*
 * Starts the support email pipeline once: one producer actor and
 * AkkaConfig.SupportEmailAkkaTotalConsumers consumer actors, placed in two separate actor systems
 * that share the akka-local.conf settings. runOnce calls startSystem and then sets state to
 * STOPPED. The BMServiceBase loop therefore ends after this single call, while the actors keep
 * working on their own.
 */
package com.prinerel.bms.service;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.supportemail.IRSupportEmailAkkaConsumer;
import com.prinerel.bms.supportemail.IRSupportEmailAkkaProducer;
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

public class BMSupportEmail extends BMServiceBase {

	static final Logger LOG = LoggerFactory.getLogger(BMSupportEmail.class);
	
	public BMConfig conf;
	public BMSupportEmail(String config) throws Exception {
		conf = new BMConfig(config);

		// Only IRDal's default is filled, and only when it is still unset.
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = conf.ConnectionString;
	}

	@Override
	void runOnce() throws InterruptedException {
		try {
			startSystem();
		} catch (Exception ex) {
			LOG.error("While starting BMSupportEmail system: {}",
					Utility.stringifyException(ex));
		}
		state = State.STOPPED;
	}

	private void startSystem() {
		LOG.info("======================[START]New Support Email service started=======================");
		MDC.put("name", "eml-main");
		try {
			String akkaconf = "akka-local";
			LOG.info("Using akka conf file: {}.conf", akkaconf);

			// The file is looked up through the system class loader first, so a missing
			// akka-local.conf ends startup with a logged error that names the file.
			URL config = ClassLoader.getSystemClassLoader().getResource(
					akkaconf + ".conf");
			if (config == null) {
				throw new Exception("Config file was not found: "
						+ akkaconf + ".conf");
			}
			
			Config cfg = ConfigFactory.load(akkaconf);

			ActorSystem system = ActorSystem.create("eml-producer-system",
					cfg);
			String akkaProducerName = "eml-producer";
			// The producer gets the queue refill period and the config. Each consumer below
			// receives this producer reference, the config and its 1-based index, so with 3
			// consumers the names run from eml-consumer-1 to eml-consumer-3.
			ActorRef producer = system.actorOf(
					Props.create(IRSupportEmailAkkaProducer.class,
							AkkaConfig.SupportEmailAkkaQueueRefillCycleMs, conf),
					akkaProducerName);
			LOG.info("Started Producer: {}", akkaProducerName);

			LOG.info("Total: {} consumer(s) to start", AkkaConfig.SupportEmailAkkaTotalConsumers);
			ActorSystem consumersystem = ActorSystem.create("eml-consumer-system", cfg);
			for (int i = 1; i <= AkkaConfig.SupportEmailAkkaTotalConsumers; i++) {
				String akkaConsumerName = "eml-consumer-" + i;
				consumersystem.actorOf(
						Props.create(IRSupportEmailAkkaConsumer.class, producer,
								conf, i),
						akkaConsumerName);
				LOG.info("Started Consumer: {}", akkaConsumerName);
			}

		} catch (Exception ex) {
			LOG.error("Top level exception :: {}",
					Utility.stringifyException(ex));
		} catch (Error er) {
			LOG.error("Top level error :: {}",
					Utility.stringifyException(er));
		}
	}
}
