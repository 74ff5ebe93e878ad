/*
 * Loads WordPress keyword combinations and decides which ones are due for another fetch. Rows come
 * only from profiles that are active, blog-enabled and RUNNING, and whose company expiresOn is
 * still in the future. getEntries reads them oldest-fetched first through getObjFromDataRow, fills
 * a missing cycle length with the caller's default, and keeps a row only if it was never fetched
 * or its last fetch plus the cycle has passed. After a fetch the caller sets wpLastFetched and
 * wpLastError and calls updateWordPressStats to save them for that row's id.
 */
package com.prinerel.bms.db.wordpress;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WPAccts {

	static final Logger LOG = LoggerFactory.getLogger(WPAccts.class);
	public Integer id;
	public String name;
	public String word;
	public String anyWord;
	public String allWord;
	public String noneWord;
	public Integer userId;
	public Integer compId;
	public Integer orgId;
	public Integer profileId;
	public Date createdOn;
	public Date updatedOn;

	public Date wpLastFetched;
	public String wpLastError;
	public Integer wordPressCycleMins;

	public static List<WPAccts> getEntries(int defaultWordPressCycleMins) throws SQLException {
		List<WPAccts> wpaccts = new ArrayList<WPAccts>();
		Object[] parms = new Object[] {};
		// The select takes every combination column, wpLastFetched included, plus the cycle length
		// from the joined profile row.
		String qry = "select t_brand_keyword_combination.*,p.wordPressCycleMins "
				+ "from t_brand_keyword_combination  inner join t_brand_profiles p on p.id = profileId "
				+ "inner join  t_company c on p.compId = c.compId  "
				+ "where  c.expiresOn > now() " + " and p.active = true and p.blogs=true and p.status='RUNNING'"
				+ " order by wpLastFetched;";
		IRDataTable rs = new IRDal().read(qry, parms);
		for (IRRow row : rs.rows) {
			WPAccts wpacct = getObjFromDataRow(row);
			// A profile without its own cycle length uses the default given by the caller.
			if (wpacct.wordPressCycleMins == null) {
				wpacct.wordPressCycleMins = defaultWordPressCycleMins;
			}
			// Example: with a 30 minute cycle the wait is 30*60*1000 = 1,800,000 ms, so a row
			// fetched at 10:00 is kept only after 10:30; the comparison is strict, so the exact
			// boundary is skipped.
			if (wpacct.wpLastFetched == null || ((wpacct.wpLastFetched.getTime()	+ wpacct.wordPressCycleMins* 60 * 1000) < System.currentTimeMillis())) {
				wpaccts.add(wpacct);
			}
		}
		// Logs kept rows against all rows read, so a large gap shows most profiles are not yet
		// due.
		LOG.info("Filtered {}/{} profiles", wpaccts.size(), rs.rows.size());
		return wpaccts;
	}

	/**
	 * Writes back only the fetch time and error for this id; set both fields before calling it.
	 */
	public void updateWordPressStats() throws Exception {
		new IRDal().write("update t_brand_keyword_combination " + "set wpLastFetched=?, wpLastError=? "
				+ "where id=?", new Object[] { wpLastFetched, wpLastError,id });
	}

	private static WPAccts getObjFromDataRow(IRRow row) {
		WPAccts wpAcc = new WPAccts();
		wpAcc.id = row.getInt("id");
		wpAcc.name = row.getString("name");
		wpAcc.word = row.getString("word");
		wpAcc.anyWord = row.getString("anyWord");
		wpAcc.allWord = row.getString("allWord");
		wpAcc.noneWord = row.getString("noneWord");
		wpAcc.userId = row.getInt("userId");
		wpAcc.compId = row.getInt("compId");
		wpAcc.orgId = row.getInt("orgId");
		wpAcc.profileId = row.getInt("profileId");
		wpAcc.updatedOn = row.getDate("updatedOn");
		wpAcc.createdOn = row.getDate("createdOn");
		wpAcc.wpLastFetched = row.getDate("wpLastFetched");
		wpAcc.wordPressCycleMins = row.getInt("wordPressCycleMins");
		return wpAcc;
	}

}
