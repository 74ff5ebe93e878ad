/*
 * Entry point that needs the consumer config file path as args[0] and loads akka-local.conf from
 * the classpath. It starts one actor system holding a single producer, then a second actor system
 * holding LncAkkaTotalConsumers consumers. Each consumer gets the producer's ActorRef and the same
 * config path. main returns once the actors have been created, and any exception or Error during
 * startup is only logged.
 */
package com.prinerel.bms.akka.lnc;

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

public class IRLnCompanyMain {

    static final Logger LOG = LoggerFactory.getLogger(IRLnCompanyMain.class);

    public static void main(String[] args) {
        LOG.info("======================[START]New linkedin company service started=======================");

        MDC.put("name", "ln-company-main");

        if (args == null || args.length < 1) {
            LOG.error("Provide kafka confFile at args[0]");
            return;
        }

        try {
            String akkaconf = "akka-local";
            LOG.info("Using akka conf file: {}.conf", akkaconf);

            // ConfigFactory.load does not fail on a missing resource, so the file's presence is
            // checked first to turn a missing file into a logged startup error.
            URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf + ".conf");
            if (config == null) {
                throw new Exception("Config file was not found: akka-local.conf");
            }
            Config cfg = ConfigFactory.load(akkaconf);

            ActorSystem system = ActorSystem.create("ln-company-system", cfg);

            String akkaProducerName = "ln-company-producer";
            // Props.create passes its arguments to the producer constructor in order: refill
            // cycle, config path and name.
            ActorRef producer = system.actorOf(Props.create(IRLnCompanyAkkaProducer.class, 
                    AkkaConfig.LncAkkaQueueRefillCycleMs, 
                    args[0], 
                    akkaProducerName), akkaProducerName);

            LOG.info("Started Producer: {}", akkaProducerName);

            LOG.info("Total: {} consumer(s) to start", AkkaConfig.LncAkkaTotalConsumers);

            ActorSystem consumersystem = ActorSystem.create("ln-consumer-system", cfg);
            // Consumers are named lnc-consumer-1 through lnc-consumer-N. A total of zero starts
            // none.
            for (int i = 1; i <= AkkaConfig.LncAkkaTotalConsumers; i++) {
                String akkaConsumerName = "lnc-consumer-" + i;
                consumersystem.actorOf(Props.create(IRLnCompanyAkkaConsumer.class, producer,
                        args[0], 
                        akkaConsumerName), akkaConsumerName);

                LOG.info("Started Consumer: {}", akkaConsumerName);
            }
        } catch (Exception ex) {
            LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
        } catch (Error er) {
            LOG.error("Top level error :: {}", Utility.stringifyException(er));
        }

    }

}
