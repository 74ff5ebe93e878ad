/*
 * Throttle producer that loads the Yahoo search queries from the database and pushes one message
 * per query to the consumer queue. fillQueue skips the call while less than
 * YahooNewsProducerCycleMins has passed since the last fill, or while the queue holds at least 20
 * messages. Otherwise it pushes all current queries and records the time, even if pushing failed.
 * Message ids rise by one per query across cycles.
 */
package com.prinerel.bms.akka.yahoo;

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

public class IRYahooAkkaProducer extends ThrottleProducer {
	static final Logger LOG = LoggerFactory.getLogger(IRYahooAkkaProducer.class);
	
	private KafkaConfig config;
	
	final static int minQueueSize = 20;
	private long messageNo = 1; //messageId
	private DateTime lastProcessed = null; 
		
	public IRYahooAkkaProducer(int fillDataMs, String configFile, String nameToLog) {
		super(fillDataMs);
		this.MDCPrefix = "yahoo-producer";
		try {
			
			//read config
			this.config = new KafkaConfig(configFile);
			
			//set default connection string
			if(IRDal.DefaultConnStr == null) {
				IRDal.DefaultConnStr = this.config.BmConnectionString;
			}				
			
		} catch (Exception ex) {
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}

	@Override
	public void fillQueue() throws Exception {
		
		//CHECK IF LAST PROCESS IS LESS THEN CONFIGURED FETCH CYCLE
		if(lastProcessed != null) {
			// Example: with a 30-minute cycle and 10 minutes since the last fill, diffMillis is
			// 1,800,000 − 600,000 = 1,200,000 ms, so the call returns without fetching.
			long diffMillis = this.config.YahooNewsProducerCycleMins*60*1000 - (new DateTime().getMillis() - lastProcessed.getMillis());
			if(diffMillis > 0) {
				LOG.info("Will get data after: {} ms", diffMillis);
				return;	//fetch cycle not yet elapsed
			}
		}
		
		//CHECK IF QUEUE IS FULL
		if (this.getQueueSize() >= minQueueSize) {
			LOG.info("Not getting new data, queue size: {}", this.getQueueSize());
			return;
		} else {
			try {
				int s = pushNewMessages();
				LOG.info("Pushed {} new profiles to fetch", s);
			} 
			catch (Exception ex) {
				LOG.error("Exception while pushing new profiles: {}", Utility.stringifyException(ex));
			}
			
			//set last-processed
			lastProcessed = new DateTime();
		}
		
	}

	public int pushNewMessages() throws Exception {
		LOG.info("Processing starts for a new cycle");
		//get data per query
		List<BrandQuery> queries = WordToTrack.getYahooSearchQueries(this.config.BmConnectionString);
		LOG.info("Got: {} queries to produce messages", queries.size());
		
		int c = 0;
		for(BrandQuery query : queries) {
			LOG.info(String.format("Sending query: %s keywordIds: %s, profileNames: %s", query.query, query.keywordIds.toString(), query.profileNames.toString()));
			
			//send message to akka
			YahooAkkaData data = new YahooAkkaData();
			data.keywordIds = query.keywordIds;
			// messageNo advances for every query whether or not push accepted it. Ids are
			// therefore unique within this producer, but the pushed messages can have gaps between
			// ids.
			data.messageId = this.messageNo;
			data.profileNames = query.profileNames;
			data.publishedAt = new Date();
			data.query = query.query;
			boolean result = push(data);
			if(result) c++;
			
			LOG.info("One message sent, messageNo: " + this.messageNo);
			this.messageNo++;
		}
		
		return c;
	}
}
