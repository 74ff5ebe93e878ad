/*
 * Starts the Facebook page pipeline. It checks that a config file path is given as args[0] and
 * loads akka-local.conf from the classpath. It then creates one IRFbPageAkkaProducer in a producer
 * actor system, and AkkaConfig.FbPageAkkaTotalConsumers IRFbPageAkkaConsumer actors in a separate
 * consumer system. Every consumer receives the producer's ActorRef, so the producer has to be
 * created before the loop. Any Exception or Error during startup is logged, and main returns
 * without rethrowing.
 */
package com.prinerel.bms.akka.fbpage;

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

public class IRFbpageMain {
	
	final static Logger LOG = LoggerFactory.getLogger(IRFbpageMain.class);

	public static void main(String[] args) {

		LOG.info("======================[START]New Facebook page service started=======================");
		MDC.put("name", "fbpage-main");
		
		// Without args[0] nothing is started, because the same path is later passed to the
		// producer and to every consumer.
		if(args == null || args.length < 1) {
			LOG.error("Provide kafka confFile at args[0]");
			return;
		}
		
		try {
                        String akkaconf =  "akka-local";
                        LOG.info("Using akka conf file: {}.conf",akkaconf);
                        URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf+".conf");
                        // getResource returns null when the file is not on the classpath, so this
                        // turns a missing file into a logged top-level exception before any actor
                        // system exists.
                        if(config == null) throw new Exception("Config file was not found: akka-local.conf"); 
                                
                        Config cfg = ConfigFactory.load(akkaconf);
                        ActorSystem system = ActorSystem.create("fbpage-producer-system",cfg);
                        String akkaProducerName = "fbpage-producer";
	            ActorRef producer = system.actorOf(Props.create(IRFbPageAkkaProducer.class,
	            		AkkaConfig.FbPageAkkaQueueRefillCycleMs,args[0],akkaProducerName),akkaProducerName);

                        LOG.info("Started Producer: {}",akkaProducerName);
                        LOG.info("Total: {} consumer(s) to start", AkkaConfig.FbPageAkkaTotalConsumers);

                        ActorSystem consumersystem = ActorSystem.create("fbpage-consumer-system",cfg);
	            // Consumers are numbered from 1, so a total of 3 gives fbpage-consumer-1 to
	            // fbpage-consumer-3, and a total of 0 starts none.
	            for(int i = 1; i <= AkkaConfig.FbPageAkkaTotalConsumers; i++) {
	    			String akkaConsumerName = "fbpage-consumer-" + i;
	            	consumersystem.actorOf(Props.create(IRFbPageAkkaConsumer.class,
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
