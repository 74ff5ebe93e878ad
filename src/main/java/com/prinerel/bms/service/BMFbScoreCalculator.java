/*
 * Scores the fans of Facebook pages from the posts, comments and likes indexed in Solr, and stores
 * a ranked list for each page and time span. process takes ADMIN pages first, then COMPETITOR
 * pages, and hands each one to processPage. processPage fetches the page's like count from
 * Facebook and calls populateFans for spans of 7 days, 30 days and no limit. populateFans builds
 * one score per user in a map, then sorts, trims and ranks the users into the caller's list, which
 * processPage stamps and inserts. Unless interrupted, each page's last-scored time and error are
 * then written back, whether or not scoring failed.
 */
package com.prinerel.bms.service;

import com.prinerel.apiclient.facebook.Facebook;
import com.prinerel.apiclient.facebook.Page;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRWidgetFanRank;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.apache.solr.common.SolrException;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMFbScoreCalculator extends BMServiceBase {

	final static Logger LOG = LoggerFactory.getLogger(BMFbScoreCalculator.class);
    private BMConfig config;
    private IRSolrServer solr;
    
    /**
     * Loads the config. The shared IRDal connection string is set only while it is still null, so
     * a value set earlier by other code is kept.
     */
    public BMFbScoreCalculator(String configFile) throws Exception {
    	this.config = new BMConfig(configFile);
    	if (IRDal.DefaultConnStr == null)
    		IRDal.DefaultConnStr = this.config.ConnectionString;
    	this.solr = new IRSolrServer(this.config.CmnSolrUrl);
    	// Solr reads may take up to 300000 ms, five minutes.
    	this.solr.setReadTimeoutMs(300000);
    }
    
    @Override
    void cleanup() {
        BMFbScoreCalculator.LOG.info("Cleaning up");
    }

    /**
     * Only interruption escapes a pass. Any other failure is logged so the next pass can still
     * run, and every pass ends with a 5-second pause.
     */
    @Override
    void runOnce() throws InterruptedException {
        try {
            process();
        } catch (InterruptedException iex) {
            throw iex;
        } catch (Exception ex) {
            BMFbScoreCalculator.LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
        }
        Thread.sleep(5000);
    }
    
    public void process() throws SQLException, InterruptedException {
    	// Asks for at most 100 ADMIN pages, passing the current time and the configured fetch
    	// cycle in minutes. All of them are handled before any COMPETITOR page.
    	List<FbPageCommon> pages = FbPageCommon.getPagesForScoring(PageType.ADMIN, new Date(), this.config.FbScoreFetchCycleMins, 100);
    	LOG.info("Got: {} ADMIN pages", pages.size());
    	for (FbPageCommon p : pages) {
    		// Checking between pages lets a stop request end the pass before the next page starts.
    		// Thread.interrupted clears the flag, and the thrown exception carries the stop upward
    		// instead.
    		if (Thread.interrupted()) throw new InterruptedException();
    		processPage(p);
    	}

    	pages = FbPageCommon.getPagesForScoring(PageType.COMPETITOR, new Date(), this.config.FbScoreFetchCycleMins, 100);
    	LOG.info("Got: {} COMPETITOR pages", pages.size());
    	for (FbPageCommon p : pages) {
    		if (Thread.interrupted()) throw new InterruptedException();
    		processPage(p);
    	}
    }
    
    public void processPage(FbPageCommon page) throws SQLException {
    	String err = null;
        try {
	    	// A missing token jumps to the outer catch, so the page still gets its stats updated,
	    	// with this message as the error.
	    	if (Utility.isNullOrEmptyStr(page.accessToken)) throw new Exception("[CUSTOM]accessToken was not found");
	    	Facebook fb = new Facebook(page.accessToken);
	    	// pg is used only for its like count, which multiplies every score in populateFans.
	    	Page pg = fb.getPage(Long.toString(page.pageId));

	    	// a null span means no date limit
	    	Integer[] spanDays = new Integer[] {7, 30, null};
	    	List<IRWidgetFanRank> fansRanked = new ArrayList<IRWidgetFanRank>();
	    	// The value -1 makes the first span always query Solr. Once a span has returned the
	    	// full configured number of posts, a wider span would get back the same newest posts,
	    	// so its query is skipped.
	    	int postsDocSize = -1;
	    	for (int i = 0; i < spanDays.length; i++) {
	    		Integer cycle = spanDays[i];
	    		LOG.info("For spanDays: {}", cycle);
        		try {
			    	if (postsDocSize < this.config.FbScoreInputDataSize) {
			    		fansRanked = new ArrayList<IRWidgetFanRank>();
						postsDocSize = populateFans(page, cycle, pg, fansRanked);
			    		if (fansRanked.size() != 0) {
			    			Date now = new Date();
			    			for (IRWidgetFanRank f : fansRanked) {
			    				f.createdOn = now;
			    			}
			    			LOG.info("[NEW_FANS]Inserting: {} fans into db", fansRanked.size());
			    			IRWidgetFanRank.insertList(fansRanked);
			    		} else {
			    			LOG.info("No fans found");
			    			// A full-size input with no fans means wider spans cannot add any, so
			    			// the remaining spans are skipped rather than inserting an empty list.
			    			if (postsDocSize >= this.config.FbScoreInputDataSize) {
			    				LOG.warn("Ignoring page as no fans found in last postsDocSize: {}", postsDocSize);
			    				break;
			    			}
			    		}
			    	} else if (postsDocSize > 0) {
		    			Date now = new Date();
		    			for (IRWidgetFanRank f : fansRanked) {
		    				f.createdOn = now;
		    				f.spanDays = cycle;
		    			}
		    			LOG.info("[REUSED_FANS]Inserting: {} fans into db", fansRanked.size());
		    			IRWidgetFanRank.insertList(fansRanked);
		    		}
        		} catch (SolrException | SolrServerException sx) {
        			// retry the same span after a pause
        			LOG.error(String.format("[SOLR_ERROR]While processing pageId:%d, appId:%d, type:%s :: %s", page.pageId, page.appId, page.pageType, Utility.stringifyException(sx)));
        			LOG.info("Will try again in 2 minutes");
        			Thread.sleep(2 * 60 * 1000);
        			// Decrementing i repeats the same span after the two-minute wait. There is no
        			// cap on the number of retries.
        			i--;
        		}
	    	}
        } catch (InterruptedException iex) {
        	// Restores the interrupt flag for the caller and returns without updating the page's
        	// stats.
        	Thread.currentThread().interrupt();
        	return;
        } catch (Exception ex) {
        	err = "Processing error: " + Utility.stringifyException(ex);
        	BMFbScoreCalculator.LOG.error(err);
        }
        // err is null on success. A failed database write here throws SQLException out of
        // processPage and out of process.
        FbPageCommon.updateLastScoredStats(page.pageId, page.appId, new PageType[] { PageType.ADMIN, PageType.COMPETITOR }, new Date(), err);
    }
    
    /**
     * Returns the number of post documents read, not the number of fans; processPage compares that
     * count with the input cap. outFansRanked is cleared and refilled in place.
     */
    public int populateFans(FbPageCommon entry, Integer days, Page pg, List<IRWidgetFanRank> outFansRanked) throws Exception {
    	Map<Long, IRWidgetFanRank> fans = new HashMap<Long, IRWidgetFanRank>();
    	SolrQuery q = new SolrQuery("sourceId:fb")
			.addFilterQuery("pageId:" + entry.pageId)
			.addFilterQuery("appId:" + entry.appId);
    	if (days != null) {
    		// The lower bound is the current time in UTC minus the span; the curly brace makes it
    		// exclusive.
    		String from = Utility.toSolrDate(new org.joda.time.DateTime(DateTimeZone.UTC).minusDays(days).toDate());
    		q.addFilterQuery("createdOnGMTDate:{" + from + " TO *]");
    	}
    	q.setParam("fl", "docKey,postId,facebookId,fbUserName,profilePicUrl,likesCnt,commentsCnt");
    	
		// At most FbScoreInputDataSize posts are read, newest first, so the position index below
		// counts from the most recent post.
		SolrDocumentList pdocs = solr.getResult(q, "createdOnGMTDate", SolrQuery.ORDER.desc, this.config.FbScoreInputDataSize).getResults();
		LOG.info("{} fb doc(s) collecteed", pdocs.size());
		
		int i = 0;
		int commentsCount = 0;
		int likesCount = 0;
		for (SolrDocument pdoc : pdocs) {
			IRSCommon p = new IRSCommon(pdoc);
			LOG.info("For docKey: {}", p.docKey);
    		// Posts are grouped by position into pages of FbScorePostsPerPage, and each score is
    		// divided by FbScoreAlpha2^(1 - pageNo). With 10 posts per page and an alpha2 of 0.5,
    		// the post at i = 25 is on page 3, recency is 0.5^-2 = 4, and its scores are divided
    		// by 4.
    		int pageNo = 1 + (i / this.config.FbScorePostsPerPage);
    		i++;
    		double recency = Math.pow(this.config.FbScoreAlpha2, (1 - pageNo));
    		long op = p.facebookId;
    		// Posts by the page itself, matched on either pageId or the entry's facebookId, earn
    		// no author score, but their comments and likes are still scored below.
    		if (op != entry.pageId && op != entry.facebookId) {
                // The author gets a base of alpha2, plus alpha3 per comment and alpha4 per like on
                // the post. The total is multiplied by the page's like count.
                double score = ((double)pg.likes * (this.config.FbScoreAlpha2 + (this.config.FbScoreAlpha3 * p.commentsCnt) + (this.config.FbScoreAlpha4 * p.likesCnt)))/recency;
                if (fans.containsKey(p.facebookId)) {
                	IRWidgetFanRank fan = fans.get(p.facebookId);
                	fan.score += score;
                	fan.posts++;
                } else {
                	// Only the first two space-separated words are kept. A three-word name keeps
                	// words one and two as first and last name and drops the third.
                	String[] nam = p.fbUserName.split(" ");
                	IRWidgetFanRank fan = new IRWidgetFanRank();
                	fan.fbId = p.facebookId;
                	fan.firstName = nam.length > 0 ? nam[0] : "";
                	fan.lastName = nam.length > 1 ? nam[1] : "";
                	fan.pic = p.profilePicUrl;
                	fan.score = score;
                	fan.widgetId = -1;
                	fan.comments = 0;
                	fan.likes = 0;
                	fan.posts = 1;
                	fan.spanDays = days;
                	fan.pageId = entry.pageId;
                	fan.appId = entry.appId;
                	fans.put(fan.fbId, fan);
                }
    		}
    		
            // Reads up to 100 of the newest comments per post. commentsCount counts every one of
            // them, including those by the author or the page, which earn no score.
            if (p.commentsCnt > 0) {
            	q = new SolrQuery("sourceId:fbc")
                	.addFilterQuery("parentDocKey:" + p.docKey);
	        	q.setParam("fl", "facebookId,fbUserName,profilePicUrl");
	        	
	    		SolrDocumentList cdocs = solr.getResult(q, "createdOnGMTDate", SolrQuery.ORDER.desc, 100).getResults();
				for (SolrDocument cdoc : cdocs) {
					IRSCommon c = new IRSCommon(cdoc);
					commentsCount++;
					// Each comment by anyone other than the post author and the page adds alpha3
					// times the page's likes, with the same recency division as the post.
					if (op != c.facebookId && entry.pageId != c.facebookId && entry.facebookId != c.facebookId) {
	                    double score = (this.config.FbScoreAlpha3 * pg.likes)/recency;
	                    if (fans.containsKey(c.facebookId)) {
	                    	IRWidgetFanRank fan = fans.get(c.facebookId);
	                    	fan.comments++;
	                    	fan.score += score;
	                    } else {
	                    	String[] nam = c.fbUserName.split(" ");
	                    	IRWidgetFanRank fan = new IRWidgetFanRank();
		                	fan.fbId = c.facebookId;
		                	fan.firstName = nam.length > 0 ? nam[0] : "";
		                	fan.lastName = nam.length > 1 ? nam[1] : "";
		                	fan.pic = c.profilePicUrl;
		                	fan.score = score;
		                	fan.widgetId = -1;
		                	fan.comments = 1;
		                	fan.likes = 0;
		                	fan.posts = 0;
		                	fan.spanDays = days;
		                	fan.pageId = entry.pageId;
		                	fan.appId = entry.appId;
		                	fans.put(fan.fbId, fan);
	                    }
					}
				}
            }

            // Likes are handled like comments, with alpha4 as the weight and the likes counter in
            // place of the comments counter.
            if (p.likesCnt > 0) {
            	q = new SolrQuery("sourceId:fbl")
	            	.addFilterQuery("parentDocKey:" + p.docKey);
	        	q.setParam("fl", "facebookId,fbUserName,profilePicUrl");
	        	
	    		SolrDocumentList ldocs = solr.getResult(q, "createdOnGMTDate", SolrQuery.ORDER.desc, 100).getResults();
				for (SolrDocument ldoc : ldocs) {
					IRSCommon l = new IRSCommon(ldoc);
					likesCount++;
					if (op != l.facebookId && entry.pageId != l.facebookId && entry.facebookId != l.facebookId) {
	                    double score = (this.config.FbScoreAlpha4 * pg.likes)/recency;
	                    if (fans.containsKey(l.facebookId)) {
	                    	IRWidgetFanRank fan = fans.get(l.facebookId);
	                    	fan.likes++;
	                    	fan.score += score;
	                    } else {
	                    	String[] nam = l.fbUserName.split(" ");
	                    	IRWidgetFanRank fan = new IRWidgetFanRank();
		                	fan.fbId = l.facebookId;
		                	fan.firstName = nam.length > 0 ? nam[0] : "";
		                	fan.lastName = nam.length > 1 ? nam[1] : "";
		                	fan.pic = l.profilePicUrl;
		                	fan.score = score;
		                	fan.widgetId = -1;
		                	fan.comments = 0;
		                	fan.likes = 1;
		                	fan.posts = 0;
		                	fan.spanDays = days;
		                	fan.pageId = entry.pageId;
		                	fan.appId = entry.appId;
		                	fans.put(fan.fbId, fan);
	                    }
					}
				}
            }
        }
        
        int rank = 1;
        
        LOG.info(String.format("Ranking fans out of %d users, %d posts, %d likes, %d comments", fans.size(), i, likesCount, commentsCount));
        // The map holds one entry per user. Sorting by descending score and cutting the tail keeps
        // at most FbScoreMaxFans of them.
        outFansRanked.clear();
        outFansRanked.addAll(fans.values());
        Collections.sort(outFansRanked, IRWidgetFanRank.compByScoreDesc());
        if (outFansRanked.size() > this.config.FbScoreMaxFans)
        	outFansRanked.subList(this.config.FbScoreMaxFans, outFansRanked.size()).clear();
        for (IRWidgetFanRank fs : outFansRanked) {
        	if (!Utility.isNullOrEmptyStr(fs.pic))
        		fs.pic = fs.pic.replaceAll("_s\\.jpg$", "_q.jpg");
        	// Ranks run from 1 upward in score order.
        	fs.rank = rank++;
        	if (rank == this.config.FbScoreMaxFans + 1)
        		break;
        }
        
        return pdocs.size();
    }

    /**
     * args[0] is the config file path. Any failure while constructing or running is logged rather
     * than thrown.
     */
    public static void main( String[] args ) {
        if (args.length < 1) {
            BMFbScoreCalculator.LOG.error("Provide confFile at args[0]");
            return;
        }
        try {
            BMFbScoreCalculator fbs = new BMFbScoreCalculator(args[0]);
            fbs.run();
        } catch (Exception ex) {
            BMFbScoreCalculator.LOG.error("Exception :: " + Utility.stringifyException(ex));
        }
    }

}
