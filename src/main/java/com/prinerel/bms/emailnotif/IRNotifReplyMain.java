/*
 * Loads the BMConfig and the akka-local settings, then starts one producer actor in its own system
 * and a set number of consumer actors in a second system. The producer gets the queue refill cycle
 * and the config; each consumer gets the producer's reference, the config and its index.
 */
package com.prinerel.bms.emailnotif;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the notification reply producer and its consumers in local actor systems, as the other
 * local *Main daemons do. args[0]: the BMConfig resource (e.g. config.properties).
 */
public class IRNotifReplyMain {

	static final Logger LOG = LoggerFactory.getLogger(IRNotifReplyMain.class);

	public static void main(String[] args) {
		// Without a config path nothing is started; main logs and returns.
		if (args == null || args.length < 1) {
			LOG.error("Provide confFile at args[0]");
			return;
		}
		try {
			BMConfig conf = new BMConfig(args[0]);
			Config cfg = ConfigFactory.load("akka-local");
			ActorRef producer = ActorSystem.create("notifreply-producer-system", cfg).actorOf(
					Props.create(IRNotifReplyProducer.class, AkkaConfig.NotifReplyAkkaQueueRefillCycleMs, conf),
					"notifreply-producer");
			ActorSystem consumersystem = ActorSystem.create("notifreply-consumer-system", cfg);
			// Consumer indexes start at 1, giving names notifreply-consumer-1 up to the configured
			// total.
			for (int i = 1; i <= AkkaConfig.NotifReplyAkkaTotalConsumers; i++)
				consumersystem.actorOf(Props.create(IRNotifReplyConsumer.class, producer, conf, i), "notifreply-consumer-" + i);
			LOG.info("Started notifreply producer and {} consumer(s)", AkkaConfig.NotifReplyAkkaTotalConsumers);
		} catch (Exception ex) {
			// Start-up failures are logged here, not rethrown.
			LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
		}
	}
}
