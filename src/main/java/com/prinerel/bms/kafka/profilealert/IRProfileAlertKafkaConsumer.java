/*
 * Consumes profile-alert messages from one Kafka topic and turns each into alert mails. For each
 * message it pages through a common Solr index for documents that match the rule's query inside a
 * time window. It drops documents older than the rule's cutoffs or already recorded for that alert
 * in a second Solr index, and if enough remain it renders a FreeMarker HTML mail for each
 * recipient and sends it through the company app's SMTP settings. Offsets are committed by hand
 * only after a message is fully handled, or at once in flush mode. A cached map of company apps is
 * reloaded hourly and on a lookup miss.
 */
package com.prinerel.bms.kafka.profilealert;

import com.prinerel.bms.db.CompanyTemplate;
import com.prinerel.bms.db.ProfileTag;
import com.prinerel.bms.db.profilealert.ProfileAlert;
import com.prinerel.bms.db.profilealert.ProfileAlertMail;
import com.prinerel.bms.db.profilealert.ProfileAlertRule;
import com.prinerel.bms.db.profilealert.ProfileAlertsTo;
import com.prinerel.bms.kafka.message.ProfileAlertMessage;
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
import java.nio.charset.StandardCharsets;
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
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.ConsumerIterator;
import kafka.consumer.ConsumerTimeoutException;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.message.MessageAndMetadata;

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

public class IRProfileAlertKafkaConsumer {

	static final Logger LOG = LoggerFactory.getLogger(IRProfileAlertKafkaConsumer.class);

	/**
	 * Parsed configuration; the constructor copies its connection strings, Solr URLs and alert
	 * settings into the fields below.
	 */
	private final KafkaConfig config;
	/**
	 * Connector created with auto commit disabled, so offsets move only through the explicit
	 * commitOffsets calls in process().
	 */
	private final ConsumerConnector consumer;
	private final String topic;

	/**
	 * cmnSolr is searched for candidate documents; alertSolr holds one record per document already
	 * mailed for an alert and is both read and written.
	 */
	private IRSolrServer cmnSolr;
	private IRSolrServer alertSolr;

	// apps of all companies
	private HashMap<Integer, Appdetails> companyApps;
	/**
	 * Time the companyApps map was last loaded; process() reloads the map once this is more than
	 * an hour old, and processSendAndSaveMail reloads it and resets this time on a miss.
	 */
	private DateTime compAppsUpdatedOn;

	/**
	 * Configured source ids joined for the query's sourceId clause, e.g. the CSV "a,b,c" becomes
	 * "a OR b OR c".
	 */
	private final String sourceIdsToQueryInSolrOrSeperated;
	/**
	 * Documents from these source ids skip the updatedOn-versus-cutoff check in removeOutdatedDocs
	 * but are still checked against the alert's creation time.
	 */
	private final Set<String> sourceIdsToIgnoreUpdatedOnCheck;

	/**
	 * Last element of the working directory path, e.g. "/opt/run/worker1" gives "worker1"; it
	 * becomes part of every alertMessageId.
	 */
	private String currentDirName;

	private IRInternalAlertUtil internalAlert;
	
	public IRProfileAlertKafkaConsumer(String configFile) throws Exception {

		config = new KafkaConfig(configFile);
		// Set before any database access, since Appdetails.getCompIdAppsMap below is the first
		// call that reads the database.
		IRDal.DefaultConnStr = config.BmConnectionString;

		Properties props = new Properties();
		props.put("zookeeper.connect", config.ZkConnect);
		props.put("zookeeper.session.timeout.ms", config.ZkSessionTimeoutMs);
		props.put("auto.commit.enable", "false");
		props.put("group.id", config.GroupId);
		// With a consumer timeout set, it.next() throws ConsumerTimeoutException when the topic is
		// idle, so the loop in process() still reaches the hourly refresh check.
		props.put("consumer.timeout.ms", config.ConsumerTimeoutMs);
		consumer = Consumer.createJavaConsumerConnector(new ConsumerConfig(props));
		
		topic = config.ProfileAlertTopic;
		
		cmnSolr = new IRSolrServer(config.CmnSolrUrl);
		alertSolr = new IRSolrServer(config.AlertSolrUrl);
		
		// The created object is not stored, so only what its constructor does matters here.
		new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
		companyApps = Appdetails.getCompIdAppsMap();
		compAppsUpdatedOn = new DateTime();

		sourceIdsToQueryInSolrOrSeperated = StringUtils.join(config.ProfileAlertSourceIdsToQueryInSolrCsv.split(","), " OR ");
		// The CSV is split on "," without trimming, so "a, b" yields the entries "a" and " b".
		sourceIdsToIgnoreUpdatedOnCheck = new HashSet<String>(Arrays.asList(config.ProfileAlertIgnoreUpdatedOnCheckForSourceIdsCsv.split(",")));
		
		String workingDirPath = System.getProperty("user.dir");
		currentDirName = new File(workingDirPath).getName();
		
		internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
		
	}

	/**
	 * Opens a single stream for the topic and handles its messages one by one in an endless loop
	 * that exits only by a thrown exception. A message counts as done only when processJsonMessage
	 * returns without throwing; only then is its offset committed and the alert's last-consumed
	 * time saved. Per-message failures are logged and the loop continues.
	 */
	public void process() throws InterruptedException {
		Map<String, Integer> topicCountMap = new HashMap<String, Integer>();
		// One stream for the topic, so messages are handled sequentially on this thread.
		topicCountMap.put(topic, new Integer(1));
		Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer.createMessageStreams(topicCountMap);
		KafkaStream<byte[], byte[]> stream = consumerMap.get(topic).get(0);
		ConsumerIterator<byte[], byte[]> it = stream.iterator();
		while (true) {
			try {

				// Blocks until a message arrives or the configured consumer timeout passes.
				MessageAndMetadata<byte[], byte[]> mm = it.next();
				long offset = mm.offset();
				String txt = new String(mm.message(), StandardCharsets.UTF_8);
				LOG.info(String.format("threadId=%s, topic=%s, partition=%d, offset=%d, msg=%s", Thread.currentThread().getName(), mm.topic(), mm.partition(),
						offset, txt));

				// in flush mode messages are only committed, not processed
				if (config.ProfileAlertFlushModeOn) {
					// Flush mode commits each message without processing it, which drains the
					// topic.
					consumer.commitOffsets();
					LOG.info("Message has been flushed");
					continue;
				}
				LOG.info("Processing message.");

				ProfileAlertMessage aMsg = ProfileAlertMessage.getObjFromJson(txt);
				LOG.info(String.format("messageId: %d, alertId: %d, ruleId: %d", aMsg.messageId, aMsg.alertId, aMsg.ruleId));
				processJsonMessage(aMsg);
				LOG.info("Successfully processed message.");

				// Committed only after successful processing; when processJsonMessage throws, this
				// line is skipped and the offset stays uncommitted.
				consumer.commitOffsets();

				// Uses the alert id carried inside the rule, not the top-level message alertId.
				ProfileAlert.updateLastConsumed(aMsg.rule.alertId, new Date());
				
			} catch (InterruptedException iex) {
				throw iex;
			} catch (ConsumerTimeoutException tex) {
				LOG.info("[ConsumerTimeout]No messages found");
			} catch (Exception ex) {
				String err = new StringBuilder("Error while processing mesage :: ").append(Utility.stringifyException(ex)).toString();
				LOG.error(err);
			}
			
			// On SQLException the old map is kept and compAppsUpdatedOn is not reset, so the
			// reload is tried again after the next message or timeout.
			if (compAppsUpdatedOn.plusHours(1).isBeforeNow()) {
				try {
					LOG.info("Refreshing company apps");
					companyApps = Appdetails.getCompIdAppsMap();
					compAppsUpdatedOn = new DateTime();
				}
				catch (SQLException sqex) {
					String err = new StringBuilder("Could not refresh company apps: {}").append(Utility.stringifyException(sqex)).toString();
					processForInternalAlert(err);
					LOG.error(err);
				}
			}
		}

	}

	/**
	 * Runs one alert rule. It pages through cmnSolr newest timestamp first, collecting unseen,
	 * recent enough documents in newDocs and counting dropped ones per source. If the collection
	 * reaches the rule's mincount, it sorts by updatedOn, caps the list at the configured mail
	 * size, fills in tag names and hands the result to processSendAndSaveMail.
	 */
	private void processJsonMessage(ProfileAlertMessage aMsg) throws Exception {
		DateTime nowUtc = new DateTime(DateTimeZone.UTC);
		
		// Example: directory "worker1", alertId 42 and 1000 millis give "C_worker1#42#1000".
		String alertMessageId = new StringBuilder("C_").append(currentDirName).append("#").append(aMsg.alertId).append("#").append(nowUtc.getMillis()).toString();
		LOG.info("alertMessageId:{}", alertMessageId);

		ProfileAlert pa = ProfileAlert.getRow(aMsg.alertId);
		if (pa == null) {
			LOG.warn("Skipping.. Reason: alertId: {} does not exist in t_profile_alerts_new", aMsg.alertId);
			return;
		}
		// Alerts that are missing, inactive or not in RUNNING status end here without a mail and
		// without an exception, so their message is still committed.
		boolean isActiveAndRunning = pa.active && ProfileAlert.Status.RUNNING.equals(pa.status);
		if (!isActiveAndRunning) {
			LOG.info("Skipping alertId: {}. Reason: inactive/notRUNNING in t_profile_alerts_new", aMsg.alertId);
			return;
		}

		// A positive frequency is taken as hours, e.g. frequency 6 at 12:00 UTC gives a 06:00
		// cutoff; otherwise the cutoff is now minus the configured realtime delay in seconds.
		Date updatedOnGmtOlderThan = pa.frequency > 0 ? (nowUtc.minusHours(pa.frequency).toDate()) : (nowUtc.minusSeconds(config.ProfileAlertRealtimeCheckDelaySecs).toDate());
		
		long numFound = 0L;
		List<FacetField> facets = new ArrayList<FacetField>();
		List<IRSCommon> newDocs = new ArrayList<IRSCommon>();
		HashMap<String, Integer> sourceIdDeleted = new HashMap<String, Integer>();
		
		// A rule mincount of zero or below falls back to the configured default for the early-stop
		// check.
		int minCount = aMsg.rule.mincount > 0 ? aMsg.rule.mincount : config.ProfileAlertDefaultMinCountToSendMail;
		// Page size is the larger of twice the rule's mincount and the configured maximum, e.g.
		// mincount 300 with maximum 500 gives 600, while mincount 100 gives 500.
		int rows = (aMsg.rule.mincount * 2) >= config.ProfileAlertCmnSolrMaxRows ? (aMsg.rule.mincount * 2) : config.ProfileAlertCmnSolrMaxRows;

		String facetField = "sourceId";
		
		// This fixed updatedOn window, counted in configured hours back from now, is separate from
		// the per-rule cutoff, which is applied later in removeOutdatedDocs.
		String startUpdatedOn = Utility.toSolrDate(nowUtc.minusHours(config.ProfileAlertIgnoreUpdatedOnCheckAcceptableHours).toDate());
		String startTimestamp = Utility.toSolrDate(updatedOnGmtOlderThan);
		// The upper timestamp bound starts open and is lowered after each page so the next query
		// returns only older documents.
		String endTimestamp = "*";
		
		int hitCnt = 0;
		while(true) {
			// Facets are requested only on the first query; later pages are fetched without them.
			if (hitCnt > 0)
				facetField = null;
			
			// In Solr range syntax "{" excludes the lower bound and "]" includes the upper one.
			String qry = String.format("( %s ) AND sourceId:( %s ) AND updatedOnGMTDate:{%s TO *] AND timestamp:{%s TO %s]",
					aMsg.rule.fullQuery,
					sourceIdsToQueryInSolrOrSeperated,
					startUpdatedOn,
					startTimestamp, endTimestamp);
			
			QueryResponse resp = cmnSolr.getResult(qry, "timestamp", SolrQuery.ORDER.desc, rows, facetField, -1);
			++hitCnt;
			
			SolrDocumentList solrDocs = resp.getResults();
			
			if (solrDocs == null || solrDocs.size() == 0) {
				LOG.info("No docs found in response.");
				break;
			}

			// The first query spans the whole window, so its numFound and sourceId facet counts
			// cover every match, not only the pages fetched.
			if (hitCnt == 1) {	// get facets and numFound info, only once
				numFound = resp.getResults().getNumFound();
				LOG.info("numFound: {}", numFound);
				facets = resp.getFacetFields();
			}
			
			LOG.info(String.format("Got: %d docs in response.", solrDocs.size()));
			
			// Pagination relies on the returned timestamp: it belongs to the last doc of the page,
			// kept or not by the date checks. If every doc on the page was dropped as
			// outdated it is null, and the loop stops.
			Date lastDocTimestamp = removeOutdatedDocs(solrDocs, aMsg, updatedOnGmtOlderThan, newDocs, sourceIdDeleted);

			// A page shorter than rows is the last one.
			if (solrDocs.size() < rows || lastDocTimestamp == null) {
				LOG.info("Reached bottom of the result stack");
				break;
			}
			
			// Stops early only when the collected documents satisfy both the minimum count and the
			// configured per-mail maximum.
			if (newDocs.size() >= minCount && newDocs.size() >= config.ProfileAlertMaxNumberOfMessagesInMail){
				LOG.info(String.format("Reached mincount. Required:%d collected:%d", minCount, newDocs.size()));
				break;
			}
			
			// last doc timestamp in desc order
			endTimestamp = Utility.toSolrDate(new Date(lastDocTimestamp.getTime() - 1L));

		}
		
		// This check uses the rule's own mincount, not the defaulted minCount used for early
		// stopping.
		if (newDocs.size() == 0 || newDocs.size() < aMsg.rule.mincount) {
			LOG.info("No mails to send. Reason: newDocs size is less than required mincount");
			return;
		}

		// Sorting newest updatedOn first makes the truncation below keep the most recent
		// documents.
		orderByUpdatedOnDesc(newDocs);
		List<IRSCommon> docsToMail;
		HashMap<String, Object> sourceIdCountMap;
		
		// When more documents exist than one mail holds, per-source counts come from the first
		// page's facets minus dropped documents, e.g. a facet count of 40 with 5 dropped gives 35.
		// Otherwise the mailed documents are counted directly.
		if(newDocs.size() > config.ProfileAlertMaxNumberOfMessagesInMail) {
			docsToMail = newDocs.subList(0, config.ProfileAlertMaxNumberOfMessagesInMail);
			sourceIdCountMap = getSourceIdCountMapFromFacet(facets, sourceIdDeleted);
		}
		else {
			docsToMail = newDocs;
			sourceIdCountMap = getSourceIdCountMap(docsToMail);
		}
		
		populateTagNames(docsToMail, aMsg.rule.profileId); 
		
		List<String> docIdsToMail = new ArrayList<String>();
		for(IRSCommon doc: docsToMail) {
			docIdsToMail.add(doc.docKey);
		}
		
		processSendAndSaveMail(aMsg, docsToMail, docIdsToMail, sourceIdCountMap, alertMessageId);
		
	}

	/**
	 * Maps each facet value name to its count minus the number recorded for that name in
	 * sourceIdDeleted; facet entries without values are skipped, and a name seen in a later facet
	 * field overwrites an earlier one.
	 */
	public HashMap<String, Object> getSourceIdCountMapFromFacet(List<FacetField> facets, HashMap<String, Integer> sourceIdDeleted) {

		HashMap<String, Object> hm = new HashMap<String, Object>(); 
		
		for(FacetField fctFld: facets) {		
			
			if(fctFld.getValues() == null) {
				continue;
			}
			
			for(FacetField.Count fcount: fctFld.getValues()) {
				Integer deleted = sourceIdDeleted.get(fcount.getName());
				int effective = (int)fcount.getCount() - (deleted == null ? 0: deleted);
				hm.put(fcount.getName(), effective);
			}
			
		}
		
		return hm;
		
	}
	
	/**
	 * Counts mailed documents per sourceId; values are stored as Integer inside an Object map so
	 * processSendAndSaveMail can sum them with a cast.
	 */
	public HashMap<String, Object> getSourceIdCountMap(List<IRSCommon> docsToMail) {

		HashMap<String, Object> hm = new HashMap<String, Object>(); 

		for(IRSCommon doc: docsToMail) {

			if(hm.containsKey(doc.sourceId)) {
				
				hm.put(doc.sourceId, ((Integer)(hm.get(doc.sourceId))) + 1);
				
			} else {
				
				hm.put(doc.sourceId, 1);
				
			}
			
		}

		return hm;
		
	}
	
	/**
	 * Filters one page. Documents updated before the alert's creation, or before the cutoff for
	 * sources that are not exempt, are dropped and counted per sourceId in outSourceIdsDeleted.
	 * Survivors already recorded in alertSolr for this alert are left out, and the rest are
	 * appended to outNewDocs. Returns the timestamp of the page's last document even if that
	 * document was dropped, or null when no document passed the date checks.
	 */
	public Date removeOutdatedDocs(SolrDocumentList solrDocs, ProfileAlertMessage aMsg, Date updatedOnGmtNewerThan, List<IRSCommon> outNewDocs, HashMap<String, Integer> outSourceIdsDeleted) throws Exception {
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		List<String> cmnDocKeys = new ArrayList<String>();
		List<String> irrelevantDocs = new ArrayList<String>();

		for (SolrDocument s : solrDocs) {

			IRSCommon doc = new IRSCommon(s);

			// The alert-creation check applies to every source, including those exempt from the
			// cutoff check.
			if (doc.updatedOnGMTDate.before(aMsg.rule.alertCreatedOn)) {

				irrelevantDocs.add(doc.docKey);
				if(outSourceIdsDeleted.containsKey(doc.sourceId)) {
					outSourceIdsDeleted.put(doc.sourceId, outSourceIdsDeleted.get(doc.sourceId)+1);
				} else {
					outSourceIdsDeleted.put(doc.sourceId, 1);
				}
				
				continue;
			}

			if (!sourceIdsToIgnoreUpdatedOnCheck.contains(doc.sourceId)) {
				if (doc.updatedOnGMTDate.before(updatedOnGmtNewerThan)) {
					irrelevantDocs.add(doc.docKey);
					if(outSourceIdsDeleted.containsKey(doc.sourceId)) {
						outSourceIdsDeleted.put(doc.sourceId, outSourceIdsDeleted.get(doc.sourceId)+1);
					} else {
						outSourceIdsDeleted.put(doc.sourceId, 1);
					}
					continue;
				}
			}
			cmnDocKeys.add(doc.docKey);
			docs.add(doc);
		}

		if (irrelevantDocs.size() > 0) {
			LOG.info(String.format("Out of:%d irrelevant:%d docKeys:: [%s]", solrDocs.size(), irrelevantDocs.size(), StringUtils.join(irrelevantDocs, ",")));
		}

		// Documents skipped as already mailed are not added to outSourceIdsDeleted, so facet-based
		// counts still include them.
		HashSet<String> found = getDocKeysPresentInAlertSolr(cmnDocKeys, aMsg.alertId);
		for(IRSCommon doc: docs) {
			if(found.contains(doc.docKey)) {
				continue;
			}
			outNewDocs.add(doc);
		}
		
		// Documents removed only because they were already mailed still count here, so a page of
		// fully mailed documents keeps pagination going.
		if(docs.size() == 0) {
			return null;
		}
		
		return new IRSCommon(solrDocs.get(solrDocs.size()-1)).getTimestamp();
	}
	
	/**
	 * Sorts in place by updatedOn milliseconds, newest first; equal times compare as 0, and
	 * Collections.sort is stable, so ties keep their existing order.
	 */
	public void orderByUpdatedOnDesc(List<IRSCommon> docs) {

		Collections.sort(docs, new Comparator<IRSCommon>() {

			@Override
			public int compare(IRSCommon doc1, IRSCommon doc2) {
				if (doc1.getUpdatedOnGMTDate().getTime() == doc2.getUpdatedOnGMTDate().getTime()) {
					return 0;
				} else {
					return doc1.getUpdatedOnGMTDate().getTime() > doc2.getUpdatedOnGMTDate().getTime() ? -1 : 1;
				}
			}
		});

	}

	
	/**
	 * Replaces each document's slash-separated tag ids with a comma-joined list of active tag
	 * names for the profile. Non-integer or unknown ids are skipped with a warning, e.g. "3/x/7"
	 * with active tags {3: "A"} becomes "A".
	 */
	public void populateTagNames(List<IRSCommon> newDocs, int profileId) throws SQLException {
		
		HashMap<Integer, String> tags = ProfileTag.getActiveTags(profileId);
		LOG.info("Got: {} tags for profileId: {}", tags.size(), profileId);
		
		for(IRSCommon doc: newDocs) {
			
			String[] tagIds = StringUtils.split(doc.tags, '/');
			// StringUtils.split returns null for a null string; an empty string gives an empty
			// array, and the join below then yields "".
			if(tagIds == null) { // doc does not have any tags
				doc.tags = "";
				continue;
			}
			
			List<String> tagNames = new ArrayList<String>();
			
			for(String tagId: tagIds) {
				
				int tid;
				try {
					tid = Integer.valueOf(tagId);
				}
				catch (Exception e) {
					LOG.warn("Got non integer tagId: {} in tags for docKey: {}", tagId, doc.docKey);
					continue;
				}
				
				if (tags.containsKey(tid))
					tagNames.add(tags.get(tid));
				else
					LOG.warn("tagId: {} was not present in profile tags", tid);
			}
			doc.tags = StringUtils.join(tagNames, ',');
			
		}
		
	}

	/**
	 * Builds the shared template map: per-source counts, their sum as "total", the documents and
	 * the alertMessageId. It then sends one separate mail to each recipient from the database and
	 * to each extra address on the rule. A failure for one recipient is logged and reported
	 * through processForInternalAlert, and the remaining recipients are still processed.
	 */
	public void processSendAndSaveMail(ProfileAlertMessage aMsg, List<IRSCommon> docsToMail, List<String> docIdsToMail, HashMap<String, Object> sourceIdCountMap, String alertMessageId) throws SQLException, IOException, TemplateException {
		HashMap<String, Object> hm = new HashMap<String, Object>();
		int effectiveTotalDocs = 0; 
		
		for(Map.Entry<String, Object> entry: sourceIdCountMap.entrySet()) {
			effectiveTotalDocs += (Integer) entry.getValue();
		}

		LOG.info("effectiveTotalDocs: {}", effectiveTotalDocs);

		hm.putAll(sourceIdCountMap);
		hm.put("total", effectiveTotalDocs);
		hm.put("messages", docsToMail);
		hm.put("alertMessageId", alertMessageId);

		// A miss reloads the whole map and also resets the hourly refresh timer used by process().
		Appdetails app = companyApps.get(aMsg.rule.fromCompId);
		if (app == null) {
			companyApps = Appdetails.getCompIdAppsMap();
			compAppsUpdatedOn = new DateTime();
			app = companyApps.get(aMsg.rule.fromCompId);
		}
		
		List<ProfileAlertsTo> toUsers = ProfileAlertsTo.getProfileAlertToUsers(aMsg.alertId);
		List<String[]> toUsrTz = new ArrayList<String[]>();
		
		for (ProfileAlertsTo toUser : toUsers)
			toUsrTz.add(new String[] {toUser.emailId, toUser.timeZone});
		
		// Extra addresses from the rule carry no time zone of their own and are given "GMT".
		if (aMsg.rule.addlEmailIdsCsv != null)
		{
			for(String to: StringUtils.split(aMsg.rule.addlEmailIdsCsv , ','))
				toUsrTz.add(new String[] {to, "GMT"});
		}
		
		LOG.info("Total: {} email(s) to send using app auto_id: {}", toUsrTz.size(), app.auto_id);
		
		// alert solr is updated only once, by the first mail that succeeds in doing so
		boolean isUpdateInAlertSolr = true;
		for (int i=0; i<toUsrTz.size(); i++){
			
			try {
				
				LOG.info(String.format("[%d/%d]Processing mail for: %s tz: %s", i+1, toUsrTz.size(), toUsrTz.get(i)[0], toUsrTz.get(i)[1]));
				
				boolean alertSolrUpdated = sendAndSaveSeparateEmail(hm, aMsg, app, effectiveTotalDocs, docIdsToMail, alertMessageId, toUsrTz.get(i)[0], toUsrTz.get(i)[1], isUpdateInAlertSolr);
				
				// Once one send has recorded the document keys in alertSolr, later recipients skip
				// that write; if the write fails, the next recipient tries it again.
				if(alertSolrUpdated && isUpdateInAlertSolr)
					isUpdateInAlertSolr = false;
				
			} catch(Exception ex) {
				String err = new StringBuilder("While generating/saving email alert :: ").append(Utility.stringifyException(ex)).toString();
				processForInternalAlert(err);
				LOG.error(err);
			}
			
		}
				
	}

	/**
	 * Renders the body for the recipient's time zone, fills the subject and sends. The alertSolr
	 * write runs only after sendMail returns, so a send failure skips it. The error text is kept,
	 * and a mail row is inserted in every case, with status 1 when sent and -1 otherwise. Returns
	 * whether this call wrote the document keys to alertSolr.
	 */
	public boolean sendAndSaveSeparateEmail(HashMap<String, Object> hm, ProfileAlertMessage aMsg, Appdetails app, int effectiveTotalDocs, List<String> docIdsToMail, String alertMessageId, String toAddr, String toTimezone, boolean isUpdateInAlertSolr) throws SQLException, IOException, TemplateException {
		
		String mailBody = getAlertMail(hm, aMsg.rule, app, toTimezone);

		String mailSubject = config.ProfileAlertMailSubjectFormat;
		if(mailSubject != null) {
			// replaceFirst changes only the first occurrence of each placeholder; quoteReplacement
			// makes "$" or "\" in the alert name appear literally.
			mailSubject = mailSubject.replaceFirst("#alertName", Matcher.quoteReplacement(aMsg.rule.alertName));
			mailSubject = mailSubject.replaceFirst("#totalCount", Long.toString(effectiveTotalDocs));
		}

		boolean isSent = false; 
		boolean isUpdateInAlertSolrDone = false;
		String error = null;
		
		try {
			
			List<String> toAddress = new ArrayList<String>();
			toAddress.add(toAddr);
			isSent = sendMail(toAddress, app, mailSubject, mailBody);
	
			if(isUpdateInAlertSolr) {
				saveSentDocKeysInSolr(docIdsToMail, aMsg.alertId);
				isUpdateInAlertSolrDone = true;
			}
			
		} catch (Exception ex) {
			String err = new StringBuilder("While preparing/sending/caching email alert :: ").append(Utility.stringifyException(ex)).toString();
			error = err;
			processForInternalAlert(err);
			LOG.error(err);
		}

		ProfileAlertMail mail = new ProfileAlertMail();
		mail.alertId = aMsg.alertId;
		mail.alertMessageId = alertMessageId;
		mail.fromAppId = app.auto_id;
		mail.fromEmailId = app.notif_DefaultSendingAddr;
		// The stored body is passed through Utility.stripNonUtf8 first; the sent body is not.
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
	
	/**
	 * Builds the FreeMarker model and renders it to a string. Counts for some source keys are
	 * added in pairs (fb with fbm, tw with tdm, lk with lnc, rs with cs), and missing keys count
	 * as 0, e.g. fb=3 and fbm=2 give fbCount 5. A company-specific template is used when one
	 * exists, otherwise the configured default; both are looked up under the configured FTL
	 * directory.
	 */
	public String getAlertMail(HashMap<String, Object> messageMap, ProfileAlertRule rule, Appdetails app, String userTimezone) throws SQLException, IOException, TemplateException {

		StringBuffer mailBody = new StringBuffer();
		Configuration cfg;
		Template template;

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
		
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("fbCount", (fbCount == null ? 0 : fbCount) + (fbmCount == null ? 0 : fbmCount));
		model.put("twCount", (twCount == null ? 0 : twCount) + (tdmCount == null ? 0 : tdmCount));
		model.put("lkCount", (lkCount == null ? 0 : lkCount) + (lncCount == null ? 0 : lncCount));
		model.put("ytCount", ytCount == null ? 0 : ytCount);
		model.put("rsCount", (rsCount == null ? 0 : rsCount) + (csCount == null ? 0 : csCount));
		model.put("tmCount", tmCount == null ? 0 : tmCount);
		model.put("flCount", flCount == null ? 0 : flCount);
		model.put("gpCount", gpCount == null ? 0 : gpCount);
		model.put("igCount", igCount == null ? 0 : igCount);
		model.put("total", messageMap.get("total")); 
		model.put("messages", messageMap.get("messages")); 
		model.put("alertMessageId", messageMap.get("alertMessageId"));
		model.put("baseurl", app.appUrl);
		model.put("autoId", app.auto_id);
		model.put("userTimezone", userTimezone);
		
		model.put("profileName", rule.profileName);
		model.put("alertName", rule.alertName);
		model.put("today", new Date()); 
		
		cfg = new Configuration();
		
		String templeteName = CompanyTemplate.getTemplate(rule.fromCompId);
		
		if(templeteName != null) {
			template = cfg.getTemplate(config.ProfileAlertFtlDirectoryPath + "/" + templeteName);
		} else {
			template = cfg.getTemplate(config.ProfileAlertFtlDirectoryPath + "/" + config.ProfileAlertDefaultMailFtl);
		}

		Writer w = new StringWriter();
		template.process(model, w);
		w.close();

		mailBody.append(w.toString());
		
		return mailBody.toString();
	}


	/**
	 * Sends one HTML mail through the app's SMTP settings. The auth type is SSL when SSL is
	 * enabled in implicit mode, TLS when SSL is enabled without implicit mode, and NONE otherwise.
	 * Returns true whenever the mailer returns without throwing.
	 */
	public boolean sendMail(List<String> toAddrs, Appdetails simplyApp, String subject, String messageBody) throws AddressException, MessagingException, UnsupportedEncodingException {

		// A null port, SSL flag or implicit-mode flag is rejected before any connection, with a
		// message that names the app.
		if (simplyApp.notif_Port == null || simplyApp.notif_enableSSL == null || simplyApp.notif_implicitMode == null)
			throw new NullPointerException(new StringBuilder("port/enbleSSL/implitMode is null in app auto_id: ").append(simplyApp.auto_id).toString());

		LOG.info("Preparing mail using app auto_id: {}", simplyApp.auto_id);
		
		IRMailer.AuthType authType;
		if (simplyApp.notif_enableSSL) {
			if (simplyApp.notif_implicitMode)
				authType = IRMailer.AuthType.SSL;
			else
				authType = IRMailer.AuthType.TLS;
		}
		else
			authType = IRMailer.AuthType.NONE;

		IRMailer mailer = new IRMailer(simplyApp.notif_MailServer, simplyApp.notif_Port, simplyApp.notif_Username, simplyApp.notif_Password, authType);
		mailer.sendMail(simplyApp.notif_DefaultSendingAddr, simplyApp.app_name, toAddrs, subject, messageBody, "text/html; charset=\"utf-8\"", "quoted-printable", null);

		return true;
	}
	
	/**
	 * Returns the doc ids whose alert records for this alert already exist in alertSolr. Keys come
	 * from IRSAlert.generateDocKey with duplicates removed, and are queried in OR-joined batches
	 * of 200, e.g. 450 keys give the ranges [0,200), [200,400) and [400,450).
	 */
	public HashSet<String> getDocKeysPresentInAlertSolr(List<String> docIds, int alertId) throws Exception {
		HashSet<String> foundDocIds = new HashSet<String>();
		HashSet<String> foundDocKeys = new HashSet<String>();
		
		if (docIds == null || docIds.size() == 0)
			return foundDocIds;

		List<String> alertDocKeys = new ArrayList<String>();
		for(String docId: docIds) {
			String alertDocKey = IRSAlert.generateDocKey(docId, alertId);
			if(!alertDocKeys.contains(alertDocKey)) {
				alertDocKeys.add(alertDocKey);
			}
		}
		
		// query alert solr in batches of size
		int from = 0; int to;
		int size = 200;
		while (true) {
			if (from+size <= alertDocKeys.size())
				to = from + size;
			else
				to = alertDocKeys.size();

			// Rows equal to the batch length lets every key in the batch come back in one
			// response.
			QueryResponse resp = alertSolr.getResult("docKey:(" +  StringUtils.join(alertDocKeys.subList(from, to), " OR ") + ")", to - from);
			// A null result list ends the lookup, and later batches are then not queried.
			if (resp.getResults() == null)
				break;

			for (SolrDocument doc : resp.getResults()) {
				IRSAlert alert = new IRSAlert(doc);
				foundDocIds.add(alert.docId);
				foundDocKeys.add(alert.docKey);
			}

			// Stops once the current batch reaches the end of the key list; otherwise the window
			// moves forward by 200.
			if(from+size >= alertDocKeys.size()) {
				break;
			} else {
				from+=size;
			}
			
		}
  
		LOG.info(String.format("Total:%d notFound:%d => found:%d are [%s]", alertDocKeys.size(), alertDocKeys.size()-foundDocIds.size(), foundDocIds.size(), StringUtils.join(foundDocKeys, ",")));
		
		return foundDocIds;
	}

	
	/**
	 * Indexes one alert record per mailed doc id. createdOn and updatedOn start at the current UTC
	 * time and grow by 1 ms per record, e.g. three ids get t, t+1 and t+2 ms.
	 */
	public void saveSentDocKeysInSolr(List<String> docIds, int alertId) throws SolrServerException, IOException {

		List<IRSAlert> docs = new ArrayList<IRSAlert>();
		DateTime cur = DateTime.now(DateTimeZone.UTC);
		for (String docId: docIds) {
			IRSAlert doc = new IRSAlert();
			doc.alertId = alertId;
			doc.docId = docId;
			doc.docKey = IRSAlert.generateDocKey(docId, alertId);
			doc.createdOn = doc.updatedOn = cur.toDate();
			cur = cur.plusMillis(1);
			docs.add(doc);
		}

		IRSAlert.indexSolr(docs, alertSolr);

	}
	
	/**
	 * Posts the message with host name, class name, working directory name and NORMAL level. An
	 * unsuccessful response is turned into an exception and, like any other failure, only logged,
	 * so callers always continue.
	 */
	public void processForInternalAlert(String msg) {
		
		try {
			LOG.info("Sending internal alert");

			IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(), "IRProfileAlertKafkaConsumer", new File(System.getProperty("user.dir")).getName(), IRAlertLevel.NORMAL, new Date());
			if (!resp.success)
				throw new Exception(resp.error);

		} catch (Exception iex) {
			LOG.error(new StringBuilder("[IntrnalAlertFailed]Reason: ").append(Utility.stringifyException(iex)).toString());
		}
		
	}
			
	/**
	 * Expects the config file path as the first argument; the Kafka connector is shut down in
	 * finally whenever construction succeeded.
	 */
	public static void main(String[] args) {

		if (args.length < 1) {
			LOG.error("Provide kafka confFile at args[0]");
			return;
		}

		IRProfileAlertKafkaConsumer consumer = null;
		try {
			consumer = new IRProfileAlertKafkaConsumer(args[0]);
			consumer.run();
		} catch (Exception ex) {
			LOG.error(new StringBuilder("Top level error :: ").append(Utility.stringifyException(ex)).toString());
		}
		finally { 
			if(consumer != null) { 
				consumer.consumer.shutdown();
			}
		}
			
	}

	/**
	 * Calls process() repeatedly with a one-second pause between calls; an InterruptedException
	 * from either call ends run and reaches main's catch block.
	 */
	private void run() throws InterruptedException {
		while (true) {
			process();
			Thread.sleep(1000);
		}
	}
	
}
