/*
 * Holds one fan's ranking data for a widget and page. A comparator orders fans by score, and a
 * batch insert writes each fan as a row of t_widget_fan_rank.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** A row of t_widget_fan_rank: a page fan's score and rank over the last spanDays. */
public class IRWidgetFanRank {

	public int widgetId;
	public long pageId;
	public Integer appId;
	public long fbId;
	public String firstName;
	public String lastName;
	public String pic;
	public double score;
	public int posts;
	public int comments;
	public int likes;
	public int rank;
	public Integer spanDays;
	public Date createdOn;

	public static Comparator<IRWidgetFanRank> compByScoreDesc() {
		// Comparing b to a gives descending order: scores 3.5 and 7 sort as 7, then 3.5.
		return (a, b) -> Double.compare(b.score, a.score);
	}

	public static int[] insertList(List<IRWidgetFanRank> fans) throws SQLException {
		List<Object[]> parms = new ArrayList<Object[]>();
		// Each array's order must match the column list of the insert, one value per ?.
		for (IRWidgetFanRank f : fans)
			parms.add(new Object[] { f.widgetId, f.pageId, f.appId, f.fbId, f.firstName, f.lastName, f.pic, f.score, f.posts,
					f.comments, f.likes, f.rank, f.spanDays, f.createdOn });
		// rank is back-quoted because it is a reserved word in MySQL.
		return new IRDal().writeBatch("insert into t_widget_fan_rank (widgetId, pageId, appId, fbId, firstName, lastName, pic, score, "
				+ " posts, comments, likes, `rank`, spanDays, createdOn) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", parms);
	}
}
