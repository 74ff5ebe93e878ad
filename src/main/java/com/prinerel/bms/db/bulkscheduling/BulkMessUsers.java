/*
 * Reads and writes the per-recipient rows of a bulk message job. getUsers fetches recipients that
 * are neither sent nor triggered. To record the outcome of one recipient, set sentOn, sent,
 * triggered and reason on the instance, then call updateUser, which writes them back by id.
 */
package com.prinerel.bms.db.bulkscheduling;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BulkMessUsers {
	public long id;
	public int bulkId;
	public long socialId;
	public String name;
	public boolean sent;
	public Boolean triggered;
	public String reason;
	public boolean active;
	public Date createdOn;
	public Date updatedOn;
	public Date sentOn;
	
	public static List<BulkMessUsers> getUsers(int bulkId, int count) throws Exception {
		String qry = "select * from t_bulk_mess_users u where u.bulkId=? and u.sent=false and u.triggered=false limit ?;";
		
		// The limit passed to the query is count+1, so up to one more row than asked for is
		// returned; count 50 fetches at most 51. A row whose triggered column is null does not
		// match triggered=false.
		IRDataTable dt = new IRDal().read(qry, new Object[] {bulkId, count+1});
		List<BulkMessUsers> lst = new ArrayList<BulkMessUsers>();
		for(IRRow row : dt.rows) {
			lst.add(getObjFromDataRow(row));
		}
		return lst;
	}
	
	/**
	 * Only sentOn, sent, triggered and reason are written; other fields changed on the object are
	 * ignored. getObjFromDataRow never fills sentOn, so it is null here unless it was set first.
	 */
	public void updateUser() throws Exception {
		String str = "update t_bulk_mess_users set sentOn=?, sent=?, triggered=?, reason=? where id=?";
		new IRDal().write(str, new Object[] {sentOn,sent, triggered, reason, id});
	}
	
	/* various functions to support database operations */
	public static BulkMessUsers getObjFromDataRow(IRRow row) {
		BulkMessUsers obj = new BulkMessUsers();
		obj.id = row.getLong("id");
		obj.bulkId = row.getInt("bulkId");
		obj.socialId = row.getLong("socialId");
		obj.name = row.getString("name");
		obj.sent = row.getBoolean("sent");
		obj.triggered = row.getBoolean("triggered");
		obj.reason = row.getString("reason");
		obj.active = row.getBoolean("active");
		obj.createdOn = row.getDate("createdOn");
		obj.updatedOn = row.getDate("updatedOn");
		return obj;
	}
}
