/*
 * Runs the Facebook Kafka producer as a service: each runOnce pass calls IRFbKafkaProducer.process
 * and then waits ten seconds, and cleanup only logs.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.kafka.fb.IRFbKafkaProducer;
import com.prinerel.utils.Utility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMFbKafkaProducer extends BMServiceBase {
    static final Logger LOG = LoggerFactory.getLogger(BMFbKafkaProducer.class);
    IRFbKafkaProducer producer;

    public BMFbKafkaProducer(String config) throws Exception {
        producer = new IRFbKafkaProducer(config);
    }

    @Override
    void cleanup() {
        LOG.info("Cleaning up");

    }

    @Override
    void runOnce() throws InterruptedException {
        producer.process();
        Thread.sleep(10000);
    }

    /**
     * args[0] is the config file path; without it the service logs an error and returns without
     * starting.
     */
    public static void main(String[] args) {
        if (args.length < 1) {
            LOG.error("Provide confFile at args[0]");
            return;
        }
        try {
            BMFbKafkaProducer fbProducer = new BMFbKafkaProducer(args[0]);
            fbProducer.run();
        } catch (Exception ex) {
            LOG.error("Exception :: " + Utility.stringifyException(ex));
        }
    }
}
