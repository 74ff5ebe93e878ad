/*
 * Fills a throttled queue with messages that point at new Facebook realtime rows. When the queue
 * is short, each fillQueue call reads up to 500 rows after the stored read position. It keeps only
 * rows whose app and page pair appears in the push profiles, which are cached in a static map for
 * 30 minutes, and pushes one message per kept row. It then saves a resume position through
 * Variables. checkBacklog may move the position forward before the fetch, and SQL failures send an
 * immediate internal alert.
 */
package com.prinerel.bms.airtel.fbr;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleProducer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.airtel.RtPushProfiles;
import com.prinerel.bms.akka.fbrealtime.IRFbRtAkkaData;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRFbRtPushProducer extends ThrottleProducer {

	final static Logger LOG = LoggerFactory.getLogger(IRFbRtPushProducer.class);
	/**
	 * At 20 or more queued messages fillQueue returns without touching the database; below that it
	 * fetches more rows.
	 */
	final static int minQueueSize = 20;

	private BMConfig config;
	private long messageNo = 1;
	private IRInternalAlertUtil internalAlert;
	private Variables variables;
	/**
	 * In-memory read position: rows with a higher id are still to be read. It is loaded once from
	 * Variables in the constructor and advanced by fillQueue and checkBacklog.
	 */
	private int lastAirtelFbRtId;

	/**
	 * Static, so the cached mapping is shared by every producer in the JVM; a refresh replaces the
	 * whole map instead of editing it.
	 */
	private static Map<Integer, Set<String>> appPageIds = new HashMap<Integer, Set<String>>();
	private static DateTime appPageIdsUpdatedOn;

	public IRFbRtPushProducer(int fillDataMs, BMConfig conf) {

		super(fillDataMs);

		try {
			MDCPrefix = "fbrtpush-producer";

			LOG.info("fillDataMilliSecs: {}", fillDataMs);

			this.config = conf;

			if (IRDal.DefaultConnStr == null) {
				IRDal.DefaultConnStr = config.BmConnectionString;
			}
			internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);

			variables = new Variables();
			lastAirtelFbRtId = variables.getAirtelLastFbRtDataId();

		} catch (Exception ex){
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			// The producer cannot run without its connection string, alert client or stored
			// position, so any failure here ends the process with status 1.
			System.exit(1);
		}

	}

	@Override
	public void fillQueue() throws Exception { 

		if(getQueueSize() >= minQueueSize){
			LOG.info("Not getting new data, queue size: {}", getQueueSize());
			return;
		}

		try {

			checkBacklog();

			LOG.info("lastAirtelFbRtId: {}", lastAirtelFbRtId);

			List<FbRtData> entries = FbRtData.getNextRows(lastAirtelFbRtId + 1, 500);

			if (entries.size() == 0){
				return;
			}

			List<FbRtData> filtered = new ArrayList<FbRtData>();

			fillAppPageIdsMapping();

			for (FbRtData r : entries){

				LOG.info("rtId,appId,pageId: {},{},{}", r.id, r.appId, r.pageId);

				if (appPageIds.containsKey(r.appId) &&
						appPageIds.get(r.appId).contains(r.pageId) ) {
					filtered.add(r);
					LOG.info("Filtered");
				}else{
					LOG.info("Ignored");
				}

			}

			LOG.info("{}/{} row(s) filtered to produce messages", filtered.size(), entries.size());

			if (filtered.size() > 0){

				for (FbRtData f : filtered) {

					IRFbRtAkkaData data = new IRFbRtAkkaData();
					data.rowId = f.id;
					data.messageId = messageNo;
					data.publishedAt = new Date();

					boolean result = push(data);
					if (result) {
						LOG.info(String.format("1 msg sent w/ messageNo: %d rowId: %d",  messageNo, f.id));

						lastAirtelFbRtId = f.id;
						messageNo += 1;
					}else{
						LOG.warn("Could not put fb_rt id: {} into queue", f.id);
					}

				}

			}

			// The read position moves to the last fetched row even when rows were filtered out or
			// failed to push, so ignored rows are not read again.
			lastAirtelFbRtId = entries.get(entries.size() -1).id;

			// While a message is still queued, the id just before the peeked message's row is stored
			// instead of the fetch position.
			ThrottleTypes.ConsumerData data = peek();
			if (data != null){

				// Example: if the queue head carries row 1042, 1041 is stored, so after a restart
				// reading resumes at row 1042 and messages that were still queued are produced
				// again.
				int val = ((IRFbRtAkkaData) data).rowId - 1;
				LOG.info("[1]Updating AirtelLastFbRtDataId to: {}", val);
				variables.setAirtelLastFbRtDataId(val);

			}else{

				LOG.info("[2]Updating AirtelLastFbRtDataId to: {}", lastAirtelFbRtId);
				variables.setAirtelLastFbRtDataId(lastAirtelFbRtId);

			}

		} catch (SQLException sqx){

			String err = "SQL error :: " + Utility.stringifyException(sqx);
			LOG.error(err);

			processForInternalAlert(err, IRAlertLevel.IMMEDIATE);

		} catch (Exception ex){

			LOG.error("Top level error :: " + Utility.stringifyException(ex));
			try {
				// Waits 10 seconds after an unexpected error before the next cycle; an interrupt
				// during the wait is rethrown to the caller.
				Thread.sleep(10000);  
			} catch (InterruptedException e) {
				throw e;
			}

		}
	}

	public void processForInternalAlert(String msg, IRAlertLevel alertLevel){

		try {

			LOG.info("Sending internal alert");

			IRAlertResponse resp = 
					internalAlert.sendAlert(msg, 
							InetAddress.getLocalHost().getHostName(), 
							"IRFbRtPush",
							new File(System.getProperty("user.dir")).getCanonicalPath(), 
							alertLevel, 
							new Date());

			if (! resp.success) {
				throw new Exception(resp.error);
			}

		} catch (Exception iex){
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}

	}

	private void fillAppPageIdsMapping(){

		// Example: a map loaded at 10:00 is reused until 10:30. A failed refresh leaves both the
		// old map and the timestamp unchanged, so the next call tries again.
		if (appPageIdsUpdatedOn != null && appPageIdsUpdatedOn.plusMinutes(30).isAfterNow()){
			LOG.info("Not updating appPageId");
			return;
		}

		try {

			List<RtPushProfiles> profiles = RtPushProfiles.getAppPageCombinations();
			LOG.info("{} profiles found", profiles.size());

			appPageIds = new HashMap<Integer, Set<String>>();

			for (RtPushProfiles p : profiles){

				if (appPageIds.containsKey(p.appId)){
					// Page ids are kept as decimal strings of the long value, so rows match only
					// if their pageId has that same text form.
					appPageIds.get(p.appId).add(Long.toString(p.fbPageId));
				}else{
					Set<String> s = new HashSet<String>();
					s.add(Long.toString(p.fbPageId));
					appPageIds.put(p.appId, s);
				}
			}

			appPageIdsUpdatedOn = new DateTime();

			LOG.info("appPageIds: {}", new Gson().toJson(appPageIds));

		} catch (SQLException e) {
			LOG.error("Could not fetch from t_rt_push_profiles: {}", Utility.stringifyException(e));
		}

	}
	
	public void checkBacklog() throws SQLException{
		
		int topRowId = FbRtData.getMaxId();
		if (topRowId > 0){
			
			// Example: a top id of 25000 and a position of 12000 give a backlog of 13000, so the
			// position jumps to 22000 and rows 12001 to 22000 are skipped. The alert reports the
			// backlog size from before the jump. Each call moves the position by at most 10000.
			int backlogsize = topRowId - lastAirtelFbRtId;
			if (backlogsize > 10000){
				
				lastAirtelFbRtId = lastAirtelFbRtId + 10000;
				
				String msg = "[RT_PUSH_BACKLOG]Top fb_rt id: "+ topRowId + ", processed upto: " + lastAirtelFbRtId +", current backlog size: " + backlogsize;
				LOG.warn(msg);
				
				processForInternalAlert(msg, IRAlertLevel.IMMEDIATE);
			}
			
		}
		
	}

}
