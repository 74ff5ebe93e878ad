/*
 * Publishes keyword-tweet rows from the database to a Kafka topic as JSON, one message per row, in
 * a loop that never ends on its own. Each cycle reads a chunk of rows above the last published id,
 * sends each row in id order and then saves the new high-water id through Variables. The saved id
 * lets a restart resume where the last run stopped. When no rows arrive for 15 minutes, an
 * internal alert is raised. main builds the producer, runs cycles one second apart, and saves the
 * last id once more on exit.
 */
package com.prinerel.bms.kafka.tw;

import com.prinerel.bms.db.KeyWordTweet;
import com.prinerel.bms.db.Variables;
import com.prinerel.bms.kafka.message.TwStreamMessage;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRTwStreamKafkaProducer {
	static final Logger LOG = LoggerFactory.getLogger(IRTwStreamKafkaProducer.class);
	
	private final KafkaConfig                    config;
	private final Producer<String, String>	     producer;
	private final String					     topic;
	private final Properties                     props  = new Properties();
	private       Variables                      variables;
	/**
	 * Id of the last row handed to Kafka; the next chunk starts at this value plus one.
	 */
	private       long                           kafkaLastMstrId;
	/**
	 * Kafka key and message id for each message, held only in memory, so it restarts at 1 with the
	 * process.
	 */
	private       long                           messageNo = 1;
	private IRInternalAlertUtil                  internalAlert;
	/**
	 * Time of the last non-empty chunk or the last alert; it drives the 15-minute silence check.
	 */
	private DateTime lastDataFoundAt;

	public IRTwStreamKafkaProducer(String configFile) throws Exception {
		config = new KafkaConfig(configFile);

		// A connection string already set elsewhere is kept.
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = config.BmConnectionString;
		}
		
		props.put("serializer.class", "kafka.serializer.StringEncoder");
        props.put("metadata.broker.list", config.Brokerlist);
 
        producer = new Producer<String, String>(new ProducerConfig(props));
        
        topic          = config.TwStreamTopic;
        variables = new Variables(config.BmConnectionString);
        // Resume point loaded from the database, so a restart does not resend rows already
        // recorded as published.
        kafkaLastMstrId = variables.getKafkaLastMstrId();
        internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
        lastDataFoundAt = new DateTime();
	}
	  
	public void process() throws InterruptedException {
		LOG.info("Processing starts for a new cycle. KafkaLastMstrId: {}", kafkaLastMstrId);
		// Snapshot used after the loop to decide whether the stored id needs writing.
		long lastMstrIdPrev = kafkaLastMstrId;
		
		try {
			List<KeyWordTweet> queries = KeyWordTweet.getChunk(config.BmConnectionString, kafkaLastMstrId + 1, null,
					config.TwStreamProducerMaxRows);

			LOG.info("Got: {} keyWordTweet rows to produce messages", queries.size());
			if(queries.size() > 0) {
				lastDataFoundAt = new DateTime();
			} else {
				// Example: data last seen at minute 0, with empty chunks after that; the first
				// empty cycle after minute 15 alerts and resets the clock, so the next alert
				// cannot come before minute 30.
				if(this.lastDataFoundAt.plusMinutes(15).isBeforeNow()) {
					processForInternalAlert();
					this.lastDataFoundAt = new DateTime();
				}
			}
			
			for (KeyWordTweet tweet : queries) {
				LOG.info(String.format("Processing kwTweetId: %d tweetId: %d", tweet.getId(), tweet.getTweetId()));
				sendMessage(tweet);
				// The id advances only after a send returns, so a failing send stops the loop at
				// the last row that went out, and the rest of the chunk is fetched again next
				// cycle.
				kafkaLastMstrId = tweet.getId();
				messageNo ++;
			}
			
		} catch(InterruptedException iex) {
			throw iex;
		} catch(Exception ex) {
			// A failed cycle pauses 10 seconds; rows sent before the failure are still recorded by
			// the update below.
			LOG.error("Top level error :: " + Utility.stringifyException(ex));
			try {
				Thread.sleep(10000);
			} catch(InterruptedException e) {
				throw e;
			}
		}

		if(lastMstrIdPrev != kafkaLastMstrId) {
			LOG.info(String.format("Updating KafkaLastMstrId. Previous=%d, New=%d", lastMstrIdPrev, kafkaLastMstrId));
			try {
				variables.setKafkaLastMstrId(kafkaLastMstrId);
			} catch (Exception ex) {
				LOG.error("Error while updating KafkaLastMstrId in db :: " + Utility.stringifyException(ex));
				// Because the in-memory id rolls back, the rows of this cycle are fetched and sent
				// again next cycle.
				kafkaLastMstrId = lastMstrIdPrev; //reset so that it can be updated next time
			}
		}
	}
	
	/**
	 * Builds one message from the row, stamped with the current time and keyed by messageNo; the
	 * caller increments messageNo after each call.
	 */
	public void sendMessage(KeyWordTweet tweet) {
		TwStreamMessage twMsg = new TwStreamMessage();
		twMsg.kwTweet         = tweet;
		twMsg.kwTweetId       = tweet.getId();
		twMsg.tweetId         = tweet.getTweetId();
		twMsg.publishedAt     = new Date();
		twMsg.messageId       = messageNo;
        KeyedMessage<String, String> data = new KeyedMessage<String, String>(topic, 
        		Long.toString(messageNo), TwStreamMessage.getJsonFromObj(twMsg));
        producer.send(data);
        LOG.info("One message sent, messageNo: " + messageNo);
	}
	
	/**
	 * Reports the silence with this host's name and the working directory's folder name. Any
	 * failure, including a response without success, is only logged, so the polling loop keeps
	 * going.
	 */
	public void processForInternalAlert() {
		try {
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert("No messages produced in last 15 minutes", InetAddress.getLocalHost().getHostName(),
					"IRTwStreamKafkaProducer", new File(System.getProperty("user.dir")).getName(), IRAlertLevel.NORMAL, new DateTime().toDate());
			if(!resp.success) {
				throw new Exception(resp.error);
			}
		} catch(Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}
	}
	
	public static void main(String[] args) {
		if(args.length < 1) {
			LOG.error("Provide kafka confFile at args[0]");
			return;
		}
		
		IRTwStreamKafkaProducer producer = null;
		try {
			producer = new IRTwStreamKafkaProducer(args[0]);
			producer.run();
			
		} catch(Exception ex) {
			LOG.error("Top level error :: " + Utility.stringifyException(ex));
			
		} finally {
			try {
				// Saves the id one last time when the run ends; only a SQLException from this save
				// is caught.
				if (producer != null && producer.kafkaLastMstrId > 0 && producer.variables != null) {
					producer.variables.setKafkaLastMstrId(producer.kafkaLastMstrId);
				}
			} catch (SQLException sqlx) {
				LOG.error(String.format("Could not update KafkaLastMstrId: %d Reason :: %s", 
						producer.kafkaLastMstrId, Utility.stringifyException(sqlx)));
			}
		}
	}
	
	/**
	 * Only an exception thrown out of process ends this loop; errors that process catches end just
	 * one cycle.
	 */
	private void run() throws InterruptedException {
		while(true) {
			process();
			Thread.sleep(1000); 
		}
	}
}
