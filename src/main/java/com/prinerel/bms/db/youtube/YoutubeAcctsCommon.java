/*
 * Maps rows of the admin and competitor YouTube account tables into one record type and writes
 * fetch progress back to the matching table. The query methods pick accounts due for comment or
 * stats work, convert each row with getObjFromDataRow and tag it with an AccountType. The update
 * methods later pass that tag to mapTableName to choose the table, so a record has to keep the
 * type it was loaded with. Comment progress and stats progress use separate columns, and video
 * metrics go to their own insights table.
 */
package com.prinerel.bms.db.youtube;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This is just a class to hold common youtube fields in a both, admin and
 * competitor accounts
 * 
 * 
 */
public class YoutubeAcctsCommon {
	public int id;
	public String youtubeid;
	public String channelId;
	public String channelName;
	public boolean active;
	public Integer orgId;
	public Integer userId;
	public Date createdOn;
	public Date updatedOn;
	public String accesstoken;
	public String refreshtoken;
	// ^^ above columns are common in both, admin (t_youtube_accts) and competitor (t_youtube_open_accts) accounts
	
	// this is used to determine, where to save statscolumn after a success or error.
	public AccountType accountType;

	public Date cmntLastFetched;
	public Long cmntLastPublishedAt;
	public String cmntLastError;
	
	/**
	 * Filled from the joined app details row (auto_id), not from the account table.
	 */
	public Integer appId;
	public String googleApiKey;

	// stats specific columns
	public Date lastStatsFetched;
	public String lastStatsError;

	/**
	 * The table name is joined straight into the SQL, so only these two names can get in; null or
	 * any other type throws InvalidParameterException.
	 */
	private static String mapTableName(AccountType accType) {
		if (AccountType.ADMIN.equals(accType)) {
			return "t_youtube_accts";
		}
		if (AccountType.COMPETITOR.equals(accType)) {
			return "t_youtube_open_accts";
		}
		String msg = "No table map found for AccountType: " + accType;
		throw new InvalidParameterException(msg);
	}

	/**
	 * The stats fields are not read here, so callers set lastStatsFetched and lastStatsError
	 * before calling updateStats.
	 */
	public static YoutubeAcctsCommon getObjFromDataRow(AccountType accType, IRRow row) {
		YoutubeAcctsCommon obj = new YoutubeAcctsCommon();
		obj.id = row.getInt("id");
		obj.youtubeid = row.getString("youtubeid");
		obj.channelId = row.getString("channelId");
		obj.channelName = row.getString("channelName");
		obj.active = row.getBoolean("active");
		obj.orgId = row.getInt("orgId");
		obj.userId = row.getInt("userId");
		obj.createdOn = row.getDate("createdOn");
		obj.updatedOn = row.getDate("updatedOn");
		obj.accesstoken = row.getString("accesstoken");
		obj.refreshtoken = row.getString("refreshtoken");
		obj.cmntLastFetched = row.getDate("cmntLastFetched");
		obj.cmntLastPublishedAt = row.getLong("cmntLastPublishedAt");
		obj.cmntLastError = row.getString("cmntLastError");
		obj.appId = row.getInt("appId");
		obj.googleApiKey = row.getString("googleApiKey");
		obj.accountType = accType;
		return obj;
	}

	/**
	 * Get the active accounts of the supplied account type that are due for comment fetching
	 * 
	 * @param accType
	 * @param cmntLastFetchedOlderThan
	 *            the last fetch date is older than this
	 * @return
	 * @throws SQLException
	 */
	public static List<YoutubeAcctsCommon> getAccountForComments(AccountType accType, Date cmntLastFetchedOlderThan,
			int defaultDelayMinutes, int limit)
			throws SQLException {
		// An account is due when it was never fetched or its last fetch plus the delay is at or
		// before the reference time. Example: with a 60 minute delay and 12:00, an account fetched
		// at 11:00 qualifies and one fetched at 11:01 does not. GROUP BY y.id merges rows repeated
		// by the joins, and the limit caps the batch.
		String qryFmt = "select y.*, a.auto_id as appId, a.googleApiKey from %s y "
				+ "inner join t_user_org_rel r on y.userId = r.userId and y.orgId = r.orgId"
				+ " inner join t_company c on r.compId=c.compId " + " inner join t_appdetails a on c.appId=a.auto_id "
				+ " WHERE y.active=true " + " AND ( " + "\t   y.cmntLastFetched is null " + "    OR "
				+ "\t   (y.cmntLastFetched + INTERVAL ? MINUTE) <= ? " + " ) " + " GROUP BY y.id "
				+ "ORDER BY y.cmntLastFetched limit ? ";
		String qry = String.format(qryFmt, mapTableName(accType));
		// The arguments follow the order of the placeholders: delay, reference time, limit.
		IRDataTable dt = new IRDal().read(qry, new Object[] { defaultDelayMinutes, cmntLastFetchedOlderThan, limit });
		List<YoutubeAcctsCommon> objs = new ArrayList<YoutubeAcctsCommon>();
		for (IRRow dr : dt.rows) {
			objs.add(getObjFromDataRow(accType, dr));
		}

		return objs;
	}

	/**
	 * Writes comment progress to the table of accountType; a null type throws from mapTableName
	 * before any write.
	 */
	public void updateStatstForComments() throws SQLException {
		new IRDal().write("update " + mapTableName(accountType) + " "
				+ "set cmntLastFetched=?,cmntLastPublishedAt=?,cmntLastError=? " + "where id=?", new Object[] {
				cmntLastFetched, cmntLastPublishedAt, cmntLastError, id });
	}
	
	/**
	 * The insert is positional, so the seven arguments must follow the table's column order;
	 * sqlDate fills both the date and updatedOn slots. An existing key only updates objectType,
	 * value and updatedOn.
	 */
	public void updateStatstForVideoInsights(int num,String CH_Id,String v_Id,String sqlDate, String Metrics, Object metrics_value) throws SQLException {
			
		new IRDal().write("insert into t_yt_video_insights values(?,?,?,?,?,?,?)" +
							"on duplicate key update objectType=values(objectType),"
							+ " value=values(value), updatedOn=values(updatedOn)" , new Object[] { num,CH_Id,v_Id,sqlDate,Metrics,metrics_value,sqlDate });
			
		}
		/**
		 * Loads the active admin and competitor accounts with stats enabled, least recently fetched first.
		 * 
		 * @throws Exception
		 */
		public static List<YoutubeAcctsCommon> getAccountsForStats() throws Exception {
			// Unions active, stats-enabled accounts from both tables, each tagged with an atype
			// literal, and orders them by their last stats fetch.
			String qryFmt = "select * from ( "
					+ "select y.id,y.youtubeid,y.channelId,y.channelName,y.active, "
					+ "y.orgId,y.userId,y.createdOn,y.updatedOn,y.accesstoken, y.refreshtoken,y.lastStatsFetched,'ADMIN' as atype, "
					+ "a.auto_id as appId, a.googleApiKey from t_youtube_accts y "
					+ " inner join t_user_org_rel r on y.userId = r.userId "
					+ " inner join t_company c on r.compId=c.compId and y.orgId = r.orgId "
					+ "inner join t_appdetails a on c.appId=a.auto_id "
					+ " WHERE y.active=true "
					+ " and y.enableStats=true "
					+ " union all"
					+ " select y.id,y.youtubeid,y.channelId,y.channelName,y.active, "
					+ "y.orgId,y.userId,y.createdOn,y.updatedOn,y.accesstoken, y.refreshtoken,y.lastStatsFetched,'COMPETITOR' as atype, "
					+ "a.auto_id as appId, a.googleApiKey from t_youtube_open_accts y "
					+ " inner join t_user_org_rel r on y.userId = r.userId "
					+ " inner join t_company c on r.compId=c.compId and y.orgId = r.orgId "
					+ "inner join t_appdetails a on c.appId=a.auto_id "
					+ " WHERE y.active=true "
					+ " and y.enableStats=true" + " ) as t order by t.lastStatsFetched";
			IRDataTable dt = new IRDal().read(qryFmt, new Object[] {});
			List<YoutubeAcctsCommon> objs = new ArrayList<YoutubeAcctsCommon>();
			for (IRRow dr : dt.rows) {
				// The atype literals must match the AccountType constant names exactly, or valueOf
				// throws.
				AccountType accType = AccountType.valueOf(dr.getString("atype"));
				objs.add(getObjFromDataRow(accType, dr));
			}
			return objs;
		}
		
		public static List<YoutubeAcctsCommon> getAccountsForStats(int profileId) throws Exception {
			// Admin accounts are linked to the profile through the YOUTUBE channel map, competitor
			// accounts through their own profileId column; there is no active or app-details
			// filter here.
			String qryFmt = "select * from ( " 
					+"\tselect y.id,y.youtubeid,y.channelId,y.channelName,y.active, " 
					+"\ty.orgId,y.userId,y.createdOn,y.updatedOn,y.accesstoken, " 
					+"\ty.refreshtoken,y.lastStatsFetched,'ADMIN' as atype " 
					+"\tfrom t_youtube_accts y inner join t_profile_channel_map map " 
					+"\ton y.id=map.channelId and map.channelType='YOUTUBE' " 
					+"\tand map.profileId=? " 
					+"\tunion all " 
					+"\tselect y.id,y.youtubeid,y.channelId,y.channelName,y.active, " 
					+"\ty.orgId,y.userId,y.createdOn,y.updatedOn,y.accesstoken, " 
					+"\ty.refreshtoken,y.lastStatsFetched,'COMPETITOR' as atype " 
					+"\tfrom t_youtube_open_accts y where y.profileId=?"
					+"\t) as t;";		
			// The same profileId fills both placeholders, one for each half of the union.
			IRDataTable dt = new IRDal().read(qryFmt, new Object[] { profileId, profileId });
			List<YoutubeAcctsCommon> objs = new ArrayList<YoutubeAcctsCommon>();
			for (IRRow dr : dt.rows) {
				AccountType accType = AccountType.valueOf(dr.getString("atype"));
				objs.add(getObjFromDataRow(accType, dr));
			}
			return objs;
		}
		 /**
		  * Saves the stats fetch date and error to the table of accountType, or the admin accounts table when it is null.
		  * @throws Exception
		  */
		public void updateStats() throws Exception {
			// Unlike updateStatstForComments, a null type does not throw here.
			AccountType accType = accountType != null ? accountType : AccountType.ADMIN;
			new IRDal().write("update " + mapTableName(accType) + " "
					+ "set lastStatsFetched=?, lastStatsError=? " + "where id=?", new Object[] {
					lastStatsFetched, lastStatsError, id });
		}
	}
