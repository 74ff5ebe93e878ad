/*
 * Turns queued profile-alert messages into notification emails. For each message it checks that
 * the alert row is active and RUNNING, then pages backwards through the common Solr index with the
 * rule's query. It drops documents that are too old or that alert Solr already records for this
 * alert, and builds per-source counts. It then renders a FreeMarker template and sends one mail
 * per recipient through the company app's SMTP settings, inserting a mail row for each and
 * recording the sent doc keys in alert Solr once. The company-app map and the source-id query
 * fragments are built in the constructor and shared by every message this consumer handles.
 */
package com.prinerel.bms.akka.profilealert;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.CompanyTemplate;
import com.prinerel.bms.db.ProfileTag;
import com.prinerel.bms.db.profilealert.ProfileAlert;
import com.prinerel.bms.db.profilealert.ProfileAlertMail;
import com.prinerel.bms.db.profilealert.ProfileAlertRule;
import com.prinerel.bms.db.profilealert.ProfileAlertsTo;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSAlert;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRMailer;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.Appdetails;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRProfileAlertAkkaConsumer extends ThrottleConsumer {
	/**
	 * Logger shared by every instance; messages carry the alertMessageId so each run can be traced
	 * across the steps.
	 */
	final static Logger LOG = LoggerFactory.getLogger(IRProfileAlertAkkaConsumer.class);

	private KafkaConfig config;
	/**
	 * cmnSolr is searched for candidate documents; alertSolr holds one entry per (doc, alert) pair
	 * already processed and is used both to skip docs and to record sent ones.
	 */
	private IRSolrServer cmnSolr, alertSolr;
	
	/**
	 * Company apps looked up by the rule's fromCompId when mailing; refreshed at most hourly by
	 * updateCompanyApps.
	 */
	private HashMap<Integer, Appdetails> companyApps;
	private DateTime compAppsUpdatedOn;
	/**
	 * Every configured query source id joined with " OR ", used inside the sourceId clause of the
	 * timestamp-paged query.
	 */
	private String sourceIdsToQueryInSolrOrSeperated;
	/**
	 * Sources whose docs are exempt from the updatedOn freshness check in removeOutdatedDocs.
	 */
	private Set<String> sourceIdsToIgnoreUpdatedOnCheck;
	
	private int consumerNumber;
	private IRInternalAlertUtil internalAlert;
	/**
	 * Query sources minus the ignore set, joined with " OR "; in the firstIndexedOn query these
	 * must also pass the updatedOn and timestamp ranges.
	 */
	private String sourceIdsToQueryOnUpdatedDtInSolrOrSeperated;
	/**
	 * Only the ignore-set sources, joined with " OR "; in the firstIndexedOn query these are
	 * matched on sourceId and the firstIndexedOn range alone.
	 */
	private String sourceIdsToQueryOnFirstIndexedDtInSolrOrSeperated;
	
	public IRProfileAlertAkkaConsumer(ActorRef producerReference, String configFilePath, int consumerNumber, String nameToLog){
		super(producerReference);
		MDCPrefix = "profile-alert-consumer";
		
		try{
		    this.config = new KafkaConfig(configFilePath);

			// Sets the connection string as a static default, so it applies to every IRDal user in
			// the process, not just this consumer.
			IRDal.DefaultConnStr = config.BmConnectionString;

			cmnSolr = new IRSolrServer(config.CmnSolrUrl);

			alertSolr = new IRSolrServer(config.AlertSolrUrl);
		    
		    // The instance is not kept; only the constructor call itself is needed here.
		    new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
			
			this.companyApps = Appdetails.getCompIdAppsMap();
			this.compAppsUpdatedOn = new DateTime();
			// Example: a CSV of "fb,tw,rs" becomes "fb OR tw OR rs" for the Solr sourceId clause.
			this.sourceIdsToQueryInSolrOrSeperated = StringUtils.join(config.ProfileAlertSourceIdsToQueryInSolrCsv.split(",")," OR ");
			this.sourceIdsToIgnoreUpdatedOnCheck = new HashSet<String>(Arrays.asList(config.ProfileAlertIgnoreUpdatedOnCheckForSourceIdsCsv.split(",")));
			
			this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
			this.consumerNumber = consumerNumber;
			
			List<String> sourceIdsToQuery = new ArrayList<String>(Arrays.asList(config.ProfileAlertSourceIdsToQueryInSolrCsv.split(",")));
			List<String> sourceIdsToIgnore = new ArrayList<String>(Arrays.asList(config.ProfileAlertIgnoreUpdatedOnCheckForSourceIdsCsv.split(",")));
			// Removing the ignore list splits sources into two groups, e.g. query "fb,tw,rs" with
			// ignore "rs" gives "fb OR tw" for updatedOn checks and "rs" for firstIndexedOn-only
			// matching.
			sourceIdsToQuery.removeAll(sourceIdsToIgnore);
			this.sourceIdsToQueryOnUpdatedDtInSolrOrSeperated = StringUtils.join(sourceIdsToQuery.toArray(), " OR ");
			this.sourceIdsToQueryOnFirstIndexedDtInSolrOrSeperated = StringUtils.join(sourceIdsToIgnore.toArray(), " OR ");
		}catch(Exception ex){
			LOG.error("[Fatal] Consumer creation exception : {}", Utility.stringifyException(ex));
			// Any failure while reading config or opening connections ends the whole process with
			// status 1 instead of leaving a half-built consumer.
			System.exit(1);
		}
	}
	
	@Override
	public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
		ProfileAlertAkkaData aMsg = null;

		try{
			updateCompanyApps();
			// If this cast throws, aMsg stays null, so the last-consumed update below is skipped.
			aMsg = (ProfileAlertAkkaData) data;
			
			LOG.info("New msg received: {}", ProfileAlertAkkaData.getJsonFromObj(aMsg));
			
			boolean success = false;
			if(config.ProfileAlertFirstIndexedOnLogicEnabled){
				success = processProfileDataNew(aMsg);
			}
			else{
            	success = processProfileData(aMsg);
            }
			
            LOG.info(String.format("Processed messageId: %d, alertId: %d, ruleId: %d w/ success: %s", aMsg.messageId, aMsg.alertId, aMsg.ruleId, success));
		} catch(InterruptedException iex){
			// An interrupt is rethrown so the throttle framework can stop; this path also skips
			// the last-consumed update.
			throw iex;
		}catch(Exception ex){
        	// Other errors are logged and swallowed so one bad message does not stop the consumer.
        	LOG.error("Error while processing mesage :: {}", Utility.stringifyException(ex));
        }
        
		//Mark the alert as consumed even when processing failed
		if(aMsg != null){
			// Uses the alertId from the rule object, not the top-level aMsg.alertId.
			ProfileAlert.updateLastConsumed(aMsg.rule.alertId, new Date());
		}
	}

	private void updateCompanyApps() {
		// Refreshes only when the last successful load is over an hour old; on SQLException the
		// old map and timestamp stay, so the next message retries.
		if(this.compAppsUpdatedOn.plusHours(1).isBeforeNow()){
			try{
				LOG.info("Refreshing company apps");
				this.companyApps = Appdetails.getCompIdAppsMap();
				this.compAppsUpdatedOn = new DateTime();
	        } catch (SQLException sqex) {
	            String err = new StringBuilder("Could not refresh company apps: ").append(Utility.stringifyException(sqex)).toString();
	            processForInternalAlert(err);
	            LOG.error(err);
	        }
		}
	}
	
	/**
	 * Pages through cmnSolr by timestamp descending. It returns true when the alert row is
	 * missing, when too few new docs are found, or after mails are processed, and false only when
	 * the alert is inactive or not RUNNING.
	 */
	private boolean processProfileData(ProfileAlertAkkaData aMsg) throws Exception{
		DateTime nowUtc = new DateTime(DateTimeZone.UTC);
		// Id shaped like "C_2#15#<epoch millis>": consumer number, alertId and current UTC millis,
		// stored on every mail row of this run and passed to the template.
		String alertMessageId = new StringBuilder("C_").append(consumerNumber).append("#").append(aMsg.alertId).append("#").append(nowUtc.getMillis()).toString();
		LOG.info("[DEFAULT]alertMessageId:{}", alertMessageId);
		
		ProfileAlert pa = ProfileAlert.getRow(aMsg.alertId);
		if(pa == null){
			LOG.warn("Skipping.. Reason: alertId: {} does not exist in t_profile_alerts_new", aMsg.alertId);
			return true;
		}
		
		boolean isActiveAndRunning = pa.active && ProfileAlert.Status.RUNNING.equals(pa.status);
		if(!isActiveAndRunning){
			LOG.info("Skipping alertId: {}. Reason: inactive/notRUNNING in t_profile_alerts_new", aMsg.alertId);
			return false;
		}
		
		// With frequency 6 the cutoff is now minus 6 hours; with frequency 0 or less it is now
		// minus the realtime delay in seconds. The same cutoff is the lower timestamp bound and
		// the updatedOn limit in removeOutdatedDocs.
		Date updatedOnGmtOlderThan = (pa.frequency > 0) ? nowUtc.minusHours(pa.frequency).toDate() : nowUtc.minusSeconds(config.ProfileAlertRealtimeCheckDelaySecs).toDate();
		long numFound = 0;
		List<FacetField> facets = new ArrayList<FacetField>();
		List<IRSCommon> newDocs = new ArrayList<IRSCommon>();
		HashMap<String, Integer> sourceIdDeleted = new HashMap<String, Integer>();
		// minCount controls early loop exit; a rule mincount of 0 or less falls back to the
		// configured default.
		int minCount = (aMsg.rule.mincount > 0) ? aMsg.rule.mincount : config.ProfileAlertDefaultMinCountToSendMail; 
		// Page size is twice the rule's mincount when that reaches the configured max, e.g.
		// mincount 300 with max 500 gives 600 rows; mincount 100 gives 200, so 500 is used.
		int rows = (aMsg.rule.mincount*2 >= config.ProfileAlertCmnSolrMaxRows) ? (aMsg.rule.mincount*2) : config.ProfileAlertCmnSolrMaxRows;
		String facetField = "sourceId";
		
		//Page backwards through results by moving the timestamp upper bound
		String startUpdatedOn = Utility.toSolrDate(nowUtc.minusHours(config.ProfileAlertIgnoreUpdatedOnCheckAcceptableHours).toDate());
		// The query range below uses "{" (exclusive) for these lower bounds and "]" (inclusive)
		// for the upper one.
		String startTimestamp = Utility.toSolrDate(updatedOnGmtOlderThan);
		String endTimestamp = "*";
		int hitCnt = 0;
		while(true){
			if(hitCnt > 0){
				// Facets are requested only on the first page, whose counts cover the whole result
				// set; later pages skip faceting.
				facetField = null;
			}
			
			String qry = String.format("( %s ) AND sourceId:( %s ) AND updatedOnGMTDate:{%s TO *] AND timestamp:{%s TO %s]",
					aMsg.rule.fullQuery, this.sourceIdsToQueryInSolrOrSeperated, startUpdatedOn, startTimestamp, endTimestamp);
			
			QueryResponse resp = cmnSolr.getResult(qry, "timestamp", SolrQuery.ORDER.desc, rows, facetField, -1);
			hitCnt++;
			
			SolrDocumentList solrDocs = resp.getResults();
			if(solrDocs == null || solrDocs.size() == 0){
				LOG.info("No docs found in response.");
				break;
			}
			
			if(hitCnt == 1){
				// numFound and facets are captured from the first page only, matching the facet
				// request above.
				numFound = resp.getResults().getNumFound();
				LOG.info("numFound: {}", numFound);
				facets = resp.getFacetFields();
			}
			
			LOG.info(String.format("Got: %d docs in response.", solrDocs.size()));
			
			// Adds surviving docs to newDocs and deletion counts to sourceIdDeleted across pages;
			// returns the timestamp of the last doc on the page that passed both date checks, or
			// null if none did.
			Date lastDocTimestamp = removeOutdatedDocs(solrDocs, aMsg, updatedOnGmtOlderThan, newDocs, sourceIdDeleted);			
			// A short page means Solr has no more matches; a null date means no doc on this page
			// passed the date checks, which also ends paging.
			if(solrDocs.size() < rows || lastDocTimestamp == null){
				LOG.info("Reached bottom of the result stack");
				break;
			}
				
			// Stops early only once both the minimum and the per-mail maximum are reached, since
			// collecting more would not change what is mailed.
			if(newDocs.size() >= minCount && newDocs.size() >= config.ProfileAlertMaxNumberOfMessagesInMail){
				LOG.info(String.format("Reached mincount. Required:%d collected:%d", minCount, newDocs.size()));
				break;
			}
			
			// The next page's inclusive upper bound is 1 ms below the last kept doc's timestamp.
			endTimestamp = Utility.toSolrDate(new Date(lastDocTimestamp.getTime() - 1));
		}
		
		// Checks the rule's own mincount, not the defaulted minCount, so with mincount 0 any
		// non-empty result goes on to mail.
		if(newDocs.size() == 0 || newDocs.size() < aMsg.rule.mincount){
			LOG.info("No mails to send. Reason: newDocs size is less than required mincount");
			return true;
		}
			
		//Order docs for desired ordering in email by updatedOnGMTDate DESC
		orderByUpdatedOnDesc(newDocs);

		List<IRSCommon> docsToMail;
		HashMap<String, Object> sourceIdCountMap;
		// When docs are truncated to the mail limit, per-source totals come from the first-page
		// facets less rule deletions; otherwise the mailed docs themselves are counted.
		if (newDocs.size() > config.ProfileAlertMaxNumberOfMessagesInMail) {
			// subList is a view over the sorted newDocs, so it keeps the newest-updated docs
			// first.
			docsToMail = newDocs.subList(0, config.ProfileAlertMaxNumberOfMessagesInMail);
			sourceIdCountMap = getSourceIdCountMapFromFacet(facets, sourceIdDeleted);
		} else {
			docsToMail = newDocs;
			sourceIdCountMap = getSourceIdCountMap(docsToMail);
		}

		// Rewrites each mailed doc's tags field from ids to names before the template sees it.
		populateTagNames(docsToMail, aMsg.rule.profileId);
		List<String> docIdsToMail = new ArrayList<String>();
		for (IRSCommon doc : docsToMail) {
			// Only mailed docs are recorded in alert Solr, so docs cut by the mail limit can
			// appear in a later run.
			docIdsToMail.add(doc.docKey);
		}

		processSendAndSaveMail(aMsg, docsToMail, docIdsToMail, sourceIdCountMap, alertMessageId);
		
		return true;
	}
	
	/**
	 * Same flow as processProfileData, but sorts and pages on firstIndexedOn. Sources in the
	 * ignore set match on sourceId and the firstIndexedOn range only, while other sources also
	 * need the updatedOn and timestamp ranges.
	 */
	private boolean processProfileDataNew(ProfileAlertAkkaData aMsg) throws Exception{
		DateTime nowUtc = new DateTime(DateTimeZone.UTC);
		String alertMessageId = new StringBuilder("C_").append(consumerNumber).append("#").append(aMsg.alertId).append("#").append(nowUtc.getMillis()).toString();
		LOG.info("[WITH_FIRSTINDEXDATE]alertMessageId:{}", alertMessageId);
		
		ProfileAlert pa = ProfileAlert.getRow(aMsg.alertId);
		if(pa == null){
			LOG.warn("Skipping.. Reason: alertId: {} does not exist in t_profile_alerts_new", aMsg.alertId);
			return true;
		}
		
		boolean isActiveAndRunning = pa.active && ProfileAlert.Status.RUNNING.equals(pa.status);
		if(!isActiveAndRunning){
			LOG.info("Skipping alertId: {}. Reason: inactive/notRUNNING in t_profile_alerts_new", aMsg.alertId);
			return false;
		}
		
		Date updatedOnGmtOlderThan = (pa.frequency > 0) ? nowUtc.minusHours(pa.frequency).toDate() : nowUtc.minusSeconds(config.ProfileAlertRealtimeCheckDelaySecs).toDate();
		long numFound = 0;
		List<FacetField> facets = new ArrayList<FacetField>();
		List<IRSCommon> newDocs = new ArrayList<IRSCommon>();
		HashMap<String, Integer> sourceIdDeleted = new HashMap<String, Integer>();
		int minCount = (aMsg.rule.mincount > 0) ? aMsg.rule.mincount : config.ProfileAlertDefaultMinCountToSendMail; 
		int rows = (aMsg.rule.mincount*2 >= config.ProfileAlertCmnSolrMaxRows) ? (aMsg.rule.mincount*2) : config.ProfileAlertCmnSolrMaxRows;
		String facetField = "sourceId";
		
		// Serves as the updatedOn lower bound for checked sources and as the firstIndexedOn lower
		// bound for all sources.
		String startUpdatedOn = Utility.toSolrDate(nowUtc.minusHours(config.ProfileAlertIgnoreUpdatedOnCheckAcceptableHours).toDate());
		String startTimestamp = Utility.toSolrDate(updatedOnGmtOlderThan);
		String endfirstIndexedOn = "*";
		int hitCnt = 0;
		while(true){
			if(hitCnt > 0){
				facetField = null;
			}
			//Profile query AND (sources checked on updatedOn/timestamp OR sources checked only on firstIndexedOn), limited by firstIndexedOn range
			String qry = String.format("( %s ) AND ((sourceId:( %s ) AND updatedOnGMTDate:{%s TO *] AND timestamp:{%s TO *])  OR (sourceId:( %s ))) AND firstIndexedOn:{%s TO %s]",
					aMsg.rule.fullQuery, 
					sourceIdsToQueryOnUpdatedDtInSolrOrSeperated, startUpdatedOn, startTimestamp, 
					sourceIdsToQueryOnFirstIndexedDtInSolrOrSeperated,										startUpdatedOn, endfirstIndexedOn);
			
			// Sorting by firstIndexedOn descending makes the last doc's firstIndexedOn a valid
			// cursor for the next page.
			QueryResponse resp = cmnSolr.getResult(qry, "firstIndexedOn", SolrQuery.ORDER.desc, rows, facetField, -1);
			hitCnt++;
			
			SolrDocumentList solrDocs = resp.getResults();
			if(solrDocs == null || solrDocs.size() == 0){
				LOG.info("No docs found in response.");
				break;
			}
			
			if(hitCnt == 1){
				numFound = resp.getResults().getNumFound();
				LOG.info("numFound: {}", numFound);
				facets = resp.getFacetFields();
			}
			
			LOG.info(String.format("Got: %d docs in response.", solrDocs.size()));
			
			// Passing true makes the returned cursor the last kept doc's firstIndexedOn instead of
			// its timestamp.
			Date lastDocFirstIndexDt = removeOutdatedDocs(solrDocs, aMsg, updatedOnGmtOlderThan, newDocs, sourceIdDeleted, true);			
			if(solrDocs.size() < rows || lastDocFirstIndexDt == null){
				LOG.info("Reached bottom of the result stack");
				break;
			}
				
			if(newDocs.size() >= minCount && newDocs.size() >= config.ProfileAlertMaxNumberOfMessagesInMail){
				LOG.info(String.format("Reached mincount. Required:%d collected:%d", minCount, newDocs.size()));
				break;
			}
			
			// Moves the inclusive firstIndexedOn upper bound 1 ms below the last kept doc, so that
			// doc is not fetched again.
			endfirstIndexedOn = Utility.toSolrDate(new Date(lastDocFirstIndexDt.getTime() - 1));
		}
		
		if(newDocs.size() == 0 || newDocs.size() < aMsg.rule.mincount){
			LOG.info("No mails to send. Reason: newDocs size is less than required mincount");
			return true;
		}
			
		//Order docs for desired ordering in email by updatedOnGMTDate DESC
		orderByUpdatedOnDesc(newDocs);

		List<IRSCommon> docsToMail;
		HashMap<String, Object> sourceIdCountMap;
		if (newDocs.size() > config.ProfileAlertMaxNumberOfMessagesInMail) {
			docsToMail = newDocs.subList(0, config.ProfileAlertMaxNumberOfMessagesInMail);
			sourceIdCountMap = getSourceIdCountMapFromFacet(facets, sourceIdDeleted);
		} else {
			docsToMail = newDocs;
			sourceIdCountMap = getSourceIdCountMap(docsToMail);
		}

		populateTagNames(docsToMail, aMsg.rule.profileId);
		List<String> docIdsToMail = new ArrayList<String>();
		for (IRSCommon doc : docsToMail) {
			docIdsToMail.add(doc.docKey);
		}

		processSendAndSaveMail(aMsg, docsToMail, docIdsToMail, sourceIdCountMap, alertMessageId);		
		return true;
	}

	/**
	 * Create a map like -> {key: sourceId, value: count of documents from this sourceId}
	 * 
	 * This function will be used when newDocs.size() > ProfileAlertMaxNumberOfMessagesInMail
	 * ie. when number of messages we want to send in mail is less than total messages
	 * based on our query (And deleted docs by rules).
	 * 
	 * In that case some mails (may be of all socialMedia like fb,tw,yt) are not included.
	 * So source totals needs to added from cmnSolr facet values.
	 */
	public HashMap<String, Object> getSourceIdCountMapFromFacet(List<FacetField> facets, HashMap<String, Integer> sourceIdDeleted) {
		
		// Values are Integer stored as Object; getAlertMail later casts them back to Integer.
		HashMap<String, Object> hm = new HashMap<String, Object>();
		for(FacetField fctFld : facets){
			if(fctFld.getValues() == null){
				continue;
			}
			
			for(FacetField.Count fcount : fctFld.getValues()){
				Integer deleted = sourceIdDeleted.get(fcount.getName());
				// Example: a facet count of tw=40 with 5 tw docs deleted by the date rules gives
				// 35. Deletions only come from fetched pages, while facets cover every match.
				int effective = ((int)fcount.getCount()) - (deleted == null ? 0 : deleted);
				hm.put(fcount.getName(), effective);
			}
		}

		return hm;
	}
	
	/**
	 * Create a map like -> {key: sourceId, value: count of documents from this sourceId}
	 * 
	 * This function will be used when newDocs.size() <= ProfileAlertMaxNumberOfMessagesInMail
	 * ie. when number of messages we want to send in mail is less than or equal to total messages
	 * based on our query.
	 * 
	 * In that case we can simply count the sourceids in docs and dont need to look into facet values.
	 */
	public HashMap<String, Object> getSourceIdCountMap(List<IRSCommon> docsToMail) {
		
		HashMap<String, Object> hm = new HashMap<String, Object>();
		for(IRSCommon doc : docsToMail){
			if(hm.containsKey(doc.sourceId)){
				// The (int) cast unboxes the stored Integer before incrementing; a missing key
				// starts at 1.
				hm.put(doc.sourceId, ((int)hm.get(doc.sourceId)) + 1);
			}else{
				hm.put(doc.sourceId, 1);				
			}
		}
		
		return hm;
	}
	
	/**
	 * Separate out valid docs (ie. user should get mail) after removing outdated docs
	 * @param solrDocs CmnSolr docs queried.
	 * @param aMsg used alertId and createdOn, logging
	 * @param updatedOnGmtNewerThan Check updatedOn as social media docs may not get consumed in interval
	 * @param outNewDocs List output param used to collect new docs (those that are not present in alertSolr)
	 * @param outSourceIdsDeleted SourceId as key and count as value - collected counts for docs deleted by rules
	 * @return returns timestamp of last doc, If null it means bottom is reached.
	 * @throws Exception 
	 */
	public Date removeOutdatedDocs(SolrDocumentList solrDocs, ProfileAlertAkkaData aMsg, Date updatedOnGmtNewerThan, List<IRSCommon> outNewDocs, 
			HashMap<String, Integer> outSourceIdsDeleted) throws Exception {
		
		// Keeps the timestamp-cursor behaviour for the default paging path.
		return removeOutdatedDocs(solrDocs, aMsg, updatedOnGmtNewerThan, outNewDocs, outSourceIdsDeleted, false);
	}
	
	/**
	 * Separate out valid docs (ie. user should get mail) after removing outdated docs
	 * @param solrDocs CmnSolr docs queried.
	 * @param aMsg used alertId and createdOn, logging
	 * @param updatedOnGmtNewerThan Check updatedOn as social media docs may not get consumed in interval
	 * @param outNewDocs List output param used to collect new docs (those that are not present in alertSolr)
	 * @param outSourceIdsDeleted SourceId as key and count as value - collected counts for docs deleted by rules
	 * @param returnFirstIndexedDt if true fetch first indexed dt,
	 * @return returns timestamp (or first indexed date) of last doc, If null it means bottom is reached.
	 * @throws Exception 
	 */
	public Date removeOutdatedDocs(SolrDocumentList solrDocs, ProfileAlertAkkaData aMsg, Date updatedOnGmtNewerThan, List<IRSCommon> outNewDocs, 
			HashMap<String, Integer> outSourceIdsDeleted, boolean returnFirstIndexedDt) throws Exception {
		
		// docs keeps every doc that passes the date rules, in Solr order, so its last element
		// gives the paging cursor even if alert Solr marks it as already sent.
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		List<String> cmnDocKeys = new ArrayList<String>();
		List<String> irrelevantDocs = new ArrayList<String>();
		for(SolrDocument s : solrDocs){
			IRSCommon doc = new IRSCommon(s);
			
			// Docs last updated before the alert was created are always dropped, whatever their
			// source.
			if(doc.updatedOnGMTDate.before(aMsg.rule.alertCreatedOn)){
				irrelevantDocs.add(doc.docKey);
				if(outSourceIdsDeleted.containsKey(doc.sourceId)){
					outSourceIdsDeleted.put(doc.sourceId, outSourceIdsDeleted.get(doc.sourceId) + 1);
				}else{
					outSourceIdsDeleted.put(doc.sourceId, 1);
				}
				
				continue;
			}

			// Sources outside the ignore set must also be updated at or after the cutoff, e.g.
			// with a 6-hour frequency a doc updated 7 hours ago is dropped.
			if(!sourceIdsToIgnoreUpdatedOnCheck.contains(doc.sourceId) && doc.updatedOnGMTDate.before(updatedOnGmtNewerThan)){
				irrelevantDocs.add(doc.docKey);
				if(outSourceIdsDeleted.containsKey(doc.sourceId)){
					outSourceIdsDeleted.put(doc.sourceId, outSourceIdsDeleted.get(doc.sourceId) + 1);
				}else{
					outSourceIdsDeleted.put(doc.sourceId, 1);
				}
				
				continue;
			}
			
			cmnDocKeys.add(doc.docKey);
			docs.add(doc);
		}
		
		if(irrelevantDocs.size() > 0){
			LOG.info(String.format("Out of:%d irrelevant:%d docKeys:: [%s]", solrDocs.size(), irrelevantDocs.size(), StringUtils.join(irrelevantDocs, ",")));
		}
		
		// Queries alert Solr in batches; docs whose id is already recorded for this alert are
		// skipped but still count toward the returned cursor.
		HashSet<String> found = getDocKeysPresentInAlertSolr(cmnDocKeys, aMsg.alertId);
		for(IRSCommon doc : docs){
			if(found.contains(doc.docKey)){
				continue;
			}
			
			outNewDocs.add(doc);
		}
		
		if(docs.size() == 0){
			// null tells the caller to stop paging, because no doc on this page passed the date
			// checks.
			return null;
		}
		
		if (returnFirstIndexedDt) {
			return docs.get(docs.size()-1).firstIndexedOn;
		}else{
			return docs.get(docs.size()-1).getTimestamp();			
		}
	}

	/**
	 * Sorts in place, newest updatedOnGMTDate first; equal times compare as 0, so the stable sort
	 * keeps their existing order.
	 */
	public void orderByUpdatedOnDesc(List<IRSCommon> docs){
		Collections.sort(docs, new Comparator<IRSCommon>(){
			@Override
			public int compare(IRSCommon doc1, IRSCommon doc2) {
				if(doc1.getUpdatedOnGMTDate().getTime() == doc2.getUpdatedOnGMTDate().getTime()){
					return 0;
				}
				
				// Negative when doc1 is newer, which puts later dates first.
				return ((doc1.getUpdatedOnGMTDate().getTime() > doc2.getUpdatedOnGMTDate().getTime()) ? -1 : 1);
			}
		});
	}
	
	/**
	 * Fill in tagNames instead of tagIds in the docs. 
	 * @param newDocs docs, tags field of which is filled in with id like: ("/1/2/3/") 
	 * @throws SQLException
	 */
	public void populateTagNames(List<IRSCommon> newDocs, int profileId) throws SQLException {
		//Get profile tags
		HashMap<Integer, String> tags = ProfileTag.getActiveTags(profileId);
		// Tag names are looked up only among the profile's active tags; ids outside that map are
		// logged and dropped.
		LOG.info("Got: {} tags for profileId: {}", tags.size(), profileId);
		
		for(IRSCommon doc : newDocs){
			// Example: "/1/2/3/" splits to ["1","2","3"], and empty tokens from the leading and
			// trailing slashes are discarded; a null tags field gives null and becomes "".
			String[] tagIds = StringUtils.split(doc.tags, '/');
			if(tagIds == null){
				doc.tags = "";
				continue;
			}
			
			List<String> tagNames = new ArrayList<String>();
			for(String tagId : tagIds){
				int tid;
				try{
					// Non-numeric tokens are skipped with a warning instead of failing the whole
					// mail.
					tid = Integer.valueOf(tagId);
				}catch(Exception nfe){
					LOG.warn("Got non integer tagId: {} in tags for docKey: {}", tagId, doc.docKey);
					continue;
				}
				
				if(tags.containsKey(tid)){
					tagNames.add(tags.get(tid));
				}else{
					LOG.warn("tagId: {} was not present in profile tags", tid);
				}
			}
			
			// Result is a comma-joined list of names, e.g. "Sales,Support"; if no id resolves it
			// is an empty string.
			doc.tags = StringUtils.join(tagNames, ',');
		}
	}
	
	public void processSendAndSaveMail(ProfileAlertAkkaData aMsg, List<IRSCommon> docsToMail,
			List<String> docIdsToMail, HashMap<String, Object> sourceIdCountMap, String alertMessageId)
			throws SQLException, IOException, TemplateException {
		// Template input: per-source counts plus "total", "messages" and "alertMessageId".
		HashMap<String, Object> hm = new HashMap<String, Object>();

		int effectiveTotalDocs = 0;
		for (Map.Entry<String, Object> entry : sourceIdCountMap.entrySet()) {
			// Total is the sum of per-source counts, e.g. fb=3 and tw=4 give 7. With facet counts
			// this can exceed the number of docs in the mail.
			effectiveTotalDocs += (int) entry.getValue();
		}

		LOG.info("effectiveTotalDocs: {}", effectiveTotalDocs);
		hm.putAll(sourceIdCountMap);

		hm.put("total", effectiveTotalDocs);
		hm.put("messages", docsToMail);
		hm.put("alertMessageId", alertMessageId);
		// The sending app is chosen by the rule's fromCompId from the hourly-refreshed map.
		Appdetails app = companyApps.get(aMsg.rule.fromCompId);
		List<ProfileAlertsTo> toUsers = ProfileAlertsTo.getProfileAlertToUsers(aMsg.alertId);

		List<String[]> toUsrTz = new ArrayList<String[]>();
		for(ProfileAlertsTo toUser : toUsers) {
			// Each recipient is a pair of email and time zone, which lets the template render
			// times per user.
			toUsrTz.add(new String[] {toUser.emailId, toUser.timeZone});
		}

		if (aMsg.rule.addlEmailIdsCsv != null) {
			for (String to : StringUtils.split(aMsg.rule.addlEmailIdsCsv, ',')) {
				// Additional CSV addresses have no stored zone and are rendered in GMT.
				toUsrTz.add(new String[] {to, "GMT"});
			}
		}

		//Flag used to indicate if alert-solr should be updated or not
		//One entry in alert-solr indicates that the doc is processed 
		//(ie. it may have been sent or not, but it has been processed) for current profileAlert.
		//Thus needs to be updated only once, even if multiple to addresses are there
		boolean isUpdateInAlertSolr = true; 
		LOG.info("Total: {} email(s) to send using app auto_id: {}", toUsrTz.size(), app.auto_id);
		for (int i=0; i< toUsrTz.size(); i++) {
			try {
				LOG.info(String.format("[%d/%d]Processing mail for: %s tz: %s", (i+1), toUsrTz.size(), toUsrTz.get(i)[0], toUsrTz.get(i)[1]));
				// Once a send reports that alert Solr was updated, the flag is cleared so later
				// recipients do not write the same entries again; if an earlier attempt failed,
				// the next recipient tries again.
				boolean alertSolrUpdated = sendAndSaveSeparateEmail(hm, aMsg, app, effectiveTotalDocs, docIdsToMail,
						alertMessageId, toUsrTz.get(i)[0], toUsrTz.get(i)[1], isUpdateInAlertSolr);
				
				if(alertSolrUpdated && isUpdateInAlertSolr){
					isUpdateInAlertSolr = false;
				}
			} catch (Exception ex) {
				// A failure for one recipient raises an internal alert and the loop continues with
				// the remaining recipients.
				String err = new StringBuilder("While generating/saving email alert :: ").append(Utility.stringifyException(ex)).toString();
				processForInternalAlert(err);
				LOG.error(err);
			}
		}
	}
	
	/**
	 * Compose mail
	 * Save in DB
	 * Update alertSolr
	 * 
	 * @param hm map used for building template
	 * @param aMsg
	 * @param app
	 * @param effectiveTotalDocs
	 * @param docIdsToMail
	 * @param alertMessageId
	 * @param toAddr
	 * @param toTimezone
	 * @param isUpdateInAlertSolr flag used to indicate if should update alertSolr.
	 * @return boolean value for isUpdateInAlertSolrDone
	 * @throws SQLException
	 * @throws IOException
	 * @throws TemplateException
	 */
	public boolean sendAndSaveSeparateEmail(HashMap<String, Object> hm, ProfileAlertAkkaData aMsg, Appdetails app, int effectiveTotalDocs,
			List<String> docIdsToMail, String alertMessageId, String toAddr, String toTimezone, boolean isUpdateInAlertSolr) 
					throws SQLException, IOException, TemplateException {
		
		// Rendering happens before the try block, so a template error propagates to
		// processSendAndSaveMail and no mail row is inserted for this recipient.
		String mailBody = getAlertMail(hm, aMsg.rule, app, toTimezone);
		String mailSubject = config.ProfileAlertMailSubjectFormat;
		if (mailSubject != null) {
			// quoteReplacement makes '$' and '\' in the alert name literal; replaceFirst replaces
			// only the first occurrence of each placeholder.
			mailSubject = mailSubject.replaceFirst("#alertName", Matcher.quoteReplacement(aMsg.rule.alertName));
			mailSubject = mailSubject.replaceFirst("#totalCount", Long.toString(effectiveTotalDocs));
		}

		boolean isSent = false;
		boolean isUpdateInAlertSolrDone = false;//Will be returned
		String error = null;
		try {
			List<String> toAddress = new ArrayList<String>();
			toAddress.add(toAddr);
			// sendMail either returns true or throws, so reaching the alert-Solr save means the
			// send did not throw.
			isSent = sendMail(toAddress, app, mailSubject, mailBody);
			if(isUpdateInAlertSolr){
				//Save in solr only when email is sent
				saveSentDocKeysInSolr(docIdsToMail, aMsg.alertId);
				isUpdateInAlertSolrDone = true;
			}
		} catch (Exception ex) {
			String err = new StringBuilder("While preparing/sending/caching email alert :: ").append(Utility.stringifyException(ex)).toString();
			error = err;
			processForInternalAlert(err);
			LOG.error(err);
		}

		// A row is inserted for every rendered mail, with status 1 when sent and -1 with the error
		// text when the send or the Solr save failed.
		ProfileAlertMail mail = new ProfileAlertMail();
		mail.alertId = aMsg.alertId;
		mail.alertMessageId = alertMessageId;
		mail.fromAppId = app.auto_id;
		mail.fromEmailId = app.notif_DefaultSendingAddr;
		// Body is stored after stripNonUtf8, while the sent mail used the unmodified body.
		mail.htmlBody = Utility.stripNonUtf8(mailBody);
		mail.status = isSent ? 1 : -1;
		mail.error = error;
		mail.subject = mailSubject;
		mail.timestamp = new Date();
		mail.toEmailIds = toAddr;

		mail.insert();
		LOG.info("Mail details saved in db");
		
		return isUpdateInAlertSolrDone;
	}
	
	public String getAlertMail(HashMap<String, Object> messageMap, ProfileAlertRule rule, Appdetails app, String userTimezone) throws SQLException, IOException, TemplateException {
		StringBuffer mailBody = new StringBuffer();

		// Counts arrive as Integer values under source-id keys; absent sources are null and are
		// treated as 0 below.
		Integer fbCount = (Integer) messageMap.get("fb");
		Integer fbmCount = (Integer) messageMap.get("fbm");
		Integer twCount = (Integer) messageMap.get("tw");
		Integer tdmCount = (Integer) messageMap.get("tdm");
		Integer lkCount = (Integer) messageMap.get("lk");
		Integer lncCount = (Integer) messageMap.get("lnc");
		Integer ytCount = (Integer) messageMap.get("yt");
		Integer rsCount = (Integer) messageMap.get("rs");
		Integer csCount = (Integer) messageMap.get("cs");
		Integer tmCount = (Integer) messageMap.get("tm");
		Integer flCount = (Integer) messageMap.get("fl");
		Integer gpCount = (Integer) messageMap.get("gp");
		Integer igCount = (Integer) messageMap.get("ig");
		Integer fgCount = (Integer) messageMap.get("fg");
		
		Map<String, Object> model = new HashMap<String, Object>();
		// Paired source ids are merged into one template count, e.g. fb=3 and fbm=2 give fbCount
		// 5; tw+tdm, lk+lnc and rs+cs are merged the same way.
		model.put("fbCount" , (fbCount  == null ? 0:fbCount) + (fbmCount  == null ? 0:fbmCount));
		model.put("twCount" , (twCount  == null ? 0:twCount) + (tdmCount  == null ? 0:tdmCount));
		model.put("lkCount" , (lkCount  == null ? 0:lkCount) + (lncCount  == null ? 0:lncCount));
		model.put("ytCount" , (ytCount  == null ? 0:ytCount));
		model.put("rsCount" , (rsCount  == null ? 0:rsCount) + (csCount  == null ? 0:csCount));
		model.put("tmCount" , (tmCount  == null ? 0:tmCount));
		model.put("flCount" , (flCount  == null ? 0:flCount));
		model.put("gpCount" , (gpCount  == null ? 0:gpCount));
		model.put("igCount" , (igCount  == null ? 0:igCount));
		model.put("fgCount" , (fgCount == null ? 0:fgCount));
		model.put("total", messageMap.get("total"));
		model.put("messages", messageMap.get("messages"));
		model.put("alertMessageId", messageMap.get("alertMessageId"));
		model.put("baseurl", app.appUrl);
		model.put("autoId", app.auto_id);
		model.put("userTimezone", userTimezone);
		model.put("profileName", rule.profileName);
		model.put("alertName", rule.alertName);
		model.put("today", new Date());

		// A new FreeMarker Configuration is created for each mail, and the template path is built
		// from the configured directory.
		Configuration cfg = new Configuration();
		// A company-specific template file wins; without one the configured default template is
		// used.
		String templeteName = CompanyTemplate.getTemplate(rule.fromCompId);
		Template template;
		if(templeteName != null){
			template = cfg.getTemplate(config.ProfileAlertFtlDirectoryPath + "/" + templeteName);
		}else{
			template = cfg.getTemplate(config.ProfileAlertFtlDirectoryPath + "/" + config.ProfileAlertDefaultMailFtl);
		}
		Writer w = new StringWriter();
		template.process(model, w);
		w.close();
		mailBody.append(w.toString());

		return mailBody.toString();
	}
	
	public boolean sendMail(List<String> toAddrs, Appdetails simplyApp, String subject, String messageBody) throws AddressException, MessagingException, UnsupportedEncodingException
    {
		// Port, SSL and implicit-mode flags must all be non-null, because they are unboxed below;
		// otherwise a NullPointerException naming the app is thrown.
		if(simplyApp.notif_Port != null && simplyApp.notif_enableSSL != null && simplyApp.notif_implicitMode != null){
			LOG.info("Preparing mail using app auto_id: {}", simplyApp.auto_id);
		}else{
			throw new NullPointerException(new StringBuilder("port/enbleSSL/implitMode is null in app auto_id: ").append(simplyApp.auto_id).toString());
		}
		
		IRMailer.AuthType authType;
		// SSL with implicit mode maps to SSL, SSL without it maps to TLS (explicit upgrade), and
		// no SSL maps to NONE.
		if(simplyApp.notif_enableSSL){
			if(simplyApp.notif_implicitMode){
				authType = IRMailer.AuthType.SSL;
			}else{
				authType = IRMailer.AuthType.TLS;
			}
		}else{
			authType = IRMailer.AuthType.NONE;
		}
		
		IRMailer mailer = new IRMailer(simplyApp.notif_MailServer, simplyApp.notif_Port, simplyApp.notif_Username, simplyApp.notif_Password, authType);
        // Sends HTML as UTF-8 with quoted-printable encoding, from the app's default address with
        // the app name as the display name.
        mailer.sendMail(simplyApp.notif_DefaultSendingAddr,	simplyApp.app_name, toAddrs, subject, messageBody, "text/html; charset=\"utf-8\"", "quoted-printable", null);
        
        // Always true on return; failures surface only as exceptions.
        return true;
    }
	
	/**
	 * Check if alertId was already consumed for docId.
	 * @param docIds
	 * @return set of doc ids present in AlertSolr
	 * @throws Exception 
	 */
	public HashSet<String> getDocKeysPresentInAlertSolr(List<String> docIds, int alertId) throws Exception {
		HashSet<String> foundDocIds = new HashSet<String>();
		HashSet<String> foundDocKeys = new HashSet<String>();
		
		// An empty or null input returns an empty set without querying Solr.
		if(docIds == null || docIds.size() == 0){
			return foundDocIds;
		}
		
		//For list of docIds generate alertSolr docKeys
		List<String> alertDocKeys = new ArrayList<String>();
		for(String docId : docIds){
			// Keys are derived from the doc id plus the alertId, so the same doc can be recorded
			// separately for each alert.
			String alertDocKey = IRSAlert.generateDocKey(docId, alertId);
			// Removes duplicates while keeping order; contains on a list is linear, so this is
			// quadratic in the batch size.
			if(!alertDocKeys.contains(alertDocKey)){
				alertDocKeys.add(alertDocKey);
			}
		}

		// Batches of 200 keys, e.g. 450 keys query [0,200), [200,400), then [400,450).
		int from = 0, size = 200, to;
		while(true){
			if((from+size) <= alertDocKeys.size()){
				to = (from+size);
			}else{
				to = alertDocKeys.size();
			}
			
			//Prepare qry for query all docKeys present in batch (from to to)
			String qry = "docKey:("+ StringUtils.join(alertDocKeys.subList(from, to), " OR ") + ")";
			// Row limit equals the batch size, since each key matches at most one entry.
			QueryResponse resp = alertSolr.getResult(qry, to-from);
			if(resp.getResults() == null){
				break;
			}
			
			//Populate found variable
			for(SolrDocument doc : resp.getResults()){
				IRSAlert a = new IRSAlert(doc);
				foundDocIds.add(a.docId);
				foundDocKeys.add(a.docKey);
			}
			
			// Stops once this batch reached the end of the list.
			if(!((from+size) < alertDocKeys.size())){
				break;
			}
			
			from += size;
		}

		LOG.info(String.format("Total:%d notFound:%d => found:%d are [%s]", alertDocKeys.size(), (alertDocKeys.size() - foundDocIds.size()), foundDocIds.size(), StringUtils.join(foundDocKeys, ",")));		
		// Returns the original doc ids, not alert keys, which is what removeOutdatedDocs compares
		// against.
		return foundDocIds;
	}

	public void saveSentDocKeysInSolr(List<String> docIds, int alertId) throws SolrServerException, IOException {
		List<IRSAlert> docs = new ArrayList<IRSAlert>();
		DateTime cur = DateTime.now(DateTimeZone.UTC);
	
		for(String docId : docIds){
			IRSAlert doc = new IRSAlert();
			doc.alertId = alertId;
			doc.docId = docId;
			doc.docKey = IRSAlert.generateDocKey(docId, alertId);
			// createdOn and updatedOn share one instant per doc; the 1 ms step below gives each
			// doc in the batch a distinct, increasing time in list order.
			doc.createdOn = doc.updatedOn = cur.toDate();
	
			cur = cur.plusMillis(1);
			docs.add(doc);
		}
		
		IRSAlert.indexSolr(docs, alertSolr);
	}
	
	/**
	 * Best-effort reporting: every failure, including a response with success false, is logged and
	 * never thrown to the caller.
	 */
	public void processForInternalAlert(String msg){
        try{
            LOG.info("Sending internal alert");
            IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(),
                    "IRProfileAlertKafkaConsumer",  new File(System.getProperty("user.dir")).getName(), IRAlertLevel.NORMAL, new Date());
            if(!resp.success){
                // Turns an unsuccessful response into an exception so it is logged by the same
                // catch block.
                throw new Exception(resp.error);
            }
            
        }catch(Exception iex){
            LOG.error(new StringBuilder("[IntrnalAlertFailed]Reason: ").append(Utility.stringifyException(iex)).toString());
        }
    }
}
