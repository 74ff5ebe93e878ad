/*
 * Starts one google plus search producer actor and a configured number of consumer actors in two
 * separate actor systems built from the akka-local classpath configuration, handing each consumer
 * the producer's ActorRef. The constructor loads BMConfig and fills the shared database connection
 * string only if it is still null. runOnce calls startSystem once and then sets the state to
 * STOPPED whether startup worked or not, since startSystem logs and swallows any Exception or
 * Error itself.
 */
package com.prinerel.bms.service;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.gpsearch.IRGPSearchAkkaConsumer;
import com.prinerel.bms.akka.gpsearch.IRGPSearchAkkaProducer;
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
 * Starts the google plus search producer and consumer actors
 */
public class BMGPSearch extends BMServiceBase {

    static final Logger LOG = LoggerFactory.getLogger(BMGPSearch.class);

    public BMConfig conf;

    public BMGPSearch(String config) throws Exception {
        conf = new BMConfig(config);

        // The static connection string is shared by the process, so a value set earlier by another
        // service wins over this config.
        if (IRDal.DefaultConnStr == null)
            IRDal.DefaultConnStr = conf.ConnectionString;
    }

    @Override
    void runOnce() throws InterruptedException {
        try {
            startSystem();
        } catch (Exception ex) {
            LOG.error("While starting BMGPSearch system: {}",
                    Utility.stringifyException(ex));
        }
        this.state = State.STOPPED;
    }

    private void startSystem() {
        LOG.info("======================[START]New google plus search service started=======================");
        MDC.put("name", "gpsearch-main");
        try {
            // load details from local file...
            String akkaconf = "akka-local";
            LOG.info("Using akka conf file: {}.conf", akkaconf);
            URL config = ClassLoader.getSystemClassLoader().getResource(
                    akkaconf + ".conf");
            // A missing akka-local.conf stops startup here with a message naming the file, before
            // any actor system exists.
            if (config == null) {
                throw new Exception("Config file was not found: akka-local.conf");
            }
            Config cfg = ConfigFactory.load(akkaconf);

            ActorSystem system = ActorSystem.create("gpsearch-producer-system", cfg);
            final String akkaProducerName = "gpsearch-producer";

            final ActorRef producer = system.actorOf(Props.create(
                    IRGPSearchAkkaProducer.class,
                    AkkaConfig.GPSearchAkkaQueueRefillCycleMs, conf, akkaProducerName),
                    akkaProducerName);
            LOG.info("Started Producer: {}", akkaProducerName);

            LOG.info("Total: {} consumer(s) to start", AkkaConfig.GPSearchAkkaTotalConsumers);

            // Consumers live in their own actor system from the same config and talk to the
            // producer only through the passed ActorRef.
            ActorSystem consumersystem = ActorSystem.create("gpsearch-consumer-system", cfg);

            final String akkaConsumerPrefix = "gpsearch-consumer";
            // Numbers run from 1 to GPSearchAkkaTotalConsumers inclusive; a total of 0 or less
            // starts no consumers.
            for (int i = 1; i <= AkkaConfig.GPSearchAkkaTotalConsumers; ++i) {

                // The actor name is the prefix plus the number with no separator, e.g.
                // gpsearch-consumer1, gpsearch-consumer2, but each consumer receives only the
                // shared prefix and no index.
                consumersystem.actorOf(Props.create(
                        IRGPSearchAkkaConsumer.class, producer, conf, akkaConsumerPrefix), akkaConsumerPrefix + i);
                LOG.info("Started Consumer: {}", akkaConsumerPrefix + i);
            }

        } catch (Exception ex) {
            LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
        } catch (Error er) {
            LOG.error("Top level error :: {}", Utility.stringifyException(er));
        }
    }
}
