/*
 * Computes an e score and an i score for each Twitter account due for scoring and saves both,
 * rounded, through TwitterAccts.saveScores. process gets the due accounts and calls processAccount
 * on each. processAccount reads follower, following and listed counts from the live API and counts
 * the account's mentions, replies, retweets and tweets from the last 30 days in the common Solr
 * index. calculateAndSaveScores places these into two vectors indexed by the EScoreVars and
 * IScoreVars ordinals, buckets each value against the static threshold tables and sums the
 * weighted bucket scores.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.tw.TwitterAccts;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.tw.PostScoreObject;
import com.mysql.jdbc.CommunicationsException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class BMTwScoreCalculator extends BMServiceBase {
	/**
	 * The ordinals index evalues and the rows of eScore, eScoreValues and eWeights, so reordering
	 * these constants changes which thresholds and weights apply to each value.
	 */
	public static enum EScoreVars {
		Mentions, Replies, PeopleMentioning, RepliesToMentionRatio, PeopleEngaging
	};

	/**
	 * The ordinals index ivalues and the rows of iScore and iWeights in the same way.
	 */
	public static enum IScoreVars {
		Followers, FollowersToFollowingRatio, Listed, Mentions, RetweetsToTweetsRatio, Retweets
	};

	static final Logger LOG = LoggerFactory
			.getLogger(BMTwScoreCalculator.class);
	private BMConfig config;
	private IRSolrServer solr;

	public BMTwScoreCalculator(String configFile) throws Exception {
		config = new BMConfig(configFile);
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = config.ConnectionString;
		solr = new IRSolrServer(config.CmnSolrUrl);
		// The read timeout is 300000 ms, which is five minutes.
		solr.setReadTimeoutMs(300000);
		// Construction fails if a threshold table has a different row count from its weight array
		// (currently 5 and 5, 6 and 6). eScoreValues is not checked here.
		if (BMTwScoreCalculator.eScore.length != BMTwScoreCalculator.eWeights.length
				|| BMTwScoreCalculator.iScore.length != BMTwScoreCalculator.iWeights.length) {
			throw new Exception(
					"[FT] Scoring weights dimension don't match with scores dimension");
		}
	}

	@Override
	void cleanup() {
		LOG.info("Cleaning up");
	}

	@Override
	void runOnce() throws InterruptedException {
		try {
			process();
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Top level exception, trace: {}",
					Utility.stringifyException(ex));
		}
		Thread.sleep(5000);
	}

	public void process() throws SQLException, InterruptedException {
		// The cycle minutes are converted to seconds (60 becomes 3600) and passed with the current
		// time and 20.
		List<TwitterAccts> accts = TwitterAccts
				.getAccountsForScoring(config.TwScoreFetchCycleMins * 60,
						new Date(), 20);
		LOG.info("Got: {} acct(s) for scoring", accts.size());
		for (TwitterAccts acc : accts) {
			try {
				LOG.info("Procesing row id: {}, twitterId: {}", acc.id,
						acc.twitterId);
				processAccount(acc);
			} catch (InterruptedException iex) {
				throw iex;
			} catch (Exception ex) {
				LOG.error("While processing row id: {}, twitterId: {}, dump: {}",
						acc.id, acc.twitterId, Utility.stringifyException(ex));
			} finally {
				LOG.info("Updating stats for row id: {}, twitterId: {}",
						acc.id, acc.twitterId);
				acc.last_scored = new Date();
				acc.updateLastScored();
			}
		}
	}

	public void processAccount(TwitterAccts acc) throws TwitterException,
			UnsupportedEncodingException, SolrServerException, SQLException,
			InterruptedException {
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setJSONStoreEnabled(true);

		TwitterFactory tf = new TwitterFactory(cb.build());
		Twitter twitter = tf.getInstance();
		twitter.setOAuthConsumer(acc.tw_consumerKey, acc.tw_consumerSecret);
		twitter.setOAuthAccessToken(new AccessToken(acc.twtOauthToken,
				acc.twtOauthTokenSecret));
		// The live lookup supplies the id and screen name used by all later Solr queries, as well
		// as the follower, following and listed counts.
		User u = twitter.showUser(acc.twitterId);
		PostScoreObject scoreObject = new PostScoreObject();
		scoreObject.twitterId = u.getId();
		scoreObject.followers = u.getFollowersCount();
		scoreObject.following = u.getFriendsCount();
		scoreObject.listed = u.getListedCount();
		scoreObject.Mentioners = new HashSet<String>();

		LOG.info("Getting mentions");
		long mentions = getMentioners(u.getScreenName(),
				scoreObject.Mentioners);
		// mentions is assigned only when at least one mentioner was collected; otherwise it keeps
		// whatever PostScoreObject already holds.
		if (scoreObject.Mentioners != null
				&& scoreObject.Mentioners.size() > 0) {
			scoreObject.mentions = mentions;
		}
		LOG.info("Getting replies");
		scoreObject.replies = getNoOfReplies(u.getId());
		LOG.info("Getting retweets");
		scoreObject.reTweets = getNoOfRetweets(u.getScreenName());
		LOG.info("Getting tweets");
		scoreObject.tweets = getNoOfTweets(u.getId());
		calculateAndSaveScores(u.getId(), scoreObject);
	}

	/**
	 * Pages through Solr documents from the last 30 days that mention screenName and adds each
	 * author's twtScreenName to outAllScreenNames. It returns the total hit count taken from the
	 * first page.
	 */
	public long getMentioners(String screenName,
			HashSet<String> outAllScreenNames) throws UnsupportedEncodingException,
			SolrServerException {
		long noOfMentions = 0;
		int chunkSize = 1000;
		// start == 0 forces the first page, and later pages are fetched while start is below the
		// hit count. For example, 2500 hits with chunkSize 1000 fetch starts 0, 1000 and 2000,
		// while 0 hits fetch only the first page.
		for (int start = 0; start < noOfMentions || start == 0; start += chunkSize) {
			String qry = String
					.format("sourceId:tw AND mentions:%s AND createdOnGMTDate:[%s TO %s]",
							URLEncoder.encode(screenName, "UTF-8"),
							Utility.toSolrDate(new DateTime().minusDays(30).toDate()),
							Utility.toSolrDate(new Date()));
			QueryResponse result = solr.getResult(qry, "timestamp",
					SolrQuery.ORDER.asc, chunkSize, null, null, start);
			// The hit count is taken only once, so the loop bound stays fixed while paging.
			if (noOfMentions == 0) {
				noOfMentions = result.getResults().getNumFound();
			}
			for (SolrDocument s : result.getResults()) {
				String twtScreenName = (String) s.get("twtScreenName");
				outAllScreenNames.add(twtScreenName);
			}
		}
		return noOfMentions;
	}

	/**
	 * Counts the account's own statuses in the window that have a parentStatusId of at least 1 and
	 * are not retweets; only numFound is read.
	 */
	public long getNoOfReplies(long twitterId) throws SolrServerException {
		String qry = String
				.format("sourceId:tw AND twitterId:%d AND createdOnGMTDate:[%s TO %s] "
								+ " AND parentStatusId:[1 TO *] AND -statusRetweeted:true",
						twitterId, Utility.toSolrDate(new DateTime().minusDays(30).toDate()),
						Utility.toSolrDate(new Date()));
		QueryResponse result = solr.getResult(qry, null, null, 0);
		return result.getResults().getNumFound();
	}

	/**
	 * Counts retweets in the window whose parentScreenName matches and that carry a parent status
	 * id.
	 */
	public long getNoOfRetweets(String parentScreenName)
			throws SolrServerException {
		String qry = String
				.format("sourceId:tw AND parentScreenName:%s AND createdOnGMTDate:[%s TO %s] "
								+ " AND parentStatusId:[1 TO *] AND statusRetweeted:true",
						parentScreenName, Utility.toSolrDate(new DateTime().minusDays(30)
								.toDate()),
						Utility.toSolrDate(new Date()));
		QueryResponse result = solr.getResult(qry, null, null, 0);
		return result.getResults().getNumFound();
	}

	/**
	 * Counts every status by twitterId in the last 30 days.
	 */
	public long getNoOfTweets(long twitterId) throws SolrServerException {
		String qry = String
				.format("sourceId:tw AND twitterId:%d AND createdOnGMTDate:[%s TO %s] ",
						twitterId, Utility.toSolrDate(new DateTime().minusDays(30).toDate()),
						Utility.toSolrDate(new Date()));
		QueryResponse result = solr.getResult(qry, null, null, 0);
		return result.getResults().getNumFound();
	}

	private void calculateAndSaveScores(long twitterId,
			PostScoreObject scoreObject) throws SQLException,
			InterruptedException {
		LOG.info("[FT] Saving scores for twitterId: {}", twitterId);
		// There is one slot per e table row, and a ratio slot stays 0 when its denominator is 0.
		double[] evalues = new double[BMTwScoreCalculator.eScore.length];
		for (int i = 0; i < evalues.length; i++)
			evalues[i] = 0;

		evalues[EScoreVars.Mentions.ordinal()] = scoreObject.mentions;
		evalues[EScoreVars.Replies.ordinal()] = scoreObject.replies;
		evalues[EScoreVars.PeopleMentioning.ordinal()] = scoreObject.Mentioners
				.size();
		// With mentions at 0, both ratios stay 0 instead of dividing by zero. For example, 8
		// replies over 20 mentions gives 0.4.
		if (scoreObject.mentions != 0) {
			evalues[EScoreVars.RepliesToMentionRatio.ordinal()] = (double) scoreObject.replies
					/ scoreObject.mentions;
			evalues[EScoreVars.PeopleEngaging.ordinal()] = (double) scoreObject.Mentioners
					.size() / scoreObject.mentions;
		}

		double[] ivalues = new double[BMTwScoreCalculator.iScore.length];
		for (int i = 0; i < ivalues.length; i++)
			ivalues[i] = 0;
		ivalues[IScoreVars.Followers.ordinal()] = scoreObject.followers;
		// A following count of 0 leaves FollowersToFollowingRatio at 0.
		if (scoreObject.following != 0)
			ivalues[IScoreVars.FollowersToFollowingRatio.ordinal()] = (double) scoreObject.followers
					/ scoreObject.following;
		ivalues[IScoreVars.Listed.ordinal()] = scoreObject.listed;
		ivalues[IScoreVars.Mentions.ordinal()] = scoreObject.mentions;
		ivalues[IScoreVars.Retweets.ordinal()] = scoreObject.reTweets;
		if (scoreObject.tweets != 0) {
			ivalues[IScoreVars.RetweetsToTweetsRatio.ordinal()] = (double) scoreObject.reTweets
					/ scoreObject.tweets;
		}
		// calculate e_score
		double e_score = 0;
		// Each value finds the first threshold in its row that it is below, at index j, and adds
		// eWeights[i] times eScoreValues[i][j]. For example, 12 mentions passes 5 and 10 and stops
		// at 15, so j=2 and 20*3=60 is added. The inner bound comes from row 1, so every row must
		// be at least that long, and the trailing Double.MAX_VALUE catches any finite value.
		for (int i = 0; i < evalues.length; i++) {
			double val = evalues[i];
			for (int j = 0; j < BMTwScoreCalculator.eScore[1].length; j++) {
				if (val >= BMTwScoreCalculator.eScore[i][j]) {
					continue;
				} else {
					e_score += BMTwScoreCalculator.eWeights[i]
							* BMTwScoreCalculator.eScoreValues[i][j];
					break;
				}
			}
		}
		// Five weights of 20 times bucket values of at most 10 give at most 1000, so e_score ends
		// at no more than 100.
		e_score /= 10;
		// calculate i_score
		double i_score = 0;
		for (int i = 0; i < ivalues.length; i++) {
			double val = ivalues[i];
			// The i buckets use the index j itself (0 to 10) as the bucket score. For example,
			// 3000 followers stops at 5000 with j=3, adding 30*3=90.
			for (int j = 0; j < BMTwScoreCalculator.iScore[1].length; j++) {
				if (val >= BMTwScoreCalculator.iScore[i][j]) {
					continue;
				} else {
					i_score += BMTwScoreCalculator.iWeights[i] * j;
					break;
				}
			}
		}
		// The i weights sum to 100 and j is at most 10, so i_score is at most 100.
		i_score /= 10;
		LOG.info(
				"[Tw]: For twitterId: {} Iscores: {}, Escores: {}, Iscore: {}, Escore: {}",
				twitterId, Arrays.toString(ivalues), Arrays.toString(evalues),
				i_score, e_score);
		// Math.round is applied and the result is cast to int, so 34.5 becomes 35.
		Integer e_score_rounded = (int) Math.round(e_score);
		Integer i_score_rounded = (int) Math.round(i_score);
		// Saving is tried up to five times, and only CommunicationsException is retried, with 30 s
		// between attempts and no wait after the fifth. If all five attempts fail, the method
		// returns without saving; other exceptions propagate to process.
		for (int i = 1; i <= 5; i++) {
			try {
				LOG.info("[{}/5]Saving scores in db", i);
				TwitterAccts.saveScores(scoreObject.twitterId, e_score_rounded,
						i_score_rounded);
				break;
			} catch (CommunicationsException e) {
				LOG.error("Db connection error: {}",
						Utility.stringifyException(e));
				if (i < 5) {
					Thread.sleep(30000);
				}
			}
		}

	}

	/**
	 * Rows follow IScoreVars order, and each row holds 11 ascending thresholds ending in
	 * Double.MAX_VALUE.
	 */
	static double[][] iScore = {
			{ 500, 1000, 2500, 5000, 10000, 25000, 50000, 100000, 500000,
					1000000, Double.MAX_VALUE },
			{ 0.25, 0.5, 0.75, 1, 1.25, 2, 5, 10, 20, 50, Double.MAX_VALUE },
			{ 10, 20, 50, 100, 250, 500, 1000, 2000, 5000, 10000,
					Double.MAX_VALUE },
			{ 5, 10, 20, 30, 40, 50, 60, 70, 80, 90, Double.MAX_VALUE },
			{ 0.25, 0.5, 0.75, 1, 1.25, 2, 5, 10, 20, 50, Double.MAX_VALUE },
			{ 2, 5, 10, 15, 20, 25, 30, 35, 40, 45, Double.MAX_VALUE } };
	static double[][] eScore = {
			{ 5, 10, 15, 20, 25, 30, 35, 40, 50, Double.MAX_VALUE },
			{ 5, 10, 15, 20, 25, 30, 35, 40, 50, Double.MAX_VALUE },
			{ 3, 7, 12, 17, 20, 23, 27, 30, Double.MAX_VALUE, Double.MAX_VALUE },
			{ 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, Double.MAX_VALUE },
			{ 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, Double.MAX_VALUE } };
	/**
	 * These are the bucket scores for each e row, indexed by the same column j found in eScore.
	 */
	static double[][] eScoreValues = {
			{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 },
			{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 },
			{ 1, 2, 3, 4, 5, 6, 7, 8, 10, 10 },
			{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 },
			{ 1, 2, 3, 4, 5, 10, 10, 10, 10, 10 } };
	/**
	 * The per-row weights sum to 100 for both e and i, which sets the upper bound of 100 for each
	 * score.
	 */
	static double[] eWeights = { 20, 20, 20, 20, 20 };
	static double[] iWeights = { 30, 20, 20, 10, 10, 10 };
}
