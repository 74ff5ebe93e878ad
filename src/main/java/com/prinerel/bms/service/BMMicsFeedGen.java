/*
 * Builds daily pipe-delimited CSV feeds of conversation and LP summary data for each complete IST
 * day since the last stored one. runOnce reads the stored day from variables and works out which
 * days are now complete. For each such day it runs the open, closed and LP summary feeds in turn,
 * then stores that day as processed. Each feed either writes one file per entry of the circles map
 * or one combined file under the "0000" circle, depending on configuration. Open and closed rows
 * get poster ids from a Solr query on their docKey, and LP summary rows get SR details from the
 * database. Every feed saves a .csv with a matching .cmp name into a directory built from config.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.Variables;
import com.prinerel.bms.util.IRCommonUtil;
import com.prinerel.bms.vil.DbIntf;
import com.prinerel.bms.vil.FeedGenUtil;
import com.prinerel.bms.vil.MicsClosedConv;
import com.prinerel.bms.vil.MicsLPSummary;
import com.prinerel.bms.vil.MicsOpenConv;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.Circle;
import com.prinerel.utils.db.table.SridDtls;
import com.prinerel.utils.types.IRAlertLevel;

import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMMicsFeedGen extends BMServiceBase {
	static final Logger LOG = LoggerFactory.getLogger(BMMicsFeedGen.class);
	/**
	 * Passed as the service name with every internal alert raised from runOnce.
	 */
	private static String serviceName = "BMMicsFeedGen";
	/**
	 * Formats the IST calendar day into the yyyyMMdd suffix of every feed file name; it uses the
	 * JVM default zone, which is why callers pass a wall-clock Date (see runOnce).
	 */
	private SimpleDateFormat dfyyyyMMdd;
	private BMConfig conf;
	/**
	 * Stays null when no alert URL is configured, and every alert call checks for null first, so
	 * errors are then only logged.
	 */
	private IRInternalAlertUtil internalAlert = null;
	/**
	 * Holds the persisted last-processed IST day that decides which days runOnce generates.
	 */
	private Variables variables;
	
	private IRSolrServer cmnSolr; //to get poster information
	
	/**
	 * Loads the config and sets the shared default DB connection string only if none is set yet,
	 * so the first instance created in the process decides it; the Solr client and date format are
	 * ready before any feed runs.
	 */
	public BMMicsFeedGen(String config) throws Exception {
		conf = new BMConfig(config);
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = conf.ConnectionString;

		//initialize internal alert util
		if (!Utility.isNullOrEmptyStr(conf.InternalAlertPutApiUrl)) {
			internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);
		}
		
		variables = new Variables();
		
		cmnSolr = new IRSolrServer(conf.CmnSolrUrl);
		
		//initialize date format
		dfyyyyMMdd = new SimpleDateFormat("yyyyMMdd");
	}

	/**
	 * Has nothing to release and only logs.
	 */
	@Override
	void cleanup() {
		LOG.info("Cleaning up");
		LOG.info("Clean up complete");
		
	}

	/**
	 * Needs exactly one argument, the config path; any exception from construction or run is
	 * logged here and not rethrown.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 1)
			throw new Exception("Config file not provided");
		try {
			new BMMicsFeedGen(args[0]).run();
		} catch (Exception ex) {
			LOG.error("Exception :: " + Utility.stringifyException(ex));
		}
	}

	/**
	 * Generates feeds only once a whole IST day has passed since the stored day, and always sleeps
	 * 60 seconds at the end, even when there is nothing to do.
	 */
	@Override
	void runOnce() throws InterruptedException {
		try {
			Date lastProcessedForDayIST = variables.getVilMicsLastProcessedIST();
			if (lastProcessedForDayIST == null){
				// With nothing stored, fall back to the start of yesterday in IST, as the
				// instant of that IST midnight.
				lastProcessedForDayIST = (new DateTime(DateTimeZone.forID("Asia/Calcutta"))).withTimeAtStartOfDay().minusDays(1).toDate();
			}
			DateTime nowIST = new DateTime(DateTimeZone.forOffsetHoursMinutes(5, 30));
			// Needs at least 48 hours from the stored day's IST midnight to now, which means the
			// day after it has fully ended in IST. For example, if the stored day is D, work
			// starts only from D+2 00:00 IST.
			if (lastProcessedForDayIST.getTime()+1000L*60*60*24*2L <= nowIST.getMillis()){
				//generate day list
				List<DateTime> daysIST = new ArrayList<DateTime>();
				// Starts one day after the stored day, because the stored day has already been
				// generated.
				DateTime d = (new DateTime(lastProcessedForDayIST.getTime(), DateTimeZone.forID("Asia/Calcutta"))).plusDays(1);
				// Adds a day while the next day's midnight is not after now. Trace: stored D, now
				// D+2 09:00 gives D+1, then checks D+3 and stops, so [D+1]. Now D+3 01:00 adds D+2
				// as well. The check above makes sure the first day added is complete.
				do{
					daysIST.add(d);
					d=d.plusDays(1);
				}while(d.plusDays(1).getMillis() <= nowIST.getMillis());
				
				LOG.info("Total: {} IST day(s) to process for", daysIST.size());
				
				// Loaded once per run and shared by every day and feed. Keys are circle ids, and
				// key "0000" is the combined-feed circle, whose ccdCode names the combined file
				// and directory.
				Map<String, Circle> circles = DbIntf.getCircles();
				for(DateTime day : daysIST){
					//find gmt range for this day
					Date startGMTIncl = day.toDate();
					Date endGMTExcl = new Date(startGMTIncl.getTime() + 1000L*60*60*24);
					LOG.info("For IST day: {} startGMTIncl: {} endGMTExcl: {}", 
							day.toString(), startGMTIncl.toString(), endGMTExcl.toString());
					//mics open
					try{
						LOG.info("Processing for mics open feed");
						if(conf.MICSFeedGenerateCircleWiseFeed) {
							// toLocalDateTime().toDate() carries the IST wall-clock midnight into
							// the JVM default zone, so dfyyyyMMdd prints the IST date whatever
							// zone the JVM runs in.
							pushMicsOpenFeedCircleWise(startGMTIncl, endGMTExcl, day.toLocalDateTime().toDate(), circles);
						}
						else
							pushMicsOpenFeed(startGMTIncl, endGMTExcl, day.toLocalDateTime().toDate(), circles.get("0000"), circles);
						LOG.info("Processed successfully for mics open feed");
					}catch(Exception ex){
						String err = "[MICSOPEN]Top level exception, trace: " + Utility.stringifyException(ex);
						LOG.error(err);
						if(internalAlert != null){
							IRCommonUtil.processForInternalAlert(internalAlert, err, IRAlertLevel.IMMEDIATE, serviceName);
						}
						Thread.sleep(5000);
					}
					
					//mics closed
					try{
						LOG.info("Processing for mics closed feed");
						if(conf.MICSFeedGenerateCircleWiseFeed) {
							pushMicsClosedFeedCircleWise(startGMTIncl, endGMTExcl, day.toLocalDateTime().toDate(), circles);
						}	
						else
							pushMicsClosedFeed(startGMTIncl, endGMTExcl, day.toLocalDateTime().toDate(), circles.get("0000"), circles);
						LOG.info("Processed successfully for mics closed feed");
					}catch(Exception ex){
						String err = "[MICSCLOSED]Top level exception, trace: " + Utility.stringifyException(ex);
						LOG.error(err);
						if(internalAlert != null){
							IRCommonUtil.processForInternalAlert(internalAlert, err, IRAlertLevel.IMMEDIATE, serviceName);
						}
						Thread.sleep(5000);
					}
					try{
						//mics LPSummary
						LOG.info("Processing for mics LP summary feed");
						if(conf.MICSFeedGenerateCircleWiseFeed) {
							pushMicsLPSummaryCircleWise(startGMTIncl, endGMTExcl, day.toLocalDateTime().toDate(), circles);
						}	
						else
							pushMicsLPSummary(startGMTIncl, endGMTExcl, day.toLocalDateTime().toDate(), circles.get("0000"), circles);
						LOG.info("Processed successfully for mics LP summary feed");
					}catch(Exception ex){
						String err = "[LPSUMMARY]Top level exception, trace: " + Utility.stringifyException(ex);
						LOG.error(err);
						if(internalAlert != null){
							IRCommonUtil.processForInternalAlert(internalAlert, err, IRAlertLevel.IMMEDIATE, serviceName);
						}
						Thread.sleep(5000);
					}
					
					//mark the day as processed
					variables.setVilMicsLastProcessedIST(day.toDate());
					LOG.info("VilMicsLastProcessedIST updated in t_variables: {}", day.toDate().toString());
				}//daysIST for ends here
			}else{
				//Not processing this time
				LOG.info("Not processing this time");
			}
			
		} catch (SQLException | ParseException e) {
			LOG.error("Top error: {}", Utility.stringifyException(e));
		}
				
		// Waits 60 seconds after every attempt, whether it did work or not.
		Thread.sleep(60000);

	}
	
	/**
	 * One database query covers the whole GMT range and returns rows grouped by circle id. A file
	 * is then written for each entry of circles, even when it has no rows, while groups whose key
	 * matches no entry are not written.
	 */
	public void pushMicsOpenFeedCircleWise(Date startGMT, Date endGMT, Date dayIST, Map<String, Circle> circles) throws SQLException, InterruptedException, IOException{
		Map<String, List<MicsOpenConv>> cirConvs = DbIntf.getMicsOpenConvsOnCircleId(startGMT, endGMT, conf.MICSFeedProfileId, conf.MICSFeedOrgId);
		for(Entry<String, Circle> kv : circles.entrySet()){
			LOG.info("Generating mics open feed for circleId: {}", kv.getKey());
			Circle cir = kv.getValue();
			// Rows with no circle id are grouped under a null key, so they go to the "0000" file.
			String cirIdInConv = "0000".equals(kv.getKey()) ? null : kv.getKey();
			List<MicsOpenConv> conv;
			if(cirConvs.containsKey(cirIdInConv)) {
				conv = cirConvs.get(cirIdInConv);
			}else {
				conv = new ArrayList<MicsOpenConv>();
			}
			
			if(conv.size() > 0){
				//make Solr Call to get poster information
				{			
					Set<String> docKeys = new HashSet<String>();
					for(MicsOpenConv co: conv){
						docKeys.add(co.docKey);
						// Replaces the circle id in the row with the circle's ccdCode, in place;
						// ids missing from circles become an empty code in the output.
						if(circles.containsKey(co.circleCode)) {
							co.circleCode = circles.get(co.circleCode).ccdCode;
						}else {
							LOG.warn("circleCode: {} could not be mapped to ccdCode", co.circleCode);
							co.circleCode = "";// printing empty circle code as there was no circle for it
						}
					}		
					// Builds one Solr query that ORs all distinct doc keys, and asks for as many
					// rows as there are keys so each key's document can come back.
					String qry = "docKey:(" + StringUtils.join(docKeys, " OR ") + ")"; 
					
					QueryResponse resp = FeedGenUtil.getDataFromSolr(cmnSolr, qry, docKeys.size());
					Map<String, String> docKeyPoster = new HashMap<String, String>();
					for(SolrDocument sdoc : resp.getResults()){
						IRSCommon doc = new IRSCommon(sdoc);
						// Poster ids are cut to the configured length before they are mapped to
						// their docKey.
						docKeyPoster.put(doc.docKey, posterIdLessThanFifty(FeedGenUtil.getPosterIdfromSolrDoc(doc)));
					}
					for(MicsOpenConv co: conv){
						// Rows whose docKey had no Solr result get a null poster id.
						co.posterId = docKeyPoster.get(co.docKey);
					}
				}			
			}
			
			List<Object[]> allRecords = new ArrayList<Object[]>();
			for(MicsOpenConv co: conv){
				allRecords.add(co.getRecord());
			}
			
			LOG.info("[MICSOPEN]allRecords.size: {}", allRecords.size());
			String csvString = FeedGenUtil.getDelimitedString(allRecords, MicsOpenConv.headerSequence, '|', '"');
			// The name is <ccdCode>_<source abbr>_OPEN_CONVS_DATA_<yyyyMMdd>; the .csv and .cmp
			// names share it.
			String filename = String.format("%s_%s_OPEN_CONVS_DATA_%s", cir.ccdCode, conf.MICSFeedSourceSystemAbbr, dfyyyyMMdd.format(dayIST));
			String pushFileName = filename + ".csv";
			String flagFileName = filename + ".cmp";
			
			// The directory is <dir prefix>/landing/<abbr>/<abbr>_<ccdCode>, so each circle has
			// its own directory.
			String tergetDir = String.format("%s/landing/%s/%s_%s", 
					conf.MICSFeedMicsDirPrefix,
					conf.MICSFeedSourceSystemAbbr,
					conf.MICSFeedSourceSystemAbbr,
					cir.ccdCode);
			
			FeedGenUtil.saveFile(
					csvString, pushFileName,
					(String)null, flagFileName,
					tergetDir);
		}
	}
	
	/**
	 * Runs the same steps as the circle-wise open feed, but merges every circle group, including
	 * the null-key one and keys missing from circles, into one file named after cir; circles is
	 * used here only to map circle codes.
	 */
	public void pushMicsOpenFeed(Date startGMT, Date endGMT, Date dayIST, Circle cir, Map<String,Circle> circles) throws SQLException, InterruptedException, IOException{
		Map<String, List<MicsOpenConv>> cirConvs = DbIntf.getMicsOpenConvsOnCircleId(startGMT, endGMT, conf.MICSFeedProfileId, conf.MICSFeedOrgId);
		
			LOG.info("Generating mics open feed for all circles");
			List<MicsOpenConv> conv = new ArrayList<MicsOpenConv>();
			for(Entry<String, List<MicsOpenConv>> kvp: cirConvs.entrySet()) {
				conv.addAll(kvp.getValue());
			}
			
			if(conv.size() > 0){
				//make Solr Call to get poster information
				{			
					Set<String> docKeys = new HashSet<String>();
					for(MicsOpenConv co: conv){
						docKeys.add(co.docKey);
						if(circles.containsKey(co.circleCode)) {
							co.circleCode = circles.get(co.circleCode).ccdCode;
						}else {
							LOG.warn("circleCode: {} could not be mapped to ccdCode", co.circleCode);
							co.circleCode = "";// printing empty circle code as there was no circle for it
						}
					}		
					String qry = "docKey:(" + StringUtils.join(docKeys, " OR ") + ")"; 
					
					QueryResponse resp = FeedGenUtil.getDataFromSolr(cmnSolr, qry, docKeys.size());
					Map<String, String> docKeyPoster = new HashMap<String, String>();
					for(SolrDocument sdoc : resp.getResults()){
						IRSCommon doc = new IRSCommon(sdoc);
						docKeyPoster.put(doc.docKey, posterIdLessThanFifty(FeedGenUtil.getPosterIdfromSolrDoc(doc)));
					}
					for(MicsOpenConv co: conv){
						co.posterId = docKeyPoster.get(co.docKey);
					}
				}			
			}
			
			List<Object[]> allRecords = new ArrayList<Object[]>();
			for(MicsOpenConv co: conv){
				allRecords.add(co.getRecord());
			}
			
			LOG.info("[MICSOPEN]allRecords.size: {}", allRecords.size());
			String csvString = FeedGenUtil.getDelimitedString(allRecords, MicsOpenConv.headerSequence, '|', '"');
			String filename = String.format("%s_%s_OPEN_CONVS_DATA_%s", cir.ccdCode, conf.MICSFeedSourceSystemAbbr, dfyyyyMMdd.format(dayIST));
			String pushFileName = filename + ".csv";
			String flagFileName = filename + ".cmp";
			
			String tergetDir = String.format("%s/landing/%s/%s_%s", 
					conf.MICSFeedMicsDirPrefix,
					conf.MICSFeedSourceSystemAbbr,
					conf.MICSFeedSourceSystemAbbr,
					cir.ccdCode);
			
			FeedGenUtil.saveFile(
					csvString, pushFileName,
					(String)null, flagFileName,
					tergetDir);
	}
	
	/**
	 * Runs the same flow as the circle-wise open feed, but over closed conversations, and writes
	 * CLOSE_CONVS_DATA files per circle; groups keyed by an id missing from circles are not
	 * written.
	 */
	public void pushMicsClosedFeedCircleWise(Date startGMT, Date endGMT, Date dayIST, Map<String, Circle> circles) throws SQLException, InterruptedException, IOException{
		Map<String, List<MicsClosedConv>> cirConvs = DbIntf.getMicsClosedConvsOnCircleId(startGMT, endGMT, conf.MICSFeedProfileId, conf.MICSFeedOrgId);
		for(Entry<String, Circle> kv : circles.entrySet()){
			LOG.info("Generating mics closed feed for circleId: {}", kv.getKey());
			Circle cir = kv.getValue();
			// Rows with no circle id are grouped under a null key and land in the "0000" file.
			String cirIdInConv = "0000".equals(kv.getKey()) ? null : kv.getKey();
			List<MicsClosedConv> conv;
			if(cirConvs.containsKey(cirIdInConv)) {
				conv= cirConvs.get(cirIdInConv);
			}
			else {
				conv = new ArrayList<MicsClosedConv>();
			}
			
			if(conv.size() > 0){
				//make Solr Call to get poster information
				{			
					Set<String> docKeys = new HashSet<String>();
					for(MicsClosedConv co: conv){
						docKeys.add(co.docKey);
						
						if(circles.containsKey(co.circleCode)) {
							co.circleCode = circles.get(co.circleCode).ccdCode;
						}
						else {
							LOG.warn("circleCode: {} could not be mapped to ccdCode", co.circleCode);
							co.circleCode = "";
						}
					}		
					// Runs one OR query over all distinct doc keys, with the row count set to the
					// key count.
					String qry = "docKey:(" + StringUtils.join(docKeys, " OR ") + ")"; 
					
					QueryResponse resp = FeedGenUtil.getDataFromSolr(cmnSolr, qry, docKeys.size());
					Map<String, String> docKeyPoster = new HashMap<String, String>();
					for(SolrDocument sdoc : resp.getResults()){
						IRSCommon doc = new IRSCommon(sdoc);
						docKeyPoster.put(doc.docKey, posterIdLessThanFifty(FeedGenUtil.getPosterIdfromSolrDoc(doc)));
					}
					for(MicsClosedConv co: conv){
						// Leaves the poster id null for rows with no matching Solr document.
						co.posterId = docKeyPoster.get(co.docKey);
					}
				}			
			}
			
			List<Object[]> allRecords = new ArrayList<Object[]>();
			for(MicsClosedConv co: conv){
				allRecords.add(co.getRecord());
			}
			
			LOG.info("[MICSCLOSED]allRecords.size: {}", allRecords.size());
			//for circle wise
			String csvString = FeedGenUtil.getDelimitedString(allRecords, MicsClosedConv.headerSequence, '|', '"');
			String filename = String.format("%s_%s_CLOSE_CONVS_DATA_%s", cir.ccdCode, conf.MICSFeedSourceSystemAbbr, dfyyyyMMdd.format(dayIST));
			String pushFileName = filename + ".csv";
			String flagFileName = filename + ".cmp";
			
			String tergetDir = String.format("%s/landing/%s/%s_%s", 
					conf.MICSFeedMicsDirPrefix,
					conf.MICSFeedSourceSystemAbbr,
					conf.MICSFeedSourceSystemAbbr,
					cir.ccdCode);
			
			FeedGenUtil.saveFile(
					csvString, pushFileName,
					(String)null, flagFileName,
					tergetDir);
		
		}
	}
	
	/**
	 * Writes all closed-conversation groups into one CLOSE_CONVS_DATA file named after cir;
	 * circles is used here only to map circle codes.
	 */
	public void pushMicsClosedFeed(Date startGMT, Date endGMT, Date dayIST, Circle cir, Map<String, Circle> circles) throws SQLException, InterruptedException, IOException{
		Map<String, List<MicsClosedConv>> cirConvs = DbIntf.getMicsClosedConvsOnCircleId(startGMT, endGMT, conf.MICSFeedProfileId, conf.MICSFeedOrgId);
		
			LOG.info("Generating mics closed feed for all circles");
			List<MicsClosedConv> conv = new ArrayList<MicsClosedConv>();
			for(Entry<String, List<MicsClosedConv>> kvp: cirConvs.entrySet()) {
				conv.addAll(kvp.getValue());
			}
			
			if(conv.size() > 0){
				//make Solr Call to get poster information
				{			
					Set<String> docKeys = new HashSet<String>();
					for(MicsClosedConv co: conv){
						docKeys.add(co.docKey);
						
						if(circles.containsKey(co.circleCode)) {
							co.circleCode = circles.get(co.circleCode).ccdCode;
						}
						else {
							LOG.warn("circleCode: {} could not be mapped to ccdCode", co.circleCode);
							co.circleCode = "";
						}
					}		
					String qry = "docKey:(" + StringUtils.join(docKeys, " OR ") + ")"; 
					
					QueryResponse resp = FeedGenUtil.getDataFromSolr(cmnSolr, qry, docKeys.size());
					Map<String, String> docKeyPoster = new HashMap<String, String>();
					for(SolrDocument sdoc : resp.getResults()){
						IRSCommon doc = new IRSCommon(sdoc);
						docKeyPoster.put(doc.docKey, posterIdLessThanFifty(FeedGenUtil.getPosterIdfromSolrDoc(doc)));
					}
					for(MicsClosedConv co: conv){
						co.posterId = docKeyPoster.get(co.docKey);
					}
				}			
			}
			
			List<Object[]> allRecords = new ArrayList<Object[]>();
			for(MicsClosedConv co: conv){
				allRecords.add(co.getRecord());
			}
			
			LOG.info("[MICSCLOSED]allRecords.size: {}", allRecords.size());
			String csvString = FeedGenUtil.getDelimitedString(allRecords, MicsClosedConv.headerSequence, '|', '"');
			String filename = String.format("%s_%s_CLOSE_CONVS_DATA_%s", cir.ccdCode, conf.MICSFeedSourceSystemAbbr, dfyyyyMMdd.format(dayIST));
			String pushFileName = filename + ".csv";
			String flagFileName = filename + ".cmp";
			
			String tergetDir = String.format("%s/landing/%s/%s_%s", 
					conf.MICSFeedMicsDirPrefix,
					conf.MICSFeedSourceSystemAbbr,
					conf.MICSFeedSourceSystemAbbr,
					cir.ccdCode);
			
			FeedGenUtil.saveFile(
					csvString, pushFileName,
					(String)null, flagFileName,
					tergetDir);
		
		
	}
	
	/**
	 * Writes LP summary files per circle without Solr. Each row is filled with SR details from the
	 * database, and the Siebel flag picks both the lookup and the record layout.
	 */
	public void pushMicsLPSummaryCircleWise(Date startGMT, Date endGMT, Date dayIST, Map<String, Circle> circles) throws SQLException, IOException{
		Map<String, List<MicsLPSummary>> cirConvs= DbIntf.getMicsLPSummaryOnCircleId(startGMT, endGMT, conf.MICSFeedProfileId, conf.MICSFeedOrgId);
		for(Entry<String, Circle> kv : circles.entrySet()){
		
			LOG.info("Generating mics lp summary feed for circleId: {}", kv.getKey());
			Circle cir = kv.getValue();
			
			// Rows with no circle id sit under the null key and go into the "0000" file.
			String cirIdInConv = "0000".equals(kv.getKey()) ? null : kv.getKey();
			List<MicsLPSummary> conv;
			if(cirConvs.containsKey(cirIdInConv)) {
				conv = cirConvs.get(cirIdInConv);
			}
			else {
				conv = new ArrayList<MicsLPSummary>();
			}
			
			List<Object[]> allRecords = new ArrayList<Object[]>();
			for(MicsLPSummary co: conv){
				// circle lookup
				if(circles.containsKey(co.circleCode)) {
					co.circleCode = circles.get(co.circleCode).ccdCode;
				}
				else
				{
					LOG.warn("circleCode: {} could not be mapped to ccdCode", co.circleCode);
					co.circleCode = "";
				}
				
				if(conf.MICSEnableSiebelFlag){
					// Runs one database lookup per row, by workflow id only, in Siebel mode.
					SridDtls dtls = DbIntf.getSiebelSridDtlsLatest(co.workFlowId+"");
					if(dtls==null){
						// A missing SR record is only logged, and the row is still written with
						// whatever SR fields it already had.
						LOG.warn("workFlowId : {} was not found in t_srid_dtls_siebel or t_srid_dtls", co.workFlowId);
					}else{
						co.crmSource = dtls.crmSource;
						co.srType = dtls.srType;
						co.subType = dtls.srSubType;
						co.srSubSubType = dtls.srSubSubType;
						co.srCategory = dtls.srCategory;
					}

					//add if siebel integration
					allRecords.add(co.getSiebelIntegrationRecord());
				}else{
					//siebel integration is off
					SridDtls dtls = DbIntf.getSridDtlsLatest(co.workFlowId+"", co.workFlowParentId+"");
					if(dtls==null){
						LOG.warn("Lpid: {} was not found in t_srid_dtls(either workId OR parentId)", co.lpid);
					}else{
						co.srType = dtls.srType;
						co.subType = dtls.srSubType;
					}

					allRecords.add(co.getRecord());
				}			
				
			}
			
			LOG.info("[MICSLPSUMMARY]allRecords.size: {}", allRecords.size());
			String csvString;
			// The header must match the record layout chosen above with the same flag, or the
			// columns would not line up with the values.
			if(conf.MICSEnableSiebelFlag){
				csvString = FeedGenUtil.getDelimitedString(allRecords, MicsLPSummary.seibelIntegrationHeaderSequence, '|', '"');
			}else{
				csvString = FeedGenUtil.getDelimitedString(allRecords, MicsLPSummary.headerSequence, '|', '"');
			}
			// The name is <ccdCode>_<abbr>_LP_SUMMARY_DATA_<yyyyMMdd>, with the same directory
			// pattern as the other feeds.
			String filename = String.format("%s_%s_LP_SUMMARY_DATA_%s", cir.ccdCode, conf.MICSFeedSourceSystemAbbr, dfyyyyMMdd.format(dayIST));
			String pushFileName = filename + ".csv";
			String flagFileName = filename + ".cmp";
			
			String tergetDir = String.format("%s/landing/%s/%s_%s", 
					conf.MICSFeedMicsDirPrefix,
					conf.MICSFeedSourceSystemAbbr,
					conf.MICSFeedSourceSystemAbbr,
					cir.ccdCode);
			
			//csv file with file name used as - <ccdcode>_<sourcesystem>_LP_SUMMARY_DATA_<yyyymmdd>
			FeedGenUtil.saveFile(
					csvString, pushFileName,
					(String)null, flagFileName,
					tergetDir);
		
		}
	}

	/**
	 * Runs the same per-row enrichment as the circle-wise LP summary, but merges every group into
	 * one file named after cir.
	 */
	public void pushMicsLPSummary(Date startGMT, Date endGMT, Date dayIST, Circle cir, Map<String, Circle> circles) throws SQLException, IOException{
		Map<String, List<MicsLPSummary>> cirConvs= DbIntf.getMicsLPSummaryOnCircleId(startGMT, endGMT, conf.MICSFeedProfileId, conf.MICSFeedOrgId);
		LOG.info("Generating mics lp summary feed for all circles");
		// This counts circle groups returned, not rows; the row count is logged as allRecords.size
		// below.
		LOG.info("Got {} entries for LPSummary", cirConvs.size());
		List<MicsLPSummary> conv = new ArrayList<MicsLPSummary>();
		for(Entry<String, List<MicsLPSummary>> kvp: cirConvs.entrySet()) {
			conv.addAll(kvp.getValue());
		}
		
		List<Object[]> allRecords = new ArrayList<Object[]>();
		for(MicsLPSummary co: conv){
			// circle lookup
			if(circles.containsKey(co.circleCode)) {
				co.circleCode = circles.get(co.circleCode).ccdCode;
			}
			else
			{
				LOG.warn("circleCode: {} could not be mapped to ccdCode", co.circleCode);
				co.circleCode = "";
			}
			
			if(conf.MICSEnableSiebelFlag){
				// In Siebel mode this adds the CRM source, sub-subtype and category as well as the
				// type and subtype.
				SridDtls dtls = DbIntf.getSiebelSridDtlsLatest(co.workFlowId+"");
				if(dtls==null){
					LOG.warn("workFlowId : {} was not found in t_srid_dtls_siebel or t_srid_dtls", co.workFlowId);
				}else{
					co.crmSource = dtls.crmSource;
					co.srType = dtls.srType;
					co.subType = dtls.srSubType;
					co.srSubSubType = dtls.srSubSubType;
					co.srCategory = dtls.srCategory;
				}

				//add if siebel integration
				allRecords.add(co.getSiebelIntegrationRecord());
			}else{
				//siebel integration is off
				SridDtls dtls = DbIntf.getSridDtlsLatest(co.workFlowId+"", co.workFlowParentId+"");
				if(dtls==null){
					// Missing details leave the row's SR fields unchanged, and the row is still
					// written.
					LOG.warn("workFlowId and ParentId: {} and {} was not found in t_srid_dtls(either workId OR parentId)", co.workFlowId, co.workFlowParentId);
				}else{
					co.srType = dtls.srType;
					co.subType = dtls.srSubType;
				}

				allRecords.add(co.getRecord());
			}			
		}
		
		LOG.info("[MICSLPSUMMARY]allRecords.size: {}", allRecords.size());
		String csvString;
		if(conf.MICSEnableSiebelFlag){
			// The header is chosen by the same flag that chose each row's layout above.
			csvString = FeedGenUtil.getDelimitedString(allRecords, MicsLPSummary.seibelIntegrationHeaderSequence, '|', '"');
		}else{
			csvString = FeedGenUtil.getDelimitedString(allRecords, MicsLPSummary.headerSequence, '|', '"');
		}
		String filename = String.format("%s_%s_LP_SUMMARY_DATA_%s", cir.ccdCode, conf.MICSFeedSourceSystemAbbr, dfyyyyMMdd.format(dayIST));
		String pushFileName = filename + ".csv";
		String flagFileName = filename + ".cmp";
		
		String tergetDir = String.format("%s/landing/%s/%s_%s", 
				conf.MICSFeedMicsDirPrefix,
				conf.MICSFeedSourceSystemAbbr,
				conf.MICSFeedSourceSystemAbbr,
				cir.ccdCode);
		
		FeedGenUtil.saveFile(
				csvString, pushFileName,
				(String)null, flagFileName,
				tergetDir);
	
	}
	
	/**
	 * Cuts a poster id to conf.MICSPosterIdLengthLimit characters, which does not have to be
	 * fifty; null or empty ids come back unchanged. For example, with a limit of 5, "abcdefgh"
	 * becomes "abcde", and ids at or under the limit are returned as they are.
	 */
	public String posterIdLessThanFifty(String posterId) {
		if(Utility.isNullOrEmptyStr(posterId) == false) {
			if(posterId.length() > conf.MICSPosterIdLengthLimit) posterId = posterId.substring(0, conf.MICSPosterIdLengthLimit);
		}
		return posterId;
	}
}
