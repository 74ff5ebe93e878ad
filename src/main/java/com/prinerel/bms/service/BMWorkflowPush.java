/*
 * Starts a workflow-push producer–consumer setup with Akka once, then marks the service stopped.
 * The producer actor runs in one actor system, and its reference is passed to each consumer,
 * created in a second actor system from the same akka-local.conf. The producer's refill cycle and
 * the number of consumers come from AkkaConfig.
 */
package com.prinerel.bms.service;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.wipro.IRWorkflowPushConsumer;
import com.prinerel.bms.wipro.IRWorkflowPushProducer;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class BMWorkflowPush extends BMServiceBase {
	
	static final Logger LOG = LoggerFactory.getLogger(BMWorkflowPush.class);
	public BMConfig conf;
	
	public BMWorkflowPush(String config) throws Exception {
		conf = new BMConfig(config);
		// Only fills in the default connection string when none is set, so a value set earlier in
		// the same process is kept.
		if (IRDal.DefaultConnStr == null) IRDal.DefaultConnStr = conf.ConnectionString;
	}

	@Override
	void runOnce() throws InterruptedException {
		try{
			startSystem();
		}catch(Exception ex){
			LOG.error("While starting BMWorkflowPush system: {}",Utility.stringifyException(ex));
		}
		// Set after a single start attempt, whether the start succeeded or failed.
		state = State.STOPPED;
	}
	
	private void startSystem() {
		LOG.info("======================[START]New workflow push service started=======================");
		ActorRef producer = null;
		ActorSystem system = null;
		MDC.put("name","workflowpush-main");
		try {	
			String akkaconf = "akka-local";	
			LOG.info("Using akka conf file: {}.conf", akkaconf);
			URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf+ ".conf");
			// Looks the file up on the system class path first, so a missing file fails with a
			// clear message before ConfigFactory.load runs.
			if (config == null) throw new Exception("Config file was not found: akka-local.conf");
			//---Creating AKKA producer System---
			Config cfg = ConfigFactory.load(akkaconf);
			system = ActorSystem.create("workflowpush-producer-system", cfg);
			//---Creating AKKA producer-actor role---
			String akkaProducerName = "workflowpush-producer";
			producer = system.actorOf(Props.create(IRWorkflowPushProducer.class,AkkaConfig.WorkflowPushAkkaQueueRefillCycleMs,conf),akkaProducerName);
			LOG.info("Started Producer: {}",akkaProducerName);
			//---Starting AKKA consumer actor roles---
			LOG.info("Total: {} consumer(s) to start",AkkaConfig.WorkflowPushAkkaTotalConsumers);
			//---Creating AKKA consumer-actor System---
			ActorSystem consumersystem = ActorSystem.create("workflowpush-consumer-system", cfg);
			// Consumers are numbered from 1 to the configured total, inclusive. Each receives the
			// producer reference, the config and its own actor name, for example
			// workflowpush-consumer-2, rather than a bare index.
			for (int i = 1;i <= AkkaConfig.WorkflowPushAkkaTotalConsumers;i++){
				String akkaConsumerName = "workflowpush-consumer-"+i;
				consumersystem.actorOf(Props.create(IRWorkflowPushConsumer.class,producer,conf,akkaConsumerName), akkaConsumerName);
				LOG.info("Started Consumer: {}",akkaConsumerName);
			}
		} catch (final Exception ex) {
			LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
		}catch (final Error er) {
			LOG.error("Top level error :: {}", Utility.stringifyException(er));
		}
	}
}
