/*
 * Writes an Excel workbook of per-channel statistics for one configured profile id, with one sheet
 * each for Twitter, Facebook and Youtube accounts. start loads config.properties and the
 * connection string, then generateExcel builds the sheets in turn. For each sheet it points the
 * shared sheet field at the new sheet, resets rowNum, writes the header row, and adds one row per
 * account through the matching process method. Each value comes from StatsTotal, either as a
 * single reading for yesterday or as a sum over a back-dated range, and a missing value shows as
 * Not Available.
 */
package com.prinerel.bms.job;

import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.poststats.StatsTotal;
import com.prinerel.bms.db.poststats.StatsTotal.StatsTotalKeys;
import com.prinerel.bms.db.tw.TwitterAcctsCommon;
import com.prinerel.bms.db.youtube.YoutubeAcctsCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMChannelStatsGenerator {

	final static Logger LOG = LoggerFactory
			.getLogger(BMChannelStatsGenerator.class);

	/**
	 * Both Exceptions and Errors are only logged here, not rethrown.
	 */
	public static void main(final String[] args) throws Exception {
		try {

			new BMChannelStatsGenerator().start();
		} catch (final Exception ex) {
			LOG.error("Got top exception: {}", Utility.stringifyException(ex));
		} catch (final Error ex) {
			LOG.error("Got top error: {}", Utility.stringifyException(ex));
		}
	}

	BMConfig conf;

	void start() throws Exception {
		conf = new BMConfig("config.properties");

		// A connection string that is already set is kept; only an unset one is taken from the
		// config.
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = conf.ConnectionString;
		}

		generateExcel();

	}

	Sheet sheet;

	void generateExcel() throws Exception {
		final String filename = conf.PostStatsExcelFilename;
		final File file = new File(filename);

		// Any earlier file at this path is removed first.
		if (file.exists()) {
			file.delete();
		}

		final Workbook wb = new XSSFWorkbook();

		final int profileId = conf.PostStatsExcelProfileId;
		sheet = wb.createSheet("Twitter");
		// createRow writes to whatever sheet the field holds, at the next rowNum. Both must be set
		// before the header goes in, so every sheet starts at row 0.
		rowNum = 0;
		createRow(twHeaders);

		final List<TwitterAcctsCommon> twAccts = TwitterAcctsCommon
				.getAccountsForStats(profileId);
		for (final TwitterAcctsCommon tw : twAccts) {
			processTwitter(tw);
		}

		sheet = wb.createSheet("Facebook");
		rowNum = 0;
		createRow(fbHeaders);
		final List<FbPageCommon> fbAccts = FbPageCommon
				.getAccountsForStats(profileId);
		for (final FbPageCommon fb : fbAccts) {
			processFacebook(fb);
		}

		sheet = wb.createSheet("Youtube");
		rowNum = 0;
		createRow(ytHeaders);
		final List<YoutubeAcctsCommon> ytAccts = YoutubeAcctsCommon
				.getAccountsForStats(profileId);
		for (final YoutubeAcctsCommon yt : ytAccts) {
			processYoutube(yt);
		}

		// try-with-resources closes the stream even if writing fails. The workbook exists only in
		// memory until this point.
		try (FileOutputStream out = new FileOutputStream(filename)) {
			wb.write(out);

		}
		LOG.info("File: {} successfully written", filename);
	}

	int rowNum = 0;

	void createRow(final String[] data) throws Exception {
		// The post-increment uses the current row index and advances it for the next call. Cells
		// fill from column 0 in array order.
		final Row headerRow = sheet.createRow(rowNum++);

		int col = 0;

		for (final String h : data) {
			final Cell cell = headerRow.createCell(col++);
			cell.setCellValue(h);
		}
	}

	final String NotAvailable = "Not Available";

	final String[] twHeaders = new String[] { "Channel Id", "Twitter Id",
			"Total Tweets", "Retweets Received", "Replies Received" };

	void processTwitter(final TwitterAcctsCommon ta) throws Exception {

		// The array is sized from the headers and filled in header order by the counter c, so the
		// five cells line up with twHeaders.
		final String[] data = new String[twHeaders.length];
		int c = 0;
		data[c++] = String.valueOf(ta.twitterId);
		data[c++] = ta.screenName;

		// to is yesterday and from is PostStatsExcelBackDays days earlier. With 7 back days and
		// today as day 10, to is day 9 and from is day 2.
		final java.util.Date to = new LocalDate().minusDays(1).toDate();
		final java.util.Date from = new LocalDate().minusDays(
				1 + conf.PostStatsExcelBackDays).toDate();
		// Total tweets is a single reading at to, while retweets and replies below are sums over
		// the range from to to.
		Long val = StatsTotal.getStatsSingle(String.valueOf(ta.twitterId),
				StatsTotalKeys.TwNumTweets, to);
		if (val != null) {
			data[c++] = val + "";
		} else {
			data[c++] = NotAvailable;
		}

		val = StatsTotal.getStatsSum(String.valueOf(ta.twitterId),
				StatsTotalKeys.TwNumRetweets, from, to);
		if (val != null) {
			data[c++] = val + "";
		} else {
			data[c++] = NotAvailable;
		}

		val = StatsTotal.getStatsSum(String.valueOf(ta.twitterId),
				StatsTotalKeys.TwNumRepliesReceived, from, to);
		if (val != null) {
			data[c++] = val + "";
		} else {
			data[c++] = NotAvailable;
		}

		createRow(data);
	}

	final String[] fbHeaders = new String[] { "Channel Id", "Facebook Id",
			"Admin Posts", "User Posts", "Likes Received",
			"Comments Received", "Post Shares", "Total Video Views" };

	void processFacebook(final FbPageCommon fb) throws Exception {

		final String[] data = new String[fbHeaders.length];
		int c = 0;
		data[c++] = String.valueOf(fb.pageId);
		data[c++] = fb.pageName;

		final java.util.Date to = new LocalDate().minusDays(1).toDate();
		final java.util.Date from = new LocalDate().minusDays(
				1 + conf.PostStatsExcelBackDays).toDate();

		// This order must match fbHeaders from its third entry. These five values are range sums,
		// then video views is read as one value at to, giving 2 + 5 + 1 = 8 cells.
		final StatsTotalKeys[] cols = new StatsTotalKeys[] {
				StatsTotalKeys.FbAdminPosts, StatsTotalKeys.FbUserPosts,
				StatsTotalKeys.FbChannelLikes, StatsTotalKeys.FbChannelComments,
				StatsTotalKeys.FbChannelShares };

		for (final StatsTotalKeys k : cols) {
			final Long val = StatsTotal.getStatsSum(
					String.valueOf(fb.pageId), k, from, to);
			if (val != null) {
				data[c++] = val + "";
			} else {
				data[c++] = NotAvailable;
			}
		}

		final Long val = StatsTotal.getStatsSingle(String.valueOf(fb.pageId),
				StatsTotalKeys.FbVideoViews, to);
		if (val != null) {
			data[c++] = val + "";
		} else {
			data[c++] = NotAvailable;
		}

		createRow(data);
	}

	final String[] ytHeaders = new String[] { "Channel Id", "Youtube Id",
			"Total Subscribers", "Total Video Posts", "Total Channel views",
			"Total Likes Received", "Total Dislikes Received",
			"Total Comments Received", "Total Video Views",
			"Total Favorites Count" };

	void processYoutube(final YoutubeAcctsCommon yt) throws Exception {

		final String[] data = new String[ytHeaders.length];
		int c = 0;
		data[c++] = yt.youtubeid;
		data[c++] = yt.channelName;

		// Youtube uses no range. Each of the eight keys is a single reading for yesterday, which
		// makes 2 + 8 = 10 cells to match ytHeaders.
		final java.util.Date to = new LocalDate().minusDays(1).toDate();

		final StatsTotalKeys[] cols = new StatsTotalKeys[] {
				StatsTotalKeys.YtSubscribers, StatsTotalKeys.YtVideoPosts,
				StatsTotalKeys.YtChannelViews, StatsTotalKeys.YtAggLikes,
				StatsTotalKeys.YtAggDislikes, StatsTotalKeys.YtAggComments,
				StatsTotalKeys.YtAggViews, StatsTotalKeys.YtAggFavCount };

		for (final StatsTotalKeys k : cols) {
			// Lookups use channelId, while the row's first cell shows youtubeid.
			final Long val = StatsTotal
					.getStatsSingle(yt.channelId, k, to);
			if (val != null) {
				data[c++] = val + "";
			} else {
				data[c++] = NotAvailable;
			}
		}

		createRow(data);
	}

}
