/*
 * Searches Flickr for each account's comma-separated words and indexes the matching photos and
 * their comments into Solr. processingFlickr runs a pass only when the last-run time stored in the
 * variables table is older than FlickrScheduleIntervalMinutes, and stores the new time after
 * getEntriesFromKWC finishes. For each word, a leading # selects a tag search and anything else a
 * text search; further pages are requested from the last photo's upload time, then the photos
 * become photo documents and comment documents, which get text analysis before being indexed with
 * retries. The config, Solr client and helper utilities are built once in the constructor and
 * shared by every pass.
 */
package com.prinerel.bms.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinerel.bms.db.Variables;
import com.prinerel.bms.db.flickr.FlickrAccts;
import com.prinerel.bms.socialmedia.flickr.FlickrCommentsComment;
import com.prinerel.bms.socialmedia.flickr.FlickrJsonResponses;
import com.prinerel.bms.socialmedia.flickr.FlickrMethods;
import com.prinerel.bms.socialmedia.flickr.FlickrPhotosPhoto;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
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
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMFlickrSearch extends BMServiceBase {

    static final Logger LOG = LoggerFactory.getLogger(BMFlickrSearch.class);

    private BMConfig config;
    private IRSrvUtil srvUtil;
    /**
     * scoreUtil and alexaUtil are never assigned in this class, so indexSolr always receives null
     * for them.
     */
    private IRScoreUtil scoreUtil = null;
    private IRSiteAlexaUtil alexaUtil = null;
    private IRTagUtil tagUtil = null;
    private IRIdGenerator idgen = null;
    private IRFirstIndexedUtil firstIndexed = null;
    private IRSolrServer httpsolr;
    /**
     * Read from the variables table at the start of each pass and compared against the schedule
     * interval.
     */
    Date lastFlickrUpdatedOnDt;
    private Variables variables;
    private FlickrMethods fm;

    Gson gson = new Gson();

    public BMFlickrSearch(String configfile) throws Exception {

        // expecting only 1 start parameter, that is the config file
        this.config = new BMConfig(configfile);

        if (IRDal.DefaultConnStr == null) {
            LOG.info("Conn str: [{}]", this.config.ConnectionString);
            IRDal.DefaultConnStr = this.config.ConnectionString;
        }

        // Optional helpers are created only when their config flags are set; otherwise they stay
        // null when handed to indexSolr.
        if (this.config.UseTagUpdateApi)
            this.tagUtil = new IRTagUtil(20000, this.config.TagGetUpdateApiEndPoint, this.config.TagPutUpdateApiEndPoint);

        if (this.config.UseSolrDocId)
            this.idgen = new IRIdGenerator();

        if (this.config.FirstIndexedEnabled)
            this.firstIndexed = new IRFirstIndexedUtil(this.config.FirstIndexedGetUpdatesApi, this.config.FirstIndexedPutUpdatesApi, this.config.DocIdEnabled);
        this.httpsolr = new IRSolrServer(this.config.CmnSolrUrl);
        // Five minutes, 300000 ms, for Solr reads made during indexInSolr.
        this.httpsolr.setReadTimeoutMs(5 * 60 * 1000);

        // Client for the text analysis server, used by analyzeText for language, sentiment, age
        // and gender.
        this.srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
        this.variables = new Variables();
        this.fm = new FlickrMethods();

    }

    public static void main(String[] args) throws Exception {
        // Exactly one argument, the config file path, is accepted.
        if (args.length != 1)
            throw new Exception("Config file not provided");

        BMFlickrSearch wbd = new BMFlickrSearch(args[0]);
        wbd.run();
    }

    @Override
    void runOnce() {
        try {
            processingFlickr();
        } catch (Exception e) {
            LOG.info("Top level exception, trace: {}", Utility.stringifyException(e));
        }
    }

    /**
     * Returns without a pass if the variables table can't be read or its date parsed; all other
     * exceptions propagate to runOnce.
     */
    void processingFlickr() throws Exception {
        try {
            lastFlickrUpdatedOnDt = variables.getLastFlickrUpdatedOnDt();
        } catch (SQLException | ParseException e) {
            LOG.error(
                    "Highest level Error. Exception at reading data from t_variables table: {}",
                    Utility.stringifyException(e));
            return;
        }

        LOG.info("lastFlickrUpdatedOnDt: {}", lastFlickrUpdatedOnDt);

        // Example: with a 60-minute interval and a stored time 90 minutes old, now minus 60
        // minutes is later than the stored time, so a pass runs; with a stored time 30 minutes old
        // the pass is skipped.
        if (new DateTime()
                .minusMinutes(config.FlickrScheduleIntervalMinutes).toDate()
                .getTime() > lastFlickrUpdatedOnDt.getTime()) {
            getEntriesFromKWC();
            LOG.info("method get Entries is done ");
            // Written only after getEntriesFromKWC returns, so an exception there leaves the old
            // time and the next call retries the whole pass.
            variables.setLastFlickrUpdatedOnDt(new DateTime().toDate());
            LOG.info("t_variable table successfully updated ");

        }
    }

    public void getEntriesFromKWC() throws Exception {
        // Replaces the shared Gson on every pass; the conversion methods below parse with this
        // instance too.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        List<FlickrAccts> tempoList = FlickrAccts.getEntries();
        LOG.info(String.format("Got: %d (of Word) Entries from t_brand_keyword_combination ", tempoList.size()));

        // The word field is split on commas with surrounding spaces dropped, e.g. "cat, #dog
        // ,bird" gives cat, #dog and bird.
        for (FlickrAccts f : tempoList) {

            // Complete word with # with comma separation
            List<String> word = Arrays.asList(f.word.split("\\s*,\\s*"));
            LOG.info("String word has been successfully converted into list  : {}", word);
            // Last fetched date
            Date comparisonDate = f.getFlLastFetched();
            // updating flLastFetched date for Photos
            f.update(new DateTime().toDate(), f.profileId);
            // The account's fetch time is written before any search runs, so a failure later still
            // moves its mark forward; the older value kept in comparisonDate serves as the paging
            // cutoff for this pass.
            LOG.info("flLastFetched of t_brand_keyword_combination table has been updated for Words ");
            // Each word gets its own search, conversion and two indexing calls; an exception on
            // one word ends the whole pass, skipping the remaining words and accounts.
            for (String w : word) {

                // Filtering Word with # and logic query
                if (w.startsWith("#")) {
                    LOG.info("Word with # : {}", w);
                    // removing # First Character and starting with word
                    w = w.substring(1);
                    LOG.info("Processed  Word for Tag Search : {}", w);
                    // The word is searched as a tag without its #, e.g. "#sunset" searches the tag
                    // sunset.
                    String resultJsonTag = fm.searchAnyTagsWOT(w,
                            config.FlickrTotalNumberOfPostsPerFetch);
                    FlickrJsonResponses fjrT = gson
                            .fromJson(resultJsonTag, FlickrJsonResponses.class);
                    List<FlickrPhotosPhoto> photos = new ArrayList<FlickrPhotosPhoto>();

                    photos.addAll(fjrT.photos.photo);
                    // Running initial Loop till 500 posts
                    // Getting Posts of Next for Pagination.
                    int totalPost = 500;// variable for checking exit condition
                    // Paging starts only when more than 500 results exist; totalPost begins at 500
                    // whatever the first page's real size and grows by each response's perpage,
                    // not by the photos returned, e.g. 500 plus a perpage of 100 gives 600.
                    if (fjrT.photos.total > 500) {
                        // Upload time in seconds of the last photo on the page, used as the start
                        // point of the next request; an empty photo list throws here.
                        long lastFetched = fjrT.photos.photo
                                .get(fjrT.photos.photo.size() - 1).dateupload;
                        FlickrJsonResponses fjr2;
                        // Later pages come from a text search for the same word, even in this tag
                        // branch. A break leaves before the while test, so the test only runs
                        // after fjr2 has been set.
                        do {
                            if (totalPost >= config.FlickrTotalNumberOfPostsPerCycle) {
                                break;
                            }
                            // comparisonDate is in milliseconds and dateupload in seconds, so it
                            // is divided by 1000, e.g. 1234000 ms becomes 1234.
                            if (lastFetched < (comparisonDate.getTime() / 1000)) {
                                break;
                            }

                            // processing for getting posts now
                            String resultJson2 = fm.textSearchWOT(w,
                                    lastFetched,
                                    config.FlickrTotalNumberOfPostsPerFetch);

                            // The loop also stops when a response reports a total of exactly 1.
                            fjr2 = gson.fromJson(
                                    resultJson2, FlickrJsonResponses.class);

                            // adding post to photos,already fetched photos
                            photos.addAll(fjr2.photos.photo);

                            // getting new last fetched
                            lastFetched = fjr2.photos.photo
                                    .get(fjr2.photos.photo.size() - 1).dateupload;

                            // Calculating Total Post of Cycle
                            totalPost = totalPost + fjr2.photos.perpage;
                        }
                        // check for stopping condition also total post for
                        // given keyword is one
                        while (fjr2.photos.total != 1);
                    }
                    LOG.info("Converting to scommon.");
                    // Both conversion methods request each photo's comments, so comments are
                    // fetched twice per photo.
                    List<IRSCommon> docs = this.getScommonFromPosts(photos);
                    List<IRSCommon> docs2 = this
                            .getScommonFromPostsComment(photos);
                    // Analysis must run before indexInSolr so the indexed documents carry
                    // language, sentiment, age and gender.
                    this.analyzeText(docs, srvUtil);
                    this.indexInSolr(docs, f);
                    this.analyzeText(docs2, srvUtil);
                    this.indexInSolr(docs2, f);
                } else {
                    // Words without # use a text search starting from the current time in seconds,
                    // then page with the same rules as the tag branch.
                    LOG.info("logic Query : {}", w);

                    // Getting Posts return from flickr search Api in 1 String
                    // format
                    String resultJson = fm.textSearchWOT(w, new DateTime()
                            .toDate().getTime() / 1000,
                            config.FlickrTotalNumberOfPostsPerFetch);

                    // converting String to Java Object Class
                    FlickrJsonResponses fjr = gson
                            .fromJson(resultJson, FlickrJsonResponses.class);
                    List<FlickrPhotosPhoto> photos = new ArrayList<FlickrPhotosPhoto>();
                    photos.addAll(fjr.photos.photo);
                    // Running initial Loop till 500 posts
                    // Getting Posts of Next for Pagination.
                    int totalPost = 500;// variable for checking exit condition
                    // Same limits as the tag branch: the per-cycle post cap, the previous fetch
                    // time and a reported total of 1.
                    if (fjr.photos.total > 500) {
                        long lastFetched = fjr.photos.photo
                                .get(fjr.photos.photo.size() - 1).dateupload;
                        FlickrJsonResponses fjr2;
                        do {
                            if (totalPost >= config.FlickrTotalNumberOfPostsPerCycle) {
                                break;
                            }
                            if (lastFetched < (comparisonDate.getTime() / 1000)) {
                                break;
                            }

                            // processing for getting posts now
                            String resultJson2 = fm.textSearchWOT(w,
                                    lastFetched,
                                    config.FlickrTotalNumberOfPostsPerFetch);

                            fjr2 = gson.fromJson(
                                    resultJson2, FlickrJsonResponses.class);

                            // adding post to photos,already fetched photos
                            photos.addAll(fjr2.photos.photo);

                            // getting new last fetched
                            lastFetched = fjr2.photos.photo
                                    .get(fjr2.photos.photo.size() - 1).dateupload;

                            // Calculating Total Post of Cycle
                            totalPost = totalPost + fjr2.photos.perpage;
                        }
                        // check for stopping condition also total post for
                        // given keyword is one
                        while (fjr2.photos.total != 1);
                    }
                    // Passing All Post to processing methods
                    LOG.info("Size of photos for converting into Scommon : {}",
                            photos.size());
                    LOG.info("Converting to scommon.");
                    List<IRSCommon> docs = this.getScommonFromPosts(photos);
                    List<IRSCommon> docs2 = this
                            .getScommonFromPostsComment(photos);
                    this.analyzeText(docs, srvUtil);
                    this.indexInSolr(docs, f);
                    this.analyzeText(docs2, srvUtil);
                    this.indexInSolr(docs2, f);
                }
            }
        }
    }

    /**
     * Builds one document per photo, keyed fl_ plus the photo id, from the search result fields
     * plus a comment count and a link from two extra API calls per photo.
     */
    private List<IRSCommon> getScommonFromPosts(List<FlickrPhotosPhoto> photos)
            throws Exception {
        List<IRSCommon> docs = new ArrayList<IRSCommon>();

        // Counts photos converted; used only in the log.
        int totalCall = 1;

        for (FlickrPhotosPhoto photo : photos) {

            String resultJsonComment = fm.getCommentsWOT(photo.id);

            String resultJsonPhotoInfo = fm.getPhotoInfoWOT(photo.id);

            FlickrJsonResponses fjrC = gson.fromJson(resultJsonComment,
                    FlickrJsonResponses.class);

            FlickrJsonResponses fjrPI = gson.fromJson(resultJsonPhotoInfo,
                    FlickrJsonResponses.class);

            IRSCommon doc = new IRSCommon();
            doc.sourceId = "fl";
            doc.collectionName = "FlickrSearch";
            doc.postId = photo.id + "";
            doc.docKey = "fl_" + photo.id;

            doc.fl_owner = photo.owner;
            doc.title = photo.title;
            // Flickr times are in seconds; multiplying by 1000L gives the milliseconds Date
            // expects, computed as a long.
            doc.updatedOnGMTDate = new Date(photo.lastupdate * 1000L);
            doc.message = photo.description._content;
            doc.name = photo.ownername;
            doc.views = photo.views;
            doc.tags = photo.tags;
            doc.searchText = photo.title + " " + photo.description._content
                    + " " + photo.tags;
            doc.createdOnGMTDate = new Date(photo.dateupload * 1000L);

            // Coordinates are stored only when not both "0"; a photo with just one of them "0"
            // still gets latLonCsv.
            if ((photo.latitude.equals("0")) && (photo.longitude.equals("0"))) {

            } else {
                doc.latLonCsv = photo.latitude + "," + photo.longitude;
            }
            doc.url1 = photo.url_o;
            // commentsCnt stays unset when the comments response or its comment list is missing;
            // only a missing list is logged.
            if (fjrC != null && fjrC.comments != null) {
            	if(fjrC.comments.comment !=null){ 
            		doc.commentsCnt = fjrC.comments.comment.size(); 
            		}
            
            	else {
            		LOG.info("Comment for PhotoId : {} is null ", photo.id);
            	}
            }

            // The link is the first URL in the photo-info response; that response is used without
            // a null check.
            doc.postLink = fjrPI.photo.urls.url.get(0)._content;
            docs.add(doc);
            LOG.info("TotalCall : {}", totalCall);
            totalCall++;
            
        } // end of photo for loop

        return docs;

    }

    /**
     * Builds one document per comment across all photos, keyed flc_ plus the comment id, with
     * parentDocKey set to the owning photo's fl_ key so each comment points to its photo document.
     * Photos whose response has no comment list add nothing.
     */
    private List<IRSCommon> getScommonFromPostsComment(
            List<FlickrPhotosPhoto> photos) throws Exception {

        List<IRSCommon> docs2 = new ArrayList<IRSCommon>();

        int totalCommentLIne = 1;

        for (FlickrPhotosPhoto photo : photos) {

            String resultJsonComment = fm.getCommentsWOT(photo.id);

            FlickrJsonResponses fjrC = gson.fromJson(resultJsonComment,
                    FlickrJsonResponses.class);

            if(fjrC != null && fjrC.comments != null && fjrC.comments.comment !=null){ 
            for (int i = 0; i < fjrC.comments.comment.size(); i++) {

                FlickrCommentsComment com1 = fjrC.comments.comment.get(i);

                IRSCommon doc = new IRSCommon();

                doc.sourceId = "flc";
                doc.collectionName = "FlickrSearch";
                doc.postId = com1.id;
                doc.docKey = "flc_" + com1.id;

                doc.fl_owner = com1.author;
                doc.name = com1.authorname;
                // My Assumption is datecreate = lastupdatedon
                doc.createdOnGMTDate = new Date(com1.datecreate * 1000L);
                // Update time is the same creation time in seconds times 1000, as comments carry
                // no separate update time here.
                doc.updatedOnGMTDate = new Date(com1.datecreate * 1000L);
                doc.postLink = com1.permalink;

                doc.message = com1._content;
                doc.searchText = com1._content;
                doc.parentDocKey = "fl_" + photo.id;
                docs2.add(doc);
                LOG.info("Total Comment line : {}", totalCommentLIne);
                totalCommentLIne++;
            }	
        }
            

        }

        return docs2;

    }

    /**
     * Sends every document's searchText in one batch per analysis and every name in one batch for
     * gender, then writes the i-th result of each array into the i-th document, so each returned
     * array must have at least docs.size() entries. An empty list still makes all four server
     * calls with empty input.
     */
    public void analyzeText(List<IRSCommon> docs, IRSrvUtil srvUtil)
            throws Exception {
        // Get Search Text
        List<String> text = new ArrayList<String>();
        for (IRSCommon doc : docs) {
            text.add(doc.searchText);
        }

        // text analysis
        LOG.info("Doing language analysis");
        List<String> language = Arrays.asList(srvUtil.getLanguage(text));
        LOG.info("Doing sentiment analysis");
        int sentiments[] = srvUtil.getSentiment(text);
        LOG.info("Doing age analysis");
        int age[] = srvUtil.getAge(text);

        // setting the values in docs
        List<String> names = new ArrayList<String>();
        for (IRSCommon doc : docs) {
            names.add(doc.name);
        }

        LOG.info("Doing gender analysis");
        char gender[] = srvUtil.getGender(names);

        // Loop to set the values.

        for (int i = 0; i < docs.size(); i++) {
            IRSCommon doc = docs.get(i);
            doc.lang = language.get(i);
            doc.sentiment = sentiments[i];
            doc.age = age[i];
            doc.sex = String.valueOf(gender[i]);
        }
    }

    /**
     * Up to 5 attempts; only SolrServerException is retried, each after a 30-second sleep, and
     * after the fifth failure it sleeps once more then rethrows it wrapped. Any other exception
     * leaves at once, without retry.
     */
    private void indexInSolr(List<IRSCommon> docs, FlickrAccts entry)
            throws Exception {
        int maxTries = 5;
        int solrRetrySleepSec = 30;
        for (int tries = 1; tries <= maxTries; tries++) {
            try {
                // The first attempt keeps whatever timestamp the documents carry; only retries
                // clear it.
                if (tries > 1) {
                    // make sure indexing can happen, by explicitly resetting it
                    for (IRSCommon doc : docs)
                        doc.timestamp = null;
                }
                LOG.info(String.format("[TRY%d]Indexing in solr for entry id: %d", tries, entry.id));
                IRSCommon.indexSolr(docs, this.httpsolr, this.tagUtil,
                        this.alexaUtil, this.scoreUtil, this.idgen,
                        this.firstIndexed);
                break;
            } catch (SolrServerException sx) {
                LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));

                LOG.info("Sleeping: {} secs because of solr error", solrRetrySleepSec);
                Thread.sleep(solrRetrySleepSec * 1000);
                if (tries == maxTries)
                    throw new SolrServerException(
                            "Could not index in solr even after " + tries + " tries", sx);
            }
        }
    }
}
