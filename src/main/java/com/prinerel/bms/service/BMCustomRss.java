/*
 * Polls site mappings whose fetch is due and fetches each site's settings from a configured HTTP
 * API in one call. For each site it reads new crawl rows from one Solr core, using the stored
 * _version_ as a cursor. It runs each page's HTML through the site's filter rules to get posts and
 * comments, and maps them into common documents. The documents go through language, sentiment, age
 * and gender analysis and are then indexed into a second Solr core. The alertMap field persists
 * across passes: sites with a silent crawler or nothing extracted are added, and removed when they
 * recover. Once enough hours pass since the last alert, the map is written to a spreadsheet and an
 * internal alert is sent with an encoded attachment.
 */
package com.prinerel.bms.service;

import com.google.gson.Gson;
import com.prinerel.bms.cs.CrssHtmlFilterRules;
import com.prinerel.bms.cs.RuleResult;
import com.prinerel.bms.cs.AlertObjs;
import com.prinerel.bms.cs.ApiSiteIds;
import com.prinerel.bms.cs.SiteList;
import com.prinerel.bms.cs.SiteListData;
import com.prinerel.bms.cs.SiteMap;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.solrutils.types.IRSCustomSite;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * main builds the service and calls run from the base class; runOnce overrides the base hook so
 * each cycle does one crssMain pass.
 */
public class BMCustomRss extends BMServiceBase {

	static final Logger LOG = LoggerFactory.getLogger(BMCustomRss.class);
	private BMConfig conf;
    private IRSolrServer csSolr;
    private IRSrvUtil srvUtil;
    private IRScoreUtil scoreUtil = null;
    private IRSiteAlexaUtil alexaUtil = null;
    private IRTagUtil tagUtil = null;
    private IRIdGenerator idgen = null;
    private IRFirstIndexedUtil firstIndexed = null;
    private IRSolrServer httpsolr;
    private Gson gson;
    /**
     * Keyed by profile name; each value is {profileName, siteId, hours not fetched, hours not
     * indexed, message} in that order. processForInternalAlert reads it by position and
     * alertMapping casts the slots to String, Integer, Long, Long, String. Entries stay until the
     * site produces rows or documents again, so an unresolved site is reported in every later
     * alert.
     */
    private Map<String, Object[]> alertMap;
		
    
	
	/**
	 * IRDal's shared default connection string is set only when still null, so the first config
	 * loaded in the process decides it. The tag, id and first-indexed helpers stay null unless
	 * enabled in config, and the score and Alexa helpers are null here; all are handed unchanged
	 * to IRSCommon.indexSolr.
	 */
	public BMCustomRss(String config) throws Exception{
	
		this.gson = new Gson();
		this.alertMap  = new HashMap<String, Object[]>();
		this.conf = new BMConfig(config);
        if (IRDal.DefaultConnStr == null) {
            IRDal.DefaultConnStr = conf.ConnectionString;
        }
    	csSolr = new IRSolrServer(conf.CsSolrUrl, conf.CrssConnTimeout,conf.CrssReadTimeout);
        if (conf.UseTagUpdateApi) {
            this.tagUtil = new IRTagUtil(20000, conf.TagGetUpdateApiEndPoint, conf.TagPutUpdateApiEndPoint);
        }
        if (conf.UseSolrDocId) {
            this.idgen = new IRIdGenerator();
        }
        if (conf.FirstIndexedEnabled) {
            this.firstIndexed = new IRFirstIndexedUtil(conf.FirstIndexedGetUpdatesApi, conf.FirstIndexedPutUpdatesApi, conf.DocIdEnabled);
        }
        httpsolr = new IRSolrServer(conf.CmnSolrUrl);
        // 5*60*1000 = 300,000 ms, a five-minute read timeout for the common core that indexSolr
        // writes to.
        httpsolr.setReadTimeoutMs(5*60*1000);
        srvUtil = new IRSrvUtil(conf.TextAnalysisServerUrl,conf.TextAnalysisServerUrlJava,conf.BmApiReadTimeOutMs);

	}
	
	/**
	 * Exactly one argument, the config path, is required; failures while constructing or running
	 * are logged and not rethrown.
	 */
	public static void main(String[] args) throws Exception{
	
		if (args.length != 1)
			throw new Exception("Config file not provided");
		try{
			BMCustomRss rss=new BMCustomRss(args[0]);
			rss.run();
            
		}catch(Exception ex){
			
			LOG.error("Exception :: " + Utility.stringifyException(ex));
		}
		
	}
	
	/**
	 * InterruptedException is rethrown so a stop request ends the loop; other errors are logged.
	 * Together with the pause in crssMain's finally block, each cycle waits about ten seconds
	 * after its work.
	 */
	@Override
	void runOnce() throws InterruptedException
    {
        try
        {
            crssMain();
        }
        catch (InterruptedException iex) {
            throw iex;
        }
        catch (Exception ex) {
            LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
        }
        Thread.sleep(5 * 1000);
    }
	
	/**
	 * Gson turns the list into {"siteId":[...]}, e.g. [3,7] gives {"siteId":[3,7]}. That text is
	 * appended as-is to CrssApiUrl and the GET response body is returned.
	 */
	public String callApi(List<Integer> lst) throws Exception{
		
		ApiSiteIds apisiteId=new ApiSiteIds();
		apisiteId.siteId = lst;
		 String jsonSiteIdApi = gson.toJson(apisiteId); 
		 IRHttpUtility hu = new IRHttpUtility();
		 String myUrl=conf.CrssApiUrl+jsonSiteIdApi;
		 return hu.get(myUrl);
	}

	        
	void crssMain() throws InterruptedException {
		
		LOG.info("[ThreadStart]: CrssMain");
		try {
			// The cutoff passed in is now minus CRssUpdateMins minutes; with 30 it is half an hour
			// ago.
			List<SiteMap> entries = SiteMap.getEntriesToFetch(new DateTime().minusMinutes(conf.CRssUpdateMins).toDate());

			LOG.info("Got {} entries to fetch ", entries.size());

			if (entries.size() != 0) {

				List<Integer> siteIdList = new ArrayList<Integer>();
				// Keyed by siteId so each API record can be attached to its mapping; if two
				// entries share a siteId, only the last one is kept.
				Map<Integer, SiteMap> mapEntries = new HashMap<Integer, SiteMap>();
				for (SiteMap e : entries) {
					siteIdList.add(e.siteId);
					mapEntries.put(e.siteId, e);
					 
				}
				String jsonResponse = callApi(siteIdList);
				SiteListData sld = gson.fromJson(jsonResponse, SiteListData.class);
				for (SiteList en : sld.data) {
					int siteId = en.siteId;
					// Each returned siteId must be one that was requested, since a missing key
					// yields null here and the resulting exception ends the whole pass in the
					// catch below.
					mapEntries.get(siteId).siteList = en;
				}
				// Mappings the API did not answer keep siteList null, which processing handles by
				// disabling them.
				for (SiteMap siteMap : mapEntries.values()) {
						processing(siteMap);
				}
			}
			
			if(conf.crssAlertFlag){
			LOG.info("Size of AlertObjectList is {}", alertMap.size());
			// Hours are truncated, so 235 minutes since the last alert counts as 3; with
			// CrssAlertInterval at 4, no alert is sent yet.
			long diffForaAlert = diffInDatesInHrs(SiteMap.getlastAlertSent(),new Date());
			if (diffForaAlert >= conf.CrssAlertInterval) {
				processForInternalAlert(alertMap);
				}
			}
		} catch (Exception ex) {
			LOG.error("[Crss]: Exception {} ", Utility.stringifyException(ex));
		
		} finally {
			// Runs after failures too; an interrupt during this sleep propagates to runOnce.
			Thread.sleep(5 * 1000);
		}
		

	}

	
	
	/**
	 * A mapping without an API record is disabled via updateMapStatus and not fetched. Otherwise
	 * updateFetched is called whether searchAndStore succeeds or throws, so one failing site does
	 * not stop the rest. A SQLException from those updates reaches crssMain's catch and ends the
	 * pass.
	 */
	private void processing(SiteMap siteMap) throws SQLException{
		
		 if (siteMap.siteList == null) {
			LOG.info("No entry was found for siteId {}",siteMap.siteId);
			siteMap.updateMapStatus();
			LOG.info("Disabling the Entry for siteId : {}",siteMap.siteId);
			return;
		}
		SiteList siteList = siteMap.siteList;
		try {
			int numFound = 0;
			searchAndStore(siteList, numFound, siteMap.lastVersion,siteMap);
			siteMap.updateFetched();	
			}
		catch (Exception ex2) {
			LOG.error("[Crss]: While fetching SiteId: {} and [ERROR] : {}",siteMap.siteId,Utility.stringifyException(ex2));
			
			siteMap.updateFetched();
		}
		
	}
	
	
	
	/**
	 * Reads at most CrssSolrRows crawl rows for the profile, tracks crawl-silence alerts, extracts
	 * documents and indexes them, then records how many were extracted in siteMap.numFound.
	 */
	private void searchAndStore(SiteList entry, int numFound, long version,SiteMap siteMap) throws Exception {

		// The lower bound is exclusive, so the document at lastVersion is not read again on the
		// next pass. Rows come in ascending _version_, so the last row is the newest one.
		String q = String.format("path:%s AND _version_:{%d TO *]",entry.profileName,version);
		QueryResponse resp = csSolr.getResult(q, "_version_", SolrQuery.ORDER.asc,conf.CrssSolrRows);
		numFound = 0;
		// Hours since the newest crawl row seen in an earlier pass for this mapping.
		long diff=diffInDatesInHrs(siteMap.lastNutchFetched,new Date());
		
		// An empty result raises an alert only after CrssLtNutchInterval hours of silence; both
		// hour slots get the same value. For example, 30 silent hours with an interval of 24
		// stores {name, id, 30, 30, ""}. An existing entry is not overwritten, so its counts stay
		// as first recorded.
		if(resp.getResults().size()==0 && diff >= conf.CrssLtNutchInterval){
			if(!alertMap.containsKey(entry.profileName)){
			alertMap.put(entry.profileName,new Object[]{entry.profileName,entry.siteId,diff,diff,""});
			}	
			return;
		}
		else if(resp.getResults().size()!=0 && alertMap.containsKey(entry.profileName)){
			alertMap.remove(entry.profileName);
		}
		// No new crawl rows: there is nothing to build documents from.
		if(resp.getResults().size()==0)
			return;
		// getDocuments also advances siteMap.lastVersion and lastNutchFetched, so the next query
		// starts after these rows.
		List<Map<String,IRSCommon>> resultsList= getDocuments(entry, resp.getResults(), numFound,siteMap);
		for(Map<String,IRSCommon> rstLst :resultsList){
		List<IRSCommon> docs = new ArrayList<IRSCommon>(rstLst.values());
		LOG.info("Got {} Docs for indexing ",docs.size());
	
			try {
				// Errors are logged per batch so numFound is still set below.
				analyzeAndIndex(docs, entry);
			} catch (Exception ex) {
				LOG.error(String.format("Got Error: %s", Utility.stringifyException(ex)));
			}
		
			}
		// getDocuments always returns a one-element list, so index 0 exists; the count is the
		// number of distinct docKeys extracted.
		siteMap.numFound= resultsList.get(0).size();
		
	}
	
	/**
	 * Prefixes docKey and parentDocKey with cs_, so abc becomes cs_abc. indexdate fills the index,
	 * created and updated dates alike. searchText joins description and title with a space, and
	 * String.format renders a null title as the text null.
	 */
	public static IRSCommon getSCommonDocument(IRSCustomSite cs) {

        IRSCommon doc = new IRSCommon();
        doc._version_=cs._version_;
        doc.a_contact_pers= cs.a_contact_pers;
        doc.addrs=cs.addrs;
        doc.a_arank=cs.alexa_pagerank;
        doc.city=cs.city;
        doc.collectionName=cs.collectionName;
        doc.country=cs.country;
        doc.description=cs.description;
        doc.docKey = String.format("cs_%s",cs.docKey);
        doc.email=cs.email;
        doc.context=cs.file_content;
        doc.a_grank=cs.google_pagerank;
        doc.indexDate=cs.indexdate;
        doc.isComment= cs.isComment;
        if (cs.parentDocKey != null)
            doc.parentDocKey = String.format("cs_%s",cs.parentDocKey);
        doc.phoneno=cs.phoneno;
        doc.profilePicUrl =cs.profilePic;
        doc.pageId =cs.segment;
        doc.siteId=cs.siteId;
        doc.a_url=cs.siteName;
        doc.state=cs.state;
        doc.timestamp =cs.timestamp;
        doc.title=cs.title;
        // Formatting with %s converts whatever SiteListType holds to text, null included.
        doc.postType=String.format("%s", cs.SiteListType);
        doc.postLink= cs.URL;
        doc.name = cs.username;
        doc.createdOnGMTDate = cs.indexdate;
        doc.updatedOnGMTDate = cs.indexdate;
        doc.sourceId = "cs";
        doc.searchText = String.format("%s %s", doc.description, doc.title);
        doc.rating = cs.rating;
        doc.maxRating = cs.maxRating;
        return doc;
    }
	
	/**
	 * Analysis must come first: it fills lang, sentiment, age and sex on each document before
	 * indexSolr writes them.
	 */
	private void analyzeAndIndex(List<IRSCommon> docs, SiteList entry) throws Exception{
		
		analyzeText(docs,srvUtil);
		IRSCommon.indexSolr(docs, httpsolr, tagUtil, alexaUtil, scoreUtil, idgen, firstIndexed);
		
	}
	
	
	/**
	 * Collects all rows into one map from docKey to document, so a key produced by several pages
	 * is kept once, from the first page. Also updates the cursor, the last-indexed time and the
	 * extraction alert for the site.
	 */
	private List<Map<String,IRSCommon>>  getDocuments(SiteList entry, SolrDocumentList SolrdocList,int count,  SiteMap siteMap) throws Exception{
		
		List<Map<String,IRSCommon>> resultsList= new ArrayList<Map<String,IRSCommon>>();
		// One object is reused for every row; only its URL, content, title and date are passed on
		// to GetDocsFromHtml.
		IRSCustomSite doc=new IRSCustomSite();
		Map<String, IRSCommon> results = new HashMap<String, IRSCommon>();
		if(SolrdocList.size()!=0){
		// Rows are in ascending _version_ order, so the last row supplies the new cursor and crawl
		// time. Both are stored before extraction, so rows that fail extraction are not read again
		// on later passes.
		siteMap.lastVersion=(long) SolrdocList.get(SolrdocList.size()-1).getFieldValue("_version_"); 
		siteMap.lastNutchFetched =(Date) SolrdocList.get(SolrdocList.size()-1).getFieldValue("timestamp");
		}
	    // Only the last failure's trace and cause survive for the alert message.
	    String exceptionString= "";
	    String exReasonString= "";
		for (SolrDocument Sdoc : SolrdocList) {
			doc.collectionName=entry.profileName;
			doc.siteId=entry.siteId;			
			doc.description="";
			doc.SiteListType=entry.type;
			doc.country=entry.country;
			doc.city=entry.city;
			doc.state=entry.state;
			doc.a_contact_pers=entry.contact_person;
			doc.phoneno=entry.phone;
			doc.addrs=entry.address;
			doc.email=entry.email;
			doc.google_pagerank=entry.google_pagerank;
			doc.alexa_pagerank=entry.alexa_pagerank;
			doc.twitter_handle=entry.twitter_handle;
			doc.facebook_handle=entry.facebook_handle;
			doc.siteName=entry.siteName;
			doc.indexdate = (Date) Sdoc.getFieldValue("timestamp");
			doc.URL = (String) Sdoc.getFieldValue("URL");
			doc.title=(String) Sdoc.getFirstValue("title");
			doc.file_content= (String) Sdoc.getFieldValue("file_content");
			doc.collectionName= (String) Sdoc.getFieldValue("path");
			// Without a filter rule every row is skipped, which leaves the map empty and leads to
			// a not-indexed alert below.
			if(entry.htmlFilterRule==null){
				LOG.warn("Html rule was null.");
				continue;
			}
			if(doc.file_content==null || doc.file_content.isEmpty()){
				LOG.info("No html content in crawl doc for URL:{}",doc.URL);
				continue;
			}
			try{
			LOG.info("Applying rule for url: {}",doc.URL);
			// A failure on one page is recorded and logged, and the loop moves on to the next row.
			GetDocsFromHtml(results,entry,doc.URL,doc.file_content,doc.title,doc.indexdate);
			LOG.info("Success");
			}catch(Exception ex){
				exceptionString=Utility.stringifyException(ex);
				exReasonString=String.valueOf(ex.getCause());
				LOG.error("{}",Utility.stringifyException(ex));
			}
			
			}
		resultsList.add(results);
		count=resultsList.get(0).size();
		// With nothing extracted, the entry stores 0 hours not fetched, which
		// processForInternalAlert counts as a code crawling issue, plus the hours since the last
		// successful extraction. The message carries the last exception, if any.
		if(count==0){
			long indexedDiff=diffInDatesInHrs(siteMap.lastIndexed,new Date());
			if(!alertMap.containsKey(entry.profileName)){
					if(exceptionString.isEmpty()){
				alertMap.put(entry.profileName,new Object[]{entry.profileName,entry.siteId,0L,indexedDiff,""});
					}else{
			alertMap.put(entry.profileName,new Object[]{entry.profileName,entry.siteId,0L,indexedDiff,"URL:"+entry.searchUrl+"\n"+"  Reason : "+exReasonString+"\n"+
			"Trace: "+exceptionString});
					}
			}
		}
		else if(count!=0){
			// lastIndexed marks the last pass that extracted at least one document.
			siteMap.lastIndexed =new Date();
			if(alertMap.containsKey(entry.profileName)){
				alertMap.remove(entry.profileName);
			}
		}
		LOG.info("Got {} documents from Solr Result.",count);
		return resultsList;
		
		
	}
	
	
	
	/**
	 * Parses the site's rule JSON and applies it to one page. A parse failure, a null rule object,
	 * a failure inside Apply or a null result all end in the exception at the bottom, which wraps
	 * any recorded cause. Each result is mapped to a document and added to results under its
	 * docKey.
	 */
	private void GetDocsFromHtml(
    		Map<String, IRSCommon> results, 
    		SiteList entry, 
    		String url, 
    		String html, 
    		String title, 
    		Date refDate) throws Exception {
    	Date indexDt = refDate;
		CrssHtmlFilterRules rules = new  CrssHtmlFilterRules();
    	boolean disable = false;
    	Exception disableEx = null;
    	try{
    		rules = CrssHtmlFilterRules.GetObject(entry.htmlFilterRule);
    	}
    	catch(Exception ex){
    		disable = true;
    		disableEx = ex;
    	}
    	
    	if (rules == null) {
    		disable = true;
    	}
    	
    	List<String> errors = new ArrayList<String>();
    	List<RuleResult> newDocs = new ArrayList<RuleResult>();
    	
    	try {
    		newDocs = rules.Apply(url, html, errors, refDate);
    	}
    	catch(Exception ex){
    		disable = true;
    		disableEx = ex;
    	}
		if (!disable && newDocs != null) {
			
			
	    	// Holds the docKey of the latest non-comment result, so each comment is linked to the
	    	// post before it in rule output; comments that come before any post are skipped.
	    	String pKey = "";
			for (RuleResult newDoc : newDocs) {
				IRSCustomSite nResult = new IRSCustomSite();
				nResult.URL = newDoc.url;
				// Items without their own date get the current time.
				nResult.indexdate = newDoc.date == null ? new DateTime().toDate() : newDoc.date;
				nResult.description = newDoc.content == null ? "" : newDoc.content;
				nResult.docKey = newDoc.docKey;
				nResult.collectionName = entry.profileName;
				nResult.isComment = newDoc.isComment;
				nResult.siteId = entry.siteId;
				nResult.profilePic = newDoc.profilePic;
				nResult.username=newDoc.username;
				nResult.country=entry.country;
				nResult.SiteListType=entry.type;
				nResult.city=entry.city;
				nResult.state=entry.state;
				nResult.a_contact_pers=entry.contact_person;
				nResult.phoneno=entry.phone;
				nResult.addrs=entry.address;
				nResult.email=entry.email;
				nResult.google_pagerank=entry.google_pagerank;
				nResult.alexa_pagerank=entry.alexa_pagerank;
				nResult.twitter_handle=entry.twitter_handle;
				nResult.facebook_handle=entry.facebook_handle;
				nResult.siteName=entry.siteName;
				nResult.rating = newDoc.rating;
				nResult.maxRating = newDoc.maxRating;
				
				if(!newDoc.isComment){
					
					pKey = newDoc.docKey;
					LOG.info("pKey : {}",pKey);
						 // A post's title falls back to the page title when the rule gave none or
						 // an empty one.
						 nResult.title = newDoc.title == null || newDoc.title.isEmpty() ? title : newDoc.title;
				}
				else if(pKey != ""){
						 nResult.title = newDoc.title == null ? title : "";
						 nResult.parentDocKey = pKey;
				}
				else
					continue;
				
				// The first document for a docKey wins; later duplicates from this or other pages
				// are dropped.
				if (!results.containsKey(nResult.docKey)){
					
			    IRSCommon scmn = getSCommonDocument(nResult);
				// indexDate is set to the page's crawl time, while the created and updated dates
				// keep the item's own date from getSCommonDocument.
				scmn.indexDate=indexDt;
				results.put(nResult.docKey,scmn);
				   
				}
			}
		}
		else{
			throw new Exception("While forming rule object", disableEx);
		}
	}
	
	
	
/**
 * Both times are cut to whole seconds, and the difference is divided by 3600, truncating toward
 * zero; 7,199 seconds apart gives 1. A start after the end gives zero or a negative count, and a
 * null date throws.
 */
public long diffInDatesInHrs(Date startDate,Date endDate){

    long newDate=endDate.getTime()/1000;
    long oldDate=startDate.getTime()/1000;

    return (newDate-oldDate)/3600;

}
	
    /**
     * The casts match the slot types in alertMap values; a long stored there is autoboxed to Long,
     * and a mismatch throws ClassCastException.
     */
    public AlertObjs alertMapping(Object profileName,Object siteId,Object notFetchedSince,Object notIndexedSince,Object msg){
	  
	AlertObjs ob=new AlertObjs();
	ob.profileName=(String) profileName;
	ob.siteId=(Integer) siteId;
	ob.notFetchedSince=(Long) notFetchedSince;
	ob.notIndexedSince=(Long) notIndexedSince;
	ob.rNeMsg=(String) msg;
	return ob;
    
    }
	 /**
	  * Turns every map entry into an AlertObjs, counts the two issue types, writes the spreadsheet
	  * and sends one alert. An IOException from encoding the attachment propagates to crssMain;
	  * failures of the send itself are only logged.
	  */
	 public void processForInternalAlert(Map<String, Object[]> alertMap) throws IOException{
    	 
    List<AlertObjs> alertObjsLst=new ArrayList<AlertObjs>();
	for(Object[] objs:alertMap.values()){
		
		alertObjsLst.add(alertMapping(objs[0],objs[1],objs[2],objs[3],objs[4]));
	}
	int nutchCrawlCnt=0;
	for(AlertObjs val: alertObjsLst){
	
		// searchAndStore stores the crawl silence in hours here, while getDocuments stores 0, so a
		// positive value marks a crawler issue.
		if(val.notFetchedSince > 0){
			nutchCrawlCnt++;
		}
	}
		int codeCrawlCnt=alertObjsLst.size()-nutchCrawlCnt;
		IRInternalAlertUtil internalAlert= new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);
		// For example, 3 positive entries out of 5 give "Nutch Crawling issue : 3<br> Code
		// Crawling issue : 2".
		String msg= "Nutch Crawling issue : "+nutchCrawlCnt +"<br>"+" Code Crawling issue : "+codeCrawlCnt;
		// Sorts the list in place and writes alertMap.xlsx before the configured file is encoded
		// for the attachment.
		createXlsx(alertObjsLst);
		String encodedFile=base64Encoding(conf.CrssEncodedFile);
		LOG.info("Msg : {} ",msg);
		try {
         // Sends the host name, the service name and the canonical working directory path. A
         // response without success is turned into an exception, so it is logged the same way as a
         // failed call.
         IRAlertResponse resp = internalAlert.sendAlertAlongwithAttachment(msg, InetAddress.getLocalHost().getHostName(),"BMCustomRss", new File(System.getProperty("user.dir")).getCanonicalPath(), IRAlertLevel.NORMAL,new Date(), encodedFile);
           LOG.info("IRAlertResponse resp : {}", resp);
            if (!resp.success)
                throw new Exception(resp.error);
        }
		catch (Exception iex) {
            LOG.error("[IntrnalAlertFailed]"+"Reason: "+Utility.stringifyException(iex));            
        }
		
	}


	/**
	 * Reads the whole file into memory and returns its base64 form as text.
	 */
	public String base64Encoding(String path) throws IOException{
		
		
		Path path2 = Paths.get(path);
		byte[] data = Files.readAllBytes(path2);
		return new String(Base64.encodeBase64(data),"UTF-8");
		
		
	}
	
	


/**
 * Writes a header row, then one row per alert in descending notFetchedSince order. Rows over
 * CrssCellInterval hours are filled red.
 */
public void createXlsx(List<AlertObjs> alertObjsLst){
	
	

	// longest-unfetched entries first
	Collections.sort(alertObjsLst, new Comparator<AlertObjs>() {
	 		@Override
	 		public int compare(AlertObjs a1, AlertObjs a2)
	 		{
	 			// Orders by descending notFetchedSince, so larger values come first and equal
	 			// values compare by their long values as 0.
	 			return (a1.notFetchedSince > a2.notFetchedSince ? -1 :(a1.notFetchedSince.longValue() == a2.notFetchedSince.longValue() ? 0 : 1 ));
	 		}
            });
		
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFSheet sheet = workbook.createSheet("mapSheet");
		CellStyle style = workbook.createCellStyle();
		style.setFillForegroundColor(IndexedColors.RED.getIndex());
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);

	
	int rownum = 0;
	Row row = sheet.createRow(rownum++);
	int cellnum = 0;
	// With ProfileName written first, the header has five columns, matching the five cells in each
	// data row.
	Object[] obj=new Object[]{"SiteId","NotFetchedSince (hours)","NotIndexedSince (hours)","Reason & Error Msg"};
	Cell cell = row.createCell(cellnum++);
	cell.setCellValue("ProfileName");
	for(Object o : obj)
	{
		Cell cell2 = row.createCell(cellnum++);
		cell2.setCellValue(o+"");
	}
	
	for(AlertObjs alert : alertObjsLst)
	{
		Row row2 = sheet.createRow(rownum++);
		int cellnum2 = 0;
		Cell cell2 = row2.createCell(cellnum2++);
		// Rows at or below CrssCellInterval are plain, and a zero hours-not-fetched value shows as
		// a blank cell. With 48, an entry at 72 hours gets the red fill on all five cells.
		if(alert.notFetchedSince <= conf.CrssCellInterval){
		cell2.setCellValue(alert.profileName);
		Cell cell3=row2.createCell(cellnum2++);
		cell3.setCellValue(alert.siteId);
		Cell cell4=row2.createCell(cellnum2++);
		if(alert.notFetchedSince==0){
		cell4.setCellValue("");
		}else{
		cell4.setCellValue(alert.notFetchedSince);
		}
		Cell cell5=row2.createCell(cellnum2++);
		cell5.setCellValue(alert.notIndexedSince);
		Cell cell6=row2.createCell(cellnum2++);
		cell6.setCellValue(alert.rNeMsg);
		
		}
		else{
		cell2.setCellValue(alert.profileName);
		cell2.setCellStyle(style);
		Cell cell3=row2.createCell(cellnum2++);
		cell3.setCellValue(alert.siteId);
		cell3.setCellStyle(style);
		Cell cell4=row2.createCell(cellnum2++);
		cell4.setCellValue(alert.notFetchedSince);
		cell4.setCellStyle(style);
		Cell cell5=row2.createCell(cellnum2++);
		cell5.setCellValue(alert.notIndexedSince);
		cell5.setCellStyle(style);
		Cell cell6=row2.createCell(cellnum2++);
		cell6.setCellValue(alert.rNeMsg);
		cell6.setCellStyle(style);
		}
	}
	
		// Written to alertMap.xlsx in the working directory, replacing any earlier file; write
		// errors are only logged.
		try (FileOutputStream out = new FileOutputStream(new File("alertMap.xlsx"))) {
		
		workbook.write(out);
		LOG.info("alertMap.xlsx written successfully on disk.");
		} catch (Exception e) {
			LOG.error("Exception ,while forming xlsx file : {}",Utility.stringifyException(e));
		}
		
	
	} 


	
	/**
	 * Each text is cut to CrssSearchTextLength characters; with 500, a 1,200-character text sends
	 * its first 500. Results are matched to documents by position, so each analysis call must
	 * return one value per input, in the same order.
	 */
	public void analyzeText(List<IRSCommon> docs, IRSrvUtil srvUtil) throws Exception {
List<String> text = new ArrayList<String>();

for(IRSCommon doc:docs)
{

	// searchText is built by String.format in getSCommonDocument, so it is never null for
	// documents from this class.
	if (doc.searchText.length() < conf.CrssSearchTextLength)
		text.add(doc.searchText);
	else
		text.add(doc.searchText.substring(0, conf.CrssSearchTextLength));
}

LOG.info("Doing language analysis");
List<String> language = Arrays.asList(srvUtil.getLanguage(text));


		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);
		
		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(text);

		// A name is null when the rule result had no username, and it is passed on unchanged to
		// the gender call.
		List<String> names = new ArrayList<String>();
		for(IRSCommon doc:docs)
		{
			names.add(doc.name);
		}
			 
			LOG.info("Doing gender analysis");
			char[] gender = srvUtil.getGender(names);

		for (int i = 0; i < docs.size(); i++) {
			IRSCommon doc = docs.get(i);
			doc.lang = language.get(i);
			doc.sentiment = sentiments[i];
			doc.age = age[i];
			doc.sex = String.valueOf(gender[i]);
		}

	}
	
}
