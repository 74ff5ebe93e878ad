/*
 * Holds Facebook page records from t_fb_pages and collects access tokens of active pages used for
 * real-time updates.
 */
package com.prinerel.bms.db.fb;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;

/**
 * FbPages View
 *
 */
public class FbPages {
	
	public int id;
	public long pageId;
	public String pageName;
	public boolean admin;
	public boolean active;
	public Integer userId;
	public String accessToken;
	public Date lastStatsFetched;
	public String lastStatsError;
	public int appId;
	
	/**
	 * Adds to tokens the tokens of active real-time pages updated after from. Rows come newest
	 * first, so the returned date is the newest updatedOn. With no such rows it returns the epoch
	 * date rather than from.
	 */
	public static Date getAccessTokens(HashSet<String> tokens, Date from) throws SQLException {
		IRDal dal = new IRDal();
		IRDataTable dt = dal
				.read("select accessToken, updatedOn from t_fb_pages "
						+ "where active=true  and accessToken is not null and updatedOn > ? and useForRealtime=true  order by updatedOn desc", from);
		if (dt.rows.size() == 0) {
			return new Date(0L);
		}
		for (IRRow dr : dt.rows) {
			String accessToken = dr.getString("accessToken");
			if (!tokens.contains(accessToken)) {
				tokens.add(accessToken);
			}
		}
		return dt.rows.get(0).getDate("updatedOn");
	}

	
	/**
	 * Fills only identity, token and appId fields; lastStatsFetched and lastStatsError stay null.
	 */
	public static FbPages getObjFromDataRow(IRRow r){
		FbPages obj = new FbPages();
		
		obj.id = r.getInt("id");
		obj.pageId = r.getLong("pageId");
		obj.pageName = r.getString("pageName");
		obj.admin = r.getBoolean("admin");
		obj.active = r.getBoolean("active");
		obj.userId = r.getInt("userId");
		obj.accessToken = r.getString("accessToken");
		obj.appId = r.getInt("appId");
		
		return obj;
	}
}
