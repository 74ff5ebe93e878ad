/*
 * Maps rows of t_rt_push_profiles to plain objects and back. The static finders run SQL through
 * IRDal and convert each returned row with getObjFromRow, while updateStats writes only
 * twMentionLastIds back by id. twMentionLastIds is held as a JSON string, and the two Gson helpers
 * turn it into a Map<Long, Long> and back. A caller therefore reads the map, changes it, stores
 * the serialized string in the field and then calls updateStats.
 */
package com.prinerel.bms.airtel;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RtPushProfiles {
	public int id;
	public int profileId;
	public String pushConnStr;
	public boolean pushLogEnabled;
	public String pushLogTable;
	public boolean active;
	public String twMentionLastIds;

	/**
	 * Not columns of t_rt_push_profiles; they are filled from the fbPageId and appId aliases that
	 * getRows and getAppPageCombinations select from joined tables.
	 */
	public Long fbPageId;
	public Integer appId;

	public static Map<Long, Long> getMapFromTwMentionLastIds(String json) {
		// JSON object keys are strings, so Gson parses each key into a Long. The anonymous
		// TypeToken subclass keeps the generic Map<Long, Long> type that a plain class literal
		// would lose.
		return new Gson().fromJson(json, new TypeToken<Map<Long, Long>>() {
		}.getType());
	}

	public static String getStringFromTwMentionLastIds(Map<Long, Long> obj) {
		return new Gson().toJson(obj);
	}

	/**
	 * Returns only the first row when several match the profileId, and null when none do.
	 */
	public static RtPushProfiles getRow(int profileId) throws SQLException {
		IRDataTable dt = new IRDal().read("select * from t_rt_push_profiles where profileId=?",
				new Object[] { profileId });
		if (dt.rows.size() > 0) {
			return getObjFromRow(dt.rows.get(0));
		}
		return null;
	}

	/**
	 * Joins a profile through its FBPAGE channel mapping to the page, then to the company of a
	 * user linked to that page, keeping active profiles for one page and app. Grouping by pp.id
	 * collapses the repeated rows the joins yield when several users or companies match.
	 */
	public static List<RtPushProfiles> getRows(int appId, String fbPageId) throws SQLException {
		List<RtPushProfiles> objs = new ArrayList<RtPushProfiles>();

		IRDataTable dt = new IRDal()
				.read("select pp.*,p.pageId as fbPageId,c.appId from t_rt_push_profiles pp " + " inner join t_profile_channel_map m on m.profileId=pp.profileId "
						+ " inner join t_fb_pages p on p.id = m.channelId "
						+ " inner join t_user_org_rel r on p.userId = r.userId "
						+ " inner join t_company c on r.compId=c.compId " + " where m.channelType = 'FBPAGE' and p.pageId=? and c.appId = ? and pp.active is true group by pp.id",
						new Object[] { fbPageId, appId });

		for (IRRow r : dt.rows) {
			objs.add(getObjFromRow(r));
		}
		return objs;
	}
	
	public static List<RtPushProfiles> getAllRows() throws SQLException {
		List<RtPushProfiles> objs = new ArrayList<RtPushProfiles>();

		IRDataTable dt = new IRDal()
				.read("select * from t_rt_push_profiles pp where pp.active is true",
						new Object[] {});

		for (IRRow r : dt.rows) {
			objs.add(getObjFromRow(r));
		}
		return objs;
	}

	/**
	 * Only twMentionLastIds is written, keyed on the primary id, so set the field from
	 * getStringFromTwMentionLastIds before calling.
	 */
	public void updateStats() throws SQLException {
		new IRDal().write("update t_rt_push_profiles set twMentionLastIds=? where id=?",
				new Object[] { twMentionLastIds, id });

	}

	/**
	 * Uses the same joins as getRows without the page and app filters, grouped by fbPageId and
	 * appId so each active page and app pair appears once.
	 */
	public static List<RtPushProfiles> getAppPageCombinations() throws SQLException {
		List<RtPushProfiles> objs = new ArrayList<RtPushProfiles>();
		IRDataTable dt = new IRDal()
				.read("select pp.*,p.pageId as fbPageId,c.appId from t_rt_push_profiles pp " + " inner join t_profile_channel_map m on m.profileId=pp.profileId "
						+ " inner join t_fb_pages p on p.id = m.channelId "
						+ " inner join t_user_org_rel r on p.userId = r.userId "
						+ " inner join t_company c on r.compId=c.compId " + " where m.channelType = 'FBPAGE' "
						+ " and pp.active is true group by fbPageId,appId;", new Object[] {});

		for (IRRow r : dt.rows) {
			objs.add(getObjFromRow(r));
		}
		return objs;
	}

	/**
	 * Fills each field from the row by column name; the field names match the column names or
	 * aliases selected by the queries above.
	 */
	public static RtPushProfiles getObjFromRow(IRRow r) {
		RtPushProfiles obj = new RtPushProfiles();
		obj.id = r.getInt("id");
		obj.profileId = r.getInt("profileId");
		obj.pushConnStr = r.getString("pushConnStr");
		obj.pushLogEnabled = r.getBoolean("pushLogEnabled");
		obj.pushLogTable = r.getString("pushLogTable");
		obj.active = r.getBoolean("active");
		obj.fbPageId = r.getLong("fbPageId");
		obj.appId = r.getInt("appId");

		obj.twMentionLastIds = r.getString("twMentionLastIds");
		return obj;
	}
}
