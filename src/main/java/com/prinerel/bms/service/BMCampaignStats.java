/*
 * Starts the campaign-stats pipeline: one producer actor in one actor system, and
 * AkkaConfig.CampaignStatsAkkaTotalConsumers consumer actors in a second system. Each consumer
 * holds the producer's ActorRef. The constructor loads BMConfig and fills IRDal's shared default
 * connection string only if nothing has set it first. runOnce makes one startup attempt and then
 * marks the service stopped, and nothing here terminates the actor systems.
 */
package com.prinerel.bms.service;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.campaign.IRCampaignStatsConsumer;
import com.prinerel.bms.akka.campaign.IRCampaignStatsProducer;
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

public class BMCampaignStats extends BMServiceBase {
	final static Logger LOG = LoggerFactory.getLogger(BMCampaignStats.class);
	public BMConfig conf;

	public BMCampaignStats(String config) throws Exception {
		this.conf = new BMConfig(config);
		// IRDal.DefaultConnStr is static, so a value set earlier in the same JVM takes precedence
		// over this config's ConnectionString.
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
			LOG.error("While starting BMCampaignStats system: {}",
					Utility.stringifyException(ex));
		}
		// This line is reached after a successful start as well, because startSystem logs the
		// failures inside its try block instead of rethrowing them.
		this.state = State.STOPPED;
	}

	private void startSystem() {
		LOG.info("======================[START]New campaign stats service started=======================");
		// Subsequent log lines from this thread carry the name campaignstats-main through the
		// SLF4J mapped diagnostic context.
		MDC.put("name", "campaignstats-main");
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
					"campaignstats-producer-system", cfg);
			String akkaProducerName = "campaignstats-producer";
			ActorRef producer = system.actorOf(
					Props.create(IRCampaignStatsProducer.class,
							AkkaConfig.CampaignStatsAkkaQueueRefillCycleMs,
							conf, akkaProducerName), akkaProducerName);
			LOG.info("Started Producer: {}", akkaProducerName);
			// start consumer
			LOG.info("Total: {} consumer(s) to start",
					AkkaConfig.CampaignStatsAkkaTotalConsumers);
			ActorSystem consumersystem = ActorSystem.create(
					"campaignstats-consumer-system", cfg);
			// Consumers are numbered from 1, so a total of 3 yields campaignstats-consumer-1 to
			// campaignstats-consumer-3, and a total of 0 or less starts none.
			for (int i = 1; i <= AkkaConfig.CampaignStatsAkkaTotalConsumers; i++) {
				String akkaConsumerName = "campaignstats-consumer-" + i;
				consumersystem.actorOf(Props.create(
						IRCampaignStatsConsumer.class, producer, conf,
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
