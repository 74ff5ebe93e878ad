/*
 * Starts an Akka actor system with one bulk-scheduling producer and a configurable number of
 * consumers, and each consumer is given the producer's ActorRef. The constructor loads BMConfig
 * and sets IRDal's shared default connection string from it only when that string is still null.
 * Each runOnce call makes one startup attempt and then marks the service stopped.
 */
package com.prinerel.bms.service;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.bulkscheduling.BulkSchedulingConsumer;
import com.prinerel.bms.bulkscheduling.BulkSchedulingProducer;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMBulkScheduling extends BMServiceBase {
	final static Logger LOG = LoggerFactory.getLogger(BMBulkScheduling.class);
	BMConfig conf;

	public BMBulkScheduling(String config) throws Exception {
		this.conf = new BMConfig(config);
		if (IRDal.DefaultConnStr == null) {
			// if this is not overriden
			IRDal.DefaultConnStr = conf.ConnectionString;
		}
	}

	/**
	 * An interruption is rethrown before the state change, so an interrupted start does not set
	 * STOPPED. Any other startup failure is only logged.
	 */
	@Override
	void runOnce() throws InterruptedException {
		try {
			startSystem();
		} catch (InterruptedException ex) {
			throw ex;
		} catch (Exception ex) {
			LOG.error("While starting GnipIndexer system: {}",
					Utility.stringifyException(ex));
		}
		this.state = State.STOPPED;
	}

	void startSystem() throws Exception {
		String akkaconf = "akka-local";
		LOG.info("Using akka conf file: {}.conf", akkaconf);
		URL config = ClassLoader.getSystemClassLoader().getResource(
				akkaconf + ".conf");
		// Startup fails with an explicit exception when akka-local.conf is not on the system
		// classpath, before ConfigFactory tries to load it.
		if (config == null) {
			throw new Exception("Config File not found: akka-local.conf");
		}
		Config cfg = ConfigFactory.load(akkaconf);
		LOG.info("Starting BMBulkScheduling system");
		ActorSystem system = ActorSystem.create("BMBulkSchedulingSystem", cfg);
		LOG.info("Starting BMBulkScheduling producer");
		// The fill period is configured in seconds and passed on in milliseconds, so 30 becomes
		// 30000.
		ActorRef p = system
				.actorOf(Props.create(BulkSchedulingProducer.class, conf,
						conf.BulkSchedulingFillSecs * 1000),
						"bulk-scheduling-producer");
		// Gives the producer a two-second head start before any consumer is created.
		Thread.sleep(2000);
		LOG.info("Starting {} BulkScheduling consumers",
				conf.BulkSchedulingNoOfConsumers);
		// Consumers are numbered from 0, so with 3 consumers the names run from
		// bulk-scheduling-consumer-0 to bulk-scheduling-consumer-2.
		for (int i = 0; i < conf.BulkSchedulingNoOfConsumers; i++) {
			String cname = "bulk-scheduling-consumer-" + i;
			system.actorOf(
					Props.create(BulkSchedulingConsumer.class, conf, p), cname);
		}
		LOG.info("BMBulkScheduling system started");
	}

}
