/*
 * Runs an IRYahooKafkaConsumer as a service. Each runOnce builds a fresh consumer from the config
 * path, lets it process, and shuts it down, and cleanup saves the latest consumer's API hit count
 * when it is above zero.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.kafka.yahoo.IRYahooKafkaConsumer;
import com.prinerel.utils.Utility;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMYahooKafkaConsumer extends BMServiceBase{
	
	static final Logger LOG = LoggerFactory.getLogger(BMYahooKafkaConsumer.class);
	private String config;
	private IRYahooKafkaConsumer consumer;
	public BMYahooKafkaConsumer(String config) {
		this.config = config;
	}

	@Override
	void cleanup() {
		LOG.info("Cleaning up");
		if (consumer != null) {
			try {
				if (consumer.getYahoo().getApiHitCount() > 0) {
					consumer.updateApiHitCounter();
				}
			} catch (SQLException sqlx) {
				LOG.error(String.format("Could not update apiHitCount: %d Reason :: %s",
						consumer.getYahoo().getApiHitCount(), Utility.stringifyException(sqlx)));
			}
		}
	}

	@Override
	void runOnce() throws InterruptedException {
		try {
			// A new consumer is built on every call. The field keeps the latest one so cleanup can
			// read its hit count.
			consumer = new IRYahooKafkaConsumer(config);
			consumer.process();
		}catch(InterruptedException iex) {
			// An interrupt is rethrown so the caller sees it, while other exceptions are logged
			// and the call returns normally.
			throw iex;
		}catch(Exception ex) {
			LOG.error("Initialization error :: " + Utility.stringifyException(ex));
		}finally {
			if (consumer != null)
				consumer.shutdown();
		}
	}
	
	public static void main(String args[]) {
		if (args.length < 1) {
			LOG.error("Provide confFile at args[0]");
			return;
		}
		try {
			BMYahooKafkaConsumer yConsumer = new BMYahooKafkaConsumer(args[0]);
			yConsumer.run();	
		}catch(Exception ex) {
			LOG.error("Exception :: " + Utility.stringifyException(ex));
		}
		
	}
}
