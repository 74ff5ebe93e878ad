/*
 * Starts one producer actor and a configured number of consumer actors for the facebook messages
 * work, in two separate actor systems that both read the akka-local configuration from the
 * classpath. Each consumer is handed the producer's ActorRef, which is its only link to the
 * producer. The constructor loads BMConfig and fills the shared database connection string only if
 * it is still null. runOnce calls startSystem once and then sets the state to STOPPED, whether or
 * not startup worked.
 */
package com.prinerel.bms.service;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.fbmessage.IRFbmAkkaLocalConsumer;
import com.prinerel.bms.akka.fbmessage.IRFbmAkkaLocalProducer;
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

/**
 * Starts the facebook messages producer and consumer actors
 */
public class BMFbm extends BMServiceBase {
    static final Logger LOG = LoggerFactory.getLogger(BMFbm.class);
    public BMConfig conf;

    public BMFbm(String config) throws Exception {
        conf = new BMConfig(config);

        // The connection string is a static field shared by the process, so a value already set by
        // another service is kept and this config's string is ignored.
        if (IRDal.DefaultConnStr == null)
            IRDal.DefaultConnStr = conf.ConnectionString;
    }

    @Override
    void runOnce() throws InterruptedException {
        try {
            startSystem();
        } catch (Exception ex) {
            LOG.error("While starting BMFbMessage system: {}",
                    Utility.stringifyException(ex));
        }
        // Reached on success as well as failure, because startSystem catches its own exceptions;
        // the actors keep running in their actor systems after this object is marked stopped.
        this.state = State.STOPPED;
    }

    private void startSystem() {
        LOG.info("======================[START]New fbm (facebook messages) service started=======================");
        MDC.put("name", "fbm-main");
        try {
            // load details from local file...
            String akkaconf = "akka-local";
            LOG.info("Using akka conf file: {}.conf", akkaconf);
            URL config = ClassLoader.getSystemClassLoader().getResource(
                    akkaconf + ".conf");
            // Checking first means a missing akka-local.conf stops startup here with a message
            // naming the file, before any actor system is created.
            if (config == null) {
                throw new Exception("Config file was not found: akka-local.conf");
            }
            Config cfg = ConfigFactory.load(akkaconf);

            ActorSystem system = ActorSystem.create("fbm-producer-system", cfg);
            final String akkaProducerName = "fbm-producer";

            final ActorRef producer = system.actorOf(Props.create(
                    IRFbmAkkaLocalProducer.class,
                    AkkaConfig.FbmAkkaQueueRefillCycleMs, conf, akkaProducerName),
                    akkaProducerName);
            LOG.info("Started Producer: {}", akkaProducerName);

            LOG.info("Total: {} consumer(s) to start", AkkaConfig.FbmAkkaTotalConsumers);

            // Consumers get their own actor system built from the same config; they reach the
            // producer only through the ActorRef passed to each of them.
            ActorSystem consumersystem = ActorSystem.create("fbm-consumer-system", cfg);

            // Numbers run from 1 to FbmAkkaTotalConsumers inclusive, so 3 gives fbm-consumer-1 to
            // fbm-consumer-3 with unique actor names; the number is also passed to each consumer,
            // and a total of 0 or less starts none.
            for (int i = 1; i <= AkkaConfig.FbmAkkaTotalConsumers; ++i) {

                final String akkaConsumerName = "fbm-consumer-" + i;

                consumersystem.actorOf(Props.create(
                        IRFbmAkkaLocalConsumer.class, producer, conf, i, akkaConsumerName), akkaConsumerName);
                LOG.info("Started Consumer: {}", akkaConsumerName);
            }

        } catch (Exception ex) {
            LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
        } catch (Error er) {
            LOG.error("Top level error :: {}", Utility.stringifyException(er));
        }
    }
}
