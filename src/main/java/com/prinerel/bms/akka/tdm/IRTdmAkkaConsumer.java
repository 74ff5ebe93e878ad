/*
 * Consumer actor that receives TdmAkkaData messages naming a Twitter account row. For that account
 * it fetches new received and sent direct messages, converts them to Solr documents, runs text
 * analysis on them and indexes them. handleData hands each message to a TdmWorkerClass built once
 * from the Kafka config. The worker loads the account, fetches using the since-ids stored on it,
 * retries analysis and indexing, and stamps the consumed time whenever the account exists, even
 * after a failure. Since-ids advance only after both analysis and indexing succeed.
 */
package com.prinerel.bms.akka.tdm;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.tw.TwitterAccts;
import com.prinerel.bms.util.IRTwCommonUtil;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import twitter4j.DirectMessage;
import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class IRTdmAkkaConsumer extends ThrottleConsumer {
	static final Logger LOG = LoggerFactory.getLogger(IRTdmAkkaConsumer.class);
	TdmWorkerClass worker;

	public IRTdmAkkaConsumer(ActorRef producer, String configFile, int consumerNumber, String nameToLog) {
		super(producer);
		this.MDCPrefix = "tdm-consumer";
		try {
			KafkaConfig config = new KafkaConfig(configFile);
			this.worker = new TdmWorkerClass(config);
		} catch (Exception ex) {
			LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
			// A failed config or worker setup ends the process, since handleData would otherwise
			// use a null worker.
			System.exit(1);
		}

	}

	@Override
	public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
		try {
			// A payload of another type raises ClassCastException, which the generic catch below
			// logs.
			TdmAkkaData tMsg = (TdmAkkaData) data;
			LOG.info("New msg received: {}", tMsg.getJsonFromObj());

			this.worker.processMessage(tMsg);
			LOG.info(String.format("Processed messageId: %d, account row id: %d", tMsg.messageId, tMsg.rowId));
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
		}
	}
	//worker class start

	static class TdmWorkerClass {
		private final KafkaConfig config;
		private IRSolrServer solr;
		private IRSrvUtil srvUtil;
		/**
		 * These optional helpers stay null when their config switch is off and are then passed as
		 * null to indexSolr.
		 */
		private IRScoreUtil scoreUtil = null;
		private IRTagUtil tagUtil = null;
		private IRIdGenerator idgen = null;
		private IRFirstIndexedUtil firstIndexed = null;
		
		public TdmWorkerClass(KafkaConfig config) throws Exception {
			this.config = config;
			// Sets the shared connection string only when no other component has set it.
			if (IRDal.DefaultConnStr == null)
				IRDal.DefaultConnStr = config.BmConnectionString;

			this.solr = new IRSolrServer(config.CmnSolrUrl);
			this.srvUtil = new IRSrvUtil(
					config.TextAnalysisServerUrl, 
					config.TextAnalysisServerUrlJava, 
					config.BmApiReadTimeOutMs
			);
			
			if (!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint))
				this.scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint);
			
			if ( config.UseTagUpdateApi )
				this.tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
			
			if ( config.UseSolrDocId )
				this.idgen = new IRIdGenerator();
			
			if ( config.FirstIndexedEnabled )
				this.firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
		}

		public void processMessage(TdmAkkaData tMsg) throws Exception {
			TwitterAccts acc = TwitterAccts.getAccountById(tMsg.rowId);
			// An unknown row id is only logged; nothing is stamped on any account.
			if ( acc == null ) {
				LOG.warn("No valid account found for row id: {}", tMsg.rowId);
				return;
			}

			try {
				this.fetchAndIndex(acc);
				// Success clears the previous error. A failure is recorded on the account instead
				// of propagating, so the consumed time below is still set.
				acc.tdmLastError = null;
			} catch (Exception ex) {
				String err = String.format("While processing twitterId: %d row id: %d :: %s", acc.twitterId, acc.id, Utility.stringifyException(ex));
				acc.tdmLastError = err;
				LOG.error(err);
			}

			//update last consumed date
			acc.tdmLastConsumed = new Date();
			acc.updateTdmLastConsumed();
		}

		public void fetchAndIndex(TwitterAccts acc) throws Exception {

			ConfigurationBuilder cb = new ConfigurationBuilder();
			cb.setJSONStoreEnabled(true);

			TwitterFactory factory = new TwitterFactory();
			Twitter twitter = factory.getInstance();
			twitter.setOAuthConsumer(acc.tw_consumerKey, acc.tw_consumerSecret);
			twitter.setOAuthAccessToken(new AccessToken(acc.twtOauthToken, acc.twtOauthTokenSecret));

			
			//FETCH RECEIVED DMs START
			Paging p = new Paging();
			// Each request asks for up to 200 messages. The since-id is applied only when a
			// positive id is stored; otherwise the request has no lower bound.
			p.setCount(200);

			if (acc.last_dm_id != null && acc.last_dm_id > 0)
				p.setSinceId(acc.last_dm_id);

			LOG.info("Getting received DMs, twitterId: {}, sinceId: {}", acc.twitterId, acc.last_dm_id);
			ResponseList<DirectMessage> dmsReceived = twitter.getDirectMessages(p);
			LOG.info("Got: {} received dm(s)", dmsReceived.size());
			
			//FETCH RECEIVED DMs END
			
			//FETCH SENT DMs START
			p = new Paging();
			p.setCount(200);

			if (acc.last_dm_sent_id != null && acc.last_dm_sent_id > 0)
				p.setSinceId(acc.last_dm_sent_id);

			LOG.info("Getting sent DMs, twitterId: {}, sinceId: {}", acc.twitterId, acc.last_dm_sent_id);
			ResponseList<DirectMessage> dmsSent = twitter.getSentDirectMessages(p);
			LOG.info("Got: {} sent dm(s)", dmsSent.size());
			
			//FETCH SENT DMs END
			
			if ( dmsReceived.size() == 0 && dmsSent.size() == 0 ) {
				// When both lists are empty, the since-ids stay as they were.
				LOG.info("No DMs to process");
				return;
			}
				
			//ANALYSIS AND INDEXING OF DM(s) START
			List<IRSCommon> docs = new ArrayList<IRSCommon>();
			
			
			for ( DirectMessage dm : dmsReceived ) {
				IRSCommon doc = IRTwCommonUtil.getScommonFromDm(dm, "Akka", this.config.TdmSearchTextEnabled);
				// Conversion may return null; such messages are skipped without stopping the
				// batch.
				if ( doc != null )
					docs.add(doc);
			}
			
			for ( DirectMessage dm : dmsSent ) {
				IRSCommon doc = IRTwCommonUtil.getScommonFromDm(dm, "Akka", this.config.TdmSearchTextEnabled);
				if ( doc != null )
					docs.add(doc);
			}
			
			this.analyze(docs);
			// Both calls throw on final failure, so the since-id updates below run only after
			// indexing succeeded. Each direction then takes the id of its first returned message
			// as its next since-id.
			this.indexInSolr(docs);
			//ANALYSIS AND INDEXING OF DM(s) END
			
			if ( dmsReceived.size() > 0 && dmsReceived.get(0).getId() > 0 )
				acc.last_dm_id = dmsReceived.get(0).getId();

			if ( dmsSent.size() > 0 && dmsSent.get(0).getId() > 0 )
				acc.last_dm_sent_id = dmsSent.get(0).getId();

		}

		
		public void analyze(List<IRSCommon> docs) throws Exception {
			// Makes up to 5 tries, sleeping 60 seconds after every failure, the fifth included.
			// Success on try 3 costs 120 seconds of waiting; five failures cost 300 seconds and
			// then rethrow the last exception.
			int i = 1;
			while (i <= 5) {
				try {
					LOG.info("[TA]Try {}", i);
					IRTwCommonUtil.analyzeDmMessage(docs, this.srvUtil);
					break;
				} catch (Exception ex) {
					LOG.error("[TA_ERROR]Sleeping 60 secs: {}", Utility.stringifyException(ex));
					Thread.sleep(60000);
					if (i == 5)
						throw ex;
					i++;
				}
			}
		}
		
		private void indexInSolr(List<IRSCommon> docs) throws Exception {
			int tries = 1;
			// Tries up to SolrIndexRetryCount times and retries only Solr server and remote
			// errors; other exceptions propagate at once. A count of 0 or less skips indexing
			// entirely without an error.
			while ( tries <= this.config.SolrIndexRetryCount ) {
				try {
					// On every retry each document's timestamp is cleared before the documents are
					// sent again.
					if (tries > 1) {
						for ( IRSCommon doc : docs )
							doc.timestamp = null;
					}
					IRSCommon.indexSolr(docs, this.solr, this.tagUtil, null, this.scoreUtil, this.idgen, this.firstIndexed);
					break;
				} catch(SolrServerException | HttpSolrServer.RemoteSolrException sx) {
					LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
					LOG.info("Sleeping: {} secs because of solr error", this.config.SolrIndexRetrySleepSecs);
					Thread.sleep(this.config.SolrIndexRetrySleepSecs*1000);
					// For example, a count of 3 with 10 sleep seconds gives at most 3 attempts and
					// 30 seconds of sleep, then throws a SolrServerException wrapping the last
					// error.
					if ( tries == this.config.SolrIndexRetryCount )
						throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
					else
						tries++;
				}
			}
		}
		
	}
}
