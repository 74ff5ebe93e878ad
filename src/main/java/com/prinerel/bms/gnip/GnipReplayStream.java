/*
 * Command-line entry that streams Gnip data into a replay table. main loads config.properties and
 * points IRDal at the configured database. start can first create Gnip rules for the chosen
 * profiles and handles, then runs a BMGnipReplay stream. getProfileIds and getHandles parse the
 * comma-separated settings and are also used by GnipSearch.
 */
package com.prinerel.bms.gnip;

import com.prinerel.bms.service.BMGnipConfigure;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GnipReplayStream {
	static final Logger LOG = LoggerFactory.getLogger(GnipReplayStream.class);
	
	BMConfig conf;
	
	public static void main(String[] args) throws Exception {
		BMConfig conf = new BMConfig("config.properties");
		IRDal.DefaultConnStr = conf.ConnectionString;
		GnipReplayStream replay = new GnipReplayStream();
		replay.conf = conf;
		
		try {
			LOG.info("Starting gnip replay");
			replay.start();
		} catch(Exception ex) {
			LOG.error("Got top exception: {}", Utility.stringifyException(ex));
		}
		LOG.info("Exiting...");
	}
	
	void start() throws Exception {
		if (conf.GnipReplayCreateRules) {
			boolean configured = configureGnip();
			// A false result from rule setup stops the run before any stream is opened.
			if (!configured)
				return;
		}
		startStream();
	}

	boolean configureGnip() throws Exception {
		BMGnipConfigure gnipconf = new BMGnipConfigure("config.properties");
		gnipconf.rulesURL = conf.GnipReplayRulesUrl;
		
		gnipconf.selectedProfiles = getProfileIds(conf.GnipReplayProfileIds);
		gnipconf.selectedHandles = getHandles(conf.GnipReplayHandles);

		gnipconf.conf.GnipConfigSleepSecs = 5;
		return gnipconf.configRules(true);
	}
	
	/**
	 * Returns list of ids, null for all,
	 * empty list if given string was null or empty.
	 * @throws Exception
	 */
	public static List<Integer> getProfileIds(String profileIds) throws Exception {
		List<Integer> empty = new ArrayList<Integer>();
		
		if(profileIds == null) return empty;
		profileIds = profileIds.trim();
		// Items are split on commas without trimming, so each must be a bare integer. The input 1,
		// 2 throws NumberFormatException because of the space.
		if(profileIds.isEmpty()) return empty;
		
		if(profileIds.equals("ALL")) {
			LOG.info("Selected ALL profileIds");
			return null;
		}
		List<Integer> ids = new ArrayList<Integer>();
		
		for(String s : profileIds.split(",")) {
			Integer id = Integer.parseInt(s);
			ids.add(id);
		}
		LOG.info("Selected {} profileIds", ids.size());
		return ids;
	}
	/**
	 * returns list of handles, null for all 
	 */
	public static List<String> getHandles(String handles) {
		List<String> empty = new ArrayList<String>();
		if(handles == null) return empty;
		handles = handles.trim();
		
		if(handles.isEmpty()) return empty;
		
		if(handles.equals("ALL")) {
			LOG.info("Selected ALL handles");
			return null;
		}
		// Arrays.asList gives a fixed-size list backed by the split array, and items keep any
		// surrounding spaces.
		List<String> h = Arrays.asList(handles.split(","));
		LOG.info("Selected {} handles", h.size());
		
		return h;
	}
	
	void startStream() throws Exception {
		BMGnipReplay gnip = new BMGnipReplay("config.properties");
		// Rows go to GnipReplayTable, the same table GnipSearch fills, with table flushing turned
		// off.
		gnip.tableFlushEnabled = false;
		gnip.tableName = conf.GnipReplayTable;
		gnip.streamUrl = conf.GnipReplayStreamUrl;
		
		gnip.run();
	}
}
