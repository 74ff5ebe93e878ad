/*
 * Fills the throttle queue with one message per Twitter account that is due for feedback
 * processing. On each fillQueue call it does nothing if enough messages are already waiting.
 * Otherwise it loads up to TwfRowsPerCycle accounts outside the TwfCycleMinutes window and pushes
 * a TwFeedbackAkkaData for each. It then stamps each account's twfLastProduced.
 */
package com.prinerel.bms.twfeedback;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.tw.TwitterAccts;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRTwFeedbackAkkaProducer extends ThrottleProducer {
	static final Logger LOG = LoggerFactory.getLogger(IRTwFeedbackAkkaProducer.class);
	// no new data is fetched while the queue holds at least this many messages
	final static int minQueueSize = 20;
	
	private BMConfig config;
	/**
	 * Starts at 1 and advances once per account, even when a push fails, so ids are unique within
	 * one producer instance.
	 */
	private long messageNo = 1;
	
	public IRTwFeedbackAkkaProducer(int fillDataMs, BMConfig config) {
		super(fillDataMs);
		this.MDCPrefix = "twf-producer";
		
		try {
			this.config = config;
			
			if(IRDal.DefaultConnStr == null)
				IRDal.DefaultConnStr = config.BmConnectionString;
			
		} catch (Exception ex) {
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}

	public void fillQueue() throws Exception {
		
		// find if the queue is already full
		if(this.getQueueSize() >= minQueueSize){
			LOG.info("Not getting new data, queue size: {}", this.getQueueSize());
			return;
		}
		
		try {
			int s = pushNewMessages();
			LOG.info("Pushed {} new account(s)", s);
		} catch (Exception ex) {
			LOG.error("Exception while trying to get/push new accounts to consumer: {}", Utility.stringifyException(ex));
		}
	}
	
	private int pushNewMessages() throws Exception{
		// get new tw accounts. Only accounts that were not processed in cycle window
		LOG.info("Getting new rows");
		
		List<TwitterAccts> accts = TwitterAccts.getAccountsForTwfeedback(
				config.TwfCycleMinutes * 60, new Date(), config.TwfRowsPerCycle);
		
		if(accts.size() > 0) LOG.info("Got: {} row(s)", accts.size());
		
		// push the messages onto the queue
		
		int c = 0;
		
		for(TwitterAccts acc : accts)
		{
			TwFeedbackAkkaData data = new TwFeedbackAkkaData();
			data.rowId = acc.id;
			data.messageId = messageNo;
			data.publishedAt = new Date();
			
			boolean result = push(data);
			if(result) c++;
			
			LOG.info("1 msg sent w/ messageNo: {} rowId: {}", messageNo, acc.id);
			
			// Stamped whether or not the push succeeded, so a rejected account waits for the next
			// cycle window.
			acc.twfLastProduced = new Date();
			acc.updateTwfLastProduced();
			
			messageNo++;
		}
				
		return c;
	}	

}
