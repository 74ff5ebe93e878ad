/*
 * Reads and writes the per-app reply mailbox rows and their polling state. getRowsToProduce picks
 * the apps due for another read. updateLastProduced stores lastProduced, and
 * updateLastConsumedStats stores lastConsumed, lastError and lastUID. Both writes key on appId, so
 * an object loaded through getObjFromDataRow writes back to its own row.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDalINQry;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A row of t_appdetails_notif_reply: the mailbox an app reads notification replies from, and its read state. */
public class AppdetailsNotifReply {

	public int appId;
	public String notifReplyEmailId;
	public String notifReplyPassword;
	public String notifReplyImapHost;
	public Integer notifReplyImapPort;
	public Boolean notifReplySSL;
	public Long lastUID;
	public Date lastProduced;
	public Date lastConsumed;
	public String lastError;

	/** Rows of appIds never produced, or last produced delaySecs or more before now; least recent first. */
	public static List<AppdetailsNotifReply> getRowsToProduce(int[] appIds, int delaySecs, Date now) throws SQLException {
		List<AppdetailsNotifReply> objs = new ArrayList<AppdetailsNotifReply>();
		// An empty list would yield "in ()", which is not valid SQL, so no query is sent and the
		// result is empty.
		if (appIds.length == 0)
			return objs;
		List<Object> parms = new ArrayList<Object>();
		for (int id : appIds)
			parms.add(id);
		// Only the placeholder string is taken, and the ids stay in parms with delaySecs and now
		// appended after them, matching the order of the ?s: appIds {4, 9} give "in (?,?)" and
		// parms [4, 9, delaySecs, now].
		String in = new IRDalINQry(parms).paramNames;
		parms.add(delaySecs);
		parms.add(now);
		// With delaySecs 300, a row last produced at 10:00 is picked when now is 10:05 or later.
		// Ascending order in MySQL puts null lastProduced rows first.
		IRDataTable dt = new IRDal().read("select * from t_appdetails_notif_reply where appId in (" + in
				+ ") and (lastProduced is null or lastProduced + INTERVAL ? SECOND <= ?) order by lastProduced", parms.toArray());
		for (IRRow r : dt.rows)
			objs.add(getObjFromDataRow(r));
		return objs;
	}

	/** Null when the app has no row. */
	public static AppdetailsNotifReply getDtlsByAppId(int appId) throws SQLException {
		IRDataTable dt = new IRDal().read("select * from t_appdetails_notif_reply where appId=?", appId);
		return dt.rows.size() == 0 ? null : getObjFromDataRow(dt.rows.get(0));
	}

	public void updateLastProduced() throws SQLException {
		// Writes whatever lastProduced this object holds, so set that field before calling.
		new IRDal().write("update t_appdetails_notif_reply set lastProduced=? where appId=?", lastProduced, appId);
	}

	public void updateLastConsumedStats() throws SQLException {
		new IRDal().write("update t_appdetails_notif_reply set lastConsumed=?, lastError=?, lastUID=? where appId=?",
				lastConsumed, lastError, lastUID, appId);
	}

	public static AppdetailsNotifReply getObjFromDataRow(IRRow r) {
		AppdetailsNotifReply obj = new AppdetailsNotifReply();
		obj.appId = r.getInt("appId");
		obj.notifReplyEmailId = r.getString("notifReplyEmailId");
		obj.notifReplyPassword = r.getString("notifReplyPassword");
		obj.notifReplyImapHost = r.getString("notifReplyImapHost");
		obj.notifReplyImapPort = r.getInt("notifReplyImapPort");
		obj.notifReplySSL = r.getBoolean("notifReplySSL");
		obj.lastUID = r.getLong("lastUID");
		obj.lastProduced = r.getDate("lastProduced");
		obj.lastConsumed = r.getDate("lastConsumed");
		obj.lastError = r.getString("lastError");
		return obj;
	}
}
