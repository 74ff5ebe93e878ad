/*
 * Starts an Akka producer and consumer setup for the datagenion work. One producer actor is
 * created in one actor system, and a configurable number of consumer actors are created in a
 * second system. Each consumer is handed the producer's ActorRef and the shared BMConfig. Both
 * systems are built from the akka-local.conf classpath resource. runOnce makes one startup attempt
 * and then sets state to STOPPED, while the actors carry on in their own systems.
 */
package com.prinerel.bms.service;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.datagnion.IRDatagnionAkkaConsumer;
import com.prinerel.bms.datagnion.IRDatagnionAkkaProducer;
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

public class BMDatagnion extends BMServiceBase{

    static final Logger LOG = LoggerFactory.getLogger(BMDatagnion.class);

    public BMConfig conf;
    
    /**
     * Loads BMConfig from the given path; this same conf instance is later passed to every actor.
     */
    public BMDatagnion(String config) throws Exception 
    {
      
    	conf = new BMConfig(config);

        // if global connection string is not set already then use the one provided here
        if (IRDal.DefaultConnStr == null){
            IRDal.DefaultConnStr = conf.ConnectionString;
        }
    }
    

    /**
     * State is set to STOPPED right after the startup attempt, whether it succeeded or not; the
     * work then continues on the actor systems' own threads.
     */
    @Override
    void runOnce() throws InterruptedException 
    {
        // execute
    	try {
    		// Start and pass configurations
    		startSystem();
    	} catch (Exception ex) {
    		 LOG.error("While starting BMDatagenion system: {}", Utility.stringifyException(ex));
    	}

        //===================================
        state = State.STOPPED;
        //===================================
    }

    private void startSystem() 
    {
    	
    	LOG.info("======================[START]New Datagenion service started=======================");
    	// MDC is thread-local, so this name tags only log lines written from the calling thread,
    	// not those from the actors.
    	MDC.put("name", "datagenion-main");  

    	try 
    	{

    		// Create host based config
    		String akkaconf = "akka-local";

    		LOG.info("Using akka conf file: {}.conf", akkaconf);

    		// The resource is checked explicitly because ConfigFactory.load with a resource name
    		// does not fail when the file is absent; this turns a missing akka-local.conf into an
    		// error.
    		URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf + ".conf");

    		if (config == null) {
    			throw new Exception("Config file was not found: " + "akka-local" + ".conf");
    		}
    		

    		// Get configurations from given config file
    		Config cfg = ConfigFactory.load(akkaconf);

    		// Create an ActorSystem named "datagenion-producer-system"
    		ActorSystem system = ActorSystem.create("datagenion-producer-system", cfg);

    		// Create actors 
    		// 1. Only ONE "datagenion-producer" actor!
    		String akkaProducerName = "datagenion-producer";

    		// The producer receives the queue refill cycle in milliseconds, the config and its own
    		// name. The name is also its actor path name, so Akka would reject a second actor with
    		// the same name in this system.
    		ActorRef producer = system.actorOf(
    				Props.create(IRDatagnionAkkaProducer.class, AkkaConfig.DatagenionAkkaQueueRefillCycleMs, conf, akkaProducerName), akkaProducerName);
    		
    		LOG.info("Started Producer: {}", akkaProducerName);

    		// Create an ActorSystem named "datagenion-consumer-system"
    		// 2. Multiple "datagenion-consumer" actors	
    		LOG.info("Total: {} consumer(s) to start" , AkkaConfig.DatagenionAkkaTotalConsumers );
    		
    		ActorSystem consumersystem = ActorSystem.create("datagenion-consumer-system", cfg);
    		
    		// This loop will create multiple consumer actors, numbered from 1.
    		for (int i = 1; i <= AkkaConfig.DatagenionAkkaTotalConsumers; i++) {

    			// Consumers are numbered from 1 to DatagenionAkkaTotalConsumers inclusive, so 3
    			// gives consumer-1, consumer-2 and consumer-3, and zero or a negative value
    			// creates none. The number keeps each actor name unique and is also passed to the
    			// actor.
    			String akkaConsumerName = "datagenion-consumer-" + i;

    			consumersystem.actorOf(
    					Props.create(IRDatagnionAkkaConsumer.class, producer, conf, i, akkaConsumerName),
    					akkaConsumerName);
    			LOG.info("Started Consumer: {}", akkaConsumerName);

    		}


    	} catch (Exception ex) {
    		// Any Exception or Error during setup is logged and swallowed, so actors created
    		// before the failure keep running.
    		LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
    	} catch (Error er) {
    		LOG.error("Top level error :: {}", Utility.stringifyException(er));
    	}

    }

}
