/*
 * Consumes queued keyword messages: each one names a brand keyword row, whose word lists become a
 * quoted search query against the Datagnion post feed. Each returned post and its comments become
 * IRSCommon documents, which the text analysis service enriches in chunks before they are indexed
 * in Solr with retries. Last fetch time, result count, last post time and errors are written back
 * to the keyword row after each attempt on a found row. API hit counts gathered by the shared
 * Datagnion client are flushed to a counter table after each message and then reset.
 */
package com.prinerel.bms.datagnion;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.ApiCounter;
import com.prinerel.bms.db.BrandKeywordCombination;
import com.prinerel.bms.socialmedia.datagnion.CommentWrapper;
import com.prinerel.bms.socialmedia.datagnion.Datagnion;
import com.prinerel.bms.socialmedia.datagnion.FbSearchFeed;
import com.prinerel.bms.socialmedia.datagnion.FbSearchItem;
import com.prinerel.bms.types.ApiType;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRDatagnionAkkaConsumer extends ThrottleConsumer  {

    static final Logger LOG = LoggerFactory.getLogger(IRDatagnionAkkaConsumer.class);

    private BMConfig config;
    private IRSolrServer solr;
    private IRSrvUtil srvUtil;
    private IRScoreUtil scoreUtil = null;
    private Datagnion datagenion;
    private IRTagUtil tagUtil = null;
    private IRIdGenerator idgen = null;
    private IRFirstIndexedUtil firstIndexed = null;

    /**
     * Any failure while building the clients ends the process with exit code 1, so the consumer
     * never runs half-configured. The shared DAL connection string is set only if nothing set it
     * before. The score, tag, id and first-indexed helpers stay null when disabled in config, and
     * those nulls are passed on to indexSolr.
     */
    public IRDatagnionAkkaConsumer(ActorRef ref, BMConfig config, int consumerNumber, String nameToLog) {

        super(ref);
        this.MDCPrefix = "datagenion-consumer";

        try {
            this.config = config;
            if (IRDal.DefaultConnStr == null){
                IRDal.DefaultConnStr = config.ConnectionString;
            }

            this.solr = new IRSolrServer(config.CmnSolrUrl);
            this.srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
            if (!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint)){
                this.scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint, 10000, 60000);
            }
            this.datagenion = new Datagnion(config.DatagnionApiKey, config.DatagnionApiConnTimeoutMillis, config.DatagnionApiReadTimeoutMillis);

            if (config.UseTagUpdateApi){
                this.tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
            }

            if (config.UseSolrDocId){
                this.idgen = new IRIdGenerator();
            }

            if (config.FirstIndexedEnabled){
                this.firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
            }
        }
        catch (Exception ex){
            LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
            System.exit(1);
        }
    }

    @Override
    public void handleData(ThrottleTypes.ConsumerData data) throws Exception {

        try {
            // The cast expects only DatagnionAkkaData on this queue; any other type raises
            // ClassCastException, which the generic catch below logs.
            DatagnionAkkaData msg = (DatagnionAkkaData) data;
            LOG.info("New msg received: {}", DatagnionAkkaData.getJsonFromObj(msg));
            boolean success = processMessageEntry(msg);
            LOG.info(String.format("Processed messageId: %d, keywordId: %s, w/ success: %s", msg.messageId, msg.keywordId, success));
        }
        catch (InterruptedException iex){
            throw iex;
        }
        catch (Exception ex) {
            LOG.error("Error while processing mesage :: " +  Utility.stringifyException(ex));
        }

        if (this.datagenion.getApiHitCount() > 0){

            try {
                LOG.info("[UPDATE_HIT_COUNT]apiHitCount: {}", this.datagenion.getApiHitCount());
                updateApiHitCounter();
            }
            catch (SQLException sqlx) {
                LOG.error(String.format("Could not update apiHitCount: %d Reason :: %s", this.datagenion.getApiHitCount(), Utility.stringifyException(sqlx)));
            }

            this.datagenion.setApiHitCount(0);
        }
    }

    /**
     * Returns false without touching any stats when no active row exists for the keyword id.
     * Otherwise the fetch runs, and whatever its outcome dgLastFetched and the stats are saved; on
     * failure the error text is stored on the row and the thread pauses 5 seconds before saving.
     * The 200 ms pause spaces out successive messages.
     */
    public boolean processMessageEntry(DatagnionAkkaData msg) throws SQLException, InterruptedException{

        boolean success = false;
        BrandKeywordCombination entry = BrandKeywordCombination.getActiveRow(msg.keywordId);

        if (entry == null){
            LOG.warn("No keyword_combination row found for row id: {}", msg.keywordId);
            return success;
        }

        try {
            processMessage(entry);
            success = true;
        }
        catch (Exception ex){
            String err = "[DATAGNION_ERROR]Error while processing :: " + Utility.stringifyException(ex);
            entry.dgLastError = err;

            LOG.error(err);
            Thread.sleep(5000);
        }

        LOG.info("Updating stats in t_brand_keyword_combination for id: {}", entry.id);
        entry.dgLastFetched = new Date();
        entry.updateDatagnionStats();

        Thread.sleep(200);

        return success;
    }

    /**
     * Builds the query from the row's word lists, fetches posts newer than dgLastPostTime,
     * converts and indexes them, and only then moves the row's state forward. Example: word "a,b"
     * and anyWord "c" give one = "a" "b" "c" (set order is not fixed); an empty list passes null
     * for that part instead.
     */
    private void processMessage(BrandKeywordCombination entry) throws Exception {

        HashSet<String> word = string2Array(entry.word);
        // word and anyWord merge into one set, so a term present in both appears once.
        word.addAll(string2Array(entry.anyWord));

        HashSet<String> allWord = string2Array(entry.allWord);
        HashSet<String> noneWord = string2Array(entry.noneWord);

        String one = (word.size() == 0) ? null : "\"" + StringUtils.join(word, "\" \"") + "\"";
        String all = (allWord.size() == 0) ? null : "\"" + StringUtils.join(allWord, "\" \"") + "\"";
        String none = (noneWord.size() == 0) ? null : "\"" + StringUtils.join(noneWord, "\" \"") + "\"";

        FbSearchFeed feed = datagenion.getPostFeed(all, one, none, entry.dgLastPostTime, config.DatagnionMaxResultPerFetchCycle);
        LOG.info(String.format("Got: %d results", (feed.data == null ? 0 : feed.data.size())));

        // A non-200 code or an error object is recorded and logged but does not stop processing;
        // if data came back anyway it is still indexed and dgLastError is cleared at the end.
        if ((feed.code != null && feed.code != 200) || feed.error != null) {
            String errMsg = String.format("[DATAGNION %d]Found status code: %d in feed for BrandKeywordCombination Id: %s w/ message: %s ", new Date().getTime(), feed.code, entry.id, feed.error);
            entry.dgLastError = errMsg;
            LOG.error(errMsg);
        }

        if (feed.data == null || feed.data.size() == 0) {
            // With no data, dgLastError is overwritten with feed.exception, replacing any status
            // message set just above, and dgLastPostTime stays unchanged, so the next fetch starts
            // from the same time.
            entry.dgLastError = feed.exception;
            return;
        }

        List<IRSCommon> docs = new ArrayList<>();

        for (FbSearchItem item : feed.data) {
            docs.addAll(getScommonFromPost(entry.name, item, entry.appId));
        }

        analyzeAndIndex(docs, 500);

        entry.dgLastResults = feed.data.size();
        // The first item's indexed_at becomes the start time for the next fetch; these lines run
        // only after indexing succeeded, since any exception above skips them.
        entry.dgLastPostTime = feed.data.get(0).indexed_at;
        entry.dgLastError = null;
    }

    /**
     * Turns one search hit into a post document followed by one document per comment, all tagged
     * with the keyword name in word and with the app id. Page, author and comment author ids must
     * be numeric strings; otherwise Long.parseLong throws NumberFormatException, which fails the
     * whole fetch for this row.
     */
    private List<IRSCommon> getScommonFromPost(String word, FbSearchItem item, int appId) throws ParseException {

        List<IRSCommon> allDocs = new ArrayList<>();

        // calculate page post
        IRSCommon pdoc = new IRSCommon();
        pdoc.pageId = Long.parseLong(item.post.page.id);

        // Item ids may already carry the page prefix; otherwise it is added. Example: page 123 and
        // item 456 give 123_456, while item 123_456 stays as is.
        if (item.id.startsWith(item.post.page.id)) {
            pdoc.postId = item.id;
        }
        else {
            pdoc.postId = item.post.page.id + "_" + item.id;
        }

        pdoc.facebookId = Long.parseLong(item.post.author.id);
        pdoc.fbUserName = item.post.author.name;
        pdoc.profilePicUrl = item.post.author.picture_url;

        // The sex values set here and for comments are overwritten for every document by the
        // gender analysis in analyzeText.
        if (item.post.author.id.equals(item.post.page.id)) { //this is a page
            pdoc.sex = "U";
            pdoc.googleplusId = item.post.page.username;
        }
        else {
            pdoc.sex = "";
        }

        if ("photo".equals(item.post.type)) {
            pdoc.image = item.post.attached_link;
        }

        if (Utility.isNullOrEmptyStr(item.post.attached_link)) {
            pdoc.postLink = "https://www.facebook.com/" + pdoc.postId.replaceFirst("_", "/posts/");
        }
        else {
            pdoc.postLink = item.post.attached_link;
        }

        if (item.enrichments != null) {

            if (item.enrichments.attached_link_info != null) {

                if (!Utility.isNullOrEmptyStr(item.enrichments.attached_link_info.description)) {
                    pdoc.description = item.enrichments.attached_link_info.description;
                }
                else {
                    pdoc.description = "";
                }

                pdoc.title = item.enrichments.attached_link_info.title;
                pdoc.icon = item.enrichments.attached_link_info.picture_url;
            }

            if (item.enrichments.social_stats != null) {
                // Each missing share, comment or like block counts as 0; when social_stats itself
                // is absent these fields are left at their defaults.
                pdoc.listedCnt = (item.enrichments.social_stats.shares != null ? item.enrichments.social_stats.shares.count : 0);
                pdoc.commentsCnt = (item.enrichments.social_stats.comments != null ? item.enrichments.social_stats.comments.count : 0);
                pdoc.likesCnt = (item.enrichments.social_stats.likes != null ? item.enrichments.social_stats.likes.count : 0);
            }
        }

        pdoc.message = item.post.message != null ? item.post.message : "";
        pdoc.postType = item.post.type;
        pdoc.createdOnGMTDate = pdoc.updatedOnGMTDate = item.post.created_at;
        pdoc.collectionName = "Datagnion";
        pdoc.sourceId = "fb";
        // Example: app 7 and post 123_456 give docKey fb_7_123_456.
        pdoc.docKey = "fb_" + appId + "_" + pdoc.postId;
        // caption is not assigned in this method, so unless IRSCommon gives it a value, searchText
        // is the trimmed message.
        pdoc.searchText = StringUtils.trim((pdoc.caption == null ? "" : pdoc.caption + " ") + pdoc.message);
        pdoc.verb = "akka";
        pdoc.appId = Integer.toString(appId);
        pdoc.word = word;

        allDocs.add(pdoc);

        if (item.post.comments == null || item.post.comments.size() <= 0) {
            return allDocs;
        }

        // calculate comments
        for (CommentWrapper cw : item.post.comments) {

            IRSCommon cdoc = new IRSCommon();
            cdoc.pageId = Long.parseLong(item.post.page.id);

            // Comment ids append the comment id to the post id, built the same way, e.g.
            // 123_456_789, and parentDocKey links each comment to its post's docKey.
            if (item.id.startsWith(item.post.page.id)) {
                cdoc.postId = item.id + "_" + cw.id;
            }
            else {
                cdoc.postId = item.post.page.id + "_" + item.id + "_" + cw.id;
            }

            cdoc.message = cw.comment.message != null ? cw.comment.message : "";
            cdoc.createdOnGMTDate = cdoc.updatedOnGMTDate = cw.comment.created_at;

            cdoc.facebookId = Long.parseLong(cw.comment.author.id);
            cdoc.fbUserName = cw.comment.author.name;
            cdoc.profilePicUrl = cw.comment.author.picture_url;

            if ("page".equals(cw.comment.author.type)) {
                cdoc.sex = "U";

                if (item.post.author.id.equals(cw.comment.author.id)) {
                    cdoc.googleplusId = item.post.page.username;
                }
            }
            else {
                cdoc.sex = "";
            }

            cdoc.url1 = cw.comment.attached_link;
            cdoc.collectionName = "Datagnion";
            cdoc.sourceId = "fbc";
            cdoc.docKey = "fbc_" + appId + "_" + cdoc.postId;
            cdoc.parentDocKey = pdoc.docKey;
            cdoc.searchText = cdoc.message;
            cdoc.verb = "akka";
            cdoc.appId = Integer.toString(appId);
            cdoc.word = word;

            allDocs.add(cdoc);
        }

        return allDocs;
    }

    /**
     * Each analysis gets the whole chunk in one call, and the results are written back by
     * position, so every service must return one entry per input in the same order; a shorter
     * result raises an index error that fails the fetch.
     */
    private void analyzeText(List<IRSCommon> docs) throws Exception {

        List<String> text = new ArrayList<>();
        for (IRSCommon doc : docs){
            text.add(doc.searchText);
        }

        LOG.info("Doing language analysis");
        List<String> language = Arrays.asList(srvUtil.getLanguage(text));

        LOG.info("Doing sentiment analysis");
        int[] sentiments = srvUtil.getSentiment(text);

        LOG.info("Doing age analysis");
        int[] age = srvUtil.getAge(text);

        List<String> names = new ArrayList<>();
        for (IRSCommon doc : docs){
            names.add(doc.fbUserName);
        }

        LOG.info("Doing gender analysis");
        char[] gender = srvUtil.getGender(names);

        for (int i = 0; i < docs.size(); i++){

            IRSCommon doc = docs.get(i);
            doc.lang = language.get(i);
            doc.sentiment = sentiments[i];
            doc.age = age[i];
            doc.sex = String.valueOf(gender[i]);
        }
    }

    /**
     * Splits docs into consecutive slices of at most chunkSize, then analyzes and indexes each
     * slice before starting the next. Example: 1200 docs with size 500 give maxCount 3 and slices
     * 0-500, 500-1000 and 1000-1200. subList returns views, so the analysis writes land in the
     * original documents.
     */
    private void analyzeAndIndex(List<IRSCommon> docs, int chunkSize) throws Exception {

        if (docs.size() == 0){
            return;
        }

        int fromIncl = 0;
        int toExcl = 0;
        int maxCount = (int) Math.ceil((float)docs.size() / (float)chunkSize);

        for (int i = 1; i <= maxCount; i++){

            fromIncl = toExcl;

            if ((toExcl + chunkSize) <= docs.size()){
                toExcl += chunkSize;
            }
            else {
                toExcl = docs.size();
            }

            List<IRSCommon> chunk = docs.subList(fromIncl, toExcl);

            LOG.info(String.format("[AnalyzeIndex]Part: %d/%d w/ size: %d", i, maxCount, chunk.size()));
            analyzeText(chunk);

            //now do solr indexing
            indexInSolr(chunk);
        }
    }

    /**
     * Only Solr server and remote errors are retried, with a SolrIndexRetrySleepSecs pause after
     * each failure, including the last, after which the error is rethrown wrapped. Timestamps are
     * cleared before each retry. Other exceptions propagate at once. With SolrIndexRetryCount at 0
     * or below, the loop never runs and nothing is indexed.
     */
    private void indexInSolr(List<IRSCommon> docs) throws Exception {

        for (int tries = 1; tries <= config.SolrIndexRetryCount; tries++){

            try {

                if (tries > 1) {
                    for (IRSCommon doc : docs) {
                        doc.timestamp = null;
                    }
                }

                IRSCommon.indexSolr(docs, solr, tagUtil, null, scoreUtil, idgen, firstIndexed);
                break;
            }
            catch (SolrServerException | HttpSolrServer.RemoteSolrException sx){

                LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
                LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
                Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);

                if (tries == config.SolrIndexRetryCount){
                    throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
                }

                continue;
            }
        }
    }

    /**
     * Adds this message's hit count to the Datagnion counter for the current date, updating or
     * inserting the row through BmConnectionString rather than the default DAL connection.
     */
    private void updateApiHitCounter() throws SQLException{
        ApiCounter c = new ApiCounter(ApiType.Datagnion, new java.sql.Date(new Date().getTime()));
        c.addHits(datagenion.getApiHitCount());
        c.setUpdatedOn(new Date());
        c.updateOrInsert(config.BmConnectionString);
    }

    /**
     * Splits a comma list into a set of lower-cased terms. Each piece is trimmed, loses one quote
     * at each end and has its CR/LF removed; empty pieces are dropped, and null gives an empty
     * set. Example: ' "Foo" ,bar,,' gives {foo, bar}.
     */
    public static HashSet<String> string2Array(String text){
        HashSet<String> ret = new HashSet<>();

        if (text == null){
            return ret;
        }

        for (String w : text.split(",")){

            if (w.equals("")){
                continue;
            }

            w = StringUtils.removeStart(w.trim(), "\"");
            w = StringUtils.removeEnd(w, "\"");
            w = Pattern.compile("[\r\n]").matcher(w).replaceAll("");

            if (w.equals("")){
                continue;
            }

            ret.add(w.toLowerCase());
        }

        return ret;
    }
}
