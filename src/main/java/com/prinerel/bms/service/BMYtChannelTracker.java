/*
 * Periodically collects recent uploads and their comment threads from tracked YouTube channels,
 * runs them through text analysis and indexes them in Solr. Each runOnce pass handles admin
 * accounts, then competitor accounts. process loads the accounts of one type and hands each to
 * processChannel. processChannel lists the uploads playlist, loads video details, comment threads
 * and author channels, converts them to common documents and passes them to analyzeAndIndex.
 * analyzeAndIndex splits the documents into chunks and runs analyzeTry before indexTry on each
 * chunk, both of which retry on failure. After each account, its error, fetch time and latest
 * publish time are set on the account object and updateStatstForComments is called.
 */
package com.prinerel.bms.service;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.CommentThread;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.Video;
import com.prinerel.bms.db.youtube.AccountType;
import com.prinerel.bms.db.youtube.YoutubeAcctsCommon;
import com.prinerel.bms.util.IRYtCommonUtil;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMYtChannelTracker extends BMServiceBase
{    
    final static Logger LOG = LoggerFactory.getLogger(BMYtChannelTracker.class);
    
    private static String serviceName = "BMYtChannelTracker";
    
    /**
     * Loaded once from the file named on the command line; every cycle reads its fetch windows,
     * video caps and retry settings from here.
     */
    private BMConfig conf;
    private IRSolrServer solrCmn;
    private IRSrvUtil srvUtil;
    /**
     * tagUtil, idgen and firstIndexed stay null unless their config switches are on, and are
     * passed to IRSCommon.indexSolr in either state.
     */
    private IRTagUtil tagUtil = null;
    private IRIdGenerator idgen = null;
    private IRInternalAlertUtil internalAlert;
    private IRFirstIndexedUtil firstIndexed = null;
    
    /**
     * Builds every collaborator from the config file; any failure here propagates to main, which
     * logs it and returns without running.
     */
    public BMYtChannelTracker(String confFile) throws Exception
    {        
        this.conf = new BMConfig(confFile);
        
        // The connection string is static and shared by all IRDal users in the process, so it is
        // filled only when nothing has set it yet; an earlier value wins.
        if(IRDal.DefaultConnStr == null) {
            IRDal.DefaultConnStr = this.conf.ConnectionString;
        }
                        
        this.solrCmn = new IRSolrServer(this.conf.CmnSolrUrl);
        this.solrCmn.setReadTimeoutMs(300000);  // 5 mins
        
        this.srvUtil = new IRSrvUtil(conf.TextAnalysisServerUrl,conf.TextAnalysisServerUrlJava, conf.BmApiReadTimeOutMs);
        
        srvUtil.readTimeoutMs = conf.BmApiReadTimeOutMs;
        
        // Tag update
        if(this.conf.UseTagUpdateApi)
        {
            this.tagUtil = new IRTagUtil(20000, this.conf.TagGetUpdateApiEndPoint, this.conf.TagPutUpdateApiEndPoint);                                    
        }         
        
        // Solr docId
        if(this.conf.UseSolrDocId)
        {
            this.idgen = new IRIdGenerator();
        }
        
        // internal alert
        this.internalAlert = new IRInternalAlertUtil(this.conf.InternalAlertPutApiUrl);                                           
        
        // firstIndexed
        if(this.conf.FirstIndexedEnabled)
        {
            this.firstIndexed = new IRFirstIndexedUtil(
                this.conf.FirstIndexedGetUpdatesApi, 
                this.conf.FirstIndexedPutUpdatesApi, this.conf.DocIdEnabled);  
        }

    }
    
    @Override
    void cleanup() 
    {
        LOG.info("Cleaning up");
    }
    
    /**
     * Admin and competitor accounts each get their own try, so an exception in one type does not
     * skip the other. InterruptedException is rethrown so an interrupt ends the cycle instead of
     * being logged as an ordinary error. The 5-second sleep sits outside both blocks and follows
     * every cycle that is not interrupted.
     */
    @Override
    void runOnce() throws InterruptedException 
    {
        LOG.info("Strting new cycle");
        
        try
        {
            process(AccountType.ADMIN);
        } 
        catch(InterruptedException iex)
        {
            throw iex;
        }
        catch(Exception ex)
        {
            LOG.error("[{}]Top level exception, trace: {}", AccountType.ADMIN,  Utility.stringifyException(ex));  
        }
        
        try
        {
            process(AccountType.COMPETITOR);
        } 
        catch(InterruptedException iex)
        {
            throw iex;
        }
        catch(Exception ex)
        {
            LOG.error("[{}]Top level exception, trace: {}", AccountType.COMPETITOR, Utility.stringifyException(ex));   
        }

        Thread.sleep(5000L);
    }
    
    /**
     * Loads the accounts of the given type, using the admin or competitor fetch cycle in minutes,
     * and processes them one at a time. A failing channel does not stop the loop: its error text
     * goes into cmntLastError, and cmntLastFetched and updateStatstForComments are still applied,
     * so the account is stamped as fetched either way. Only an interrupt leaves the current
     * account unstamped and ends the loop.
     */
    public void process(AccountType accType) throws Exception
    {       
        List<YoutubeAcctsCommon> accts = YoutubeAcctsCommon.getAccountForComments(accType, new Date(),
                AccountType.ADMIN.equals(accType)
                ? conf.YtChannelFetchCycleMins : conf.YtChannelFetchCycleMinsComp, 20);
        
        LOG.info("[{}]Got: {} channels to process", accType, accts.size());
        
        for(YoutubeAcctsCommon acc : accts)
        {        
            LOG.info(String.format("[%s]Processing account id: %d youtubeid: %s", acc.accountType, acc.id, acc.youtubeid));
            
            try
            {
                processChannel(acc);
            }
            catch(InterruptedException iex)
            {
                throw iex;
            }
            catch(Exception ex)
            {
                String err = new StringBuilder()
                    .append("Processing error :: ")
                    .append(Utility.stringifyException(ex))
                    .toString();
                
                LOG.error(err);                
                
                acc.cmntLastError = err;                
            }
            
            acc.cmntLastFetched = new Date();
            acc.updateStatstForComments();
            
            LOG.info("[{}]Completed processing account id: {}", acc.accountType, acc.id);
        }
    }      

    
    /**
     * Throws IllegalArgumentException when the account has no API key; process catches it and
     * stores the message like any other failure.
     */
    public void processChannel(YoutubeAcctsCommon acc) throws Exception 
    {
        if(Utility.isNullOrEmptyStr(acc.googleApiKey))
        {
            throw new IllegalArgumentException(new StringBuilder()
                .append("[CUSTOM]googleApiKey was not found for appId: ")
                .append(acc.appId)
                .toString());
        } 
        
        // YouTube channel ids use the UC prefix and a channel's uploads playlist uses the UU
        // prefix on the same suffix, so both are derived from youtubeid: for youtubeid X,
        // channelId is UCX and playListId is UUX.
        String channelId = new StringBuilder()
            .append("UC")
            .append(acc.youtubeid)
            .toString();
        
        DateTime now = new DateTime();
        long newerThanMs;
        int maxVideoCnt;
        
        // Admin and competitor accounts use separate look-back windows and video caps. newerThanMs
        // is an epoch-millisecond cutoff: with a 7-day window it is the current time minus
        // 604,800,000 ms. The same cutoff is passed to both the playlist fetch and the
        // comment-thread fetch.
        if(AccountType.ADMIN.equals(acc.accountType)) {
            newerThanMs = now.minusDays(this.conf.YtChannelFetchLastXDays).getMillis();
            maxVideoCnt = this.conf.YtChannelFetchLastXVideos;
        } else {
            newerThanMs = now.minusDays(this.conf.YtChannelFetchLastXDaysComp).getMillis();
            maxVideoCnt = this.conf.YtChannelFetchLastXVideosComp;
        }
        
        String playListId = new StringBuilder()
            .append("UU")
            .append(acc.youtubeid)
            .toString();

        // The credential is built with only a transport and JSON factory; requests carry the
        // account's API key, passed to each IRYtCommonUtil call. The root URL can be redirected
        // through the youtube.url system property, otherwise the library default is used.
        HttpTransport TRANSPORT = new NetHttpTransport();
        JsonFactory JSON_FACTORY = new JacksonFactory();
        GoogleCredential credential = new GoogleCredential.Builder().setTransport(TRANSPORT).setJsonFactory(JSON_FACTORY).build();

        YouTube youtube = new YouTube.Builder(TRANSPORT, JSON_FACTORY, credential)
                .setRootUrl(System.getProperty("youtube.url", YouTube.DEFAULT_ROOT_URL))
                .setApplicationName("youtube-channel-tracker").build();

        // get all videos from a playlist
        List<PlaylistItem> uploadedItems = IRYtCommonUtil.getPlayListItems(youtube, "snippet",
                playListId, acc.googleApiKey, maxVideoCnt, newerThanMs);

        // Keeps only items whose snippet, resource id and video id are all present and non-empty;
        // the set also drops duplicate ids before they are turned into a list for getVideos.
        Set<String> videoIds = new HashSet<>();
        for (PlaylistItem item : uploadedItems) {
            if (item.getSnippet() != null 
                && item.getSnippet().getResourceId() != null
                && !Utility.isNullOrEmptyStr(item.getSnippet().getResourceId().getVideoId())) {

                videoIds.add(item.getSnippet().getResourceId().getVideoId());
            }
        }
        
        // skip process comment threads, if no videos found
        if (videoIds.size() == 0) {  
            // Returning here leaves cmntLastError and cmntLastPublishedAt as they already were on
            // the account; process still stamps cmntLastFetched.
            LOG.info("No videos to fetch");
            
            return;
        }
        
        // Get details of each video.
        List<Video> videos = IRYtCommonUtil.getVideos(youtube, 
            "snippet,statistics",
            new ArrayList<String>(videoIds),
            acc.googleApiKey);
        
        LOG.info("{} video(s) collected, videoIds: {}", videoIds.size(), videoIds.toString());

        // Handed to the comment-thread fetch while empty; whatever ids it holds afterwards, plus
        // the tracked channel's own id, make up the channel lookup.
        Set<String> authorChannelIds = new HashSet<>();
        
        // Get comment threads related to video ids
        List<CommentThread> commentThreads = IRYtCommonUtil.fetchCommentThreadsRelatedToVideoIds(
                youtube, 
                "snippet,replies", 
                acc.googleApiKey, 
                200, 
                newerThanMs, 
                videoIds, 
                authorChannelIds);
        
        // Added after the fetch so the tracked channel is looked up even when there are no comment
        // threads.
        authorChannelIds.add(channelId);
        Map<String, Channel> authorChannels = IRYtCommonUtil.getAuthorChannels(
            new ArrayList<String>(authorChannelIds), 
            youtube, 
            "snippet,contentDetails,statistics", 
            acc.googleApiKey);
                
        List<IRSCommon> docs = IRYtCommonUtil.getScommon(
            videos, 
            commentThreads, 
            authorChannels, 
            acc.youtubeid,
            acc.channelName
        );
        
        //analyze and index
        analyzeAndIndex(docs,2000);
        
        // populate internal data after processing, check null-values
        acc.cmntLastError = null;          
        
        // Reached only when indexing returned without an exception, which is why cmntLastError is
        // cleared just above. cmntLastPublishedAt takes the publish time of the first thread, in
        // the order returned, whose top-level comment carries one; later threads are not compared.
        if(commentThreads.size() > 0) {
            for(CommentThread th : commentThreads)
            {
                if(th.getSnippet() != null && 
                    th.getSnippet().getTopLevelComment() != null &&
                    th.getSnippet().getTopLevelComment().getSnippet() != null && 
                    th.getSnippet().getTopLevelComment().getSnippet().getPublishedAt() != null)
                {
                    acc.cmntLastPublishedAt = th.getSnippet()
                    .getTopLevelComment().getSnippet().getPublishedAt().getValue();
                    break;
                }
            }
        }
        
        // Falls back to the first video with a publish time only while the field is still null, so
        // an account that already held a value keeps it when no thread supplied one.
        if(acc.cmntLastPublishedAt == null)
        {
            // if we could not get comments, then get videos
            for(Video v : videos)
            {
                if(v.getSnippet() != null && 
                   v.getSnippet().getPublishedAt() != null)
                {
                    acc.cmntLastPublishedAt = v.getSnippet().getPublishedAt().getValue();
                    break;
                }
            }
        }         
    }
    
    /**
     * Splits docs into consecutive subList views of at most chunkSize. Each chunk is analysed and
     * then indexed, and an exception stops the remaining chunks. Example: 4,500 docs with
     * chunkSize 2,000 gives maxCount ceil(2.25) = 3 and ranges [0,2000), [2000,4000), [4000,4500).
     */
    private void analyzeAndIndex(List<IRSCommon> docs, int chunkSize) throws Exception
    {
        LOG.info("[Analyze/index]docs.size(): {}", docs.size());
        
        if(docs.size() == 0)
        {
            return; // nothing to do
        }
        
        int fromIncl = 0;
        int toExcl = 0;
        int maxCount = (int)Math.ceil((float)docs.size()/chunkSize);

        for(int i=1; i<=maxCount; i++)
        {
            fromIncl = toExcl;
            // Clamps the end of the last, shorter chunk to docs.size().
            toExcl = (toExcl+chunkSize)<=docs.size() 
                ? toExcl+chunkSize : docs.size();

            List<IRSCommon> chunk = docs.subList(fromIncl, toExcl);

            LOG.info(String.format("[AnalyzeIndex]Part: %d/%d w/ size: %d", 
                    i, maxCount, chunk.size()));

            analyzeTry(chunk);
            indexTry(chunk);
        }
    }
    
    /**
     * Makes up to five analysis attempts and sleeps 60 seconds after each failure. The fifth
     * failure is rethrown only after its sleep, so a chunk that never succeeds costs five minutes
     * of waiting before the error reaches process.
     */
    private void analyzeTry(List<IRSCommon> docs) throws Exception
    {
        for(int i=1; i<=5; i++)
        {
            try
            {
                LOG.info("[TA]Try {}", i);
                IRYtCommonUtil.analyze(docs, srvUtil);
                break;
            }
            catch(Exception ex)
            {
                LOG.error("[TA_ERROR]Sleeping 60 secs: {}",
                        Utility.stringifyException(ex));
                Thread.sleep(60000);
                
                if(i==5)
                {
                    throw ex;
                }
            }
        }
    }
    
    /**
     * Retries only on Solr errors, up to SolrIndexRetryCount attempts with SolrIndexRetrySleepSecs
     * between them; any other exception leaves at once. A count below one makes no attempt and
     * returns without indexing. After the last failed attempt it sleeps once more, then throws a
     * SolrServerException that wraps the last error and states the number of tries.
     */
    private void indexTry(List<IRSCommon> docs) throws Exception
    {
        for(int i=1; i<=this.conf.SolrIndexRetryCount; i++)
        {
            try
            {
                // From the second attempt on, every document's timestamp is cleared before the
                // same chunk is sent again.
                if(i > 1)
                {
                    for(IRSCommon s : docs)
                    {
                        s.timestamp = null;
                    }
                }
                IRSCommon.indexSolr(docs, this.solrCmn, this.tagUtil, null, null, this.idgen, this.firstIndexed);
                break;
            }
            catch(SolrServerException | HttpSolrServer.RemoteSolrException sx)
            {
                LOG.error(String.format("[TRY%d]Got SolrError: %s", i, 
                        Utility.stringifyException(sx)));

                LOG.info("Sleeping: {} secs because of solr error",this.conf.SolrIndexRetrySleepSecs);
                Thread.sleep(this.conf.SolrIndexRetrySleepSecs*1000);

                if(i == this.conf.SolrIndexRetryCount)
                {
                    throw new SolrServerException(
                        "Could not index in solr even after "+i+" tries", sx);
                }
            }
        }
    }    
    

    /**
     * Expects the config file path as the first argument; construction or run errors are logged
     * and main then returns normally.
     */
    public static void main(String[] args)
    {
        if(args.length < 1) 
        {
            LOG.error("Provide confFile at args[0]");
            return;
        }
        
        try
        {
            BMYtChannelTracker pusher = new BMYtChannelTracker(args[0]);
            pusher.run();
        }
        catch(Exception ex)
        {
            LOG.error(new StringBuilder()
                .append("Top level error :: ")
                .append(Utility.stringifyException(ex))
                .toString());
        }
    }
}
