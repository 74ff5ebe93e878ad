/*
 * Keeps a throttled queue topped up with campaign-stats messages. On each fill cycle run by the
 * parent class, fillQueue checks the queue depth. When the queue is low, pushNewRows fetches due
 * campaigns, pushes one CampaignStatsData per row and stamps the accepted ones as produced. The
 * messageNo counter lives in the instance, so numbering carries on across cycles.
 */
package com.prinerel.bms.akka.campaign;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.campaign.Campaign;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRCampaignStatsProducer extends ThrottleProducer {
	static final Logger LOG = LoggerFactory.getLogger(IRCampaignStatsProducer.class);
	static final int minQueueSize = 10;
	
	private BMConfig config;
	private long messageNo = 1;
	
	public IRCampaignStatsProducer(int fillDataMilliSecs, BMConfig conf, String nameToLog) {
		super(fillDataMilliSecs);
		try {
			MDCPrefix = "campaign-stats-producer";
			LOG.info("curr location: {}", System.getProperty("user.dir"));
			LOG.info("fillDataMilliSecs: {}", fillDataMilliSecs);
			
			this.config = conf;
			// IRDal.DefaultConnStr is static, so only the first producer in the JVM sets it; later
			// ones keep whatever is already there.
			if(IRDal.DefaultConnStr == null) {
				IRDal.DefaultConnStr = this.config.ConnectionString;
			}	
		} catch (Exception ex) {
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			// A producer that cannot be built stops the whole process rather than running without
			// its config.
			System.exit(1);
		}
		
	}
	
	@Override
	public void fillQueue() throws Exception {
		// With 10 or more messages already queued, the database is not queried this cycle.
		if(getQueueSize() >= minQueueSize) {
		    LOG.info("Not getting new data, queue size: {}", getQueueSize());		
		} else {
			try {
				int s = pushNewRows();
				if(s > 0) {
					LOG.info("Pushed: {} new campaign row(s)", s);
				}
			} catch (SQLException sqx) {
				String err = "SQL error :: " + Utility.stringifyException(sqx);
				LOG.error(err);
			} catch (Exception ex) {
				LOG.error("Top level error :: " + Utility.stringifyException(ex));
				// Other failures pause this thread for 10 seconds; SQL errors are only logged, so
				// the next cycle retries at once.
				try {
					Thread.sleep(10000);
				} catch (InterruptedException ie) {
					throw ie;
				}
			}
		}
	}
	
	private int pushNewRows() throws Exception  {
		List<Campaign> rows = Campaign.getCampsToProduce(config.CampaignStatsCycleSeconds, new Date(), minQueueSize); 
		LOG.info("Got: {} row(s) to produce messages", rows.size());
		if(rows.size() == 0)
			return 0;
		
		int c = 0;
		for(Campaign ca: rows) {
			CampaignStatsData data = new CampaignStatsData();
			data.campaignId = ca.campaignId;
			data.messageId = messageNo;
			data.publishedAt = new Date();
			boolean result = push(data);
			// c counts only accepted pushes, and only those rows get lastCampProduced updated.
			// Every fetched row advances messageNo, even when push returns false.
			if(result) c++;
			
			LOG.info(String.format("1 msg sent w/ messageNo: %d campaignId: %d", this.messageNo, ca.campaignId));
			
			if(result) {
				ca.lastCampProduced = new Date();
				ca.updateCampLastProduced();
			}
			messageNo++;		
		}
		return c;
	}
}
