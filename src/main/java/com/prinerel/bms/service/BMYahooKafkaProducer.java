/*
 * Runs a Yahoo-to-Kafka producer as a service: main takes the config path from args[0], builds the
 * wrapped producer from it and hands control to the inherited run method. Each runOnce call has
 * the producer process, logs any exception, then sleeps ten seconds.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.kafka.yahoo.IRYahooKafkaProducer;
import com.prinerel.utils.Utility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMYahooKafkaProducer extends BMServiceBase {
	static final Logger LOG = LoggerFactory
			.getLogger(BMYahooKafkaProducer.class);
	private IRYahooKafkaProducer producer;

	public BMYahooKafkaProducer(String config) throws Exception {
		this.producer = new IRYahooKafkaProducer(config);
	}

	@Override
	void cleanup() {
		LOG.info("Cleaning up");
	}

	@Override
	void runOnce() throws InterruptedException {
		try {
			// Any failure is logged rather than thrown, so the service keeps cycling.
			producer.process();
		}catch (Exception e) {
			LOG.error("Initialization error :" + Utility.stringifyException(e));
		}
		 // The 10000 ms pause runs after success and after a logged failure alike.
		 Thread.sleep(10000);
	}

	public static void main(String[] args) {
		// Without a config path nothing is built and the service never starts.
		if (args.length < 1) {
			LOG.error("Provide confFile at args[0]");
			return;
		}
		try {
			BMYahooKafkaProducer yProducer = new BMYahooKafkaProducer(args[0]);
			yProducer.run();
		} catch (Exception ex) {
			LOG.error("Exception :: " + Utility.stringifyException(ex));
		}
	}

}
