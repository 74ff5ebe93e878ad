/*
 * Pulls click statistics from the Bitly API for scheduled-message short URLs and stores them as
 * BitlyStats rows. runOnce loads URLs from SchMessagesUrl.getFetchUrls using two cutoffs:
 * BitlyFetchUptoDays days ago and BitlyFetchFreqHrs hours ago. For each URL it calls processUrl,
 * stamps lastFetched and saves the row. It pauses BitlyPerReqSleepSecs between URLs and
 * BitlySleepSecs after the batch. The outcome is recorded on each URL's isFetched and error
 * fields.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.SchMessagesUrl;
import com.prinerel.bms.db.bitly.BitlyStats;
import com.prinerel.bms.types.BitlyKeyname;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.swisstech.bitly.BitlyClient;
import net.swisstech.bitly.model.Response;
import net.swisstech.bitly.model.v3.LinkClicksExpanded;
import net.swisstech.bitly.model.v3.LinkClicksRolledUp;
import net.swisstech.bitly.model.v3.LinkCountriesExpanded;
import net.swisstech.bitly.model.v3.LinkReferringDomainsResponse;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMBitly extends BMServiceBase {
	static final Logger LOG = LoggerFactory.getLogger(BMBitly.class);
	private BMConfig conf;

	public BMBitly(String config) throws Exception {
		this.conf = new BMConfig(config);
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = conf.ConnectionString;
		}
	}

	/**
	 * Takes exactly one argument, the config path, then enters the base class run loop.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			throw new Exception("Config file not provided");
		}
		BMBitly app = new BMBitly(args[0]);
		app.run();
	}

	@Override
	void cleanup() {
		LOG.info("Cleaning up");
	}

	@Override
	void runOnce() throws InterruptedException {
		try {
			List<SchMessagesUrl> lst = SchMessagesUrl.getFetchUrls(new DateTime().minusDays(conf.BitlyFetchUptoDays).toDate(),
					new DateTime().minusHours(conf.BitlyFetchFreqHrs).toDate());
			LOG.info("Got {} urls to fetch", lst.size());
			for (SchMessagesUrl url : lst) {
				try {
					processUrl(url);
				} catch (InterruptedException iex) {
					throw iex;
				} catch (Exception ex) {
					LOG.info("Error Processing url: {}, strace: {}", url.shortUrl, Utility.stringifyException(ex));
					url.isFetched = true;
					url.error = ex.getMessage();
				}
				// now update the url entry
				LOG.info("Updated stats, now updating entry");
				url.lastFetched = new Date();
				url.update();
				Thread.sleep(1000 * conf.BitlyPerReqSleepSecs);
			}
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
		}
		Thread.sleep(1000 * conf.BitlySleepSecs);
	}

	/**
	 * Exceptions from getData propagate to runOnce. An insert failure instead sets isFetched to
	 * false and keeps the message on the URL.
	 */
	void processUrl(SchMessagesUrl url) throws Exception {
		List<BitlyStats> data = getData(url);
		LOG.info("Inserting {} stats data", data.size());
		try {
			BitlyStats.insertList(data);
			url.isFetched = true;
			url.error = null;
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			url.isFetched = false;
			url.error = ex.getMessage();
			LOG.info("While processing url:{} trace:{}", url.shortUrl, Utility.stringifyException(ex));
		}
	}

	/**
	 * Makes four calls with the URL account's token, all at timezone 0: the all-time total (units
	 * -1), daily clicks for the last 30 days, all-time clicks per country, and all-time clicks per
	 * referrer. Every row carries url.code and creation time.
	 */
	List<BitlyStats> getData(SchMessagesUrl url) throws Exception {
		LOG.info("Getting bitly data for {}", url.shortUrl);
		BitlyClient client = new BitlyClient(url.bitlyAccts.accessToken);
		List<BitlyStats> stats = new ArrayList<BitlyStats>();
		BitlyStats stat;

		// add total stats
		Response<LinkClicksRolledUp> resp1 = client.linkClicksRolledUp().setLink(url.shortUrl).setUnit("day").setUnits(-1).setTimezone(0)
				.setLimit(1000).call();

		stat = new BitlyStats();
		stat.keyname = BitlyKeyname.TOTAL;
		stat.code = url.code;
		stat.count = resp1.data.link_clicks;
		stat.createdOn = new Date();
		stats.add(stat);

		// add day wise stats for last 30 days
		Response<LinkClicksExpanded> resp = client.linkClicksExpanded().setLink(url.shortUrl).setUnit("day").setUnits(30).setTimezone(0)
				.call();
		LOG.info("Got data for {} days", resp.data.link_clicks.size());
		for (LinkClicksExpanded.LinkClick entry : resp.data.link_clicks) {
			stat = new BitlyStats();
			stat.keyname = BitlyKeyname.TOTAL_DAY;
			stat.code = url.code;
			// dt is in seconds since the epoch; it is multiplied into milliseconds for Date.
			stat.day = new Date(entry.dt * 1000L);
			stat.count = entry.clicks;
			stat.createdOn = new Date();
			stats.add(stat);
		}

		// add total stats per country
		Response<LinkCountriesExpanded> resp2 = client.linkCountriesExpanded().setLink(url.shortUrl).setUnit("day").setUnits(-1)
				.setTimezone(0).call();
		LOG.info("Got data for {} countries", resp2.data.countries.size());
		for (LinkCountriesExpanded.Country entry : resp2.data.countries) {
			stat = new BitlyStats();
			stat.keyname = BitlyKeyname.TOTAL_COUNTRY;
			stat.countryCode = entry.country;
			stat.code = url.code;
			stat.count = entry.clicks;
			stat.createdOn = new Date();
			stats.add(stat);
		}

		// add total stats per referer
		Response<LinkReferringDomainsResponse> resp3 = client.linkReferringDomains().setLink(url.shortUrl).setUnit("day").setUnits(-1)
				.setTimezone(0).call();
		LOG.info("Got data for {} domains", resp3.data.referring_domains.size());
		for (LinkReferringDomainsResponse.LinkReferringDomain entry : resp3.data.referring_domains) {
			stat = new BitlyStats();
			stat.keyname = BitlyKeyname.TOTAL_REFERER;
			// Referrer fields the API leaves null stay unset on the row.
			if (entry.domain != null) {
				stat.refDomain = entry.domain;
			}
			if (entry.url != null) {
				stat.refUrl = entry.url;
			}
			if (entry.referrer_app != null) {
				stat.refApp = entry.referrer_app;
			}
			stat.code = url.code;
			stat.count = entry.clicks;
			stat.createdOn = new Date();
			stats.add(stat);
		}

		return stats;
	}
}
