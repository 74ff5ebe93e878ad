/*
 * Runs as a polling service that, each cycle, takes ADMIN then COMPETITOR Facebook pages due for
 * fan processing and tallies per-user engagement from Solr documents into the database. For each
 * page, processPage builds a Solr query with buildQuery, limited to posts, comments and likes
 * newer than the page's stored creation-date watermark. savePageFans reads results in ascending
 * date chunks, folds them into one record per facebookId, and batch-inserts them. The newest date
 * read is then written back as the next watermark, together with any SQL error. Solr reads and
 * database writes each retry up to five times.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.FbFanEngagement;
import com.prinerel.bms.db.FbPageFanEngagement;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMFbPageFanEngagement extends BMServiceBase {
	final static Logger LOG = LoggerFactory.getLogger(BMFbPageFanEngagement.class);

	private BMConfig config;
	private IRSolrServer solr;

	public BMFbPageFanEngagement(String configFile) throws Exception {
		config = new BMConfig(configFile);
		// Only fills the shared default connection string when it is unset, so a value set earlier
		// in the process is kept.
		if(IRDal.DefaultConnStr == null) 
			IRDal.DefaultConnStr = config.ConnectionString;	
		solr = new IRSolrServer(config.CmnSolrUrl);
		solr.setReadTimeoutMs(300000); //5 min
	}

	@Override
	void cleanup() {
		LOG.info("Cleaning up");
	}

	@Override
	void runOnce() throws InterruptedException {
		try {
			process();
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
		}
		// Waits 5 seconds after every cycle, whether it succeeded or failed, before the base class
		// calls again.
		Thread.sleep(5000);
	}

	public void process() throws Exception {
		LOG.info("Strting new cycle");
		List<FbPageCommon> pages = FbPageCommon.getPagesForFan(PageType.ADMIN, new Date(), config.FbPageFanFetchCycleMins, 100);
		LOG.info("Got: {} ADMIN pages", pages.size());
		for (FbPageCommon p : pages) {
			LOG.info("Processing ADMIN pageId: {}, appId: {}", p.pageId, p.appId);
			processPage(p);
			LOG.info("Completed processing ADMIN pageId: {}, appId: {}", p.pageId, p.appId);
		}
		
		pages = FbPageCommon.getPagesForFan(PageType.COMPETITOR, new Date(), config.FbPageFanFetchCycleMins, 100);
		LOG.info("Got: {} COMPETITOR pages", pages.size());
		for (FbPageCommon p : pages) {
			LOG.info("Processing COMPETITOR pageId: {}, appId: {}", p.pageId, p.appId);
			processPage(p);
			LOG.info("Completed processing COMPETITOR pageId: {}, appId: {}", p.pageId, p.appId);
		}
	}

	public void processPage(FbPageCommon page) throws Exception {
		
		String err = null;
		Date latestDocCreatedDt = null;
		try {
			String query = buildQuery(null, page.pageId, page.appId, page.pageFanLastCreatedDt);
			// Passing a null profileId means no doc keys are collected, and fans go to the
			// page-fan table unless table reuse is configured.
			latestDocCreatedDt = savePageFans(config, solr, null, query);
		} catch (InterruptedException ex) {
			throw ex;
		} catch (SQLException ex) {
			err = new StringBuilder("Processing error: ").append(Utility.stringifyException(ex)).toString();
			LOG.error(err);
		} 
		
		// If nothing was read or the fetch failed, the old watermark is kept, so the next cycle
		// rereads from the same point.
		String latestDocCreatedDtStr = latestDocCreatedDt == null ? page.pageFanLastCreatedDt : Utility.toSolrDate(latestDocCreatedDt);
		FbPageCommon.updateLastPageFanStats(page.pageId, page.appId, new PageType[] {PageType.ADMIN, PageType.COMPETITOR}, new Date(), latestDocCreatedDtStr, err);
	}

	
	/**
	 * pageId wins over profileId-style queries; for pageId 42 and appId 7 the query starts
	 * "pageId:42 AND appId:7 AND sourceId:(fb OR fbc OR fbl) AND -facebookId:42", which excludes
	 * the page's own activity. The range {x TO *] excludes x itself, so the watermark document is
	 * not read twice; a null watermark gives {* TO *].
	 */
	public static String buildQuery(String profileQuery, Long pageId, int appId, String pageFanLastCreatedDt) throws Exception{
		if (pageId != null) {
			String qry = String.format("pageId:%d AND appId:%d AND"
					+ " sourceId:(fb OR fbc OR fbl) AND -facebookId:%d "
					+ " AND createdOnGMTDate:{%s TO *]",
					pageId,
					appId, 
					pageId,
					pageFanLastCreatedDt == null ? "*" : pageFanLastCreatedDt);
			return qry;
		}
		if (profileQuery != null) {
			String qry = String.format("(%s) AND appId:%d AND"
					+ " sourceId:(fb OR fbc OR fbl)"
					+ " AND createdOnGMTDate:{%s TO *]",
					profileQuery,
					appId,
					pageFanLastCreatedDt == null ? "*" : pageFanLastCreatedDt);
			return qry;
		}

		throw new Exception("one of pageId or profileQuery must be present");
	}
	
	public static Date savePageFans(BMConfig config, IRSolrServer solr, Integer profileId, String qry) throws Exception {
		Map<Long,FbFanEngagement> fans = new HashMap<Long,FbFanEngagement>();
			
		int start = 0;
		int limit = config.FbPageFanSolrQueryChunkSize;
		// With 1000 max docs and chunks of 300, this is ceil(3.33) = 4 fetches.
		int maxIteration = (int)Math.ceil(config.FbPageFanMaxDocsToProcess / (double)limit);
		Date latestDocCreatedDt = null;
		boolean finished = false;
		for (int i = 1; i <= maxIteration; i++) {
			LOG.info("Top iteration: [{}/{}]", i, maxIteration);
			QueryResponse resp = getDataFromSolr(solr, qry, start, limit);

			LOG.info("Docs found: {}", resp.getResults().size());
			List<String> dockeys = new ArrayList<String>();
			for (SolrDocument d : resp.getResults()) {
				IRSCommon doc = new IRSCommon(d);
				// Skips documents missing app or page ids, and any written by the page itself.
				if (doc.appId == null || doc.pageId == null || doc.pageId.equals(doc.facebookId))
					continue;
				if (profileId != null) 
					dockeys.add(doc.docKey);
				
				// Results come sorted by createdOnGMTDate ascending, so the last kept document
				// is the newest one read and becomes the next watermark.
				latestDocCreatedDt = doc.createdOnGMTDate;
				
				updateFan(fans, doc, profileId);				
			}
			
			// Counts raw results, not kept ones, so skipped documents do not cause an early stop.
			if (resp.getResults().size() < limit) {
				LOG.info("Reached bottom of response stack");
				finished = true;
			}
			start += limit;
			// Shrinks the last chunk so the total never exceeds the maximum: with 1000 and 300,
			// starts run 0, 300, 600, 900, and the fourth fetch asks for 1000 - 900 = 100.
			limit = start + limit < config.FbPageFanMaxDocsToProcess ? limit : config.FbPageFanMaxDocsToProcess - start;
			if (finished) break;
		}
		
		LOG.info("Total: {} fans found, inserting to table", fans.size());
		// The page-fan table is used only for page runs without table reuse; otherwise the general
		// fan table receives the batch.
		insertFans(fans.values(), (!config.FbPageFanReuseTable && profileId == null));
		
		return latestDocCreatedDt;
	}
	

	private static void updateFan(Map<Long,FbFanEngagement> fans, IRSCommon doc, Integer profileId) throws Exception {
		// The first document for a facebookId supplies the record's identity fields; later ones
		// only bump its counters.
		if (fans.containsKey(doc.facebookId)) {
			FbFanEngagement fan = fans.get(doc.facebookId);
			fan = updateCounts(doc, fan);		
		} else {
			FbFanEngagement fan = new FbFanEngagement();
			fan.profileId = profileId;
			fan.pageId = doc.pageId;
			// A non-numeric appId throws here and aborts the whole page, not just this document.
			fan.appId = Integer.parseInt(doc.appId);
			fan.facebookId = doc.facebookId;
			fan.name = doc.fbUserName;
			fan.sex = doc.sex;
			fan.postsCnt = 0; fan.commentsCnt = 0; fan.likesCnt = 0;
			fan.sentiPosCnt = 0; fan.sentiNeuCnt = 0; fan.sentiPosCnt = 0;
			fan = updateCounts(doc, fan);
			fans.put(fan.facebookId, fan);		
		}
	}

	private static FbFanEngagement updateCounts(IRSCommon doc,
			FbFanEngagement fan) {
		// A sourceId outside fb, fbc and fbl changes no activity count; only sentiment values 1,
		// -1 and 0 are counted.
		if (doc.sourceId.equals("fb"))
			fan.postsCnt++;
		else if (doc.sourceId.equals("fbc"))
			fan.commentsCnt++;
		else if (doc.sourceId.equals("fbl"))
			fan.likesCnt++;
		
		if (doc.sentiment != null) {
			if (doc.sentiment == 1) 
				fan.sentiPosCnt++;
			else if (doc.sentiment == -1)
				fan.sentiNegCnt++;
			else if (doc.sentiment == 0)
				fan.sentiNeuCnt++;
		}
		 return fan;
	}

	private static QueryResponse getDataFromSolr(IRSolrServer solr, String qry, int start, int limit) throws InterruptedException, IOException{
		
		// Results must be ascending by createdOnGMTDate for the watermark to be correct. Each
		// failure waits 2 minutes, including the fifth, before the IOException is thrown.
		for (int i = 1; i <= 5; i++) {
			try {
				LOG.info("[TRY {}/5]Getting docs from solr", i);
				return solr.getResult(qry, "createdOnGMTDate", SolrQuery.ORDER.asc, limit, null, null, start);
			} catch(SolrException | SolrServerException sx){
				LOG.error("[SOLR_ERROR]Could not fetch docs:: {}", Utility.stringifyException(sx));
				LOG.info("Will try again in 2 minutes");
				Thread.sleep(120000);
				if (i == 5) 
					throw new IOException("Could not fetch data even after 5 tries", sx);
			}
		}
		return null;
	}

	private static void insertFans(Collection<FbFanEngagement> fans, boolean isPageFan) throws Exception{
		if (fans.size() == 0) {
			LOG.info("No fans to save in db");
			return;
		}
		
		// Every record in the batch gets the same created and updated time.
		Date now = new Date();
		for (FbFanEngagement f: fans) {
			f.updatedOn = now;
			f.createdOn = now;
		}
		
		for (int i = 1; i <= 5; i++) {
			try {
				LOG.info("[TRY {}/5]Inserting page fans into db", i);
				if (isPageFan) 
					FbPageFanEngagement.insertUpdatePageFansBatch(fans);
				else 
					FbFanEngagement.insertUpdatePageFansBatch(fans);
				break;
			} catch(SQLException sqx){
				throw sqx;
			} catch(Exception ex){
				LOG.error("Could not insert/update fans engaged:: {}", Utility.stringifyException(ex));
				Thread.sleep(2000);
				if (i == 5) 
					throw new Exception("Could not sava fans data even after 5 tries", ex);
			}
		}
	}
}
