/*
 * Polls queued manual cases, fetches each one's full content from Twitter, Facebook or the blog
 * case row, turns it into IRSCommon documents, runs text analysis on them and indexes them in the
 * common Solr core. Each runOnce call handles social cases first and blog cases second. Each case
 * goes through its sourceId-specific handler, then analyze, then indexInSolr, and the outcome
 * (success flag, error text, document keys, processed time) is written back to the case row
 * through updateStats. A failure inside one case is stored on that case and does not stop the
 * batch, while InterruptedException always propagates so the service can stop. Blog cases can also
 * trigger a subscriber lookup that saves a Lead row.
 */
package com.prinerel.bms.service;

import com.google.gson.Gson;
import com.prinerel.apiclient.facebook.BatchRequest;
import com.prinerel.apiclient.facebook.BatchResponse;
import com.prinerel.apiclient.facebook.Comment;
import com.prinerel.apiclient.facebook.CommentFeed;
import com.prinerel.apiclient.facebook.ConversationMessage;
import com.prinerel.apiclient.facebook.Facebook;
import com.prinerel.apiclient.facebook.FacebookUtils;
import com.prinerel.apiclient.facebook.Post;
import com.prinerel.apiclient.facebook.Profile;
import com.prinerel.apiclient.facebook.TypesUtil.ProfileType;
import com.prinerel.bms.db.BlogdataPush;
import com.prinerel.bms.db.Lead;
import com.prinerel.bms.db.SocialdataPush;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.bms.db.tw.TwitterAccts;
import com.prinerel.bms.util.IRCommonUtil;
import com.prinerel.bms.util.IRFbCommonUtil;
import com.prinerel.bms.util.IRHttpException;
import com.prinerel.bms.util.IRRsCommonUtil;
import com.prinerel.bms.util.IRTwCommonUtil;
import com.prinerel.bms.util.IRUsersCacheUtil;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRSubscriberLookupUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRSubscriberLookupResponse;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer.RemoteSolrException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The clients built in the constructor are shared by every case this instance processes; the
 * optional helpers stay null when their config is off, and that null is handed on to
 * IRSCommon.indexSolr.
 */
public class BMManualCasePusher extends BMServiceBase{
    static final Logger LOG = LoggerFactory.getLogger(BMManualCasePusher.class);
    /**
     * Used as the service tag on internal alerts and when building the users cache helper.
     */
    private static String serviceName = "BMManualCasePusher";

    private BMConfig conf;
    
    private IRSolrServer solrCmn;
    
    private IRSrvUtil srvUtil;
    
    /**
     * The helpers from here to subscriberLookup start as null and are created only when the
     * matching config endpoint or flag is set.
     */
    private  IRScoreUtil scoreUtil  = null;
    
    private  IRSiteAlexaUtil alexaUtil = null;
    
    private  IRTagUtil tagUtil  = null;
    
    private  IRIdGenerator idgen  = null;
    
    private  IRInternalAlertUtil internalAlert;

    private  IRUsersCacheUtil usersCacheUtil;
    
    private  IRFirstIndexedUtil firstIndexed = null;
    
    private IRSubscriberLookupUtil subscriberLookup = null;
    
    /**
     * Reads the config from the given path and builds every client up front, so a bad config fails
     * here and main only logs the error.
     */
    public BMManualCasePusher(String config) throws Exception{
        conf = new BMConfig(config);
        
        solrCmn = new IRSolrServer(conf.CmnSolrUrl);
        // 10 * 60 * 1000 gives 600000 ms, a ten-minute read timeout for Solr calls.
        solrCmn.setReadTimeoutMs(10 * 60 * 1000);
        
        srvUtil = new IRSrvUtil(conf.TextAnalysisServerUrl, conf.TextAnalysisServerUrlJava, conf.BmApiReadTimeOutMs);
        
        // IRDal.DefaultConnStr is static, so it is set only when still null; a value set earlier
        // in the same process is kept.
        if(IRDal.DefaultConnStr == null)
            IRDal.DefaultConnStr = conf.ConnectionString;
        
        if(!Utility.isNullOrEmptyStr(conf.PriorityScoreApiEndPoint))
            scoreUtil = new IRScoreUtil(conf.PriorityScoreApiEndPoint, 10000, 60000);
        
        if(!Utility.isNullOrEmptyStr(conf
                .SiteAlexaApiEndPoint))
            alexaUtil = new IRSiteAlexaUtil(conf
                    .SiteAlexaApiEndPoint, 10000, 60000);
        
        // The tag helper exists only when UseTagUpdateApi is on; otherwise indexSolr receives null
        // for it.
        if(conf.UseTagUpdateApi)
            tagUtil = new IRTagUtil(20000, conf
                    .TagGetUpdateApiEndPoint, conf.TagPutUpdateApiEndPoint);
        
        if(conf.UseSolrDocId)
            idgen = new IRIdGenerator();
        
        internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);        
        usersCacheUtil = new IRUsersCacheUtil(serviceName, conf.FbUsersSolrDataMaxOlderByHours, conf.UserSolrUrl, internalAlert);
        
        if(conf.FirstIndexedEnabled)
        	firstIndexed = new IRFirstIndexedUtil(conf
                    .FirstIndexedGetUpdatesApi, conf
                    .FirstIndexedPutUpdatesApi, conf.DocIdEnabled);
        
        // Boolean.TRUE.equals treats a null flag as off. processRs checks the same flag before
        // calling the lookup, which keeps subscriberLookup non-null whenever it is used.
        if(Boolean.TRUE.equals(conf
        		.ManualCaseSubscriberLookupEnabled))
            subscriberLookup = new IRSubscriberLookupUtil(conf
                    .SubscriberLookupApi);
    }
    
    /**
     * Holds no resources of its own to release, so it only logs.
     */
    @Override
    void cleanup() {
        LOG.info("Cleaning up");
    	
        LOG.info("Clean up complete");
    }

    @Override
    void runOnce() throws InterruptedException {
        // Social and blog processing sit in separate try blocks, so a top-level failure in one
        // still lets the other run in the same round.
        try{
            LOG.info("Processing social data");
            processSocialData();
        }catch(InterruptedException iex){
            // Rethrown rather than treated as an error, so an interrupt during any sleep or
            // handler ends the round at once.
            throw iex;
        }catch(Exception ex){
            String err = new StringBuilder("[SOCIALDATA]Top level exception, trace: ")
                .append(Utility.stringifyException(ex)).toString();
            LOG.error(err);
            // Any other exception is raised as an IMMEDIATE internal alert, followed by a 5000 ms
            // pause before moving on.
            IRCommonUtil.processForInternalAlert(internalAlert, err, IRAlertLevel.IMMEDIATE, serviceName);
            
            Thread.sleep(5000);
        }

        try{
            LOG.info("Processing blog data");
            processBlogData();
        }catch(InterruptedException iex){
            throw iex;
        }catch(Exception ex){
            String err = new StringBuilder("[BLOGDATA]Top level exception, trace: ")
                .append(Utility.stringifyException(ex)).toString();
            LOG.error(err);
            IRCommonUtil.processForInternalAlert(internalAlert, err, IRAlertLevel.IMMEDIATE, serviceName);
            
            Thread.sleep(5000);
        }
        
        
        // Pause of 1000 ms after every round, even when both batches were empty.
        Thread.sleep(1000);
    }

    /**
     * Takes the batch returned by SocialdataPush.getNewCases(10) and handles the cases one by one.
     * Each handler sets success, errMsg and docKeysCsv on the case itself, and this loop then
     * stamps processedOn and saves the stats.
     */
    public void processSocialData() throws InterruptedException, SQLException{
        List<SocialdataPush> cases = SocialdataPush.getNewCases(10);
                
        LOG.info("Got {} social case(s) to process.", cases.size());
        
        if(cases.size() == 0)
            return;

        for(SocialdataPush c : cases){
            try{
                LOG.info(String.format("Processing social case id: %d, sourceId: %s", c.id, c.sourceId));
                
                // sourceId picks the handler: "tw" goes to Twitter, "fb" and "fbc" go to Facebook
                // posts and comments, and "fbm" goes to Facebook messages. An unknown id throws,
                // and the catch below records it as a failed case.
                switch(c.sourceId){
                case "tw":
                    processTw(c);
                    break;
                    
                case "fb":
                //fall through, both are facebook data
                case "fbc":
                	processFb(c);
                	break;
                    
                case "fbm":
                	processFbm(c);
                	break;
                
                default:
                    throw new RuntimeException("Handler for SourceId: " +
                            c.sourceId + " was not implemented");
                }
            }catch(InterruptedException iex){
                throw iex;
            }catch(Exception ex){
                String err = String.format("Error while processing case: %s :: %s",
                        c.id, Utility.stringifyException(ex));
                LOG.error(err);
                
                // Prefixes the error with the current time in Joda's default ISO format, for
                // example "[2020-01-01T10:00:00.000+05:30] Error while ...".
                c.errMsg = String.format("[%s] %s", new DateTime().toString(), err);
                c.success = false;
            }

            // Reached on success and on handled failure alike, so every case that was not
            // interrupted gets processedOn and its stats saved.
            c.processedOn = new Date();
            c.updateStats();

            LOG.info(String.format("Processing completed for case id: %d", c.id));
        }
    }
    
    /**
     * Same per-case loop as processSocialData, but every blog case goes to processRs.
     */
    public void processBlogData() throws InterruptedException, SQLException{
    	List<BlogdataPush> cases = BlogdataPush.getNewCases(10);
    	
    	LOG.info("Got {} blog case(s) to process.", cases.size());
    	
        if(cases.size() == 0)
            return;

        for(BlogdataPush c : cases){
            try{
            	LOG.info(String.format("Processing blog case id: %d", c.id));
                processRs(c);
            }catch(InterruptedException iex){
                throw iex;
            }catch(Exception ex){
            	String err = String.format("Error while processing case: %s :: %s",
            			c.id, Utility.stringifyException(ex));
                LOG.error(err);
                
                c.errMsg = String.format("[%s] %s", new DateTime().toString(), err);
                c.success = false;
            }
            
            c.processedOn = new Date();
            c.updateStats();

            LOG.info(String.format("Processing completed for case id: %d", c.id));
        }
    }
    
    /**
     * Fetches one tweet with the credentials of the Twitter accounts linked to the case. A
     * non-numeric channelId or postId throws NumberFormatException, which the caller records as a
     * case failure.
     */
    public void processTw(SocialdataPush sd)  throws Exception {
        Long twid =  Long.parseLong(sd.channelId);
        Long postid =  Long.parseLong(sd.postId);
        
        // Admin cases use getAccounts and the others use getOwnerAccounts, both keyed by the
        // Twitter id and the case's user id.
        List<TwitterAccts> accts = sd.isAdmin ? TwitterAccts.getAccounts(twid, sd.userId) :
            TwitterAccts.getOwnerAccounts(twid, sd.userId);
        
        if(accts.size() == 0){
            String errMsg = String.format("No active account found for twitterId:%s, isAdmin:%s",
                    sd.channelId, sd.isAdmin ? "true" : "false");
            LOG.warn(errMsg);
            sd.errMsg = errMsg;
            sd.success = false;
            
            return;
        }
        
        ConfigurationBuilder cb = new ConfigurationBuilder();
        // Turns on twitter4j's raw JSON store for the statuses fetched through instances of this
        // factory.
        cb.setJSONStoreEnabled(true);
        TwitterFactory tf = new TwitterFactory(cb.build());
        
        boolean success = false;
        String errFinal = null;
        Status status = null;
        // Tries each account in turn and stops at the first one whose showStatus call succeeds. A
        // TwitterException only moves on to the next account.
        for(TwitterAccts acc : accts){
            Twitter twitter = tf.getInstance();
            // Each account gets its own Twitter instance, because consumer keys and access tokens
            // differ between accounts.
            twitter.setOAuthConsumer(acc.tw_consumerKey, acc.tw_consumerSecret);
            twitter.setOAuthAccessToken(new AccessToken(acc.twtOauthToken, acc.twtOauthTokenSecret));
            
            try{
                status = twitter.showStatus(postid);
                success = true;
                break;
            }catch(TwitterException twex){
                errFinal = new StringBuilder("Exception while fetching tweet ")
                    .append(Utility.stringifyException(twex)).toString();
            }
        }
        
        // When every account failed, errFinal holds only the last account's error text.
        if(!success){
            sd.success = false;
            sd.errMsg = errFinal;
            
            return;
        }

        if(status == null){
            String errMsg = new StringBuilder("No tweet for tweetid: ")
                .append(twid).toString();
            LOG.warn(errMsg);
            sd.errMsg = errMsg;
            sd.success = false;
            
            return;
        }
        
        IRSCommon doc = IRTwCommonUtil.getScommonFromStatus(status, srvUtil, null, "Case");
        
        // The override replaces both the created and the updated date with the same value.
        if(sd.overridenCreatedOnGMT != null)
            doc.createdOnGMTDate = doc.updatedOnGMTDate = sd.overridenCreatedOnGMT;
        
        List<IRSCommon> docs = new ArrayList<>();
        docs.add(doc);
        
        // Analysis runs before indexing on the same document objects, and an exception from either
        // one leaves this case failed in the caller.
        analyze(docs, "tw");
        
        //save to solr
        indexInSolr(docs, "tw");
        
        //update statistics
        sd.success = true;
        sd.errMsg = null;
        // A tweet case yields exactly one document, so its key is stored without joining.
        sd.docKeysCsv = doc.docKey;
    }
    
    
    /**
     * Fetches a Facebook post, or a single comment for "fbc" cases, through the first page token
     * that works. It then resolves author profiles, builds the documents, analyzes them and
     * indexes them.
     */
    public void processFb(SocialdataPush sd)  throws Exception {
        // This is a prefix test only: with channelId "123", the postId "123_456" passes and
        // "124_456" is rejected, but "1234_5" also passes.
        if(!sd.postId.startsWith(sd.channelId)){
            String errMsg = "postId does not start with pageId";
            LOG.warn(errMsg);
            sd.errMsg = errMsg;
            sd.success = false;

            return;
        }
        
        // Admin cases look up the user's admin pages for the channel, and the others look up
        // competitor pages.
        List<FbPageCommon> pages = FbPageCommon.getPagesForAccessTokenByUserId(
                    sd.isAdmin ? PageType.ADMIN : PageType.COMPETITOR,
                    sd.channelId, sd.userId);

        if(pages.size() == 0){
            String errMsg = new StringBuilder("No active page found for pageId: ")
                .append(sd.channelId).toString();
            LOG.warn(errMsg);
            sd.errMsg = errMsg;
            sd.success = false;
            
            return;
        }

        String fbcmntid = null;
        String fbpostid;
        
        // A comment id carries its post id. For "123_456_789" the tokens are [123,456,789];
        // joining indices 0 to 2 gives post id "123_456" and joining 1 to 3 gives comment id
        // "456_789". The end index is exclusive.
        if(sd.sourceId.equals("fbc")){
            String[] tokens = sd.postId.split("_");
            fbpostid = StringUtils.join(tokens, "_", 0, tokens.length - 1);
            fbcmntid = StringUtils.join(tokens, "_", 1, tokens.length);
        }else{
            fbpostid = sd.postId;
        }

        Post post = null;
        List<Comment> cmnts = new ArrayList<>();
        Map<String, String> cmntIdPostIdMap = new HashMap<>();

        boolean success = false;
        String errFinal = "";
        
        //get full object for the page which succeeded
        FbPageCommon pageUsed = null;

        // Each page's access token is tried in turn until one can read the post and its comments.
        for(FbPageCommon page : pages){
            LOG.info("Using page id: {} type: {}", page.id, sd.isAdmin ?
                    PageType.ADMIN : PageType.COMPETITOR);
        
            try{
                Facebook fb = new Facebook(page.accessToken);
        
                post = fb.getPost(fbpostid, "id,application,caption,created_time,description,from{id,name,link,picture},icon,is_hidden,link,message,message_tags,name,object_id,picture,place,status_type,to,type,with_tags,source,story,updated_time,likes.limit(1).summary(true),comments.limit(1).summary(true).filter(stream),shares,actions,privacy");
        
                // Graph API errors come back inside the response object, so they are turned into
                // IRHttpException with the status code. The catch below then records the error and
                // moves on to the next page.
                if(post.error != null){
                    String err = new StringBuilder("[")
                        .append("FbApiError")
                        .append("]: ")
                        .append(new Gson().toJson(post.error)).toString();
                    throw new IRHttpException(err, post.statusCode);
                }
                
                // For a post case, all of the post's comments are fetched, passing 2000 to
                // getObjectComments.
                if(fbcmntid == null){
                    CommentFeed cf = fb.getObjectComments(fbpostid, 2000);
                    
                    if(cf.error != null){
                        String err = new StringBuilder("[")
                            .append("FbApiError")
                            .append("]: ")
                            .append(new Gson().toJson(cf.error)).toString();
                        throw new IRHttpException(err, cf.statusCode);
                    }
                    
                    cmnts.addAll(cf.data);
                }else{
                    Comment c = fb.getComment(fbcmntid,
                        "id,message,message_tags,created_time,from{id,name,first_name,last_name,link,picture,category,updated_time},like_count,comment_count,attachment,parent,object,can_hide");
        
                    if(c.error != null){
                        String err = new StringBuilder("[")
                            .append("FbApiError")
                            .append("]: ")
                            .append(new Gson().toJson(c.error)).toString();
                        throw new IRHttpException(err, c.statusCode);
                    }
                    
                    cmnts.add(c);
        
                    // A reply comment also pulls in its parent comment. A top-level comment that
                    // has replies pulls in its children instead, passing 200.
                    if(c.parent != null && c.parent.id != null){
                        Comment parent = fb.getComment(c.parent.id, 
                            "id,message,message_tags,created_time,from{id,name,first_name,last_name,link,picture,category,updated_time},like_count,comment_count,attachment,parent,object,can_hide");
        
                        if(parent.error != null){
                            String err = new StringBuilder("[")
                                .append("FbApiError")
                                .append("]: ")
                                .append(new Gson().toJson(parent.error)).toString();
                            throw new IRHttpException(err, parent.statusCode);
                        }
                        
                        cmnts.add(parent);
                    }else if(c.comment_count > 0){
                        CommentFeed chieldren = fb.getObjectComments(c.id, 200);
        
                        if(chieldren.error != null){
                            String err = new StringBuilder("[")
                                .append("FbApiError")
                                .append("]: ")
                                .append(new Gson().toJson(chieldren.error)).toString();
                            throw new IRHttpException(err, chieldren.statusCode);
                        }
                        
                        cmnts.addAll(chieldren.data);
                    }
                }
                
                // pageUsed remembers the page whose token worked; its token and appId are used
                // later for the profile batch, the cache save and the document build.
                pageUsed = page;
                success = true;
                
                //no more retry to for other pages if success
                break;
            }catch(IOException ioex){
                errFinal = Utility.stringifyException(ioex);
            }catch(IRHttpException irhx){
                errFinal = irhx.getMessage();
            }
        }
        
        // When every page failed, the stored reason is the error from the last page tried.
        if(!success){
            sd.errMsg = new StringBuilder("Discarded processing, Reason: ").append(errFinal).toString();
            sd.success = false;
            
            return;
        }

        if(post == null){
            String errMsg = new StringBuilder("No post found for fbpostid: ")
                .append(fbpostid).toString();
            LOG.warn(errMsg);
            sd.errMsg = errMsg;
            sd.success = false;
            
            return;
        }
        
        List<String> profileUserIds = new ArrayList<>();
        List<String> profilePageIds = new ArrayList<>();
        
        // The post author goes into the page list or the user list by profile type; a null type
        // adds the author to neither list.
        ProfileType ptype = post.from.getProfileType();
        
        if(ptype != null){
            if(ptype.equals(ProfileType.page))
                profilePageIds.add(post.from.id);
            else if(ptype.equals(ProfileType.user))
                profileUserIds.add(post.from.id);
        }
        
        // Comment authors are added without duplicates, checked with contains, and every fetched
        // comment, including a parent or a reply, is mapped to the post's id.
        for(Comment cmnt : cmnts){
            ProfileType ptype1 = cmnt.from.getProfileType();
            
            if(ptype1 != null){
                if(ptype1.equals(ProfileType.page)){
                    if(!profilePageIds.contains(cmnt.from.id))
                        profilePageIds.add(cmnt.from.id);
                }else if(ptype1.equals(ProfileType.user)){
                    if(!profileUserIds.contains(cmnt.from.id))
                        profileUserIds.add(cmnt.from.id);
                }
            }
            
            cmntIdPostIdMap.put(cmnt.id, post.id);
        }
        
        // A separate copy of the page ids is passed to getScommon.
        List<String> allPageIds = new ArrayList<>();
        allPageIds.addAll(profilePageIds);
        
        LOG.info("{} page(s), {} user(s) to fetch", profilePageIds.size(), profileUserIds.size());
        
        // The cached profiles are read first, but the batch below still queries every collected
        // id, so freshly fetched profiles replace cached entries with the same key through putAll.
        Map<String, Profile> allProfilesMap = usersCacheUtil
                .getFbProfilesFromCache(profilePageIds, profileUserIds);

        List<BatchRequest> profilesBatch = new ArrayList<>();
        
        if(profileUserIds.size() > 0)
            profilesBatch.addAll(FacebookUtils.generateProfileQuery(
                    profileUserIds, ProfileType.user));
        
        if(profilePageIds.size() > 0)
            profilesBatch.addAll(FacebookUtils.generateProfileQuery(
                    profilePageIds, ProfileType.page));
        
        if(profilesBatch.size() > 0){
            LOG.info("Fetching profiles");
            
            // The batch call uses the token of the page that succeeded. resp.get(i) is reported
            // against profilesBatch.get(i), so the responses are expected in request order.
            List<BatchResponse> resp = FacebookUtils.makeBatchCall(profilesBatch, 
                    pageUsed.accessToken, true);
            
            Map<String, Profile> newProfileMap = new LinkedHashMap<>();
            
            for(int i = 0; i < resp.size(); i++){
                BatchResponse br = resp.get(i);
                
                // Any non-200 response throws outside the page loop, so the whole case fails
                // rather than going on with missing profiles.
                if(br.code != 200){
                    String err = String.format("[%s]Profiles request:%s code:%d resp:%s",
                        "FbApiError", profilesBatch.get(i), br.code, br.body);
                    throw new IRHttpException(err, br.code);
                }
                
                newProfileMap.putAll(br.getMappedProfileFeedFromBody());
            }
            
            // Only profiles fetched in this run are written back to the Solr users cache, tagged
            // "Case".
            if(newProfileMap.size() > 0){
                allProfilesMap.putAll(newProfileMap);
                usersCacheUtil.saveUsersInCacheSolr(newProfileMap.values(), pageUsed.appId, "Case");
            }
        }
        
        List<IRSCommon> docs = IRFbCommonUtil.getScommon(sd.channelId, pageUsed.appId,
                Arrays.asList(post), cmnts, cmntIdPostIdMap, allProfilesMap,
                allPageIds, "Case", null);
        
        List<String> docKeys = new ArrayList<>();
        
        // The created-date override is applied to every generated document, and the keys are
        // collected for the case row.
        for(IRSCommon doc : docs){
            if(sd.overridenCreatedOnGMT != null)
                doc.createdOnGMTDate = doc.updatedOnGMTDate = sd.overridenCreatedOnGMT;
            
            docKeys.add(doc.docKey);
        }
        
        analyze(docs, "fb");
        
        //save to solr
        indexInSolr(docs, "fb");
        
        //update statistics
        sd.success = true;
        sd.errMsg = null;
        // With no documents, docKeysCsv is left as it was and not cleared.
        if(docKeys.size() > 0)
            sd.docKeysCsv = StringUtils.join(docKeys, ",");
    }
    
    /**
     * Same page-retry, profile and indexing flow as processFb, for one Facebook conversation
     * message, and it uses only the user's admin pages.
     */
    public void processFbm(SocialdataPush sd)  throws Exception {
        //only fetch with admin pages
        List<FbPageCommon> pages = FbPageCommon.getPagesForAccessTokenByUserId(
            PageType.ADMIN, sd.channelId, sd.userId);

        if(pages.size() == 0){
            String errMsg = new StringBuilder("No active page found for pageId: ")
                .append(sd.channelId).toString();
            LOG.warn(errMsg);
            sd.errMsg = errMsg;
            sd.success = false;
            
            return;
        }

        // For "fbm" cases, postId holds the message id.
        String fbmid = sd.postId;
        ConversationMessage msg = null;

        boolean success = false;
        String errFinal = "";
        
        //get full object for the page which succeeded
        FbPageCommon pageUsed = null;

        for(FbPageCommon page : pages){
            LOG.info("Using page id: {} type: {}", page.id, PageType.ADMIN);
        
            try{
                Facebook fb = new Facebook(page.accessToken);
        
                // Requests the listed message fields through the current page token; errors are
                // handled like the post errors in processFb.
                msg = fb.getConversation(fbmid, "id,created_time,tags,from,to,message,attachments,shares");
        
                if(msg.error != null){
                    String err = new StringBuilder("[").append("FbApiError").append("]: ")
                        .append(new Gson().toJson(msg.error)).toString();
                    throw new IRHttpException(err, msg.statusCode);
                }
                
                pageUsed = page;
                success = true;
                
                //no more retry to for other pages if success
                break;
            }catch(IOException ioex){
                errFinal = Utility.stringifyException(ioex);
            }catch(IRHttpException irhx){
                errFinal = irhx.getMessage();
            }
        }
        
        if(!success){
            sd.errMsg = new StringBuilder("Discarded processing, Reason: ").append(errFinal).toString();
            sd.success = false;
            
            return;
        }

        if(msg == null){
            String errMsg = new StringBuilder("No fbm found for fbmid: ")
                .append(fbmid).toString();
            LOG.warn(errMsg);
            sd.errMsg = errMsg;
            sd.success = false;
            
            return;
        }
        
        List<String> profileUserIds = new ArrayList<>();
        List<String> profilePageIds = new ArrayList<>();
        
        // Only the message sender's profile is resolved; recipients are not added to the profile
        // lists.
        ProfileType ptype = msg.from.getProfileType();
        
        if(ptype != null){
            if(ptype.equals(ProfileType.page))
                profilePageIds.add(msg.from.id);
            else if(ptype.equals(ProfileType.user))
                profileUserIds.add(msg.from.id);
        }
        
        List<String> allPageIds = new ArrayList<>();
        allPageIds.addAll(profilePageIds);
        
        LOG.info("{} page(s), {} user(s) to fetch", profilePageIds.size(), profileUserIds.size());
        
        Map<String, Profile> allProfilesMap = usersCacheUtil
                .getFbProfilesFromCache(profilePageIds, profileUserIds);

        List<BatchRequest> profilesBatch = new ArrayList<>();
        
        if(profileUserIds.size() > 0)
            profilesBatch.addAll(FacebookUtils.generateProfileQuery(
                    profileUserIds, ProfileType.user));
        
        if(profilePageIds.size() > 0)
            profilesBatch.addAll(FacebookUtils.generateProfileQuery(
                    profilePageIds, ProfileType.page));
        
        if(profilesBatch.size() > 0){
            LOG.info("Fetching profiles");
            
            List<BatchResponse> resp = FacebookUtils.makeBatchCall(profilesBatch, 
                    pageUsed.accessToken, true);
            
            Map<String, Profile> newProfileMap = new LinkedHashMap<>();
            
            for(int i = 0; i < resp.size(); i++){
                BatchResponse br = resp.get(i);
                
                if(br.code != 200){
                    String err = String.format("[%s]Profiles request:%s code:%d resp:%s",
                        "FbApiError", profilesBatch.get(i), br.code, br.body);
                    throw new IRHttpException(err, br.code);
                }
                
                newProfileMap.putAll(br.getMappedProfileFeedFromBody());
            }
            
            if(newProfileMap.size() > 0){
                allProfilesMap.putAll(newProfileMap);
                usersCacheUtil.saveUsersInCacheSolr(newProfileMap.values(), pageUsed.appId, "Case");
            }
        }
        
        // The case's parentId and the FbmSearchTextEnabled flag are passed through to the message
        // document builder.
        List<IRSCommon> docs = IRFbCommonUtil.getScommonFbm(
                msg, allProfilesMap, sd.channelId, pageUsed.appId,
                sd.parentId, "FbMessage", "Case",
                conf.FbmSearchTextEnabled);
        
        List<String> docKeys = new ArrayList<>();
        
        for(IRSCommon doc : docs){
            if(sd.overridenCreatedOnGMT != null)
                doc.createdOnGMTDate = doc.updatedOnGMTDate = sd.overridenCreatedOnGMT;
            
            docKeys.add(doc.docKey);
        }
        
        // Message documents are Facebook data, so they use the "fb" analyzer and indexing path.
        analyze(docs, "fb");
        
        //save to solr
        indexInSolr(docs, "fb");
        
        //update statistics
        sd.success = true;
        sd.errMsg = null;
        if(docKeys.size() > 0)
            sd.docKeysCsv = StringUtils.join(docKeys, ",");
    }
    
    /**
     * Builds one document from a blog case row, analyzes it and indexes it. Missing message text
     * or a null publishDate throws InvalidParameterException, which processBlogData records as a
     * failed case.
     */
    public void processRs(BlogdataPush bd)  throws Exception {
        if(Utility.isNullOrEmptyStr(bd.message))
            throw new InvalidParameterException("message can't be empty");
        
        if(bd.publishDate == null)
            throw new InvalidParameterException("publishDate can't be null");
        
        IRSCommon doc = IRRsCommonUtil.getScommon(bd, "Case");
        
        List<IRSCommon> docs = new ArrayList<>();
        docs.add(doc);
        
        analyze(docs, "rs");
        
        //save to solr
        indexInSolr(docs, "rs");
        
        //update statistics
        bd.success = true;
        bd.errMsg = null;
        // Success is set before the subscriber lookup, so a later lookup failure keeps success
        // true and only fills errMsg.
        bd.docKeysCsv = doc.docKey;
        
        if(Boolean.TRUE.equals(conf
                .ManualCaseSubscriberLookupEnabled)){
     
            // An empty phone number skips the lookup with just a warning.
            if(Utility.isNullOrEmptyStr(bd.phnNo)){
                LOG.warn("Ignoring SubscriberLookup as phnNo was empty");
            }else{
                LOG.info("Doing SubscriberLookup for phnNo: {}", bd.phnNo);
                
                try{
                    callSubscriberLookupAndSaveLead(bd.phnNo, doc.docKey, bd.orgId, bd.userId);
                }catch(Exception ex){
                    String err = new StringBuilder("Could not look up/save subscriber info: ")
                            .append(Utility.stringifyException(ex)).toString();
                    LOG.error(err);
                    bd.errMsg = err;
                }
            }
        }
    }
    
    /**
     * Needs subscriberLookup to be non-null, which holds only when
     * ManualCaseSubscriberLookupEnabled was true at construction. An unsuccessful response throws
     * with its error text, and processRs catches it.
     */
    public void callSubscriberLookupAndSaveLead(String msisdn, String docKey, int orgId, int userId)
    		throws Exception{    	
        IRSubscriberLookupResponse resp = subscriberLookup.lookupSuscriber(msisdn);
    	
        if(!resp.success)
        	throw new Exception(resp.error);
        
        Lead lead = new Lead();
        // Keeps the last 10 characters: "919876543210" becomes "9876543210", and a shorter value
        // is kept whole.
        lead.phone = StringUtils.right(resp.data.msisdn, 10);
        lead.status = resp.data.status;
        lead.type = resp.data.type;
        lead.circle = resp.data.circleId;
        // firstName is set to an empty string, while the other identity fields come from the
        // lookup response or the case.
        lead.firstName = "";
        lead.docKey = docKey;
        lead.orgId = orgId;
        lead.userId = userId;
        lead.active = true;
        lead.createdOn = lead.updatedOn = new Date();
        
        // The lead is inserted or updated by phone number, so repeated lookups for one number
        // write to the same lead.
        Lead.insertUpdateByPhoneForLookup(lead);
        
        LOG.info("Updated/inserted lead details for phnNo: {}", lead.phone);
    }
    
    /**
     * Runs the analyzer for the source up to 5 times, sleeping 60000 ms after each failure. The
     * fifth failure also sleeps before rethrowing, so a full failure waits five minutes in total.
     * An unrecognised source runs no analyzer and returns after the first try.
     */
    public void analyze(List<IRSCommon> docs, String source) throws Exception {
        for(int i = 1; i <=5; i++){
            try{
                LOG.info("[TA]Try {}", i);
                
                //text analysis
                if(source.equals("fb"))
                    IRFbCommonUtil.analyzeText(docs, srvUtil);
                else if(source.equals("tw"))
                    IRTwCommonUtil.analyzeText(docs, srvUtil);
                else if(source.equals("rs"))
                    IRRsCommonUtil.analyzeText(docs, srvUtil);
                
                break;
            }catch(Exception ex){
                LOG.error("[TA_ERROR]Sleeping 60 secs: {}", 
                    Utility.stringifyException(ex));
                
                // An interrupt during this sleep throws InterruptedException out of analyze and on
                // up through the case loop.
                Thread.sleep(60000);
                
                if(i != 5)
                    continue;
                else
                    throw ex;
            }
        }
    }
    
    /**
     * Indexes the documents, retrying only on Solr errors up to SolrIndexRetryCount tries; any
     * other exception leaves at once. With a count below 1 the loop never runs and nothing is
     * indexed.
     */
    private void indexInSolr(List<IRSCommon> docs, String source)
            throws Exception {
        
        int tries = 1;
        
        while(tries <= conf.SolrIndexRetryCount){
            try{
                // From the second try on, every document's timestamp is cleared before indexing is
                // attempted again.
                if(tries > 1)
                    docs.forEach(d -> d.timestamp = null);
                
                if(source.equals("fb") || source.equals("tw")){
                    // Facebook and Twitter documents are indexed without the Alexa helper; only
                    // "rs" documents pass alexaUtil.
                    IRSCommon.indexSolr(docs, solrCmn, tagUtil, null,
                            scoreUtil, idgen, firstIndexed);
                }else if(source.equals("rs")){
                    IRSCommon.indexSolr(docs, solrCmn, tagUtil, alexaUtil,
                            scoreUtil, idgen, firstIndexed);
                }else{
                    throw new RuntimeException("[CUSTOM]Source: " + 
                        source + " could not be processed");
                }

                break;
            }catch(SolrServerException | RemoteSolrException sx){
                LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
                LOG.info("Sleeping: {} secs because of solr error", conf.SolrIndexRetrySleepSecs);
                
                // The sleep is given in seconds, so a setting of 30 waits 30000 ms. It also
                // happens before the final throw.
                Thread.sleep(conf.SolrIndexRetrySleepSecs * 1000);
                
                // After the last allowed try the Solr error is wrapped with the try count, which
                // fails the case in the caller.
                if(tries == conf.SolrIndexRetryCount)
                    throw new SolrServerException("Could not index in solr even after " + tries + 
                        " tries", sx);
                else
                    tries++;
            }
        }
    }
    
    /**
     * Takes the config file path as its only argument and hands control to the inherited run
     * method; a construction or run error is logged and main returns.
     */
    public static void main(String[] args){
        if(args.length < 1){
            LOG.error("Provide confFile at args[0]");
            return;
        }

        try{
            BMManualCasePusher pusher = new BMManualCasePusher(args[0]);
            pusher.run();
        }catch(Exception ex){
            LOG.error(new StringBuilder("Top level error :: ")
                    .append(Utility.stringifyException(ex)).toString());
        }
    }
}
