/*
 * Reads keyword-combination rows from the database and pushes one GPSearchAkkaData job per row
 * onto the throttled queue for the consumer. fillQueue does nothing while the queue holds
 * minQueueSize (ten) or more messages; otherwise pushNewData fetches rows, pushes them and records
 * the last-fetched time of each accepted row.
 */
package com.prinerel.bms.akka.gpsearch;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.BrandKeywordCombination;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class IRGPSearchAkkaProducer extends ThrottleProducer {
	static final Logger LOG = LoggerFactory.getLogger(IRGPSearchAkkaProducer.class);
	static final int minQueueSize = 10;
	private BMConfig config;
	private long messageNo = 1;

	/**
	 * Any setup failure, such as an unreadable config file, is logged and ends the process with
	 * status 1; the static connection string is set only while still null.
	 */
	public IRGPSearchAkkaProducer(int fillDataMilliSecs, String configFile, String nameToLog) {
		super(fillDataMilliSecs);
		try {
			MDC.put("name",nameToLog);			
			LOG.info("curr location: {} configFile: {}", System.getProperty("user.dir"), configFile);
			LOG.info("fillDataMilliSecs: {}", fillDataMilliSecs);
			this.config = new BMConfig(configFile);
			if (IRDal.DefaultConnStr == null) {
				IRDal.DefaultConnStr = config.ConnectionString;
			}
		}
		catch(Exception ex) {
			LOG.error("[Fatal] Creating producer: {}",  Utility.stringifyException(ex));
			System.exit(1);
		}
	}
	
	
	public IRGPSearchAkkaProducer(int fillDataMilliSecs, BMConfig conf,	String nameToLog) {
		super(fillDataMilliSecs);
		try {
			MDC.put("name",nameToLog);			
			LOG.info("curr location: {}", System.getProperty("user.dir"));
			LOG.info("fillDataMilliSecs: {}", fillDataMilliSecs);
			this.config = conf;
			if (IRDal.DefaultConnStr == null) {
				IRDal.DefaultConnStr = config.ConnectionString;
			}
		}
		catch(Exception ex) {
			LOG.error("[Fatal] Creating producer: {}",  Utility.stringifyException(ex));
			System.exit(1);
		}
	}


	/**
	 * A SQL error is only logged, so the next call simply tries again; any other error is logged
	 * and followed by a ten-second pause, during which an interrupt is rethrown.
	 */
	@Override
	public void fillQueue() throws Exception {
		if(getQueueSize() >= minQueueSize) {
			LOG.info("Not getting new data, queue size: {}", getQueueSize());
			return;
		}
		
		int pushed = 0;
		try {			
			pushed = pushNewData();
			if(pushed > 0) {
				LOG.info("Pushed: {} new company page(s)", pushed);
			}
		}
		catch(SQLException sqx) {
			String err = new StringBuilder("SQL error :: ").append(Utility.stringifyException(sqx)).toString();
			LOG.error(err);
		}
		catch(Exception ex) {			
			LOG.error(new StringBuilder("Top level error :: ").append(Utility.stringifyException(ex)).toString());
			try {
				Thread.sleep(10000);
			}
			catch(InterruptedException ie) {
				throw ie;
			}
		}
	}
	
	private int pushNewData() throws Exception {
		// minQueueSize is also passed to the row query, together with the fetch delay and the
		// current time.
		List<BrandKeywordCombination> words = BrandKeywordCombination.getGooglePlusSearchWords(config.GPSearchFetchDelaySeconds, new Date(), minQueueSize);
		LOG.info("Got: {} row(s) to produce messages", words.size());
		if(words.size() == 0) {
			return 0;
		}
		
		int count = 0;
		for(BrandKeywordCombination kw : words) {
			GPSearchAkkaData data = new GPSearchAkkaData();
			data.kwRowId = kw.id;
			data.profileId = kw.profileId;
			data.messageId = messageNo;
			// The creation time is part of the equality key, so two jobs for the same row and
			// number made at different times are not equal.
			data.publishedAt = new Date();
			boolean result = push(data);
			if(result) {
				count++;
			}
			// The row's last-fetched time is stored only when push accepts the message; messageNo
			// advances either way. Only accepted pushes are counted.
			LOG.info(String.format("1 msg sent w/ messageNo: %d rowId: %d", this.messageNo, kw.id));
			if(result) {
				BrandKeywordCombination.updateLastFetchedForGPSearch(new Date(), kw.id);
			}
			// Numbering starts at 1 in each producer instance and is kept only in memory.
			messageNo++;			
		}
		
		return count;
	}
}
