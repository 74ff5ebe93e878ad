/*
 * On its single run, this service loads the akka-local actor configuration from the classpath and
 * starts the Gnip indexer actors, passing the producer's reference to every consumer. runOnce
 * marks the service STOPPED afterwards whatever happened, and on success the actor system is left
 * running in its own threads.
 */
package com.prinerel.bms.service;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.gnip.GnipIndexerConsumer;
import com.prinerel.bms.gnip.GnipIndexerProducer;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * Starts the Gnip indexer actor system: one producer and a number of consumers
 *
 */
public class BMGnipIndexer extends BMServiceBase {
	
	final static Logger LOG = LoggerFactory.getLogger(BMGnipIndexer.class);

	public BMConfig conf;	

	
	public BMGnipIndexer(String config) throws Exception {
		conf = new BMConfig(config);
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = conf.ConnectionString;
		}
	}
	
	@Override
	void runOnce() throws InterruptedException {
		try {
			startSystem();
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("While starting GnipIndexer system: {}", Utility.stringifyException(ex));
		}
		// Reached after success or any non-interrupt failure, so a failed start is only logged.
		this.state = State.STOPPED;
	}
	
	void startSystem() throws Exception {
		String akkaconf = "akka-local";
		LOG.info("Using akka conf file: {}.conf", akkaconf);
		// The resource is checked through the system class loader first, so a missing file gives a
		// clear error before ConfigFactory.load runs.
		URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf + ".conf");
		if (config == null) {
			throw new Exception("Config File not found: akka-local.conf");
		}
		Config cfg = ConfigFactory.load(akkaconf);
		LOG.info("Starting GnipIndexer system");
		ActorSystem system = ActorSystem.create("GnipIndexerSystem", cfg);
		try {
		
		LOG.info("Starting GnipIndexer producer");
		// GnipDataFillSecs is converted to milliseconds for the producer, e.g. 5 becomes 5000.
		ActorRef p = system.actorOf(Props.create(GnipIndexerProducer.class, conf, conf.GnipDataFillSecs*1000), "gnip-indexer-producer");
		Thread.sleep(2000);									// let the producer start before the consumers

		for (int i=0;i<conf.GnipIndexerNoOfConsumers;i++) {
			// Names are 1-based and distinct, since actorOf rejects a duplicate name under the
			// same parent.
			String cname = "gnip-indexer-consumer-" + (i+1);
			LOG.info("Starting GnipIndexer consumer: " + cname);
			system.actorOf(Props.create(GnipIndexerConsumer.class, conf, p, cname), cname);
		}
		} catch (Exception ex) {
			// A failed actor creation requests shutdown of the whole system before rethrowing, so
			// no partly built system keeps running.
			system.terminate();
			throw ex;
		}
		LOG.info("GnipIndexer system started");
	}

}
