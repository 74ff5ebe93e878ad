/*
 * Starts the Facebook realtime push pipeline. It reads the BMConfig named in args[0], loads the
 * akka-local Akka settings, and starts one producer actor in its own actor system. It then starts
 * the configured number of consumer actors in a second system, each holding the producer's
 * ActorRef and the same BMConfig, so the producer must exist before the consumer loop runs.
 */
package com.prinerel.bms.airtel.fbr;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class IRFbRtPushMain {
	
	final static Logger LOG = LoggerFactory.getLogger(IRFbRtPushMain.class);

	public static void main(String[] args) {
		
		LOG.info("======================[START]New Facebook realtime data push service started=======================");
		
		MDC.put("name", "fbrtpush-main");
		
		if (args == null || args.length < 1){
			LOG.error("Provide confFile at args[0]");
			return;
		}

		try {

			BMConfig conf = new BMConfig(args[0]);
			String akkaconf = "akka-local";

			LOG.info("Using akka conf file: {}.conf", akkaconf);

			// The classpath lookup only checks that the file exists, so a missing file fails with
			// a clear message; ConfigFactory.load then parses it by base name.
			URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf + ".conf" );
			if (config == null) {
				throw new Exception( "Config file was not found: akka-local.conf" );
			}

			Config cfg = ConfigFactory.load(akkaconf);

			ActorSystem system = ActorSystem.create("fbrtpush-producer-system", cfg );
			String akkaProducerName = "fbrtpush-producer";
			ActorRef producer = system.actorOf(Props.create(IRFbRtPushProducer.class, AkkaConfig.FbRtPushAkkaQueueRefillCycleMs, conf) ,
					akkaProducerName);

			LOG.info("Started Producer: {}", akkaProducerName );

			LOG.info("Total: {} consumer(s) to start", AkkaConfig.FbRtPushAkkaTotalConsumers);

			ActorSystem consumersystem = ActorSystem.create("fbrtpush-consumer-system" ,cfg);

			// Consumers are numbered from 1, so a total of 3 gives fbrtpush-consumer-1 to
			// fbrtpush-consumer-3; a total of 0 or less starts none.
			for (int i = 1; i <= AkkaConfig.FbRtPushAkkaTotalConsumers; i++) {

				String akkaConsumerName = "fbrtpush-consumer-" + i;
				consumersystem.actorOf(Props.create(IRFbRtPushConsumer.class, producer, conf) ,akkaConsumerName);
				LOG.info("Started Consumer: {}", akkaConsumerName );

			}

		} catch (Exception ex) {
			LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
		} catch (Error er) {
			LOG.error("Top level error :: {}", Utility.stringifyException(er));
		}

	}

}
