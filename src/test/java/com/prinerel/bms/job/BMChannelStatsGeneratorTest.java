package com.prinerel.bms.job;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.prinerel.testutil.ConfigProperties;
import com.prinerel.utils.db.DbTestSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Test;

/**
 * BMChannelStatsGenerator.main (its config.properties: profile 9500000, 7 back days, a temp file) on
 * MariaDB: the Twitter, Facebook and Youtube accounts mapped to the profile each get a row under their
 * sheet's header, with the stats of t_stats_total (sums over the window ending yesterday, or the value
 * as of yesterday) and "Not Available" where there are none.
 */
public class BMChannelStatsGeneratorTest {
	File file;

	@After
	public void cleanup() throws Exception {
		if (file != null)
			file.delete();
		db("delete from t_profile_channel_map where profileId=9500000");
		for (String t : new String[] { "t_twitter_accts", "t_fb_pages", "t_youtube_accts" })
			db("delete from " + t + " where id=9500001");
		db("delete from t_stats_total where channelId in ('9500011', '9500021', 'UC95')");
	}

	@Test
	public void accountsOfTheProfileGetARowOfTheirStats() throws Exception {
		DbTestSupport.init();
		cleanup();
		file = File.createTempFile("channel-stats", ".xlsx");
		db("insert into t_twitter_accts(id, twitterId, screenName, active) values (9500001, 9500011, 'tw95', 1)");
		db("insert into t_fb_pages(id, pageId, pageName, active, facebookId) values (9500001, 9500021, 'fb95', 1, 0)");
		db("insert into t_youtube_accts(id, youtubeid, channelId, channelName, active) values (9500001, 'yt95', 'UC95', 'Yt 95', 1)");
		db("insert into t_profile_channel_map(profileId, channelId, channelType) values (9500000,'9500001','TWITTER'),(9500000,'9500001','FBPAGE'),"
				+ "(9500000,'9500001','YOUTUBE')");
		db("insert into t_stats_total(statName, channelId, count, statDate) values ('TwNumTweets','9500011',120,curdate() - interval 1 day),"
				+ "('TwNumRetweets','9500011',5,curdate() - interval 3 day),('TwNumRetweets','9500011',4,curdate() - interval 1 day),"
				+ "('TwNumRetweets','9500011',100,curdate() - interval 20 day),('FbAdminPosts','9500021',3,curdate() - interval 2 day),"
				+ "('FbVideoViews','9500021',50,curdate()),('YtSubscribers','UC95',1000,curdate() - interval 1 day),"
				+ "('YtChannelViews','UC95',3000000000,curdate() - interval 1 day)");

		ConfigProperties.run("BMChannelStatsGeneratorTest.properties", Collections.singletonMap("file", file.getPath()),
				() -> BMChannelStatsGenerator.main(new String[0]));

		String na = "Not Available";
		try (XSSFWorkbook wb = new XSSFWorkbook(file)) {
			assertEquals(Arrays.asList("Twitter", "Facebook", "Youtube"), Arrays.asList(wb.getSheetName(0), wb.getSheetName(1), wb.getSheetName(2)));
			assertEquals(Arrays.asList("Channel Id", "9500011", "tw95", "120", "9", na), rows(wb.getSheetAt(0)));
			assertEquals(Arrays.asList("Channel Id", "9500021", "fb95", "3", na, na, na, na, "50"), rows(wb.getSheetAt(1)));
			// views past the int range are shown whole
			assertEquals(Arrays.asList("Channel Id", "yt95", "Yt 95", "1000", na, "3000000000", na, na, na, na, na), rows(wb.getSheetAt(2)));
		}
	}

	/** The header's first cell, then the cells of the rows below it. */
	static List<String> rows(Sheet sheet) {
		List<String> cells = new ArrayList<>(Arrays.asList(sheet.getRow(0).getCell(0).getStringCellValue()));
		for (Row r : sheet)
			if (r.getRowNum() > 0)
				for (Cell c : r)
					cells.add(c.getStringCellValue());
		return cells;
	}
}
