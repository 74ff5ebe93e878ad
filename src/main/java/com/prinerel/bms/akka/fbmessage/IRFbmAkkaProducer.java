/*
 * Runs the same fetch-and-push cycle as the local variant, but reads its settings through a
 * KafkaConfig built from a config file path, and it can start itself as a standalone process. main
 * loads the fbm_throttle config, creates an actor system and spawns this class as an actor through
 * the two-argument constructor; another launcher can use the three-argument constructor. fillQueue
 * gates on the queue size, then pushNewMessages turns each due ADMIN page into an IRFbmAkkaData
 * with a running messageNo and records the distribution time on the row.
 */
package com.prinerel.bms.akka.fbmessage;

import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRFbmAkkaProducer extends ThrottleProducer {
	
	static final Logger LOG = LoggerFactory.getLogger(IRFbmAkkaProducer.class);
	static final int minQueueSize = 20;
	
	private KafkaConfig config;
	private long messageNo = 1;
	
	/**
	 * A failure while reading the config ends the whole JVM with status 1 rather than leaving an
	 * actor without configuration.
	 */
	public IRFbmAkkaProducer(int fillDataMilliSecs, String configFile) {
		super(fillDataMilliSecs);
		
		try {
			this.MDCPrefix = "fbm-producer";

			LOG.info("curr location: {} configFile: {}", System.getProperty("user.dir"), configFile);
			LOG.info("fillDataMilliSecs: {}", fillDataMilliSecs);
			
			this.config = new KafkaConfig(configFile);
			
			if (IRDal.DefaultConnStr == null) IRDal.DefaultConnStr = config.BmConnectionString;
			
		} catch (Exception ex) {
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}
	
	/**
	 * Unlike the two-argument form, exceptions here propagate to whoever constructs the producer
	 * instead of exiting the process.
	 */
	public IRFbmAkkaProducer(int fillDataMs, String configFile, String nameToLog) throws Exception {
		super(fillDataMs);
		this.MDCPrefix = "fbm-producer";
		
		LOG.info("curr location: {} configFile: {}", System.getProperty("user.dir"), configFile);
		LOG.info("fillDataMilliSecs: {}", fillDataMs);

		this.config = new KafkaConfig(configFile);
		
		if (IRDal.DefaultConnStr == null) IRDal.DefaultConnStr = config.BmConnectionString;
	}

	public void fillQueue() throws Exception {
		// Example: with 20 queued items the cycle only logs; with 19 it fetches, and all fetched
		// rows are pushed, so the queue can end well above 20.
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
	
	public static void main(String[] args) throws Exception {
		try {
			//get the configuration from file
			String akkaconf = "fbm_throttle";
			String pr = "producer";
			LOG.info("Using config: {} from file: {}.conf", pr, akkaconf);

			Config cfg = ConfigFactory.load(akkaconf);
			// Keys under the producer section override root-level keys of the same name, and
			// everything else falls back to the root.
			cfg = cfg.getConfig(pr).withFallback(cfg);
			
			//create actorsystem and start the actor
			ActorSystem system = ActorSystem.create(AkkaConfig.FbmAkkaProducerSystemName, cfg);
			
			//start producer actor
			system.actorOf(Props.create(IRFbmAkkaProducer.class,
					AkkaConfig.FbmAkkaQueueRefillCycleMs,
					AkkaConfig.JbmservicesConfigFile),
					AkkaConfig.FbmAkkaProducerName);
			
			LOG.info("Started Fbm producer");
		} catch (Exception ex) {
			LOG.error("Got error: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}
}
