/*
 * Feeds page rows to consumers. fillQueue skips the cycle while the queue holds 20 or more items.
 * Otherwise pushNewMessages queries ADMIN pages, using the fetch delay and row count from the
 * supplied BMConfig, and pushes one IRFbmAkkaData per row. Each row gets its distribution time
 * written back, and messageNo keeps counting across all cycles of this instance.
 */
package com.prinerel.bms.akka.fbmessage;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRFbmAkkaLocalProducer  extends ThrottleProducer {
	
	static final Logger LOG = LoggerFactory.getLogger(IRFbmAkkaLocalProducer.class);
	static final int minQueueSize = 20;
	
	private BMConfig config;
	private long messageNo = 1;
	
	public IRFbmAkkaLocalProducer(int fillDataMs, BMConfig config, String nameToLog) {
		super(fillDataMs);
		this.MDCPrefix = "fbm-producer";
		
		try {
			LOG.info("fillDataMilliSecs: {}", fillDataMs);
			this.config = config;
			
			// Only the first producer to run sets the shared static connection string; later ones
			// keep the value that is already there.
			if (IRDal.DefaultConnStr == null) IRDal.DefaultConnStr = config.BmConnectionString;
			
		} catch (Exception ex) {
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}

	public void fillQueue() throws Exception {
		if (this.getQueueSize() >= minQueueSize) {
			LOG.info("Not getting new data, queue size: {}", this.getQueueSize());
			return;
		}
		
		try {
			int s = this.pushNewMessages();
			LOG.info("Pushed {} new page(s) to fetch", s);
		} catch (Exception ex) {
			LOG.error("Exception while trying to get/push new pages to consumer: {}", Utility.stringifyException(ex));
		}
	}
	
	private int pushNewMessages() throws Exception {
		
		LOG.info("Getting new rows");
		List<FbPageCommon> pages = FbPageCommon.getPagesForAkkaFbm(PageType.ADMIN, config.FbmFetchDelaySeconds,
				new Date(),	config.FbmRowsPerCycle);
		
		int c = 0;
		for(FbPageCommon page: pages) {
			IRFbmAkkaData data = new IRFbmAkkaData();
			data.rowId = page.id;
			data.messageId = messageNo;
			data.publishedAt = new Date();
			
			boolean result = this.push(data);
			
			// c counts only pushes that returned true, while the timestamp and messageNo below
			// still advance for every row.
			if (result) {
				c++;
			}
			LOG.info("1 msg sent w/ messageNo: {} rowId: {}", messageNo, page.id);
			
			page.fbmLastDistributed = new Date();
			page.updateFbmLastDistributed();
			
			messageNo += 1;
		}
		
		return c;
	}
}
