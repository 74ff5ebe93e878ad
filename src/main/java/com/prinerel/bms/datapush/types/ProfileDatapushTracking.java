/*
 * Reads rows of t_profile_datapush_tracking into objects and writes their push progress back by
 * id. The two static loaders each return at most 10 active tracking rows, ordered by lastFetched
 * so the least recently fetched come first. The first joins the brand profile and company tables
 * to add fullQuery, bpCreatedOn and compId, and keeps only running, active profiles of unexpired
 * companies. The two update methods write the object's public fields as they stand. Setting
 * lastFetched and then calling one of them moves that row to the back of the next batch.
 */
package com.prinerel.bms.datapush.types;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProfileDatapushTracking {

	public int id;
	public int profileId;
	public boolean active;
	public Date startTimestamp;
	public Date lastFetched;
	public String lastVersion;
	public Integer lastWorkflowId;
	public String lastError;

	// Pulled from other tables as part of join select
	public String connectionString;
	/**
	 * Filled only from columns the select list supplies; the tracking-table fields above come from
	 * p.*.
	 */
	public String fullQuery;
	public Date bpCreatedOn;
	public Integer compId;
	
	/**
	 * Once a pushed row's lastFetched is updated, it sorts after the others, so repeated calls
	 * rotate through all eligible profiles 10 at a time. In MySQL, null lastFetched sorts first in
	 * ascending order, so rows never fetched are picked before the rest.
	 */
	public static List<ProfileDatapushTracking> getProfilesForDataPush() throws Exception
	{
		String query=
				"select p.*, bp.fullQuery as fullQuery, "
						+ " bp.createdOn as bpCreatedOn, bp.compId as compId "
						+ " from t_profile_datapush_tracking p "
						+ " inner join t_brand_profiles bp on p.profileId=bp.id "
						+ " inner join t_company c on bp.compId=c.compId "
						+ " where c.`expiresOn` > now() and bp.`active` = true "
						+ " and bp.`status` = 'RUNNING' and p.active is true "
						+ " order by lastFetched limit 10";
		
		IRDataTable dt = new IRDal().read(query, new Object[0]);
		List<ProfileDatapushTracking> profiles = new ArrayList<ProfileDatapushTracking>();
		for (IRRow row : dt.rows) {
			profiles.add(getObjFromDataRow(row));
		}
		return profiles;
	}
	
	/**
	 * Unlike getProfilesForDataPush, this applies no join and no company-expiry or profile-status
	 * filter; only the tracking row's own active flag limits the batch.
	 */
	public static List<ProfileDatapushTracking> getProfilesForDataPushOnWorkflowId() throws Exception {
		String query = "select p.* from t_profile_datapush_tracking p "
				+ " where p.`active` = true order by lastFetched limit 10";

		IRDataTable dt = new IRDal().read(query, new Object[0]);
		List<ProfileDatapushTracking> profiles = new ArrayList<ProfileDatapushTracking>();
		for (IRRow row : dt.rows) {
			profiles.add(getObjFromDataRow(row));
		}
		return profiles;
	}
	
	/**
	 * Sends lastFetched, lastVersion and lastError exactly as held, nulls included, and leaves
	 * lastWorkflowId untouched.
	 */
	public void updateLastDataPush() throws SQLException {
		new IRDal()
				.write("update t_profile_datapush_tracking  "
						+ " set lastFetched=?, lastVersion=?, lastError=? "
						+ " where id=?",
						new Object[] { lastFetched, lastVersion, lastError,
								id });
	}
	
	/**
	 * Counterpart of updateLastDataPush for the workflow path: it writes lastWorkflowId in place
	 * of lastVersion and leaves lastVersion untouched.
	 */
	public void updateLastDataPushdWorkflowId() throws SQLException {
		new IRDal()
				.write("update t_profile_datapush_tracking "
						+ " set lastFetched=?, lastWorkflowId=?, lastError=? "
						+ " where id=?",
						new Object[] { lastFetched, lastWorkflowId, lastError,
								id });
	}

	/**
	 * The one mapper for both loaders: every field, including the joined ones, is read by column
	 * name. Changing a column alias in either query means changing the name here too.
	 */
	static ProfileDatapushTracking getObjFromDataRow(IRRow row) {
		ProfileDatapushTracking obj = new ProfileDatapushTracking();
		obj.id = row.getInt("id");
		obj.profileId = row.getInt("profileId");
		obj.active = row.getBoolean("active");
		obj.startTimestamp = row.getDate("startTimestamp");
		obj.lastFetched = row.getDate("lastFetched");
		obj.lastVersion = row.getString("lastVersion");
		obj.lastError = row.getString("lastError");
		obj.lastWorkflowId = row.getInt("lastWorkflowId");
		
		obj.connectionString = row.getString("connectionString");
		obj.fullQuery = row.getString("fullQuery");
		obj.bpCreatedOn=row.getDate("bpCreatedOn");
		obj.compId=row.getInt("compId");
		return obj;
	}

}
