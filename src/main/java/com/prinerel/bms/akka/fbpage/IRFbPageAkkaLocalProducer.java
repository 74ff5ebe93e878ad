/*
 * Queues FB page rows for consumers in two passes per cycle: ADMIN pages first, then COMPETITOR
 * pages, each with its own fetch delay in minutes from the supplied BMConfig. pushNewProfiles
 * queries the due rows of one type and pushes one IRFbPageAkkaData per row, tagged with that type
 * and a running messageNo. It then stamps each row's last-produced time. SQL failures go to the
 * internal alert endpoint through processForInternalAlert, while other failures are logged and
 * followed by a ten-second pause.
 */
package com.prinerel.bms.akka.fbpage;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.utils.BMConfig;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRFbPageAkkaLocalProducer extends ThrottleProducer {
	
	static final Logger LOG = LoggerFactory.getLogger(IRFbPageAkkaProducer.class);
	static final int minQueueSize = 20;
	
	private BMConfig config;
	private long messageNo = 1;
	/**
	 * Built in the constructor from config.InternalAlertPutApiUrl and used only by
	 * processForInternalAlert.
	 */
	private IRInternalAlertUtil internalAlert;
	
	public IRFbPageAkkaLocalProducer(int fillDataMs, BMConfig config, String nameToLog) {
		super(fillDataMs);
		
		try {
			this.MDCPrefix = "fbp-producer";

			LOG.info("curr location: {} configFile: {}", System.getProperty("user.dir"), config);
			LOG.info("fillDataMilliSecs: {}", fillDataMs);
			
			this.config = config;

			if (IRDal.DefaultConnStr == null) IRDal.DefaultConnStr = config.BmConnectionString;
			
			this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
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
			// Each page type has its own try block, so an error on the ADMIN pass still lets the
			// COMPETITOR pass run in the same cycle.
			int s = pushNewProfiles(PageType.ADMIN,
					config.FbPageDefaultFetchDelayMinutes);
			if (s > 0) {
				LOG.info("Pushed: {} new ADMIN page(s) to fetch", s);
			}
		} catch (SQLException sqx) {
			String err = "[ADMIN]SQL error :: " + Utility.stringifyException(sqx);
			LOG.error(err);
			processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
		} catch (Exception ex) {
			LOG.error("[ADMIN]Top level error :: " + Utility.stringifyException(ex));
			try {
				// Non-SQL errors pause this thread for 10 seconds; an interrupt during the pause
				// is rethrown, which ends fillQueue and skips any remaining pass.
				Thread.sleep(10000);
			} catch (InterruptedException iex) {
				throw iex;
			}
		}
		
		try {
			int s = pushNewProfiles(PageType.COMPETITOR,
					config.FbPageDefaultFetchDelayMinutesNonAdmin);
			if (s > 0) {
				LOG.info("Pushed: {} new COMPETITOR page(s) to fetch", s);
			}
		} catch (SQLException sqx) {
			String err = "[COMPETITOR]SQL error :: " + Utility.stringifyException(sqx);
			LOG.error(err);
			processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
		} catch (Exception ex) {
			LOG.error("[COMPETITOR]Top level error :: " + Utility.stringifyException(ex));
			try {
				Thread.sleep(10000);
			} catch (InterruptedException iex) {
				throw iex;
			}
		}
	}
	
	private int pushNewProfiles(PageType pageType, int fetchDelayMinutes) throws Exception {
		// minQueueSize (20) is passed as the query's last argument here, where the fbm producers
		// pass a configured row count.
		List<FbPageCommon> pages = FbPageCommon.getPagesForAkkaFbPage(pageType,
				new Date(),
				fetchDelayMinutes,
				minQueueSize);
		LOG.info("Got: {} {} row(s) to produce messages", pages.size(), pageType);
		if (pages.size() == 0) {
			return 0;
		}
		
		int c = 0;
		for(FbPageCommon page: pages) {
			IRFbPageAkkaData data = new IRFbPageAkkaData();
			data.type = pageType;
			data.rowId = page.id;
			data.messageId = messageNo;
			data.publishedAt = new Date();
			
			boolean result = this.push(data);
			
			if (result) {
				c++;
			}
			
			page.fbpageLastProduced = new Date();
			page.updateFbPageLastProduced();
			
			// messageNo is shared by both page types: three ADMIN rows in the first cycle take 1
			// to 3, and a following COMPETITOR row takes 4.
			messageNo += 1;
		}
		
		return c;
	}
	
	public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
		try {
			LOG.info("Sending internal alert");
			IRAlertResponse resp = this.internalAlert.sendAlert(msg,
					InetAddress.getLocalHost().getHostName(),
					"IRFbPageAkka",
					new File(System.getProperty("user.dir")).getCanonicalPath(),
					alertLevel,
					new Date());
			// An unsuccessful response is turned into an exception so that the same catch logs it;
			// nothing is rethrown, so a failed alert does not interrupt fillQueue.
			if (!resp.success) {
				throw new Exception(resp.error);
			}
		} catch (Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
			//not too much to do here
		}
	}	
}
