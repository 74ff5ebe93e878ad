/*
 * Runs the FB page producer on its own, reading settings through a KafkaConfig loaded from a file
 * path. A fillQueue cycle only proceeds while the queue holds fewer than 20 items, and then runs
 * an ADMIN pass and a COMPETITOR pass. Each pass queries due rows with its own fetch delay, pushes
 * one IRFbPageAkkaData per row with a running messageNo, and writes the row's last-produced time.
 * SQL errors raise an IMMEDIATE internal alert, while other errors cause a ten-second pause. main
 * boots the producer as an actor in its own actor system.
 */
package com.prinerel.bms.akka.fbpage;

import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.io.File;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRFbPageAkkaProducer extends ThrottleProducer {
	
	static final Logger LOG = LoggerFactory.getLogger(IRFbPageAkkaProducer.class);
	static final int minQueueSize = 20;
	
	private KafkaConfig config;
	private long messageNo = 1;
	/**
	 * Alert client, built from config.InternalAlertPutApiUrl in both constructors.
	 */
	private IRInternalAlertUtil internalAlert;
	
	/**
	 * Any setup failure, including creating the alert client, ends the JVM with status 1.
	 */
	public IRFbPageAkkaProducer(int fillDataMilliSecs, String configFile) {
		super(fillDataMilliSecs);
		
		try {
			this.MDCPrefix = "fbp-producer";

			LOG.info("curr location: {} configFile: {}", System.getProperty("user.dir"), configFile);
			LOG.info("fillDataMilliSecs: {}", fillDataMilliSecs);
			
			this.config = new KafkaConfig(configFile);

			if (IRDal.DefaultConnStr == null) IRDal.DefaultConnStr = config.BmConnectionString;
			
			this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
		} catch (Exception ex) {
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}
	
	/**
	 * Same setup as above, but exceptions reach the caller instead of exiting the process.
	 */
	public IRFbPageAkkaProducer(int fillDataMs, String configFile, String nameToLog) throws Exception {
		super(fillDataMs);
		this.MDCPrefix = "fbp-producer";
		
		LOG.info("curr location: {} configFile: {}", System.getProperty("user.dir"), configFile);
		LOG.info("fillDataMilliSecs: {}", fillDataMs);

		this.config = new KafkaConfig(configFile);
		
		if (IRDal.DefaultConnStr == null) IRDal.DefaultConnStr = config.BmConnectionString;
		
		this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
	}

	public void fillQueue() throws Exception {
		if (this.getQueueSize() >= minQueueSize) {
			LOG.info("Not getting new data, queue size: {}", this.getQueueSize());
			return;
		}
		
		try {
			int s = pushNewProfiles(PageType.ADMIN,
					config.FbPageDefaultFetchDelayMinutes);
			if (s > 0) {
				LOG.info("Pushed: {} new ADMIN page(s) to fetch", s);
			}
		} catch (SQLException sqx) {
			// SQLException is caught ahead of the general Exception handler, so database errors
			// raise an alert instead of causing the pause.
			String err = "[ADMIN]SQL error :: " + Utility.stringifyException(sqx);
			LOG.error(err);
			processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
		} catch (Exception ex) {
			LOG.error("[ADMIN]Top level error :: " + Utility.stringifyException(ex));
			// This pause delays the COMPETITOR pass and the end of the cycle by 10 seconds; an
			// interrupt is rethrown out of fillQueue.
			try {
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
		List<FbPageCommon> pages = FbPageCommon.getPagesForAkkaFbPage(pageType,
				new Date(),
				fetchDelayMinutes,
				minQueueSize);
		LOG.info("Got: {} {} row(s) to produce messages", pages.size(), pageType);
		// An empty result returns 0, and the caller stays quiet because it only logs positive
		// counts.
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
			
			// c counts only pushes that returned true, while the last-produced time and messageNo
			// advance for every row. Example: three rows with one failed push give c = 2 and leave
			// messageNo three higher.
			boolean result = this.push(data);
			
			if (result) {
				c++;
			}
			
			page.fbpageLastProduced = new Date();
			page.updateFbPageLastProduced();
			
			messageNo += 1;
		}
		
		return c;
	}
	
	public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
		try {
			LOG.info("Sending internal alert");
			// The alert carries the host name, a fixed source label, the canonical working
			// directory, the level and the current time.
			IRAlertResponse resp = this.internalAlert.sendAlert(msg,
					InetAddress.getLocalHost().getHostName(),
					"IRFbPageAkka",
					new File(System.getProperty("user.dir")).getCanonicalPath(),
					alertLevel,
					new Date());
			if (!resp.success) {
				throw new Exception(resp.error);
			}
		} catch (Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
			//not too much to do here
		}
	}

	public static void main(String[] args) throws Exception {
		try {
			//get the configuration from file
			String akkaconf = "fbpage_throttle";
			String pr = "producer";
			LOG.info("Using config: {} from file: {}.conf", pr, akkaconf);

			Config cfg = ConfigFactory.load(akkaconf);
			// Settings in the producer section take precedence, and the root of
			// fbpage_throttle.conf supplies the rest.
			cfg = cfg.getConfig(pr).withFallback(cfg);
			
			//create actorsystem and start the actor
			ActorSystem system = ActorSystem.create(AkkaConfig.FbPageAkkaProducerSystemName, cfg);
			
			//start producer actor
			system.actorOf(Props.create(IRFbPageAkkaProducer.class,
					AkkaConfig.FbPageAkkaQueueRefillCycleMs,
					AkkaConfig.JbmservicesConfigFile),
					AkkaConfig.FbPageAkkaProducerName);
			
			LOG.info("Started FbPage producer");
		} catch (Exception ex) {
			LOG.error("Got error: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}
}
