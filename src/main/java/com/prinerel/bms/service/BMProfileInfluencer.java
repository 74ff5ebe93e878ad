/*
 * Periodically builds per-profile fan engagement records from Solr documents for Facebook and
 * Twitter. Each runOnce first flushes the fan engagement tables, at most once every three hours
 * and only when enabled. It then processes Facebook profiles and Twitter profiles in turn and
 * sleeps five seconds. For each profile, the newest processed doc date is kept on the profile as a
 * cursor, so the next query only asks for newer docs. processFb and processTw persist that cursor,
 * the error and the processing time in a finally block; Facebook fans are saved through
 * BMFbPageFanEngagement, while Twitter fans are aggregated in saveProfileFans.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.FbFanEngagement;
import com.prinerel.bms.db.TwFanEngagement;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.profile.BrandProfiles;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMProfileInfluencer extends BMServiceBase {
	static final Logger LOG = LoggerFactory.getLogger(BMFbPageFanEngagement.class);

	private BMConfig config;
	private IRSolrServer solr;

	public BMProfileInfluencer(final String configFile) throws Exception {
		config = new BMConfig(configFile);
		// Keeps a connection string already set by another service in the same process; only the
		// first service to run sets it.
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = config.ConnectionString;
		}
		solr = new IRSolrServer(config.CmnSolrUrl);
		// Solr reads may take up to five minutes before they time out.
		solr.setReadTimeoutMs(300000);
	}

	@Override
	void cleanup() {
		LOG.info("Cleaning up");
	}

	/**
	 * Time of the last flush attempt in ms; 0 makes the first cycle flush when flushing is
	 * enabled.
	 */
	long lastFlushed = 0;

	@Override
	void runOnce() throws InterruptedException {

		// 3 * 60 * 60 * 1000 = 10,800,000 ms, i.e. three hours. lastFlushed is updated even when
		// the flush fails, so a failing flush is retried after three hours, not on every cycle.
		if (config.TablesFlushEnabled && (lastFlushed + (3 * 60 * 60 * 1000) < System.currentTimeMillis())) {
			try {
				flushTables();
			} catch (Exception ex) {
				LOG.error("While flushing tables: {}", Utility.stringifyException(ex));
			}
			lastFlushed = System.currentTimeMillis();
		}
		try {
			processFb();
		} catch (InterruptedException iex) {
			// Interruptions are rethrown so the service can stop; other failures are logged and
			// the Twitter pass still runs.
			throw iex;
		} catch (Exception ex) {
			LOG.error("Fb Profile Top level exception, trace: {}", Utility.stringifyException(ex));
		}
		try {
			processTw();
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Tw Profile Top level exception, trace: {}", Utility.stringifyException(ex));
		}
		Thread.sleep(5000);
	}

	void flushTables() throws Exception {
		long startedAt = System.currentTimeMillis();
		LOG.info("Flushing tables: t_tw_fan_engagement, t_fb_fan_engagement");
		List<Integer> profiles = BrandProfiles.getActiveProfiles();
		List<FbPageCommon> pages = FbPageCommon.getAllPagesForFan();
		// Both per-profile flushes use the active profile list read above; the Facebook table is
		// then also flushed per page.
		TwFanEngagement.flushTable(profiles, 500);
		FbFanEngagement.flushTable(profiles, 500);

		FbFanEngagement.flushTableForPage(pages, 10000);
		LOG.info("Flush Completed in {} secs", (System.currentTimeMillis() - startedAt) / 1000);
	}

	public void processFb() throws Exception {
		LOG.info("Starting new cycle");
		List<BrandProfiles> profiles = BrandProfiles.getProfilesForFbFans();
		LOG.info("Got: {} profiles for fb fans", profiles.size());

		for (BrandProfiles p : profiles) {
			LOG.info("Processing fb profileName: {}, appId: {}", p.profileName, p.appId);
			// The finally block persists the processing time along with the cursor and error that
			// processFbProfile set on the profile. It runs even when processFbProfile throws,
			// including on interruption.
			try {
				processFbProfile(p);
			} finally {
				p.pageFanLastProcessed = new Date();
				p.updateLastPageFanStats();
			}

			LOG.info("Completed fb profileName: {}, appId: {}", p.profileName, p.appId);
		}
	}

	/**
	 * Saves fb page fans for docs created after the profile's last processed
	 * date and records the latest doc date and any error on the profile.
	 * 
	 * @param profile
	 * @throws Exception
	 */
	public void processFbProfile(final BrandProfiles profile) throws Exception {
		if (profile.finalQuery == null || profile.finalQuery.isEmpty()) {
			LOG.info("Skipped profileId: {}, profileName: {} as its fullQuery is empty", profile.id, profile.profileName);
			return;
		}
		String err = null;
		Date latestDocCreatedDt = null;
		try {
			// The lower bound is the saved pageFanLastCreatedDt, or the profile's creation date in
			// Solr format when none is saved yet.
			String query = BMFbPageFanEngagement.buildQuery(profile.finalQuery, null, profile.appId, profile.pageFanLastCreatedDt == null ? Utility.toSolrDate(profile.createdOn) : profile.pageFanLastCreatedDt);
			latestDocCreatedDt = BMFbPageFanEngagement.savePageFans(config, solr, profile.id, query);
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			err = new StringBuilder("Processing error: ").append(Utility.stringifyException(ex)).toString();
			LOG.error(err);
		}
		// When no doc is found or an error occurs, the previous cursor is kept, so the next cycle
		// resumes from the same date. These fields are only set here and are saved by the finally
		// block in processFb.
		String latestDocCreatedDtStr = latestDocCreatedDt == null ? profile.pageFanLastCreatedDt : Utility.toSolrDate(latestDocCreatedDt);
		profile.pageFanLastCreatedDt = latestDocCreatedDtStr;
		profile.pageFanLastError = err;
	}

	public void processTw() throws Exception {
		LOG.info("Starting new cycle");
		List<BrandProfiles> profiles = BrandProfiles.getProfilesForTwFans();
		LOG.info("Got: {} profiles for tw fans", profiles.size());

		for (BrandProfiles p : profiles) {
			LOG.info("Processing tw profileName: {}", p.profileName);
			try {
				// As for Facebook, the finally block saves the cursor and error that
				// processTwProfile left on the profile.
				processTwProfile(p);
			} finally {
				p.twFanLastProcessed = new Date();
				p.updateLastTwFanStats();
			}
			LOG.info("Completed tw profileName: {}", p.profileName);
		}
	}

	/**
	 * Saves tw fans for the profile and records the latest doc date and any
	 * error on the profile.
	 * 
	 * @param profile
	 * @throws Exception
	 */
	public void processTwProfile(final BrandProfiles profile) throws Exception {
		if (profile.finalQuery == null || profile.finalQuery.isEmpty()) {
			LOG.info("Skipped profileId: {}, profileName: {} as its fullQuery is empty", profile.id, profile.profileName);
			return;
		}
		String err = null;
		Date latestDocCreatedDt = null;
		try {
			latestDocCreatedDt = saveProfileFans(profile);
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			err = new StringBuilder("Processing error: ").append(Utility.stringifyException(ex)).toString();
			LOG.error(err);
		}
		// As in processFbProfile, a null date keeps the previous twFanLastCreatedDt.
		String latestDocCreatedDtStr = latestDocCreatedDt == null ? profile.twFanLastCreatedDt : Utility.toSolrDate(latestDocCreatedDt);
		profile.twFanLastCreatedDt = latestDocCreatedDtStr;
		profile.twFanLastError = err;
	}

	/**
	 * Queries tw docs created after the profile's last processed date in
	 * chunks, aggregates them per twitterId and inserts/updates the fans table.
	 * 
	 * @param profile
	 * @return created date of the newest doc found, or null if none
	 * @throws Exception
	 */
	public Date saveProfileFans(final BrandProfiles profile) throws Exception {
		// The '{' makes the date range exclusive at the lower end, so docs at exactly the saved
		// cursor date are not read again.
		String qry = String.format("(%s) AND sourceId:(tw) AND createdOnGMTDate:{%s TO *]", profile.finalQuery, profile.twFanLastCreatedDt == null ? Utility.toSolrDate(profile.createdOn) : profile.twFanLastCreatedDt);
		Map<Long, TwFanEngagement> fans = new HashMap<Long, TwFanEngagement>();
		int start = 0;
		int limit = config.FbPageFanSolrQueryChunkSize;
		// Number of pages needed to cover FbPageFanMaxDocsToProcess, e.g. 2500 max docs with chunk
		// size 1000 gives ceil(2.5) = 3.
		int maxIteration = (int) Math.ceil((double) config.FbPageFanMaxDocsToProcess / limit);
		Date latestDocCreatedDt = null;
		for (int i = 1; i <= maxIteration; i++) {
			LOG.info("Top iteration: [{}/{}]", i, maxIteration);
			QueryResponse resp = getDataFromSolr(qry, start, limit);
			LOG.info("Docs found: {}", resp.getResults().size());
			Date now = new Date();
			for (SolrDocument d : resp.getResults()) {
				IRSCommon doc = new IRSCommon(d);
				// Results are sorted by createdOnGMTDate ascending, so the last doc seen is the
				// newest one read.
				latestDocCreatedDt = doc.createdOnGMTDate;
				TwFanEngagement fan;
				// Docs with the same twitterId merge into one record: profile fields are
				// overwritten by each newer doc, while the sentiment counters add up.
				if (fans.containsKey(doc.twitterId)) {
					fan = fans.get(doc.twitterId);
				} else {
					fan = new TwFanEngagement();
				}
				fan.profileId = profile.id;
				// Docs without a twitterId are skipped, though they have already set
				// latestDocCreatedDt.
				if (doc.twitterId == null) {
					LOG.warn("Got null twitterId, dockey: {}", doc.docKey);
					continue;
				}
				fan.twitterId = doc.twitterId;
				fan.twtScreenName = doc.twtScreenName;
				if (doc.name != null) {
					fan.name = doc.name;
				} else {
					fan.name = doc.twtScreenName;
				}
				fan.sex = doc.sex;
				fan.profilePicUrl = doc.profilePicUrl;
				fan.country = doc.country;
				fan.state = doc.state;
				fan.city = doc.city;
				// Missing counts are stored as 0.
				fan.frenCnt = doc.frenCnt == null ? 0 : doc.frenCnt;
				fan.favCnt = doc.favCnt == null ? 0 : doc.favCnt;
				fan.follCnt = doc.follCnt == null ? 0 : doc.follCnt;
				fan.listedCnt = doc.listedCnt == null ? 0 : doc.listedCnt;
				fan.statusCnt = doc.statusCnt == null ? 0 : doc.statusCnt;

				// Sentiment -1, 0 and 1 count as negative, neutral and positive; null or any other
				// value is counted in none of them.
				if (doc.sentiment != null && doc.sentiment == -1) {
					fan.sentiNegCnt += 1;
				} else if (doc.sentiment != null && doc.sentiment == 0) {
					fan.sentiNeuCnt += 1;
				} else if (doc.sentiment != null && doc.sentiment == 1) {
					fan.sentiPosCnt += 1;
				}
				fan.updatedOn = now;
				fan.createdOn = now;
				fans.put(fan.twitterId, fan);
			}
			if (resp.getResults().size() < limit) {
				LOG.info("Reached bottom of response stack");
				// means we have reached the bottom
				break;
			} else {
				// The last page is trimmed so the total stays within the maximum. With max 2500
				// and chunk 1000, the pages are 1000, 1000, then 500 (start 2000, 2000 + 1000 >
				// 2500, limit = 2500 - 2000).
				start += limit;
				limit = ((start + limit) < config.FbPageFanMaxDocsToProcess) ? limit : (config.FbPageFanMaxDocsToProcess - start);
			}
		}
		LOG.info("Total: {} fans found, inserting to table", fans.size());
		// All fans found in this call are written in one batch after the loop, so an exception
		// before this line saves none of them.
		TwFanEngagement.insertUpdatePageFansBatch(fans.values());
		return latestDocCreatedDt;

	}

	/**
	 * Retries a failed Solr query up to five times, waiting two minutes after each failure, the
	 * fifth included, before it throws an IOException. Results are sorted ascending by
	 * createdOnGMTDate, which the cursor in saveProfileFans depends on.
	 */
	private QueryResponse getDataFromSolr(String qry, int start, int limit) throws InterruptedException, IOException {
		for (int i = 1; i <= 5; i++) {
			try {
				LOG.info("[TRY {}/5]Getting docs from solr", i);
				return solr.getResult(qry, "createdOnGMTDate", SolrQuery.ORDER.asc, limit, null, null, start);
			} catch (SolrException | SolrServerException sx) {
				LOG.error("[SOLR_ERROR]Could not fetch docs:: {}", Utility.stringifyException(sx));
				LOG.info("Will try again in 2 minutes");
				Thread.sleep(2 * 60 * 1000);
				if (i == 5) {
					throw new IOException("Could not fetch data even after 5 tries", sx);
				}
			}
		}
		return null;
	}

}
