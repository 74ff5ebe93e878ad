/*
 * Consumer actor that turns each TwStreamAkkaData batch of keyword tweets into IRSCommon docs,
 * pulls hashtags from their text, runs text analysis, copies the location fields into the tw*
 * fields, and indexes the docs in Solr. The constructor builds the clients from KafkaConfig; the
 * score, tag, id-generator and first-indexed helpers stay null when their settings are off and are
 * passed to indexSolr that way. Analysis plus indexing is retried every 10 seconds, with an
 * internal alert after each failure, until it succeeds. Inside each attempt, Solr errors get up to
 * SolrIndexRetryCount tries.
 */
package com.prinerel.bms.akka.twstream;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.KeyWordTweet;
import com.prinerel.bms.util.IRTwCommonUtil;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRTwStreamAkkaConsumer extends ThrottleConsumer {

	final static Logger LOG = LoggerFactory.getLogger(IRTwStreamAkkaConsumer.class);
	private KafkaConfig config;
	private IRSolrServer solr;
	private IRSrvUtil srvUtil;
	private IRInternalAlertUtil internalAlert;

	private IRScoreUtil scoreUtil = null;
	private IRTagUtil tagUtil = null;
	private IRIdGenerator idgen = null;
	private IRFirstIndexedUtil firstIndexed = null;

	/**
	 * Any setup failure ends the JVM with status 1, since a consumer without its clients cannot
	 * handle messages.
	 */
	public IRTwStreamAkkaConsumer(ActorRef producer, String configFile, int consumerNumber, String nameToLog) {

		super(producer);

		// kill consumer on fail
		try {
			MDCPrefix = "tw-stream-consumer";
			config = new KafkaConfig(configFile);
			if (IRDal.DefaultConnStr == null)
				IRDal.DefaultConnStr = config.BmConnectionString;

			solr = new IRSolrServer(config.CmnSolrUrl);
			srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
			internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
			if (!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint))
				scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint);

			if (config.UseTagUpdateApi)
				tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);

			if (config.UseSolrDocId)
				idgen = new IRIdGenerator();

			if (config.FirstIndexedEnabled)
				firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi,
						config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);

		} catch (Exception ex) {
			LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}

	/**
	 * Static, so the setting is shared by every consumer in the JVM.
	 */
	static boolean appendHashTags = true;

	@Override
	public void handleData(ThrottleTypes.ConsumerData data) throws Exception {

		try {

			// The cast assumes the producer sends only TwStreamAkkaData; any other type ends in
			// the generic catch below and the batch is dropped.
			TwStreamAkkaData tMsg = (TwStreamAkkaData) data;
			LOG.info("New msg received for messageId: {}, size: {}", tMsg.messageId, tMsg.kwTweet.size());

			processMessage(tMsg);

			LOG.info(String.format("Processed messageId: %d", tMsg.messageId));

		} catch (InterruptedException iex) {
			// Interruption is rethrown so a stopping actor is not held up. Any other exception is
			// logged and the batch is skipped.
			throw iex;
		} catch (Exception ex) {
			LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
		}
	}

	public void processMessage(TwStreamAkkaData twMsg) throws InterruptedException {
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		List<Long> kwtIds = new ArrayList<Long>();

		for (KeyWordTweet kwt : twMsg.kwTweet) {
			IRSCommon doc = null;
			doc = IRTwCommonUtil.getScommonFromKeywordTweet(kwt, srvUtil, "Akka");

			List<String> hTags = new ArrayList<String>();
			// A hashtag must follow whitespace, so a leading space is added to match one at the
			// start. Example: "#a b #c d#e" yields a and c but not e.
			Pattern pattern = Pattern.compile("(?s)\\s#(\\w+)");
			Matcher m = pattern.matcher(" " + doc.searchText);
			while (m.find()) {
				hTags.add(m.group(1));
			}

			if (hTags.size() > 0) {
				// doc.hashtag is replaced only when tags are found; otherwise it keeps whatever
				// getScommonFromKeywordTweet set.
				doc.hashtag = StringUtils.join(hTags, ",");
			}

			// create searchText with hashtags
			if (appendHashTags) {
				if (doc.hashtag != null && !doc.hashtag.isEmpty())
					doc.searchText += " #" + doc.hashtag.replaceAll(",", " #");
			}

			docs.add(doc);
			// kwtIds stays parallel to docs, one id per doc in the same order.
			kwtIds.add(kwt.getId());
		}

		LOG.info("Processing {} docs", docs.size());

		// Only success or an interrupt, including one during the 10-second sleep, leaves this
		// loop. Each retry runs analyzeText again over the whole list.
		while (true) {
			try {
				IRTwCommonUtil.analyzeText(docs, srvUtil);

				for (IRSCommon doc : docs) {
					/**
					 * 
					 * transfer the location values as they are
					 */

					doc.twCountry = doc.country;
					doc.twCity = doc.city;
					doc.twLocDisplayName = doc.userLocation;

				}

				LOG.info("Indexing in solr");
				indexInSolr(docs, kwtIds);
				LOG.info("Committing offsets");
				docs.clear();
				kwtIds.clear();
				break;

			} catch (InterruptedException iex) {
				throw iex;
			} catch (Exception ex) {
				String err = "[TWS_ANALYZE_INSERT_ERROR]Error while processing :: " + Utility.stringifyException(ex);
				LOG.error(err);
				processForInternalAlert(err);
				Thread.sleep(10000);
			}
		}
	}

	private void indexInSolr(List<IRSCommon> docs, List<Long> kwtIds) throws Exception {

		int tries = 1;
		// Example with SolrIndexRetryCount 3: tries 1 and 2 sleep and retry; a failed try 3 sleeps
		// and then throws, which processMessage turns into an alert and a full retry. With a count
		// of 0 or less, nothing is indexed and the method returns normally.
		while (tries <= config.SolrIndexRetryCount) {
			try {
				if (tries > 1) {
					for (IRSCommon doc : docs) {
						doc.timestamp = null;
					}
				}
				IRSCommon.indexSolr(docs, solr, tagUtil, null, scoreUtil, idgen, firstIndexed);
				LOG.info("Indexed {} docs", docs.size());
				break;

			} catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
				LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
				Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);
				if (tries == config.SolrIndexRetryCount)
					throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
			}
			tries++;
		}
	}

	public void processForInternalAlert(String msg) {
		try {
			LOG.info("Sending internal alert");
			// The alert carries the host name, the last path segment of the working directory and
			// level NORMAL. A failed alert is only logged, so the caller's retry loop keeps going.
			IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(),
					"IRTwStreamKafkaConsumer", new File(System.getProperty("user.dir")).getName(), IRAlertLevel.NORMAL,
					new Date());
			if (!resp.success)
				throw new Exception(resp.error);
		} catch (Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}
	}
}
