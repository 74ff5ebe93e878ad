/*
 * Runs the Facebook Kafka consumer as a service: each runOnce pass calls IRFbKafkaConsumer.process
 * and then pauses two seconds, and cleanup shuts the inner consumer down.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.kafka.fb.IRFbKafkaConsumer;
import com.prinerel.utils.Utility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMFbKafkaConsumer extends BMServiceBase {
    static final Logger LOG = LoggerFactory.getLogger(BMFbKafkaConsumer.class);
    IRFbKafkaConsumer consumer;
    private String config;

    public BMFbKafkaConsumer(String config) throws Exception {
        this.config = config;
        consumer = new IRFbKafkaConsumer(config);
    }

    @Override
    void cleanup() {
        LOG.info("Cleaning up");
        // Both references are checked because the inner consumer field may be unset when cleanup
        // runs.
        if(consumer != null && consumer.consumer != null) {
            consumer.consumer.shutdown();
        }
    }

    @Override
    void runOnce() throws InterruptedException {
        consumer.process();
        Thread.sleep(2000);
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
            BMFbKafkaConsumer fbConsumer = new BMFbKafkaConsumer(args[0]);
            fbConsumer.run();
        } catch (Exception ex) {
            LOG.error("Exception :: " + Utility.stringifyException(ex));
        }
    }
}
