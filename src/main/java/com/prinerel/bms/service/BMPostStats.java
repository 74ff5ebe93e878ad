/*
 * Collects engagement statistics for Twitter, Facebook and YouTube accounts and stores them as
 * dated StatsTotal rows, plus per-video StatsYtPosts rows for YouTube. Each runOnce call handles
 * the platforms in the fixed order Twitter, Facebook, YouTube. For each platform it loads the
 * accounts from getAccountsForStats, runs the per-account method, records the attempt time and any
 * error on the account, and saves it with updateStats. Twitter and Facebook counts come from
 * per-day Solr queries, with one Twitter profile lookup and, for admin pages, one Facebook
 * insights value. YouTube figures come from Data API calls for the uploads playlist, the videos
 * and the channel.
 */
package com.prinerel.bms.service;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.ChannelStatistics;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoStatistics;
import com.prinerel.bms.db.fb.FbObjectInsights;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.bms.db.poststats.StatsTotal;
import com.prinerel.bms.db.poststats.StatsYtPosts;
import com.prinerel.bms.db.tw.TwitterAcctsCommon;
import com.prinerel.bms.db.youtube.YoutubeAcctsCommon;
import com.prinerel.bms.util.IRCommonUtil;
import com.prinerel.bms.util.IRYtCommonUtil;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.types.IRAlertLevel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.FieldStatsInfo;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Extends BMServiceBase and supplies runOnce; the name field passed with every internal alert is
 * not declared here, so it comes from BMServiceBase.
 */
public class BMPostStats extends BMServiceBase {
    static final Logger LOG = LoggerFactory.getLogger(BMPostStats.class);
    /**
     * Settings read from the config path, among them the Solr URL, connection string, alert URL,
     * cycle delay and the day and video limits used by the per-account methods.
     */
    private BMConfig conf;
    /**
     * One Solr client shared by every query in the Twitter and Facebook paths; all of those
     * queries ask for zero rows and read only counts or field sums.
     */
    private IRSolrServer solr;
    /**
     * Receives the top-level failure of any platform pass, so one platform's crash is reported
     * without stopping the cycle.
     */
    private IRInternalAlertUtil internalAlert;

    public BMPostStats(String config) throws Exception {
        conf = new BMConfig(config);
        solr = new IRSolrServer(conf.CmnSolrUrl);
        // 300000 ms is five minutes, so a slow count or field-statistics query can run that long
        // before it fails.
        solr.setReadTimeoutMs(300000);
        // The connection string is a static default shared by IRDal, and it is set only when still
        // null, so a value already set elsewhere in the process is kept.
        if (IRDal.DefaultConnStr == null) {
            IRDal.DefaultConnStr = conf.ConnectionString;
        }
        internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);
    }

    @Override
    void runOnce() throws InterruptedException {
        long startAt = System.currentTimeMillis();
        try {
            processTw();
        } catch (InterruptedException iex) {
            throw iex;
        } catch (Exception ex) {
            String err = new StringBuilder("Tw Top level exception, trace: ")
                    .append(Utility.stringifyException(ex)).toString();
            LOG.error(err);
            IRCommonUtil.processForInternalAlert(internalAlert, err,
                    IRAlertLevel.NORMAL, name);
        }
        try {
            processFb();
        } catch (InterruptedException iex) {
            throw iex;
        } catch (Exception ex) {
            String err = new StringBuilder("Fb Top level exception, trace: ")
                    .append(Utility.stringifyException(ex)).toString();
            LOG.error(err);
            IRCommonUtil.processForInternalAlert(internalAlert, err,
                    IRAlertLevel.NORMAL, name);
        }

        try {
            processYt();
        } catch (InterruptedException iex) {
            throw iex;
        } catch (Exception ex) {
            String err = new StringBuilder("Yt Top level exception, trace: ")
                    .append(Utility.stringifyException(ex)).toString();
            LOG.error(err);
            IRCommonUtil.processForInternalAlert(internalAlert, err,
                    IRAlertLevel.NORMAL, name);
        }
        // Integer division reports whole minutes only, so a cycle of 90 seconds logs 1 and one
        // under 60 seconds logs 0.
        LOG.info("Completed cycle in {} mins", (System.currentTimeMillis() - startAt) / 1000 / 60);
        // Sleeps PostStatsDelayMins minutes before returning; with a value of 30 this is 1000 * 30
        // * 60 = 1,800,000 ms.
        Thread.sleep(1000 * conf.PostStatsDelayMins * 60);
    }

    /**
     * lastStatsFetched is set before the attempt, so it records attempts that fail. lastStatsError
     * is cleared only when processTwSingle returns normally. updateStats runs in both cases.
     */
    void processTw() throws Exception {
        long startAt = System.currentTimeMillis();
        LOG.info("Processing for tw");
        List<TwitterAcctsCommon> accts = TwitterAcctsCommon.getAccountsForStats();
        LOG.info("Got {} tw accts to process", accts.size());
        for (TwitterAcctsCommon acct : accts) {
            try {
                acct.lastStatsFetched = new Date();
                processTwSingle(acct);
                acct.lastStatsError = null;
            } catch (Exception ex) {
                // An interrupt raised inside processTwSingle is caught here as an ordinary
                // Exception and stored as the account's error. Only the sleep below, which sits
                // outside the try, passes an interrupt up to runOnce.
                String err = Utility.stringifyException(ex);
                LOG.error("Tw while processing handle: {}, ex: {}", acct.screenName, err);
                acct.lastStatsError = err;
            }
            acct.updateStats();
            // A 20-second pause follows every account, so 30 accounts add at least ten minutes to
            // the Twitter pass.
            Thread.sleep(20000);
        }
        LOG.info("Finished processing for tw, in {} mins", (System.currentTimeMillis() - startAt) / 1000 / 60);
    }

    /**
     * Follows the same pattern as processTw: it records the attempt time, clears or stores the
     * error, saves the page and pauses 20 seconds, keyed by pageId in the log.
     */
    void processFb() throws Exception {
        long startAt = System.currentTimeMillis();
        LOG.info("Processing for fb");
        List<FbPageCommon> accts = FbPageCommon.getAccountsForStats();
        LOG.info("Got {} fb accts to process", accts.size());
        for (FbPageCommon a : accts) {
            try {
                a.lastStatsFetched = new Date();
                processFbSingle(a);
                a.lastStatsError = null;
            } catch (Exception ex) {
                String err = Utility.stringifyException(ex);
                LOG.error("Fb while processing page: {}, ex: {}", a.pageId, err);
                a.lastStatsError = err;
            }
            a.updateStats();
            Thread.sleep(20000);
        }
        LOG.info("Finished processing for fb, in {} mins", (System.currentTimeMillis() - startAt) / 1000 / 60);
    }

    /**
     * Follows the same pattern for YouTube channels. A channel with no recent uploads still counts
     * as a success here, because processYtSingle returns normally.
     */
    void processYt() throws Exception {
        long startAt = System.currentTimeMillis();
        LOG.info("Processing for yt");
        List<YoutubeAcctsCommon> accts = YoutubeAcctsCommon.getAccountsForStats();
        LOG.info("Got {} yt accts to process", accts.size());
        for (YoutubeAcctsCommon a : accts) {
            try {
                a.lastStatsFetched = new Date();
                processYtSingle(a);
                a.lastStatsError = null;
            } catch (Exception ex) {
                String err = Utility.stringifyException(ex);
                LOG.error("Yt while processing channel: {}, ex: {}", a.channelId, err);
                a.lastStatsError = err;
            }
            a.updateStats();
            Thread.sleep(20000);
        }
        LOG.info("Finished processing for yt, in {} mins", (System.currentTimeMillis() - startAt) / 1000 / 60);
    }

    void processYtSingle(YoutubeAcctsCommon y) throws Exception {

        LOG.info("Processing for yt id: {}, channelId: {}, name: {}", y.id, y.channelId, y.channelName);
        // The playlist id is youtubeid prefixed with "UU", and the uploaded videos are read from
        // that playlist.
        String playListId = new StringBuilder("UU").append(y.youtubeid).toString();

        HttpTransport TRANSPORT = new NetHttpTransport();
        JsonFactory JSON_FACTORY = new JacksonFactory();
        // The credential carries no token; each request is authorised by passing the account's
        // googleApiKey, either as a parameter or through setKey.
        GoogleCredential credential = new GoogleCredential.Builder()
                .setTransport(TRANSPORT).setJsonFactory(JSON_FACTORY).build();

        // The root URL can be redirected with the youtube.url system property and otherwise uses
        // YouTube.DEFAULT_ROOT_URL. A new client and transport are built for every channel.
        YouTube youtube = new YouTube.Builder(TRANSPORT, JSON_FACTORY, credential)
                .setRootUrl(System.getProperty("youtube.url", YouTube.DEFAULT_ROOT_URL))
                .setApplicationName("youtube-channel-tracker")
                .build();

        // Cutoff in epoch ms; with PostStatsYtMaxDays = 30 it is now minus 30 days. It is passed
        // with PostStatsYtMaxVids as the limits for the playlist fetch.
        long newerThanMs = new DateTime().minusDays(conf.PostStatsYtMaxDays).getMillis();


        List<PlaylistItem> uploadedItems =
                IRYtCommonUtil.getPlayListItems(youtube, "snippet", playListId, y.googleApiKey, conf.PostStatsYtMaxVids, newerThanMs);
        // A set removes duplicate video ids. Items without a snippet, a resourceId or a non-empty
        // videoId are skipped.
        Set<String> videoIds = new HashSet<String>();
        for (PlaylistItem item : uploadedItems) {
            if (item.getSnippet() != null && item.getSnippet().getResourceId() != null &&
                    !Utility.isNullOrEmptyStr(item.getSnippet().getResourceId().getVideoId())) {
                videoIds.add(item.getSnippet().getResourceId().getVideoId());
            }
        }

        // With no video ids the method returns before the channel lookup, so that run writes
        // neither video rows nor channel totals.
        if (videoIds.size() == 0) {
            LOG.info("No videos found");
            return;
        }

        List<Video> videos = IRYtCommonUtil.getVideos(youtube, "snippet,statistics", new ArrayList<String>(videoIds), y.googleApiKey);
        // The logged count is the number of requested ids, which can differ from the number of
        // videos returned.
        LOG.info("{} video(s) collected, videoIds: {}", videoIds.size(), videoIds.toString());

        List<StatsYtPosts> stats = new ArrayList<StatsYtPosts>();
        for (Video v : videos) {
            // Videos without statistics come back as null and are left out of the batch.
            StatsYtPosts stat = getYtStats(y, v);
            if (stat != null) {
                stats.add(stat);
            }
        }
        // This insert must come before getYtTotalStats, because that method reads the stored video
        // rows back to build its aggregates.
        StatsYtPosts.insert(stats);

        ChannelListResponse chnlListResp = youtube.channels().
                list("snippet,contentDetails,statistics").
                setId(y.channelId).
                setKey(y.googleApiKey).
                execute();

        // A missing or empty item list only logs a warning; the video rows already inserted are
        // kept.
        if (chnlListResp.getItems() == null || chnlListResp.getItems().size() <= 0) {
            LOG.warn("No channels found in response for channel: {}", y.channelId);
        } else {
            // Only the first channel is used, since the request names a single id.
            Channel c = chnlListResp.getItems().get(0);
            List<StatsTotal> lst = getYtTotalStats(y, c);
            StatsTotal.insert(lst);
        }
    }


    /**
     * Returns an empty list when the channel has no statistics. Otherwise it returns eight rows,
     * all dated today at local midnight: subscribers, video count and channel views from the API,
     * then five sums over the stored per-video rows.
     */
    List<StatsTotal> getYtTotalStats(YoutubeAcctsCommon y, Channel c) throws Exception {
        List<StatsTotal> tstats = new ArrayList<StatsTotal>();

        ChannelStatistics cs = c.getStatistics();
        if (cs == null) {
            LOG.warn("No channel stats found for channel: {}", c.getId());
            return tstats;
        }

        StatsTotal stat = new StatsTotal();
        tstats.add(stat);
        stat.statName = StatsTotal.StatsTotalKeys.YtSubscribers.toString();
        stat.channelId = y.channelId;
        // intValue keeps only the low 32 bits of the returned value.
        stat.count = cs.getSubscriberCount().intValue();
        stat.statDate = new LocalDate().toDate();
        stat.createdOn = stat.updatedOn = new Date();

        StatsTotal stat1 = new StatsTotal();
        tstats.add(stat1);
        stat1.statName = StatsTotal.StatsTotalKeys.YtVideoPosts.toString();
        stat1.channelId = y.channelId;
        stat1.count = cs.getVideoCount().intValue();
        stat1.statDate = new LocalDate().toDate();
        stat1.createdOn = stat1.updatedOn = new Date();

        StatsTotal stat2 = new StatsTotal();
        tstats.add(stat2);
        stat2.statName = StatsTotal.StatsTotalKeys.YtChannelViews.toString();
        stat2.channelId = y.channelId;
        // Channel views are kept as a long, unlike the subscriber and video counts above.
        stat2.count = cs.getViewCount().longValue();
        stat2.statDate = new LocalDate().toDate();
        stat2.createdOn = stat2.updatedOn = new Date();

        // Reads after processYtSingle's insert, so the rows from this run are part of the sums.
        List<StatsYtPosts> vidStats = StatsYtPosts.getForChannel(y.channelId);
        // The sums cover every row getForChannel returns, not only the videos fetched in this run.
        // The view sum is a long, as a channel's views can pass the int range.
        int fC = 0, dC = 0, cC = 0, lC = 0;
        long vC = 0;
        for (StatsYtPosts vs : vidStats) {
            lC += vs.likesCnt;
            cC += vs.commentsCnt;
            vC += vs.viewsCnt;
            dC += vs.dislikesCnt;
            fC += vs.favCnt;
        }

        StatsTotal stat3 = new StatsTotal();
        tstats.add(stat3);
        stat3.statName = StatsTotal.StatsTotalKeys.YtAggLikes.toString();
        stat3.channelId = y.channelId;
        stat3.count = lC;
        stat3.statDate = new LocalDate().toDate();
        stat3.createdOn = stat3.updatedOn = new Date();

        StatsTotal stat4 = new StatsTotal();
        tstats.add(stat4);
        stat4.statName = StatsTotal.StatsTotalKeys.YtAggComments.toString();
        stat4.channelId = y.channelId;
        stat4.count = cC;
        stat4.statDate = new LocalDate().toDate();
        stat4.createdOn = stat4.updatedOn = new Date();


        StatsTotal stat5 = new StatsTotal();
        tstats.add(stat5);
        stat5.statName = StatsTotal.StatsTotalKeys.YtAggViews.toString();
        stat5.channelId = y.channelId;
        stat5.count = vC;
        stat5.statDate = new LocalDate().toDate();
        stat5.createdOn = stat5.updatedOn = new Date();

        StatsTotal stat6 = new StatsTotal();
        tstats.add(stat6);
        stat6.statName = StatsTotal.StatsTotalKeys.YtAggDislikes.toString();
        stat6.channelId = y.channelId;
        stat6.count = dC;
        stat6.statDate = new LocalDate().toDate();
        stat6.createdOn = stat6.updatedOn = new Date();

        StatsTotal stat7 = new StatsTotal();
        tstats.add(stat7);
        stat7.statName = StatsTotal.StatsTotalKeys.YtAggFavCount.toString();
        stat7.channelId = y.channelId;
        stat7.count = fC;
        stat7.statDate = new LocalDate().toDate();
        stat7.createdOn = stat7.updatedOn = new Date();

        return tstats;
    }

    /**
     * Builds one row per video dated today, or returns null when the API gave no statistics.
     * Comment and dislike counts may be absent; they are then left at the field default.
     */
    StatsYtPosts getYtStats(YoutubeAcctsCommon y, Video v) throws Exception {
        StatsYtPosts stat = new StatsYtPosts();
        VideoStatistics vstats = v.getStatistics();
        if (vstats == null) {
            LOG.warn("No statistics found for videoId: {}", v.getId());
            return null;
        }
        stat.channelId = y.channelId;
        stat.videoId = v.getId();
        stat.likesCnt = vstats.getLikeCount().intValue();
        if (vstats.getCommentCount() != null)
            stat.commentsCnt = vstats.getCommentCount().intValue();
        stat.viewsCnt = vstats.getViewCount().intValue();
        if (vstats.getDislikeCount() != null)
            stat.dislikesCnt = vstats.getDislikeCount().intValue();
        stat.favCnt = vstats.getFavoriteCount().intValue();
        stat.statDate = new LocalDate().toDate();
        stat.createdOn = stat.updatedOn = new Date();

        return stat;
    }

    /**
     * For each of the last PostStatsFbMaxDays days it gathers admin and user post counts, sums of
     * three Solr fields and, for admin pages, video views. Everything goes into one batch inserted
     * after the loop.
     */
    void processFbSingle(FbPageCommon p) throws Exception {
        LOG.info("Processing for fb id: {}, pageId: {}, name: {}", p.id, p.pageId, p.pageName);

        List<StatsTotal> stats = new ArrayList<StatsTotal>();

        // Each pass covers one day, counting back from today. With PostStatsFbMaxDays = 3 on day D
        // the ranges are [D-1, D), [D-2, D-1) and [D-3, D-2), each stored under its from date.
        // Each range includes its from end and excludes its to end.
        for (int i = 0; i < conf.PostStatsFbMaxDays; i++) {
            Date from = new LocalDate().minusDays(i + 1).toDate();
            Date to = new LocalDate().minusDays(i).toDate();

            // Admin and user post counts for the same day range are added first.
            stats.addAll(getFbT2Stats(p, from, to));

            // Zero rows are requested, so Solr returns only the field statistics asked for below.
            SolrQuery qry = new SolrQuery(
                    String.format("sourceId:fb AND pageId:%d AND createdOnGMTDate:[%s TO %s}",
                            p.pageId, Utility.toSolrDate(from), Utility.toSolrDate(to))).setRows(0);
            // Turns on the statistics component; the next three calls choose the fields whose sums
            // become the day's totals.
            qry.setGetFieldStatistics(true);
            qry.setGetFieldStatistics("likesCnt");
            qry.setGetFieldStatistics("listedCnt");
            qry.setGetFieldStatistics("commentsCnt");

            LOG.info(String.format("Calling solr url: %s/select?%s", solr.getBaseURL(), qry.toString()));

            // Each field maps to its statistics by field name. A field Solr reports nothing for is
            // null and simply gets no row for that day.
            Map<String, FieldStatsInfo> sstats = solr.solr.query(qry).getFieldStatsInfo();
            FieldStatsInfo fi = sstats.get("likesCnt");
            if (fi != null) {
                StatsTotal stat = new StatsTotal();
                stat.statName = StatsTotal.StatsTotalKeys.FbChannelLikes.toString();
                stat.channelId = new StringBuilder().append(p.pageId).toString();
                // The sum comes back as a Double and is truncated; a sum of 1234.0 is stored as
                // 1234.
                stat.count = ((Double) fi.getSum()).intValue();
                stat.statDate = from;
                stat.createdOn = stat.updatedOn = new Date();
                stats.add(stat);
            }

            FieldStatsInfo fi1 = sstats.get("listedCnt");
            if (fi1 != null) {
                StatsTotal stat = new StatsTotal();
                // The listedCnt sum is stored under the shares key.
                stat.statName = StatsTotal.StatsTotalKeys.FbChannelShares.toString();
                stat.channelId = new StringBuilder().append(p.pageId).toString();
                stat.count = ((Double) fi1.getSum()).intValue();
                stat.statDate = from;
                stat.createdOn = stat.updatedOn = new Date();
                stats.add(stat);
            }

            FieldStatsInfo fi2 = sstats.get("commentsCnt");
            if (fi2 != null) {
                StatsTotal stat = new StatsTotal();
                stat.statName = StatsTotal.StatsTotalKeys.FbChannelComments.toString();
                stat.channelId = new StringBuilder().append(p.pageId).toString();
                stat.count = ((Double) fi2.getSum()).intValue();
                stat.statDate = from;
                stat.createdOn = stat.updatedOn = new Date();
                stats.add(stat);
            }

            // Only ADMIN pages get a video-views row; its value comes from insights for the from
            // date.
            if (p.pageType == PageType.ADMIN) {
                int views = FbObjectInsights.getVideoViewsOrganicLifetime(p.pageId, p.appId, from);
                StatsTotal stat = new StatsTotal();
                stat.statName = StatsTotal.StatsTotalKeys.FbVideoViews.toString();
                stat.channelId = new StringBuilder().append(p.pageId).toString();
                stat.count = views;
                stat.statDate = from;
                stat.createdOn = stat.updatedOn = new Date();
                stats.add(stat);
            }
        }

        // A single insert after the loop means any failed query or insights call leaves the page
        // with no rows from this run.
        StatsTotal.insert(stats);

    }

    /**
     * Competitor accounts take their tokens from the parent account before the token check.
     * Without an OAuth token or secret it returns with no rows, and processTw then clears
     * lastStatsError as on success.
     */
    void processTwSingle(TwitterAcctsCommon acct) throws Exception {
        LOG.info("Processing tw for id: {}, twitterId: {}, handle: {}", acct.id, acct.twitterId, acct.screenName);
        if (acct.atype == TwitterAcctsCommon.AccountType.COMPETITOR) {
            acct.updateTokensFromParent();
        }
        if (acct.twtOauthTokenSecret == null || acct.twtOauthToken == null) {
            LOG.warn("Cant find twitter tokensecret, skipping....");
            return;
        }

        List<StatsTotal> stats = new ArrayList<StatsTotal>();

        // For each of the last PostStatsTwMaxDays days it counts retweets and replies received,
        // each stored under the from date. Ranges include from and exclude to, as for Facebook.
        for (int i = 0; i < conf.PostStatsTwMaxDays; i++) {
            Date from = new LocalDate().minusDays(i + 1).toDate();
            Date to = new LocalDate().minusDays(i).toDate();

            // Retweets are documents whose retweetUserId is the account's twitterId and whose
            // statusRetweeted is true. Only numFound is read.
            SolrQuery qry = new SolrQuery(
                    String.format("sourceId:tw AND retweetUserId:%d  AND statusRetweeted:true AND createdOnGMTDate:[%s TO %s}",
                            acct.twitterId, Utility.toSolrDate(from), Utility.toSolrDate(to))).setRows(0);
            LOG.info(String.format("Calling solr url: %s/select?%s", solr.getBaseURL(), qry.toString()));

            // numFound is a long and is narrowed to int for the row.
            int rts = (int) solr.solr.query(qry).getResults().getNumFound();
            StatsTotal stat = new StatsTotal();
            stat.statName = StatsTotal.StatsTotalKeys.TwNumRetweets.toString();
            stat.channelId = new StringBuilder().append(acct.twitterId).toString();
            stat.count = rts;
            stat.statDate = from;
            stat.createdOn = stat.updatedOn = new Date();
            stats.add(stat);

            // Replies received: the screen name is matched against parentScreenName
            SolrQuery qry1 = new SolrQuery(
                    String.format("sourceId:tw AND parentScreenName:%s  AND createdOnGMTDate:[%s TO %s}",
                            acct.screenName, Utility.toSolrDate(from), Utility.toSolrDate(to))).setRows(0);
            LOG.info(String.format("Calling solr url: %s/select?%s", solr.getBaseURL(), qry1.toString()));
            int replies = (int) solr.solr.query(qry1).getResults().getNumFound();
            StatsTotal stat1 = new StatsTotal();
            stat1.statName = StatsTotal.StatsTotalKeys.TwNumRepliesReceived.toString();
            stat1.channelId = new StringBuilder().append(acct.twitterId).toString();
            stat1.count = replies;
            stat1.statDate = from;
            stat1.createdOn = stat1.updatedOn = new Date();
            stats.add(stat1);



        }

        // One profile lookup per account, made after the Solr loop. If it throws, none of the rows
        // built above are inserted.
        User user = getTwUser(acct);

        // The tweet count is the profile's lifetime statuses count, dated today rather than by day
        // range.
        StatsTotal numTweets = new StatsTotal();
        stats.add(numTweets);
        numTweets.statName = StatsTotal.StatsTotalKeys.TwNumTweets.toString();
        numTweets.channelId = new StringBuilder().append(acct.twitterId).toString();
        numTweets.count = user.getStatusesCount();
        numTweets.statDate = new LocalDate().toDate();
        numTweets.createdOn = numTweets.updatedOn = new Date();

        StatsTotal.insert(stats);
        // The caller also clears this field after a normal return.
        acct.lastStatsError = null;

    }

    /**
     * Splits a page's Facebook documents for one day range by author. Documents whose facebookId
     * equals the pageId count as admin posts. The second query is the complement within the same
     * page and range, so the two counts add up to every fb document for that page and day.
     */
    List<StatsTotal> getFbT2Stats(FbPageCommon p, Date from, Date to) throws Exception {
        List<StatsTotal> tstats = new ArrayList<StatsTotal>();

        String start = Utility.toSolrDate(from);
        String end = Utility.toSolrDate(to);

        SolrQuery qAdmin = new SolrQuery(
                String.format("sourceId:fb AND pageId:%d AND facebookId:%d AND createdOnGMTDate:[%s TO %s}",
                        p.pageId, p.pageId, start, end)).setRows(0);
        LOG.info(String.format("Calling solr url: %s/select?%s", solr.getBaseURL(), qAdmin.toString()));

        // Only numFound is needed, so zero rows are fetched; the value is cast to int when stored.
        long adminTotal = solr.solr.query(qAdmin).getResults().getNumFound();

        StatsTotal stat = new StatsTotal();
        tstats.add(stat);
        stat.statName = StatsTotal.StatsTotalKeys.FbAdminPosts.toString();
        stat.channelId = new StringBuilder().append(p.pageId).toString();
        stat.count = (int) adminTotal;
        stat.statDate = from;
        stat.createdOn = stat.updatedOn = new Date();

        SolrQuery qUser = new SolrQuery(
                String.format("sourceId:fb AND pageId:%d AND NOT facebookId:%d AND createdOnGMTDate:[%s TO %s}",
                        p.pageId, p.pageId, start, end)).setRows(0);
        LOG.info(String.format("Calling solr url: %s/select?%s", solr.getBaseURL(), qUser.toString()));
        long userTotal = solr.solr.query(qUser).getResults().getNumFound();

        StatsTotal stat1 = new StatsTotal();
        tstats.add(stat1);
        stat1.statName = StatsTotal.StatsTotalKeys.FbUserPosts.toString();
        stat1.channelId = new StringBuilder().append(p.pageId).toString();
        stat1.count = (int) userTotal;
        stat1.statDate = from;
        stat1.createdOn = stat1.updatedOn = new Date();

        return tstats;
    }

    /**
     * Builds a new Twitter client with the account's consumer key and secret and its access token.
     * User trimming is off, and showUser fetches the profile by numeric twitterId. Any API failure
     * propagates, so processTwSingle stores no rows.
     */
    User getTwUser(TwitterAcctsCommon acc) throws Exception {
        Configuration twConfig = new ConfigurationBuilder().setTrimUserEnabled(false).build();
        TwitterFactory factory = new TwitterFactory(twConfig);
        Twitter twitter = factory.getInstance();
        twitter.setOAuthConsumer(acc.tw_consumerKey, acc.tw_consumerSecret);

        AccessToken accessToken = new AccessToken(acc.twtOauthToken, acc.twtOauthTokenSecret);
        twitter.setOAuthAccessToken(accessToken);

        return twitter.showUser(acc.twitterId);
    }


}
