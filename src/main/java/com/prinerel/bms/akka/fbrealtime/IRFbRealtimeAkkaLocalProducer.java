/*
 * Producer actor that turns new fb_rt table rows into IRFbRtAkkaData messages on the inherited
 * ThrottleProducer queue. fillQueue runs the backlog check at most every 15 minutes. Then, only
 * while the queue holds fewer than 50 entries, it reads rows after lastFbRtId and pushes them in
 * order. The resume point is kept in Variables: it is read once at construction through readLastId
 * and rewritten after each fill from the row at the head of the queue. SQL failures in the fill
 * step, and a backlog above 5000 rows, raise internal alerts.
 */
package com.prinerel.bms.akka.fbrealtime;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.Variables;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.FbRtData;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRFbRealtimeAkkaLocalProducer extends ThrottleProducer {
	
	final static Logger LOG = LoggerFactory.getLogger(IRFbRealtimeAkkaProducer.class);
	/**
	 * Serves both as the queue level at which filling is skipped and as the row limit passed to
	 * each database read.
	 */
	final static int minQueueSize = 50;
	
	private long messageNo=1;
	private IRInternalAlertUtil internalAlert;
	private Variables variables;
	/**
	 * Id of the last row pushed onto the queue; it only advances on a successful push.
	 */
	private int lastFbRtId;

	private Date lastBacklogAlertSentOn;
	private BMConfig config;

	public IRFbRealtimeAkkaLocalProducer(int fillDataMs, BMConfig config, String nameToLog) {

		super(fillDataMs);

		try {
			MDCPrefix = "fbr-producer";
			LOG.info("fillDataMilliSecs: {}", fillDataMs);

			this.config = config;
			// Only the first producer to run sets the shared connection string; a value that is
			// already set is kept.
			if(IRDal.DefaultConnStr == null) IRDal.DefaultConnStr = config.BmConnectionString;

			internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
			variables = new Variables();
			lastFbRtId = readLastId();
			// The epoch start makes the first fillQueue call run the backlog check immediately.
			lastBacklogAlertSentOn = new Date(0);
		}
		catch(Exception ex) {
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			// Any construction failure ends the whole JVM with status 1.
			System.exit(1);
		}
	}

	/**
	 * Falls back when the stored id is ahead of the table's max id. A stored 12000 with max 8000
	 * gives 3000, and with max 3000 the result -2000 is clamped to 0. A stored id at or below the
	 * max is returned unchanged.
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
			// The timestamp is only updated after checkBacklog returns normally, so after an
			// SQLException the check runs again on the next fill.
			if(new Date().getTime() - lastBacklogAlertSentOn.getTime() > 15*60*1000) {//>15m
				checkBacklog();
				lastBacklogAlertSentOn = new Date();
			}
		}
		catch(SQLException sqx) {
			err = "SQL error :: " + Utility.stringifyException(sqx);
			LOG.error(err);
		}

		if(getQueueSize() >= minQueueSize) {
			LOG.info("Not getting new data, queue size: {}",getQueueSize());
			return;
		}

		try {

			// Rows are requested from the id after the last pushed one, with minQueueSize as the
			// limit.
			List<FbRtData> entries = FbRtData.getNextRows(lastFbRtId+1, minQueueSize);
			LOG.info("Got: {} row(s) to produce messages",entries.size());
			
			if(entries.size() == 0) return;		
			
			for (FbRtData entry : entries) {

				IRFbRtAkkaData data = new IRFbRtAkkaData();
				data.rowId = entry.id;
				data.messageId = messageNo;
				data.publishedAt = new Date();
				
				result = push(data);	
				
				if(result) {
				   LOG.info(String.format("1 msg sent w/ messageNo: %d rowId: %d",messageNo,entry.id));
                   lastFbRtId=entry.id;
				   messageNo++;
				} else {
					LOG.warn("Could not put fb_rt id: {} into queue", entry.id);
					// Stopping at the first refused push keeps lastFbRtId on the last accepted
					// row, so the refused row and all rows after it are read again next cycle.
					break;
				}
			}
			
			// Persist the row id just before the entry at the head of the queue
			ThrottleTypes.ConsumerData data = peek();
			// Storing the head rowId minus 1 means a restart reads again every row still waiting
			// in the queue. For a head row of 120, the value 119 is saved and reading resumes at
			// 120.
			if(data != null) 
				variables.setLastFbRtDataId(((IRFbRtAkkaData)data).rowId - 1);
			
		}
    	catch(SQLException sqx) {
    		err = "SQL error :: " + Utility.stringifyException(sqx);
    		LOG.error(err);
    		processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
    	} 
		catch(Exception ex) {
			LOG.error("Top level error :: " + Utility.stringifyException(ex));
			try {
				// After an unexpected error the actor pauses 10 seconds before the next cycle; an
				// interrupt during the pause is rethrown to the caller.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				throw e;
			}
		}
	}
	
	/**
	 * Compares the persisted id, not lastFbRtId, with the table's max. Max 9000 and stored 3500
	 * give a backlog of 5500, which exceeds 5000 and is reported under
	 * config.BlockerAlertServiceName. A max of 0 or less skips the check.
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
				processForInternalAlert(msg, IRAlertLevel.IMMEDIATE, config.BlockerAlertServiceName);
			}
		}
	}

	public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
		processForInternalAlert(msg, alertLevel, "IRFbRealtimeAkka");
	}
	
	/**
	 * Reports the host name, service, canonical working directory, level and current time. A
	 * failed response is turned into an exception, and every failure is logged here, so callers
	 * never see alert errors.
	 */
	public void processForInternalAlert(String msg, IRAlertLevel alertLevel, String service)  {
		try {
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert(msg,
					InetAddress.getLocalHost().getHostName(),
					service,
					new File(System.getProperty("user.dir")).getCanonicalPath(),
					alertLevel,
					new Date());
			
			if(!resp.success)
				throw new Exception(resp.error);
			
		} catch (Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}
	}

}
