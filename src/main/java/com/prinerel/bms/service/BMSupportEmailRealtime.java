/*
 * Keeps one SupportEmailListener thread for each active support email account, reconciling with
 * the database every SupportEmailRealtimeCycleSecs seconds. Each pass of process first signals
 * listeners of accounts that are now inactive to exit. It then starts threads for active accounts
 * not yet running, up to SupportEmailRealtimeMaxThreads. listenersRunning is the shared registry
 * keyed by id-emailId, and cleanup signals every listener and empties it when the service stops.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.SupportEmailAccts;
import com.prinerel.bms.supportemail.SupportEmailListener;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMSupportEmailRealtime extends BMServiceBase {
	static final Logger LOG = LoggerFactory.getLogger(BMSupportEmailRealtime.class);

	/**
	 * Holds the Runnable given to each thread so it can later be told to exit. An entry is added
	 * only after its thread has started.
	 */
	private Map<String, Runnable> listenersRunning = new ConcurrentHashMap<String, Runnable>();  
	public BMConfig config;
	private IRInternalAlertUtil internalAlert;
	
	public BMSupportEmailRealtime(String conf) throws Exception {
		config = new BMConfig(conf);
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = config.ConnectionString;
		
		internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
	}
	
	@Override
	void runOnce() throws InterruptedException {
		try
		{
			process();
			// For example, a cycle of 30 seconds sleeps 30000 ms. An interrupt from stop is
			// rethrown so the base loop can exit.
			Thread.sleep(config.SupportEmailRealtimeCycleSecs * 1000);
		}
		catch (InterruptedException iex) {
			throw iex;
		} catch(Exception ex)
		{
			LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));			
		}
	}

	public void process() throws InterruptedException, SQLException
	{	
		List<SupportEmailAccts> accts = SupportEmailAccts.getAllAccounts();				
				
		// Only accounts that already have a listener are checked here. Inactive ones are told to
		// exit and dropped from the map, and active ones are left running.
		if(listenersRunning.size() > 0 )
		{
			LOG.info("Stopping listeners");
			for(SupportEmailAccts acc : accts)
			{				
				// The key has the form id-emailId; for example, id 7 with emailId x gives 7-x.
				// Both loops build it the same way, so their entries match.
				String key = acc.id+"-"+acc.emailId;
				LOG.info("For key: {}", key);
				
				if(!listenersRunning.containsKey(key))
					continue;

				if(!acc.active)
				{
					LOG.info("Setting therad to stop");
					SupportEmailListener r = (SupportEmailListener) listenersRunning.get(key);
					r.setExit();
					LOG.info("Therad will stop in some time");
					listenersRunning.remove(key);
					LOG.info("Therad removed from running thread list");
				}
				else
				{
					LOG.info("Already started thread for: {}", key);
				}
			}
		}
		
		LOG.info("Starting new listeners");
		for(SupportEmailAccts acc : accts)
		{
			// The limit is checked before each account, including accounts already running, so
			// once the map holds the maximum the pass stops with an IMMEDIATE alert. With a
			// maximum of 2 and three active accounts, two threads start, and the third iteration
			// alerts and returns.
			if(listenersRunning.size() >= config.SupportEmailRealtimeMaxThreads)
			{
				String msg = "Reached max active listener limit, total: "+listenersRunning.size();
				LOG.error(msg);
				processForInternalAlert(msg, IRAlertLevel.IMMEDIATE);
				return;
			}
			
			String key = acc.id+"-"+acc.emailId;
			LOG.info("For key: {}", key);
			
			if(listenersRunning.containsKey(key))
				continue;
			
			if(acc.active)
			{
				try
				{
					// The row is reloaded by id, so the listener gets the latest stored account
					// data instead of the list entry.
					acc = SupportEmailAccts.getRow(acc.id);
					LOG.info("Starting new therad for: {}", key);
					Runnable r = new SupportEmailListener(this.config,acc);
					Thread t = new Thread(r,key);
					t.start();
					LOG.info("Started new therad for: {}", key);
					listenersRunning.put(key, r);
				}
				catch(Exception e)
				{
					LOG.error("Error starting thread: {}",Utility.stringifyException(e));
				}
			}
			else
			{
				LOG.info("Account is inactive");
			}
		}
	}
	
	/**
	 * Called by BMServiceBase.run after its loop ends. It only signals the listeners to exit and
	 * does not wait for their threads.
	 */
	@Override
	public void cleanup() {
		for (Runnable r : listenersRunning.values())
			((SupportEmailListener) r).setExit();
		listenersRunning.clear();
		try {
			super.cleanup();
		} catch (Exception ex) {
			LOG.error("Cleanup exception, trace: {}", Utility.stringifyException(ex));
		}
	}

    /**
     * Same alert path as in BMSRQuery, but tagged SupportEmail. Failures are logged and never
     * thrown.
     */
    public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
        try {
        	LOG.info("Sending internal alert");
        	IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(), "SupportEmail",  new File(System.getProperty("user.dir")).getCanonicalPath(), alertLevel, new Date());
        	if(!resp.success)
        		throw new Exception(resp.error);        	
        }
        catch (Exception iex) {
        	LOG.error("[IntrnalAlertFailed]Reason: "+Utility.stringifyException(iex));
        }
    }
}
