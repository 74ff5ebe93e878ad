/*
 * Generates pipe-delimited feed files on an hourly IST schedule from configured trigger hours.
 * Each runOnce call checks whether the earliest pending slot has passed. If it has, it queries
 * records for the window from the stored processed-upto instant to that slot, writes them, and
 * then advances the stored instant. pushTnpsFeed writes one CUSTOMER file per circle and one
 * merged NONCUSTOMER file. genFeedString fills each record's answers, SR details and Solr poster
 * id before joining the rows.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.Variables;
import com.prinerel.bms.vil.DbIntf;
import com.prinerel.bms.vil.FeedGenUtil;
import com.prinerel.bms.vil.TnpsFeedRecord;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.Circle;
import com.prinerel.utils.db.table.SridDtls;

import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMTnpsFeedGen extends BMServiceBase {
	
	static final Logger LOG = LoggerFactory.getLogger(BMTnpsFeedGen.class);
	private static String serviceName = "BMTnpsFeedGen";
	private DateTimeFormatter dfddMMyyyyHHmmSS;
	private BMConfig conf;
	private IRInternalAlertUtil internalAlert = null;
	private Variables variables;
	private IRSolrServer cmnSolr;
	
	private List<DateTime> schedules;

	public BMTnpsFeedGen(String config) throws Exception {
		conf = new BMConfig(config);
		// The connection string is only set when still null, so a value already set in this JVM is
		// kept over the config's.
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = conf.ConnectionString;
		if (!Utility.isNullOrEmptyStr(conf.InternalAlertPutApiUrl))
			internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);
		
		variables = new Variables();
		cmnSolr = new IRSolrServer(conf.CmnSolrUrl);
		dfddMMyyyyHHmmSS = DateTimeFormat.forPattern("ddMMyyyyHHmmss");
		
		schedules = new ArrayList<>();
	}

	@Override
	void cleanup() {
		LOG.info("Cleaning up");

		LOG.info("Clean up complete");
	}

	public static void main(String[] args) throws Exception {
		// Exactly one argument, the config path, is required; errors from construction or run()
		// are logged, not rethrown.
		if (args.length != 1) {
			throw new Exception("Config file not provided");
		}

		try {
			new BMTnpsFeedGen(args[0]).run();
		} catch (Exception ex) {
			LOG.error("Exception :: " + Utility.stringifyException(ex));
		}
	}

	@Override
	void runOnce() throws InterruptedException {
			
		try {
			// An empty list means either the first call or all ten slots from the last fill are
			// used up, so it is refilled.
			if (schedules.size() == 0)
				// first time filling of scheduled datetimes
				fillSchedule();

			DateTime nowIST = new DateTime(DateTimeZone.forOffsetHoursMinutes(5, 30)); // ist offset 5:30

			// Only the head slot is handled per call, so after downtime the missed slots are
			// caught up one per minute.
			if (schedules.size() > 0 && nowIST.getMillis() >= schedules.get(0).getMillis()) {
				// time to produce tnps feed file

				Map<String, Circle> circles = DbIntf.getCircles();

				// Slots carry a fixed +05:30 offset, so toDate yields the true instant; a 13:00
				// slot becomes 07:30 UTC.
				Date endGMTExcl = schedules.get(0).toDate(); // schedules are stored as IST so implicit conversion to UTC happens

				// either startGMTIncl comes from pre-calculation or from variable store
				Date startGMTIncl = variables.getVilTnpsProcessedUptoGMT();
				// With no stored value, the window reaches TNPSFeedFirstFetchDataLastXHours back
				// from the slot; later windows start where the previous one ended, leaving no gap
				// or overlap.
				if (startGMTIncl == null) {
					// if no variable stored at this moment, it will be current triggering time minus hours configured
					startGMTIncl = schedules.get(0).minusHours(conf.TNPSFeedFirstFetchDataLastXHours).toDate();
				}

				DateTime forISTDt = schedules.get(0); // the scheduled triggering time, used in the file names
				LOG.info("For IST datetime: {} startGMTIncl: {} endGMTExcl: {}", forISTDt.toString(), startGMTIncl.toString(), endGMTExcl.toString());
				pushTnpsFeed(startGMTIncl, endGMTExcl, forISTDt, circles);

				// The stored instant advances and the slot is dropped only after pushTnpsFeed
				// returns. If it throws SQLException or IOException, the catch below skips both,
				// and the same window is retried on the next call.
				variables.setVilTnpsProcessedUptoGMT(endGMTExcl);

				// remove current processed item
				schedules.remove(0);
			}
			else {
				// did not meet trigger time, so donot proceed
				LOG.info("Not processing this time");
			}
		} catch (SQLException | ParseException | IOException e) {

			LOG.error("Top error: {}", Utility.stringifyException(e));
		}
		// Reached after both branches and after caught errors, so polling runs once a minute; an
		// InterruptedException from pushTnpsFeed leaves before this sleep.
		Thread.sleep(60000);
	}
	

	public void fillSchedule() {
		LOG.info("Making new schedule");
		if (Utility.isNullOrEmptyStr(conf.TNPSFeedTriggerHoursISTCsv)) {
			LOG.warn("TNPSFeedTriggerHoursISTCsv was empty");
			return;
		}
		String[] tokens = conf.TNPSFeedTriggerHoursISTCsv.split(",");
    	/*
    	 * eg:
    	 * 9,13,18,23
    	 * meaning 9 am IST, 1 pm IST, 6 pm IST, 11 pm IST daily
    	 */
    	Set<Integer> hrs = new HashSet<>();
    	// Tokens must be bare integers from 0 to 23: "9, 13" throws NumberFormatException, which
    	// runOnce does not catch, and the loop below ends only after ten matches. Repeated hours
    	// collapse in the set.
    	for (String t : tokens) {
    		hrs.add(Integer.parseInt(t));
    	}
		DateTime istDt = new DateTime(DateTimeZone.forOffsetHoursMinutes(5, 30));
		// Scanning starts an hour ahead and truncates to the hour. At 08:20 with hours 9,13 the
		// first slot is 09:00; at 09:10 the 9 o'clock slot is skipped and 13:00 comes first.
		istDt = istDt.plusHours(1); // start from the hour after now
		for (int i = 0; i < 10; ) { // schedule the next 10 trigger times
			if (hrs.contains(istDt.getHourOfDay())) {
				schedules.add(new DateTime(istDt.getYear(), istDt.getMonthOfYear(), istDt.getDayOfMonth(), istDt.getHourOfDay(), 0, DateTimeZone.forOffsetHoursMinutes(5, 30)));
				++i;
			}
			istDt = istDt.plusHours(1);
		}
		LOG.info("Completed, new created schedule is " + schedules);
	}

	public void pushTnpsFeed(Date startGMT, Date endGMT, DateTime dateIST, Map<String, Circle> circles) throws SQLException, InterruptedException, IOException {

		Map<String, List<TnpsFeedRecord>> cirConvsVF = DbIntf.getTnpsFeedOnCircleId(startGMT, endGMT, "CUSTOMER", conf.TNPSFeedProfileId);
		// Every known circle gets a file, with zero-count files when it has no records. Records
		// keyed by a circle id missing from circles get no file.
		for (Map.Entry<String, Circle> kv : circles.entrySet()) {
			LOG.info("Generating tnps feed for circleId: {}", kv.getKey());
			Circle cir = kv.getValue();

			List<TnpsFeedRecord> tnpsFeed;
			if (cirConvsVF.containsKey(kv.getKey()))
				tnpsFeed = cirConvsVF.get(kv.getKey());
			else
				tnpsFeed = new ArrayList<>(); // for 0-count-file creation

			LOG.info("Total: {} TNPS feed records found", tnpsFeed.size());

			String feedString = genFeedString(tnpsFeed);
			String filename = String.format("%s_%s_%s", conf.TNPSFeedSourceVodaSystemAbbr, cir.cirAbbr, dfddMMyyyyHHmmSS.print(dateIST));
			String pushFileName = filename + ".txt";
			String flagFileName = filename + ".OK";
			String tergetDir = conf.TNPSFeedDirPrefix;
			FeedGenUtil.saveFile(feedString, pushFileName, Integer.toString(tnpsFeed.size()), flagFileName, tergetDir);
		}

		// Records with a null circle key are not written to any file; only their workflow ids are
		// logged.
		if (cirConvsVF.containsKey(null))
		{
			// customer without circleId
			List<TnpsFeedRecord> tnpsFeed = cirConvsVF.get(null);
			List<Integer> wfid = new ArrayList<>();
			for(TnpsFeedRecord r : tnpsFeed) {
				wfid.add(r.workflowId);
			}
			LOG.warn("[VIL_CUSTOMER_WITHOUT_CIRCLE]: workflowId: {}", wfid);
		}

		Map<String, List<TnpsFeedRecord>> cirConvsNonVF = DbIntf.getTnpsFeedOnCircleId(startGMT, endGMT, "NONCUSTOMER", conf.TNPSFeedProfileId);
		// Unlike the per-circle files, no NONCUSTOMER file is written when the query returns
		// nothing; all circle groups are merged into one file.
		if (cirConvsNonVF.size() > 0) {
			LOG.info("Generating tnps feed for NONCUSTOMER");
			List<TnpsFeedRecord> tnpsFeed = new ArrayList<>();
			for (Map.Entry<String, List<TnpsFeedRecord>> kvp : cirConvsNonVF.entrySet()) {
				tnpsFeed.addAll(kvp.getValue());
			}
			LOG.info("Total: {} TNPS feed records found", tnpsFeed.size());
			String feedString = genFeedString(tnpsFeed);
			String filename = String.format("%s_%s_%s_%s", conf.TNPSFeedSourceSystemAbbr, conf.TNPSFeedNonVodafoneCircleAbbr, conf.TNPSFeedNonVodafoneTouchpoint, dfddMMyyyyHHmmSS.print(dateIST));
			String pushFileName = filename + ".txt";
			// This flag name keeps the .txt extension (name.txt.OK), while the per-circle flag
			// above is name.OK.
			String flagFileName = filename + ".txt.OK";
			String tergetDir = conf.TNPSFeedNonVodafoneDirPrefix;
			FeedGenUtil.saveFile(feedString, pushFileName, Integer.toString(tnpsFeed.size()), flagFileName, tergetDir);
		}

	}

	public String genFeedString(List<TnpsFeedRecord> tnpsFeed) throws InterruptedException, IOException, SQLException {
		/*-- create piped string from List<TnpsFeedRecord>
   a) fill in answers, SR details and poster ids
   b) replace '\n' in verbatim with '\\n' and drop '|' so the feed is not broken
    */

		if (tnpsFeed == null || tnpsFeed.size() == 0)
			return FeedGenUtil.getDelimitedString(new ArrayList<Object[]>(), TnpsFeedRecord.headerSequence, '|', null);

		// filling in other details which could not be retrieved in
		// query to get all tnps feed data
		for(TnpsFeedRecord co : tnpsFeed) {
			co = DbIntf.populateTnpsAnswers(co);

			if (co.verbatim != null) {
				co.verbatim = co.verbatim.replaceAll("\\n", "\\\\n").replaceAll("\\|", ""); /** escape '\n' and drop '|' */
			}

			/**
			 *  get sr detail
			 */

			SridDtls srDtls  = DbIntf.getSridDtlsLatest(co.workflowId+"", co.workflowParentId + "");

			if (srDtls != null) {
				co.srNumber = srDtls.SR_NUMBER;
				co.srType = srDtls.srType;
				co.srSubType = srDtls.srSubType;
			}

		}

		// The set removes duplicate docKeys, so the OR query and its requested row count cover
		// each document once.
		Set<String> docKeys = new HashSet<>();
		for(TnpsFeedRecord tnps : tnpsFeed) {
			docKeys.add(tnps.docKey);
		}

		String qry = "docKey:(" + StringUtils.join(docKeys, " OR ") + ")";
		QueryResponse resp = FeedGenUtil.getDataFromSolr(cmnSolr, qry, docKeys.size());

		Map<String, String> docKeyPoster = new HashMap<>();
		for (SolrDocument sdoc : resp.getResults()) {
			IRSCommon doc = new IRSCommon(sdoc);
			docKeyPoster.put(doc.docKey, FeedGenUtil.getPosterIdfromSolrDoc(doc));
		}

		List<Object[]> allRecords = new ArrayList<>();

		for(TnpsFeedRecord co : tnpsFeed) {
			// Records whose docKey returned no Solr document get a null posterId.
			co.posterId = docKeyPoster.get(co.docKey);
			allRecords.add(co.getRecord());  
		}
		return FeedGenUtil.getDelimitedString(allRecords, TnpsFeedRecord.headerSequence, '|', null);
	}
}
