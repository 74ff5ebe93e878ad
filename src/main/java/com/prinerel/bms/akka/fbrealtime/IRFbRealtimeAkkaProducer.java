/*
 * Producer actor for fb_rt rows that builds its settings from a KafkaConfig file, plus a
 * standalone main that starts it. Like the local producer, fillQueue limits the backlog check to
 * once per 15 minutes and reads rows after lastFbRtId. It wraps each row as IRFbRtAkkaData, pushes
 * until the queue refuses one, and persists the id just before the queue head through Variables.
 * Unlike the local one, it has no queue-size guard, so every refill cycle reads and pushes, and
 * its alerts always use the service name IRFbRealtimeAkka. Constructor exceptions propagate to
 * Akka instead of ending the process.
 */
package com.prinerel.bms.akka.fbrealtime;

import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.Variables;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.FbRtData;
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

public class IRFbRealtimeAkkaProducer extends ThrottleProducer {
	
	final static Logger LOG = LoggerFactory.getLogger(IRFbRealtimeAkkaProducer.class);
	/**
	 * Used only as the row limit per read; this class never compares it with the queue size.
	 */
	final static int minQueueSize = 50;
	
	private final KafkaConfig config;
	private long messageNo=1;
	private IRInternalAlertUtil internalAlert;
	private Variables variables;
	private int lastFbRtId;

	private Date lastBacklogAlertSentOn;

	/**
	 * Used by main. It takes the stored id as it is, without readLastId's fallback for a stored id
	 * above the table's max.
	 */
	public IRFbRealtimeAkkaProducer(int fillDataMilliSecs,String configFile) throws Exception {
		super(fillDataMilliSecs);

		MDCPrefix = "fbr-producer";
		LOG.info("curr location: {} configFile: {}",System.getProperty("user.dir"), configFile);
		LOG.info("fillDataMilliSecs: {}", fillDataMilliSecs);
		
		config = new KafkaConfig(configFile);
		if(IRDal.DefaultConnStr == null) IRDal.DefaultConnStr = config.BmConnectionString;
		internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
		variables = new Variables();
		
		lastFbRtId = variables.getLastFbRtDataId();
		lastBacklogAlertSentOn = new Date(0);
	}

	/**
	 * Three-argument form matched by the Props.create call in IRFbRealtimeMain; nameToLog is not
	 * used here.
	 */
	public IRFbRealtimeAkkaProducer(int fillDataMs, String configFile, String nameToLog) throws Exception {

		super(fillDataMs);

		MDCPrefix = "fbr-producer";
		LOG.info("curr location: {} configFile: {}",System.getProperty("user.dir"), configFile);
		LOG.info("fillDataMilliSecs: {}", fillDataMs);
		
		config = new KafkaConfig(configFile); 
		if(IRDal.DefaultConnStr == null) IRDal.DefaultConnStr = config.BmConnectionString;

		internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
		variables = new Variables();
		lastFbRtId = readLastId();
		lastBacklogAlertSentOn = new Date(0);
	}

	/**
	 * A stored 12000 with max id 8000 resumes at 3000. With max 3000 the result -2000 is clamped
	 * to 0. A stored id not above the max is returned unchanged.
	 */
	int readLastId() throws Exception {
		int curId = variables.getLastFbRtDataId();
		int maxId = FbRtData.getMaxId();

		if(curId > maxId) {
			curId=maxId-5000;
			if(curId < 0) curId = 0;
		}

		return curId;
	}

	@Override
	public void fillQueue() throws Exception {
		boolean result;
		String err;

		//backlog alert
		try {
			// The epoch start value forces a check on the first call, and the time is recorded
			// only when checkBacklog does not throw.
			if(new Date().getTime() - lastBacklogAlertSentOn.getTime() > 15*60*1000) {//>15m
				checkBacklog();
				lastBacklogAlertSentOn = new Date();
			}
		}
		catch(SQLException sqx) {
			err = "SQL error :: " + Utility.stringifyException(sqx);
			LOG.error(err);
		}

		// No queue-size check comes before this read, so a new batch is fetched on every cycle.
		try {

			// Asks for rows starting just after the last pushed id, capped at minQueueSize.
			List<FbRtData> entries = FbRtData.getNextRows(lastFbRtId+1, minQueueSize);
			LOG.info("Got: {} row(s) to produce messages",entries.size());
			
			if(entries.size() == 0) return;		
			
			for (FbRtData entry : entries) {

				IRFbRtAkkaData data = new IRFbRtAkkaData();
				data.rowId = entry.id;
				data.messageId = messageNo;
				data.publishedAt = new Date();
				
				result = push(data);	
				
				// messageNo and lastFbRtId advance only on success, so message numbers stay
				// consecutive across pushes.
				if(result) {
				   LOG.info(String.format("1 msg sent w/ messageNo: %d rowId: %d",messageNo,entry.id));
                   lastFbRtId=entry.id;
				   messageNo++;
				} else {
					LOG.warn("Could not put fb_rt id: {} into queue", entry.id);
					// Stops the batch so the refused row is read again next cycle from
					// lastFbRtId+1.
					break;
				}
			}
			
			// Persist the row id just before the entry at the head of the queue
			ThrottleTypes.ConsumerData data = peek();
			// The stored id is just below the row at the head of the queue. An empty queue leaves the
			// previous value.
			if(data != null) 
				variables.setLastFbRtDataId(((IRFbRtAkkaData)data).rowId - 1);
			
		}
    	catch(SQLException sqx) {
    		err = "SQL error :: " + Utility.stringifyException(sqx);
    		LOG.error(err);
    		// Database failures in the fill step raise an IMMEDIATE alert, while those in the
    		// backlog check are only logged.
    		processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
    	} 
		catch(Exception ex) {
			LOG.error("Top level error :: " + Utility.stringifyException(ex));
			try {
				// After other errors it waits 10 seconds before returning; an interrupt is
				// rethrown.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				throw e;
			}
		}
	}
	
	/**
	 * Uses the persisted id rather than lastFbRtId. Max 9000 and stored 3500 give 5500 pending
	 * rows, above the 5000 threshold, so an IMMEDIATE alert is sent. A max id of 0 or less skips
	 * the check.
	 */
	public void checkBacklog() throws SQLException {
		int topRowId = FbRtData.getMaxId();
		int currentId = variables.getLastFbRtDataId();

		if(topRowId > 0) {
			int backlogsize = topRowId - currentId;

			if(backlogsize > 5000) {
				String msg = "[" + "FB_RT_BACKLOG" + "]" +
						"Top fb_rt id: " + topRowId + ", "+
						"processed upto: " + currentId +
						", current backlog size: " + backlogsize;
				LOG.warn(msg);
				processForInternalAlert(msg, IRAlertLevel.IMMEDIATE);
			}
		}
	}

	public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
		try {
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert(msg, 
					InetAddress.getLocalHost().getHostName(), 
					"IRFbRealtimeAkka",
					new File(System.getProperty("user.dir")).getCanonicalPath(),
					alertLevel,
					new Date());
			
			// A refused alert becomes an exception caught below, so alert failures are logged and
			// never reach fillQueue.
			if(!resp.success)
				throw new Exception(resp.error);
			
		} catch (Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}
	}


	/**
	 * Starts only the producer, in its own actor system, through the two-argument constructor with
	 * the configured refill cycle and config file.
	 */
	public static void main(String[] args) throws Exception {

		try {
                        String akkaconf = "fbrealtime_throttle";
                        String pr = "producer";
                        LOG.info("Using config: {} from file: {}.conf",pr, akkaconf);

                        Config cfg = ConfigFactory.load(akkaconf);
                        // Keys in the producer section of fbrealtime_throttle.conf override the
                        // same keys at the top level.
                        cfg = cfg.getConfig(pr).withFallback(cfg);
	                ActorSystem system = ActorSystem.create(AkkaConfig.FbRealtimeAkkaProducerSystemName, cfg);
	                
                        system.actorOf(Props.create(IRFbRealtimeAkkaProducer.class,AkkaConfig.FbRealtimeAkkaQueueRefillCycleMs,
                        		AkkaConfig.JbmservicesConfigFile), AkkaConfig.FbRealtimeAkkaProducerName);
                        
                        LOG.info("Started Realtime producer");

		}
		catch (Exception ex) {
			LOG.error("Got error: {}", Utility.stringifyException(ex));
			// A startup failure ends the process with status 1.
			System.exit(1);
		}
	}

}
