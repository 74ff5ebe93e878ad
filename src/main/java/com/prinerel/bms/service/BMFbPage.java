/*
 * Starts Facebook page processing as Akka actors: one producer actor in its own actor system, and
 * a configured number of consumer actors in a second system. Each consumer receives the producer's
 * reference, the shared config, its index and its own actor name. runOnce launches this once and
 * then marks the service STOPPED, while the actors keep running on Akka's threads.
 */
package com.prinerel.bms.service;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.akka.fbpage.IRFbPageAkkaLocalConsumer;
import com.prinerel.bms.akka.fbpage.IRFbPageAkkaLocalProducer;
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

public class BMFbPage extends BMServiceBase {
    static final Logger LOG = LoggerFactory.getLogger(BMFbPage.class);

    public BMConfig conf;

    /**
     * The default connection string is set only if nothing in the same process has set it already.
     */
    public BMFbPage(String config) throws Exception {
        conf = new BMConfig(config);
        if (IRDal.DefaultConnStr == null) {
            IRDal.DefaultConnStr = conf.ConnectionString;
        }
    }

    @Override
    void runOnce() throws InterruptedException {
        try {
            startSystem();
        } catch (Exception ex) {
            LOG.error("While starting BMFbMessage system: {}", Utility.stringifyException(ex));
        }
        // Set even when startup fails, so this service never retries the launch.
        state = State.STOPPED;
    }

    private void startSystem() {
        LOG.info("======================[START]New Facebook page service started=======================");
        MDC.put("name", "fbpage-main");
        try {
            String akkaconf = "akka-local";

            LOG.info("Using akka conf file: {}.conf", akkaconf);
            // Fails early with a clear message when akka-local.conf is not on the system class
            // path, before the config is loaded from it.
            URL config = ClassLoader.getSystemClassLoader().getResource(akkaconf + ".conf");
            if (config == null) {
                throw new Exception("Config file was not found: akka-local.conf");
            }
            // Startup Producer and consumer hierarchy
            // Create an Akka system
            Config cfg = ConfigFactory.load(akkaconf);
            // Create a new actor system and pass the config
            ActorSystem system = ActorSystem.create("fbpage-producer-system", cfg);
            String akkaProducerName = "fbpage-producer";
            // The producer name is passed both as a constructor argument and as the actor name, so
            // the actor knows the name it is registered under.
            ActorRef producer = system.actorOf(Props.create(
                    IRFbPageAkkaLocalProducer.class, AkkaConfig.FbPageAkkaQueueRefillCycleMs, conf, akkaProducerName), akkaProducerName);
            LOG.info("Started Producer: {}", akkaProducerName);

            // Now start the consumers in their own actor system
            LOG.info("Total: {} consumer(s) to start", AkkaConfig.FbPageAkkaTotalConsumers);

            ActorSystem consumersystem = ActorSystem.create("fbpage-consumer-system", cfg);
            // Consumers are numbered from 1, so a total of 2 yields fbpage-consumer-1 and
            // fbpage-consumer-2, each also given its index and name.
            for (int i = 1; i <= AkkaConfig.FbPageAkkaTotalConsumers; ++i) {
                String akkaConsumerName = "fbpage-consumer-" + i;
                consumersystem.actorOf(Props.create(
                        IRFbPageAkkaLocalConsumer.class, producer, conf, i, akkaConsumerName), akkaConsumerName);
                LOG.info("Started Consumer: {}", akkaConsumerName);
            }
        } catch (Exception ex) {
            LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
        } catch (Error er) {
            // Errors are logged as well instead of escaping the thread that runs startSystem.
            LOG.error("Top level error :: {}", Utility.stringifyException(er));
        }

    }
}
