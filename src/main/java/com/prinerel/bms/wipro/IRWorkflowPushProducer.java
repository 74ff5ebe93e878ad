/*
 * Turns due workflow push config rows into queue messages that IRWorkflowPushConsumer reads. On
 * each fillQueue call it skips work while 20 or more messages are queued. Otherwise it enqueues
 * one message per due row, carrying the row id and a running message number, and stamps
 * lastProduced only for rows that entered the queue. SQL errors raise an immediate internal alert,
 * and other errors pause the producer for 10 seconds.
 */
package com.prinerel.bms.wipro;

import com.prinerel.akka.ThrottleProducer;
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

public class IRWorkflowPushProducer extends ThrottleProducer {
	static final Logger LOG = LoggerFactory.getLogger(IRWorkflowPushProducer.class);
	/**
	 * Back-pressure threshold: no new rows are read while the queue holds at least this many
	 * messages.
	 */
	static final int minQueueSize = 20;
	private BMConfig config;
	/**
	 * Per instance, starting at 1 and incremented only after a successful push, so numbers have no
	 * gaps.
	 */
	private long messageNo = 1;
	private IRInternalAlertUtil internalAlert;
	public IRWorkflowPushProducer(int fillDataMs, BMConfig conf){
		super(fillDataMs);
		MDCPrefix = "workflow-push-producer";
		try{
			LOG.info("fillDataMilliSecs: {}",fillDataMs);
			config = conf;
			if(IRDal.DefaultConnStr == null)
	    			IRDal.DefaultConnStr = config.BmConnectionString;
			internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
		}catch(Exception ex){
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			// A construction failure, such as a bad alert URL, ends the process.
			System.exit(1);
		}
	}
	
	@Override
	public void fillQueue() throws Exception{
		if(this.getQueueSize() >= minQueueSize){
			LOG.info("Not getting new data, queue size: {}",this.getQueueSize());
			return;
		}
		try{
			// Asks for the rows due as of the current time.
			List<WorkflowPushConfig> entries = WorkflowPushConfig.getRowsToProduce(new Date(), 10, 10);
			LOG.info("Got: {} row(s) to produce messages",entries.size());
			if(entries.size() == 0)
				return;
			for(WorkflowPushConfig entry: entries){
				WorkflowPushAkkaData data = new WorkflowPushAkkaData();
				data.rowId = entry.id;
				data.messageId = messageNo;
				data.publishedAt = new Date();
				boolean result = this.push(data);
				if(result){
					LOG.info(String.format("1 msg sent w/ messageNo: %d rowId: %d",messageNo,entry.id));
					entry.lastProduced = new Date();
					// Only rows actually queued get a new lastProduced; rows the queue refused
					// keep their old value.
					entry.updateLastProduced();
					messageNo++;
				}else{
					LOG.warn("Could not put workflow_push_data id: {} into queue",entry.id);
				}
			}
		}catch(SQLException sqx){
			String err = new StringBuilder("SQL error :: ").append(Utility.stringifyException(sqx)).toString();
			LOG.error(err);
			processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
		}catch(Exception ex){
			LOG.error(new StringBuilder("Top level error :: ").append(Utility.stringifyException(ex)).toString());
			try{
				// Pauses for 10 s after unexpected errors; an interrupt during the pause is
				// rethrown.
				Thread.sleep(10000);
			}catch(InterruptedException iex){
				throw iex;
			}
		}
	}
	
	/**
	 * Sends the message with this host's name and the canonical working directory. A failed
	 * response is turned into an exception and, like any other failure here, is only logged, so
	 * callers never see an error.
	 */
	public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
		try {
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(),
					"WorkflowPush", new File(System.getProperty("user.dir")).getCanonicalPath(), alertLevel, new Date());
			if(!resp.success)
				throw new Exception(resp.error);
		} catch (Exception iex) {
			LOG.error(new StringBuilder("[IntrnalAlertFailed]Reason: ").append(Utility.stringifyException(iex)).toString());
		}
	}

}
