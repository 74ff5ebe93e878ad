/*
 * Copies Twitter mentions into each push profile's SQL Server database in an endless timed loop.
 * Each cycle, processProfiles walks every profile and its Twitter accounts. For each account,
 * processAccount fetches mentions newer than the account's last id, which is kept in the profile's
 * twMentionLastIds text. It converts them to rows tagged with the profile id, inserts them and can
 * write a push log. The newest id returned is written back to the profile, so the next cycle
 * starts after it; an insert failure sends an internal alert and leaves the old id in place.
 */
package com.prinerel.bms.airtel.twm;

import com.prinerel.bms.airtel.AirtelPushLog;
import com.prinerel.bms.airtel.EuroRawData;
import com.prinerel.bms.airtel.MsSqlIntf;
import com.prinerel.bms.airtel.RtPushProfiles;
import com.prinerel.bms.db.tw.TwitterAccts;
import com.prinerel.bms.util.IRTwCommonUtil;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class IRTwMentionPush {
	
	final static Logger LOG = LoggerFactory.getLogger(IRTwMentionPush.class);
	
	private BMConfig config;
	private IRInternalAlertUtil internalAlert;
	
	public IRTwMentionPush(String configFile) throws Exception {
		
		config = new BMConfig(configFile);
		
		// Loads whichever SQL Server JDBC driver the config selects before any connection is made;
		// a missing driver class makes construction fail.
		if (config.FbRtPushUseJtdsDriver)
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
		else
			Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
		
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = config.BmConnectionString;
		
		internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
		
	}
	
	public void process() throws SQLException, InterruptedException{
		
		while(true){
			
			
			long start = System.currentTimeMillis();
			
			try {
				
				LOG.info("Starting new cycle");
					
				processProfiles();
							
			} catch (Exception ex){
						
				LOG.error("Exception in infinite loop: {}", Utility.stringifyException(ex));
				
			} finally{
				
				long diff = System.currentTimeMillis() - start;
				// The cycle length is measured from start to start. With a 60 second cycle and
				// 12000 ms of work the loop sleeps 48000 ms; an overrun starts the next cycle at
				// once and logs the excess.
				long sleepms = (config.TwMentionPushCycleSec * 1000) - diff;
				
				if (sleepms > 0) {
					
					LOG.info("Sleeping: {} ms", sleepms);
					Thread.sleep(sleepms);
				
				} else {
					
					LOG.warn("Cycle completed with: {} ms additional delay", Math.abs(sleepms));
					
				}
				
			}
		}
		
	}
	
	private void processProfiles() throws SQLException{
		
		List<RtPushProfiles> profiles = RtPushProfiles.getAllRows();
		
		LOG.info("{} profile(s) to process", profiles.size());
		
		for (RtPushProfiles p : profiles){
			
			try {
				
				List<TwitterAccts> accts = TwitterAccts.getAccountsForMentionsPush(p.profileId);
				
				LOG.info("{} twitter account(s) found for profileIds: {}", accts.size(), p.profileId);
				
				if (accts.size() == 0)
					continue;
				
				// When no stored map is returned, an empty map is used, so every account starts
				// with no since id.
				Map<Long, Long> lastids = RtPushProfiles.getMapFromTwMentionLastIds(p.twMentionLastIds);
				
				if (lastids == null)
					lastids = new HashMap<Long, Long>();
				
				// call twitter here
				for(TwitterAccts a : accts){
					
					Long newLastId = processAccount(a, p, lastids.get(a.twitterId));
					
					// A null result (no new mentions, or a failed insert) keeps the account's old
					// id, so the same range is fetched again next cycle.
					if (newLastId != null)
						lastids.put(a.twitterId, newLastId);
					
				}
				
				p.twMentionLastIds = RtPushProfiles.getStringFromTwMentionLastIds(lastids);
				// Ids are saved only after all accounts of the profile are done. An exception from
				// any account skips this save, so that profile's ids stay as they were before the
				// cycle.
				p.updateStats();
				
				
			} catch (Exception ex) {
				
				LOG.error("Error processing profileId: {}, {}", p.profileId, Utility.stringifyException(ex));
				
			}
			
		}
		
	}
	
	private Long processAccount(TwitterAccts acc, RtPushProfiles pr, Long sinceid) throws Exception{
		
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setJSONStoreEnabled(true);
		TwitterFactory tf = new TwitterFactory(cb.build());
		Twitter twitter = tf.getInstance();

		twitter.setOAuthConsumer(acc.tw_consumerKey,
				acc.tw_consumerSecret);

		twitter.setOAuthAccessToken(new AccessToken(acc.twtOauthToken,
				acc.twtOauthTokenSecret));

		
		Paging p = new Paging();
		// Mentions are requested in pages of at most 200 per call.
		p.setCount(200);
		
		if (sinceid != null)
			p.setSinceId(sinceid);
		
		LOG.info("Getting mentions, twitterId: {}, sinceId: {}", acc.twitterId, p.getSinceId());
		
		ResponseList<Status> mentions = twitter.getMentionsTimeline(p);
		
		// Older pages are fetched down to the since id so no mention in the range is missed.
		List<Status> allMentions = new ArrayList<Status>(mentions);
		List<Status> page = mentions;
		// Older pages are fetched only when a since id exists; an account's first fetch takes just
		// the newest 200. The max id is set one below the oldest status seen because max_id is
		// inclusive, and the loop ends on an empty page.
		while (sinceid != null && page.size() > 0) {
			Paging older = new Paging();
			older.setCount(200);
			older.setSinceId(sinceid);
			older.setMaxId(page.get(page.size() - 1).getId() - 1);
			page = twitter.getMentionsTimeline(older);
			allMentions.addAll(page);
		}
		
		LOG.info("Got: {} mentions", allMentions.size());
		
		// Only the first page decides this: if it is empty, nothing is newer than the since id.
		if (mentions.size() == 0)
			return null;
		
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		for(Status s : allMentions){
			
			IRSCommon doc = IRTwCommonUtil.getScommonFromStatus(s, null, null, null);
			docs.add(doc);
			
		}
		
		List<EuroRawData> euroList  =  EuroRawData.scommonToMsDbObj(0L, docs);
		
		for (EuroRawData euro : euroList) {

			euro.profileId = (long) pr.profileId;

		}
		
		Long lastId = null;
		
		try{
			
			if (euroList.size() > 0){
				
				MsSqlIntf.DbInsert(euroList, pr.pushConnStr);
				// The timeline is returned newest first, so the first status of the first page
				// becomes the next since id. It is set only after DbInsert returns without error.
				lastId = mentions.get(0).getId();
				
				// The push log is written after lastId is set, so if only the log write fails, the
				// account still advances past these mentions.
				if (pr.pushLogEnabled && !Utility.isNullOrEmptyStr(pr.pushLogTable)){
					AirtelPushLog.savePushLog(euroList, pr.pushLogTable);
				}
				
			}
			
		} catch (Exception ex){
			
			String err = "While pushing data/saving push log: " + Utility.stringifyException(ex);
			LOG.error(err);
			processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
			
		}
		
		return lastId;
		
	}
	
	public void processForInternalAlert(String msg, IRAlertLevel level){

		if (internalAlert == null)
			return;

		try {

			LOG.info("Sending internal alert");

			IRAlertResponse resp = 
					internalAlert.sendAlert(msg, 
							InetAddress.getLocalHost().getHostName(), 
							"TwMentionsPush",
							new File(System.getProperty("user.dir")).getCanonicalPath(), 
							level, 
							new Date());

			if (! resp.success) {
				throw new Exception(resp.error);
			}

		} catch (Exception iex){
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}

	}
	
	public static void main(String[] args) {
		
		LOG.info("======================[START]New Twitter mentions push service started=======================");
		
		if (args == null || args.length < 1){
			LOG.error("Provide confFile at args[0]");
			return;
		}

		try {

			IRTwMentionPush twm = new IRTwMentionPush(args[0]);
			
			// process loops without end; only an exception thrown out of its sleep reaches the
			// handlers below.
			twm.process();
						
		} catch (Exception ex) {
			LOG.error("Top level exception :: {}", Utility.stringifyException(ex));
		} catch (Error er) {
			LOG.error("Top level error :: {}", Utility.stringifyException(er));
		}
		
	}

}
