/*
 * Consumes queued page messages. Each message leads to the page's account row being loaded, its
 * activities and their comments fetched, the resulting documents analysed, and the documents
 * indexed in Solr with retries. handleData unwraps the message for processMessage, which runs
 * fetchAndIndex and then saves the outcome on the account row. fetchAndIndex hands its documents
 * to indexInSolr.
 */
package com.prinerel.bms.akka.gplus;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.gp.GpPages;
import com.prinerel.bms.socialmedia.gplus.GPPageActivityObj;
import com.prinerel.bms.socialmedia.gplus.GPPageCommentObj;
import com.prinerel.bms.socialmedia.gplus.GooglePlusPage;
import com.prinerel.bms.util.IRGPPageCommonUtil;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRGPlusAkkaConsumer extends ThrottleConsumer {
	static final Logger LOG = LoggerFactory
			.getLogger(IRGPlusAkkaConsumer.class);

	private BMConfig config;

	private IRSolrServer cmnSolr;
	private IRSrvUtil srvUtil;

	/**
	 * These three stay null unless their config flag is on, and are passed to IRSCommon.indexSolr
	 * as they are, null included.
	 */
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;

	private IRFirstIndexedUtil firstIndexed = null;

	/**
	 * Any failure while reading the config or building helpers is logged and ends the whole JVM
	 * with exit code 1, rather than leaving a half-built consumer.
	 */
	public IRGPlusAkkaConsumer(ActorRef producer, String configFile,
			String logPrefix) {
		super(producer);

		MDCPrefix = logPrefix;

		try {
			config = new BMConfig(configFile);
			// DefaultConnStr is static and shared, so it is set only while still null; whichever
			// producer or consumer is built first decides it.
			if (IRDal.DefaultConnStr == null)
				IRDal.DefaultConnStr = config.ConnectionString;

			cmnSolr = new IRSolrServer(config.CmnSolrUrl);
			srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl,
					config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);

			if (config.UseTagUpdateApi) {
				tagUtil = new IRTagUtil(20000,
						config.TagGetUpdateApiEndPoint,
						config.TagPutUpdateApiEndPoint);
			}

			if (config.UseSolrDocId) {
				idgen = new IRIdGenerator();
			}

			if (config.FirstIndexedEnabled) {
				firstIndexed = new IRFirstIndexedUtil(
						config.FirstIndexedGetUpdatesApi,
						config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
			}

		} catch (Exception ex) {
			LOG.error("[Fatal] Creating consumer: {}",
					Utility.stringifyException(ex));
			System.exit(1);
		}
	}

	/**
	 * Same setup as the file-based constructor, but failures are thrown to the caller instead of
	 * exiting.
	 */
	public IRGPlusAkkaConsumer(ActorRef producer, BMConfig conf,
			String logPrefix) throws Exception {
		super(producer);

		MDCPrefix = logPrefix;

		config = conf;
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = config.ConnectionString;

		cmnSolr = new IRSolrServer(config.CmnSolrUrl);
		srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl,
				config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);

		if (config.UseTagUpdateApi) {
			tagUtil = new IRTagUtil(20000,
					config.TagGetUpdateApiEndPoint,
					config.TagPutUpdateApiEndPoint);
		}

		if (config.UseSolrDocId) {
			idgen = new IRIdGenerator();
		}

		if (config.FirstIndexedEnabled) {
			firstIndexed = new IRFirstIndexedUtil(
					config.FirstIndexedGetUpdatesApi,
					config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
		}

	}

	/**
	 * InterruptedException is rethrown so an interrupt still reaches the caller. Every other
	 * failure, including a ClassCastException for data that is not GPlusAkkaData, is only logged,
	 * so one bad message does not stop the consumer.
	 */
	@Override
	public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
		try {
			GPlusAkkaData gpMsg = (GPlusAkkaData) data;
			LOG.info("New msg received: {}", gpMsg.getJsonString());

			processMessage(gpMsg);
			LOG.info(String.format(
					"Processed messageId: %d, gp page row id: %d",
					gpMsg.messageId, gpMsg.rowId));

		} catch (InterruptedException iex) {
			throw iex;

		} catch (Exception ex) {
			final String err = "Error while processing mesage :: "
					+ Utility.stringifyException(ex);
			LOG.error(err);
		}
	}

	/**
	 * A missing account row is recorded through updatePageLastConsumedError and nothing else
	 * happens. Otherwise the fetch error text, or null on success, goes into lastError, and
	 * lastConsumed is stamped and saved whether or not the fetch failed.
	 */
	public void processMessage(GPlusAkkaData gpMsg) throws Exception {
		final GpPages acc = GpPages.getAccountById(gpMsg.rowId);
		if (acc == null) {
			final String err = "No valid account found for row id: "
					+ gpMsg.rowId;
			LOG.warn(err);
			GpPages.updatePageLastConsumedError(new Date(), err, gpMsg.rowId);
			return;
		}

		try {
			fetchAndIndex(acc);
			acc.lastError = null;

		} catch (Exception ex) {
			final String err = String.format(
					"While processing gp pageId: %s row id: %d :: %s",
					acc.pageId, acc.id, Utility.stringifyException(ex));
			acc.lastError = err;
			LOG.error(err);
		}

		acc.lastConsumed = new Date();
		acc.updatePageLastConsumed();
	}

	/**
	 * Builds a client from the account's stored credentials, asks for the page's activities using
	 * GPlusPageLastNPosts, then gathers comments for each one.
	 */
	public void fetchAndIndex(GpPages acc) throws Exception {
		final GooglePlusPage gp = new GooglePlusPage(acc.gppage_CLIENT_ID,
				acc.gppage_CLIENT_SECRET, acc.refreshToken);

		final List<GPPageActivityObj> activities = gp
				.getAllActivitiesByPageId(acc.pageId,
						config.GPlusPageLastNPosts);

		final List<GPPageCommentObj> allComments = new ArrayList<GPPageCommentObj>();
		for (int i = 0; i < activities.size(); i++) {
			final GPPageActivityObj a = activities.get(i);
			if (a == null)
				continue;

			// fetch only if have some comments
			if (a.object == null || a.object.replies == null
					|| a.object.replies.totalItems < 1) {
				LOG.info("ActivityId: {} does not have comments", a.id);

			} else {
				// Fetch comments for the post, retrying only on IO errors
				for (int j = 1; j <= 5; j++) {
					LOG.info(String.format(
							"[%d/%d][TRY%d]Fetching comments of activityId: %s",
							i + 1, activities.size(), j, a.id));

					try {
						final List<GPPageCommentObj> cmntsPerPost = gp
								.getAllCommentsByActivityId(a.id, acc.pageId,
										"ascending");
						LOG.info("Total: {} comment(s) collected for activityId: {}",
								cmntsPerPost.size(), a.id);

						allComments.addAll(cmntsPerPost);
						break;

					} catch (IOException ioex) {
						LOG.error("IOException while fetching comments, retrying in 5 secs :: {}",
								Utility.stringifyException(ioex));
						Thread.sleep(5000);

					} catch (Exception ex) {
						LOG.error("Could not fetch comments, skipping :: {}",
								Utility.stringifyException(ex));
						break;
					}
				}
			}
		}

		// Activities come first, then all comments in fetch order; each becomes one IRSCommon tied
		// to the page id.
		final List<IRSCommon> docs = new ArrayList<IRSCommon>();
		for (GPPageActivityObj a : activities) {
			docs.add(IRGPPageCommonUtil.getSCommon(a, acc.pageId, null));
		}

		for (GPPageCommentObj c : allComments) {
			docs.add(IRGPPageCommonUtil.getSCommon(c, acc.pageId));
		}

		// Comments only come from activities, so an empty list means no activities were returned.
		// Returning here keeps activities.get(0) below from running on an empty list.
		if(docs.size() == 0) {
			LOG.info("No docs to index");
			return;
		}
		
		IRGPPageCommonUtil.analyzeWithTry(docs, srvUtil);
		indexInSolr(docs);
		acc.lastPostTime = activities.get(0).published;
	}

	/**
	 * Only SolrServerException and RemoteSolrException are retried, each followed by a sleep of
	 * SolrIndexRetrySleepSecs; other exceptions escape at once. For example, with a count of 3 and
	 * constant Solr errors it sleeps three times, then throws, wrapping the last error. A count of
	 * 0 or less skips the loop without indexing.
	 */
	private void indexInSolr(List<IRSCommon> docs) throws Exception {
		for (int i = 1; i <= config.SolrIndexRetryCount; i++) {
			try {
				// From the second try on, each doc's timestamp is cleared before the batch is sent
				// again.
				if (i > 1) {
					for (IRSCommon doc : docs)
						doc.timestamp = null;
				}
				
				IRSCommon.indexSolr(docs, cmnSolr, tagUtil, null, null, idgen,
						firstIndexed);
				return;

			} catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
				LOG.error(String.format("[TRY%d]Got SolrError: %s", i,
						Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} secs because of solr error",
						config.SolrIndexRetrySleepSecs);
				Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);

				if (i == config.SolrIndexRetryCount) {
					throw new SolrServerException(
							"Could not index in solr even after " + i
									+ " tries", sx);
				}
			}
		}
	}
}
