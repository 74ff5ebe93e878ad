/*
 * Each fill pushes every bulk message returned by getAll, given the per-message delay setting,
 * into the throttle queue. At most once every ten minutes it first marks finished bulk messages as
 * completed.
 */
package com.prinerel.bms.bulkscheduling;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.bulkscheduling.BulkMessages;
import com.prinerel.utils.BMConfig;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BulkSchedulingProducer extends ThrottleProducer {
	final static Logger LOG = LoggerFactory
			.getLogger(BulkSchedulingProducer.class);

	BMConfig conf;

	public BulkSchedulingProducer(BMConfig conf, int fillSecs) {
		super(fillSecs);
		MDCPrefix = "bulk-scheduling-producer";
		this.conf = conf;
	}

	/**
	 * Starting at 0 makes the first fill always run markCompleted.
	 */
	long lastChecked=0;
	
	@Override
	public void fillQueue() throws Exception {
		if (lastChecked + 600000 < System.currentTimeMillis()) { // each 10mins
			lastChecked = System.currentTimeMillis();
			
			int changed = BulkMessages.markCompleted();			
			LOG.info("Marked {} bulk msgs as completed", changed);
		}
		
		List<BulkMessages> lst = BulkMessages.getAll(conf.BulkSchedulingPerMsgDelaySecs);

		for (BulkMessages obj : lst) {
			push(new BulkSchedulingData(obj));
		}

		LOG.info("Pushed {} msgs in queue", lst.size());
	}


}
