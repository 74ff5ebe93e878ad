/*
 * Backfills GnipReplayTable from a Gnip search endpoint. start turns the configured profiles and
 * handles into search rules, stores one GnipSearchStatus row per rule under a setting key, then
 * processes each row in turn. processEntry pages through results with processOnce. It saves the
 * next-page token and status after every page, so a later run resumes where it stopped.
 */
package com.prinerel.bms.gnip;

import com.prinerel.bms.db.BrandKeywordCombination;
import com.prinerel.bms.db.gnip.GnipData;
import com.prinerel.bms.db.gnip.GnipRules;
import com.prinerel.bms.db.gnip.GnipSearchStatus;
import com.prinerel.bms.service.BMGnipConfigure;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GnipSearch {
	static final Logger LOG = LoggerFactory.getLogger(GnipSearch.class);
	
	BMConfig conf;
	IRHttpUtility http;
	
	public static void main(String[] args) throws Exception {
		BMConfig conf = new BMConfig("config.properties");
		IRDal.DefaultConnStr = conf.ConnectionString;
		GnipSearch search = new GnipSearch();
		search.conf = conf;
		
		try {
			search.start();
		} catch(Exception ex) {
			LOG.error("Got top exception: {}", Utility.stringifyException(ex));
		}
	}
	
	void start() throws Exception {
		http = new IRHttpUtility()
			.setTimeoutMs(conf.GnipConfigSleepSecs * 1000)
			.setReadTimeoutMs(conf.GnipReadTimeoutSecs * 1000)
			.setBasicAuthentication(conf.GnipUsername, conf.GnipPassword);

		// The key ties stored rows to this exact configuration, such as profiles:1,2;handles:ALL.
		// Changing either setting creates a fresh set of rows.
		String setting = String.format("profiles:%s;handles:%s", conf.GnipSearchProfileIds, conf.GnipSearchHandles);
		List<GnipSearchStatus> entries = GnipSearchStatus.readEntries(setting);
		
		if(entries.size() == 0) {
			LOG.info("Creating rules corresponding to setting: {}", setting);
			
			BMGnipConfigure gconf = new BMGnipConfigure("config.properties");
			List<GnipRules.GnipRule> rules = new ArrayList<GnipRules.GnipRule>();
			
			List<Integer> selectedProfiles = GnipReplayStream.getProfileIds(conf.GnipSearchProfileIds);
			// ALL gives a null list, which builds no profile rules here.
			if(selectedProfiles != null) {
				List<BrandKeywordCombination> profiles = BrandKeywordCombination.getGnipKeywords(selectedProfiles);
				for(BrandKeywordCombination profile : profiles) {
					rules.addAll(gconf.buildRule(profile));
				}
			}
			
			List<String> handles = GnipReplayStream.getHandles(conf.GnipSearchHandles);
			// A single buildMentionRule call covers all listed handles; ALL or an empty setting
			// adds none.
			if(handles != null && handles.size() > 0) {
				rules.addAll(gconf.buildMentionRule(handles.toArray(new String[]{})));
			}
			LOG.info("Got {} rules to create", rules.size());

			for(GnipRules.GnipRule rule : rules) {
				GnipSearchStatus status = new GnipSearchStatus();
				status.setting = setting;
				status.query = rule.value;
				status.tag = rule.tag;
				status.createdOn = status.updatedOn = new Date();
				entries.add(status);
			}
			
			GnipSearchStatus.insertList(entries);
			// Rows are read back after insertion, so processing works on the stored rows rather
			// than the unsaved objects.
			entries = GnipSearchStatus.readEntries(setting);
			LOG.info("Created {} entries for setting: {}", entries.size(), setting);
		} else {
			LOG.info("Using existing rules corresponding to setting: {}", setting);
		}
		
		LOG.info("Got {} rules to process", entries.size());
		
		for(GnipSearchStatus entry : entries) {
			processEntry(entry);
		}
		
		LOG.info("Processing completed for all profiles/handles");
	}
	
	/**
	 * Process one tag.
	 * @param entry
	 * @throws Exception
	 */
	void processEntry(GnipSearchStatus entry) throws Exception {
		if(entry.completed != null && entry.completed) {
			LOG.info("Entry id: {}, tag: {} was already completed", entry.id, entry.tag);
			return;
		}
		
		LOG.info("Starting to process entry id: {}, tag: {}", entry.id, entry.tag);
		String url = String.format(conf.GnipSearchUrl, URLEncoder.encode(entry.query, "UTF-8"));
		
		// A failure retries the same page with no limit, waiting 2, 4, 8 seconds and so on, capped
		// at 120 seconds. A success resets the wait to 1 second.
		int sleepSecs = 1;
		int cycles = 0;
		boolean failed;
		do {
			failed = false;
			try {
				processOnce(entry, url);
				sleepSecs = 1;
				entry.lastStatus = "OK";
			} catch(Exception ex) {
				failed = true;
				LOG.error("Got exception processing entry id: {}, ex: {}", entry.id, Utility.stringifyException(ex));
				try {
					// Any error from this diagnostic log is swallowed so it cannot interrupt the
					// retry.
					LOG.error("Response msg: {}, stream msg: {}", http.httpcon.getResponseMessage(), http.error);
				} catch(Exception e) {}
				sleepSecs *= 2;
				if(sleepSecs > 120) sleepSecs = 120;
				Thread.sleep(sleepSecs * 1000);
				entry.lastStatus = ex.getMessage();
			}
			// An entry counts as completed only after a successful page with no next token. Saving
			// on every cycle keeps the token, so an interrupted run restarts from that page.
			entry.completed = (!failed && entry.next == null);
			entry.updatedOn = new Date();
			entry.update();
			
			cycles++;
		} while(failed || entry.next != null);
		
		LOG.info("Processing completed for tag: {}, took {} cycles", entry.tag, cycles);
	}
	/**
	 * process once, if entry.next is null, it will check for next one
	 * if entry.next is set, then it will pull from entry.next onwards
	 * 
	 * @param entry
	 * @param url
	 * @throws Exception
	 */
	public void processOnce(GnipSearchStatus entry, String url) throws Exception {
		if(entry.next != null) {
			// A stored token continues a paged search; without one, the first page is fetched.
			url = url + "&next=" + entry.next;
		}
		LOG.info("Querying gnip: {}", url);
		String json = http.get(url);
		GnipSearchResponse obj = GnipSearchResponse.getObjFromJson(json);
		LOG.info("Got {} results", obj.results.size());
		
		List<GnipData> lst = new ArrayList<GnipData>();
		// Each result's raw JSON becomes one GnipData row, with both timestamps set to now.
		for(String singleJson : obj.results) {
			GnipData data = new GnipData();
			data.data = singleJson;
			data.createdOn = data.updatedOn = new Date();
			lst.add(data);
		}
		GnipData.insertList(conf.GnipReplayTable, lst);
		LOG.info("Inserted to db");
		// The token is set only after the insert succeeds, so an earlier failure keeps the old
		// token and the retry repeats the same page. A null next ends paging.
		entry.next = obj.next;
	}
}
