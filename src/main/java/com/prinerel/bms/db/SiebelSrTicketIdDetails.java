/*
 * Maps rows of t_siebel_sr_ticketId_details, ticket records tied to a user, work item, profile and
 * organisation, and lets a worker pick unprocessed rows and mark them processed.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SiebelSrTicketIdDetails {

	public int id;
	public String ticketId;
	public String type;
	public int userId;
	public int workId;
	public int parentWorkId;
	public int profileId;
	public String circle;
	public boolean processed;
	public String reason;
	public int orgId;
	public java.util.Date createdOn;
	public java.util.Date updatedOn;
	public java.util.Date processedOn;

	public static SiebelSrTicketIdDetails getObjFromDataRow(IRRow row) {
		SiebelSrTicketIdDetails obj = new SiebelSrTicketIdDetails();
		obj.id = row.getInt("id");
		obj.ticketId = row.getString("ticketId");
		obj.type = row.getString("type");
		obj.userId = row.getInt("userId");
		obj.workId = row.getInt("workId");
		obj.parentWorkId = row.getInt("parentWorkId");
		obj.profileId = row.getInt("profileId");
		obj.circle = row.getString("circle");
		obj.processed = row.getBoolean("processed");
		obj.reason = row.getString("reason");
		obj.orgId = row.getInt("orgId");
		obj.createdOn = row.getDate("createdOn");
		obj.updatedOn = row.getDate("updatedOn");
		obj.processedOn = row.getDate("processedOn");
		return obj;
	}

	/**
	 * Selects unprocessed rows whose createdOn is strictly below start and strictly above end, so
	 * start must be the later bound. Example: start 12:00 and end 11:00 picks rows created between
	 * them. Returns at most limit rows, ordered by processedOn.
	 */
	public static List<SiebelSrTicketIdDetails> getRowsForSrQuery(java.util.Date start, java.util.Date end,
			int limit) throws SQLException {
		IRDataTable dt = new IRDal().read("" + "select * from t_siebel_sr_ticketId_details "
				+ " where processed is false and createdOn<? and createdOn>? " + " order by processedOn asc "
				+ "limit ?", new Object[] { start, end, limit });

		List<SiebelSrTicketIdDetails> objs = new ArrayList<SiebelSrTicketIdDetails>();
		for (IRRow r : dt.rows)
			objs.add(getObjFromDataRow(r));

		return objs;
	}

	/**
	 * Writes processed, reason and processedOn together by id; once processed is true, the row no
	 * longer matches getRowsForSrQuery.
	 */
	public void updateStats() throws SQLException {
		new IRDal().write("update t_siebel_sr_ticketId_details  set processed=?, reason=?, processedOn=? where id=?",
				new Object[] { processed, reason, processedOn, id });
	}
}
