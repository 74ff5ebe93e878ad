/*
 * Producer actor that selects Twitter accounts due for a direct message fetch and pushes one
 * TdmAkkaData per account. Each message carries the row id, a sequential message id and the
 * publish time. fillQueue skips the database query while the queue holds 20 or more items. Every
 * selected account gets its last-produced time set and saved.
 */
package com.prinerel.bms.akka.tdm;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.tw.TwitterAccts;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRTdmAkkaProducer extends ThrottleProducer {
	static final Logger LOG = LoggerFactory.getLogger(IRTdmAkkaProducer.class);
	private KafkaConfig config;
	static final int minQueueSize = 20;
	/**
	 * Per-instance counter for messageId, starting at 1 and incremented after each account.
	 */
	private long messageNo = 1;
	
	public IRTdmAkkaProducer(int fillDataMs, String configFile, String nameToLog) {
		super(fillDataMs);
		this.MDCPrefix = "tdm-producer";
		try {
			this.config = new KafkaConfig(configFile);
			if ( IRDal.DefaultConnStr == null )
				IRDal.DefaultConnStr = this.config.BmConnectionString;
		} catch ( Exception ex ) {
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}
	
	@Override
	public void fillQueue() throws Exception {
		if ( this.getQueueSize() >= minQueueSize ) {
			LOG.info("Not getting new data, queue size: {}", this.getQueueSize());
			return;
		}

		//push accounts due for DM fetch to consumers
		try {
			int s = this.pushNewMessages();
			LOG.info("Pushed {} new account(s)", s);
		} catch ( Exception ex ) {
			LOG.error("Exception while trying to get/push new accounts to consumer: {}", Utility.stringifyException(ex));
		}
	}
	
	private int pushNewMessages() throws Exception {
		LOG.info("Getting new rows");
		// Passes the configured fetch delay, the current time and the per-cycle row count to the
		// account query.
		List<TwitterAccts> accts = TwitterAccts.getAccountsForDmFetch(this.config.TdmFetchDelaySeconds, new Date(), this.config.TdmRowsPerCycle);
		if ( accts.size() > 0 )
			LOG.info("Got: {} row(s)", accts.size());
		
		int c = 0;
		for ( TwitterAccts acc : accts ) {
			TdmAkkaData data = new TdmAkkaData();
			data.rowId = acc.id;
			data.messageId = this.messageNo;
			data.publishedAt = new Date();
			boolean result = this.push(data);
			// c counts only pushes that returned true; the account is still stamped and messageNo
			// still advances when push fails.
			if ( result )
				c++;
			LOG.info("1 msg sent w/ messageNo: {} rowId: {}", this.messageNo, acc.id);

			acc.tdmLastProduced = new Date();
			acc.updateTdmLastDistributed(); //mark as produced
			this.messageNo++;
		}
		return c;
	}
}
