/*
 * Starts the tag-assign service as two actor systems in the same process: a normal one and then a
 * priority one. Each system gets one producer and a configured number of consumers, and every
 * consumer is handed the producer's reference. Global settings from config.properties are applied
 * before any actor is created.
 */
package com.prinerel.bms.tagassign;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.db.crmintegration.CrmTicketDtls;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.net.URL;

import org.apache.log4j.MDC;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TagAssignMain {
	static final Logger LOG = LoggerFactory.getLogger(TagAssignMain.class);

	public static void main(String[] args) throws Exception {
		try {
			MDC.put("name", "main");
			LOG.info("\nTagAssign Service has started");
			// Any exception from startup is only logged, and main then returns.
			new TagAssignMain().run();
		} catch (Exception ex) {
			LOG.error("Got exception: {}", Utility.stringifyException(ex));
		}
	}
	
	void run() throws Exception {
		BMConfig conf = new BMConfig("config.properties"); 	
		// A connection string that is already set is kept; the config value only fills it in when
		// it is null.
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = conf.ConnectionString;
		CrmTicketDtls.StagingMode = conf.CrmIntgZendeskStagingMode;
		
		LOG.info("TagAssignWorkflowPushEnabled is: {}", conf.TagAssignWorkflowPushEnabled);

		String akkaconf = "akka-local";
		LOG.info("Using akka conf file: {}.conf", akkaconf);
		// The classpath lookup fails early with a clear message, before ConfigFactory.load is
		// reached.
		URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf + ".conf");
		if (config == null) {
			throw new Exception("Config File not found: akka-local.conf");
		}

		Config cfg = ConfigFactory.load(akkaconf);
		
		LOG.info("Starting TagAssign system");
		boolean priority = false;
		// With priority false, the names become TagAssignSystem, tags-producer and
		// tags-consumer-1, tags-consumer-2, and so on.
		String prefix = priority ? "tags-prio" : "tags";
		ActorSystem system = ActorSystem.create((priority ? "TagAssignPrio" : "TagAssign") + "System", cfg);
		int dataFillSecs = 60;
		LOG.info("Starting TagAssign producer");
		// The producer refills its queue every 60 × 1000 = 60000 ms.
		ActorRef p = system.actorOf(Props.create(TagAssignProducer.class, conf, 1000 * dataFillSecs, prefix + "-producer", priority), prefix + "-producer");
		// Waits two seconds after the producer is created before any consumer is created.
		Thread.sleep(2000);		
		int noOfConsumers = conf.TagAssignNoOfConsumers;
		if (priority)
			noOfConsumers = conf.TagAssignPrioNoOfConsumers;
		for (int i = 0; i < noOfConsumers; i++) {
			String cname = prefix + "-consumer-" + (i+1);
			system.actorOf(Props.create(TagAssignConsumer.class, conf, p, prefix + "-consumer"), cname);
		}
		LOG.info("TagAssign system started");

		LOG.info("Starting TagAssignPrio system");
		// This repeats the setup above with priority true, giving TagAssignPrioSystem,
		// tags-prio-producer and tags-prio-consumer-N.
		priority = true;
		prefix = priority ? "tags-prio" : "tags";
		system = ActorSystem.create((priority ? "TagAssignPrio" : "TagAssign") + "System", cfg);
		dataFillSecs = 60;
		LOG.info("Starting TagAssignPrio producer");
		p = system.actorOf(Props.create(TagAssignProducer.class, conf, 1000 * dataFillSecs, prefix + "-producer", priority), prefix + "-producer");
		Thread.sleep(2000);		
		// The count is reset here, but the check below replaces it with
		// TagAssignPrioNoOfConsumers, since priority is now true.
		noOfConsumers = conf.TagAssignNoOfConsumers;
		if (priority)
			noOfConsumers = conf.TagAssignPrioNoOfConsumers;
		for (int i = 0; i < noOfConsumers; i++) {
			String cname = prefix + "-consumer-" + (i+1);
			system.actorOf(Props.create(TagAssignConsumer.class, conf, p, prefix + "-consumer"), cname);
		}
		LOG.info("TagAssignPrio system started");
	}
}
