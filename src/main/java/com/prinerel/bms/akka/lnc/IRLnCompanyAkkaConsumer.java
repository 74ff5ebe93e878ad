/*
 * Fetches a LinkedIn company page's recent updates, together with their comments and likes, for
 * each queued message. It turns them into search documents, runs text analysis on them and writes
 * them to Solr. handleData casts the message and passes it to processMessage, which loads the page
 * row, runs fetchAndIndex and then saves the outcome and consume time back on that row.
 * fetchAndIndex tops up comments and likes, flattens everything with getScommon, enriches it
 * through analyzeWithTry and analyze, and writes it with indexInSolr. The config, Solr client and
 * helper utilities are built once in the constructor and shared by every message this actor
 * handles.
 */
package com.prinerel.bms.akka.lnc;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.LinkedInCompanyPages;
import com.prinerel.bms.socialmedia.linkedin.CompanyComment;
import com.prinerel.bms.socialmedia.linkedin.CompanyLike;
import com.prinerel.bms.socialmedia.linkedin.CompanyUpdate;
import com.prinerel.bms.socialmedia.linkedin.LinkedIn;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.nlp.api.response.TopicResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRLnCompanyAkkaConsumer extends ThrottleConsumer {

    static final Logger LOG = LoggerFactory.getLogger(IRLnCompanyAkkaConsumer.class);

    private KafkaConfig config;
    private IRSolrServer cmnSolr;
    private IRSrvUtil srvUtil;
    /**
     * Optional helpers that stay null unless their config flag is set; they are handed to
     * IRSCommon.indexSolr as they are, null or not.
     */
    private IRTagUtil tagUtil = null;
    private IRIdGenerator idgen = null;
    private IRFirstIndexedUtil firstIndexed = null;

    /**
     * If building any helper fails, the error is logged and the JVM exits with status 1, so the
     * actor never runs with a partly built config.
     */
    public IRLnCompanyAkkaConsumer(ActorRef producer, String configFile, String nameToLog) {
        super(producer);

        MDCPrefix = "ln-company-consumer";

        try {
            config = new KafkaConfig(configFile);

            // The static connection string is shared by all actors in the process, so it is set
            // here only when still null.
            if (IRDal.DefaultConnStr == null) {
                IRDal.DefaultConnStr = config.BmConnectionString;
            }

            cmnSolr = new IRSolrServer(config.CmnSolrUrl);
            srvUtil = new IRSrvUtil((config.TextAnalysisServerUrl), config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
            this.setNoDataSleepMs(AkkaConfig.FbPageAkkaConsumerNoDataSleepMs);

            if (config.UseTagUpdateApi) {
                // 20 * 1000 gives 20000, passed to IRTagUtil as its timeout.
                int timeout = 20 * 1000;
                tagUtil = new IRTagUtil(timeout, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
            }
            if (config.UseSolrDocId) {
                idgen = new IRIdGenerator();
            }
            if (config.FirstIndexedEnabled) {
                firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
            }

        } catch (Exception ex) {
            LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
            System.exit(1);
        }
    }

    /**
     * InterruptedException is rethrown so thread interruption reaches the base class. Any other
     * exception, including a failed cast of a message of another type, is only logged, so one bad
     * message does not stop the consumer.
     */
    @Override
    public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
        try {

            LnCompanyAkkaData lnMsg = (LnCompanyAkkaData) data;

            LOG.info("New msg received: {}", lnMsg.getJsonString());

            processMessage(lnMsg);

            LOG.info(String.format("Processed messageId: %d, ln company row id: %d", lnMsg.messageId, lnMsg.rowId));

        } catch (InterruptedException iex) {
            throw iex;
        } catch (Exception ex) {
            LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
        }
    }

    /**
     * An unknown row id is logged and skipped without writing anything. Otherwise the row always
     * gets lastConsumed stamped and saved: lastError is cleared on success or set to the formatted
     * error on failure. An exception from updatePageLastConsumed itself propagates to handleData,
     * where it is logged.
     */
    public void processMessage(LnCompanyAkkaData lnMsg) throws Exception {
        LinkedInCompanyPages acc = LinkedInCompanyPages.getAccountById(lnMsg.rowId);
        if (acc == null) {
            LOG.warn("No valid account found for row id: {}", lnMsg.rowId);
            return;
        }

        try {
            fetchAndIndex(acc);
            acc.lastError = null;
        } catch (Exception ex) {
            String err = String.format("While processing ln company pageId: %d row id: %d :: %s", acc.compPageId, acc.id, Utility.stringifyException(ex));
            acc.lastError = err;
            LOG.error(err);
        }
        acc.lastConsumed = new Date();
        acc.updatePageLastConsumed();
    }

    public void fetchAndIndex(LinkedInCompanyPages acc) throws Exception {
        LinkedIn ln = new LinkedIn(acc.oauth2AccessToken, 60000);

        List<CompanyUpdate> posts = ln.getCompanyUpdatesByPageId(acc.compPageId, config.LncLastXPosts,
                config.LncLastXPostsPerApiRequest);

        if (posts.size() == 0) {
            LOG.info("No posts found");
            return;
        }

        //Fetch all comments
        int fetched = 0;
        for (CompanyUpdate p : posts) {
            if (p.updateComments != null && p.updateComments._total > config.LncLastXCommentsPerApiRequest && p.updateComments.values != null && p.updateComments.values.size() != 0) {
                fetched++;
                List<CompanyComment> cmnts = ln.getCommentsPerPost(acc.compPageId, p.updateKey, config.LncLastXCommentsPerApiRequest);
                p.updateComments.values = cmnts;
                /**
                 * The total reported by the api may be lower than the
                 * number of comments actually fetched
                 */
                if (p.updateComments._total < p.updateComments.values.size()) {
                    p.updateComments._total = p.updateComments.values.size();
                }
            }
        }

        if (fetched == 0) {
            LOG.info("No comments to fetch");
        }

        //Fetch all likes
        fetched = 0;
        for (CompanyUpdate p : posts) {
            if (p.likes != null && p.likes._total > config.LncLastXLikesPerApiRequest && p.likes.values != null && p.likes.values.size() != 0) {
                fetched++;
                List<CompanyLike> likes = ln.GetLikesPerPost(acc.compPageId, p.updateKey, config.LncLastXLikesPerApiRequest);
                p.likes.values = likes;
                if (p.likes._total < p.likes.values.size()) {
                    p.likes._total = p.likes.values.size();
                }
            }
        }

        if (fetched == 0) {
            LOG.info("No likes to fetch");
        }

        // The order matters: analyze fills language, sentiment, age, topics and sex on the
        // documents before indexInSolr writes them.
        List<IRSCommon> docs = getScommon(posts, acc.compPageId);

        analyzeWithTry(docs);

        indexInSolr(docs);
    }

    /**
     * Each post becomes one "lnc" document, followed by one "lncc" document per comment and one
     * "lncl" document per like, in that order. Null posts and posts without updateContent are
     * skipped together with their comments and likes.
     */
    public List<IRSCommon> getScommon(List<CompanyUpdate> posts, int pageId) {
        List<IRSCommon> docs = new ArrayList();

        for (CompanyUpdate post : posts) {
            if (post == null) {
                continue;
            }

            if (post.updateContent == null) {
                LOG.warn("post.updateContent was null for post.updateKey: {}", post.updateKey);
                continue;
            }

            IRSCommon doc = new IRSCommon();
            doc.verb = post.updateType;
            doc.postId = post.updateKey;
            // post.timestamp is taken as milliseconds since the epoch, as Date(long) expects.
            doc.createdOnGMTDate = doc.updatedOnGMTDate = new Date(post.timestamp);

            if (post.updateContent.company != null) {
                doc.pageId = (long) post.updateContent.company.id;
                doc.twtScreenName = post.updateContent.company.name;
            }
            if (post.updateContent.companyStatusUpdate != null && post.updateContent.companyStatusUpdate.share != null) {
                doc.postType = "status-update";
                
                doc.retweetedStatus = post.updateContent.companyStatusUpdate.share.id;
                
                doc.message = post.updateContent.companyStatusUpdate.share.comment;
                if (post.updateContent.companyStatusUpdate.share.author != null) {
                    String fname = post.updateContent.companyStatusUpdate.share.author.firstName;
                    String lname = post.updateContent.companyStatusUpdate.share.author.lastName;
                    // The name parts are joined so that nulls vanish: first "A" with last null
                    // gives "A", and first null with last "B" gives " B".
                    doc.name = (fname == null ? "" : fname)
                            + (lname == null ? "" : " " + lname);
                    doc.linkedInId = post.updateContent.companyStatusUpdate.share.author.id;
                    doc.bio = post.updateContent.companyStatusUpdate.share.author.headline;
                }
                if (post.updateContent.companyStatusUpdate.share.content != null) {
                    doc.title = post.updateContent.companyStatusUpdate.share.content.title;
                    doc.description = post.updateContent.companyStatusUpdate.share.content.description;
                    doc.url1 = post.updateContent.companyStatusUpdate.share.content.eyebrowUrl;
                    doc.url2 = post.updateContent.companyStatusUpdate.share.content.thumbnailUrl;
                    doc.image = post.updateContent.companyStatusUpdate.share.content.submittedImageUrl;
                    doc.links = post.updateContent.companyStatusUpdate.share.content.submittedUrl;
                }
            }

            doc.sourceId = "lnc";
            doc.collectionName = "LinkedInPage";

            // The post key is "lnc_" plus updateKey; child documents rebuild the same string as
            // their parentDocKey.
            doc.docKey = doc.sourceId + "_" + doc.postId;

            // Each non-empty part is appended with a leading space, so a post with only the
            // message "hi" gets the search text " hi".
            doc.searchText = "";
            if (!Utility.isNullOrEmptyStr(doc.message)) {
                doc.searchText += " " + doc.message;
            }
            if (!Utility.isNullOrEmptyStr(doc.title)) {
                doc.searchText += " " + doc.title;
            }
            if (!Utility.isNullOrEmptyStr(doc.description)) {
                doc.searchText += " " + doc.description;
            }

            doc.postType = post.updateType;
            doc.verb = "Akka";

            // The post document is added before its children. The variable doc still points at it
            // until the comment loop reassigns it, which is why the commentsCnt set just below
            // lands on the post document.
            docs.add(doc);

            if (post.updateComments != null) {
                doc.commentsCnt = post.updateComments._total;
                if (post.updateComments.values != null && post.updateComments.values.size() > 0) {

                    for (CompanyComment cmnt : post.updateComments.values) {
                        doc = new IRSCommon();
                        // A null comment becomes "", so the comment's searchText is never null
                        // when it is sent to analysis.
                        doc.message = cmnt.comment == null ? "" : cmnt.comment;

                        doc.createdOnGMTDate = doc.updatedOnGMTDate = new Date(cmnt.timestamp);
                        doc.postId = cmnt.id;
                        doc.rankId = cmnt.sequenceNumber;

                        if (cmnt.company != null) {
                            doc.name = cmnt.company.name;
                            doc.linkedInId = Integer.toString(cmnt.company.id);
                        } else if (cmnt.person != null) {
                            doc.name = cmnt.person.firstName + " " + cmnt.person.lastName;
                            doc.linkedInId = cmnt.person.id;
                            doc.bio = cmnt.person.headline;
                            doc.profilePicUrl = cmnt.person.pictureUrl;
                            if (cmnt.person.siteStandardProfileRequest != null) {
                                doc.url1 = cmnt.person.siteStandardProfileRequest.url;
                            }
                        }

                        // The page id comes from the account row passed in, not from the company
                        // named on the post.
                        doc.pageId = new Long(pageId);
                        doc.sourceId = "lncc";
                        doc.collectionName = "LinkedInPage";

                        doc.docKey = doc.sourceId + "_" + cmnt.id;
                        doc.parentDocKey = "lnc_" + post.updateKey;
                        doc.parentScreenName = post.updateKey;
                        doc.searchText = doc.message == null ? "" : doc.message;

                        doc.verb = "Akka";
                        docs.add(doc);
                    }
                }
            }
            if (post.likes != null && post.likes.values != null && post.likes.values.size() > 0) {

                for (CompanyLike like : post.likes.values) {
                    doc = new IRSCommon();

                    // like.timestamp is boxed; when it is null, the current time is used instead.
                    doc.createdOnGMTDate = doc.updatedOnGMTDate = new Date(like.timestamp == null ? (new Date().getTime()) : like.timestamp);
                    if (like.company != null) {
                        doc.linkedInId = Integer.toString(like.company.id);

                        doc.fbUserName = like.company.name;
                    } else if (like.person != null) {
                        doc.name = like.person.firstName + " " + like.person.lastName;
                        doc.linkedInId = like.person.id;
                        doc.bio = like.person.headline;
                        doc.profilePicUrl = like.person.pictureUrl;
                    }

                    doc.sourceId = "lncl";
                    doc.pageId = new Long(pageId);
                    doc.collectionName = "LinkedInPage";

                    // Likes carry no id of their own, so the key joins the post key with the
                    // liker's id, as in "lncl_<updateKey>_<linkedInId>". When a like has neither
                    // company nor person, linkedInId is null and the key ends in "_null".
                    doc.docKey = doc.sourceId + "_" + post.updateKey + "_" + doc.linkedInId;
                    doc.parentDocKey = "lnc_" + post.updateKey;
                    doc.parentScreenName = post.updateKey;
                    doc.searchText = "";
                    doc.verb = "Akka";
                    docs.add(doc);
                }
            }
        }
        return docs;
    }

    /**
     * Makes up to five attempts. Every failure, including the fifth, is followed by a 60-second
     * sleep before the next try or the rethrow, so a persistent failure costs about five minutes.
     * Each attempt rewrites the same documents in place.
     */
    public void analyzeWithTry(List<IRSCommon> docs) throws Exception {
        for (int i = 1; i <= 5; i++) {
            try {
                LOG.info("[TA]Try {}", i);
                analyze(docs);
                break;
            } catch (Exception ex) {
                LOG.error("[TA_ERROR]Sleeping 60 secs: {}", Utility.stringifyException(ex));
                Thread.sleep(60000);
                if (i == 5) {
                    throw ex;
                }
            }
        }
    }

    /**
     * Sends the searchText of every document, in list order, to the text-analysis service and
     * writes the results back by index. The language, sentiment, age and topic results must
     * therefore come back one per input, in the same order.
     */
    public void analyze(List<IRSCommon> docs) throws Exception {
        //Text analysis
        List<String> text = new ArrayList();
        for (IRSCommon doc : docs) {
            text.add(doc.searchText);
        }

        LOG.info("Doing language analysis");
        List<String> language = Arrays.asList(srvUtil.getLanguage(text));

        LOG.info("Doing sentiment analysis");
        int[] sentiments = srvUtil.getSentiment(text);

        LOG.info("Doing age analysis");
        int[] age = srvUtil.getAge(text);

        // Gender is requested only for comment and like documents, because post documents carry no
        // person name here.
        List<String> names = new ArrayList();
        for (IRSCommon doc : docs) {
            if (!"lnc".equals(doc.sourceId)) {
                names.add(doc.name);
            }
        }

        LOG.info("Doing gender analysis");
        char[] gender = srvUtil.getGender(names);

        LOG.info("Finding topics");
        List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);

        for (int i = 0; i < docs.size(); i++) {
            IRSCommon doc = docs.get(i);

            doc.lang = language.get(i);
            doc.sentiment = sentiments[i];
            doc.age = age[i];
            doc.topics = topics.get(i).getTopicsSlashDelimited();
        }

        // The separate counter walks the gender array only over non-post documents. For the
        // documents [lnc, lncc, lncl, lnc, lncc], gender[0], gender[1] and gender[2] go to
        // positions 1, 2 and 4, and both posts get "U".
        int i = 0;
        for (IRSCommon doc : docs) {
            if (!"lnc".equals(doc.sourceId)) {
                doc.sex = String.valueOf(gender[i]);
                i++;
            } else {
                doc.sex = "U";
            }
        }
    }

    /**
     * Retries only on Solr exceptions; any other exception escapes on the first try. If
     * SolrIndexRetryCount is zero or less, the loop body never runs and the method returns without
     * indexing.
     */
    private void indexInSolr(List<IRSCommon> docs) throws Exception {
        //Write in Solr
        for (int tries = 1; tries <= config.SolrIndexRetryCount; tries++) {
            try {
                if (tries > 1) {
                    for (IRSCommon doc : docs) {
                        doc.timestamp = null;
                    }
                }
                IRSCommon.indexSolr(docs, cmnSolr, tagUtil, null, null, idgen, firstIndexed);
                break;
            } catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
                LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
                LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
                Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);
                if (tries == config.SolrIndexRetryCount) {
                    // After the last failed try and its sleep, the error is wrapped and thrown.
                    // processMessage then records it in the row's lastError.
                    throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
                }
            }
        }
    }
}
