/*
 * Keeps a throttled queue fed with group fetch requests. On each fill cycle, fillQueue checks the
 * queue depth; when it is under 20, pushNewProfiles reads due FbGroup rows, pushes one
 * IRFbGroupAkkaData each and stamps the row as produced. SQL failures are logged and also reported
 * through processForInternalAlert. main loads the producer section of fbg_throttle.conf and starts
 * this class as an actor, which drives the cycles.
 */
package com.prinerel.bms.akka.fbgroup;

import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.fb.FbGroup;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.utils.BMConfig;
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

public class IRFbGroupAkkaProducer extends ThrottleProducer {
	static final Logger LOG = LoggerFactory.getLogger(IRFbGroupAkkaProducer.class);
	static final int minQueueSize = 20;
	
	private BMConfig config;
	private long messageNo = 1;
	private IRInternalAlertUtil internalAlert;
	
	public IRFbGroupAkkaProducer(int fillDataMilliSecs, BMConfig conf) {
		super(fillDataMilliSecs);
		this.MDCPrefix = "fbg-producer";
		
		try {
			LOG.info("curr location: {}", System.getProperty("user.dir"));
			LOG.info("fillDataMilliSecs: {}", fillDataMilliSecs);
			
			this.config = conf;
			// Fills the shared static connection string only if nothing in the JVM has set it yet,
			// and uses BmConnectionString rather than ConnectionString.
			if(IRDal.DefaultConnStr == null) {
				IRDal.DefaultConnStr = this.config.BmConnectionString;
			}	
			internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);

		} catch (Exception ex) {
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}
	
	@Override
	public void fillQueue() throws Exception {
		if(getQueueSize() >= minQueueSize) {
		    LOG.info("Not getting new data, queue size: {}", getQueueSize());
		} else {
			try {
				int s = pushNewProfiles(config.FbGroupDefaultFetchDelayMinutes);
				if(s > 0) {
					LOG.info("Pushed: {} new group(s) to fetch", s);
				}
			} catch (SQLException sqx) {
				String err = "SQL error :: " + Utility.stringifyException(sqx);
				LOG.error(err);
				// SQL errors raise an IMMEDIATE alert and return without the 10-second pause taken
				// for other errors.
				processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
			} catch (Exception ex) {
				LOG.error("Top level error :: " + Utility.stringifyException(ex));
				try {
					Thread.sleep(10000);
				} catch (InterruptedException ie) {
					throw ie;
				}
			}
		}
	}
	
	private int pushNewProfiles(int fetchDelayMinutes) throws Exception  {
		List<FbGroup> rows = FbGroup.getRowsForAkkaFbGroup(new Date(), fetchDelayMinutes, minQueueSize); 
		LOG.info("Got: {} row(s) to produce messages", rows.size());
		if(rows.size() == 0)
			return 0;
		
		int c = 0;
		for(FbGroup group: rows) {
			IRFbGroupAkkaData data = new IRFbGroupAkkaData();
			data.rowId = group.id;
			data.messageId = this.messageNo;
			data.publishedAt = new Date();
			boolean result = this.push(data);
			if(result) c++;
			// Every fetched row is stamped and advances messageNo even when push returns false,
			// unlike the campaign producer, which stamps only accepted rows.
			group.fbgLastProduced = new Date();
			group.updateFbgLastProduced();		
			messageNo++;		
		}
		return c;
	}
	
	public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
		try {
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert(msg, 
					InetAddress.getLocalHost().getHostName(), 
					"IRFbGroupAkka", 
					new File(System.getProperty("user.dir")).getCanonicalPath(), 
					alertLevel, 
					new Date());
			// An unsuccessful response is turned into an exception so it shares the catch below;
			// alert failures are logged and never reach the caller.
			if(!resp.success) {
				throw new Exception(resp.error);
			}
		} catch(Exception iex) {
			LOG.error(new StringBuilder("[IntrnalAlertFailed]Reason: ").append(Utility.stringifyException(iex)).toString());
		}
	}
	
	public static void main(String[] args) throws Exception {
		try {
			String akkaconf = "fbg_throttle";
			String pr = "producer";
			LOG.info("Using config: {} from file: {}.conf", pr, akkaconf);
			Config cfg = ConfigFactory.load(akkaconf);
			// Values in the producer block override the file's top-level ones, which remain as
			// fallbacks.
			cfg = cfg.getConfig(pr).withFallback(cfg);
			final ActorSystem system = ActorSystem.create(AkkaConfig.FbGroupAkkaProducerSystemName, cfg);
			// The two extra Props arguments match the constructor: the refill cycle in
			// milliseconds, then a BMConfig loaded from the services config file.
			system.actorOf(Props.create(IRFbGroupAkkaProducer.class,
					AkkaConfig.FbGroupAkkaQueueRefillCycleMs,
					new BMConfig(AkkaConfig.JbmservicesConfigFile)), 
					AkkaConfig.FbGroupAkkaProducerName);
			LOG.info("Started FbGroup producer");
		} catch(Exception ex) {
			LOG.error("Got error: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}
}
