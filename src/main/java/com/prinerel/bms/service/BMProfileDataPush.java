/*
 * Copies Solr documents into profile message rows for each profile due for a data push. The mode
 * is picked from configuration on every cycle. In query mode, processProfile reads each profile's
 * query from a Solr stream that resumes at the version cursor saved on the tracking entry.
 * pushChunk converts and inserts each chunk before it moves that cursor. In workflow mode,
 * processProfileByWorkflowDocKeys takes pending workflow rows after the entry's last workflow id,
 * looks up their doc keys in the common Solr core and inserts one message per doc and profile.
 * After each chunk or batch, the entry's cursor, fetch time and error are written back, so the
 * next cycle resumes from there.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.datapush.types.ProfileDatapushTracking;
import com.prinerel.bms.datapush.types.ProfileMessage;
import com.prinerel.bms.db.tagassign.WorkflowDtls;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.IRSolrStream;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMProfileDataPush extends BMServiceBase {
	static final Logger LOG = LoggerFactory.getLogger(BMProfileDataPush.class);
	private BMConfig conf;
	private IRSolrServer cmnSolr;

	/**
	 * Sets the shared static default connection string unconditionally, so every later IRDal use
	 * in the process points at this configuration's database.
	 */
	public BMProfileDataPush(final String configFile) throws Exception {
		LOG.info("Loading..");
		conf = new BMConfig(configFile);
		LOG.info("ConnectionString loaded from configuration");
		IRDal.DefaultConnStr = conf.ConnectionString;

		cmnSolr = new IRSolrServer(conf.CmnSolrUrl);
	}

	/**
	 * Time of the last workflow-mode push; starting at the epoch makes the first workflow-mode
	 * cycle run at once.
	 */
	private DateTime lastWrkflowDocsPushed = new DateTime(0);

	@Override
	void runOnce() throws InterruptedException {
		try {
			if (!conf.DataPushOnWorkflowIdEnabled) {
				List<ProfileDatapushTracking> profiles = ProfileDatapushTracking.getProfilesForDataPush();
				LOG.info("[ProfileQueryBased]Got {} profie(s) to push data", profiles.size());
				for (ProfileDatapushTracking entry : profiles) {
					processProfile(entry);
				}
			} else {
				// Workflow mode runs only when DataPushWorkflowCycleMs have passed since the last
				// push. The timestamp moves only when at least one profile was processed, so an
				// empty list leaves the next cycle free to query again.
				if (lastWrkflowDocsPushed.plusMillis(conf.DataPushWorkflowCycleMs).isBeforeNow()) {
					List<ProfileDatapushTracking> profiles = ProfileDatapushTracking.getProfilesForDataPushOnWorkflowId();
					LOG.info("[WorkFlowDocKeyBased]Got {} profie(s) to push data", profiles.size());
					for (ProfileDatapushTracking entry : profiles) {
						processProfileByWorkflowDocKeys(entry);
						lastWrkflowDocsPushed = new DateTime();
					}
				}
			}
		} catch (Exception ex) {
			// Any failure is logged and swallowed, so the sleep below still runs and the service
			// keeps cycling.
			LOG.error("Top level error: {}", Utility.stringifyException(ex));
		}
		Thread.sleep(conf.DataPushCycleSleepMs);
	}

	/*
	 * In this method data is fetched from 1 to many solr cores. Profile is send
	 * in batches of profile.datapush.chunkrows. Stats are updated after every
	 * batch.
	 */
	public void processProfile(final ProfileDatapushTracking entry) throws SQLException {
		LOG.info("Processing entry id: {}, profie id: {}", entry.id, entry.profileId);
		try {
			LOG.info("From solr stream");
			// DataPushFromSolrCsv uses ';' between shards and ',' between the cores of a shard,
			// e.g. "a,b;c" gives {{a,b},{c}}.
			String[] shards = conf.DataPushFromSolrCsv.split(";");
			String[][] cores = new String[shards.length][];
			for (int i = 0; i < cores.length; i++) {
				cores[i] = shards[i].split(",");
			}
			// Resume point, in order of priority: the saved lastVersion cursor, else versions
			// derived from startTimestamp, else versions derived from the profile's creation date.
			String startFrom;
			if (entry.lastVersion != null && !entry.lastVersion.isEmpty()) {
				startFrom = entry.lastVersion;
			} else if (entry.startTimestamp != null) {
				LOG.warn("lastVersion was empty, starting from startTimestamp date: {}", entry.startTimestamp);
				startFrom = IRSolrStream.getVersionsFromTs(cores, entry.startTimestamp).versions;
			} else {
				LOG.warn("lastVersion was empty, starting from profile createdOn date: {}", entry.bpCreatedOn);
				startFrom = IRSolrStream.getVersionsFromTs(cores, entry.bpCreatedOn).versions;
			}
			// The stream fetches five times the push chunk size per Solr query, while pushChunk
			// takes DataPushChunkRows docs at a time from it.
			IRSolrStream fromSolr = new IRSolrStream(cores, startFrom, null)
					.setReadTimeoutMs(conf.DataPushSolrReadTimeoutMs).setQueryChunkSize(conf.DataPushChunkRows * 5)
					.setQuery(entry.fullQuery);
			// At most four chunks are pushed per call, and a chunk shorter than DataPushChunkRows
			// means the stream is drained and ends the loop. Stats are saved after every chunk, so
			// the cursor persists even if a later chunk fails.
			for (int i = 1; i < 5; i++) {
				LOG.info("[{}/{}]Processing next chunk", i, 5);
				int docsPushed = pushChunk(entry, fromSolr, startFrom);
				if (docsPushed < conf.DataPushChunkRows) {
					updateLastFetchedStats(entry, null);
					break;
				} else {
					updateLastFetchedStats(entry, null);
				}
			}
		} catch (Exception ex) {
			// The error is stored with the cursor as of the last successful chunk, so the next
			// cycle resumes from there.
			String err = String.format("Exception while processing entryId: %d, profileId: %d :: %s", entry.id,
					entry.profileId, Utility.stringifyException(ex));
			LOG.error(err);
			updateLastFetchedStats(entry, err);
		}
	}

	/**
	 * Returns the number of docs saved, or 0 when the stream has nothing more; startFrom is only
	 * used for logging.
	 */
	int pushChunk(final ProfileDatapushTracking entry, final IRSolrStream fromSolr, String startFrom) throws Exception {
		LOG.info("Querying for data from: {}", Arrays.toString(Utility.base64DecodeLongArr(startFrom)));
		List<SolrDocument> fromDocs = fromSolr.getNext(conf.DataPushChunkRows);
		LOG.info("Solr docs found: {}, total data left: {}", fromDocs.size(), fromSolr.getTotalNumFound());
		if (fromDocs.size() == 0) {
			return 0;
		}

		Collection<IRSCommon> docs = new ArrayList<>();
		for (SolrDocument fromDoc : fromDocs) {
			docs.add(new IRSCommon(fromDoc));
		}
		LOG.info("Converted to IRSCommon");
		saveInDb(docs, entry.profileId);

		// The cursor advances only after the insert returns, so a failed insert leaves lastVersion
		// at the previous chunk and those docs are read again next time.
		entry.lastVersion = fromSolr.getLastId();
		LOG.info("Saved: {} docs in DB, migrated upto: {}", docs.size(),
				Arrays.toString(Utility.base64DecodeLongArr(entry.lastVersion)));
		return docs.size();
	}

	/**
	 * A doc that fails conversion is logged and left out; the rest are inserted in one batch under
	 * the given profile id.
	 */
	void saveInDb(final Collection<IRSCommon> docs, final long profileId) throws Exception {
		List<ProfileMessage> msgs = new ArrayList<>();
		for (IRSCommon doc : docs) {
			try {
				ProfileMessage pm = ProfileMessage.getDocToObj(doc, profileId);
				msgs.add(pm);
			} catch (Exception ex) {
				LOG.error("Sql error: {}", Utility.stringifyException(ex));
			}
		}
		ProfileMessage.dbInsertBatch(msgs);
	}

	/**
	 * Passing null as err clears any earlier error; the entry, including lastVersion, is persisted
	 * through updateLastDataPush.
	 */
	void updateLastFetchedStats(final ProfileDatapushTracking entry, final String err) throws SQLException {
		entry.lastError = err;
		entry.lastFetched = new Date();
		LOG.info(String.format("Updating last fetched details for entryId: %d, profileId: %d, new dataPushLastVersion: %s",
				entry.id, entry.profileId, entry.lastVersion));
		entry.updateLastDataPush();
	}

	public void processProfileByWorkflowDocKeys(final ProfileDatapushTracking entry) throws SQLException {
		LOG.info("Processing entry id: {}, profie id: {}", entry.id, entry.profileId);
		try {
			LOG.info("From solr using workflow docKeys");
			// Reads up to DataPushChunkRows workflow rows after the entry's lastWorkflowId, with
			// null taken as 0.
			List<WorkflowDtls> dtls = WorkflowDtls.getRowsNotPresentInProfileMessages(entry.profileId,
					entry.lastWorkflowId == null ? 0 : entry.lastWorkflowId, conf.DataPushChunkRows);
			LOG.info("Got {} workflow row(s)", dtls.size());
			if (dtls.size() == 0) {
				return;
			}
			// Groups profile ids by doc key, e.g. rows (k1,p1), (k1,p2), (k2,p1) give {k1:{p1,p2},
			// k2:{p1}}, so each Solr doc is fetched once however many profiles want it.
			HashMap<String, Set<Integer>> docKeyPfrofileIdsMap = new HashMap<String, Set<Integer>>();
			for (int i = 0; i < dtls.size(); i++) {
				WorkflowDtls w = dtls.get(i);
				if (docKeyPfrofileIdsMap.containsKey(w.msgId)) {
					docKeyPfrofileIdsMap.get(w.msgId).add(w.profileId);
				} else {
					Set<Integer> profIds = new HashSet<Integer>();
					profIds.add(w.profileId);
					docKeyPfrofileIdsMap.put(w.msgId, profIds);
				}
			}
			LOG.info("Got: {} unique docKeys", docKeyPfrofileIdsMap.keySet().size());
			// Builds one OR query over the unique keys, e.g. docKey:(k1 OR k2), and sets the row
			// limit to the key count.
			String qry = new StringBuilder("docKey:(").append(StringUtils.join(docKeyPfrofileIdsMap.keySet(), " OR "))
					.append(")").toString();
			QueryResponse resp = cmnSolr.getResult(qry, docKeyPfrofileIdsMap.keySet().size());
			if (resp != null && resp.getResults() != null && resp.getResults().size() > 0) {
				LOG.info("[WORKFLOW_DOCKEYS]Got {}/{} solr doc(s)", resp.getResults().size(),
						docKeyPfrofileIdsMap.keySet().size());
				Collection<IRSCommon> docs = new ArrayList<>();
				for (SolrDocument fromDoc : resp.getResults()) {
					docs.add(new IRSCommon(fromDoc));
				}
				LOG.info("Converted to IRSCommon");
				saveInDb(docs, docKeyPfrofileIdsMap);
			}
			// The cursor moves to the id of the last row in the list even when Solr returned none
			// of the docs, so these rows are not read again through this cursor.
			entry.lastWorkflowId = dtls.get(dtls.size() - 1).id;
			updateLastFetchedStatsWithWrkflowId(entry, null);
		} catch (Exception ex) {
			String err = String.format("[WORKFLOW_DOCKEYS_ERROR]Exception while processing entryId: %d, profileId: %d :: %s",
					entry.id, entry.profileId, Utility.stringifyException(ex));
			LOG.error(err);
			updateLastFetchedStatsWithWrkflowId(entry, err);
		}
	}

	/**
	 * Works like updateLastFetchedStats, but persists the workflow id cursor through
	 * updateLastDataPushdWorkflowId.
	 */
	void updateLastFetchedStatsWithWrkflowId(final ProfileDatapushTracking entry, final String err) throws SQLException {
		entry.lastError = err;
		entry.lastFetched = new Date();
		LOG.info(String.format("Updating last fetched details for entryId: %d, profileId: %d, new workflowId: %d", entry.id,
				entry.profileId, entry.lastWorkflowId));
		entry.updateLastDataPushdWorkflowId();
	}

	/**
	 * Writes one message per doc for each profile mapped to its docKey. A docKey absent from the
	 * map throws inside the try, and that doc is logged and skipped. The same happens to a doc
	 * whose conversion fails partway, but the messages already built for it are kept.
	 */
	void saveInDb(final Collection<IRSCommon> docs, HashMap<String, Set<Integer>> docKeyProfileIdsMap) throws Exception {
		List<ProfileMessage> msgs = new ArrayList<>();
		for (IRSCommon doc : docs) {
			try {
				for (Integer profileId : docKeyProfileIdsMap.get(doc.docKey)) {
					ProfileMessage pm = ProfileMessage.getDocToObj(doc, profileId.intValue());
					msgs.add(pm);
				}
			} catch (Exception ex) {
				LOG.error("Mapping error: {}", Utility.stringifyException(ex));
			}
		}
		ProfileMessage.dbInsertBatch(msgs);
	}

	/**
	 * Expects the configuration file path as the first argument; Errors and Exceptions from
	 * construction or run are both logged, not rethrown.
	 */
	public static void main(String args[]) {
		if (args.length < 1) {
			LOG.error("Provide confFile at args[0]");
			return;
		}
		try {
			BMProfileDataPush pusher = new BMProfileDataPush(args[0]);
			pusher.run();
		} catch (Error e) {
			LOG.error(new StringBuilder("Got error, trace: ").append(Utility.stringifyException(e)).toString());
		} catch (Exception ex) {
			LOG.error(new StringBuilder("Got top exception: ").append(Utility.stringifyException(ex)).toString());
		}
	}
}
