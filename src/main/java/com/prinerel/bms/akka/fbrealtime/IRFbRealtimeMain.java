/*
 * Starts the Facebook realtime pipeline. It checks that a config file path is given as args[0] and
 * loads akka-local.conf from the classpath. It then creates one IRFbRealtimeAkkaProducer, through
 * its three-argument constructor, in a producer actor system.
 * AkkaConfig.FbRealtimeAkkaTotalConsumers IRFbRealtimeAkkaConsumer actors are created in a second
 * system, each given the producer's ActorRef, its own index and the same config path. Startup
 * exceptions and errors are logged, and main returns.
 */
package com.prinerel.bms.akka.fbrealtime;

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

public class IRFbRealtimeMain {
	
	final static Logger LOG = LoggerFactory.getLogger(IRFbRealtimeMain.class);

	public static void main(String[] args) {
		
		LOG.info("======================[START]New Facebook Realtime service started=======================");
		MDC.put("name", "fbRealtime-main");

		// The path in args[0] is passed unchanged to the producer and to every consumer.
		if(args == null || args.length < 1) {
			LOG.error("Provide kafka confFile at args[0]");
			return;
		}
		
		try {
            String akkaconf =  "akka-local";
            LOG.info("Using akka conf file: {}.conf",akkaconf);
            URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf+".conf");
            // A null resource means the file is not on the classpath; throwing here reports it
            // through the top-level handler before any actor system starts.
            if(config == null) throw new Exception("Config file was not found: akka-local.conf"); 
                    
            Config cfg = ConfigFactory.load(akkaconf);
            ActorSystem system = ActorSystem.create("fbRealtime-producer-system",cfg);
            String akkaProducerName = "fbRealtime-producer";
            ActorRef producer = system.actorOf(Props.create(IRFbRealtimeAkkaProducer.class,
            		AkkaConfig.FbRealtimeAkkaQueueRefillCycleMs,args[0],akkaProducerName),akkaProducerName);

            LOG.info("Started Producer: {}",akkaProducerName);
            LOG.info("Total: {} consumer(s) to start", AkkaConfig.FbRealtimeAkkaTotalConsumers);

            ActorSystem consumersystem = ActorSystem.create("fbRealtime-consumer-system",cfg);
            // Indices start at 1, so a total of 2 gives fbRealtime-consumer-1 and
            // fbRealtime-consumer-2, and zero gives none.
            for(int i = 1; i <= AkkaConfig.FbRealtimeAkkaTotalConsumers; i++) {
				String akkaConsumerName = "fbRealtime-consumer-" + i;
	        	consumersystem.actorOf(Props.create(IRFbRealtimeAkkaConsumer.class,
	        			producer,args[0],i,akkaConsumerName), akkaConsumerName);
	            LOG.info("Started Consumer: {}", akkaConsumerName);
	        }
	        
		}
		catch(Exception ex) {
			LOG.error("Top level exception :: {}",Utility.stringifyException(ex));
		}
		catch(Error er) {
			LOG.error("Top level error :: {}", Utility.stringifyException(er));
		}

	}

}
