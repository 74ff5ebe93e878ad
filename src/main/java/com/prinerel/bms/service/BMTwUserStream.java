/*
 * Runs one Twitter user-stream listener per active account, each on its own thread. The service's
 * runOnce polls the database every ten seconds and starts a RunnableThread for any twitterId not
 * yet in startedStreaminFor, a concurrent map that the poller and every worker thread share. Each
 * worker opens its stream and then rechecks every ten seconds that its account is still active.
 * When the account is inactive, the worker shuts the stream and removes its id, so a later poll
 * can start it again. A failure makes the worker reopen the stream on its next pass and raises an
 * internal alert at most once per configured interval.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.tw.TwitterAccts;
import com.prinerel.bms.socialmedia.tw.TwitterUserStreamListener;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.MDC;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import twitter4j.TwitterStream;
import twitter4j.TwitterStreamFactory;
import twitter4j.conf.ConfigurationBuilder;

public class BMTwUserStream extends BMServiceBase {
	
	static final Logger LOG = LoggerFactory.getLogger(BMTwUserStream.class);
	
	private BMConfig conf;
	
	/**
	 * Holds each twitterId whose stream has been started; only the key's presence is read. It is
	 * concurrent because workers remove entries while the poller reads and adds them.
	 */
	private Map<Long,Boolean> startedStreaminFor =  new ConcurrentHashMap<Long, Boolean>();
	
	class RunnableThread implements Runnable {
		TwitterAccts twitterAccts;
		public RunnableThread (TwitterAccts obj) {
			twitterAccts = obj;
		}
		/**
		 * stopped ends the worker loop. streamingStopped means the stream must be opened on the
		 * next pass, so it starts as true to open the stream on the first pass.
		 */
		boolean stopped = false;
		boolean streamingStopped = true;
		TwitterStream twitterStream;
		@Override
		public void run() {
			long startTime = System.currentTimeMillis();
			// Tags every log line from this thread with streaming-<twitterId>-<userName>.
			MDC.put("name",new StringBuilder("streaming-").append(twitterAccts.twitterId).append("-").append(twitterAccts.twtUsrName).toString());
			while (!stopped) {
				try {
					// The stream is opened again only after the first pass or after an exception.
					// Otherwise the pass just rechecks that the account is active.
					if(streamingStopped) {
						runOnce();
						streamingStopped = false;
					}
					// The lookup uses the account's database id, not its twitterId.
					if(!checkIfProfileActive(twitterAccts.id)) {
						LOG.info("Twiter id: {} is no longer active", twitterAccts.twitterId);
						LOG.info("Stopping thread for Twitter id: {} ", twitterAccts.twitterId);
						stopped = true;
						if (twitterStream != null) twitterStream.shutdown();
						// Removing the id lets the poller start a new thread if the account
						// becomes active again.
						startedStreaminFor.remove(twitterAccts.twitterId);
					}
				}catch(Exception ex) {
					LOG.error("[Exception]: {}", Utility.stringifyException(ex));
					streamingStopped = true;
					// Whole minutes since the last alert or thread start. With an interval of 30,
					// a failure 45 minutes in sends an alert and resets the clock. A failure 10
					// minutes after that sends none, because 10 < 30.
					if ((new Date().getTime() - startTime )/60000L >= conf.EnhancierInternalAlertIntervalMin) {
						String msg = new StringBuilder().append("Exception while streaming twitter Id : ").append(twitterAccts.twitterId)
													.append(", [Exception] : ").append(Utility.stringifyException(ex)).toString();
						processForInternalAlert(msg, IRAlertLevel.IMMEDIATE);
						startTime = System.currentTimeMillis();
					}
				}
				// A ten-second pause per pass paces both the activity checks and the reconnect
				// attempts after failures.
				try{Thread.sleep(10000);}catch(Exception ignore){}
			}
		}
		
		/**
		 * Returns false both when no row comes back for the id and when the account is inactive.
		 */
		private boolean checkIfProfileActive(int id) throws SQLException {
			boolean check = false;
			TwitterAccts accts = TwitterAccts.getAccountsForUserStreaming(id);
			if(accts != null && accts.active == true) {
				check = true;
			}
			return check;
		}

		void runOnce() throws Exception {
			startStreaming(twitterAccts);
		}
		
		public void startStreaming(TwitterAccts twitterAcct) {
			LOG.info("listening for twitter id: {}, user name : {}" , twitterAcct.twitterId,twitterAcct.twtUsrName);
			//Twitter configuration
			ConfigurationBuilder cb = new ConfigurationBuilder();
		    cb.setOAuthConsumerKey(twitterAcct.tw_consumerKey);
		    cb.setOAuthConsumerSecret(twitterAcct.tw_consumerSecret);
		    cb.setOAuthAccessToken(twitterAcct.twtOauthToken);
		    cb.setOAuthAccessTokenSecret(twitterAcct.twtOauthTokenSecret);  
		    // Any earlier stream is shut down before it is replaced, so a reconnect does not leave
		    // the old connection open.
		    if (twitterStream != null) twitterStream.shutdown();
		    twitterStream = new TwitterStreamFactory(cb.build()).getInstance();
		    //Twitter User stream Listener
		    TwitterUserStreamListener listener = new TwitterUserStreamListener();
		    twitterStream.addListener(listener);
		    // twitter4j runs the user stream on its own thread, so this returns and the worker
		    // goes back to its polling loop.
		    twitterStream.user();
		}
	}
	
	public BMTwUserStream(String configFile) throws Exception {
		LOG.info("Loading..");
		conf = new BMConfig(configFile);
		LOG.info("ConnectionString: {}",conf.ConnectionString);
		// Sets the process-wide default connection string before any account lookups run.
		IRDal.DefaultConnStr = conf.ConnectionString;
	}
	
	/**
	 * Builds a new alert client on every call. Send failures and unsuccessful responses are logged
	 * and never propagate to the caller.
	 */
	public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
        IRInternalAlertUtil internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);
        try {
        	IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(), "BMTwUserStream", 
        			new File(System.getProperty("user.dir")).getCanonicalPath(), alertLevel, new Date());
        	LOG.info("IRAlertResponse resp : {}",resp);
        	// An unsuccessful response is turned into an exception so the catch below logs it in
        	// the same way.
        	if (!resp.success)
        		throw new Exception(resp.error);
        }catch (Exception iex) {
        	LOG.error(new StringBuilder().append("[IntrnalAlertFailed]Reason: ").append(Utility.stringifyException(iex)).toString());
        }
    }

	@Override
	void runOnce() throws InterruptedException {
		try {
			//Retrive twtUserName and token and tokensecrets from databases
			List<TwitterAccts> twitterAccts = TwitterAccts.getAccountsForUserStreaming();
			LOG.info("Got {} profie(s) for user streaming", twitterAccts.size());
			for (TwitterAccts twitterAcct : twitterAccts) {
				if (!startedStreaminFor.containsKey(twitterAcct.twitterId)) {
					// The id is marked before the thread starts, so the next poll skips it even if
					// the thread has not begun.
					startedStreaminFor.put(twitterAcct.twitterId,true);
					LOG.info("Creating new thread");
					RunnableThread processorThread = new RunnableThread(twitterAcct);
					Thread tProcessor = new Thread(processorThread);
					tProcessor.start();
				}else {
					LOG.info("Streaming already started for twitter Id : {}", twitterAcct.twitterId);
				}
				
			}
		} catch (Exception e) {
			LOG.error(Utility.stringifyException(e));
		}
		// Poll interval. A failed account lookup is logged, and the loop still waits here before
		// trying again.
		Thread.sleep(10000);
	}
	
	public static void main(String[] args) {
		if (args.length < 1) {
			LOG.error("Provide confFile at args[0]");
			return;
		}

		try {
			BMTwUserStream stream = new BMTwUserStream(args[0]);
			stream.run();
		} catch (Error e) {
			LOG.error(new StringBuilder().append("Got error, trace: ").append(Utility.stringifyException(e)).toString());
		} catch (Exception ex) {
			LOG.error(new StringBuilder().append("Got top exception: ").append(Utility.stringifyException(ex)).toString());
		}
	}
}
