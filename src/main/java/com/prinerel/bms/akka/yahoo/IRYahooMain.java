/*
 * Entry point that starts one producer actor and a configured number of consumer actors, all built
 * from the config file named by the first argument. It loads akka-local.conf from the classpath
 * and creates separate actor systems for the producer and for the consumers. Each consumer's
 * constructor receives the producer's reference. Startup exceptions and Errors are only logged.
 */
package com.prinerel.bms.akka.yahoo;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.utils.Utility;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class IRYahooMain {

	static final Logger LOG = LoggerFactory.getLogger(IRYahooMain.class);
	
	public static void main(String[] args) {
		LOG.info("======================[START]New yahoo news service started=======================");
		MDC.put("name", "yahoo-main");

		if(args == null || args.length < 1) {
			LOG.error("Provide kafka confFile at args[0]");
			return;
		}
		
		try {
			
			//akka config name
			String akkaconf = "akka-local";
			LOG.info("Using akka conf file: {}.conf", akkaconf);
			
			// The resource is checked first, so a missing file fails with a clear message before
			// ConfigFactory.load runs.
			URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf + ".conf");
			if(config == null) {
				throw new Exception("Config file was not found: akka-local.conf");
			}
			
			Config cfg = ConfigFactory.load(akkaconf);	
			
			// create a producer ActorSystem and actor
			final ActorSystem system = ActorSystem.create("yahoo-producer-system", cfg);
            final String akkaProducerName = "yahoo-producer";
			ActorRef producer = system.actorOf(Props.create(
                    IRYahooAkkaProducer.class,
                    AkkaConfig.YahooNewsAkkaQueueRefillCycleMs, args[0], akkaProducerName), akkaProducerName);
			
            LOG.info("Started Producer: {}",akkaProducerName);

            
            LOG.info("Total: {} consumer(s) to start", AkkaConfig.YahooNewsAkkaTotalConsumers);
			final ActorSystem consumersystem = ActorSystem.create("yahoo-consumer-system", cfg);

			// Consumers are numbered from 1, giving actor names yahoo-consumer-1 up to the total.
			// A total of 0 starts none.
			for(int i=1; i<=AkkaConfig.YahooNewsAkkaTotalConsumers; i++) {
				final String akkaConsumerName = "yahoo-consumer-" + i;
				consumersystem.actorOf(Props.create(
					IRYahooAkkaConsumer.class, producer, args[0], i, akkaConsumerName), akkaConsumerName);
				 LOG.info("Started Consumer: {}", akkaConsumerName);
	            
			}			
			
		} catch (Exception ex) {
			LOG.error("Top level exception :: {}",Utility.stringifyException(ex));
		} catch (Error er) {
			LOG.error("Top level error :: {}", Utility.stringifyException(er));
		}
	}

}
