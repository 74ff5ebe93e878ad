package com.prinerel.bms.gnip;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.gnip.GnipData;
import com.prinerel.bms.util.IRCommonUtil;
import com.prinerel.bms.util.IRTwCommonUtil;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRLocUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.types.IRAlertLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrRequest;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * The main consumer for indexing data received from Gnip.
 * The main task are to:
 *  1. Extract the gnip json data and normalize it to IRSCommon format
 *  2. analyze the text
 *  3. index to solr
 */
public class GnipIndexerConsumer extends ThrottleConsumer {
    static final Logger LOG = LoggerFactory.getLogger(GnipIndexerConsumer.class);
    BMConfig conf;
    IRSolrServer cmnSolr;
    IRSrvUtil srvUtil;
    IRScoreUtil scoreUtil;
    IRInternalAlertUtil internalAlert;
    IRTagUtil tagUtil;
    IRIdGenerator idgen;
    IRFirstIndexedUtil firstIndexed;
    /**
     * Static, so each new consumer overwrites it with its config's AppendHashTags, and the static
     * gnipToSCommon reads the last value set. It is true before any consumer exists.
     */
    static boolean appendHashTags = true;
    
    /**
     * Always builds the Solr client, the text-analysis client and the alert helper. The score,
     * tag, id-generator and first-indexed helpers are built only when the config enables them;
     * otherwise they stay null and reach IRSCommon.indexSolr as null.
     */
    public GnipIndexerConsumer(BMConfig conf, ActorRef producer, String name) {
        super(producer);
        try {
            MDCPrefix = "gnip-indexer-consumer";
            this.conf = conf;
            // Sets the shared default connection string only when nothing has set it before.
            if(IRDal.DefaultConnStr == null)
                IRDal.DefaultConnStr = conf.ConnectionString;
            this.cmnSolr = new IRSolrServer(conf.CmnSolrUrl);
            this.srvUtil = new IRSrvUtil(conf.TextAnalysisServerUrl, conf.TextAnalysisServerUrlJava, conf.BmApiReadTimeOutMs);
            if(!Utility.isNullOrEmptyStr(conf.PriorityScoreApiEndPoint))
                this.scoreUtil = new IRScoreUtil(conf.PriorityScoreApiEndPoint);
            this.internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);
            // The config value is in seconds; for example 5 becomes 5000 ms.
            this.setNoDataSleepMs(conf.GnipIndexerNoDataSleepSecs*1000);
            if(conf.UseTagUpdateApi)
                tagUtil = new IRTagUtil(20000, conf.TagGetUpdateApiEndPoint, conf.TagPutUpdateApiEndPoint);
            if(conf.UseSolrDocId) {
                idgen = new IRIdGenerator();
            }
            if(conf.FirstIndexedEnabled) {
                firstIndexed = new IRFirstIndexedUtil(conf.FirstIndexedGetUpdatesApi, conf.FirstIndexedPutUpdatesApi, conf.DocIdEnabled);
            }
            
            appendHashTags = conf.AppendHashTags;           
        } catch(Exception ex) {
            String err = Utility.stringifyException(ex);
            LOG.error("[Fatal] Got consumer creation exception: {}", err);
            // Any setup failure ends the whole process with status 1 rather than leaving a
            // half-built consumer.
            System.exit(1);
        }
    }

    /**
     * Converts each Gnip entry to an IRSCommon document and drops entries that convert to null. It
     * then copies retweet counts within the batch, analyzes text and indexes to Solr, and finally
     * updates parent docs already in Solr. The cast assumes the throttler delivers
     * GnipIndexerData.
     */
    public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
        List<IRSCommon> docs = new ArrayList<IRSCommon>();
        GnipIndexerData gdata = (GnipIndexerData)data;
        if(gdata.data.size() == 0) {
            LOG.warn("No data present");
            return;
        }
        IRSCommon doc;
        // With GnipDeploymentPrefixIgnore set, the prefix is null and no entry is filtered by its
        // matching rules.
        for(GnipData entry : gdata.data) {
            if(conf.GnipDeploymentPrefixIgnore)
                doc = gnipToSCommon(entry);
            else
                doc = gnipToSCommon(conf.GnipDeploymentPrefix, entry);
            if(doc != null)
                docs.add(doc);
        }
        
        // Runs before indexing so that the raised retweetCount values are part of the indexed
        // documents.
        updateRtCounts(docs);
        
        try {
            IRTwCommonUtil.analyzeText(docs, srvUtil);
            IRSCommon.indexSolr(docs, this.cmnSolr, this.tagUtil, null, this.scoreUtil, idgen, firstIndexed);
        } catch(Exception ex) {
            String err = String.format("Got exception: %s", Utility.stringifyException(ex));
            IRCommonUtil.processForInternalAlert(internalAlert, err, IRAlertLevel.NORMAL, MDCPrefix);
            // Analysis or indexing failures raise an internal alert and are rethrown, which also
            // skips the Solr retweet-count update below.
            throw ex;
        }
        
        // Failures here are only logged, because the batch is already indexed.
        try {
            updateSolrRtCounts(cmnSolr, docs);
        } catch(Exception ex) {
            LOG.error("While updating solr rt counts: {}", Utility.stringifyException(ex));
        }
    }
    
    void updateRtCounts(List<IRSCommon> documents) {
        // 1. map each parent doc key to the retweet count of the first retweet seen for it
        // 2. raise the retweet count of parent docs present in the list to that count
        
        HashMap<String,Integer> retweetCounts = new HashMap<String,Integer>();
        
        for(IRSCommon doc : documents) {
            // The first retweet seen for a parent sets its count, and later retweets of that
            // parent in the batch are ignored even if higher. Example: retweets carrying 3 then 7
            // for tw_10 record 3.
            if(doc.parentRetweetCount > 0 && !retweetCounts.containsKey(doc.parentDocKey)) {
                retweetCounts.put(doc.parentDocKey, doc.parentRetweetCount);
            }
        }
        
        int c=0;
        for(IRSCommon doc : documents) {
            // Example: a parent tw_10 in the same batch with retweetCount 2 or null becomes 3,
            // while one with 5 stays 5; counts here are only raised.
            if(retweetCounts.containsKey(doc.docKey)) {
                int rt = retweetCounts.get(doc.docKey);
                if(doc.retweetCount != null && doc.retweetCount >= rt)
                    continue;
                
                doc.retweetCount = rt;
                c++;
            }
        }
        
        LOG.info("Found {} retweets in doc list", c);
    }
    
    // updates the retweet count of already indexed parent docs
    void updateSolrRtCounts(IRSolrServer solr, List<IRSCommon> lst) throws Exception {
        // Builds the same first-seen parent-key-to-count map as updateRtCounts, but applies it to
        // parent docs already in Solr, not to the batch.
        HashMap<String,Integer> retweetCounts = new HashMap<String,Integer>();
        HashSet<String> existingKeys = new HashSet<String>();
        for(IRSCommon doc : lst) {
            if(doc.parentRetweetCount > 0 && !retweetCounts.containsKey(doc.parentDocKey)) {
                retweetCounts.put(doc.parentDocKey, doc.parentRetweetCount);
            }
        }
        
        if(retweetCounts.size() == 0)
            return;
        
        // Example: keys tw_1 and tw_2 give docKey:(tw_1 OR tw_2), with the keys inserted as they
        // are. The query is sent by POST, and at most 10000 results are read.
        String qry = String.format("docKey:(%s)", StringUtils.join(retweetCounts.keySet(), " OR "));
        SolrQuery sqry = new SolrQuery(qry).setRows(10000).setFields("docKey");
        try {
            QueryResponse resp = solr.solr.query(sqry, SolrRequest.METHOD.POST);
            
            for(SolrDocument doc : resp.getResults()) {
                existingKeys.add((String)doc.getFieldValue("docKey"));
            }
        } catch(Exception ex) {
            // Logs the full request URL and rethrows, so handleData logs the failure.
            LOG.info(String.format("Failed solr url: %s/select?%s", solr.getBaseURL(), sqry.toString()));
            throw ex;
        }
        
        LOG.info("Found {}/{} docs to update", existingKeys.size(), retweetCounts.size());
        
        List<IRSolrServer.DocUpdateEntry> docs = new ArrayList<IRSolrServer.DocUpdateEntry>();
        // Only parents found in Solr get an update; keys missing from the index are skipped.
        for(Map.Entry<String,Integer> rentry : retweetCounts.entrySet()) {
            if(!existingKeys.contains(rentry.getKey()))
                continue;
            IRSolrServer.DocUpdateEntry entry = new IRSolrServer.DocUpdateEntry();
            docs.add(entry);
            entry.fields.add(new IRSolrServer.FieldUpdateEntry("docKey", rentry.getKey()));
            // Identifies each document by docKey and sets retweetCount to the recorded value as a
            // string, overwriting the stored count without comparing it.
            entry.fields.add(new IRSolrServer.FieldUpdateEntry("retweetCount", IRSolrServer.FieldUpdateType.set, new StringBuilder().append(rentry.getValue()).toString()));
        }
        
        if(docs.size() == 0)
            return;
        
        solr.updateFields(docs);
        LOG.info("Updated solr");
    }
    
    /**
     * Same as the two-argument form with a null prefix, so no entry is filtered.
     */
    public static IRSCommon gnipToSCommon(GnipData gnip) throws Exception {
        return gnipToSCommon(null, gnip);
    }
    
    // returns null for unparsable entries and for entries whose gnip rules don't match the prefix
    public static IRSCommon gnipToSCommon(String prefix, GnipData gnip) throws Exception {
        IRSCommon doc = new IRSCommon();
        String json = gnip.data;
        // A null base64 flag counts as false, and the data is parsed as raw JSON.
        if(gnip.base64 != null && gnip.base64) {
            json = Utility.base64DecodeStr(json);
        }
        GnipObject obj = GnipObject.getObjFromJson(json);
        if(obj == null) {
            LOG.error("Skipping id: {}", gnip.id);
            return null;
        }
        if(obj.id == null) {
            LOG.error("No id for t_gnip_data id: {}", gnip.id);
            return null;
        }
        // prefix filtering
        if(prefix != null && obj.gnip != null && !obj.gnip.matches(prefix))
            return null;

        // nlp_gnip stays unset when the activity has no gnip section.
        if(obj.gnip != null)
            doc.nlp_gnip = obj.gnip.getMatchingDelim();
        doc.postId = obj.getTwitterId();
        
        String appendUrls = null;
        // Media links, url2 and the URLs later appended to searchText come only from
        // twitter_entities with media. Without media, appendUrls stays null.
        if(obj.twitter_entities != null && obj.twitter_entities.media !=null) {
            List<String> links = new ArrayList<String>();
            for(GnipObject.Media m : obj.twitter_entities.media)
                links.add(m.url);
            doc.links = StringUtils.join(links, " ");
            doc.url2 = obj.twitter_entities.getTwitterUrl2();
            appendUrls = obj.twitter_entities.getTwitterUrls();
        }
        
        // Extended entities supply hashtags only when twitter_entities is absent.
        if(obj.twitter_entities != null) {
            doc.hashtag = obj.twitter_entities.getHashTags();
        } else if(obj.twitter_extended_entities != null) {
            doc.hashtag = obj.twitter_extended_entities.getHashTags();
        }
        
        // hardcoding the collection name according to feed
        doc.collectionName = "Gnip";
        
        if(obj.generator != null) {
            doc.source = obj.generator.link;
            doc.sourceStripped = obj.generator.displayName;
        }
        
        // message keeps the plain body, while searchText starts from it and later gets URLs and
        // hashtags appended.
        doc.message = doc.searchText = obj.body;
        
        if(obj.inReplyTo != null) {
            doc.parentStatusId = GnipObject.getStatusId(obj.inReplyTo.link);
            doc.parentScreenName = GnipObject.getScreenName(obj.inReplyTo.link);
        }
        
        // verb must not be null here. A "share" activity is treated as a retweet: the shared
        // object's ids become retweetId and retweetUserId. Its count goes to parentRetweetCount
        // instead of retweetCount, which feeds the retweet-count updates in handleData.
        if(obj.verb.equals("share")) {
            doc.retweetedStatus = "1";
            if(obj.activityObject != null) {
                doc.retweetId = obj.activityObject.getTwitterIdLong();
                doc.retweetUserId = obj.activityObject.actor.getTwitterIdLong();
                // A reply target from inReplyTo takes precedence; the retweeted status becomes the
                // parent, with its user, only when there is none.
                if(doc.parentStatusId == null) {
                    doc.parentStatusId = doc.retweetId;
                    doc.parentUserId = doc.retweetUserId;
                }
                
                doc.rtUsrProfilePicUrl = obj.activityObject.actor.image;
                doc.parentRetweetCount = obj.retweetCount;
            }
            doc.statusRetweeted = true;
        } else {
            doc.retweetCount = obj.retweetCount;
        }
        
        // actor is dereferenced without a null check, so every activity must carry an actor.
        doc.twtScreenName = obj.actor.preferredUsername;
        doc.twitterId = obj.actor.getTwitterIdLong();
        
        if(obj.actor.location != null)
            doc.userLocation = obj.actor.location.displayName;
        
        doc.name = obj.actor.displayName;
        doc.bio = obj.actor.summary;
        
        if(obj.actor.links != null)
            doc.url1 = obj.actor.getUrl1();

        doc.timeZone = obj.actor.twitterTimeZone;
        doc.frenCnt = obj.actor.friendsCount;
        doc.follCnt = obj.actor.followersCount;
        doc.statusCnt = obj.actor.statusesCount;
        doc.usrCreatedDate = obj.actor.postedTime;
        doc.listedCnt = obj.actor.listedCount;
        
        if(obj.location != null) {
            String loc = obj.location.displayName;
            if(loc != null && !loc.isEmpty())
                doc.twLocDisplayName = loc;
            loc = obj.location.twitter_country_code;
            if(loc != null && !loc.isEmpty()) {
                loc = loc.toUpperCase();
                // The upper-cased two-letter code is looked up in the ISO 3166-1 alpha-2 map;
                // unknown codes leave twCountry unset.
                if(IRLocUtil.Iso31661A2CountryMap.containsKey(loc))
                    doc.twCountry = IRLocUtil.Iso31661A2CountryMap.get(loc);
            }
            String type = obj.location.twitter_place_type;   // eg: "city"
            // The place name becomes twCity only for places typed "city".
            if(type != null && type.equals("city")) {
                loc = obj.location.name;
                if(loc != null && !loc.isEmpty())
                    doc.twCity = loc;
            }            
        }
        
        if(obj.twitter_entities != null) {
            doc.mentions = obj.twitter_entities.getMentions();
        }
        
        doc.profilePicUrl = obj.actor.image;
        
        // Falls back to a fixed default avatar URL when the actor has no image.
        if(doc.profilePicUrl == null)
            doc.profilePicUrl = "https://si0.twimg.com/sticky/default_profile_images/default_profile_4_normal.png";
        
        // The created and updated dates are both the post time.
        doc.createdOnGMTDate = doc.updatedOnGMTDate = GnipObject.getDateTime(obj.postedTime);
        
        doc.sourceId = "tw";
        
        // Example: postId 123 gives docKey tw_123 and parent status 45 gives parentDocKey tw_45;
        // these keys link a retweet to its parent in updateRtCounts and updateSolrRtCounts.
        doc.docKey = new StringBuilder("tw").append("_").append(doc.postId).toString();
        if(doc.parentStatusId != null) {
            doc.parentDocKey = new StringBuilder("tw").append("_").append(doc.parentStatusId).toString();
        }
        
        if(obj.gnip != null) {
            doc.kloutscore = obj.gnip.klout_score;
        }
        
        // append the urls to searchText
        if(appendUrls != null && !appendUrls.isEmpty()) {
            // String.valueOf turns a null searchText into the text "null" before the URLs are
            // appended.
            doc.searchText = new StringBuilder(String.valueOf(doc.searchText)).append(" ").append(appendUrls).toString();
        }
        
        // append hashtags to searchText
        if(appendHashTags && doc.hashtag != null && !doc.hashtag.isEmpty()) {
            // Example: hashtag "a,b" appends " #a #b"; only commas are replaced, so "a, b" gives
            // "#a # b".
            doc.searchText =  new StringBuilder(String.valueOf(doc.searchText)).append(" #")
                    .append(doc.hashtag.replaceAll(",", " #")).toString();
        }
        
        return doc;
    }
}
