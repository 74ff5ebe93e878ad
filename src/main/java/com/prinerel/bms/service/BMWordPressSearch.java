/*
 * Searches WordPress for each due profile's words, turns the results into search-index documents
 * enriched with text analysis, and indexes them. runOnce calls processWPSearch every five seconds.
 * For each account due under WPCycleMins, it checks the monthly API-call count, and
 * processWPProfile then runs one search per distinct word and converts, analyzes and indexes the
 * combined results as one batch. The monthly count is read from ApiRatelimit under a key built
 * from the year and month, kept in apiCalls, and passed to each new WordPressBlogs client. A
 * profile's errors are stored on the account, logged and alerted, and its stats are saved unless
 * the monthly limit ends the pass.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.ApiRatelimit;
import com.prinerel.bms.db.wordpress.WPAccts;
import com.prinerel.bms.db.wordpress.WordPressBlogs;
import com.prinerel.bms.db.wordpress.WordPressFeed;
import com.prinerel.bms.db.wordpress.WordTrackDetails;
import com.prinerel.bms.util.IRCommonUtil;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRLuminatiHttp;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.types.IRAlertLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMWordPressSearch extends BMServiceBase {

    static final Logger LOG = LoggerFactory.getLogger(BMWordPressSearch.class);

    private BMConfig conf;
    private IRSrvUtil srvUtil;
    private IRScoreUtil scoreUtil = null;
    private IRSiteAlexaUtil alexaUtil = null;
    private IRTagUtil tagUtil = null;
    private IRIdGenerator idgen = null;
    private IRFirstIndexedUtil firstIndexed = null;
    private IRSolrServer httpsolr;
    private WordPressBlogs wpb;
    private IRLuminatiHttp viaProxy;
    /**
     * Lives for the whole service and is passed into every feed fetch, across all words and
     * profiles.
     */
    private Map<String, WordTrackDetails> wordTrackMap = new HashMap<>();
    private IRInternalAlertUtil internalAlert;

    public BMWordPressSearch(String configFile) throws Exception {
        conf = new BMConfig(configFile);
        if (IRDal.DefaultConnStr == null) IRDal.DefaultConnStr = conf.ConnectionString;
        // Optional helpers stay null when their feature flag is off or, for alexaUtil, when its
        // endpoint is empty. They are passed to indexSolr in that state.
        if (conf.UseTagUpdateApi) {
            tagUtil = new IRTagUtil(20000, conf.TagGetUpdateApiEndPoint, conf.TagPutUpdateApiEndPoint);
        }
        if (conf.UseSolrDocId) {
            idgen = new IRIdGenerator();
        }
        if (conf.FirstIndexedEnabled) {
            firstIndexed = new IRFirstIndexedUtil(conf.FirstIndexedGetUpdatesApi, conf.FirstIndexedPutUpdatesApi,
                    conf.DocIdEnabled);
        }

        httpsolr = new IRSolrServer(conf.CmnSolrUrl);
        // 300000 ms, a five-minute read timeout for indexing.
        httpsolr.setReadTimeoutMs(300000);
        srvUtil = new IRSrvUtil(conf.TextAnalysisServerUrl, conf.TextAnalysisServerUrlJava, conf.BmApiReadTimeOutMs);
        if (!Utility.isNullOrEmptyStr(conf.SiteAlexaApiEndPoint))
            alexaUtil = new IRSiteAlexaUtil(conf.SiteAlexaApiEndPoint, 10000, 60000);
        internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);
    }

    public static void main(String[] args) throws Exception {
        // Exactly one argument is required; otherwise main throws before any setup.
        if (args.length != 1) throw new Exception("Config file not provided");
        try {
            new BMWordPressSearch(args[0]).run();
        } catch (Exception ex) {
            LOG.error("Exception :: " + Utility.stringifyException(ex));
        }
    }

    /**
     * The latest monthly call count. It is refreshed before the limit check and before each word's
     * search, and search reads it when building the client.
     */
    int apiCalls = 0;

    @Override
    void runOnce() throws InterruptedException {
        try {
            processWPSearch();
        } catch (Exception ex) {
            LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
        }
        Thread.sleep(5000);
    }

    private void processWPSearch() throws Exception {
        List<WPAccts> wpActList = WPAccts.getEntries(conf.WPCycleMins);
        for (WPAccts wp : wpActList) {
            // The fetch time is stamped and the previous error cleared up front, so the saved
            // stats reflect this run whether it succeeds or fails.
            wp.wpLastFetched = new Date();
            wp.wpLastError = null;
            LOG.info("Processing for profileId :- {}", wp.profileId);
            try {
                apiCalls = ApiRatelimit.getRateLimit(wordPressRateLimitKey());
                // Once the monthly count reaches the limit, the pass sleeps 7200000 ms (two hours)
                // and returns. The remaining accounts, including the current one, are left without
                // a stats update until a later pass.
                if (apiCalls >= conf.WPApiLimitPerMonth) {
                    LOG.info("WordPress monthly rate limit reached: {}", apiCalls);
                    Thread.sleep(7200000L);
                    return;
                }
                processWPProfile(wp);
            } catch (Exception ex) {
                String err = String.format("Error processing profileId: %d, trace: %s", wp.profileId,
                        Utility.stringifyException(ex));
                wp.wpLastError = err;
                LOG.error(err);
                IRCommonUtil.processForInternalAlert(internalAlert, err, IRAlertLevel.NORMAL, "BMWordPressSearch");
            }
            // Runs after both success and failure. wpLastError is null, or holds the trace from
            // this run.
            wp.updateWordPressStats();
        }
    }

    private void processWPProfile(WPAccts wp) throws Exception {
        List<WordPressFeed> results = new ArrayList<>();
        // The word field is split on commas after lowercasing, with no trimming. "Java,java,
        // Kotlin" gives "java", "java" and " kotlin", and the case-insensitive TreeSet keeps
        // "java" once and " kotlin" with its leading space, in sorted order.
        List<String> wpWordList = Arrays.asList(wp.word.toLowerCase().split(","));
        Set<String> combineWordSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        combineWordSet.addAll(wpWordList);
        for (String word : combineWordSet) {
            // Refreshes the count before every word so each new client sees the current value. No
            // limit check is made between words.
            apiCalls = ApiRatelimit.getRateLimit(wordPressRateLimitKey());
            LOG.info("Processing for word :- {}", word);
            search(word, conf.WPApiCallLimit, results);
        }
        // Results from all words are converted, analyzed and indexed together as one batch.
        List<IRSCommon> solrDocs = convertToSolrDocs(results, wp);
        analyzeText(solrDocs, srvUtil);
        IRSCommon.indexSolr(solrDocs, httpsolr, tagUtil, alexaUtil, scoreUtil, idgen, firstIndexed);
    }

    /**
     * Builds parallel lists in document order and writes each analysis result back by index i. The
     * result arrays must therefore have one entry per document, in the same order.
     */
    public void analyzeText(List<IRSCommon> docs, IRSrvUtil srvUtil) throws Exception {
        List<String> text = new ArrayList<>();
        for (IRSCommon doc : docs)
            text.add(doc.searchText);
        LOG.info("Doing language analysis");
        List<String> language = Arrays.asList(srvUtil.getLanguage(text));
        LOG.info("Doing sentiment analysis");
        int[] sentiments = srvUtil.getSentiment(text);
        LOG.info("Doing age analysis");
        int[] age = srvUtil.getAge(text);
        List<String> names = new ArrayList<>();
        for (IRSCommon doc : docs)
            names.add(doc.name);
        LOG.info("Doing gender analysis");
        // Gender is derived from each document's author name, one character per document.
        char[] gender = srvUtil.getGender(names);
        for (int i = 0; i < docs.size(); i++) {
            IRSCommon doc = docs.get(i);
            doc.lang = language.get(i);
            doc.sentiment = sentiments[i];
            doc.age = age[i];
            doc.sex = String.valueOf(gender[i]);
        }
    }

    private List<IRSCommon> convertToSolrDocs(List<WordPressFeed> results, WPAccts wp) {
        List<IRSCommon> docs = new ArrayList<>();
        for (WordPressFeed feed : results) {
            docs.add(mappingToSolrDoc(feed, wp));
        }
        return docs;
    }

    private IRSCommon mappingToSolrDoc(WordPressFeed feed, WPAccts wp) {
        IRSCommon doc = new IRSCommon();
        doc.title = feed.title;
        doc.postLink = feed.link;
        // epoch_time is a string of seconds, so it is multiplied by 1000 for milliseconds; "120"
        // becomes 120000 ms. A non-numeric value throws and fails the whole profile.
        doc.createdOnGMTDate = new Date(Long.parseLong(feed.epoch_time) * 1000);
        doc.updatedOnGMTDate = doc.createdOnGMTDate;
        doc.name = feed.author;
        doc.description = feed.content;
        doc.postType = "1";
        doc.sourceId = "rs";
        doc.source = "wordpress";
        // The key is "rs_" plus the MD5 of the normalized link. The same post found under
        // different words therefore gets the same docKey.
        doc.urlMD5 = Utility.getMD5Hash(Utility.normalizePostLink(doc.postLink));
        doc.docKey = doc.sourceId + "_" + doc.urlMD5;
        // Title and description are joined with no separator.
        doc.searchText = doc.title + doc.description;
        doc.collectionName = "WORDPRESS";
        doc.word = "profile-" + wp.profileId + "-" + feed.word;
        return doc;
    }

    private void search(String word, int limit, List<WordPressFeed> results) throws Exception {
        // A new client is built for every word and seeded with the current apiCalls. It goes
        // through the proxy only when that option is enabled.
        if (conf.WPViaProxyEnabled) {
            viaProxy = new IRLuminatiHttp(conf.ProxyLuminatiUser, conf.ProxyLuminatiPass);
            wpb = new WordPressBlogs(viaProxy, apiCalls);
        } else {
            wpb = new WordPressBlogs(apiCalls);
        }
        results.addAll(wpb.getWordPressFeed(word, limit, wordTrackMap, wordPressRateLimitKey()));
    }

    String wordPressRateLimitKey() {
        DateTime cur = new DateTime();
        // Year and month are not zero-padded, so March gives a key ending in "-3", not "-03". A
        // new month starts a new counter key.
        return String.format("WORDPRESS-%d-%d", cur.year().get(), cur.monthOfYear().get());
    }

}
