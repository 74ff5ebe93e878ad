/*
 * Loads due Webhose search queries from the database and pushes one message per query into the
 * throttle queue that consumers read. fillQueue gates each cycle twice: first by the configured
 * cycle length since the last run, then by the current queue depth. messageNo keeps growing across
 * cycles, so every message gets a sequential id.
 */
package com.prinerel.bms.akka.webhose;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.BrandQuery;
import com.prinerel.bms.db.WordToTrack;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRWebhoseAkkaProducer extends ThrottleProducer {

	static final Logger LOG = LoggerFactory.getLogger(IRWebhoseAkkaProducer.class);
	/**
	 * A cycle is skipped while 20 or more messages are still queued, so the queue is not flooded.
	 */
	static final int minQueueSize = 20;

	private KafkaConfig config;
	private DateTime lastProcessed = null;
	private long messageNo = 1;

	public IRWebhoseAkkaProducer(int fillDataMs, String configFile, String nameToLog) {
		super(fillDataMs);
		this.MDCPrefix = "webhose-producer";
		try {
			config = new KafkaConfig(configFile);
			if (IRDal.DefaultConnStr == null)
				IRDal.DefaultConnStr = config.BmConnectionString;
		} catch (Exception ex) {
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}

	public void fillQueue() throws Exception {
		if (lastProcessed != null) {
			// Remaining wait, e.g. a 15-minute cycle with 10 minutes elapsed leaves 300000 ms, and
			// the call returns without fetching.
			long diffMillis = config.WebhoseProducerCycleMins * 60 * 1000
					- (new DateTime().getMillis() - lastProcessed.getMillis());
			if (diffMillis > 0) {
				LOG.info("Will get data after: {} ms", diffMillis);
				return;
			}
		}
		if (getQueueSize() >= minQueueSize) {
			LOG.info("Not getting new data, queue size: {}", getQueueSize());
			return;
		}
		try {
			int s = pushNewMessages();
			LOG.info("Pushed {} new profiles to fetch", s);
		} catch (Exception ex) {
			LOG.error("Exception while pushing new profiles: {}", Utility.stringifyException(ex));
		}
		// Set even when pushing failed, so a failing query load waits a full cycle before it is
		// tried again.
		lastProcessed = new DateTime();
	}

	public int pushNewMessages() throws Exception {
		LOG.info("Processing starts for a new cycle");
		List<BrandQuery> queries = WordToTrack.getWebhoseSearchQueries(config.BmConnectionString,
				config.WebhoseDefaultKeywordCycleMins);
		LOG.info("Got: {} queries to produce messages", queries.size());
		int c = 0;
		for (BrandQuery query : queries) {
			LOG.info(String.format("Sending query: %s keywordIds: %s, profileNames: %s", query.query,
				query.keywordIds.toString(), query.profileNames.toString()));
			WebhoseAkkaData data = new WebhoseAkkaData();
			data.keywordIds = query.keywordIds;
			data.messageId = messageNo;
			data.profileNames = query.profileNames;
			data.publishedAt = new Date();
			data.query = query.query;
			// Failed pushes are not counted but still use up a message number.
			boolean result = this.push(data);
			if (result)
				c++;
			LOG.info("One message sent, messageNo: " + messageNo);
			messageNo++;
		}
		return c;
	}
}
