/*
 * Copies documents for tracked profiles from the custom RSS crawl Solr index into the common Solr
 * index. runOnce loads a chunk of RkTracking entries, and for each one processRkEntry calls
 * ProcessEntry repeatedly. ProcessEntry queries the crawl index with the entry's query, oldest
 * timestamp first, converts each hit with getScmnFromCscrawlDoc and indexes the batch through
 * IRSCommon.indexSolr. The entry acts as the cursor: csLastTimestamp and csNumFound advance in
 * memory with each page, and they are saved once per entry together with csLastFetched.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.RkTracking;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMCustomRssDeprecated extends BMServiceBase {
	final static Logger LOG = LoggerFactory
			.getLogger(BMCustomRssDeprecated.class);
	private BMConfig conf;
	/**
	 * cmnSolr receives the converted documents, and cscrawlSolr is the source that is queried.
	 */
	private IRSolrServer cmnSolr, cscrawlSolr;

	private IRScoreUtil scoreUtil = null;
	private IRSiteAlexaUtil alexaUtil = null;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;

	public BMCustomRssDeprecated(String config) throws Exception {
		this.conf = new BMConfig(config);
		this.cmnSolr = new IRSolrServer(this.conf.CmnSolrUrl);
		this.cscrawlSolr = new IRSolrServer(this.conf.CustomRssCrawlSolrUrl);
		if (IRDal.DefaultConnStr == null) {
			// not overriden
			IRDal.DefaultConnStr = this.conf.ConnectionString;
		}
		// Each helper is created only when its endpoint or flag is set in the config. A disabled
		// helper stays null and is passed to IRSCommon.indexSolr as null.
		if (!Utility.isNullOrEmptyStr(this.conf.PriorityScoreApiEndPoint))
			this.scoreUtil = new IRScoreUtil(
					this.conf.PriorityScoreApiEndPoint, 10000, 60000);

		if (!Utility.isNullOrEmptyStr(this.conf.SiteAlexaApiEndPoint))
			this.alexaUtil = new IRSiteAlexaUtil(
					this.conf.SiteAlexaApiEndPoint, 10000, 60000);

		if (this.conf.UseTagUpdateApi)
			this.tagUtil = new IRTagUtil(20000, this.conf.TagGetUpdateApiEndPoint, this.conf.TagPutUpdateApiEndPoint);
		if(this.conf.UseSolrDocId)  this.idgen = new IRIdGenerator();
		if(this.conf.FirstIndexedEnabled) 
			this.firstIndexed = new IRFirstIndexedUtil(this.conf.FirstIndexedGetUpdatesApi,
					this.conf.FirstIndexedPutUpdatesApi, this.conf.DocIdEnabled);
	}

	public static void main(String[] args) throws Exception {
		// Exactly one argument, the config path, is accepted.
		if (args.length != 1)
			throw new Exception("Config file not provided");
		BMCustomRssDeprecated crss = new BMCustomRssDeprecated(args[0]);
		crss.run();
	}

	@Override
	void cleanup() {
		LOG.info("Cleaning up");
	}

	@Override
	void runOnce() throws InterruptedException {
		LOG.info("[ThreadStrat]");
		try {
			DateTime currDate = new DateTime();
			// Both cut-off dates are computed from the same current time and passed to
			// RkTracking.getEntries along with the configured chunk size.
			DateTime timestampOneYrOld = currDate.minusYears(1);
			LOG.info("One year old timestamp: {}", timestampOneYrOld);
			DateTime timestampTwoMnthsOld = currDate.minusMonths(2);
			LOG.info("Two months old timestamp: {}", timestampTwoMnthsOld);
			List<RkTracking> entries = RkTracking.getEntries(
					conf.CustomRssCrawlChunkSize,
					timestampOneYrOld.toDate(),
					timestampTwoMnthsOld.toDate());
			for (RkTracking entry : entries) {
				processRkEntry(entry);
			}
		} catch (InterruptedException iex) {
			// An interruption is rethrown, so the two-second pause below is skipped. Any other
			// failure is logged, and the pause still follows.
			throw iex;
		} catch (Exception ex) {
			LOG.error("Top level error :: " + Utility.stringifyException(ex));
		}
		Thread.sleep(2000);
	}

	void processRkEntry(RkTracking entry) throws Exception {
		try {
			// At most CustomRssCrawlNumberOfCalls pages are fetched per entry, and a page shorter
			// than CustomRssCrawlMaxDocs is taken as the last one. With MaxDocs 100 and 5 calls,
			// pages of 100, 100 and 37 documents end the loop after the third call.
			for (int i = 0; i < this.conf.CustomRssCrawlNumberOfCalls; i++) {
				if (ProcessEntry(entry) < this.conf.CustomRssCrawlMaxDocs) {
					LOG.info("Fetched all data for profile id: "
							+ entry.profileId);
					break;
				}
			}
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Error processing profile id: " + entry.profileId + " :: "
					+ Utility.stringifyException(ex));
			// For error, thread sleeps for 10s
			Thread.sleep(10000);
		}
		// This also runs after an error, so the cursor and count from pages indexed before the
		// failure are saved along with the fetch time. If insertUpdate throws, the exception
		// leaves this method and ends runOnce's loop over the remaining entries.
		entry.csLastFetched = DateTime.now().toDate();
		entry.insertUpdate();
	}

	/*
	 * For first entry: csLastTimestamp == null
	 */
	long ProcessEntry(RkTracking entry) throws Exception {
		LOG.info("Processing starts for profileId: " + entry.profileId);
		// The lower bound is one millisecond after the last copied timestamp, because a Solr range
		// in square brackets is inclusive. For example, a cursor of 10:00:00.000 queries from
		// 10:00:00.001. When there is no cursor yet, the range starts at *.
		String qry = String.format("searchText:%s AND timestamp:[%s TO *]",
				entry.query,
				entry.csLastTimestamp == null ? "*" : Utility.toSolrDate(new Date(entry.csLastTimestamp.getTime() + 1)));
		// Results are sorted by ascending timestamp and limited to MaxDocs, so the last document
		// on a page is the newest one and becomes the next cursor.
		QueryResponse resp = this.cscrawlSolr.getResult(qry, "timestamp",
				SolrQuery.ORDER.asc, this.conf.CustomRssCrawlMaxDocs);
		SolrDocumentList docList = resp.getResults();
		if (docList == null || docList.size() == 0) {
			LOG.info("No doc found in result");
			// Returning 0 makes processRkEntry treat the entry as complete whenever MaxDocs is
			// positive.
			return 0;
		}
		LOG.info(String.format(
				"Found: %d entries for profile id: %s, total remaining: %d",
				docList.size(), entry.profileId, docList.getNumFound()));
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		for (SolrDocument d : docList) {
			docs.add(getScmnFromCscrawlDoc(d));
		}

		// Indexing happens before the cursor moves, so if it throws, the same page is queried
		// again on the next visit.
		IRSCommon.indexSolr(docs, this.cmnSolr, this.tagUtil, this.alexaUtil, 
				this.scoreUtil, this.idgen, this.firstIndexed);

		entry.csNumFound += docList.size();
		// The cast expects the timestamp field to come back as a Date.
		entry.csLastTimestamp = (Date) docList.get(docList.size() - 1)
				.getFieldValue("timestamp");
		return docList.size();
	}

	IRSCommon getScmnFromCscrawlDoc(SolrDocument csDoc) throws ParseException {
		// Fields are copied under identical names with casts, so a stored value of a different
		// type raises a ClassCastException.
		IRSCommon doc = new IRSCommon();
		doc.collectionName = (String) csDoc.getFieldValue("collectionName");
		doc.postLink = (String) csDoc.getFieldValue("postLink");
		// The updated date starts out equal to the created date.
		doc.createdOnGMTDate = doc.updatedOnGMTDate = (Date) csDoc
				.getFieldValue("createdOnGMTDate");

		doc.title = (String) csDoc.getFieldValue("title");
		doc.profilePicUrl = (String) csDoc.getFieldValue("profilePicUrl");
		doc.name = (String) csDoc.getFieldValue("name");
		doc.context = (String) csDoc.getFieldValue("context");
		doc.description = (String) csDoc.getFieldValue("description");
		doc.classified = (Integer) csDoc.getFieldValue("classified");
		doc.sentiment = (Integer) csDoc.getFieldValue("sentiment");
		doc.urlMD5 = (String) csDoc.getFieldValue("urlMD5");
		doc.siteId = (Integer) csDoc.getFieldValue("siteId");
		doc.isComment = (Boolean) csDoc.getFieldValue("isComment");
		doc.postType = (String) csDoc.getFieldValue("postType");
		doc.a_grank = (Integer) csDoc.getFieldValue("a_grank");
		doc.a_arank = (Integer) csDoc.getFieldValue("a_arank");
		doc.a_contact_pers = (String) csDoc.getFieldValue("a_contact_pers");
		doc.phoneno = (String) csDoc.getFieldValue("phoneno");
		doc.addrs = (String) csDoc.getFieldValue("addrs");
		doc.email = (String) csDoc.getFieldValue("email");
		doc.city = (String) csDoc.getFieldValue("city");
		doc.state = (String) csDoc.getFieldValue("state");
		doc.country = (String) csDoc.getFieldValue("country");
		doc.twtScreenName = (String) csDoc.getFieldValue("twtScreenName");
		doc.url1 = (String) csDoc.getFieldValue("url1");
		doc.a_url = (String) csDoc.getFieldValue("a_url");
		doc.a_fromexcel = (Boolean) csDoc.getFieldValue("a_fromexcel");
		doc.sourceId = (String) csDoc.getFieldValue("sourceId");
		doc.lang = (String) csDoc.getFieldValue("lang");
		doc.tags = (String) csDoc.getFieldValue("tags");
		doc.sex = (String) csDoc.getFieldValue("sex");
		doc.age = (Integer) csDoc.getFieldValue("age");
		doc.searchText = (String) csDoc.getFieldValue("searchText");
		doc.stnostem = (String) csDoc.getFieldValue("stnostem");
		doc.docKey = (String) csDoc.getFieldValue("docKey");
		doc.indexDate = (Date) csDoc.getFieldValue("indexDate");
		doc.searchText_pt = (String) csDoc.getFieldValue("searchText_pt");
		doc.parentDocKey = (String) csDoc.getFieldValue("parentDocKey");
		// timestamp is set to the time of the copy rather than taken from the source document.
		doc.timestamp = new Date();
		return doc;
	}
}
