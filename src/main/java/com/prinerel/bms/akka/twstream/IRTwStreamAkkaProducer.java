/*
 * Producer actor that refills the throttle queue from the KeyWordTweet table. On each fill cycle
 * it does nothing while five or more messages are queued. Otherwise it reads rows after
 * kafkaLastMstrId, splits them into chunks of TwStreamProducerMaxRows, and pushes each chunk as a
 * TwStreamAkkaData with an increasing messageId. After each chunk it moves the high-water mark
 * forward and stores it through Variables. Fifteen minutes without rows sends an internal alert.
 */
package com.prinerel.bms.akka.twstream;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.KeyWordTweet;
import com.prinerel.bms.db.Variables;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRTwStreamAkkaProducer extends ThrottleProducer {

	final static Logger LOG = LoggerFactory.getLogger(IRTwStreamAkkaProducer.class);
	static final int minQueueSize = 5;
	private KafkaConfig config;
	private Variables variables;
	/**
	 * High-water mark loaded from the database at startup; each read starts at this value plus
	 * one.
	 */
	private long kafkaLastMstrId;
	/**
	 * Held only in memory, so message numbering restarts at 1 whenever a producer is constructed.
	 */
	private long messageNo = 1;
	private IRInternalAlertUtil internalAlert;
	private DateTime lastDataFoundAt;

	public IRTwStreamAkkaProducer(int fillDataMs, String configFile, String nameToLog) {

		super(fillDataMs);

		try {

			MDCPrefix = "tw-stream-producer";
			config = new KafkaConfig(configFile);
			if (IRDal.DefaultConnStr == null)
				IRDal.DefaultConnStr = config.BmConnectionString;

			variables = new Variables(config.BmConnectionString);
			kafkaLastMstrId = variables.getKafkaLastMstrId();
			internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
			lastDataFoundAt = new DateTime();

		} catch (Exception ex) {
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}

	@Override
	public void fillQueue() throws Exception {

		// Example: with 5 messages queued the cycle is skipped; with 4 it reads again.
		if (getQueueSize() >= minQueueSize) {
			LOG.info("Not getting new data, queue size: {}", getQueueSize());
			return;
		}

		try {
			int s = pushNewMessages();
			LOG.info("Pushed: {} new tw msgs", s);
		} catch (Exception ex) {
			LOG.error("Exception while pushing new profiles: {}", Utility.stringifyException(ex));
		}
	}

	public int pushNewMessages() throws Exception {
		LOG.info("Processing starts for a new cycle. KafkaLastMstrId: {}", kafkaLastMstrId);
		// Reads from the row after the high-water mark, with a count argument of five chunks'
		// worth of rows.
		List<KeyWordTweet> rows = KeyWordTweet.getChunk(config.BmConnectionString, kafkaLastMstrId + 1, null,
				5 * config.TwStreamProducerMaxRows);
		LOG.info("Got: {} keyWordTweet rows to produce messages", rows.size());

		if (rows.size() > 0) {

			lastDataFoundAt = new DateTime();

			int chunkSize = config.TwStreamProducerMaxRows;
			// Example: 23 rows with a chunk size of 10 give 3 iterations over [0,10), [10,20) and
			// [20,23).
			int maxIteration = (int) Math.ceil((double) rows.size() / chunkSize);
			int c = 0;

			for (int i = 0; i < maxIteration; i++) {

				long lastMstrIdPrev = kafkaLastMstrId;
				int fromIncl = i * chunkSize;
				int toExcl = (((i + 1) * chunkSize) < rows.size()) ? (i + 1) * chunkSize : rows.size();
				List<KeyWordTweet> rowsToSend = rows.subList(fromIncl, toExcl);
				// prepared data
				List<Long> kwTweetIds = new ArrayList<Long>();

				for (KeyWordTweet tweet : rowsToSend) {
					kwTweetIds.add(tweet.getId());
				}
				TwStreamAkkaData data = new TwStreamAkkaData();
				data.kwTweet = rowsToSend;
				data.kwTweetId = kwTweetIds;
				data.publishedAt = new Date();
				data.messageId = messageNo;

				LOG.info(String.format("Producing for kwTweetId(s): %s", kwTweetIds.toString()));

				boolean result = push(data);
				// The mark moves to the chunk's last id whether push returned true or false; c
				// counts only the pushes that returned true.
				kafkaLastMstrId = kwTweetIds.get(kwTweetIds.size() - 1);
				if (result)
					c++;

				LOG.info("One message sent, messageNo: " + messageNo);
				messageNo++;

				if (lastMstrIdPrev != kafkaLastMstrId) {
					LOG.info(String.format("Updating KafkaLastMstrId. Previous=%d, New=%d", lastMstrIdPrev,
							kafkaLastMstrId));
					try {
						variables.setKafkaLastMstrId(kafkaLastMstrId);
					} catch (Exception ex) {
						LOG.error("Error while updating KafkaLastMstrId in db :: " + Utility.stringifyException(ex));
						// If the database write fails, the in-memory mark goes back to its earlier
						// value, so the next comparison and read start from there.
						kafkaLastMstrId = lastMstrIdPrev;
					}
				}
			}

			return c;

		} else {
			// Example: if the last rows arrived 16 minutes ago, an alert is sent and the timer
			// reset, so a quiet source raises at most one alert every 15 minutes.
			DateTime timeSpawn = lastDataFoundAt.plusMinutes(15);
			if (timeSpawn.isBeforeNow()) {
				processForInternalAlert();
				lastDataFoundAt = new DateTime();
			}
			return 0;
		}
	}

	public void processForInternalAlert() {
		try {
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert("No messages produced in last 15 minutes",
					InetAddress.getLocalHost().getHostName(), "IRTwStreamKafkaProducer",
					new File(System.getProperty("user.dir")).getName(), IRAlertLevel.NORMAL, new DateTime().toDate());
			if (!resp.success)
				throw new Exception(resp.error);
		} catch (Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}
	}
}
