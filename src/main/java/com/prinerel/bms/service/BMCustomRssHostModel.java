/*
 * Polls the custom-RSS site entries that are due, fetches each site's profile and HTML filter rule
 * from an HTTP API, reads newly crawled pages for the site's host from one Solr core, and turns
 * them into post and comment documents that are text-analyzed and indexed into a second Solr core.
 * Control runs runOnce → crssMain → processing → searchAndStore → getDocuments → GetDocsFromHtml,
 * and then analyzeAndIndex → analyzeText for the built documents. Per-site progress lives on
 * SiteMap (lastVersion, lastNutchFetched, lastIndexed, numFound). The shared alertMap, keyed by
 * hostname, gains a host when it stalls and loses it when it produces again. When the alert
 * interval has passed, that map becomes an xlsx attachment sent as an internal alert.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class BMCustomRssHostModel extends BMServiceBase {
    static final Logger LOG = LoggerFactory.getLogger(BMCustomRssHostModel.class);
    private BMConfig conf;
    private IRSolrServer csSolr;
    private IRSrvUtil srvUtil;
    private IRScoreUtil scoreUtil = null;
    private IRSiteAlexaUtil alexaUtil = null;
    private IRTagUtil tagUtil = null;
    private IRIdGenerator idgen = null; 
    private IRFirstIndexedUtil firstIndexed = null;
    private IRSolrServer httpsolr;
    private Gson gson = new Gson();
    /**
     * Keyed by hostname; each value is {hostname, siteId (Integer), notFetchedSince hours (Long),
     * notIndexedSince hours (Long), message (String)}, the order and types alertMapping casts
     * back.
     */
    private Map<String, Object[]> alertMap = new HashMap<String, Object[]>();
    public BMCustomRssHostModel(String config) throws Exception {
        conf = new BMConfig(config);

        // DefaultConnStr is static, so only the first instance to run here sets the shared
        // database connection string.
        if(IRDal.DefaultConnStr == null) {
            IRDal.DefaultConnStr = conf.ConnectionString;
        }

        csSolr = new IRSolrServer(conf.CsSolrUrl, conf.CrssConnTimeout, conf.CrssReadTimeout);

        // The optional utilities below stay null when their feature is off and are handed as-is to
        // IRSCommon.indexSolr.
        if(conf.UseTagUpdateApi) {
            tagUtil = new IRTagUtil(20000, conf.TagGetUpdateApiEndPoint, conf.TagPutUpdateApiEndPoint);
        }

        if(conf.UseSolrDocId) {
            idgen = new IRIdGenerator();
        }

        if(conf.FirstIndexedEnabled) {
            firstIndexed = new IRFirstIndexedUtil(conf.FirstIndexedGetUpdatesApi, conf.FirstIndexedPutUpdatesApi, conf.DocIdEnabled);
        } 

        httpsolr = new IRSolrServer(conf.CmnSolrUrl);
        // 300000 ms gives the indexing core a five-minute read timeout.
        httpsolr.setReadTimeoutMs(300000);

        srvUtil = new IRSrvUtil(conf.TextAnalysisServerUrl, conf.TextAnalysisServerUrlJava, conf.BmApiReadTimeOutMs);

    }

    public static void main(String[] args) throws Exception {

        // Exactly one argument, the config path, is required.
        if (args.length != 1) {
            throw new Exception("Config file not provided"); 
        }
        try {
            new BMCustomRssHostModel(args[0]).run();
        } catch (Exception ex) {
            LOG.error("Exception :: " + Utility.stringifyException(ex));
        }
    }

    @Override 
    void runOnce() throws InterruptedException {
        try {
            crssMain();
        } catch(InterruptedException iex) { 
            throw iex;                 
        } catch(Exception ex) {
            LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
        }

        // Together with the sleep in crssMain's finally block, each pass is followed by about ten
        // seconds of waiting.
        Thread.sleep(5000); 
    }

    /**
     * Serializes the site ids as JSON, appends that text to CrssApiUrl and returns the raw
     * response body of a GET.
     */
    public String callApi(List<Integer> lst) throws Exception{
        ApiSiteIds apisiteId = new ApiSiteIds();
        apisiteId.siteId = lst;  

        String jsonSiteIdApi = gson.toJson(apisiteId);
        IRHttpUtility hu = new IRHttpUtility();
        String myUrl = conf.CrssApiUrl + jsonSiteIdApi;
        return hu.get(myUrl);
    }

    void crssMain() throws InterruptedException {
        LOG.info("[ThreadStart]: CrssMain");

        try {

            // The cutoff is now minus CRssHostUpdateMins; with 30, entries not updated in the last
            // half hour are selected.
            List<SiteMap> entries = SiteMap.getEntriesToFetch(new DateTime().minusMinutes(conf.CRssHostUpdateMins).toDate()); 
            LOG.info("Got {} entries to fetch ", entries.size());

            if(entries.size() != 0) {
                List<Integer> siteIdList = new ArrayList<Integer>();
                // Site ids key the map, so a SiteList from the API can be attached to its SiteMap
                // by id.
                Map<Integer,SiteMap> mapEntries = new HashMap<Integer, SiteMap>();


                for(SiteMap e : entries) {
                    siteIdList.add(e.siteId);
                    mapEntries.put(e.siteId, e);
                }

                String jsonResponse = callApi(siteIdList);
                SiteListData sld = gson.fromJson(jsonResponse, SiteListData.class);

                for (SiteList en : sld.data) {
                    int siteId = en.siteId;
                    // Sites the API does not return keep a null siteList, which processing treats
                    // as a missing entry.
                    mapEntries.get(siteId).siteList = en;                
                }

                for (SiteMap siteMap : mapEntries.values()) { 

                    processing(siteMap);   
                }

            }

            if(conf.crssHostAlertFlag) {
                LOG.info("Size of AlertObjectList is {}", alertMap.size());
                // Alerts go out only once the hours since the last alert reach
                // CrssHostAlertInterval; until then alertMap keeps collecting.
                long diffForaAlert  = diffInDatesInHrs(SiteMap.getlastAlertSent(),new Date()); 
                if(diffForaAlert >= conf.CrssHostAlertInterval) {
                    processForInternalAlert(alertMap);   
                }
            }
        } catch(Exception ex) {
            LOG.error("[Crss]: Exception {} ", Utility.stringifyException(ex));
        } finally {
            Thread.sleep(5000);
        }
    }


    private void processing(SiteMap siteMap) throws SQLException { 


        // A site absent from the API response has its map status updated and is skipped.
        if(siteMap.siteList == null) { 

            LOG.info("No entry was found for siteId {}",siteMap.siteId);
            siteMap.updateMapStatus();
            LOG.info("Disabling the Entry for siteId : {}",siteMap.siteId);
            return;
        }
        SiteList siteList = siteMap.siteList;
        // numFound is passed by value; searchAndStore records the real count on siteMap instead.
        int numFound = 0;

        try {   

            searchAndStore(siteList, numFound,siteMap.lastVersion, siteMap); 
            // The site is marked fetched on both success and failure, so an error does not make it
            // due again at once.
            siteMap.updateFetched();

        } catch(Exception ex) {

            LOG.error("[Crss]: While fetching SiteId: {} and [ERROR] : {}", siteMap.siteId , Utility.stringifyException(ex));
            siteMap.updateFetched();
        }


    }

    private void searchAndStore(SiteList entry, int numFound, long version, SiteMap siteMap) throws Exception { 

        // The brace makes the lower bound exclusive, so only documents with _version_ greater than
        // the stored version match. Example: lastVersion 500 returns versions 501 and up, oldest
        // first.
        String q = String.format("host:%s AND _version_:{%d TO *]", entry.hostname, version); 
        QueryResponse resp = csSolr.getResult(q, "_version_", SolrQuery.ORDER.asc, conf.CrssHostSolrRows); 
        numFound = 0;

        // Hours since the last crawl document was seen for this site; lastNutchFetched must be
        // non-null, as diffInDatesInHrs calls getTime on it.
        long diff = diffInDatesInHrs( siteMap.lastNutchFetched, new Date());      

        // With an interval of 24 and the last crawl 30 hours ago, an empty result adds {host, id,
        // 30, 30, ""}; an existing entry for the host is kept unchanged.
        if (resp.getResults().size() == 0 && diff >= conf.CrssHostLtNutchInterval) {

            if(!alertMap.containsKey(entry.hostname)) {        
                alertMap.put(entry.hostname, new Object[] {entry.hostname,entry.siteId,diff,diff,"" });
            }
            return;

        }

        if(resp.getResults().size() != 0) {

            // Fresh crawl documents clear a fetch alert; getDocuments may add a new one if they
            // yield no posts.
            if(alertMap.containsKey(entry.hostname)) {
                alertMap.remove(entry.hostname);          
            }
        }
        // No new crawl documents: there is nothing to build posts from.
        if(resp.getResults().size() == 0)
            return;

        // getDocuments returns a list holding a single map, so get(0) below is always present.
        List<Map<String,IRSCommon>> resultsList = getDocuments(entry,resp.getResults(),numFound, siteMap);           

        for(Map<String, IRSCommon> rstLst : resultsList) {
            
            List<IRSCommon> docs = new ArrayList<IRSCommon>(rstLst.values());
            LOG.info("Got {} Docs for indexing ", docs.size());

            // A failure in analysis or indexing is logged and does not undo the version advance
            // already stored on siteMap.
            try {                       
                analyzeAndIndex(docs, entry);
            } catch(Exception ex) {
                LOG.error(String.format("Got Error: %s", Utility.stringifyException(ex)));
            }
        }
        siteMap.numFound = resultsList.get(0).size(); 
    } 

    /**
     * Maps a crawled custom-site record to the common index schema. docKey and parentDocKey get a
     * "cs_" prefix to keep them apart from other sources, postType is the site list type as text,
     * and both created and updated dates take indexdate. searchText joins description and title
     * with a space and feeds analyzeText.
     */
    public static IRSCommon getSCommonDocument(IRSCustomSite cs) {


        IRSCommon doc = new IRSCommon();
        doc._version_ = cs._version_;
        doc.a_contact_pers = cs.a_contact_pers;
        doc.addrs = cs.addrs;
        doc.a_arank = cs.alexa_pagerank;
        doc.city = cs.city;
        doc.collectionName = cs.collectionName;
        doc.country = cs.country;
        doc.description = cs.description;
        doc.docKey = "cs_" + cs.docKey;
        doc.email = cs.email;
        doc.context = cs.file_content;
        doc.a_grank = cs.google_pagerank;
        doc.indexDate = cs.indexdate;
        doc.isComment = cs.isComment;
        if(cs.parentDocKey != null) {
            doc.parentDocKey = "cs_" + cs.parentDocKey;
        }
        doc.phoneno = cs.phoneno;
        doc.profilePicUrl = cs.profilePic;
        doc.postId = cs.postId;
        doc.siteId = cs.siteId;
        doc.a_url = cs.siteName;
        doc.state = cs.state;
        doc.timestamp = cs.timestamp;
        doc.title = cs.title;
        doc.postType = "" + cs.SiteListType;
        doc.postLink = cs.URL;
        doc.name = cs.username;
        doc.createdOnGMTDate = cs.indexdate;
        doc.updatedOnGMTDate = cs.indexdate;
        doc.sourceId = "cs";

        doc.searchText = doc.description + " " + doc.title;
        doc.rating = cs.rating;
        doc.maxRating = cs.maxRating;

        return doc;
    }

    private void analyzeAndIndex(List<IRSCommon> docs, SiteList entry) throws Exception {
        // Analysis has to finish first because it fills lang, sentiment, age and sex on the
        // documents being indexed.
        analyzeText(docs, srvUtil);
        IRSCommon.indexSolr(docs, httpsolr, tagUtil, alexaUtil, scoreUtil, idgen, firstIndexed); 
    }

    /**
     * Builds posts from the crawl documents of one site, records progress on siteMap, and adds or
     * clears the host's alert. The count parameter is overwritten and serves only as a local.
     */
    private List<Map<String,IRSCommon>> getDocuments(SiteList entry, SolrDocumentList SolrdocList, int count, SiteMap siteMap) throws Exception { 

        List<Map<String,IRSCommon>> resultsList = new ArrayList<Map<String,IRSCommon>>();  
        // One scratch record is reused for every crawl document; every field read later is reset
        // at the top of each pass.
        IRSCustomSite doc = new IRSCustomSite();

        Map<String,IRSCommon> results = new HashMap<String, IRSCommon>();


        if(SolrdocList.size() != 0) { 

            // The results are sorted ascending by _version_, so the last document holds the
            // highest version and the newest indextime. The next query's range {lastVersion TO *]
            // excludes it, so this boundary document is not returned again on the next pass.
            siteMap.lastVersion = (long) SolrdocList.get(SolrdocList.size()-1).getFieldValue("_version_");
            // Stores the crawl time of the newest document; searchAndStore measures fetch
            // staleness from it.
            siteMap.lastNutchFetched = (Date) SolrdocList.get(SolrdocList.size()-1).getFieldValue("indextime"); 
        } 

        String exceptionString = ""; 
        String exReasonString = "";

        for(SolrDocument Sdoc : SolrdocList) {

            // This value is overwritten by the host field below, so the stored collectionName is
            // the crawl host.
            doc.collectionName = entry.profileName;
            doc.siteId = entry.siteId;
            doc.description = "";
            doc.SiteListType = entry.type;
            doc.country = entry.country;
            doc.city = entry.city;
            doc.state = entry.state;
            doc.a_contact_pers = entry.contact_person;
            doc.phoneno = entry.phone;
            doc.addrs = entry.address;
            doc.email = entry.email;
            doc.google_pagerank = entry.google_pagerank;
            doc.alexa_pagerank = entry.alexa_pagerank;
            doc.twitter_handle = entry.twitter_handle;
            doc.facebook_handle = entry.facebook_handle;
            doc.siteName = entry.siteName; 
            doc.indexdate = (Date) Sdoc.getFieldValue("indextime");  
            doc.URL = (String) Sdoc.getFieldValue("url");

            doc.title = null;
            if(Sdoc.getFieldValue("title") != null) {
                // title may be multi-valued, so only its first value is used; a missing or empty
                // field leaves the title null.
                List<String> list = (List<String>)(List<?>)Sdoc.getFieldValues("title");
                if(!list.isEmpty()) {
                    doc.title = list.get(0);
                }

            }

            doc.file_content = (String) Sdoc.getFieldValue("rawcontent");
            doc.collectionName = (String) Sdoc.getFieldValue("host");
            doc.postId = (String)Sdoc.getFieldValue("batchId"); 
            boolean isRegMatched = false; 

            // Skip the URL when it matches none of the site's regexes
            if(entry.matchRegex != null && !entry.matchRegex.isEmpty()) {
                // A find() anywhere in the URL counts as a match; the first match stops the loop
                // and keeps the document. With no regex list, every URL is processed.
                for(String reg : entry.matchRegex) { 
                    Pattern r = Pattern.compile(reg); 
                    Matcher m = r.matcher(doc.URL); 
                    if(!m.find()) {
                        isRegMatched = true;                                     
                    } else {
                        isRegMatched = false;
                        break;
                    }
                }
            }
            if(isRegMatched) {
                LOG.info("Skiping processing for {} as it did not match any regex",doc.URL);
                continue;
            }   

            // Without a filter rule or HTML content nothing is produced for this document, but it
            // still counts toward the version already stored.
            if(entry.htmlFilterRule != null) { 

                if(doc.file_content != null && !doc.file_content.isEmpty()) {
                    try {

                        LOG.info("Applying rule for url: {}",doc.URL);
                        // Posts from every crawl document go into the same results map keyed by
                        // docKey, so a key seen earlier in this batch keeps its first version.
                        GetDocsFromHtml(results, entry, doc.URL, doc.file_content, doc.title, doc.indexdate, doc.postId);

                        LOG.info("Success");
                    } catch(Exception ex) { 
                        // Only the last failure's trace and cause are kept, for the alert message
                        // built below.
                        exceptionString = Utility.stringifyException(ex);
                        exReasonString = String.valueOf(ex.getCause()); 
                        LOG.error("{}", Utility.stringifyException(ex));
                        continue;
                    } 
                } else {
                    LOG.info("No html content in crawl doc for URL:{}",doc.URL);
                }
            } else {

                LOG.warn("Html rule was null.");
            }       
        } 

        // All posts of this batch go into one map, so the returned list has exactly one element.
        resultsList.add(results);
        count = resultsList.get(0).size(); 

        long indexedDiff = diffInDatesInHrs(siteMap.lastIndexed, new Date());      

        // The threshold is three alert intervals; with an interval of 6, a host with no posts and
        // none indexed for more than 18 hours is alerted with a notFetchedSince of 0, marking it
        // as a parsing issue rather than a crawl one.
        if(count == 0 && indexedDiff > conf.CrssHostAlertInterval*3) {     

            if(!alertMap.containsKey(entry.hostname)) { 
                if(exceptionString.isEmpty()) {
                    alertMap.put(entry.hostname,new Object [] {entry.hostname,entry.siteId,0L,indexedDiff,"" });
                } else {

                    alertMap.put(entry.hostname, new Object[] {entry.hostname,entry.siteId, 0L, indexedDiff ,"URL:" + entry.searchUrl + "\n" + "  Reason : " + exReasonString + "\n" + "Trace: " + exceptionString});
                }        
            }   

        } else if (count != 0) {

            // Any produced post resets the indexing clock and drops the host's alert.
            siteMap.lastIndexed = new Date();
            if(alertMap.containsKey(entry.hostname))
                alertMap.remove(entry.hostname);
        } 
        LOG.info("Got {} documents from Solr Result.",count);    
        return resultsList;
    }


    /**
     * Parses the site's rule, applies it to one page and adds the resulting posts and comments to
     * results. A failure to parse the rule, a null rule or a failure while applying it ends in one
     * exception carrying the cause; errors filled by Apply are not read here.
     */
    private void GetDocsFromHtml(Map<String, IRSCommon> results, SiteList entry, String url, String html, String title, Date refDate, String postId) throws Exception {

        Date indexDt = refDate;
        CrssHtmlFilterRules rules = new CrssHtmlFilterRules(); 
        boolean disable = false;
        Exception disableEx = null;

        try {

            rules = CrssHtmlFilterRules.GetObject(entry.htmlFilterRule);
        } catch(Exception ex) {
            disable = true;
            disableEx = ex; 
        }

        if(rules == null){
            disable=true;
        }

        List<String> errors = new ArrayList<String>();
        List<RuleResult> newDocs = new ArrayList<RuleResult>();
        try {

            newDocs = rules.Apply(url, html, errors, refDate);           

        } catch(Exception ex) {
            disable = true;
            disableEx = ex;
        }

        // A null result from Apply with no failure adds nothing and throws nothing.
        if(!disable && newDocs != null) {
            // Holds the docKey of the latest non-comment result, so each comment is linked to the
            // post before it in rule output order.
            String pKey = "";
            for(RuleResult newDoc : newDocs) { 
                IRSCustomSite nResult = new IRSCustomSite();
                nResult.postId = postId;
                nResult.URL = newDoc.url; 
                // A result with no date is stamped with the current time, and missing content
                // becomes an empty description.
                nResult.indexdate = (newDoc.date == null) ? new DateTime().toDate() : newDoc.date;
                nResult.description = (newDoc.content == null) ? "" : newDoc.content;
                nResult.docKey = newDoc.docKey; 

                nResult.collectionName = entry.hostname;
                nResult.isComment = newDoc.isComment;
                nResult.siteId = entry.siteId;
                nResult.profilePic = newDoc.profilePic;
                nResult.username = newDoc.username;
                nResult.country = entry.country;
                nResult.SiteListType = entry.type;
                nResult.city = entry.city;
                nResult.state = entry.state;
                nResult.a_contact_pers = entry.contact_person;
                nResult.phoneno = entry.phone;
                nResult.addrs = entry.address;
                nResult.email = entry.email;
                nResult.google_pagerank = entry.google_pagerank;
                nResult.alexa_pagerank = entry.alexa_pagerank;
                nResult.twitter_handle = entry.twitter_handle;
                nResult.facebook_handle = entry.facebook_handle;
                nResult.siteName = entry.siteName;   
                nResult.rating = newDoc.rating;
                nResult.maxRating = newDoc.maxRating;

                if(!newDoc.isComment){

                    pKey = newDoc.docKey;
                    LOG.info("pKey : {}", pKey);
                    // A post falls back to the crawl page title when the rule gives no title or an
                    // empty one.
                    nResult.title =  newDoc.title == null||newDoc.title.isEmpty() ? title : newDoc.title;
                } else {

                    if(pKey == "") {
                        // Comments that appear before any post have no parent and are dropped.
                        continue;
                    }

                    nResult.title = (newDoc.title == null) ? title : "";
                    nResult.parentDocKey = pKey;

                }                     


                // The first document with a given docKey wins; later duplicates are ignored.
                if(!results.containsKey(nResult.docKey)) {
                    IRSCommon scmn = getSCommonDocument(nResult);
                    // The indexed date is the crawl document's indextime, replacing the per-result
                    // date copied in getSCommonDocument.
                    scmn.indexDate = indexDt;                     
                    results.put(nResult.docKey,scmn);

                }

            }
        } else {
            throw new Exception("While forming rule object", disableEx);
        }                           
    }

    /**
     * Whole hours from startDate to endDate, with the division truncating toward zero. Example:
     * 5400 seconds apart gives 1, and an endDate before startDate gives a negative or zero value.
     * Both dates must be non-null.
     */
    public long diffInDatesInHrs(Date startDate, Date endDate) {            

        long newDate = endDate.getTime() / 1000;
        long oldDate = startDate.getTime() / 1000;
        return (newDate - oldDate)/3600;
    }

    /**
     * Rebuilds an alert record from an alertMap value; the casts need siteId as Integer and both
     * hour counts as Long, as the entries built in this class provide.
     */
    public AlertObjs alertMapping(Object profileName, Object siteId, Object notFetchedSince, Object notIndexedSince, Object msg) {

        AlertObjs ob = new AlertObjs();

        ob.profileName = (String)profileName;
        ob.siteId = (Integer)siteId;
        ob.notFetchedSince = (Long)notFetchedSince;
        ob.notIndexedSince = (Long) notIndexedSince;
        ob.rNeMsg = (String) msg;

        return ob;    
    }

    public void processForInternalAlert (final Map<String,Object[]> alertMap) throws IOException {  

        
        List<AlertObjs> alertObjsLst = new ArrayList<AlertObjs>();

        for(Object[] objs : alertMap.values()) {
            alertObjsLst.add(alertMapping(objs[0],objs[1],objs[2],objs[3],objs[4]));           
        }
        int nutchCrawlCnt = 0;

        for(AlertObjs val: alertObjsLst) {

            // A positive notFetchedSince marks a crawl stall; entries added by getDocuments carry
            // 0 and count as code crawl issues. Example: values 30, 0 and 12 give two crawl issues
            // and one code issue.
            if(val.notFetchedSince > 0) {
                nutchCrawlCnt+=1;
            }
        }      

        int codeCrawlCnt = alertObjsLst.size() - nutchCrawlCnt; 

        IRInternalAlertUtil internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);
        String msg = "Nutch Crawling issue : " + (nutchCrawlCnt) + "<br>" +" Code Crawling issue : " + codeCrawlCnt;

        // Creating xlsx file
        createXlsx(alertObjsLst);

        // The attachment is read from the path in CrssHostEncodedFile, after createXlsx has
        // written its workbook.
        String encodedFile = base64Encoding(conf.CrssHostEncodedFile); 
        LOG.info("Msg : {} " ,msg);

        try {
            IRAlertResponse resp = internalAlert.sendAlertAlongwithAttachment(msg, InetAddress.getLocalHost().getHostName(), "BMCustomRss", new File(System.getProperty("user.dir")).getCanonicalPath(),IRAlertLevel.NORMAL,new Date(), encodedFile);
            LOG.info("IRAlertResponse resp : {}",resp);
            // A failed response is turned into an exception so the same catch logs it; nothing is
            // retried.
            if(!resp.success) {
                throw new Exception(resp.error);
            }

        } catch(Exception iex) {
            LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
        }                                          
    }

    /**
     * Reads the whole file into memory and returns its Base64 text; that alphabet is ASCII, so
     * decoding the bytes as UTF-8 is lossless.
     */
    public String base64Encoding(String path) throws IOException {

        Path path2 = Paths.get(path);
        byte[] data = Files.readAllBytes(path2);
        return new String(Base64.encodeBase64(data),  "UTF-8");
    }

    /**
     * Writes the alerts as one sheet: a header row, then one row per alert, sorted in place by
     * notFetchedSince from largest to smallest.
     */
    public void createXlsx(final List<AlertObjs> alertObjsLst) {

        Collections.sort(alertObjsLst, new Comparator<AlertObjs>() {

            @Override
            public int compare(AlertObjs a1, AlertObjs a2) {

                // The first comparison unboxes the values; equality is tested on longValue()
                // because == on two Long objects would compare references.
                return a1.notFetchedSince > a2.notFetchedSince ? -1 : (a1.notFetchedSince.longValue() == a2.notFetchedSince.longValue() ? 0 : 1);
            }  
        });

        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet("mapSheet"); 
        CellStyle style= workbook.createCellStyle();  

        style.setFillForegroundColor(IndexedColors.RED.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        int rownum =0;
        Row row = sheet.createRow(rownum++);
        int cellnum =0;
        Object[] obj = new Object[] {"SiteId","NotFetchedSince (hours)","NotIndexedSince (hours)", "Reason & Error Msg"};
        Cell cell = row.createCell(cellnum++);
        cell.setCellValue("ProfileName");
        for(Object o : obj ) { 
            Cell cell2 =  row.createCell(cellnum++);
            cell2.setCellValue("" + o);       
        } 

        for(AlertObjs alert : alertObjsLst) {

            row = sheet.createRow(rownum++); 
            cellnum = 0;        

            cell = row.createCell(cellnum++);
            // Rows whose fetch gap is above CrssHostCellInterval are filled red across all five
            // cells.
            if(alert.notFetchedSince > conf.CrssHostCellInterval) {

                cell.setCellValue(alert.profileName);
                cell.setCellStyle(style);
                Cell cell3 = row.createCell(cellnum++);
                cell3.setCellValue(alert.siteId);
                cell3.setCellStyle(style);
                Cell cell4 = row.createCell(cellnum++);
                cell4.setCellValue(alert.notFetchedSince);
                cell4.setCellStyle(style);
                Cell cell5 = row.createCell(cellnum++);
                cell5.setCellValue(alert.notIndexedSince);
                cell5.setCellStyle(style);
                Cell cell6 = row.createCell(cellnum++);
                cell6.setCellValue(alert.rNeMsg);
                cell6.setCellStyle(style);

            } else {       

                cell.setCellValue(alert.profileName);
                Cell cell3 = row.createCell(cellnum++);
                cell3.setCellValue(alert.siteId);
                Cell cell4 = row.createCell(cellnum++);
                // In plain rows a gap of 0, used for code crawl issues, shows as an empty cell
                // instead of 0.
                if(alert.notFetchedSince == 0) {
                    cell4.setCellValue("");
                } else {
                    cell4.setCellValue(alert.notFetchedSince);
                } 
                Cell cell5 = row.createCell(cellnum++);
                cell5.setCellValue(alert.notIndexedSince);
                Cell cell6 = row.createCell(cellnum++);
                cell6.setCellValue(alert.rNeMsg);
            }

        }

        // The file is written to the process working directory, and try-with-resources closes the
        // stream even when the write fails.
        try (FileOutputStream out =  new FileOutputStream(new File("alertMap.xlsx"))) {
            workbook.write(out);
            LOG.info("alertMap.xlsx written successfully on disk."); 
        } catch(Exception e) {
            LOG.error("Exception ,while forming xlsx file : {}",Utility.stringifyException(e));
        }

    }

    /**
     * Fills lang, sentiment, age and sex on each document by sending batched text and names to the
     * analysis service. The four results are read by position, so each must hold one entry per
     * document in list order.
     */
    public void analyzeText(List<IRSCommon> docs, IRSrvUtil srvUtil) throws Exception {
        List<String> text = new ArrayList<String>();

        for(IRSCommon doc : docs) {
            // Text is cut to CrssHostSearchTextLength characters; with a limit of 500, an
            // 800-character text sends its first 500.
            if(doc.searchText.length() < conf.CrssHostSearchTextLength) {
                text.add(doc.searchText);
            } else {
                text.add(doc.searchText.substring(0, conf.CrssHostSearchTextLength));
            }
        }

        LOG.info("Doing language analysis");
        List<String> language = Arrays.asList(srvUtil.getLanguage(text)); 
        LOG.info("Doing sentiment analysis");
        int[] sentiments = srvUtil.getSentiment(text);
        LOG.info("Doing age analysis");
        int[] age = srvUtil.getAge(text);

        List<String> names = new ArrayList<String>();

        for(IRSCommon doc : docs) {
            names.add(doc.name);
        }

        LOG.info("Doing gender analysis");

        // Gender comes from the author names rather than the post text.
        char[] gender = srvUtil.getGender(names);

        for(int i=0; i< docs.size(); i++) {
            IRSCommon doc = docs.get(i);
            doc.lang = language.get(i);
            doc.sentiment = sentiments[i]; 
            doc.age = age[i];
            doc.sex = String.valueOf(gender[i]); 
        }
    } 
}
